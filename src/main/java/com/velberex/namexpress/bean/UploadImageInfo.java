/*
 * Holds the two names the upload reply returns: one for the full image and one for its thumbnail.
 */
package com.velberex.namexpress.bean;

/**
 * 图片上传 (/appFileUpload/doUploadImage) 的返回
 */
public class UploadImageInfo {
    private String fileName;
    private String fileNameMini; // 缩略图

    /**
     * A public no-argument constructor lets the reply be mapped into the object field by field.
     */
    public UploadImageInfo() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileNameMini() {
        return fileNameMini;
    }

    public void setFileNameMini(String fileNameMini) {
        this.fileNameMini = fileNameMini;
    }
}

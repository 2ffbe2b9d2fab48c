/*
 * Holds one goods picture as an id, a name and two link strings, filled either by setters after
 * the no-argument constructor or all at once by the four-argument constructor.
 */
package com.velberex.namexpress.bean;

import java.io.Serializable;

public class GoodsBannerImg implements Serializable {

    private static final long serialVersionUID = -4233093524292929935L;

    /**
     * The picture id is a String, unlike the int bannerId in BannerListInfo, so comparing the two
     * needs a conversion.
     */
    private String picId;
    private String picName;
    private String picHref;
    private String picHrefMin;

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getPicHref() {
        return picHref;
    }

    public void setPicHref(String picHref) {
        this.picHref = picHref;
    }

    public String getPicHrefMin() {
        return picHrefMin;
    }

    public void setPicHrefMin(String picHrefMin) {
        this.picHrefMin = picHrefMin;
    }

    public GoodsBannerImg() {

    }

    /**
     * All four parameters are Strings, so callers must keep the picId, picName, picHref,
     * picHrefMin order; a swap compiles silently.
     */
    public GoodsBannerImg(String picId, String picName, String picHref, String picHrefMin) {
        this.picId = picId;
        this.picName = picName;
        this.picHref = picHref;
        this.picHrefMin = picHrefMin;
    }

}

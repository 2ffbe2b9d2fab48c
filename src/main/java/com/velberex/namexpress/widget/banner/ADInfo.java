package com.velberex.namexpress.widget.banner;

/**
 * One banner of the carousel: the image address and its content text.
 */
public class ADInfo {

	private String url;
	private String content;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

/*
 * Holds the title, link, description and image strings of one RSS entry, fixed at construction and
 * exposed only through getters.
 */
package com.obdetra.element;

public class RssInfoElement {
	private String rssTitle;
	private String rssLink;
	private String rssDes;
	private String rssImg;

	public RssInfoElement(String title, String link, String description,
			String image) {
		this.rssTitle = title;
		this.rssLink = link;
		this.rssDes = description;
		this.rssImg = image;
	}

	public String getRssImg() {
		return rssImg;
	}

	public String getRssTitle() {
		return rssTitle;
	}

	public String getRssLink() {
		return rssLink;
	}

	public String getRssDes() {
		return rssDes;
	}

}

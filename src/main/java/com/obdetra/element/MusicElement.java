/*
 * Carries one music track's descriptive strings, fixed at construction and read only through
 * getters, since there are no setters.
 */
package com.obdetra.element;

public class MusicElement {
	private String sFileName;
	private String sArtist;
	private String sTitle;
	private String sAlbumName;
	private String sImgPath;

	public MusicElement(String sFileName, String sArtist, String sTitle,
			String sAlbumName, String sImgPath) {
		this.sFileName = sFileName;
		this.sArtist = sArtist;
		this.sTitle = sTitle;
		this.sAlbumName = sAlbumName;
		this.sImgPath = sImgPath;
	}

	public String getArtist() {
		return sArtist;
	}

	public String getTitle() {
		return sTitle;
	}

	public String getAlbumName() {
		return sAlbumName;
	}

	/**
	 * Returns the stored image path string, not loaded image data.
	 */
	public String getImage() {
		return sImgPath;
	}

	public String getFileName() {
		return sFileName;
	}

}

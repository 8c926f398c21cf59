package com.obdetra.element;

import android.graphics.Bitmap;

/**
 * Holds one video's id, thumbnail, display name, size and path as passed; the Bitmap reference is
 * kept, not copied.
 */
public class VideoElement {
	private int id;
	private Bitmap videoThumb;
	private String displayNmae;
	private int size;
	private String path;
	
	/**
	 * The displayNmae spelling is shared by the field and its getter.
	 */
	public VideoElement(int id, Bitmap videoThumb, String displayNmae, int size, String path){
		this.id = id;
		this.videoThumb = videoThumb;
		this.displayNmae = displayNmae;
		this.size = size;
		this.path = path;
	}
	
	public int getId() {
		return id;
	}
	public Bitmap getVideoThumb() {
		return videoThumb;
	}
	public String getDisplayNmae() {
		return displayNmae;
	}
	public int getSize() {
		return size;
	}
	public String getPath() {
		return path;
	}
	
}

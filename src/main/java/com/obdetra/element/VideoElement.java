/*
 * Holds one video's id, thumbnail, display name, size and path, all fixed at construction and
 * exposed through getters.
 */
package com.obdetra.element;

import android.graphics.Bitmap;

public class VideoElement {
	private int id;
	/**
	 * The Bitmap reference is stored and returned as given, so whoever owns it decides when it may
	 * be recycled.
	 */
	private Bitmap videoThumb;
	private String displayName;
	private int size;
	private String path;
	
	public VideoElement(int id, Bitmap videoThumb, String displayName, int size, String path){
		this.id = id;
		this.videoThumb = videoThumb;
		this.displayName = displayName;
		this.size = size;
		this.path = path;
	}
	
	public int getId() {
		return id;
	}
	public Bitmap getVideoThumb() {
		return videoThumb;
	}
	public String getDisplayName() {
		return displayName;
	}
	public int getSize() {
		return size;
	}
	public String getPath() {
		return path;
	}
	
}

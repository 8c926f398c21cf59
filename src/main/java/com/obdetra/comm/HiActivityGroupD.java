/*
 * Keeps a history stack of the views hosted in this activity group. Back walks down that stack and
 * finishes the group once one view remains. The launching intent's "obj" and "p_id" extras choose
 * the first screen. setRealObj and setPlaying let the current screen tell back where it is.
 */
package com.obdetra.comm;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

public class HiActivityGroupD extends ActivityGroup {
	private ArrayList<View> history;
	/**
	 * Is set in onCreate to this instance. onBackPressed always goes through it rather than
	 * through this.
	 */
	public static HiActivityGroupD group;
	
	private CommMethod commMethod;
	private String mActivityOBJ;
	private String mActivityID;
	private int playing;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		history = new ArrayList<View>();
		group = this;
		commMethod = new CommMethod(this);
		Intent i = getIntent();
		mActivityID = i.getStringExtra("p_id");
		mActivityOBJ = i.getStringExtra("obj");
		replaceView(commMethod.setLocalActivityManager(mActivityOBJ, "p_id", mActivityID, 3));
	}
	
	public void setRealObj(String obj, String p_id){
		mActivityID = p_id;
		mActivityOBJ = obj;
	}
	public void setPlaying(int p){
		playing = p;
	}
	/**
	 * Appends before showing, so the last list entry is the view on screen when back runs.
	 */
	public void replaceView(View v) {
		history.add(v);
		setContentView(v);
	}

	public ArrayList<View> getHistory() {
		return history;
	}

	public void setHistory(ArrayList<View> history) {
		this.history = history;
	}
	
	public void back() {
		if(history.size() > 1) {
			// The comparison uses the name from setRealObj, or the "obj" extra if setRealObj was
			// never called.
			if(mActivityOBJ.equals("com.obdetra.gallery.ImageGrid")){
					// leaving the image grid drops two views and reopens the gallery
					history.remove(history.size()-1);
					history.remove(history.size()-1);
					commMethod.setGalleryIsPlay(playing);
					commMethod.setIntentGroup("com.obdetra.gallery.FlingGalleryActivity", "p_id", mActivityID, "", "group", 7);
				}
			else {
				history.remove(history.size()-1);
				// Restores the previous view without recreating it; the removed view is simply
				// dropped from the list.
				setContentView(history.get(history.size()-1));
			}
		}else {
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		group.back();
	}

	// A hosted screen that finishes (its own Back) pops this group's stack instead of closing it.
	@Override
	public void finishFromChild(Activity child) {
		back();
	}
}

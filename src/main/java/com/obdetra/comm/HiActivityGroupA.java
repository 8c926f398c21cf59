/*
 * Keeps a stack of child activity views inside one ActivityGroup. onCreate reads the class name
 * and id from its intent, has CommMethod start that activity under index 0, and pushes the
 * returned view. back() shows the previous view, or, when the recorded class is the image grid,
 * drops two views and has CommMethod reopen the gallery under 4 with the stored playing value.
 * When only one view remains, back() finishes the group.
 */
package com.obdetra.comm;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

public class HiActivityGroupA extends ActivityGroup{
	private ArrayList<View> history;
	private String mActivityID;
	private String mActivityOBJ;
	private int playing;
	/**
	 * Holds the most recently created instance; onBackPressed goes through it rather than this.
	 */
	public static HiActivityGroupA group;
	
	private CommMethod commMethod;
	
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        history = new ArrayList<View>();
        group = this;
        commMethod = new CommMethod(this);
        Intent intent = getIntent();
        mActivityID = intent.getStringExtra(Constant.INTENT_KEY1);
        mActivityOBJ = intent.getStringExtra(Constant.INTENT_KEY11);
        replaceView(commMethod.setLocalActivityManager(mActivityOBJ, Constant.INTENT_KEY1, mActivityID, 0));
    }

    public void setRealObj(String mActivityOBJ, String mActivityID){
    	this.mActivityID = mActivityID;
    	this.mActivityOBJ = mActivityOBJ;
    }
    public void setPlaying(int playing){
    	this.playing = playing;
    }
    
	public void replaceView(View v) { // view 를 하나하나를 쓰는것이 아니라 list에다가 모든 view를 저장해놓는다.
		history.add(v);
		this.setContentView(v);
	}

	public ArrayList<View> getHistory() {
		return history;
	}

	public void setHistory(ArrayList<View> history) {
		this.history = history;
	}

	// Activity 가 달라도 back key로 뒤로 갈수있도록 한다.
	public void back() {
		if (history.size() > 1) {
			// Throws if the intent lacked the obj extra and setRealObj never set a class; this
			// branch sets no view itself, leaving the next content to setIntentGroup.
			if(mActivityOBJ.equals(Constant.IMAGEGRID_OBJ)){
				history.remove(history.size() - 1);
				history.remove(history.size() - 1);
				commMethod.setGalleryIsPlay(playing);
				commMethod.setIntentGroup(Constant.GALLERY_OBJ, Constant.INTENT_KEY1, mActivityID, Constant.EMPTY_TEXT, Constant.INTENT_KEY13, 4);
			}else{
				history.remove(history.size() - 1); 
				this.setContentView(history.get(history.size() - 1));
			}
		} else {
			finish();
		}
	}

	public void onBackPressed() {
		group.back();
	}

	// A hosted screen that finishes (its own Back) pops this group's stack instead of closing it.
	@Override
	public void finishFromChild(Activity child) {
		back();
	}
}

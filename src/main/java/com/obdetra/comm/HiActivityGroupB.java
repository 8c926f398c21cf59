/*
 * Same view stack as HiActivityGroupA, differing only in the numbers handed to CommMethod: index 1
 * when starting the first activity and 5 when reopening the gallery. Each started child view is
 * pushed. back() either reveals the previous view or, for the image grid, drops two and relaunches
 * the gallery with the playing value from setPlaying. Back presses and finishing children both
 * lead to back(), and the group finishes once a single view is left.
 */
package com.obdetra.comm;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

public class HiActivityGroupB extends ActivityGroup{
	private ArrayList<View> history; // Activity 전체를 저장하기 위한 list
	private String mActivityID;
	private String mActivityOBJ;
	private int playing;
	/**
	 * Points at the latest created HiActivityGroupB; onBackPressed calls back() on it, not
	 * necessarily on this.
	 */
	public static HiActivityGroupB group;
	
	private CommMethod commMethod;
	
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        history = new ArrayList<View>();
        group = this;
        commMethod = new CommMethod(this);
        Intent intent = getIntent();
        mActivityID = intent.getStringExtra(Constant.INTENT_KEY1);
        mActivityOBJ = intent.getStringExtra(Constant.INTENT_KEY11);
        replaceView(commMethod.setLocalActivityManager(mActivityOBJ, Constant.INTENT_KEY1, mActivityID, 1));
    }

    /**
     * Replaces the class and id that back() checks; call it before back() for the image-grid
     * branch to take effect.
     */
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
			if(mActivityOBJ.equals(Constant.IMAGEGRID_OBJ)){
				history.remove(history.size() - 1);
				// With three views stacked, the two removals leave one; no view is set here, so
				// what shows next depends on setIntentGroup.
				history.remove(history.size() - 1);
				commMethod.setGalleryIsPlay(playing);
				commMethod.setIntentGroup(Constant.GALLERY_OBJ, Constant.INTENT_KEY1, mActivityID, Constant.EMPTY_TEXT, Constant.INTENT_KEY13, 5);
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

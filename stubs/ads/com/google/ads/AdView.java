/*
 * Stand-in for the AdMob SDK's banner view (ad service, not rebuilt): a plain visible banner with
 * the word "Ad". Nothing is fetched.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x1a, 0x73, 0xe8));
		setMinHeight(48);
	}

	/**
	 * In this stub loadAd does nothing, unlike AdMob's, which requests and shows an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}

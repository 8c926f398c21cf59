/*
 * Stand-in for the Cauly SDK's banner view (ad service, not rebuilt): a plain visible banner with
 * the word "Ad". Nothing is fetched.
 */
package com.cauly.android.ad;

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
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(0xff, 0xc1, 0x07));
		setMinHeight(48);
	}
}

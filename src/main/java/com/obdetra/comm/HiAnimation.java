/*
 * Builds a new alpha animation on each call: fade-in goes from transparent to opaque, and fade-out
 * reverses that over twice as long.
 */
package com.obdetra.comm;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class HiAnimation {
	public static Animation getFadeIn(){
		Animation fadein = new AlphaAnimation(0.0f, 1.0f);
		fadein.setDuration(500);

		return fadein;
	}
	public static Animation getFadeOut(){
		Animation fadeOut= new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(1000);
		
		return fadeOut;
	}
}

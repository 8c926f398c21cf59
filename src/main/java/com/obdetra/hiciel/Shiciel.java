/*
 * Shows an optional splash screen and then starts the app's first screen, chosen from settings
 * read out of the asset XML by XmlParser2. The screen type comes from the "main_type" attribute of
 * "manifest", or from the "type" attribute of "activity" when that is empty. If splash is enabled,
 * the image fades in, and when the fade ends a delayed runnable starts the chosen screen;
 * otherwise the screen starts at once. Each start goes through setIntentSetting, which passes
 * "p_id" = "main" and a transition effect read from either the "splash" or the "activity" element.
 */
package com.obdetra.hiciel;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.obdetra.comm.CommMethod;
import com.obdetra.comm.HiAnimation;
import com.obdetra.comm.XmlParser2;

import java.io.InputStream;

public class Shiciel extends Activity {

	/**
	 * Delay in milliseconds, counted from the end of the fade-in; with the 1000 ms fade set below,
	 * the next screen starts about 4000 ms after the splash appears.
	 */
	private static final long SPLASHTIME = 3000;
	
	private CommMethod commMethod;
	private AssetManager assetManager;
	private FrameLayout mainLayer;
	private XmlParser2 parser;
		
	private ImageView mSplashView;

	private Animation animation;
	
	private String mMainType;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,      
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		commMethod = new CommMethod(Shiciel.this);
		// The listener and duration of this animation are set only in the splash branch of
		// startUp.
		animation = HiAnimation.getFadeIn();
		assetManager = getAssets();
		
		mainLayer = new FrameLayout(Shiciel.this);
		setContentView(mainLayer);
		
		startUp();
	}
	
	private void startUp()
	{
		// Kept in a field because setIntentSetting reads the effect attribute from the same parser
		// later.
		parser = new XmlParser2(assetManager, getApplicationContext());
		
		String splashYN = parser.getChildAttr("manifest", "splash");
		
		/**** 최초 실행 부분 ****/
		mMainType = parser.getChildAttr("manifest", "main_type");
		// A null or empty main_type falls back to the activity element's type.
		if (mMainType==null || mMainType.equals(""))
			mMainType = parser.getChildAttr("activity", "type");
		/**** end ****/
			
		//Splash Image 우선시
		if ( splashYN.equalsIgnoreCase("yes") )
		{
			mSplashView = new ImageView(Shiciel.this);
			InputStream input = null;
			try
			{
				// If the asset cannot be opened, the exception is printed and input stays null,
				// but a drawable is still built from it.
				input = assetManager.open(parser.getSplashImage());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// The stream is decoded here in the constructor, so it can be closed right after.
			BitmapDrawable bdSplash = new BitmapDrawable(input);
			try
			{
				if (input != null) input.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			mSplashView.setImageDrawable(bdSplash);
			mSplashView.setScaleType(ScaleType.FIT_CENTER);
			mainLayer.addView(mSplashView); 
			
			//애니메이션
			animation.setAnimationListener(new AnimationListener(){
	             public void onAnimationStart(Animation _animation){}
	             public void onAnimationRepeat(Animation _animation){}
	             // Runs on the UI thread, so the Handler below posts to the main looper; the
	             // screen start waits SPLASHTIME more after the fade.
	             public void onAnimationEnd(Animation _animation){
	  					//postDelayed
	  					Handler handleAni = new Handler();
	  					handleAni.postDelayed(new Runnable(){
	  						public void run()
	  						{
	  				          
	  				        	/**** 최초 실행 부분 ****/
	  							if(mMainType.equalsIgnoreCase("tabmenu"))
	  							{
	  								// "splash" makes the effect come from the splash element, not
	  								// the activity element.
	  								Shiciel.this.setIntentSetting("com.obdetra.hiciel.HiTabMenu", "splash");
	  							}
	  							else if(mMainType.equalsIgnoreCase("menu")) //메뉴
	  							{
	  								Shiciel.this.setIntentSetting("com.obdetra.hiciel.HiMenu", "splash");
	  							}
	  							else if(mMainType.equalsIgnoreCase("gallery")) //갤러리
	  							{
	  								Shiciel.this.setIntentSetting("com.obdetra.gallery.FlingGalleryActivity", "splash");
	  							}
	  							else if(mMainType.equalsIgnoreCase("audio")) //음악
	  							{
	  								Shiciel.this.setIntentSetting("com.obdetra.music.MusicList", "splash");
	  							}
	  							else if(mMainType.equalsIgnoreCase("epub")) //ePub
	  							{
	  								Shiciel.this.setIntentSetting("com.obdetra.epubReader.EpubReader", "splash");
	  							}
	  							else if(mMainType.equalsIgnoreCase("text")) //text 뷰어
	  							{
	  								Shiciel.this.setIntentSetting("com.obdetra.textViewer.TextViewer", "splash");
	  							}
	  							else if(mMainType.equalsIgnoreCase("imagemap")) //이미지맵
	  							{
	  								Shiciel.this.setIntentSetting("com.obdetra.imageMap.ImageMap", "splash");
	  							}
	  							else if(mMainType.equalsIgnoreCase("video")) //비디오
	  							{
	  								Shiciel.this.setIntentSetting("com.obdetra.video.VideoPlayer", "splash");
	  							}
	  							else if(mMainType.equalsIgnoreCase("videostreaming")) //비디오 스트리밍
	  							{
	  								Shiciel.this.setIntentSetting("com.obdetra.video.VideoStreaming", "splash");
	  							}
	  							else if(mMainType.equalsIgnoreCase("rss")) //RSS
	  							{
	  								Shiciel.this.setIntentSetting("com.obdetra.rssReader.RssReader", "splash");
	  							}
	  							else if(mMainType.equalsIgnoreCase("rss2")) //RSS
	  							{
	  								Shiciel.this.setIntentSetting("com.obdetra.rssReader.RssMenu", "splash");
	  							}
	  							/**** end ****/
	  						}
	  					}, SPLASHTIME);
	             }
			});
			// setAnimation only attaches the fade; it runs when the view is next drawn.
			animation.setDuration(1000);
			mSplashView.setAnimation(animation);
		}
		//Splash Image가 아닐경우 처리
		else 
		{
			/**** 최초 실행 부분 ****/
			if(mMainType.equalsIgnoreCase("tabmenu"))
			{
				// Here the effect comes from the activity element; a type that matches no branch
				// starts nothing and leaves this screen empty.
				setIntentSetting("com.obdetra.hiciel.HiTabMenu", "activity");
			}
			else if(mMainType.equalsIgnoreCase("menu")) //메뉴
			{
				setIntentSetting("com.obdetra.hiciel.HiMenu", "activity");
			}
			else if(mMainType.equalsIgnoreCase("gallery")) //갤러리
			{
				setIntentSetting("com.obdetra.gallery.FlingGalleryActivity", "activity");
			}
			else if(mMainType.equalsIgnoreCase("audio")) //음악
			{
				setIntentSetting("com.obdetra.music.MusicList", "activity");
			}
			else if(mMainType.equalsIgnoreCase("epub")) //ePub
			{
				setIntentSetting("com.obdetra.epubReader.EpubReader", "activity");
			}
			else if(mMainType.equalsIgnoreCase("text")) //text 뷰어
			{
				setIntentSetting("com.obdetra.textViewer.TextViewer", "activity");
			}
			else if(mMainType.equalsIgnoreCase("imagemap")) //이미지맵
			{
				setIntentSetting("com.obdetra.imageMap.ImageMap", "activity");
			}
			else if(mMainType.equalsIgnoreCase("video")) //비디오
			{
				setIntentSetting("com.obdetra.video.VideoPlayer", "activity");
			}
			else if(mMainType.equalsIgnoreCase("rss")) //RSS
			{
				setIntentSetting("com.obdetra.rssReader.RssReader", "activity");
			}
			else if(mMainType.equalsIgnoreCase("rss2")) //RSS
			{
				setIntentSetting("com.obdetra.rssReader.RssMenu", "activity");
			}
			else if(mMainType.equalsIgnoreCase("videostreaming")) //비디오 스트리밍
			{
				setIntentSetting("com.obdetra.video.VideoStreaming", "activity");
			}
			/**** end ****/
		}
	}
	
	/**
	 * Every screen is started with "p_id" set to "main", which tells the target to load the root
	 * activity settings.
	 */
	private void setIntentSetting(String activityName, String tagName)
	{
		commMethod.setIntentStart(activityName, "p_id", "main", parser.getChildAttr(tagName, "effect"));
	}
}

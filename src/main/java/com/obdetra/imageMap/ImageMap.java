package com.obdetra.imageMap;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdetra.comm.XmlParser2;
import com.obdetra.epubReader.EpubReader;
import com.obdetra.gallery.FlingGalleryActivity;
import com.obdetra.hiciel.HiMenu;
import com.obdetra.music.MusicList;
import com.obdetra.rssReader.RssReader;
import com.obdetra.textViewer.TextViewer;
import com.obdetra.video.VideoPlayer;

public class ImageMap extends Activity 
{

	private XmlParser2 xml;
	private String mActivityID = "";
	private AssetManager assetManager;
	private String mFileRoot;
	private WebView contentsView;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		assetManager = getAssets();
		// "main" means started as the first screen; the real id is then read from the root
		// configuration.
		mActivityID = getIntent().getStringExtra("p_id");
		mFileRoot = "/data/data/" + getPackageName() + "/asset";
		String sContents = null;
		
		if (mActivityID != null && mActivityID.equals("main"))
		{
			xml = new XmlParser2(assetManager, getApplicationContext());
			mActivityID = xml.getChildAttr("activity", "id");
		} 
		else if (mActivityID != null && !mActivityID.equals(""))
		{
			xml = new XmlParser2(assetManager, mActivityID, getApplicationContext());
		}
		
		contentsView = new WebView(this);
		setContentView(contentsView);
		
		sContents = xml.getHTML();
		
		Log.d("HTML", sContents);
		
		//Javascript Enable
		contentsView.getSettings().setJavaScriptEnabled(true); 
		Log.d("SETTING", contentsView.getSettings().toString());
		contentsView.setWebViewClient(new myAppWebViewClient());
		contentsView.setWebChromeClient(new myAppWebChromeClient());
		
		//스크롤 Bar 숨기기
		contentsView.setHorizontalScrollBarEnabled(false);
		contentsView.setVerticalScrollBarEnabled(false);
		
		//줌 기능
		contentsView.getSettings().setBuiltInZoomControls(true);
		contentsView.setInitialScale(100);
		contentsView.loadDataWithBaseURL("file:///android_asset/text/" + mActivityID + "/", sContents, "text/html", "utf-8", null);
	}
	
	protected void onResume()
	{
		super.onResume();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// "target" holds the id of the screen to return to; an empty value means nothing is
		// pending.
		String sTarget = pref.getString("target", "");
		
		// The target screen clears the preference and stays. Any other resumed screen finishes
		// while a target is pending, so the back stack unwinds one screen at a time until the
		// target is shown.
		if(sTarget.equals(mActivityID))
		{
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("target", "");
			editor.commit();
		}
		else if(!sTarget.equals(""))
		{
			finish();
		}
	}
	
	@Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) 
    {
    	switch( keyCode ) {
    		case KeyEvent.KEYCODE_BACK:
    			// Back ends the whole process instead of returning to the previous screen, so the
    			// super call below is never reached for this key.
    			android.os.Process.killProcess(android.os.Process.myPid());
    		break;
    	}
    	
    	return super.onKeyDown( keyCode, event );
    }
	
	private class myAppWebChromeClient extends WebChromeClient 
	{
	}
	
	private class myAppWebViewClient extends WebViewClient 
	{
		/**
		 * Every URL is handled here and never loaded in the WebView, because the method always
		 * returns true. A URL that matches no prefix leaves the intent empty and is ignored.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			
			Intent intent = new Intent();
			if (url.startsWith("menu://"))
			{
				intent.setClass(ImageMap.this, HiMenu.class);
				String sLinkAct = Uri.parse(url).toString().replace("menu://", "").trim();
				intent.putExtra("p_id", sLinkAct);
			}
			if (url.startsWith("text"))
			{
				intent.setClass(ImageMap.this, TextViewer.class);
				String sLinkAct = Uri.parse(url).toString().replace("text://", "").trim();
				intent.putExtra("p_id", sLinkAct);
			}
			if (url.startsWith("imagemap"))
			{
				intent.setClass(ImageMap.this, ImageMap.class);
				String sLinkAct = Uri.parse(url).toString().replace("imagemap://", "").trim();
				intent.putExtra("p_id", sLinkAct);
			}
			if (url.startsWith("gallery"))
			{
				intent.setClass(ImageMap.this, FlingGalleryActivity.class);
				String sLinkAct = Uri.parse(url).toString().replace("gallery://", "").trim();
				intent.putExtra("p_id", sLinkAct);
			}
			if (url.startsWith("epub"))
			{
				intent.setClass(ImageMap.this, EpubReader.class);
				String sLinkAct = Uri.parse(url).toString().replace("epub://", "").trim();
				intent.putExtra("p_id", sLinkAct);
			}
			if (url.startsWith("audio"))
			{
				intent.setClass(ImageMap.this, MusicList.class);
				String sLinkAct = Uri.parse(url).toString().replace("audio://", "").trim();
				intent.putExtra("p_id", sLinkAct);
			}
			if (url.startsWith("video"))
			{
				intent.setClass(ImageMap.this, VideoPlayer.class);
				String sLinkAct = Uri.parse(url).toString().replace("video://", "").trim();
				intent.putExtra("p_id", sLinkAct);
			}
			if (url.startsWith("rss"))
			{
				intent.setClass(ImageMap.this, RssReader.class);
				String sLinkAct = Uri.parse(url).toString().replace("rss://", "").trim();
				intent.putExtra("p_id", sLinkAct);
			}
			if (url.startsWith("link"))
			{
				intent = new Intent(Intent.ACTION_VIEW);
				String sLinkAct = Uri.parse(url).toString().replace("link://", "").trim();
				Uri uri = Uri.parse("http://"+ sLinkAct);
				intent.setData(uri);
			}
			if (url.startsWith("email"))
			{
				intent = new Intent(Intent.ACTION_SEND);
				String sLinkAct = Uri.parse(url).toString().replace("email://", "").trim();
				String[] mailto = {sLinkAct}; 
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, mailto);
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
				intent.setType("message/rfc822");
				// Email starts its chooser here, so the guard at the end skips it to avoid a
				// second launch.
				startActivity(Intent.createChooser(intent, "Send email"));
			}
			if (url.startsWith("tel"))
			{
				// ACTION_CALL places the call directly rather than opening the dialer.
				intent = new Intent(Intent.ACTION_CALL);
				String sLinkAct = Uri.parse(url).toString().replace("tel://", "").trim();
				Uri uri = Uri.parse("tel:" + sLinkAct);
				intent.setData(uri);
			}
			if(url.startsWith("loc"))
			{
				intent = new Intent(Intent.ACTION_VIEW);
				String sLinkAct = Uri.parse(url).toString().replace("location://", "").trim();
				Uri uri = Uri.parse("geo:0,0?q=" + sLinkAct);
				intent.setData(uri);
			}
			
			// 메일은 위에서 chooser로 이미 실행됨
			if(!url.startsWith("email") && (intent.getComponent() != null || intent.getAction() != null))
				startActivity(intent);
	        
	        return true;
		}
	}

}

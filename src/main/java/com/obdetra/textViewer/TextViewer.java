/*
 * Shows an HTML page from the app's assets in a WebView and opens a tapped image full-screen over
 * it with zoom buttons. onCreate reads the activity id and group from the intent, shows the
 * loading dialog, builds the XmlParser2 that supplies the HTML file name, and then configures the
 * WebView. Link taps go through myAppWebViewClient, which stores the URL in mURL and shows a
 * confirm dialog whose OK button calls linkUrl. Image taps reach AndroidBridge.viewImage from page
 * script, which stores mImgSrc and posts startUI so that viewTouchImage runs on the main thread.
 * mButtonLayer's visibility records whether the image overlay is open, and the close button and
 * Back key both read or reset it.
 */
package com.obdetra.textViewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdetra.comm.CommMethod;
import com.obdetra.comm.CommScript;
import com.obdetra.comm.ViewTouchImage;
import com.obdetra.comm.XmlParser2;
import com.obdetra.hiciel.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * single Text activity
 * shows an html file from assets/text/(activity id)
 */
public class TextViewer extends Activity {

	// common helper
		private CommMethod commMethod;
	// layout
		private WebView mWebView;
		
		/**
		 * touchImage is added to this layer once in onCreate; viewTouchImage later only swaps its
		 * bitmap and makes mButtonLayer visible.
		 */
		private RelativeLayout mImgViewLayer;
		private RelativeLayout mButtonLayer;
		private ViewTouchImage touchImage;
		
		private Button imgClose;
		private Button zoomout;
		private Button zoomin;

	// progress dialog
		private ProgressDialog pd;

	// handler
		private Handler handler = new Handler();

	// xml parser
		private XmlParser2 xml;
		private AssetManager assetManager;
		
		private CommScript commScript;

	// activity information
		private String mActivityID;
		/**
		 * The last URL caught by shouldOverrideUrlLoading; the OK buttons of dialogs 1 and 2 read
		 * it through linkUrl, so it must be set before either dialog is shown.
		 */
		private String mURL;
		private String mGroupIs;
		
		/**
		 * The display size in pixels, read once in onCreate; it is the box images are scaled into
		 * and the bounds passed to the zoom calls.
		 */
		private int screenHeight;
		private int screenWidth;
		
		/**
		 * Written by AndroidBridge.viewImage and read when the posted startUI runs viewTouchImage.
		 */
		private String mImgSrc;
		
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.ad_webview);
	        commMethod = new CommMethod(this);
	        
			// intent set
				Intent intent = getIntent();
				// setWebViewSetting uses xml with no null check, so the intent must carry a
				// non-empty p_id for xml to be created.
				mActivityID = intent.getStringExtra("p_id");
				// group activity
				mGroupIs = (intent.getStringExtra("group") != null) ? intent.getStringExtra("group") : "";
			
			// loading dialog
				showDialog(0);
			
			// layout set
				mButtonLayer = (RelativeLayout) findViewById(R.id.button_Layer);
				mImgViewLayer = (RelativeLayout) findViewById(R.id.img_view);
				mWebView = (WebView) findViewById(R.id.html_viewer);
				imgClose = (Button) findViewById(R.id.img_close);
				zoomout = (Button) findViewById(R.id.zoomout);
				zoomin = (Button) findViewById(R.id.zoomin);
				
			// display info
				screenHeight = TextViewer.this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
				screenWidth  = TextViewer.this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
				
			// xml parser layer
				assetManager = getAssets();
				// For "main" the parser is built without an id, and the real id is read from its
				// activity element, so the asset path in setWebViewSetting uses that id instead of
				// "main".
				if(mActivityID != null && mActivityID.equals("main")){
					xml 			= new XmlParser2(assetManager, getApplicationContext());
					mActivityID 	= xml.getChildAttr("activity","id");
				
				}else if(mActivityID != null && !mActivityID.equals("")){
					xml 			= new XmlParser2(assetManager, mActivityID, getApplicationContext());
				}
			
			// image view create(zoom in zoom out)
				touchImage = new ViewTouchImage(TextViewer.this);
				touchImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT , RelativeLayout.LayoutParams.FILL_PARENT));
				mImgViewLayer.addView(touchImage);
			
			// click listener set
				setClickListener();
			// ad layer
				commMethod.setAdBilling((LinearLayout) findViewById(R.id.ad_layer_webview), getLayoutInflater());
			// webview setting
				setWebViewSetting();
		}

		/*
		 * click listener 
		 */
		private void setClickListener(){
			imgClose.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					mButtonLayer.setVisibility(View.GONE);
				};
			});
			
			zoomout.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					touchImage.zoomOut(screenWidth, screenHeight);
				};
			});
			
			
			zoomin.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					touchImage.zoomIn(screenWidth, screenHeight);
				};
			});
		}
		/*
		 * initial webview setting
		 */
		private void setWebViewSetting(){
			commScript = new CommScript();
			// JavaScript must be on for both the onPageFinished click script and the HybridApp
			// bridge that script calls.
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setWebViewClient(new myAppWebViewClient());
			mWebView.setWebChromeClient(new myAppWebChromeClient());
			// Java Bridge
			mWebView.addJavascriptInterface(new AndroidBridge(), "HybridApp");
			// Zoom Controler
			mWebView.getSettings().setSupportZoom(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			
			mWebView.clearCache(true);
			// onPageFinished then runs a javascript: URL that binds image clicks to
			// HybridApp.viewImage, once the page has loaded. The script sets window.onload, which
			// has already fired by then, so its handler is also called at once.
			mWebView.loadUrl("file:///android_asset/text/" + mActivityID +"/" + xml.getHtmlFile());
		}
		
		private void linkUrl(){
			if(mURL.substring(0, 7).equals("http://") || mURL.substring(0, 7).equals("link://")){
				commMethod.setIntentLink(mURL.replace("link://", "http://"), "false");
			}else if(mURL.substring(0, 12).equals("telephone://")){
				commMethod.setIntentTel(mURL.replace("telephone://", ""), "");
			}
		}
		
		/**
		 *  progress dialog(0) 
		 			, linking dialog(1)
		 			, telephone dialog(2) 
		 */
		@Override
		protected Dialog onCreateDialog(int id) {
			AlertDialog linkingDialog;
			AlertDialog.Builder ad_builder = null;
			Dialog dialog;
			
			// Every dialog is built on the view returned by commMethod.setReturnView(mGroupIs),
			// where mGroupIs is "" when the intent has no group. Dialogs 1 and 2 differ only in
			// their title; both OK buttons call linkUrl, which picks the action from mURL's
			// prefix.
			switch(id){
			case 0:
					// Kept in the pd field so that the chrome client can dismiss it when loading
					// reaches 100.
					pd = new ProgressDialog(commMethod.setReturnView(mGroupIs));
					pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pd.setMessage("\ub370\uc774\ud130 \ub85c\ub529\uc911\uc785\ub2c8\ub2e4..");
					dialog = pd;
					break;
				
			case 1 :
					ad_builder = new AlertDialog.Builder(commMethod.setReturnView(mGroupIs));
					linkingDialog = ad_builder
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle("\uc678\ubd80\ub9c1\ud06c\ub97c \uc5f0\uacb0\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?")
					.setPositiveButton("ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							linkUrl();
						}
					})
					.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {}
					})
					.create();
					dialog = linkingDialog;
					break;
					
			case 2 :
					ad_builder = new AlertDialog.Builder(commMethod.setReturnView(mGroupIs));
					linkingDialog = ad_builder
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle("\uc804\ud654 \ud1b5\ud654\ub97c \uc5f0\uacb0\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?")
					.setPositiveButton("ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							linkUrl();
						}
					})
					.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {}
					})
					.create();
					dialog = linkingDialog;
					break;
			// Any other id yields no dialog.
			default: dialog = null;
			}
			return dialog;
		}
		
		/**
		 * single image view
		 */
		private void viewTouchImage(){
			// The Paint only packs black at alpha 100 into an ARGB int for the background colour;
			// nothing is drawn with it.
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setAlpha(100);
			touchImage.setBackgroundColor(paint.getColor());
			Animation ani = AnimationUtils.loadAnimation(this, R.anim.zoom_enter);
			BitmapDrawable bd;
			try {
				InputStream in = assetManager.open(mImgSrc.replace("file:///android_asset/",""));
				bd = new BitmapDrawable(in);
				in.close();
				Bitmap bmImage = bd.getBitmap();
				int imgWidth = bmImage.getWidth();
				int imgHeight = bmImage.getHeight();
				
				// Landscape or square images are fitted to the screen width and portrait ones to
				// the screen height, keeping the aspect ratio with integer division. On a 480x800
				// screen, an 800x600 image becomes 480x360 and a 600x900 image becomes 533x800.
				if(imgWidth>=imgHeight){
					imgHeight = (imgHeight*screenWidth)/imgWidth;
					imgWidth = screenWidth;
				}else{
					imgWidth = (imgWidth*screenHeight)/imgHeight;
					imgHeight = screenHeight;
				}
				
				Bitmap bmimg = Bitmap.createScaledBitmap(bmImage, imgWidth, imgHeight, true);
					touchImage.setImageBitmap(bmimg);
					
			} catch (IOException e) {
				// If the asset cannot be opened, the previous bitmap stays in place, and the
				// overlay below is still shown.
				e.printStackTrace();
			}
			touchImage.setAnimation(ani);
			mButtonLayer.setVisibility(View.VISIBLE);
		}

		public boolean onKeyDown(int keyCode,KeyEvent event){
			switch(keyCode){
			case KeyEvent.KEYCODE_BACK :
				// Back first closes the image overlay; with no overlay open it kills the whole
				// process rather than finishing the activity. The method returns true for every
				// key, so other keys are consumed as well.
				if(mButtonLayer.getVisibility() == View.VISIBLE){
					mButtonLayer.setVisibility(View.GONE);
				}else{
					android.os.Process.killProcess(android.os.Process.myPid());
				}
				break;
			}
			return true;
		}
		
		private class myAppWebChromeClient extends WebChromeClient {
			public void onProgressChanged(WebView view, int newProgress) {
				// removeDialog(0) drops the cached dialog, so a later showDialog(0) would build a
				// fresh one through onCreateDialog.
				if(newProgress == 100 && pd != null){
					pd.dismiss();
					removeDialog(0);
				}
			}
		}
		
		private class myAppWebViewClient extends WebViewClient {
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	mURL = url;
		    	if(url.startsWith("http://") || url.startsWith("link://")){
		    		showDialog(1);
		    	}else if(url.startsWith("telephone://")){
		    		showDialog(2);
		    	}else if(url.regionMatches(true, 0, "email", 0, 5)){
		    		commMethod.setIntentEmail(url.replace("email://", ""));
		    	}else if(url.regionMatches(true, 0, "location", 0, 8)){
		    		commMethod.setIntentLoc(url.replace("location://", ""), "");
		    	}
		        return true;
		    }
		    
		    public void onPageFinished(WebView view, String url) {
		    	// The script names the HybridApp bridge, the img tag and the viewImage method,
		    	// which must match the interface registered in setWebViewSetting.
		    	view.loadUrl(commScript.getImgClickScript("HybridApp", "img", "viewImage") + "window.onload();");
		    }
		}
		
		private class AndroidBridge {
		    /**
		     * Page JavaScript calls this on a WebView thread, not the UI thread; posting startUI
		     * to handler, which was created on the main thread, moves the view work there.
		     */
		    public void viewImage(String sImgUrl) { 
		    	mImgSrc = sImgUrl;
		    	handler.post(startUI);
		    }
		}
		
		/**
		 * mImgSrc is read when this runs, not when it is posted, so a second tap made before it
		 * runs decides which image is shown.
		 */
		private Runnable startUI = new Runnable() {
			public void run() {
				viewTouchImage();
			}
		};
}

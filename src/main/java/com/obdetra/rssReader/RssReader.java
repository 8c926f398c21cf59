/*
 * Shows an RSS page rendered by a server. getRssInfo reads the feed address, page size and
 * template from the activity's XML ("xml/app.xml" for "main", otherwise "xml/<id>.xml"). onCreate
 * posts these as form fields to a fixed page and displays the response in a WebView. Links open in
 * the same view, Back walks its history before leaving, and cookie syncing runs between onResume
 * and onPause.
 */
package com.obdetra.rssReader;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obdetra.comm.CommMethod;
import com.obdetra.comm.XmlParser2;
import com.obdetra.hiciel.R;

import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

public class RssReader extends Activity {

	private CommMethod commMethod;
	private WebView mRssView;
	private String mActivityID; // 액티비티 ID

	private XmlParser2 xml;
	private AssetManager assetManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ad_webview);
		
		commMethod = new CommMethod(this);

		// The instance must exist before onResume and onPause call getInstance.
		CookieSyncManager.createInstance(this);
		
		assetManager = getAssets();
		
		Intent intent = getIntent();
		mActivityID = intent.getStringExtra("p_id");
		
		String sXmlPath = "";
		
		if(mActivityID != null && mActivityID.trim().equals("main")) {
			xml = new XmlParser2(assetManager, getApplicationContext());
			sXmlPath = "xml/app.xml";
		} else if(mActivityID != null && !mActivityID.trim().equals("")) {
			xml = new XmlParser2(assetManager, mActivityID, getApplicationContext());
			sXmlPath = "xml/"+mActivityID+".xml";
		}

		String[] arrReturn = xml.getRssInfo(sXmlPath);

		String url = "http://www.feeds.example/rss/rss.php";
		
		commMethod.setAdBilling((LinearLayout)findViewById(R.id.ad_layer_webview),getLayoutInflater());
		
		// 스크린
		mRssView = (WebView)findViewById(R.id.html_viewer);
		// Index 0 is the feed address, 1 the page size and 2 the template. The address and
		// template are URL-encoded, so a space becomes "+", while the page size is sent unchanged.
		String postData = "URL=" + URLEncoder.encode(arrReturn[0]) + "&TEMPLATE=" + URLEncoder.encode(arrReturn[2]) + "&PAGESIZE=" + arrReturn[1];
		mRssView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));

		mRssView.getSettings().setJavaScriptEnabled(true);
		
		mRssView.setWebViewClient(new RssClient());
		mRssView.requestFocus();
        
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 쿠키 싱크 시작
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		boolean handled = false; 
		// Back is consumed only while the WebView has history to return to; otherwise default
		// handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mRssView.canGoBack()) { 
			mRssView.goBack(); 
			handled = true; } 
		else { handled = super.onKeyDown(keyCode, event); } 
		return handled; 
	}

	private class RssClient extends WebViewClient {
		
		// 링크를 같은 웹뷰에서 연다
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each followed link vibrates. Returning true tells the WebView to drop its own
			// loading of the link in favor of the loadUrl just issued.
			commMethod.setVibrator();
            mRssView.loadUrl(url);
            return true;
        }
			
	}

	private class myAppWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {}
	}
}

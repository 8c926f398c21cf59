/*
 * Robolectric tests for the text page activity with p_id "text1". A WebView shadow logs every
 * loaded URL. setUp takes the first logged URL as the page and reads that HTML back from the app's
 * assets, and the tests pull link and image addresses out of it. The tests cover the progress
 * dialog, the image overlay opened through the "HybridApp" JavaScript interface, the script loaded
 * once the page finishes, and how each link scheme becomes an intent, some only after a
 * confirmation dialog.
 */
package com.obdetra.textViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdetra.hiciel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextViewerTest.UrlLog.class)
public class TextViewerTest {

	@Implements(WebView.class)
	public static class UrlLog extends ShadowWebView {
		/**
		 * One list per WebView shadow, reached through Shadow.extract on the activity's view.
		 */
		final List<String> urls = new ArrayList<>();

		@Implementation
		protected void loadUrl(String url) {
			urls.add(url);
			super.loadUrl(url);
		}
	}

	private TextViewer activity;
	private WebView webView;
	private String page;
	private String html;

	@Before
	public void setUp() throws Exception {
		Intent intent = new Intent().putExtra("p_id", "text1");
		activity = Robolectric.buildActivity(TextViewer.class, intent).setup().get();
		webView = activity.findViewById(R.id.html_viewer);
		page = ((UrlLog) Shadow.extract(webView)).urls.get(0);
		// Stripping the asset URL prefix gives the path AssetManager expects, for example
		// "text/text1/text1.html".
		InputStream in = activity.getAssets().open(page.replace("file:///android_asset/", ""));
		// The "\\A" delimiter makes next() return the whole stream as one token.
		html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	private String href(String scheme) {
		// Captures the first href whose value starts with the scheme, up to the closing quote; on
		// failure, the assertion message names the scheme.
		Matcher m = Pattern.compile("href=\"(" + scheme + "[^\"]*)\"").matcher(html);
		assertTrue(scheme, m.find());
		return m.group(1);
	}

	private float shownWidth(ImageView image) {
		float[] v = new float[9];
		image.getImageMatrix().getValues(v);
		// The width on screen is the intrinsic width times the matrix x scale; for example, 400 px
		// at scale 0.5 shows as 200 px.
		return image.getDrawable().getIntrinsicWidth() * v[Matrix.MSCALE_X];
	}

	@Test
	public void pageImageOverlayZoomsAndCloses() throws Exception {
		assertEquals("file:///android_asset/text/text1/text1.html", page);
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress.isShowing());
		// Reporting 100 percent progress must dismiss the dialog shown while the page loads.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertFalse(progress.isShowing());

		Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(html);
		assertTrue(img.find());
		Object bridge = shadowOf(webView).getJavascriptInterface("HybridApp");
		// The bridge method is called by reflection, as page script would call it, and
		// setAccessible allows the call whatever the method's access.
		Method viewImage = bridge.getClass().getDeclaredMethod("viewImage", String.class);
		viewImage.setAccessible(true);
		viewImage.invoke(bridge, "file:///android_asset/text/text1/" + img.group(1));
		// The overlay appears only after the main looper is drained.
		shadowOf(Looper.getMainLooper()).idle();

		View layer = activity.findViewById(R.id.button_Layer);
		ImageView image = (ImageView) ((RelativeLayout) activity.findViewById(R.id.img_view)).getChildAt(0);
		assertEquals(View.VISIBLE, layer.getVisibility());
		assertNotNull(image.getDrawable());
		float fitted = shownWidth(image);
		// The image is first fitted to the display width, to within one pixel.
		assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth(), fitted, 1f);

		activity.findViewById(R.id.zoomin).performClick();
		assertTrue(shownWidth(image) > fitted);
		activity.findViewById(R.id.zoomout).performClick();
		// One zoom out after one zoom in returns to the fitted width, so the two steps undo each
		// other.
		assertEquals(fitted, shownWidth(image), 0.01f);

		activity.findViewById(R.id.img_close).performClick();
		assertEquals(View.GONE, layer.getVisibility());

		viewImage.invoke(bridge, "file:///android_asset/text/text1/" + img.group(1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, layer.getVisibility());
		// Back closes the overlay instead of leaving the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, layer.getVisibility());
	}

	@Test
	public void imageClickScriptRunsOnceThePageHasLoaded() {
		List<String> urls = ((UrlLog) Shadow.extract(webView)).urls;
		assertEquals(1, urls.size());
		// A second, javascript: URL is loaded only after onPageFinished, so the script runs on the
		// finished page.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
		assertEquals(2, urls.size());
		assertTrue(urls.get(1).startsWith("javascript:"));
	}

	/**
	 * Follows a link through the WebView client. When asks is true, a confirmation dialog must
	 * show first, and nothing may start until its positive button is pressed.
	 */
	private Intent follow(String url, boolean asks) {
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
		if (asks) {
			assertNull(shadowOf(activity).getNextStartedActivity());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void linksAskFirstOrSendIntents() {
		Intent web = follow(href("http://"), true);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.example.org/", web.getDataString());

		Intent call = follow(href("telephone://"), true);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0212345678", call.getDataString());

		Intent mail = follow(href("email://"), false);
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("help@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		Intent map = follow(href("location://"), false);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("geo:0,0?q=Seoul", map.getDataString());
	}
}

package com.obdetra.imageMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;

import com.obdetra.gallery.FlingGallery;
import com.obdetra.gallery.FlingGalleryActivity;
import com.obdetra.hiciel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ImageMapTest {

	@Test
	public void everySchemeStartsItsScreenOrIntent() {
		ImageMap activity = Robolectric.buildActivity(ImageMap.class,
				new Intent().putExtra("p_id", "imagemap1")).setup().get();
		WebView webView = (WebView) shadowOf(activity).getContentView();
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/text/imagemap1/", page.baseUrl);

		List<String> found = new ArrayList<>();
		Matcher m = Pattern.compile("href=\"(([a-z]+)://([^\"]*))\"").matcher(page.data);
		while (m.find()) {
			String scheme = m.group(2), target = m.group(3);
			found.add(scheme);
			// Returning true means the WebView does not load the link itself.
			assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, m.group(1)));
			Intent next = shadowOf(activity).getNextStartedActivity();
			// Implicit intents, such as the email chooser, have no component.
			String screen = next.getComponent() == null ? null : next.getComponent().getClassName();
			if (scheme.equals("link")) {
				assertEquals(Intent.ACTION_VIEW, next.getAction());
				assertEquals("http://www.example.org", next.getDataString());
			} else if (scheme.equals("email")) {
				Intent send = next.getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals(Intent.ACTION_SEND, send.getAction());
				assertEquals("help@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
			} else if (scheme.equals("tel")) {
				assertEquals(Intent.ACTION_CALL, next.getAction());
				assertEquals("tel:0212345678", next.getDataString());
			} else if (scheme.equals("location")) {
				assertEquals(Intent.ACTION_VIEW, next.getAction());
				assertEquals("geo:0,0?q=Seoul", next.getDataString());
			} else {
				// The scheme is the failure message, so a failing assert names the link.
				assertEquals(scheme, screenOf(scheme), screen);
				assertEquals(target, next.getStringExtra("p_id"));
			}
		}
		// Fixes both the set and the order of the links in the page, so a link that is missing or
		// extra fails the test.
		assertEquals("menu text imagemap gallery epub audio video rss link email tel location",
				String.join(" ", found));
	}

	@Test
	public void galleryLinkOpensTheFullGalleryWhoseNextShowsTheSecondImage() throws Exception {
		ImageMap activity = Robolectric.buildActivity(ImageMap.class,
				new Intent().putExtra("p_id", "imagemap1")).setup().get();
		WebView webView = (WebView) shadowOf(activity).getContentView();
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "gallery://gallery1");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FlingGalleryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("gallery1", next.getStringExtra("p_id"));

		FlingGalleryActivity gallery = Robolectric.buildActivity(FlingGalleryActivity.class, next).setup().get();
		// NextPlay moves the gallery to position 1; idling runs whatever the change posts.
		gallery.findViewById(R.id.NextPlay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FlingGallery images = ReflectionHelpers.getField(gallery, "mGallery");
		assertEquals(1, images.getCurrentPosition());
		// One pixel of the second asset image is compared with the same pixel of the shown bitmap,
		// so the picture shown is checked, not just the index.
		int second = BitmapFactory.decodeStream(gallery.getAssets().open("gallery/gallery1/img2.png")).getPixel(320, 240);
		assertEquals(second, ((BitmapDrawable) images.getCurrentView().getDrawable()).getBitmap().getPixel(320, 240));
	}

	@Test
	public void aLinkOfNoHandledSchemeStartsNothing() {
		// With checkActivities on, starting an intent that no activity handles throws, so a pass
		// shows nothing was started.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ImageMap activity = Robolectric.buildActivity(ImageMap.class,
				new Intent().putExtra("p_id", "imagemap1")).setup().get();
		WebView webView = (WebView) shadowOf(activity).getContentView();
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.example.org/"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Any scheme not listed, here rss, maps to RssReader.
	 */
	private static String screenOf(String scheme) {
		switch (scheme) {
			case "menu": return "com.obdetra.hiciel.HiMenu";
			case "text": return "com.obdetra.textViewer.TextViewer";
			case "imagemap": return "com.obdetra.imageMap.ImageMap";
			case "gallery": return "com.obdetra.gallery.FlingGalleryActivity";
			case "epub": return "com.obdetra.epubReader.EpubReader";
			case "audio": return "com.obdetra.music.MusicList";
			case "video": return "com.obdetra.video.VideoPlayer";
			default: return "com.obdetra.rssReader.RssReader";
		}
	}
}

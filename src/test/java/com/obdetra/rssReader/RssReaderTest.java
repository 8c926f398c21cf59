/*
 * Robolectric test for the feed page activity, opened the way a user opens it, through the main
 * menu. A WebView shadow records the URL and body of each POST and pushes every posted or loaded
 * page into the history, so back can be tested against real history entries. The test checks the
 * form posted to the feed page, that link taps load in the same view, and that back first walks
 * the history and then closes the activity.
 */
package com.obdetra.rssReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.obdetra.element.MenuElement;
import com.obdetra.hiciel.HiMenu;
import com.obdetra.hiciel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RssReaderTest.PostingWebView.class)
public class RssReaderTest {

	/** A WebView that keeps what was posted and puts every page it loads into its history. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Static so the test can read them without reaching the shadow instance; they are never
		 * reset, so they hold the last post made in the run.
		 */
		static String postedTo, postData;

		@Implementation
		protected void postUrl(String url, byte[] data) {
			postedTo = url;
			// The bytes are decoded with the platform default charset.
			postData = new String(data);
			// Adding the entry gives the view a page to go back to.
			pushEntryToHistory(url);
		}

		@Implementation
		protected void loadUrl(String url) {
			super.loadUrl(url);
			pushEntryToHistory(url);
		}
	}

	/**
	 * Builds the main menu with p_id "main", clicks each item whose link equals the argument and
	 * returns the first activity started, or null if none matched. RssMenuTest uses it too.
	 */
	static Intent openFromMainMenu(String link) {
		HiMenu menu = Robolectric.buildActivity(HiMenu.class, new Intent().putExtra("p_id", "main")).setup().get();
		ListAdapter items = menu.getListAdapter();
		for (int i = 0; i < items.getCount(); i++)
			if (((MenuElement) items.getItem(i)).getMenuLink().equals(link))
				menu.getListView().performItemClick(null, i, 0);
		return shadowOf(menu).getNextStartedActivity();
	}

	private static void back(Activity activity) {
		// Both halves of the key press are sent, so the activity sees a complete press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void postsTheFeedToTheFeedPageAndBackWalksTheHistory() {
		Intent intent = openFromMainMenu("rss1");
		assertEquals(RssReader.class.getName(), intent.getComponent().getClassName());
		RssReader reader = Robolectric.buildActivity(RssReader.class, intent).setup().get();

		assertEquals("http://www.feeds.example/rss/rss.php", PostingWebView.postedTo);
		// The body is form-encoded, so prefixing "?" lets Uri parse it as a query string.
		Uri form = Uri.parse("?" + PostingWebView.postData);
		assertEquals("http://127.0.0.1:18080/rss/feed.xml", form.getQueryParameter("URL"));
		assertEquals("2", form.getQueryParameter("PAGESIZE"));
		assertEquals("<div><a href=\"{LINK}\"><b>{TITLE}</b></a><br/><small>{DATE}</small><p>{DESCRIPTION}</p></div>",
				form.getQueryParameter("TEMPLATE"));

		WebView web = reader.findViewById(R.id.html_viewer);
		String link = "http://127.0.0.1:18080/rss/item1.gif";
		// Returning true means the reader loads the link itself, in its own view, as the last
		// loaded URL confirms.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());

		back(reader);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(reader.isFinishing());
		// The first back used the one history entry; this second back finds none, does not call
		// goBack again and finishes the activity.
		back(reader);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(reader.isFinishing());
	}
}

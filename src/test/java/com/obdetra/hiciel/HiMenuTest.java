/*
 * Robolectric tests of the list menu built from content id "main": the row layout each template
 * produces, what tapping each row starts, a row with no link type, MenuLayout used on its own, and
 * the ad banner choice. The choice follows manifest meta-data and network state. open builds the
 * activity, row inflates one row through the list's adapter, texts collects a row's strings, and
 * tap clicks a row and returns the intent it started. Row positions refer to entries in the
 * shipped main menu content.
 */
package com.obdetra.hiciel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetra.comm.CommMethod;
import com.obdetra.element.MenuElement;
import com.obdetra.layout.MenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HiMenuTest {

	private HiMenu open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HiMenu.class).putExtra("p_id", "main");
		return Robolectric.buildActivity(HiMenu.class, intent).setup().get();
	}

	/**
	 * A null convertView makes the adapter build a new row on each call, so a row can be fetched
	 * several times without sharing views.
	 */
	private View row(HiMenu menu, int position) {
		ListView list = menu.getListView();
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Collects TextView texts depth-first in child order, e.g. text then subtext; ImageViews add
	 * nothing.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/**
	 * Returns null when the click started no activity, as for row 19.
	 */
	private Intent tap(HiMenu menu, int position) {
		shadowOf(menu.getListView()).performItemClick(position);
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void rowsFollowTheirTemplates() {
		HiMenu menu = open();
		// The main content holds 20 entries.
		assertEquals(20, menu.getListView().getAdapter().getCount());

		// m_1_0: the image alone
		RelativeLayout banner = (RelativeLayout) row(menu, 0);
		assertEquals(1, banner.getChildCount());
		// The image's width, 300, is that of the banner asset.
		assertEquals(300, ((ImageView) banner.getChildAt(0)).getDrawable().getIntrinsicWidth());
		// m_1_1: one text, colour from the content
		TextView text = (TextView) ((ViewGroup) row(menu, 1)).getChildAt(0);
		assertEquals("More screens", text.getText().toString());
		assertEquals(Color.WHITE, text.getCurrentTextColor());
		// m_1_2: text and subtext below, "midium" size
		assertEquals(Arrays.asList("Tab menu", "Tabs at the bottom"), texts(row(menu, 2)));
		assertEquals(25f, ((TextView) ((ViewGroup) row(menu, 2)).getChildAt(0)).getTextSize(), 0.01f);
		// m_1_3 / m_1_4: image on the left, text (and subtext) right of it
		RelativeLayout imageText = (RelativeLayout) row(menu, 3);
		assertTrue(imageText.getChildAt(0) instanceof ImageView);
		assertEquals(Arrays.asList("Text page"), texts(imageText));
		assertEquals(Arrays.asList("Image map", "Links to every screen"), texts(row(menu, 4)));
		// m_1_5 / m_1_6: image on the right, text (and subtext) left of it
		RelativeLayout textImage = (RelativeLayout) row(menu, 5);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textImage.getChildAt(0).getLayoutParams();
		// The image is the first child and is pinned to the parent's right edge.
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertEquals(Arrays.asList("XML gallery"), texts(textImage));
		assertEquals(Arrays.asList("E-book", "EPUB reader"), texts(row(menu, 6)));
		// text background colour and the activity's row colour
		TextView comment = (TextView) ((ViewGroup) row(menu, 14)).getChildAt(0);
		assertEquals(Color.parseColor("#1565C0"), ((android.graphics.drawable.ColorDrawable) comment.getBackground()).getColor());
		// Row 1's background is the activity-wide row colour, not a per-entry colour.
		assertEquals(Color.parseColor("#101820"), ((android.graphics.drawable.ColorDrawable) row(menu, 1).getBackground()).getColor());
	}

	@Test
	public void tapsOpenTheirScreensAndIntents() {
		HiMenu menu = open();
		// Row 1 opens another HiMenu on p_id "submenu", and a tap vibrates for 50 ms.
		Intent sub = tap(menu, 1);
		assertEquals(HiMenu.class.getName(), sub.getComponent().getClassName());
		assertEquals("submenu", sub.getStringExtra("p_id"));
		assertEquals(50, shadowOf((Vibrator) menu.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		Intent text = tap(menu, 3);
		assertEquals("com.obdetra.textViewer.TextViewer", text.getComponent().getClassName());
		assertEquals("text1", text.getStringExtra("p_id"));
		assertEquals("com.obdetra.video.VideoList", tap(menu, 11).getComponent().getClassName());

		// Rows 15 to 18 start external intents: a view of a web address, a chooser wrapping a send
		// with the address in EXTRA_EMAIL, a call to a tel: URI, and a geo query.
		Intent link = tap(menu, 15);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.example.org", link.getDataString());
		Intent email = tap(menu, 16);
		assertEquals(Intent.ACTION_CHOOSER, email.getAction());
		Intent send = email.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("help@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		Intent tel = tap(menu, 17);
		assertEquals(Intent.ACTION_CALL, tel.getAction());
		assertEquals("tel:0212345678", tel.getDataString());
		assertEquals("geo:0,0?q=Seoul", tap(menu, 18).getDataString());
	}

	@Test
	public void entryWithoutLinkTypeIsGreyAndDoesNothing() {
		HiMenu menu = open();
		// Both text views of row 19 are dark grey.
		for (View text : new View[] { ((ViewGroup) row(menu, 19)).getChildAt(0), ((ViewGroup) row(menu, 19)).getChildAt(1) })
			assertEquals(Color.DKGRAY, ((TextView) text).getCurrentTextColor());
		assertNull(tap(menu, 19));
	}

	/**
	 * Builds one row straight through MenuLayout, skipping the adapter; only the template, image
	 * path and size vary, and the text is always "Row".
	 */
	private static View build(MenuLayout layout, String template, String image, String size) {
		return layout.getLayout(new MenuElement(template, image, "Row", "", "", "menu", "submenu", "", size, "", "", "", "", false, true));
	}

	@Test
	public void imageOnlyRowsWithASizeAndRowsWithAMissingImageAreBuilt() {
		// The layout is built over a fresh HiMenu, independent of its list.
		MenuLayout layout = new MenuLayout(open(), 480, "");
		// m_1_0 with a size as the first row: it has no text to size
		assertEquals(1, ((ViewGroup) build(layout, "m_1_0", "images/banner.png", "large")).getChildCount());
		// ... and after a text row, that row's text keeps its size
		TextView text = (TextView) ((ViewGroup) build(layout, "m_1_1", "", "")).getChildAt(0);
		// The image-only row with size "large" is built after the text row, and the earlier text
		// view must still have 20 px afterwards.
		build(layout, "m_1_0", "images/banner.png", "large");
		assertEquals(20f, text.getTextSize(), 0.01f);
		// an image that is not in the assets leaves the row's image empty
		ViewGroup missing = (ViewGroup) build(layout, "m_1_3", "images/none.png", "");
		assertNull(((ImageView) missing.getChildAt(0)).getDrawable());
		assertEquals(Arrays.asList("Row"), texts(missing));
	}

	/**
	 * Writes the meta-data into the app's package info before opening, so the new HiMenu reads it
	 * during setup; null removes it. Each call builds a new activity.
	 */
	private LinearLayout adLayer(Bundle metaData) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData = metaData;
		return (LinearLayout) open().findViewById(R.id.ad_layer_menu);
	}

	@Test
	public void adOptionAndKeyDecideTheBanner() throws Exception {
		// no meta-data: the ad server decides, and it can't be reached, so AdMob
		assertTrue(adLayer(null).getChildAt(0) instanceof com.google.ads.AdView);
		Bundle own = new Bundle();
		own.putBoolean("ADOPTION", true);
		// ADOPTION without a key: no banner
		assertEquals(0, adLayer(own).getChildCount());
		// ADOPTION with a key: AdMob
		own.putString("ADMOBKEY", "key");
		LinearLayout withKey = adLayer(own);
		assertEquals(1, withKey.getChildCount());
		// The cast is the type check here: a child of another type throws ClassCastException.
		assertNotNull((com.google.ads.AdView) withKey.getChildAt(0));
	}

	@Test
	public void wifiOnlyDeviceWithoutMobileNetworkShowsTheBanner() throws Exception {
		// Mobile network info is removed and Wi-Fi is reported connected, so the banner must not
		// depend on a mobile network.
		ConnectivityManager conn = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(conn).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(conn).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		LinearLayout ad = (LinearLayout) open().findViewById(R.id.ad_layer_menu);
		assertTrue(ad.getChildAt(0) instanceof com.google.ads.AdView);
		// setAdvertLayout("yes") has to return a layout for this context as well.
		assertNotNull(new CommMethod(ad.getContext()).setAdvertLayout("yes"));
	}
}

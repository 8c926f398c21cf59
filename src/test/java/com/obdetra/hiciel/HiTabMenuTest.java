/*
 * Robolectric tests of the tab screen opened on content "tabs": each tab's text, icon, colour,
 * height and bottom position, plus the vibration and fade on a tab change. Further tests cover the
 * groups A, B and D that host stacks of screens, and a tab height that is not a number. The
 * shadows for TabActivity, TabHost and TabSpec define no methods of their own, so the framework's
 * tab code runs. HostLam makes LocalActivityManager build each embedded activity through
 * Robolectric with the tab activity as its parent, and EmbeddedFinish passes an embedded HiMenu's
 * finish() to that parent. Each group activity is reached through its static group field.
 */
package com.obdetra.hiciel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.obdetra.comm.HiActivityGroupA;
import com.obdetra.comm.HiActivityGroupB;
import com.obdetra.comm.HiActivityGroupD;
import com.obdetra.element.MenuElement;
import com.obdetra.gallery.FlingGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HiTabMenuTest.HostLam.class, HiTabMenuTest.RealTabActivity.class,
		HiTabMenuTest.RealTabHost.class, HiTabMenuTest.RealTabSpec.class, HiTabMenuTest.EmbeddedFinish.class})
public class HiTabMenuTest {

	@Implements(LocalActivityManager.class)
	public static class HostLam {
		@RealObject LocalActivityManager lam;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Activity parent = ReflectionHelpers.getField(lam, "mParent");
			ActivityController<? extends Activity> c = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			ReflectionHelpers.setField(Activity.class, c.get(), "mParent", parent);
			shadowOf(c.get()).setParent(parent);
			return c.create().start().postCreate(null).resume().get().getWindow();
		}
	}

	/** On a device an embedded screen's finish() goes on to its parent's finishFromChild. */
	@Implements(HiMenu.class)
	public static class EmbeddedFinish extends ShadowActivity {
		@RealObject Activity activity;

		@Implementation
		protected void finish() {
			if (activity.getParent() == null)
				super.finish();
			else
				activity.getParent().finishFromChild(activity);
		}
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {}

	// Idling runs work posted during setup, such as building tab contents, before the test looks
	// at them.
	private static HiTabMenu open(String id) {
		Context ctx = RuntimeEnvironment.getApplication();
		HiTabMenu menu = Robolectric.buildActivity(HiTabMenu.class,
				new Intent(ctx, HiTabMenu.class).putExtra("p_id", id)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	@Test
	public void tabsShowTextIconColourHeightAtBottomAndChangeVibratesWithEffect() {
		HiTabMenu menu = open("tabs");
		TabHost host = menu.getTabHost();
		TabWidget tabs = host.getTabWidget();
		String[] texts = {"Home", "More", "Gallery", "Music"};
		// A 0 entry marks a tab without a colour, whose background must not be a ColorDrawable.
		int[] colours = {0xFF1565C0, 0, 0xFF6A1B9A, 0xFFEF6C00};
		assertEquals(4, tabs.getTabCount());
		for (int i = 0; i < 4; i++) {
			View tab = tabs.getChildTabViewAt(i);
			assertEquals(texts[i], ((TextView) tab.findViewById(android.R.id.title)).getText().toString());
			BitmapDrawable icon = (BitmapDrawable) ((ImageView) tab.findViewById(android.R.id.icon)).getDrawable();
			assertEquals(48, icon.getBitmap().getWidth());
			if (colours[i] == 0)
				assertFalse(tab.getBackground() instanceof ColorDrawable);
			else
				assertEquals(colours[i], ((ColorDrawable) tab.getBackground()).getColor());
			// Each tab is 90 px high, and the tab bar is pinned to the bottom of its
			// RelativeLayout.
			assertEquals(90, tab.getLayoutParams().height);
		}
		assertTrue(((RelativeLayout.LayoutParams) tabs.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
		// The first tab shows group A's window.
		assertSame(HiActivityGroupA.group.getWindow().getDecorView(), host.getCurrentView());

		Vibrator vibrator = (Vibrator) menu.getSystemService(Context.VIBRATOR_SERVICE);
		// Selecting the first tab during setup neither vibrates nor animates; only the click on
		// tab 1 does both.
		assertFalse(shadowOf(vibrator).isVibrating());
		assertNull(host.getTabContentView().getAnimation());
		tabs.getChildTabViewAt(1).performClick();
		assertEquals(1, host.getCurrentTab());
		assertEquals(50, shadowOf(vibrator).getMilliseconds());
		assertTrue(host.getTabContentView().getAnimation() instanceof AlphaAnimation);
	}

	private static ListView list(View screen) {
		return (ListView) screen.findViewById(android.R.id.list);
	}

	private static View shown(Activity group) {
		// The first child of the group's content frame is the view the group currently shows.
		return ((ViewGroup) group.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The Back key pressed on the screen that the group shows. */
	private static void backKey(View shown) {
		// The list's context is the embedded screen, which gets both the down and the up of the
		// key, as on a device.
		Activity screen = (Activity) list(shown).getContext();
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void groupTabPushesMenuScreensAndBackKeyPopsThenFinishesAtRoot() {
		open("tabs");
		HiActivityGroupA group = HiActivityGroupA.group;
		// The history holds the pushed views, with the root menu first.
		View root = group.getHistory().get(0);
		assertEquals(1, group.getHistory().size());
		assertSame(root, shown(group));

		// Tapping row 0 of the root menu pushes a new screen whose first entry is "Text page".
		shadowOf(list(root)).performItemClick(0);
		assertEquals(2, group.getHistory().size());
		View next = group.getHistory().get(1);
		assertSame(next, shown(group));
		assertEquals("Text page", ((MenuElement) list(next).getAdapter().getItem(0)).getMenuText());

		// Back on the pushed screen pops it; Back on the root reaches the group through
		// EmbeddedFinish and finishes it.
		backKey(next);
		assertEquals(1, group.getHistory().size());
		assertSame(root, shown(group));
		assertFalse(group.isFinishing());
		backKey(root);
		assertTrue(group.isFinishing());
	}

	@Test
	public void groupGalleryToGridAndBackBringsTheGalleryToTheTappedImage() {
		HiTabMenu menu = open("tabs");
		// Tab 2 is the gallery tab, hosted by group D.
		menu.getTabWidget().getChildTabViewAt(2).performClick();
		HiActivityGroupD group = HiActivityGroupD.group;
		assertEquals(1, group.getHistory().size());

		// The back button pushes a grid screen, and idling lets its adapter fill with 3 images.
		shown(group).findViewById(R.id.back).performClick();
		assertEquals(2, group.getHistory().size());
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) shown(group).findViewById(R.id.ImgGridView);
		assertEquals(3, grid.getAdapter().getCount());

		// Tapping grid item 1 pops the grid, and the gallery that comes back shows image 1.
		grid.performItemClick(null, 1, 1);
		assertEquals(1, group.getHistory().size());
		ViewGroup content = (ViewGroup) shown(group).findViewById(android.R.id.content);
		assertEquals(1, ((FlingGallery) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getCurrentPosition());

		group.onBackPressed();
		assertTrue(group.isFinishing());
	}

	@Test
	public void nonNumericTabHeightStopsTheScreen() {
		// The "tabs2" content gives a height of "tall"; the NumberFormatException escapes setup
		// and names the value, and fail() catches the case where nothing is thrown.
		try {
			open("tabs2");
			fail();
		} catch (NumberFormatException e) {
			assertTrue(e.getMessage().contains("tall"));
		}
	}

	@Test
	public void groupTabNumberFiveHostsItsScreenInGroupB() {
		HiTabMenu menu = open("tabs");
		TabHost host = menu.getTabHost();
		// Adds a fifth tab with group number 5 directly; tab index 4 is that fifth tab, which
		// group B must host, showing the submenu list.
		assertTrue(menu.tabContentItem(host, "Five", "menu", "submenu", "", 5, "", true));
		host.setCurrentTab(4);
		assertSame(HiActivityGroupB.group.getWindow().getDecorView(), host.getCurrentView());
		assertEquals("Text page", ((MenuElement) list(shown(HiActivityGroupB.group)).getAdapter().getItem(0)).getMenuText());
	}
}

/*
 * Robolectric tests of FlingGalleryActivity, opened from the first main-menu item as gallery1 with
 * three images, and of ImageGrid. The helpers find the FlingGallery by walking the decor view,
 * send synthetic drags or taps through the activity, read the current image's scale, and click
 * views or idle the main looper so that posted and delayed work runs. The tests cover swipes and
 * buttons at the edges, zoom, toggling the menu layer, slideshow timing across stop, play, pause
 * and resume, the round trip to the grid, the play request in the intent, and screens opened
 * without an id.
 */
package com.obdetra.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetra.hiciel.HiMenu;
import com.obdetra.hiciel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private ActivityController<FlingGalleryActivity> openFromMainMenu() {
		HiMenu menu = Robolectric.buildActivity(HiMenu.class, new Intent().putExtra("p_id", "main")).setup().get();
		// Position 0 of the main menu opens the gallery with id gallery1.
		menu.getListView().performItemClick(null, 0, 0);
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(FlingGalleryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("gallery1", next.getStringExtra("p_id"));
		return Robolectric.buildActivity(FlingGalleryActivity.class, next).setup();
	}

	private FlingGallery gallery(Activity a) {
		// The search is depth first and returns the first match.
		return (FlingGallery) findOfType(a.getWindow().getDecorView(), FlingGallery.class);
	}

	private View findOfType(View v, Class<?> c) {
		if (c.isInstance(v)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = findOfType(((ViewGroup) v).getChildAt(i), c);
				if (f != null) return f;
			}
		return null;
	}

	private void gesture(Activity a, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Events go through the activity, which hands them to the gallery. Equal start and end x
		// makes a tap, because 0 px is below the 80 px fling distance.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 120, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 120, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 120, 0));
		// Idling runs anything the gesture posted before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private float scale(FlingGallery g) {
		float[] v = new float[9];
		// zoomIn and zoomOut set this matrix with setImageMatrix, so its MSCALE_X is the current
		// zoom.
		g.getCurrentView().getImageMatrix().getValues(v);
		return v[Matrix.MSCALE_X];
	}

	private void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private Object background(Activity a, int drawable) {
		// Drawables from the same resource share a constant state, so comparing states tells which
		// resource a button shows.
		return a.getDrawable(drawable).getConstantState();
	}

	@Test
	public void galleryFromMainMenuSwipesZoomsPlaysAndGoesBackToGrid() {
		FlingGalleryActivity a = openFromMainMenu().get();
		FlingGallery g = gallery(a);
		assertEquals("1 /3", ((TextView) a.findViewById(R.id.imgText)).getText().toString());
		// The first image is decoded at 640 px wide.
		assertEquals(640, g.getCurrentView().getDrawable().getIntrinsicWidth());

		// A 280 px drag to the left moves to the next image, and the same drag to the right moves
		// back.
		gesture(a, 300, 20);
		assertEquals(1, g.getCurrentPosition());
		gesture(a, 20, 300);
		assertEquals(0, g.getCurrentPosition());
		click(a, R.id.NextPlay);
		assertEquals(1, g.getCurrentPosition());
		// NextPlay goes to 2 and PrevPlay returns to 1.
		click(a, R.id.NextPlay);
		click(a, R.id.PrevPlay);
		assertEquals(1, g.getCurrentPosition());

		click(a, R.id.expansion);
		// One zoom in scales by 1.25, and zoom out divides by min(1.25, 1.25), which returns to 1.
		assertEquals(1.25f, scale(g), 0.001f);
		click(a, R.id.reduction);
		assertEquals(1f, scale(g), 0.001f);

		View menu = a.findViewById(R.id.layeredMenu);
		// The menu layer starts visible, so the first tap hides it and the second tap shows it
		// again.
		gesture(a, 160, 160);
		assertEquals(View.GONE, menu.getVisibility());
		gesture(a, 160, 160);
		assertEquals(View.VISIBLE, menu.getVisibility());

		click(a, R.id.PrevPlay);
		click(a, R.id.Play_Stop);
		// From position 0, the slideshow has not moved at 1900 ms and has advanced one image by
		// 2000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(0, g.getCurrentPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, g.getCurrentPosition());
		click(a, R.id.Play_Stop);
		// After the second Play_Stop, 4 s pass without any advance.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(1, g.getCurrentPosition());

		click(a, R.id.back);
		Intent grid = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageGrid.class.getName(), grid.getComponent().getClassName());
		assertEquals("gallery1", grid.getStringExtra("p_id"));
		// The grid is asked for the gallery's current position, 1.
		assertEquals(1, grid.getIntExtra("p_pos", -1));
	}

	@Test
	public void slideshowStopsOnLastImageAndEdgesHold() {
		FlingGalleryActivity a = openFromMainMenu().get();
		FlingGallery g = gallery(a);
		click(a, R.id.PrevPlay);
		// At position 0 a right drag holds, because the gallery is not circular.
		gesture(a, 20, 300);
		assertEquals(0, g.getCurrentPosition());

		click(a, R.id.Play_Stop);
		// While playing, the button shows the stop image.
		assertSame(background(a, R.drawable.btn_stop), a.findViewById(R.id.Play_Stop).getBackground().getConstantState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two 2 s ticks go from 0 to 2, and at the last image the button goes back to the play
		// image.
		assertEquals(2, g.getCurrentPosition());
		assertSame(background(a, R.drawable.playbutton), a.findViewById(R.id.Play_Stop).getBackground().getConstantState());
		click(a, R.id.PrevPlay);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// 4 s with no change shows that the slideshow stopped at the end.
		assertEquals(1, g.getCurrentPosition());

		click(a, R.id.NextPlay);
		click(a, R.id.NextPlay);
		gesture(a, 300, 20);
		// At the last image a left drag holds too.
		assertEquals(2, g.getCurrentPosition());
	}

	@Test
	public void gridTapReturnsToGalleryAtThatImage() {
		ActivityController<FlingGalleryActivity> c = openFromMainMenu();
		click(c.get(), R.id.back);
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		// The gallery is paused and stopped while the grid runs, as it would be behind a new
		// activity.
		c.pause().stop();
		ImageGrid grid = Robolectric.buildActivity(ImageGrid.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView view = (GridView) grid.findViewById(R.id.ImgGridView);
		assertEquals(3, view.getAdapter().getCount());
		assertNotNull(view.getAdapter().getView(2, null, view));

		// Tapping cell 2 finishes the grid, and the restarted gallery shows image 2, decoded at
		// full width.
		view.performItemClick(null, 2, 2);
		assertTrue(grid.isFinishing());
		c.restart().start().resume();
		assertEquals(2, gallery(c.get()).getCurrentPosition());
		assertEquals(640, gallery(c.get()).getCurrentView().getDrawable().getIntrinsicWidth());
	}

	@Test
	public void stopAndPlayOrPauseAndResumeWithinTheGapKeepOneSlideshow() {
		ActivityController<FlingGalleryActivity> c = openFromMainMenu();
		FlingGallery g = gallery(c.get());
		click(c.get(), R.id.Play_Stop);
		// Play, then after 1 s stop and play again: the checks below pin the position at 1, so
		// neither stop-then-play nor pause-then-resume inside the 2 s gap adds an extra advance.
		idle(1000);
		click(c.get(), R.id.Play_Stop);
		click(c.get(), R.id.Play_Stop);
		idle(2000);
		assertEquals(1, g.getCurrentPosition());
		idle(1000);
		c.pause().resume();
		idle(1500);
		assertEquals(1, g.getCurrentPosition());
	}

	@Test
	public void playRequestStartsTheSlideshowOnlyOnTheFirstResume() {
		// g_play 1 starts the slideshow when the gallery opens. After pause and resume exactly one
		// advance has happened.
		Intent play = new Intent().putExtra("p_id", "gallery1").putExtra("g_play", 1);
		ActivityController<FlingGalleryActivity> c = Robolectric.buildActivity(FlingGalleryActivity.class, play).setup();
		FlingGallery g = gallery(c.get());
		idle(1000);
		c.pause().resume();
		idle(2000);
		assertEquals(1, g.getCurrentPosition());
		click(c.get(), R.id.Play_Stop);
		// After a stop, a later resume does not start the slideshow again from the intent's play
		// request.
		c.pause().resume();
		idle(4000);
		assertEquals(1, g.getCurrentPosition());
	}

	@Test
	public void gridLeavesACellWithoutThumbnailEmpty() {
		ImageGrid grid = Robolectric.buildActivity(ImageGrid.class, new Intent().putExtra("p_id", "gallery2")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView view = (GridView) grid.findViewById(R.id.ImgGridView);
		ImageView cell = (ImageView) view.getAdapter().getView(0, null, view);
		assertNotNull(cell.getDrawable());
		// Cell 1 has no thumbnail, and reusing cell 0's view for it must clear the recycled image.
		assertNull(((ImageView) view.getAdapter().getView(1, cell, view)).getDrawable());
	}

	@Test
	public void galleryAndGridWithoutAnIdClose() {
		// A missing or empty id makes both screens finish while they are being created.
		assertTrue(Robolectric.buildActivity(FlingGalleryActivity.class, new Intent()).create().get().isFinishing());
		assertTrue(Robolectric.buildActivity(ImageGrid.class, new Intent().putExtra("p_id", "")).create().get().isFinishing());
	}
}

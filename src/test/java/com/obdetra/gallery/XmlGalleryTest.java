/*
 * Robolectric tests of the XML gallery screen opened for content id xmlgallery1, with a StubServer
 * serving stubs/server/www for the runs that need network content and stopServer closing it after
 * each test. Item images load asynchronously, so imageLoaded polls the main looper until the
 * item's TouchImage has a drawable, and settle drains queued tasks after each gesture. touch
 * builds single- or multi-pointer MotionEvents and sends them to the Hgallery, and values reads
 * the image matrix so drag and pinch results can be checked. Other tests cover an unreachable
 * server, an intent without an id, and a recycled item view.
 */
package com.obdetra.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obdetra.hiciel.R;
import com.obdetra.stub.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class XmlGalleryTest {
	private StubServer server;
	/**
	 * Shadow of the main looper, used to run the tasks that image loading and gestures post to it.
	 */
	private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

	@After
	public void stopServer() {
		if (server != null) server.stop();
	}

	private XmlGallery open(boolean withServer) throws Exception {
		// The server is created before the activity is built because setup already makes the
		// request; noServerShowsToastAndCloses shows what happens when it is absent.
		if (withServer) server = new StubServer(StubServer.PORT, new File("stubs/server/www"));
		Intent intent = new Intent().putExtra("p_id", "xmlgallery1");
		return Robolectric.buildActivity(XmlGallery.class, intent).setup().get();
	}

	private TouchImage imageLoaded(View item) throws Exception {
		TouchImage image = (TouchImage) item.findViewById(R.id.gallery_item_image);
		// Sleeps in real time so the loader can finish off the main thread, then idles the looper
		// so its posted result runs; at most 100 rounds of 50 ms, about 5 s. The assert fails if
		// no drawable arrived by then.
		for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
			Thread.sleep(50);
			looper.idle();
		}
		assertNotNull(image.getDrawable());
		return image;
	}

	private void settle() {
		// 200 steps of 10 ms, about 2 s in all, each running at most one queued task, so scrolling
		// or snap-back work started by a gesture can complete before the next check.
		for (int i = 0; i < 200; i++) {
			SystemClock.sleep(10);
			looper.runOneTask();
		}
	}

	private String text(View item, int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	private void touch(Hgallery gal, long down, long at, int action, float... xy) {
		// xy holds x,y pairs, one pair per pointer: (100, 100, 200, 100) gives n = 2, with the
		// pointers at (100,100) and (200,100).
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids equal their index, so the pointer index put into ACTION_POINTER_DOWN/UP
			// points at the intended finger.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// All events of one gesture share the same down time, and eventTime is down + at, so the
		// offsets set the speed that fling detection sees.
		gal.dispatchTouchEvent(MotionEvent.obtain(down, down + at, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private float[] values(TouchImage image) {
		float[] v = new float[9];
		image.getImageMatrix().getValues(v);
		return v;
	}

	@Test
	public void showsItemsWithImagesDragsPinchesAndFlings() throws Exception {
		XmlGallery activity = open(true);
		Hgallery gal = (Hgallery) activity.findViewById(R.id.xml_gallery);
		assertEquals(3, gal.getCount());
		View item = gal.getSelectedView();
		assertEquals("Red field", text(item, R.id.gallery_item_title));
		assertEquals("A red square at sunset", text(item, R.id.gallery_item_desc));
		TouchImage image = imageLoaded(item);
		assertEquals(200, image.getDrawable().getIntrinsicWidth());

		// The finger moves 40 right and 30 down, and the image's translation must equal that
		// offset, so the drag pans the image.
		long t = SystemClock.uptimeMillis();
		touch(gal, t, 0, MotionEvent.ACTION_DOWN, 50, 50);
		touch(gal, t, 20, MotionEvent.ACTION_MOVE, 90, 80);
		touch(gal, t, 40, MotionEvent.ACTION_UP, 90, 80);
		float[] v = values(image);
		assertEquals(40f, v[Matrix.MTRANS_X], 0.01f);
		assertEquals(30f, v[Matrix.MTRANS_Y], 0.01f);
		settle();

		t = SystemClock.uptimeMillis();
		touch(gal, t, 0, MotionEvent.ACTION_DOWN, 100, 100);
		// The second finger's index 1 goes above ACTION_POINTER_INDEX_SHIFT; the fingers start 100
		// px apart.
		touch(gal, t, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
		// The fingers move to 200 px apart, so the expected scale is 200 / 100 = 2.
		touch(gal, t, 20, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
		assertEquals(2f, values(image)[Matrix.MSCALE_X], 0.01f);
		touch(gal, t, 30, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 250, 100);
		touch(gal, t, 40, MotionEvent.ACTION_UP, 50, 100);
		settle();
		// The pinch zooms the image only; the gallery stays on the first item.
		assertEquals(0, gal.getSelectedItemPosition());

		t = SystemClock.uptimeMillis();
		// A 100 px leftward swipe in 50 ms moves the gallery to the next item.
		touch(gal, t, 0, MotionEvent.ACTION_DOWN, 200, 200);
		touch(gal, t, 20, MotionEvent.ACTION_MOVE, 150, 200);
		touch(gal, t, 40, MotionEvent.ACTION_MOVE, 100, 200);
		touch(gal, t, 50, MotionEvent.ACTION_UP, 100, 200);
		settle();
		assertEquals(1, gal.getSelectedItemPosition());
		item = gal.getSelectedView();
		assertEquals("Green hill", text(item, R.id.gallery_item_title));
		// The second item's own image, 120 px wide, has to load, not the first item's 200 px
		// image.
		assertEquals(120, imageLoaded(item).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void noServerShowsToastAndCloses() throws Exception {
		// Without the server the request during setup fails, which must show a toast and finish
		// the screen.
		XmlGallery activity = open(false);
		assertNotNull(ShadowToast.getLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutAnIdCloses() {
		// Without a p_id extra the screen finishes during setup.
		assertTrue(Robolectric.buildActivity(XmlGallery.class, new Intent()).setup().get().isFinishing());
	}

	@Test
	public void recycledViewDoesNotGetTheOldImage() throws Exception {
		XmlGallery activity = open(true);
		Hgallery gal = (Hgallery) activity.findViewById(R.id.xml_gallery);
		// Waits for the selected item's image so that later loads are the only pending work.
		imageLoaded(gal.getSelectedView());
		looper.idle();
		XmlGallery.ImageAdapter adapter = (XmlGallery.ImageAdapter) gal.getAdapter();
		// A fresh view for position 0 starts loading image 0.
		View item = adapter.getView(0, null, gal);
		// isIdle turns false once the load result has been posted to the main looper; waits at
		// most about 5 s.
		for (int i = 0; i < 100 && looper.isIdle(); i++) Thread.sleep(50);
		// The same view is rebound to position 2 while the result for position 0 is still queued.
		adapter.getView(2, item, gal);
		TouchImage image = (TouchImage) item.findViewById(R.id.gallery_item_image);
		// Rebinding clears the old drawable at once.
		assertNull(image.getDrawable());
		looper.idle();
		// Running the queued result for position 0 must not put that image on the rebound view.
		assertNull(image.getDrawable());
		assertEquals("Blue sea", text(item, R.id.gallery_item_title));
		// Only the position 2 image, 160 px wide, ends up on the view.
		assertEquals(160, imageLoaded(item).getDrawable().getIntrinsicWidth());
	}
}

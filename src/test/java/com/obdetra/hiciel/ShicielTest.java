/*
 * Checks that the splash screen starts nothing at once, then after five seconds of main-looper
 * time opens HiMenu with p_id "main".
 */
package com.obdetra.hiciel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShicielTest {

	@Test
	public void splashFadesThenOpensTheMainMenu() {
		ActivityController<Shiciel> controller = Robolectric.buildActivity(Shiciel.class).setup();
		Shiciel shiciel = controller.get();
		// Right after setup the splash has not started anything.
		assertNull(shadowOf(shiciel).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		Intent next = shadowOf(shiciel).getNextStartedActivity();
		assertEquals(HiMenu.class.getName(), next.getComponent().getClassName());
		assertEquals("main", next.getStringExtra("p_id"));
	}
}

/*
 * Robolectric test for the video player activity, plus helpers that VideoListTest shares. play()
 * sets the reported media length and captures the MediaPlayer the activity creates into a static
 * field. It then fires the surface-created callbacks a device would, after which the activity
 * prepares the video. The test checks the timers, play/pause, the ten-second skip buttons and
 * swipe gestures for seeking, volume and showing or hiding the control menu.
 */
package com.obdetra.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdetra.hiciel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	/**
	 * Set by the create listener in play(), and static so VideoListTest can inspect the player
	 * after play returns.
	 */
	static MediaPlayer player;

	/** The device's part: media of the given length, the player handed out, the surface created. */
	static VideoPlayer play(Intent intent, int duration) {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(duration, 0));
		// Reset first, so a player from an earlier run is never mistaken for this one.
		player = null;
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
		VideoPlayer a = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
		SurfaceView surface = a.findViewById(R.id.surface);
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			// The fake holder creates no surface itself, so each registered callback is called by
			// hand.
			c.surfaceCreated(surface.getHolder());
		}
		return a;
	}

	@Test
	public void surfacePreparesVideoThenPlaysWithControlsAndGestures() {
		VideoPlayer a = play(new Intent().putExtra("p_id", "video1"), 60000);
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player).getState());
		assertEquals("01:00", ((TextView) a.findViewById(R.id.remain_timer)).getText().toString());
		idle(0);
		// Preparing alone does not start playback; playback starts once the video size is
		// reported.
		assertFalse(player.isPlaying());
		a.onVideoSizeChanged(player, 176, 144);
		assertTrue(player.isPlaying());

		idle(2500);
		assertEquals("00:02", ((TextView) a.findViewById(R.id.timer)).getText().toString());
		// Seek bar progress is in milliseconds, so 2500 ms of play gives 2 after dividing by 1000.
		assertEquals(2, ((SeekBar) a.findViewById(R.id.cus_seekbar)).getProgress() / 1000);
		a.findViewById(R.id.Play_Stop).performClick();
		assertFalse(player.isPlaying());
		a.findViewById(R.id.Play_Stop).performClick();
		assertTrue(player.isPlaying());
		int at = player.getCurrentPosition();
		a.findViewById(R.id.NextPlay).performClick();
		// NextPlay skips 10000 ms forward and PrevPlay the same distance back; pos() drains the
		// looper first, so the seek has completed.
		assertEquals(at + 10000, pos());
		a.findViewById(R.id.PrevPlay).performClick();
		assertEquals(at, pos());

		// A horizontal swipe of 200 px to the right seeks forward 10 s, and the same swipe to the
		// left seeks back.
		swipe(a, 100, 400, 300, 400);
		assertEquals(at + 10000, pos());
		swipe(a, 300, 400, 100, 400);
		assertEquals(at, pos());
		AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// An upward swipe of 200 px raises the volume one step, and a downward swipe lowers it.
		swipe(a, 200, 500, 200, 300);
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		swipe(a, 200, 300, 200, 500);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		View menu = a.findViewById(R.id.layeredMenu);
		// A swipe with no movement acts as a tap and toggles the menu, first from visible to gone,
		// with 500 ms allowed for the change.
		swipe(a, 200, 400, 200, 400);
		idle(500);
		assertEquals(View.GONE, menu.getVisibility());
		swipe(a, 200, 400, 200, 400);
		idle(500);
		assertEquals(View.VISIBLE, menu.getVisibility());
	}

	static int pos() {
		idle(0);
		return player.getCurrentPosition();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void swipe(VideoPlayer a, float x1, float y1, float x2, float y2) {
		// All three events share one down time and are 10 ms apart, with the move at the midpoint
		// of the swipe.
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
	}
}

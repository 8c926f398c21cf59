/*
 * Robolectric tests for the song player activity, started with "p_id" and "PLAY_NUMBER". Every
 * test uses a shadow media player that reports a 2000 ms track and has phone-state permission
 * granted. Each test reads the activity's private MediaPlayer field by reflection to check
 * playback. The tests cover what is shown for a song, play/pause toggling, pausing during calls,
 * the once-a-second refresh, moving on when a track ends, prev/next at the list ends and release
 * on destroy.
 */
package com.obdetra.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdetra.hiciel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
	/**
	 * Kept so a test can drive later lifecycle steps such as pause, stop and destroy.
	 */
	private ActivityController<MusicPlayer> controller;
	private MusicPlayer player;
	/**
	 * Read from the field named "hiPlayer", so renaming that field in the activity breaks every
	 * test at open().
	 */
	private MediaPlayer media;

	@Before
	public void setUp() {
		// Every data source reports a 2000 ms duration, so remain_timer reads "00:02" and a track
		// completes after two simulated seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(2000, 0));
		// Granted before any activity is built; the call tests rely on the activity listening to
		// call state, and the destroy test checks that this listener is removed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	private void open(int n) {
		controller = Robolectric.buildActivity(MusicPlayer.class,
				new Intent().putExtra("p_id", "audio1").putExtra("PLAY_NUMBER", n)).setup();
		player = controller.get();
		media = ReflectionHelpers.getField(player, "hiPlayer");
	}

	private String text(int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	private int art() {
		// Samples the pixel at (240, 240), so the album art bitmap must be at least 241 pixels on
		// each side.
		return ((BitmapDrawable) ((ImageView) player.findViewById(R.id.album_art)).getDrawable()).getBitmap().getPixel(240, 240);
	}

	private int background(int id) {
		// Returns the resource id the background was inflated from, so button states are compared
		// by drawable id.
		return shadowOf(player.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private void click(int id) {
		player.findViewById(id).performClick();
	}

	/**
	 * Checks the state the player must settle in when prev or next is pressed at an end of the
	 * list: stopped, play icon shown, and the pressed button disabled with its greyed drawable.
	 */
	private void assertPaused(int end, int endDrawable) {
		assertFalse(media.isPlaying());
		assertEquals(R.drawable.playbutton, background(R.id.Play_Stop));
		assertFalse(player.findViewById(end).isEnabled());
		assertEquals(endDrawable, background(end));
	}

	@Test
	public void showsSongPlaysPausesFollowsCallsTimesAndMovesOnWhenDone() {
		open(0);
		assertEquals("Morning Tone", text(R.id.SongTitle));
		assertEquals("Sora", text(R.id.singer));
		assertEquals("First Light", text(R.id.album));
		assertEquals("00:02", text(R.id.remain_timer));
		assertEquals(0xFFF4A261, art());
		assertTrue(media.isPlaying());
		assertEquals(R.drawable.pausebutton, background(R.id.Play_Stop));

		click(R.id.Play_Stop);
		assertFalse(media.isPlaying());
		assertEquals(R.drawable.playbutton, background(R.id.Play_Stop));
		click(R.id.Play_Stop);
		assertTrue(media.isPlaying());
		assertEquals(R.drawable.pausebutton, background(R.id.Play_Stop));

		TelephonyManager phone = (TelephonyManager) player.getSystemService(TelephonyManager.class);
		// Ringing and off-hook both pause playback, and a return to idle resumes it; the last idle
		// leaves it playing for the timing checks below.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(media.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(media.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(media.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);

		// the refresh, posted at the start, runs after the first frame (15 ms here), then each second
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// By 1500 ms the refresh has run at 15 ms and 1015 ms, so the elapsed timer shows one
		// second and the seek bar holds 1015, the position at the last refresh.
		assertEquals("00:01", text(R.id.timer));
		assertEquals(1015, ((SeekBar) player.findViewById(R.id.cus_seekbar)).getProgress());
		// Another 600 ms reaches 2100 ms, past the 2000 ms end of song 0, so completion has moved
		// on to song 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("Noon Tone", text(R.id.SongTitle));
		// Song 1 starts at about 2000 ms and ends at about 4000 ms, so at 4200 ms the third song
		// plays; it has no album, and its art is the "git" drawable, sampled at (48, 48) of the
		// source bitmap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals("Evening Tone", text(R.id.SongTitle));
		assertEquals("Haneul", text(R.id.singer));
		assertEquals("", text(R.id.album));
		int git = BitmapFactory.decodeResource(player.getResources(), R.drawable.git).getPixel(48, 48);
		assertEquals(git, art());
		assertTrue(media.isPlaying());

		// At the last song, completion does not wrap around: the title stays, playback stops and
		// the player is left PREPARED, so play can start it again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertEquals("Evening Tone", text(R.id.SongTitle));
		assertFalse(media.isPlaying());
		assertEquals(State.PREPARED, shadowOf(media).getState());
		assertEquals(R.drawable.playbutton, background(R.id.Play_Stop));
	}

	@Test
	public void destroyedOtherThanByBackReleasesThePlayerTimerAndCallListener() {
		open(0);
		// EMULATE makes calls in an invalid state behave as on a device instead of throwing, so
		// the idle after destroy checks that a refresh still pending does not crash on the
		// released player.
		shadowOf(media).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		controller.pause().stop().destroy();
		// END is the state a MediaPlayer reaches after release().
		assertEquals(State.END, shadowOf(media).getState());
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(player.getSystemService(TelephonyManager.class)).getEventFlags());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	@Test
	public void prevAndNextMoveAndPauseGreyedAtTheEnds() {
		// Index 2 is the last of the three songs, so next cannot move from it.
		open(2);
		click(R.id.NextPlay);
		assertEquals("Evening Tone", text(R.id.SongTitle));
		assertPaused(R.id.NextPlay, R.drawable.bt_right_off);

		// Two prevs reach index 0 while playing, and next is re-enabled with its normal drawable.
		click(R.id.PrevPlay);
		click(R.id.PrevPlay);
		assertEquals("Morning Tone", text(R.id.SongTitle));
		assertTrue(media.isPlaying());
		assertTrue(player.findViewById(R.id.NextPlay).isEnabled());
		assertEquals(R.drawable.fwbutton, background(R.id.NextPlay));

		// Prev at index 0 stays on the first song and pauses instead of moving.
		click(R.id.PrevPlay);
		assertEquals("Morning Tone", text(R.id.SongTitle));
		assertPaused(R.id.PrevPlay, R.drawable.bt_left_off);

		// Next from the first song plays song 1, whose art also falls back to the "git" drawable.
		click(R.id.NextPlay);
		assertEquals("Noon Tone", text(R.id.SongTitle));
		assertEquals(BitmapFactory.decodeResource(player.getResources(), R.drawable.git).getPixel(48, 48), art());
		assertTrue(media.isPlaying());
		assertTrue(player.findViewById(R.id.PrevPlay).isEnabled());
		assertEquals(R.drawable.rwbutton, background(R.id.PrevPlay));
	}
}

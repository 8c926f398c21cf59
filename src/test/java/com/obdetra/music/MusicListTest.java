/*
 * Robolectric tests for the song list activity. Each test builds the activity with a "p_id" extra,
 * reads rows straight from its list adapter and checks the intent it starts for the player. With
 * three songs, the list stays open and a tap passes the tapped position. With one song, the
 * activity starts the player at position 0 at once and finishes itself.
 */
package com.obdetra.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdetra.hiciel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicListTest {

	/**
	 * setup() runs create, start and resume, so the adapter is filled before the caller reads it.
	 */
	private MusicList open(String id) {
		return Robolectric.buildActivity(MusicList.class, new Intent().putExtra("p_id", id)).setup().get();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Samples the pixel at (32, 32) of the row's cover bitmap, so the cover must be a
	 * BitmapDrawable at least 33 pixels on each side or the cast or getPixel fails.
	 */
	private static int cover(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.row_album_art)).getDrawable()).getBitmap().getPixel(32, 32);
	}

	@Test
	public void rowsShowArtistTitleAlbumAndCoverAndATapOpensThePlayerAtThatSong() {
		MusicList list = open("audio1");
		ListView lv = list.getListView();
		assertEquals(3, lv.getAdapter().getCount());
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("Sora - Morning Tone", text(first, R.id.row_artist));
		assertEquals("First Light", text(first, R.id.row_title));
		assertEquals(0xFFF4A261, cover(first));
		View last = lv.getAdapter().getView(2, null, lv);
		assertEquals("Haneul - Evening Tone", text(last, R.id.row_artist));
		// row_title holds the album, which the player test shows as "First Light" for the first
		// song and as empty for the third.
		assertEquals("", text(last, R.id.row_title));
		assertEquals(0xFF264653, cover(last));

		// Clicking position 2 must give PLAY_NUMBER 2, so a list index maps directly to a song
		// index with no header offset.
		shadowOf(lv).performItemClick(2);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(MusicPlayer.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("PLAY_NUMBER", -1));
		assertEquals("audio1", next.getStringExtra("p_id"));
		// The list stays open behind the player when it holds more than one song.
		assertFalse(list.isFinishing());
	}

	@Test
	public void oneSongListOpensThePlayerAndCloses() {
		MusicList list = open("audio2");
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(MusicPlayer.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("PLAY_NUMBER", -1));
		assertEquals("audio2", next.getStringExtra("p_id"));
		assertTrue(list.isFinishing());
	}
}

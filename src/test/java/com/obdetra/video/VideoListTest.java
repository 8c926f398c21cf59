/*
 * Robolectric tests for the video list activity with p_id "video1". Before each test, the two
 * movie files are copied from the app assets into a device-like source folder and a stub
 * MediaStore provider is registered. Each test fills the provider's static cursor, and a shadow
 * scanner reports each path from another thread. The tests check that the activity copies the
 * movies into external storage, lists only the scanned rows in its own folder, and starts the
 * video player with the right path on a tap or when there is a single match.
 */
package com.obdetra.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.obdetra.hiciel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoListTest.Scanner.class)
public class VideoListTest {
	static final String[] NAMES = {"video1.mp4", "video2.mp4"};
	/**
	 * Static so the provider, which Robolectric creates, returns whatever rows the current test
	 * set.
	 */
	static MatrixCursor rows;
	final String pkg = RuntimeEnvironment.getApplication().getPackageName();
	/**
	 * Device-side copy of the bundled movies, which the activity reads from.
	 */
	final File source = new File("/data/data/" + pkg + "/asset/movie/video1");
	/**
	 * The external folder under hiCiel/video where the activity copies and lists movies; it is
	 * built per test because it needs the external storage path.
	 */
	String folder;

	/** The device's MediaStore: the rows its media scan found. */
	public static class Media extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Returns the same cursor for every query, ignoring projection and selection, so any
		 * filtering shown in the list is the activity's own.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** The device's media scanner: reports each path scanned, from its own thread. */
	@Implements(MediaScannerConnection.class)
	public static class Scanner {
		@Implementation
		protected static void scanFile(Context c, String[] paths, String[] types,
				MediaScannerConnection.OnScanCompletedListener done) throws InterruptedException {
			// Callbacks come from a worker thread, as on a device, and join makes scanFile return
			// only after every path is reported, so a later looper idle sees all posted results.
			Thread t = new Thread(() -> { for (String p : paths) done.onScanCompleted(p, null); });
			t.start();
			t.join();
		}
	}

	@Before
	public void deviceFiles() throws Exception {
		source.mkdirs();
		for (String name : NAMES) {
			try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("movie/video1/" + name)) {
				Files.write(new File(source, name).toPath(), in.readAllBytes());
			}
		}
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		folder = Environment.getExternalStorageDirectory().getPath() + "/hiCiel/video/" + pkg + "/video1";
	}

	@After
	public void removeDeviceFiles() {
		for (String name : NAMES) {
			new File(source, name).delete();
		}
		source.delete();
		// Also removes the empty asset folder above the source folder; the package folder stays.
		source.getParentFile().delete();
	}

	/**
	 * Each path becomes a row with a 1-based id, its file name and a size of 4000. The activity is
	 * then built and the looper drained, so results posted from the scan callbacks are applied.
	 */
	VideoList scan(String... paths) {
		rows = new MatrixCursor(new String[] {"_id", "_data", "_display_name", "_size"});
		for (int i = 0; i < paths.length; i++) {
			rows.addRow(new Object[] {i + 1, paths[i], new File(paths[i]).getName(), 4000});
		}
		VideoList a = Robolectric.buildActivity(VideoList.class, new Intent().putExtra("p_id", "video1")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void copiesMoviesListsScannedOnesAndTapPlaysOne() throws Exception {
		// Of the three rows, one lies outside the folder, so the list must show two.
		VideoList a = scan(folder + "/video1.mp4", "/sdcard/other/clip.mp4", folder + "/video2.mp4");
		for (String name : NAMES) {
			assertArrayEquals(Files.readAllBytes(new File(source, name).toPath()),
					Files.readAllBytes(new File(folder, name).toPath()));
		}
		// The media scan is requested without any broadcast intent.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		assertEquals(2, a.getListAdapter().getCount());
		TextView title = a.getListAdapter().getView(1, null, a.getListView()).findViewById(R.id.row_artist);
		// The file name is shown with a leading space.
		assertEquals(" video2.mp4", title.getText().toString());

		shadowOf(a.getListView()).performItemClick(1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoPlayer.class.getName(), next.getComponent().getClassName());
		// Runs the started intent through the player helper with a 1000 ms video and checks that
		// the player was given video2's path and prepared.
		VideoPlayerTest.play(next, 1000);
		assertEquals(DataSource.toDataSource(folder + "/video2.mp4"), shadowOf(VideoPlayerTest.player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(VideoPlayerTest.player).getState());
	}

	@Test
	public void oneVideoFoundPlaysAtOnce() {
		// Only one of the two rows is in the folder, so the player starts at once with its path
		// and the list finishes.
		VideoList a = scan("/sdcard/other/clip.mp4", folder + "/video1.mp4");
		assertEquals(folder + "/video1.mp4", shadowOf(a).getNextStartedActivity().getStringExtra("VIDEO_PATH"));
		assertTrue(a.isFinishing());
	}
}

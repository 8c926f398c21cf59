/*
 * Robolectric tests of EpubReader with the asset books epub1 (three chapters, where chapter 2 has
 * an anchored TOC child) and epub2 (which fails to unzip), plus tests of the ZipUtils methods the
 * reader relies on. The helpers read the file name of the WebView's last loaded URL, send a
 * three-event swipe to the WebView, pick options by title through a RoboMenu, and click a flat
 * position in the latest TOC dialog.
 */
package com.obdetra.epubReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.obdetra.comm.ZipUtils;
import com.obdetra.hiciel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EpubReaderTest {

	private ActivityController<EpubReader> open(String id) {
		return Robolectric.buildActivity(EpubReader.class, new Intent().putExtra("p_id", id)).setup();
	}

	private String page(EpubReader r) {
		WebView w = (WebView) ((ViewGroup) r.findViewById(R.id.epub_layer)).getChildAt(0);
		// The part after the last "/" keeps any anchor, for example "ch2.xhtml#notes".
		String url = shadowOf(w).getLastLoadedUrl();
		return url.substring(url.lastIndexOf('/') + 1);
	}

	private void swipe(EpubReader r, float from, float to) {
		WebView w = (WebView) ((ViewGroup) r.findViewById(R.id.epub_layer)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// The swipe takes 40 ms with no vertical movement, and a 300 px run clears the reader's
		// 100 px threshold.
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 200, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 200, 0));
	}

	private void menu(EpubReader r, String title) {
		RoboMenu m = new RoboMenu(r);
		// onCreateOptionsMenu fills the RoboMenu so that items can be found by their titles.
		r.onCreateOptionsMenu(m);
		r.onOptionsItemSelected(m.findMenuItem(title));
	}

	private void toc(EpubReader r, int flatPosition) {
		menu(r, "TOC");
		ExpandableListView list = (ExpandableListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		list.performItemClick(null, flatPosition, 0);
	}

	@Test
	public void opensAtChapterOneSwipesTocAndHome() {
		EpubReader r = open("epub1").get();
		assertEquals("ch1.xhtml", page(r));
		swipe(r, 400, 100);
		assertEquals("ch2.xhtml", page(r));
		swipe(r, 400, 100);
		// The second swipe is at the last chapter and leaves ch3 in place.
		swipe(r, 400, 100);
		assertEquals("ch3.xhtml", page(r));
		swipe(r, 100, 400);
		assertEquals("ch2.xhtml", page(r));

		// groups and children expanded: 0 Chapter 1, 1 Chapter 2, 2 its child, 3 Chapter 3
		toc(r, 3);
		assertEquals("ch3.xhtml", page(r));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Flat position 0 is the first group, whose LINK has no anchor.
		toc(r, 0);
		assertEquals("ch1.xhtml", page(r));

		menu(r, "Home");
		// Home only finishes the reader.
		assertTrue(r.isFinishing());
	}

	@Test
	public void tocChildWithAnchorOpensItsChapterAtTheAnchor() {
		EpubReader r = open("epub1").get();
		toc(r, 2);
		assertEquals("ch2.xhtml#notes", page(r));
	}

	@Test
	public void badFileToastsAndCloses() {
		// epub2 cannot be unzipped, so onCreate toasts and finishes.
		EpubReader r = open("epub2").get();
		assertEquals("잘못된 파일입니다", ShadowToast.getTextOfLatestToast());
		assertTrue(r.isFinishing());
	}

	@Test
	public void chosenBookmarkFromTheFileBringsTheReaderThere() {
		ActivityController<EpubReader> reader = open("epub1");
		EpubReader r = reader.get();
		swipe(r, 400, 100);
		menu(r, "Bookmarks");
		// The Bookmarks item must start Bookmark, carrying the chapter 2 extras.
		Intent toBookmark = shadowOf(r).getNextStartedActivity();
		assertEquals(Bookmark.class.getName(), toBookmark.getComponent().getClassName());

		Bookmark first = Robolectric.buildActivity(Bookmark.class, toBookmark).setup().get();
		((ViewGroup) first.findViewById(1)).getChildAt(0).performClick();
		assertEquals(1, first.getListAdapter().getCount());
		first.finish();

		swipe(r, 400, 100);
		assertEquals("ch3.xhtml", page(r));
		// The reader is paused while the Bookmark screen runs, as it would be on a device.
		reader.pause();
		// A second Bookmark built from the same intent still lists one entry, so the entry was
		// read back from the bookmark file.
		Bookmark again = Robolectric.buildActivity(Bookmark.class, toBookmark).setup().get();
		assertEquals(1, again.getListAdapter().getCount());
		again.getListView().performItemClick(null, 0, 0);
		assertTrue(again.isFinishing());

		// Resuming reads the chosen chapter from preferences and removes the key, even though the
		// reader had moved on to ch3.
		reader.resume();
		assertEquals("ch2.xhtml", page(r));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(r).contains("gotoPos"));
	}

	private final ZipUtils zip = new ZipUtils();
	private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

	@Test
	public void cutArchiveIsReportedAsFailure() throws Exception {
		byte[] book = RuntimeEnvironment.getApplication().getAssets().open("text/epub1/book.epub").readAllBytes();
		// Both unzip overloads must return "" for an archive cut short.
		byte[] cut = Arrays.copyOf(book, book.length * 3 / 4); // ends inside ch3.xhtml
		assertEquals("", zip.unzip(dir + "/", "cut", "book.epub", new ByteArrayInputStream(cut)));
		assertEquals("", zip.unzip(new ByteArrayInputStream(cut), dir + "/cut2"));
	}

	@Test
	public void streamUnzipWritesDotlessFilesAndDottedFoldersContents() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream z = new ZipOutputStream(bytes);
		// One dotless file, one folder with a dot in its name, and a file inside it. Each file's
		// content is its own name, so getSource can confirm what was written.
		for (String name : new String[] {"mimetype", "OEBPS.d/", "OEBPS.d/ch1.xhtml"}) {
			z.putNextEntry(new ZipEntry(name));
			if (!name.endsWith("/")) z.write(name.getBytes());
		}
		z.close();
		File out = new File(dir, "book");
		// The stream overload returns the target path with a trailing "/".
		assertEquals(out + "/", zip.unzip(new ByteArrayInputStream(bytes.toByteArray()), out.getPath()));
		assertEquals("mimetype", zip.getSource(out + "/mimetype"));
		assertEquals("OEBPS.d/ch1.xhtml", zip.getSource(out + "/OEBPS.d/ch1.xhtml"));
	}

	@Test
	public void templateAndSourceKeepACharacterSplitAcrossChunks() throws Exception {
		// The first Korean character's three UTF-8 bytes sit at offsets 4095 to 4097, across the
		// 4096-byte mark, so both readers must decode it in one piece.
		String text = "a".repeat(4095) + "한글";
		byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
		assertEquals(text, zip.getTemplate(new ByteArrayInputStream(utf8)));
		File f = new File(dir, "text.txt");
		Files.write(f.toPath(), utf8);
		assertEquals(text, zip.getSource(f.getPath()));
	}
}

/*
 * Robolectric tests for the feed list activity and the two feed parsers behind it. For each test,
 * a StubServer serves files under stubs/server/www on StubServer.PORT and is then stopped, so feed
 * and image URLs resolve locally. The first test reaches the activity through the main-menu helper
 * in RssReaderTest. It then checks a header row, three item rows whose images load asynchronously,
 * and a footer. The last test parses a temporary feed file directly with both parsers.
 */
package com.obdetra.rssReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdetra.comm.XmlParser2;
import com.obdetra.comm.XmlParser3;
import com.obdetra.element.RssInfoElement;
import com.obdetra.hiciel.R;
import com.obdetra.stub.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RssMenuTest {
	/**
	 * Created before and stopped after each test, so the port is free for the next one.
	 */
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer(StubServer.PORT, new File("stubs/server/www"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static int imageWidth(ImageView view) {
		// A missing drawable counts as width 0, so the same helper checks both loaded and absent
		// images.
		return view.getDrawable() == null ? 0 : ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void rowsShowTheFeedBetweenHeaderAndFooterAndATapOpensTheLink() throws Exception {
		Intent intent = RssReaderTest.openFromMainMenu("rss2");
		assertEquals(RssMenu.class.getName(), intent.getComponent().getClassName());
		RssMenu menu = Robolectric.buildActivity(RssMenu.class, intent).setup().get();
		ListView list = menu.getListView();
		// Five rows: the header at 0, items at 1 to 3 and the footer at 4.
		assertEquals(5, list.getCount());
		assertEquals("Latest stories", ((TextView) list.getChildAt(0).findViewById(R.id.htxt)).getText().toString());
		ImageView footer = list.getChildAt(4).findViewById(R.id.fimg);
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals(200, imageWidth(footer));

		String[] titles = {"Red story", "Blue story", "Green story"};
		int[] widths = {6, 8, 10};
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i + 1);
			TextView label = row.findViewById(R.id.rss_txtA);
			ImageView icon = row.findViewById(R.id.rss_imgA);
			// Item icons arrive asynchronously. The loop sleeps in real time so the download can
			// finish, then drains the main looper so the posted update lands. It gives up after
			// 100 tries, about five seconds, and leaves the width assertion to fail.
			for (int t = 0; t < 100 && icon.getDrawable() == null; t++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(titles[i], label.getText().toString());
			assertEquals(widths[i], imageWidth(icon));
			assertEquals(Color.parseColor("#BF360C"), label.getCurrentTextColor());
			assertEquals(Gravity.RIGHT, label.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
			assertEquals(Color.parseColor("#FFF3E0"), ((ColorDrawable) row.getBackground()).getColor());
		}

		// Clicks on the header and footer must start nothing; only item rows map to links, and row
		// 2 is the second item.
		list.performItemClick(list.getChildAt(0), 0, 0);
		list.performItemClick(list.getChildAt(4), 4, 0);
		assertNull(shadowOf(menu).getNextStartedActivity());
		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent view = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:18080/rss/item2.gif", view.getDataString());
	}

	@Test
	public void aMissingHeaderImageLeavesTheHeaderEmpty() {
		RssMenu menu = Robolectric.buildActivity(RssMenu.class, new Intent().putExtra("p_id", "rss3")).setup().get();
		ListView list = menu.getListView();
		assertEquals(4, list.getCount());
		// With no header image, the header row is still present and its image is empty.
		assertEquals(0, imageWidth(list.getChildAt(0).findViewById(R.id.himg)));
	}

	@Test
	public void itemImageIsTheFirstSrcValueOutsideScriptsAndAnItemWithoutOneKeepsTheList() throws Exception {
		// The four descriptions are: an image after text, two images, no image, and a fake image
		// inside a script followed by a real one.
		String[] des = {"photo.gif: <img src=\"http://h/p.gif\" />", "<img src=\"http://h/a.jpg\" /><img src=\"http://h/b.gif\" />",
				"No image.", "<script>\nvar s = '<img src=\"http://h/ad.gif\">';\n</script><img src=\"http://h/c.png\" />"};
		StringBuilder xml = new StringBuilder("<rss><channel>");
		for (String d : des)
			xml.append("<item><title>t</title><link>l</link><description><![CDATA[" + d + "]]></description></item>");
		File feed = File.createTempFile("feed", ".xml");
		feed.deleteOnExit();
		Files.write(feed.toPath(), xml.append("</channel></rss>").toString().getBytes("UTF-8"));

		// XmlParser3 takes gif, jpg or png; XmlParser2 takes gif only
		String[] three = {"http://h/p.gif", "http://h/a.jpg", "", "http://h/c.png"};
		// Each parser uses the first src outside a script, and when its extension is not accepted
		// the image is empty; the parser does not search further, as item 2 shows for XmlParser2
		// skipping b.gif.
		String[] two = {"http://h/p.gif", "", "", ""};
		// XmlParser3 takes a URI string, while XmlParser2 takes a plain path plus a flag.
		List<RssInfoElement> items3 = new XmlParser3(feed.toURI().toString(), RuntimeEnvironment.getApplication()).getRssItemInfo();
		List<RssInfoElement> items2 = new XmlParser2(feed.getPath(), true, RuntimeEnvironment.getApplication()).getRssItemInfo();
		// The item without an image is still returned, so a missing image does not drop an item.
		assertEquals(4, items3.size());
		assertEquals(4, items2.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(three[i], items3.get(i).getRssImg());
			assertEquals(two[i], items2.get(i).getRssImg());
		}
	}
}

/*
 * Reads an RSS feed from a URL and turns each item into an RssInfoElement holding title, link,
 * description and an image URL taken from the description. The constructor opens the stream and
 * the parser, and getRssItemInfo walks the parse events once, calling getImgSrcReplace for the
 * image.
 */
package com.obdetra.comm;

import android.content.Context;

import com.obdetra.element.RssInfoElement;

import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParser3 {

	private XmlPullParserFactory parserCreator;
	private XmlPullParser parser;
	private CommMethod commMethod;
	
	public XmlParser3(String pURL, Context context) {
		commMethod = new CommMethod(context);
		// If the URL or stream fails, parser stays null; getRssItemInfo then throws inside its try
		// block and returns an empty list.
		try {
			URL url = new URL(pURL);

			parserCreator = XmlPullParserFactory.newInstance();
			parser = parserCreator.newPullParser();
			parser.setInput(url.openStream(), null);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public ArrayList<RssInfoElement> getRssItemInfo() {
		ArrayList<RssInfoElement> listReturn = new ArrayList<RssInfoElement>();

		try {

			int parserEvent = parser.getEventType();

			String sTitle = "";
			String sLink = "";
			String sDescription = "";
			String sSrc = "";

			// These flags record which element the parser is inside; text counts only while
			// itemRoot is set, so the channel's own title and link are skipped.
			boolean itemTitle = false;
			boolean itemLink = false;
			boolean itemDescription = false;
			boolean itemRoot = false;

			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_DOCUMENT:

					break;

				case XmlPullParser.START_TAG:

					if ("title".compareTo(parser.getName()) == 0)
						itemTitle = true;

					else if ("link".compareTo(parser.getName()) == 0)
						itemLink = true;
					else if ("description".compareTo(parser.getName()) == 0)
						itemDescription = true;
					else if ("item".compareTo(parser.getName()) == 0)
						itemRoot = true;
					break;

				case XmlPullParser.END_TAG:
					if ("title".compareTo(parser.getName()) == 0)
						itemTitle = false;
					else if ("link".compareTo(parser.getName()) == 0)
						itemLink = false;
					else if ("description".compareTo(parser.getName()) == 0)
						itemDescription = false;
					else if ("item".compareTo(parser.getName()) == 0) {
						itemRoot = false;
						listReturn.add(new RssInfoElement(sTitle, sLink,
								sDescription, sSrc));
						// Resets the fields so an item missing a tag does not inherit the previous
						// item's value.
						sTitle = sLink = sDescription = sSrc = "";
					}
					break;

				case XmlPullParser.TEXT:
					if (itemRoot) {
						if (itemTitle)
							sTitle = parser.getText();

						else if (itemLink)
							sLink = parser.getText();

						else if (itemDescription) {
							sDescription = parser.getText();

							// Only the last description TEXT event sets sSrc.
							sSrc = getImgSrcReplace(sDescription);
						}

					}
					break;

				}

				parserEvent = parser.next();
			}
		} catch (Exception e) {
			// Items completed before a parse error stay in the returned list.
			e.printStackTrace();
		}

		return listReturn;

	}

	// Pulls the image URL out of the description's src=" attribute (gif, then jpg, then png).
	public String getImgSrcReplace(String des) {
		des = commMethod.getRemoveScript(des);
		String str = "";
		String srcRoot = "src=";
		String srcEts = ".gif";
		String srcEts2 = ".jpg";
		String srcEts3 = ".png";

		// Only the first tag with src= is searched, from src= to the tag's end; gif wins over jpg
		// over png there.
		int nSrc = des.indexOf(srcRoot);
		// When nSrc is -1 this searches from the start, but the result is then unused because no
		// substring is taken.
		int nEnd = des.indexOf(">", nSrc);
		if (nSrc != -1)
			des = des.substring(nSrc, nEnd == -1 ? des.length() : nEnd);
		// The +5 skips src=" and the +4 keeps the extension; for src="a.gif" the slice is (5,10),
		// which gives a.gif.
		if (des.indexOf("src=") != -1 && des.indexOf(srcEts) != -1)

			str = des.substring(des.indexOf(srcRoot) + 5,
					des.indexOf(srcEts) + 4);
		else if (des.indexOf("src=") != -1 && des.indexOf(srcEts2) != -1)

			str = des.substring(des.indexOf(srcRoot) + 5,
					des.indexOf(srcEts2) + 4);
		else if (des.indexOf("src=") != -1 && des.indexOf(srcEts3) != -1)

			str = des.substring(des.indexOf(srcRoot) + 5,
					des.indexOf(srcEts3) + 4);
		else
			str = "";

		return str;
	}

}

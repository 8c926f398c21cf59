/*
 * Loads one XML document into a DOM tree, from the app's assets, a local file or an HTTP URL, and
 * reads app-specific elements out of it. Every reader below walks the shared root element mRoot,
 * so a constructor or getConnection must have parsed successfully first; constructor failures are
 * only printed, leaving mRoot null. Many readers look under the first activity element and its res
 * children and turn their text or attributes into arrays, lists or element objects. The class also
 * reads asset text and XOR-decodes assets into files, which needs the asset manager that only the
 * AssetManager constructors set.
 */
package com.obdetra.comm;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.obdetra.element.MenuElement;
import com.obdetra.element.MusicElement;
import com.obdetra.element.RssInfoElement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML 파싱을하는 함수 모음 클래스
 */
public class XmlParser2 {
	
	/**
	 * Set only by the two AssetManager constructors; getTemplate, getString, getHTML and the asset
	 * decode overloads read through it.
	 */
	private AssetManager asset;
	/**
	 * Shared by the asset and file constructors; the URL paths build their own factory instead.
	 */
	private DocumentBuilderFactory mFactory = DocumentBuilderFactory.newInstance();
	private DocumentBuilder mBuilder;
	private Document mDom;
	/**
	 * Root element read by every getter; replaced whenever getConnection parses a new response.
	 */
	private Element mRoot;
	/**
	 * Used only by getImgSrcReplace; each constructor and getConnection make a fresh one from the
	 * given context.
	 */
	private CommMethod commMethod;

	/**
	 * 프로그램의 config 파일을 읽을 때 사용되는 생성자.
	 */
	public XmlParser2(AssetManager assets, Context context) {
		// Always parses xml/app.xml from the assets; on any failure the exception is printed and
		// mRoot stays unset.
		commMethod = new CommMethod(context);
		asset = assets;
		try {
			mBuilder = mFactory.newDocumentBuilder();
			mDom = mBuilder.parse(asset.open("xml/app.xml"));
			mRoot = mDom.getDocumentElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Template의 info 파일을 읽을 때 사용되는 생성자.
	 */
	public XmlParser2(AssetManager assets, String sActivity, Context context) {
		commMethod = new CommMethod(context);
		asset = assets;
		try {
			mBuilder = mFactory.newDocumentBuilder();
			// sActivity is used as a bare file name under xml/, so "main" reads xml/main.xml.
			mDom = mBuilder.parse(asset.open("xml/" + sActivity + ".xml"));
			mRoot = mDom.getDocumentElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * URL로 접속하여 XML 문서를 읽어오는 생성자
	 */
	public XmlParser2(String sUri, Context context) {
		commMethod = new CommMethod(context);
		try {
			// 데이터가 조직된 Document 문서를 파싱하기 위해 Document 객체를 생성한다.
			// DocumentBuilderFactory는 Document 문서를 파싱하기 위한 객체를 생성하는 부분이다.
			URL uri = new URL(sUri);
			// Unlike getConnection, the response code is not checked here; any exception while
			// reading or parsing is only printed and leaves mRoot unset.
			HttpURLConnection httpCon = (HttpURLConnection) uri.openConnection();
			InputStream input = httpCon.getInputStream();

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// Entity references stay as nodes instead of being replaced by their expanded text.
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(input);
			// Only the root is kept; this path leaves mBuilder and mDom unset.
			mRoot = dom.getDocumentElement();
			input.close();
			httpCon.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Content Xml을 읽을 때 사용되는 생성자. bln 의 값은 의미없이 Overloading 하기 위한 값.
	 */
	public XmlParser2(String sFile, boolean blnType, Context context) {
		commMethod = new CommMethod(context);
		try {
			mBuilder = mFactory.newDocumentBuilder();
			// sFile is a file system path, not an asset path.
			mDom = mBuilder.parse(new File(sFile));
			mRoot = mDom.getDocumentElement();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads mRoot from a URL and returns true only after an HTTP 200 response was fully parsed.
	 * Any other status keeps the previous mRoot and returns false, and an exception also returns
	 * false because blnReturn becomes true only as the last step of the success path.
	 */
	public boolean getConnection(String sUri, Context context) {
		boolean blnReturn = false;
		commMethod = new CommMethod(context);
		try {
			// 데이터가 조직된 Document 문서를 파싱하기 위해 Document 객체를 생성한다.
			// DocumentBuilderFactory는 Document 문서를 파싱하기 위한 객체를 생성하는 부분이다.
			URL uri = new URL(sUri);
			HttpURLConnection httpCon = (HttpURLConnection) uri.openConnection();
			if (httpCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream input = httpCon.getInputStream();

				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document dom = builder.parse(input);
				mRoot = dom.getDocumentElement();
				input.close();
				httpCon.disconnect();
				blnReturn = true;
			} else {
				blnReturn = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return blnReturn;
	}

	/**
	 * epub 파일의 목차를 보여주기 위해서 ArrayList 자료에 태그와 속성을 저장하는 함수
	 */
	public boolean getTocList(ArrayList<Map<String, String>> arrGroup,
			ArrayList<List<Map<String, String>>> arrChild) {
		// Only the first navMap is read; each of its direct navPoint children becomes one group
		// and that navPoint's direct navPoint children become its entries. A missing navMap, label
		// text or content src throws.
		NodeList items = mRoot.getElementsByTagName("navMap");
		Element navMap = (Element) items.item(0);
		NodeList navPoints = navMap.getChildNodes();

		// Numbers every group label and every fragment-less child link in document order. Trace: a
		// group label gets "1" and the counter becomes 2; a child pointing to "c1.html#s2" gets
		// "1#s2" without advancing; a following child "c2.html" gets "2" and the counter becomes
		// 3.
		int nNavCnt = 1;
		for (int i = 0; i < navPoints.getLength(); i++) {
			Node navPoint = navPoints.item(i);
			String sID = navPoint.getNodeName();

			if (sID.equals("navPoint")) {
				NodeList subTags = ((Element) navPoint).getChildNodes();
				Map<String, String> curGroupMap = new HashMap<String, String>();
				List<Map<String, String>> children = new ArrayList<Map<String, String>>();
				for (int j = 0; j < subTags.getLength(); j++) {
					Node item = subTags.item(j);
					// A group's number is taken when its navLabel is met, so a navLabel placed
					// after its children would be numbered after them.
					if (item.getNodeName().equals("navLabel")) {
						curGroupMap
								.put("TEXT",
										((Element) item)
												.getElementsByTagName("text")
												.item(0).getFirstChild()
												.getNodeValue());
						curGroupMap.put("LINK", nNavCnt + "");
						nNavCnt++;
					}
					if (item.getNodeName().equals("navPoint")) {
						Map<String, String> curChildMap = new HashMap<String, String>();
						// getElementsByTagName searches all descendants, so the first navLabel and
						// content in document order are used; deeper navPoints get no entry of
						// their own.
						Element navLabel = (Element) ((Element) item)
								.getElementsByTagName("navLabel").item(0);
						curChildMap.put("TEXT", navLabel
								.getElementsByTagName("text").item(0)
								.getFirstChild().getNodeValue());
						String sTempLink = ((Element) item)
								.getElementsByTagName("content").item(0)
								.getAttributes().getNamedItem("src")
								.getNodeValue();
						// A '#' at index 0 counts as no fragment. A fragment link reuses the
						// number last handed out, so it points into the page just numbered.
						if (sTempLink.lastIndexOf("#") > 0) {
							sTempLink = (nNavCnt - 1) + "#"
									+ sTempLink.substring(sTempLink
											.lastIndexOf("#") + 1);
						} else {
							sTempLink = nNavCnt + "";
							nNavCnt++;
						}
						curChildMap.put("LINK", sTempLink);
						children.add(curChildMap);
					}
				}
				arrGroup.add(curGroupMap);
				arrChild.add(children);
			}
		}

		return true;
	}

	/**
	 * Looks up the first element named sNode anywhere below the root; a missing element or
	 * attribute yields "" because the exception is swallowed.
	 */
	public String getChildAttr(String sNode, String sAttr) {
		NodeList elementsByTagName = mRoot.getElementsByTagName(sNode);
		String sReturn = "";
		try {
			sReturn = elementsByTagName.item(0).getAttributes()
					.getNamedItem(sAttr).getNodeValue();
		} catch (Exception e) {

		}
		return sReturn;
	}

	public String[] getResText() {
		// Only the first activity is read; each res needs a text child, and the array keeps
		// document order.
		NodeList child = ((Element) mRoot.getElementsByTagName("activity")
				.item(0)).getElementsByTagName("res");
		String[] arrReturn = new String[child.getLength()];
		for (int i = 0; i < child.getLength(); i++) {
			Node res = child.item(i);
			arrReturn[i] = res.getFirstChild().getNodeValue();
		}
		return arrReturn;
	}

	public void getImageList(ArrayList<String[]> arrReturn) {
		// Every item element in the whole document is read, at any depth.
		NodeList items = mRoot.getElementsByTagName("item");
		int nLength = items.getLength();
		if (items != null && nLength > 0) {
			for (int i = 0; i < nLength; i++) {
				Element item = (Element) items.item(i);
				String[] arrItem = new String[3];
				// Title
				if (item.getElementsByTagName("title").item(0).getFirstChild() != null) {
					arrItem[0] = item.getElementsByTagName("title").item(0)
							.getFirstChild().getNodeValue();
				} else {
					arrItem[0] = "";
				}
				// image
				arrItem[1] = item.getElementsByTagName("image").item(0)
						.getFirstChild().getNodeValue();
				// text
				if (item.getElementsByTagName("description").item(0)
						.getFirstChild() != null) {
					arrItem[2] = item.getElementsByTagName("description")
							.item(0).getFirstChild().getNodeValue();
				} else {
					arrItem[2] = "";
				}
				arrReturn.add(arrItem);
			}
		}
	}

	public ArrayList<MusicElement> getMusicList() {
		ArrayList<MusicElement> items = new ArrayList<MusicElement>();
		// Each res under the first activity needs coverfile, title, album and artist attributes,
		// or getNamedItem returns null and the call throws.
		NodeList child = ((Element) mRoot.getElementsByTagName("activity")
				.item(0)).getElementsByTagName("res");
		for (int i = 0; i < child.getLength(); i++) {
			Node res = child.item(i);
			final String sFileName = res.getFirstChild().getNodeValue();
			final String sImageName = res.getAttributes()
					.getNamedItem("coverfile").getNodeValue();
			final String sTitle = res.getAttributes().getNamedItem("title")
					.getNodeValue();
			final String sAlbumName = res.getAttributes()
					.getNamedItem("album").getNodeValue();
			final String sArtist = res.getAttributes().getNamedItem("artist")
					.getNodeValue();
			// The constructor takes file, artist, title, album and cover in that order, which
			// differs from the order the attributes are read above.
			items.add(new MusicElement(sFileName, sArtist, sTitle, sAlbumName,
					sImageName));
		}
		return items;
	}

	public String getSplashImage() throws IOException {
		Log.d("HI_APP", "Parse Splash Image...");
		String sImgPath = "";
		Log.d("HI_APP", "splash");
		// Needs a splash element, and every res in it needs a type attribute. If several image res
		// elements exist the last one wins; with none the result is "".
		Element splash = (Element) mRoot.getElementsByTagName("splash").item(0);
		Log.d("HI_APP", "res");
		NodeList child = splash.getElementsByTagName("res");
		for (int i = 0; i < child.getLength(); i++) {
			Node res = child.item(i);
			if (res.getAttributes().getNamedItem("type").getNodeValue()
					.equals("image")) {
				sImgPath = "images/" + res.getFirstChild().getNodeValue();
			}
		}
		return sImgPath;
	}

	/**
	 * rss 파일의 데이터를 읽어오는 함수
	 */
	public String[] getRssInfo(String sPath) {
		// 0 : url
		// 1 : page
		// 2 : sPath 파일의 CDATA 내용
		String[] arrReturn = new String[3];

		// TEMPLATE
		NodeList items = mRoot.getElementsByTagName("activity");
		NodeList child = ((Element) items.item(0))
				.getElementsByTagName("res");
		for (int i = 0; i < child.getLength(); i++) {
			Node res = child.item(i);
			// Only res with type "text" fill the array; the last such res wins, and without one
			// all three entries stay null.
			if (res.getAttributes().getNamedItem("type").getNodeValue()
					.equals("text")) {
				arrReturn[0] = res.getAttributes().getNamedItem("url")
						.getNodeValue();
				arrReturn[1] = res.getAttributes().getNamedItem("page")
						.getNodeValue();
				// sPath is read as an asset with lines joined and no separators, then cut between
				// the first "<![CDATA[" and the last "]]>"; the 9 skips the marker itself.
				// Example: "<x><![CDATA[hi]]></x>" gives substring(12, 14), which is "hi".
				String sXml = getString(sPath);
				sXml = sXml.substring(sXml.indexOf("<![CDATA[") + 9, sXml
						.lastIndexOf("]]>"));
				arrReturn[2] = sXml;
			}
		}

		return arrReturn;
	}

	/**
	 * rss 파일의 item들의 데이터를 읽어오는 함수
	 */
	public ArrayList<RssInfoElement> getRssItemInfo() {
		ArrayList<RssInfoElement> listReturn = new ArrayList<RssInfoElement>();

		// RSS Parser
		NodeList items = mRoot.getOwnerDocument().getElementsByTagName("rss");

		Element rss = (Element) items.item(0);
		NodeList child = rss.getElementsByTagName("item");
		// Each item needs title, link and description elements with text; the description also
		// feeds getImgSrcReplace for the image path.
		for (int i = 0; i < child.getLength(); i++) {
			Element childs = (Element) child.item(i);
			NodeList contents1 = childs.getElementsByTagName("title");
			NodeList contents2 = childs.getElementsByTagName("link");
			NodeList contents3 = childs.getElementsByTagName("description");

			Node title = contents1.item(0);
			Node link = contents2.item(0);
			Node description = contents3.item(0);
			String sTitle = title.getFirstChild().getNodeValue();
			String sLink = link.getFirstChild().getNodeValue();
			String sDescription = description.getFirstChild().getNodeValue();
			String sSrc = getImgSrcReplace(sDescription);
			listReturn.add(new RssInfoElement(sTitle, sLink, sDescription, sSrc));
		}
		// RSS Parser End
		return listReturn;
	}
	
	/**
	 * Finds a .gif path in the description after it passes through commMethod.getRemoveScript.
	 * Example with <img src="a.gif">: src= is at 5, .gif at 11 and > at 16, so substring(10, 15)
	 * gives a.gif; the +5 skips src= and the opening quote, the +4 keeps .gif.
	 */
	public String getImgSrcReplace(String des){
		String removeScript = commMethod.getRemoveScript(des);
		// The .gif ending is looked for only in the first tag with src=; without it there, no image.
		int nSrc = removeScript.indexOf("src=");
		int nEnd = removeScript.indexOf(">", nSrc);
		int nGif = removeScript.indexOf(".gif", nSrc);
		// A .gif found only after the tag's closing > belongs to a later tag, so the result is "";
		// a missing > does not rule the match out.
		if (nSrc == -1 || nGif == -1 || (nEnd != -1 && nGif > nEnd))
			return "";
		return removeScript.substring(nSrc+5, nGif+4);
	}

	/**
	 * rss list 템플릿일 경우 파일을 파싱하는 함수
	 */
	public String[] getRssListInfo(String sPath) {
		// Entry 0 is the url of the last text res under the first activity (null if none); entries
		// 1 to 3 are the first activity's bgcolor, align and textcolor, each "" when absent.
		String[] arrReturn = new String[4];
		// TEMPLATE
		NodeList items = mRoot.getElementsByTagName("activity");
		NodeList child = ((Element) items.item(0))
				.getElementsByTagName("res");
		for (int i = 0; i < child.getLength(); i++) {
			Node res = child.item(i);
			if (res.getAttributes().getNamedItem("type").getNodeValue()
					.equals("text")) {
				arrReturn[0] = res.getAttributes().getNamedItem("url")
						.getNodeValue();
			}
		}
		arrReturn[1] = getChildAttr("activity", "bgcolor");
		arrReturn[2] = getChildAttr("activity", "align");
		arrReturn[3] = getChildAttr("activity", "textcolor");

		return arrReturn;
	}

	/**
	 * Header/Footer 값을 파싱하는 함수
	 */
	public String[] getHFDataInfo(String sPath) {
		// Entries 0 and 1 hold the first header's type attribute and text, 2 and 3 the first
		// footer's; an absent header or footer leaves its pair null. Both are searched at any
		// depth under the first activity.
		String[] arrReturn = new String[4];

		NodeList items = mRoot.getElementsByTagName("activity");
		Element rss = (Element) items.item(0);
		NodeList child1 = rss.getElementsByTagName("header");
		NodeList child2 = rss.getElementsByTagName("footer");
		if (child1.getLength() != 0) {
			Node header = child1.item(0);
			arrReturn[0] = header.getAttributes().getNamedItem("type")
					.getNodeValue();
			arrReturn[1] = header.getFirstChild().getNodeValue();
		}

		if (child2.getLength() != 0) {
			Node footer = child2.item(0);
			arrReturn[2] = footer.getAttributes().getNamedItem("type")
					.getNodeValue();
			arrReturn[3] = footer.getFirstChild().getNodeValue();

		}

		return arrReturn;
	}

	/**
	 * 메뉴에 나왔던 하나하나를 파씽하는 함수
	 */
	public ArrayList<MenuElement> getMenuItems() {
		ArrayList<MenuElement> items = new ArrayList<MenuElement>();
		NodeList menus = mRoot.getElementsByTagName("menu");
		// Background color and effect come from the first activity and are shared by every menu
		// item.
		String sMBgColor = getChildAttr("activity", "bgcolor");
		String sMenuEffect  =getChildAttr("activity", "effect");
		for (int i = 0; i < menus.getLength(); i++) {
			Element menu = (Element) menus.item(i);
			// getAttribute returns "" for a missing attribute, so these values are empty strings
			// rather than null.
			String sLinkType = menu.getAttribute("linktype");
			String sLink = menu.getAttribute("link");
			String sItemType = menu.getAttribute("template");
			String sImageSrc = null;
			String sMainText = "";
			String sSubText = "";
			String sFontColor = "";
			String sBgColor = "";
			String sFontSize = "";
			String sTabIcon = "";
			String sTabClear = "";
			boolean blnTabGroup = false;
			boolean blnIsStatus = true;
			
			if (menu.getAttribute("tabgroup").equalsIgnoreCase("true")) {
				blnTabGroup = true;
			}
			
			// A menu without a linktype gets blnIsStatus false; tabgroup above is matched ignoring
			// case.
			if (menu.getAttribute("linktype").equalsIgnoreCase("")) {
				blnIsStatus = false;
			}
			// res elements are searched at any depth, so those of nested menus count too. The
			// style values are overwritten by each res, so the last res decides them even when its
			// attributes are empty.
			NodeList resList = menu.getElementsByTagName("res");
			for (int j = 0; j < resList.getLength(); j++) {
				Element res = (Element) resList.item(j);
				sFontSize = res.getAttribute("fontsize");
				sFontColor = res.getAttribute("fontcolor");
				sBgColor = res.getAttribute("bgcolor");
				sTabIcon = res.getAttribute("icon");
				sTabClear = res.getAttribute("clear");
				if (res.getAttribute("type").equals("image")) {
					// Image names are lower-cased under images/, so "Home.PNG" becomes
					// images/home.png.
					sImageSrc = "images/"
							+ res.getFirstChild().getNodeValue().toLowerCase();
				} else if (res.getAttribute("type").equals(
						"text1")) {
					sMainText = res.getFirstChild().getNodeValue();
				} else if (res.getAttribute("type").equals(
						"text2")) {
					sSubText = res.getFirstChild().getNodeValue();
				}
				// sTabIcon is re-read from the attribute on each pass, so the icon/ prefix is
				// never doubled.
				if (!sTabIcon.equals("")) {
					sTabIcon = "icon/" + sTabIcon.toLowerCase();
				}

			}

			items.add(new MenuElement(sItemType, sImageSrc, sMainText, sSubText,
					sMBgColor, sLinkType, sLink, sFontColor, sFontSize,
					sBgColor, sTabIcon, sMenuEffect, sTabClear, blnTabGroup, blnIsStatus));
		}
		return items;
	}

	/**
	 * Reads an asset as UTF-8 and keeps line breaks by ending every line with "\n": lines "a" and
	 * "b" give "a\nb\n". On an IOException the text read so far is dropped and "" is returned.
	 */
	public String getTemplate(String sPath) {
		String sResult = "";
		StringBuffer out = new StringBuffer();
		try {
			BufferedReader i = new BufferedReader(new InputStreamReader(asset
					.open(sPath), "UTF-8"));
			for (String s = i.readLine(); s != null; s = i.readLine()) {
				out.append(s);
				out.append("\n");
			}
			i.close();
			sResult = out.toString();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return sResult;
	}

	public String[] getResourceName(String sID) {
		// arrImages is rebuilt for each activity, so only the last activity's res names survive;
		// with no activity the result is null. Paths take the form gallery/<sID>/<lower-cased
		// name>.
		NodeList activity = mRoot.getElementsByTagName("activity");
		String[] arrImages = null;
		for (int i = 0; i < activity.getLength(); i++) {
			Element itemNode = (Element) activity.item(i);
			NodeList resList = itemNode.getElementsByTagName("res");
			arrImages = new String[resList.getLength()];
			for (int j = 0; j < resList.getLength(); j++) {
				Node res = resList.item(j);
				arrImages[j] = "gallery/" + sID + "/"
						+ res.getFirstChild().getNodeValue().toLowerCase();
			}
		}
		return arrImages;
	}

	/**
	 * Appends to the caller's list for every activity, keeping each name's case, as
	 * gallery/<sID>/thumbnail/<name>.
	 */
	public void getThumbnailName(ArrayList<String> arrResName, String sID) {
		NodeList activity = mRoot.getElementsByTagName("activity");
		for (int i = 0; i < activity.getLength(); i++) {
			Element itemNode = (Element) activity.item(i);
			NodeList resList = itemNode.getElementsByTagName("res");
			for (int j = 0; j < resList.getLength(); j++) {
				Node res = resList.item(j);
				arrResName.add("gallery/" + sID + "/thumbnail/"
						+ res.getFirstChild().getNodeValue());
			}
		}
	}

	/**
	 * 첫 번째 activity의 첫 번째 res 파일 이름을 반환하는 함수
	 */
	public String getEpubResource() {
		// Needs at least one activity holding a res with text, or a NullPointerException is
		// thrown.
		NodeList activity = mRoot.getElementsByTagName("activity");
		Element itemNode = (Element) activity.item(0);
		NodeList resList = itemNode.getElementsByTagName("res");
		Node res = resList.item(0);
		String sFileName = res.getFirstChild().getNodeValue();

		return sFileName;
	}

	/**
	 * HTML 형태의 Resource를 불러오는 함수
	 */
	public String getHTML() {
		// The id attribute of the first activity picks the folder: id "intro" and res "a.html"
		// read text/intro/a.html through getString, so line breaks are dropped.
		String sID = getChildAttr("activity", "id");
		NodeList activity = mRoot.getElementsByTagName("activity");
		Element itemNode = (Element) activity.item(0);
		NodeList resList = itemNode.getElementsByTagName("res");
		Node res = resList.item(0);
		String sFileName = res.getFirstChild().getNodeValue();

		return getString("text/" + sID + "/" + sFileName);
	}
	
	/**
	 * Same lookup as getEpubResource: the text of the first res of the first activity.
	 */
	public String getHtmlFile() {
		NodeList activity = mRoot.getElementsByTagName("activity");
		Element itemNode = (Element) activity.item(0);
		NodeList resList = itemNode.getElementsByTagName("res");
		Node res = resList.item(0);
		String sFileName = res.getFirstChild().getNodeValue();

		return sFileName;
	}

	/**
	 * asset 파일을 decode하여 임시 파일에 저장한 뒤 그 파일의 stream을 반환하는 함수
	 */
	public InputStream decode(String sFileName) throws Exception {
		// Writes a decoded copy of the asset into a temp file, opens it and then deletes it; on
		// Android's Linux file system the open stream still reads the data after the delete. The
		// temp directory must already exist, since createTempFile throws an IOException otherwise.
		InputStream input = asset.open(sFileName);
		
		File tmpDir = new File("/sdcard/tmp/.hiciel");
		
		File tmpFile = File.createTempFile("tmp", getExtension(sFileName), tmpDir);
			
		String sKeyString = "DECODE_KEY_PLACEHOLDER";

		byte[] bKey = sKeyString.getBytes();
		int nString = sKeyString.length();

		FileOutputStream out = new FileOutputStream(tmpFile);
		byte[] buffer = new byte[1024];

		int read;
		// Every 1024-byte read is XORed with the key, the key index restarting at 0 for each
		// block, so byte i of a block uses key byte i mod key length. html, xml and txt files are
		// decoded throughout; any other type has only its first read decoded and the rest copied
		// as is.
		int nEncMode = 0; // 0:decode , 1:write
		String sExt = getExtension(sFileName);

		while ((read = input.read(buffer)) != -1) {
			if (nEncMode == 0) {// decoding confirm & decoding
				byte[] encInput = new byte[1024];
				for (int i = 0, j = 0; i < 1024; i++, j++) {
					if (j == nString)
						j = 0;

					encInput[i] = (byte) (buffer[i] ^ bKey[j]);
				}
				// The loop covers the whole buffer but only read bytes are written, so a short
				// last block writes just what was read.
				out.write(encInput, 0, read);
				if (sExt.equals("html") || sExt.equals("xml")
						|| sExt.equals("txt")) {
					nEncMode = 0;
				} else
					nEncMode = 1;
			} else { // file save
				out.write(buffer, 0, read);
			}
		}
		
		out.flush();
		out.close();
		
		// Opened before the delete so the stream outlives the file entry.
		FileInputStream in = new FileInputStream(tmpFile);
		
		tmpFile.delete();

		return in;
	}
	
	/**
	 * asset 파일을 decode하여 임시 파일에 저장하고 그 경로를 반환하는 함수
	 */
	public String decode(String sFileName, int nTemp) throws Exception {
		// Same decoding as decode(String), but the file is kept and its path returned; nTemp only
		// selects this overload.
		InputStream input = asset.open(sFileName);

		File tmpDir = new File("/sdcard/tmp/.hiciel");
		
		File tmpFile = File.createTempFile("tmp", getExtension(sFileName), tmpDir);
			
		String sKeyString = "DECODE_KEY_PLACEHOLDER";

		byte[] bKey = sKeyString.getBytes();
		
		tmpFile.deleteOnExit();
		
		int nString = sKeyString.length();

		FileOutputStream out = new FileOutputStream(tmpFile);
		byte[] buffer = new byte[1024];

		int read;
		int nEncMode = 0; // 0:decode , 1:write
		String sExt = getExtension(sFileName);

		while ((read = input.read(buffer)) != -1) {
			if (nEncMode == 0) {// decoding confirm & decoding
				byte[] encInput = new byte[1024];
				for (int i = 0, j = 0; i < 1024; i++, j++) {
					if (j == nString)
						j = 0;

					encInput[i] = (byte) (buffer[i] ^ bKey[j]);
				}
				out.write(encInput, 0, read);
				if (sExt.equals("html") || sExt.equals("xml")
						|| sExt.equals("txt")) {
					nEncMode = 0;
				} else
					nEncMode = 1;
			} else { // file save
				out.write(buffer, 0, read);
			}
		}
		
		out.flush();
		out.close();
		
		return tmpFile.getPath();
	}

	/**
	 * Returns the text after the last dot: "a.b.html" gives "html"; a name without a dot is
	 * returned whole because lastIndexOf gives -1.
	 */
	public String getExtension(String fileStr) {
		return fileStr.substring(fileStr.lastIndexOf(".") + 1, fileStr.length());
	}

	/**
	 * 들어오는 stream을 decode하여 sPath 파일에 저장하는 함수
	 */
	public String decode(InputStream input, String sPath) throws Exception {
		// Decodes a caller-supplied stream into sPath with the same block scheme; the extension of
		// sPath, not of the source, decides whether every block is decoded. The input stream is
		// not closed here, so the caller keeps ownership.
		String sKeyString = "DECODE_KEY_PLACEHOLDER";
		int nString = sKeyString.length();
		byte[] bKey = sKeyString.getBytes();

		FileOutputStream out = new FileOutputStream(sPath);
		byte[] buffer = new byte[1024];

		int read;
		int nEncMode = 0; // 0:decode , 1:write
		String sExt = getExtension(sPath);

		while ((read = input.read(buffer)) != -1) {
			if (nEncMode == 0) {// decoding confirm & decoding
				byte[] encInput = new byte[1024];
				for (int i = 0, j = 0; i < 1024; i++, j++) {
					if (j == nString)
						j = 0;

					encInput[i] = (byte) (buffer[i] ^ bKey[j]);
				}
				out.write(encInput, 0, read);
				if (sExt.equals("html") || sExt.equals("xml")
						|| sExt.equals("txt")) {
					nEncMode = 0;
				} else
					nEncMode = 1;
			} else { // file save
				out.write(buffer, 0, read);
			}
		}

		out.flush();
		out.close();

		return sPath;
	}

	/**
	 * Like getTemplate but line breaks are dropped: lines "a" and "b" give "ab". getRssInfo and
	 * getHTML rely on it, and it needs an asset constructor.
	 */
	public String getString(String sPath) {
		String sResult = "";
		StringBuffer out = new StringBuffer();
		try {
			BufferedReader i = new BufferedReader(new InputStreamReader(asset
					.open(sPath), "UTF-8"));
			for (String s = i.readLine(); s != null; s = i.readLine()) {
				out.append(s);
			}
			i.close();
			sResult = out.toString();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return sResult;
	}

	/**
	 * Reads an asset through decode(String) and joins its lines without separators; any exception,
	 * such as a missing temp directory, yields "".
	 */
	public String getDecodeString(String sPath) {
		String sResult = "";
		StringBuffer out = new StringBuffer();
		try {
			BufferedReader i = new BufferedReader(new InputStreamReader(
					decode(sPath), "UTF-8"));
			for (String s = i.readLine(); s != null; s = i.readLine()) {
				out.append(s);
			}
			sResult = out.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sResult;
	}

}

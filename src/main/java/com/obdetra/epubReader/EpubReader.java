/*
 * Shows an epub book from the app's assets one spine chapter at a time in a WebView. onCreate
 * resolves the activity id from the intent ("main" is replaced by the id the parser reads from an
 * activity element), unzips text/<id>/<epub file> into app storage, follows META-INF/container.xml
 * to the OPF, and fills the parallel spine lists and the ncx path from it. Every navigation path
 * ends in showPage: horizontal swipes, the TOC dialog built from the ncx, and a bookmark handed
 * back through default preferences in onResume. mNowPage is the 1-based chapter and is what the
 * Bookmarks menu item sends, together with that chapter's manifest id.
 */
package com.obdetra.epubReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.Toast;

import com.obdetra.comm.CommMethod;
import com.obdetra.comm.XmlParser2;
import com.obdetra.comm.ZipUtils;
import com.obdetra.element.MenuManager;
import com.obdetra.hiciel.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * ePub reader
 * unpacks assets/text/(activity id)/(epub file) and shows one chapter of its spine at a time
 */
public class EpubReader extends Activity {

	// common helper
		private CommMethod commMethod;
		/**
		 * unzip returns the unpacked book's root folder, or "" when it fails; onCreate treats ""
		 * as a bad file.
		 */
		private ZipUtils zip = new ZipUtils();
	// layout
		private WebView mWebView;
		private GestureDetector mGesture;
		private AlertDialog mTocDialog;

	// xml parser
		private XmlParser2 xml;
		private AssetManager assetManager;

	// activity information
		private String mActivityID;
		private String mFileRoot;
		/**
		 * Book root, OPF folder, ncx path and bookmark file are all absolute paths built by string
		 * concatenation, so the root values end with "/".
		 */
		private String mBookRoot;
		private String mContentRoot;
		private String mNcxFile;
		private String mBmTitle;
		private String mBookmarkFile;

	// spine : manifest id and href of each chapter, chapter number = index + 1
		private ArrayList<String> mSpineIds = new ArrayList<String>();
		/**
		 * Parallel to mSpineIds: index i holds the href of chapter i + 1, relative to
		 * mContentRoot.
		 */
		private ArrayList<String> mSpineFiles = new ArrayList<String>();
		/**
		 * Current chapter, from 1 to the spine size; it is set only in showPage.
		 */
		private int mNowPage;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.epub);
			commMethod = new CommMethod(this);

			// intent set
				mActivityID = getIntent().getStringExtra("p_id");

			// xml parser layer
				assetManager = getAssets();
				if(mActivityID != null && mActivityID.equals("main")){
					xml 			= new XmlParser2(assetManager, getApplicationContext());
					mActivityID 	= xml.getChildAttr("activity","id");
				}else if(mActivityID != null && !mActivityID.equals("")){
					xml 			= new XmlParser2(assetManager, mActivityID, getApplicationContext());
				}

			// unzip into the app's own storage
				mFileRoot = getApplicationInfo().dataDir + "/asset/";
				// Name of the epub file inside the activity's asset folder, read from that
				// activity's XML.
				String sFile = xml.getEpubResource();
				try {
					InputStream in = assetManager.open("text/" + mActivityID + "/" + sFile);
					mBookRoot = zip.unzip(mFileRoot, mActivityID, sFile, in);
				} catch (Exception e) {
					e.printStackTrace();
					// A failure to open the asset or to unzip it is handled the same way as an
					// empty result from unzip.
					mBookRoot = "";
				}
				// finish() does not end onCreate, so the return is needed to keep the rest of the
				// setup from running on a missing book.
				if(mBookRoot.equals("")){
					commMethod.setToast("잘못된 파일입니다", Toast.LENGTH_SHORT);
					finish();
					return;
				}
				// The bookmark file sits in the same unzip root, one per activity id, so each book
				// keeps its own bookmarks.
				mBookmarkFile = mFileRoot + "text/" + mActivityID + "/bookmark.txt";

			// container.xml -> opf -> title, spine, ncx
				String sOpf = new XmlParser2(mBookRoot + "META-INF/container.xml", true, this).getChildAttr("rootfile", "full-path");
				// The OPF's folder is the base for every href in it. For example, full-path
				// "OEBPS/content.opf" gives mBookRoot + "OEBPS/"; a full-path with no "/" gives
				// lastIndexOf -1, so the base is the book root itself.
				mContentRoot = mBookRoot + sOpf.substring(0, sOpf.lastIndexOf("/") + 1);
				try {
					// A default DocumentBuilderFactory is not namespace aware, so "dc:title" below
					// is matched as the literal qualified tag name.
					Document opf = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(mBookRoot + sOpf));
					mBmTitle = opf.getElementsByTagName("dc:title").item(0).getTextContent();
					NodeList items = opf.getElementsByTagName("item");
					NodeList itemrefs = opf.getElementsByTagName("itemref");
					String sToc = ((Element) opf.getElementsByTagName("spine").item(0)).getAttribute("toc");
					// Chapter order is the order of the itemref elements, not the manifest order.
					// An idref with no manifest item of that id adds nothing, so later chapters
					// move down one index.
					for(int i = 0; i < itemrefs.getLength(); i++){
						String sIdref = ((Element) itemrefs.item(i)).getAttribute("idref");
						for(int j = 0; j < items.getLength(); j++){
							Element item = (Element) items.item(j);
							if(item.getAttribute("id").equals(sIdref)){
								mSpineIds.add(sIdref);
								mSpineFiles.add(item.getAttribute("href"));
							}
						}
					}
					// The ncx is the manifest item whose id equals the spine's toc attribute. If
					// there is none, mNcxFile stays null.
					for(int j = 0; j < items.getLength(); j++){
						Element item = (Element) items.item(j);
						if(item.getAttribute("id").equals(sToc))
							mNcxFile = mContentRoot + item.getAttribute("href");
					}
				} catch (Exception e) {
					// An OPF parse error is only printed, and any spine entries read before it are
					// kept.
					e.printStackTrace();
				}

			// webview setting
				mWebView = new WebView(this);
				((LinearLayout) findViewById(R.id.epub_layer)).addView(mWebView,
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

			// horizontal swipe : next / previous chapter
				mGesture = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
						// A fling counts only if it travels more than 100 px horizontally and
						// further horizontally than vertically. For example, 400 to 100 gives dx =
						// -300, a finger moving left, which opens the next chapter.
						float dx = e2.getX() - e1.getX();
						if(Math.abs(dx) > 100 && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())){
							// The bounds checks keep the page within 1 to the spine size. A swipe
							// past either end is still consumed by returning true, but it does
							// nothing.
							if(dx < 0 && mNowPage < mSpineFiles.size())
								showPage(mNowPage + 1, "");
							else if(dx > 0 && mNowPage > 1)
								showPage(mNowPage - 1, "");
							return true;
						}
						return false;
					}
				});
				mWebView.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						// The detector's result is returned, so a recognised swipe is consumed and
						// the WebView does not handle that event itself.
						return mGesture.onTouchEvent(event);
					}
				});

				showPage(1, "");
		}

		/*
		 * chapter (1 ~ spine size) and anchor ("" or "#name")
		 */
		private void showPage(int nPage, String sAnchor){
			mNowPage = nPage;
			mWebView.loadUrl("file://" + mContentRoot + mSpineFiles.get(nPage - 1) + sAnchor);
		}

		/*
		 * a bookmark chosen in Bookmark comes back once through the default preferences
		 */
		@Override
		protected void onResume() {
			super.onResume();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			// The Bookmark screen leaves gotoPos (a chapter number) and gotoComp (its manifest
			// id). 0 means there is nothing to go to.
			int nPos = pref.getInt("gotoPos", 0);
			String sComp = pref.getString("gotoComp", "");
			if(nPos > 0){
				// The keys are removed before they are used, so the jump happens on one resume
				// only. A chapter id that is not in this book's spine is dropped without moving.
				pref.edit().remove("gotoPos").remove("gotoComp").commit();
				if(mSpineIds.contains(sComp))
					showPage(nPos, "");
			}
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			new MenuManager(menu, "epub");
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// The case numbers 0 to 2 are the item ids MenuManager gives the "epub" menu.
			switch(item.getItemId()){
			case 0:		// Bookmarks
				Intent intent = new Intent(this, Bookmark.class);
				intent.putExtra("now_page", mNowPage);
				// The manifest id lets onResume check that a returned bookmark belongs to this
				// spine.
				intent.putExtra("comp_id", mSpineIds.get(mNowPage - 1));
				intent.putExtra("bm_title", mBmTitle);
				intent.putExtra("bookmarkfile", mBookmarkFile);
				startActivity(intent);
				return true;
			case 1:		// TOC
				showToc();
				return true;
			case 2:		// Home
				finish();
				return true;
			}
			return super.onOptionsItemSelected(item);
		}

		/*
		 * table of contents from the ncx : LINK is "chapter" or "chapter#anchor"
		 */
		private void showToc(){
			// getTocList fills each group and child map with TEXT, which is shown, and LINK, which
			// is followed on click.
			final ArrayList<Map<String, String>> arrGroup = new ArrayList<Map<String, String>>();
			final ArrayList<List<Map<String, String>>> arrChild = new ArrayList<List<Map<String, String>>>();
			new XmlParser2(mNcxFile, true, this).getTocList(arrGroup, arrChild);

			ExpandableListView tocList = new ExpandableListView(this);
			tocList.setAdapter(new SimpleExpandableListAdapter(this,
					arrGroup, android.R.layout.simple_expandable_list_item_1, new String[] { "TEXT" }, new int[] { android.R.id.text1 },
					arrChild, android.R.layout.simple_list_item_1, new String[] { "TEXT" }, new int[] { android.R.id.text1 }));
			// Every group is expanded, so the list's flat positions include all children.
			for(int i = 0; i < arrGroup.size(); i++)
				tocList.expandGroup(i);

			tocList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					showLink(arrGroup.get(groupPosition).get("LINK"));
					// Returning true consumes the click, so a group click opens its chapter
					// instead of collapsing the group.
					return true;
				}
			});
			tocList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					showLink(arrChild.get(groupPosition).get(childPosition).get("LINK"));
					return true;
				}
			});

			// The dialog is kept in a field so that showLink can dismiss it.
			mTocDialog = new AlertDialog.Builder(this).setTitle(mBmTitle).setView(tocList).create();
			mTocDialog.show();
		}

		private void showLink(String sLink){
			mTocDialog.dismiss();
			// A LINK such as "2#notes" opens chapter 2 with anchor "#notes", while "3" opens
			// chapter 3 with no anchor.
			if(sLink.indexOf("#") > 0)
				showPage(Integer.parseInt(sLink.substring(0, sLink.indexOf("#"))), sLink.substring(sLink.indexOf("#")));
			else
				showPage(Integer.parseInt(sLink), "");
		}
}

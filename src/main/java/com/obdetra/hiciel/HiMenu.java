/*
 * Shows a list menu read from an XML asset through XmlParser2 and opens whatever each entry links
 * to. onCreate picks the parser from the p_id extra, loads the MenuElement list into items, and
 * wraps that same list in MenuInformation, whose rows MenuLayout builds. onListItemClick looks up
 * the tapped element in items and dispatches on its link type, either launching an activity
 * through setIntentSetting or handing the link straight to CommMethod. The group and tab_num
 * extras read at creation decide, for every later launch, whether a grouped or a plain menu intent
 * is used.
 */
package com.obdetra.hiciel;

import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdetra.comm.CommMethod;
import com.obdetra.comm.XmlParser2;
import com.obdetra.element.MenuElement;
import com.obdetra.layout.MenuLayout;

import java.util.ArrayList;

public class HiMenu extends ListActivity implements DialogInterface.OnClickListener {
	private XmlParser2 parser;
	private ArrayList<MenuElement> items = new ArrayList<MenuElement>();
	private AssetManager assetManager;	
	private CommMethod commMethod;

	/**
	 * Built from the package name, e.g. package "a.b" gives "/data/data/a.b/asset"; only passed on
	 * to MenuLayout.
	 */
	private String mFileRoot;
	private String mActivityID;
	private MenuLayout mMenuLayout;
	private String sPackageName;
	private String menuType;
	private int mMaxWidth;		
	/**
	 * Never null after onCreate, so the equals call in setIntentSetting cannot throw.
	 */
	private String mGroupIs;	
	/**
	 * Defaults to 99 when the launching intent carries no tab_num extra.
	 */
	private int tNumber;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   
    
		commMethod = new CommMethod(this);
		
		assetManager = getAssets();  
		sPackageName = HiMenu.this.getPackageName();
		mFileRoot = "/data/data/" + sPackageName + "/asset";
		
		Intent intent = getIntent();
		mActivityID = intent.getStringExtra("p_id");
		mGroupIs = (intent.getStringExtra("group") != null)?intent.getStringExtra("group"):"";	
		tNumber = intent.getIntExtra("tab_num", 99);		

        // Only the literal id "main" uses the two-argument parser; any other id, including null,
        // is passed to the three-argument constructor.
        if (mActivityID != null && mActivityID.equals("main")){
        	parser = new XmlParser2(assetManager, getApplicationContext());
        } else {
            parser = new XmlParser2(assetManager, mActivityID, getApplicationContext());
        }	 
		
        menuType = parser.getChildAttr("activity", "type");

        setContentView(R.layout.ad_menu);
        
        // Replaces the initial empty list; the adapter and onListItemClick both index this one
        // list, so a row position maps straight to its element.
        items = parser.getMenuItems();

        // Display width in pixels, handed to MenuLayout for sizing rows.
        mMaxWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();

        // The resource id 0 is harmless because the overridden getView never uses it.
        MenuInformation menuList = new MenuInformation(this, 0, items);
        // Must be set before setListAdapter, since getView reads mMenuLayout to build every row.
        mMenuLayout = new MenuLayout(this, mMaxWidth, mFileRoot);
		commMethod.setAdBilling((LinearLayout)findViewById(R.id.ad_layer_menu), getLayoutInflater());
		
		setListAdapter(menuList);	
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		commMethod.setVibrator();	
		
		MenuElement item = items.get(position);
		// An element with an empty link does nothing beyond the vibration; link types are matched
		// case-insensitively and an unmatched type also does nothing.
		if (!item.getMenuLink().equals("")){
			if (item.getMenuLinkType().equalsIgnoreCase("menu")){ 	
				setIntentSetting("com.obdetra.hiciel.HiMenu", item.getMenuLink(), item.getMenuEffect());		        
			} else if (item.getMenuLinkType().equalsIgnoreCase("tabmenu")){
				setIntentSetting("com.obdetra.hiciel.HiTabMenu", item.getMenuLink(), item.getMenuEffect());		        
			} else if (item.getMenuLinkType().equalsIgnoreCase("text")){
				setIntentSetting("com.obdetra.textViewer.TextViewer", item.getMenuLink(), item.getMenuEffect());	        
		    } else if (item.getMenuLinkType().equalsIgnoreCase("imagemap")){
				setIntentSetting("com.obdetra.imageMap.ImageMap", item.getMenuLink(), item.getMenuEffect());	        
		    } else if (item.getMenuLinkType().equalsIgnoreCase("gallery")){
				setIntentSetting("com.obdetra.gallery.FlingGalleryActivity", item.getMenuLink(), item.getMenuEffect());	        
		    } else if (item.getMenuLinkType().equalsIgnoreCase("xmlgallery")){
				setIntentSetting("com.obdetra.gallery.XmlGallery", item.getMenuLink(), item.getMenuEffect());	        
		    } else if (item.getMenuLinkType().equalsIgnoreCase("epub")){
				setIntentSetting("com.obdetra.epubReader.EpubReader", item.getMenuLink(), item.getMenuEffect());	        
			} else if (item.getMenuLinkType().equalsIgnoreCase("audio")){
				setIntentSetting("com.obdetra.music.MusicList", item.getMenuLink(), item.getMenuEffect());	        
			} else if (item.getMenuLinkType().equalsIgnoreCase("rss")){
				setIntentSetting("com.obdetra.rssReader.RssReader", item.getMenuLink(), item.getMenuEffect());	        
			} else if (item.getMenuLinkType().equalsIgnoreCase("rss2")){
				setIntentSetting("com.obdetra.rssReader.RssMenu", item.getMenuLink(), item.getMenuEffect());	        
			} else if (item.getMenuLinkType().equalsIgnoreCase("link")){
				// The link, email, tel and loc types go directly to CommMethod and skip the group
				// handling in setIntentSetting; email passes no effect.
				commMethod.setIntentLink(item.getMenuLink(), item.getMenuEffect());		        			        		        
			} else if (item.getMenuLinkType().equalsIgnoreCase("email")){
				commMethod.setIntentEmail(item.getMenuLink());		        			        		        			        		        
			} else if (item.getMenuLinkType().equalsIgnoreCase("tel")){
				commMethod.setIntentTel(item.getMenuLink(), item.getMenuEffect());		        			        		        			        		        			        	
			} else if (item.getMenuLinkType().equalsIgnoreCase("loc")){
				commMethod.setIntentLoc(item.getMenuLink(), item.getMenuEffect());		        			        		        			        		        		
			} else if (item.getMenuLinkType().equalsIgnoreCase("comment")){
				// The comment screen receives the package name instead of the element's link.
				setIntentSetting("com.obdetra.appComment.FormStuff", sPackageName, item.getMenuEffect());	        			        		        			        		        		
			} else if (item.getMenuLinkType().equalsIgnoreCase("video")){
				setIntentSetting("com.obdetra.video.VideoPlayer", item.getMenuLink(), item.getMenuEffect());	        			        
			} else if (item.getMenuLinkType().equalsIgnoreCase("videolist")){
				setIntentSetting("com.obdetra.video.VideoList", item.getMenuLink(), item.getMenuEffect());
			}		
		}		
		
	}
	
	/***
	 * 그룹 메뉴 처리
	 * @param activityName
	 * @param menuLink
	 * @param menuEffect
	 */
	private void setIntentSetting(String activityName, String menuLink, String menuEffect){
		// Example: opened from a tab with group "group" and tab_num 2, the launch goes through
		// setIntentGroup carrying "group" and 2; opened with no group extra, mGroupIs is "" and
		// setIntentMenu is used.
		if (mGroupIs.equals("group")){
			commMethod.setIntentGroup(activityName, "p_id", menuLink,
					  menuEffect, mGroupIs, tNumber);
		} else {
			commMethod.setIntentMenu(activityName, "p_id", menuLink,
					  menuEffect);			
		}
	}
	
	private class MenuInformation extends ArrayAdapter<MenuElement> {
		private ArrayList<MenuElement> items;

		public MenuInformation(Context context, int textViewResourceId, ArrayList<MenuElement> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row comes wholly from mMenuLayout for the element at that position; convertView
			// is not reused.
			MenuElement item = items.get(position);
		     return mMenuLayout.getLayout(item);
		}
	}
}

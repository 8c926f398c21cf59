/*
 * Builds a tab screen whose tabs come from the menu items of an XML asset read through XmlParser2.
 * onCreate reads the tab height, change effect and items, switches to a bottom-tab layout when
 * asked, then tabMenuInformation runs tabMenuSetting three times in order: "add" creates tabs
 * through tabContentItem and flags each element with whether its tab was added, and "color" and
 * "tabheight" then style only flagged elements. Because unflagged elements get no tab, the later
 * passes keep a separate widget index so styling reaches the right tab widget. onTabChanged
 * vibrates and animates the tab content on each switch.
 */
package com.obdetra.hiciel;

import android.app.TabActivity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import com.obdetra.comm.CommMethod;
import com.obdetra.comm.XmlParser2;
import com.obdetra.element.MenuElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HiTabMenu extends TabActivity  
					   implements TabHost.OnTabChangeListener {
	private XmlParser2 parser;
	private CommMethod commMethod;
	private AssetManager assetManager;
	private TabHost mTabHost;  
	private String mActivityID;
	/**
	 * Kept as the raw attribute string; null or empty means the tab heights are left as they are.
	 */
	private String tabHeight;
	/**
	 * Animation name for tab switches; null or empty turns the animation off.
	 */
	private String mEffect;
    ArrayList<MenuElement> items = new ArrayList<MenuElement>();  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
          
        // 타이틀 바 없애기  
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        commMethod = new CommMethod(this);
        assetManager = getAssets();
    	mActivityID = getIntent().getStringExtra("p_id");			

        if (mActivityID != null && mActivityID.equals("main")){
        	parser = new XmlParser2(assetManager, getApplicationContext());
        } else {
            parser = new XmlParser2(assetManager, mActivityID, getApplicationContext());
        }
        
        // Read before items are built, because tabMenuInformation checks it to decide whether the
        // height pass runs.
        tabHeight = parser.getChildAttr("activity", "tabheight");
        mEffect = parser.getChildAttr("activity", "effect");
        items = parser.getMenuItems();

        // 탭 메뉴 위치에 따른 화면 처리
        if (parser.getChildAttr("activity", "tablayout").equalsIgnoreCase("bottom")){
            // Only "bottom", in any case, sets a layout here; otherwise getTabHost later falls
            // back to TabActivity's own tab host layout.
            this.setContentView(R.layout.ad_tabmenu);
        }

        tabMenuInformation(items);
    }
	
    public void tabMenuInformation(ArrayList<MenuElement> items){
		// The "add" pass must run first: it sets the tabMenuCompare flag that the color and height
		// passes rely on.
		mTabHost = getTabHost();  
		// 탭 만들기
		tabMenuSetting(items, mTabHost, "add");
		tabMenuSetting(items, mTabHost, "color");

        if (tabHeight != null && !tabHeight.equals("")){
        	tabMenuSetting(items, mTabHost, "tabheight");
        }    
        
        // 0번째 탭이 선택되게 하기 
		mTabHost.setCurrentTab(0); 
        // Registered only after tab 0 is selected, so that first selection causes no vibration or
        // animation.
        mTabHost.setOnTabChangedListener(this);		
    }
    
    public void tabMenuSetting(ArrayList<MenuElement> items, TabHost mTabHost, String compare){
    	// Counts added tabs only. Example: items A (added), B (unknown type, not added), C (added)
    	// give A widget 0 and C widget 1, matching the two tab widgets that exist.
    	int widgetIndex = 0;
		for (int i = 0; i < items.size(); i++) {
			MenuElement menu = items.get(i);				

			if (compare.equals("add")){
				boolean addSuccess = tabContentItem(mTabHost, menu.getMenuText(), menu.getMenuLinkType(), menu.getMenuLink(), menu.getTabMenuIcon(), i, menu.getTabContentClear(), menu.isTabGroup());
				menu.setTabMenuCompare(addSuccess);	
			} else if (compare.equals("color")){
			    if (menu.isTabMenuCompare()){
			    	if (menu.getMenuBgColor() != null && !menu.getMenuBgColor().equals("")){
			    		tabBackgroundColor(mTabHost, widgetIndex, menu.getMenuBgColor());		    	
			    	}
			    	widgetIndex++;
			    }				
			} else if (compare.equals("tabheight")){
		       	if (menu.isTabMenuCompare()){
					// Safe to parse here only because tabMenuInformation runs this pass just when
					// tabHeight is non-empty; a non-numeric value throws NumberFormatException.
					int height = Integer.parseInt(tabHeight);
				    setTabHeightSetting(mTabHost, widgetIndex, height);	
		    		widgetIndex++;
					
		       	}
			}	
		}    	
    }
	
	@Override
	public void onTabChanged(String tabId) {
    	commMethod.setVibrator();		

		// Null and empty both skip the animation, so only a named effect is passed to CommMethod.
		if (mEffect != null){
    		if (!mEffect.equals("")){
    			mTabHost.getTabContentView().startAnimation(commMethod.setTabAnimation(mEffect));
    		}
    	}	    	
    }  
    
    public void setTabHeightSetting(TabHost mTabHost, int tab, int tabHeight){
    	// The index is a tab widget child position, not an item position; the height is in raw
    	// pixels.
    	mTabHost.getTabWidget().getChildAt(tab).getLayoutParams().height = tabHeight;    	
    }
    
    public void tabBackgroundColor(TabHost mTabHost, int tab, String bgColor){
    	// Color.parseColor accepts forms such as "#FF0000" or "#80FF0000" and throws
    	// IllegalArgumentException on an unknown string.
    	mTabHost.getTabWidget().getChildAt(tab).setBackgroundColor(Color.parseColor(bgColor));
    }
    
    
	/***
	 * 탭메뉴 아이콘 설정
	 * @param menuIcon
	 */
	private BitmapDrawable setTabDrawIcon(String menuIcon){
		BitmapDrawable tabMenuIcon = null;
	 	
		try {			
			// The icon name is a path inside the app's assets; if opening fails, null is returned
			// and the indicator gets a null icon.
			InputStream in = this.getAssets().open(menuIcon);
			tabMenuIcon = new BitmapDrawable(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return tabMenuIcon;	 	
	}

	/***
	 * 탭 안의 컨텐츠 처리
	 * @param tabhost
	 * @param menuTxt
	 * @param menuType
	 * @param menuLink
	 * @param menuIcon
	 * @param tabIndex
	 * @param clear
	 * @param tabGroup 
	 */
	public boolean tabContentItem(TabHost tabhost, String menuTxt, String menuType, 
							      String menuLink, String menuIcon, int tabIndex, 
							      String clear, boolean tabGroup){
		// Stays false for any type not matched below, so that item gets no tab and is skipped by
		// the later passes.
		boolean addSuccess = false;		

		// 탭 이름과 인덱스 설정
		TabHost.TabSpec tabContent = tabhost.newTabSpec(Integer.toString(tabIndex));
		// The tab tag is the item index as a string, e.g. "2"; an empty icon name gives a
		// text-only indicator.
		if (menuIcon.equals("")){
			tabContent.setIndicator(menuTxt);
		} else {
			tabContent.setIndicator(menuTxt, setTabDrawIcon(menuIcon));
		}

		// Unlike the list menu, link, email, tel, loc and videolist types have no branch here, so
		// such items return false.
		if (menuType.equalsIgnoreCase("menu")){			
			addSuccess = commMethod.setIntentTabmenu("com.obdetra.hiciel.HiMenu", "p_id", menuLink, 
   				 			  						 tabhost, tabContent, clear, tabGroup, tabIndex);		
		} else if (menuType.equalsIgnoreCase("tabmenu")){			
			addSuccess = commMethod.setIntentTabmenu("com.obdetra.hiciel.HiTabMenu", "p_id", menuLink, 
					 								 tabhost, tabContent, clear, tabGroup, tabIndex);
		} else if (menuType.equalsIgnoreCase("text")){															
			addSuccess = commMethod.setIntentTabmenu("com.obdetra.textViewer.TextViewer", "p_id", menuLink, 
    					 							 tabhost, tabContent, clear, tabGroup, tabIndex);
	    } else if (menuType.equalsIgnoreCase("imagemap")){		
			addSuccess = commMethod.setIntentTabmenu("com.obdetra.imageMap.ImageMap", "p_id", menuLink, 
					 								 tabhost, tabContent, clear, tabGroup, tabIndex);
	    } else if (menuType.equalsIgnoreCase("gallery")){
			addSuccess = commMethod.setIntentTabmenu("com.obdetra.gallery.FlingGalleryActivity", "p_id", menuLink, 
					 								 tabhost, tabContent, clear, tabGroup, tabIndex);
	    } else if (menuType.equalsIgnoreCase("xmlgallery")){
			addSuccess = commMethod.setIntentTabmenu("com.obdetra.gallery.XmlGallery", "p_id", menuLink, 
					 								 tabhost, tabContent, clear, tabGroup, tabIndex);			
	    } else if (menuType.equalsIgnoreCase("epub")){
			addSuccess = commMethod.setIntentTabmenu("com.obdetra.epubReader.EpubReader", "p_id", menuLink, 
					 								 tabhost, tabContent, clear, tabGroup, tabIndex);
		} else if (menuType.equalsIgnoreCase("audio")){		    	  
			addSuccess = commMethod.setIntentTabmenu("com.obdetra.music.MusicList", "p_id", menuLink, 
					 								 tabhost, tabContent, clear, tabGroup, tabIndex);
		} else if (menuType.equalsIgnoreCase("video")){ 
			addSuccess = commMethod.setIntentTabmenu("com.obdetra.video.VideoPlayer", "p_id", menuLink, 
					 								 tabhost, tabContent, clear, tabGroup, tabIndex);
			
		} else if (menuType.equalsIgnoreCase("rss")){		
			addSuccess = commMethod.setIntentTabmenu("com.obdetra.rssReader.RssReader", "p_id", menuLink, 
					 								 tabhost, tabContent, clear, tabGroup, tabIndex);			
		} else if (menuType.equalsIgnoreCase("rss2")){		
			addSuccess = commMethod.setIntentTabmenu("com.obdetra.rssReader.RssMenu", "p_id", menuLink, 
					 								 tabhost, tabContent, clear, tabGroup, tabIndex);
		} else if (menuType.equalsIgnoreCase("comment")){
			// The comment screen is given the application package name in place of the item's
			// link.
			addSuccess = commMethod.setIntentTabmenu("com.obdetra.appComment.FormStuff", "p_id", getApplicationContext().getPackageName(), 
					 								 tabhost, tabContent, clear, tabGroup, tabIndex);			
	    }
		
		return addSuccess;		
	}
}

/*
 * Builds one Android view per menu entry. getLayout makes a new RelativeLayout and, by the entry's
 * type string, fills it with an image, a main text, a sub text or a mix of them, placed with
 * RelativeLayout rules. It then applies the entry's optional size and color overrides. The root,
 * image and text views are held in fields that each getLayout call replaces, so setImage and
 * setExistParam act only on the current call's views, and setImage must run after imageView is
 * assigned. Images are read from the app's assets and shrunk to a width limit with their aspect
 * ratio kept.
 */
package com.obdetra.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetra.comm.CommMethod;
import com.obdetra.element.MenuElement;

import java.io.IOException;
import java.io.InputStream;

public class MenuLayout{
	private Context mContext;
	/**
	 * Text sizes go to TextView.setTextSize(float), which reads them as scaled pixels (sp).
	 */
	private static final int tSizeSmall = 20;
	private static final int tSizeMedium = 25;
	private static final int tSizeLarge = 30;
	private static final int tSizeSub = 10;
	/**
	 * Width cap for the icon in rows that pair an image with text; image-only rows use mMaxWidth
	 * instead.
	 */
	private static final int mMinWidth = 100;
	private static final int mIndexId0 = 0;
	/**
	 * View ids serve only as anchors for RelativeLayout rules. They need to be unique only inside
	 * one root, so each row reuses 1 and 2.
	 */
	private static final int mIndexId1 = 1;
	private static final int mIndexId2 = 2;
    private RelativeLayout mainLayout;
    private TextView menuText;
    private TextView subText;
    private ImageView imageView;
    private CommMethod commMethod;
    private int mMaxWidth;
    private String mFileRoot;
    
	/**
	 * nMaxWidth caps the image width in m_1_0 rows; sPath is kept in mFileRoot.
	 */
	public MenuLayout(Context context, int nMaxWidth, String sPath) {
		mContext = context;
		mMaxWidth = nMaxWidth;
		mFileRoot = sPath;
	}
	
	//메뉴 레이아웃 생성
	public View getLayout(MenuElement menu) {

		// Each call gets a new root, so views returned by earlier calls stay separate even though
		// the fields are overwritten.
		mainLayout = new RelativeLayout(mContext);
		// Reset on every call so that types without text pass null to setExistParam; otherwise the
		// previous row's TextView would receive this row's overrides.
		menuText = null;
		commMethod = new CommMethod(mContext);
		
		// The type is matched ignoring case. An unmatched type adds nothing to the root and leaves
		// menuText null, as does the image-only type m_1_0.
		if (menu.getMenuType().equalsIgnoreCase("m_1_0")) {
			// The field must be assigned before setImage, which draws into imageView rather than
			// taking the view as an argument.
			imageView = new ImageView(mContext);
			mainLayout.addView(imageView);
			
			//최대 width 조절
	        imageView.setMaxWidth(mMaxWidth);
	        imageView.setFocusable(false);
	        
	        //이미지 세팅
			setImage(menu.getMenuImage(), mMaxWidth);
	
		} else if (menu.getMenuType().equalsIgnoreCase("m_1_1")) {
	
			menuText = new TextView(mContext);
			mainLayout.addView(menuText);
			menuText.setTextSize(tSizeSmall);
			menuText.setPadding(5, 0, 0, 0);
			menuText.setText(menu.getMenuText());
			// Root padding is 10 px on top, right and bottom and 0 on the left, while the text
			// adds its own 5 px on the left.
			mainLayout.setPadding(0, 10, 10, 10);
			
			//비활성화 색상 지정
			if(!menu.isMenuStatus())
				menuText.setTextColor(Color.DKGRAY);
			
		} else if (menu.getMenuType().equalsIgnoreCase("m_1_2")) {
			menuText = new TextView(mContext);
			mainLayout.addView(menuText);
			menuText.setTextSize(tSizeSmall);
			menuText.setPadding(5, 0, 0, 0);
			menuText.setGravity(RelativeLayout.CENTER_VERTICAL);
			menuText.setText(menu.getMenuText());
			menuText.setId(mIndexId1);
	
			subText = new TextView(mContext);
			subText.setText(menu.getMenuSubText());
			subText.setTextSize(tSizeSub);
			subText.setPadding(5, 0, 0, 0);
	
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.BELOW, menuText.getId());
			mainLayout.addView(subText, lp);
			mainLayout.setPadding(0, 10, 10, 10);
			
			//비활성화 색상 지정
			if(!menu.isMenuStatus()) {
				menuText.setTextColor(Color.DKGRAY);
				subText.setTextColor(Color.DKGRAY);
			}
			
		} else if (menu.getMenuType().equalsIgnoreCase("m_1_3")) {
	
			imageView = new ImageView(mContext);
			mainLayout.addView(imageView);
			setImage(menu.getMenuImage(), mMinWidth);
			imageView.setId(mIndexId1);
	
			menuText = new TextView(mContext);
			menuText.setTextSize(tSizeSmall);
			menuText.setPadding(5, 0, 0, 0);
			menuText.setGravity(RelativeLayout.CENTER_VERTICAL);
			menuText.setText(menu.getMenuText());
	
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// Puts the text to the right of the icon on the same row.
			lp.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
			mainLayout.addView(menuText, lp);
			
			//비활성화 색상 지정
			if(!menu.isMenuStatus())
				menuText.setTextColor(Color.DKGRAY);
	
		} else if (menu.getMenuType().equalsIgnoreCase("m_1_4")) {
	
			imageView = new ImageView(mContext);
			mainLayout.addView(imageView);
			setImage(menu.getMenuImage(), mMinWidth);
			imageView.setId(mIndexId1);

			menuText = new TextView(mContext);
			menuText.setTextSize(tSizeSmall);
			menuText.setPadding(5, 0, 0, 0);
			menuText.setText(menu.getMenuText());
			menuText.setGravity(RelativeLayout.CENTER_VERTICAL);

			RelativeLayout.LayoutParams lp_main = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp_main.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
			mainLayout.addView(menuText, lp_main);
			menuText.setId(mIndexId2);

			subText = new TextView(mContext);
			subText.setText(menu.getMenuSubText());
			subText.setTextSize(tSizeSub);
			subText.setPadding(5, 0, 0, 0);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.BELOW, menuText.getId());
			// With both rules, the sub text sits under the main text and beside the icon, forming
			// a two-line column right of the image.
			lp.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
			mainLayout.addView(subText, lp);
			
			//비활성화 색상 지정
			if(!menu.isMenuStatus()) {
				menuText.setTextColor(Color.DKGRAY);
				subText.setTextColor(Color.DKGRAY);
			}

		} else if (menu.getMenuType().equalsIgnoreCase("m_1_5")) {

			imageView = new ImageView(mContext);
	
			RelativeLayout.LayoutParams lp_image = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// The icon is pinned to the right edge here, and the text takes the space LEFT_OF it,
			// mirroring m_1_3.
			lp_image.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	
			mainLayout.addView(imageView, lp_image);
			setImage(menu.getMenuImage(), mMinWidth);
			imageView.setId(mIndexId1);
	
			menuText = new TextView(mContext);
			menuText.setTextSize(tSizeSmall);
			menuText.setPadding(5, 0, 0, 0);
			menuText.setGravity(RelativeLayout.CENTER_VERTICAL);
			menuText.setText(menu.getMenuText());
	
			RelativeLayout.LayoutParams lp_main = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp_main.addRule(RelativeLayout.LEFT_OF, imageView.getId());
			mainLayout.addView(menuText, lp_main);
			
			//비활성화 색상 지정
			if(!menu.isMenuStatus())
				menuText.setTextColor(Color.DKGRAY);
	
		} else if (menu.getMenuType().equalsIgnoreCase("m_1_6")) {
			
			imageView = new ImageView(mContext);
	
			RelativeLayout.LayoutParams lp_image = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp_image.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	
			mainLayout.addView(imageView, lp_image);
			setImage(menu.getMenuImage(), mMinWidth);
			imageView.setId(mIndexId1);
	
			menuText = new TextView(mContext);
			menuText.setTextSize(tSizeSmall);
			menuText.setPadding(5, 0, 0, 0);
			menuText.setGravity(RelativeLayout.CENTER_VERTICAL);
			menuText.setText(menu.getMenuText());
	
			RelativeLayout.LayoutParams lp_main = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp_main.addRule(RelativeLayout.LEFT_OF, imageView.getId());
			mainLayout.addView(menuText, lp_main);
			menuText.setId(mIndexId2);
	
			subText = new TextView(mContext);
			subText.setText(menu.getMenuSubText());
			subText.setTextSize(tSizeSub);
			subText.setPadding(5, 0, 0, 0);
	
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// Mirror of m_1_4: the two text lines stack to the left of a right-aligned icon.
			lp.addRule(RelativeLayout.BELOW, menuText.getId());
			lp.addRule(RelativeLayout.LEFT_OF, imageView.getId());
			mainLayout.addView(subText, lp);
			
			//비활성화 색상 지정
			if(!menu.isMenuStatus()) {
				menuText.setTextColor(Color.DKGRAY);
				subText.setTextColor(Color.DKGRAY);
			}
			
		} 
		
		//추가 속성 지정 부분
		setExistParam(menu, menuText);
		
		return mainLayout;
	}
	
	/**
	 * Each non-empty attribute overrides the default set by the type branch. An empty string means
	 * keep the default. Colors go through Color.parseColor, which throws IllegalArgumentException
	 * on an unknown format. A row without a text view (null textView) skips the text attributes.
	 */
	private void setExistParam(MenuElement menu, TextView textView) {
		// In two-line rows only menuText is passed in, so the overrides never reach subText. Each
		// getter must return a non-null string, since calling equals on null throws
		// NullPointerException.
		if(textView != null && !menu.getMenuSize().equals("")) 
			setTextSizeChange(menu, textView);
		if(textView != null && !menu.getMenuColor().equals(""))
			textView.setTextColor(Color.parseColor(menu.getMenuColor()));
		if(textView != null && !menu.getMenuBgColor().equals(""))
			textView.setBackgroundColor(Color.parseColor(menu.getMenuBgColor()));
		// The row background applies to every type, including image-only and unmatched rows.
		if(!menu.getMenuMBgColor().equals(""))
			mainLayout.setBackgroundColor(Color.parseColor(menu.getMenuMBgColor()));
	}
	
	private void setTextSizeChange(MenuElement menu, TextView textView) {
		// The match is exact and case-sensitive: "small" gives 20 and "midium" gives 25. Any other
		// non-empty value, such as "Small" or "large", falls to 30.
		if(menu.getMenuSize().equals("small")) 
			textView.setTextSize(tSizeSmall);
		else if(menu.getMenuSize().equals("midium"))
			textView.setTextSize(tSizeMedium);
		else 
			textView.setTextSize(tSizeLarge);
	}

	//이미지 설정
	private void setImage(String sMenuImg, int maxWidth) {
		BitmapDrawable bmImage = null;
		try {
			// The name is a path relative to the assets root; a missing asset throws IOException.
			InputStream in = mContext.getAssets().open(sMenuImg);
			bmImage = new BitmapDrawable(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			// If opening fails, the row keeps its image view empty.
			return;
		}
		Bitmap menuImg = bmImage.getBitmap();

		//가로사이즈 조절
		if(menuImg.getWidth() > maxWidth){
			menuImg = Bitmap.createScaledBitmap(menuImg, maxWidth, menuImg.getHeight()*maxWidth/menuImg.getWidth(), true);
		} 
		
		imageView.setImageBitmap(menuImg);
		// FIT_CENTER keeps the bitmap's aspect ratio inside the view's bounds.
		imageView.setScaleType(ScaleType.FIT_CENTER);
	}
}

/*
 * Shows a list of RSS items with an optional header and footer, all described by the asset file
 * "xml/<id>.xml" named by the "p_id" extra. onCreate sets up XmlParser2 and an ad view.
 * setListLayoutSetting then adds the header and footer, loads item titles and row styling through
 * setRssTitleList and XmlParser3, and installs ImgAdapter. ImgAdapter styles each newly inflated
 * row from attrList and hands each item's image address to BigImageDownloader. A click is mapped
 * back past the header and footer rows to an item, and that item's link goes to CommMethod.
 */
package com.obdetra.rssReader;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdetra.comm.AdManager;
import com.obdetra.comm.BigImageDownloader;
import com.obdetra.comm.CommMethod;
import com.obdetra.comm.XmlParser2;
import com.obdetra.comm.XmlParser3;
import com.obdetra.element.RssInfoElement;
import com.obdetra.hiciel.R;

import java.io.IOException;
import java.util.ArrayList;

public class RssMenu extends ListActivity implements AdapterView.OnItemClickListener {

	private TextView hTxt; // 헤더 텍스트 영역
	private TextView fTxt; // 푸터 텍스트 영역

	private ImageView fImg; //푸터 이미지 영역	
	private ImageView hImg; //헤더 이미지 영역	

	private View footer; // 하단영역
	private View header; // 상단영역

	private String sXmlPath; //xml 이름과 경로 관련 변수
	private String mActivityID; // 액티비티 ID
	
	private ListView lstA; // List 객체

	private ArrayList<RssInfoElement> items = new ArrayList<RssInfoElement>();

	private String mGroupIs;
	/**
	 * Screen width in pixels, the widest a header or footer image may be drawn.
	 */
	private int mMaxWidth = 0;
	
	private CommMethod commMethod;
	
	private String[] rssTitle;
	private String[] arrReturn;
	private String[] attrList;

	private AssetManager assetManager;
	private XmlParser2 parser;
	private XmlParser3 xml;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ad_menu);
	
		commMethod = new CommMethod(this);
		mMaxWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();

		assetManager = getAssets();
		
		Intent intent = getIntent();
		mActivityID = intent.getStringExtra("p_id");
		mGroupIs = intent.getStringExtra("group");
			
		parser = new XmlParser2(assetManager, mActivityID, getApplicationContext());
		sXmlPath = "xml/"+mActivityID+".xml";
		
		AdManager adm = new AdManager(this);
		LinearLayout adLayer = (LinearLayout)findViewById(R.id.ad_layer_menu);
		adm.setAdView(adLayer, getLayoutInflater(), "");
		
		setListLayoutSetting();
	}

	private void setRssTitleList(){		
		attrList = parser.getRssListInfo(sXmlPath);
		// Index 0 is the feed source given to XmlParser3. Indexes 1 to 3 are the row background
		// color, text alignment and font color read in getView; they are blanked here so those
		// equals calls never meet null.
		if(attrList[1] == null) {attrList[1] = "";}
		if(attrList[2] == null) {attrList[2] = "";}
		if(attrList[3] == null) {attrList[3] = "";}

		xml = new XmlParser3(attrList[0], getApplicationContext());
		items = xml.getRssItemInfo();
		
		// These titles back the ArrayAdapter, so the adapter's count equals items.size().
		rssTitle = new String[items.size()];
		for(int i=0; i < items.size(); ++i) {
			RssInfoElement rssData = items.get(i);
			rssTitle[i] = rssData.getRssTitle();
		}
	}

	private void setHFDataSetting(){
		// footer 설정 부분
		footer = getLayoutInflater().inflate(R.layout.footer, null, false);
		// header 설정 부분
		header = getLayoutInflater().inflate(R.layout.header, null, false);

		// Indexes 0 and 2 give the header and footer types, and 1 and 3 their content. A null type
		// leaves that part out, "text" shows the content as text, and any other type loads the
		// content as a file under images/.
		arrReturn = parser.getHFDataInfo(sXmlPath);

		// header일 경우 셋팅 부분
		if (arrReturn[0] != null) {
			// listview의 맨위에 헤더를 추가하고 텍스트뷰의 위치를 잡는다.
			lstA.addHeaderView(header);

			if (arrReturn[0].equalsIgnoreCase("text")) {
				hTxt = (TextView) header.findViewById(R.id.htxt);
				hTxt.setText(arrReturn[1]);
			} else {
				hImg = (ImageView) header.findViewById(R.id.himg);
				hImg.setVisibility(View.VISIBLE);
				setImage(hImg, arrReturn[1]);
			}
		}
		// footer 일 경우 셋팅 부분
		if (arrReturn[2] != null) {
			// listview의 맨아래에 푸터를 추가하고 텍스트뷰의 위치를 잡는다.
			lstA.addFooterView(footer);

			if (arrReturn[2].equalsIgnoreCase("text")) {
				fTxt = (TextView) footer.findViewById(R.id.ftxt);
				fTxt.setText(arrReturn[3]);
			} else {
				fImg = (ImageView) footer.findViewById(R.id.fimg);
				fImg.setVisibility(View.VISIBLE);
				setImage(fImg, arrReturn[3]);
			}
		}
	}

	private void setImage(ImageView imageview, String sMenuImg) {
		BitmapDrawable bmImage = null;
		try {
			bmImage = new BitmapDrawable(assetManager.open("images/"
					+ sMenuImg));
		} catch (IOException e) {
			e.printStackTrace();
			// A missing image leaves the header or footer image view empty.
			return;
		}

		Bitmap menuImg = bmImage.getBitmap();

		// Only wider images shrink, and they keep their aspect ratio: 960 by 300 on a 480 pixel
		// screen becomes 480 by 150.
		if (menuImg.getWidth() > mMaxWidth) {
			menuImg = Bitmap.createScaledBitmap(menuImg, mMaxWidth, (menuImg
					.getHeight() * mMaxWidth) / menuImg.getWidth(), true);
		}
		// 이미지를 이미지뷰에 초기화
		imageview.setImageBitmap(menuImg);

		// 이미지뷰의 이미지 사이즈와 포지션 설정
		imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	private void setListLayoutSetting() {
		// list 설정 부분
		lstA = (ListView) findViewById(android.R.id.list);

		// Header and footer are added before the adapter is set, the order older ListView versions
		// require.
		setHFDataSetting();
		setRssTitleList();
		setListAdapter(new ImgAdapter(this));
		lstA.setOnItemClickListener(this);
	}

	/**
	 * Looks up a row's label and icon once and caches them. It is stored as the row's tag so
	 * recycled rows skip findViewById.
	 */
	class ViewWrapper {
		View base;
		ImageView icon = null;
		TextView label = null;

		public ViewWrapper(View base) {
			this.base = base;
		}

		TextView getLabel() {
			if (label == null) {
				label = (TextView) base.findViewById(R.id.rss_txtA);
			}
			return label;
		}

		ImageView getIcon() {
			if (icon == null) {
				icon = (ImageView) base.findViewById(R.id.rss_imgA);
			}
			return icon;
		}
	}

	//리스트 어댑터
	public class ImgAdapter extends ArrayAdapter<String> {
			
		private Context context;
		private RssInfoElement rssData;
		private ViewWrapper wrapper = null;
			 
		private final BigImageDownloader imageDownloader = new BigImageDownloader(RssMenu.this);

		public ImgAdapter(Context context) {
			super(context, R.layout.rss_row, rssTitle);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View myView = convertView;
			if (myView == null) {

				myView = ((Activity) context).getLayoutInflater().inflate( R.layout.rss_row, null);
				wrapper = new ViewWrapper(myView);

				// Colors and alignment are applied only when a row is first inflated; recycled
				// rows keep them, which works because every row gets the same styling. Color
				// strings must be in a form Color.parseColor accepts, such as "#RRGGBB".
				myView.setTag(wrapper);

				// 배경바 색 설정
				if (!attrList[1].equals("") && attrList[1] != null) {
					myView.setBackgroundColor(Color.parseColor(attrList[1]));
				}

				// align 설정
				if (!attrList[2].equals("") && attrList[2] != null) {
					setTextAlign(attrList[2]);
				}

				// 폰트 색 설정
				if (!attrList[3].equals("") && attrList[3] != null) {
					wrapper.getLabel().setTextColor(Color.parseColor(attrList[3]));
				}
			} else {
				wrapper = (ViewWrapper) myView.getTag();
			}

			// 텍스트 변경
			rssData = items.get(position);

			wrapper.getLabel().setText(rssData.getRssTitle());

			// 이미지 변경
			imageDownloader.download(rssData.getRssImg(), wrapper.getIcon());
			return myView;
		}

		/**
		 * Acts on the wrapper field, which is the row just inflated in getView. Unrecognised
		 * values leave the gravity unchanged.
		 */
		public void setTextAlign(String alignValue) {

			if (alignValue.equalsIgnoreCase("right")) {
				wrapper.getLabel().setGravity(Gravity.RIGHT);
			} else if (alignValue.equalsIgnoreCase("left")) {
				wrapper.getLabel().setGravity(Gravity.LEFT);
			} else if (alignValue.equalsIgnoreCase("center_horizontal")) {
				wrapper.getLabel().setGravity(Gravity.CENTER_HORIZONTAL);
			} else if (alignValue.equalsIgnoreCase("center_vertical")) {
				wrapper.getLabel().setGravity(Gravity.CENTER_VERTICAL);
			} else if (alignValue.equalsIgnoreCase("clip_horizontal")) {
				wrapper.getLabel().setGravity(Gravity.CLIP_HORIZONTAL);
			} else if (alignValue.equalsIgnoreCase("clip_vertical")) {
				wrapper.getLabel().setGravity(Gravity.CLIP_VERTICAL);
			} else if (alignValue.equalsIgnoreCase("center")) {
				wrapper.getLabel().setGravity(Gravity.CENTER);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		commMethod.setVibrator();
				
		// Click positions include header and footer rows. With both and five items, 0 is the
		// header, 1 to 5 are items 0 to 4, and 6 (items.size()+1) is the footer. With only a
		// footer, position 5 (items.size()) is the footer and items need no shift.
		if(arrReturn[0] != null && arrReturn[2] !=null){
			if(position == 0 || position == items.size()+1){
				return;
			} else{
				setClickActivity(position-1);
			}
		} else if(arrReturn[0] != null){
			if(position == 0){
				return;
			} else{
				setClickActivity(position-1);
			}
		} else if(arrReturn[2] != null){
			if(position == items.size()){
				return;
			} else{
				setClickActivity(position);
			}
		} else {
			setClickActivity(position);
		}
	}
	
	public void setClickActivity(int position){
		RssInfoElement rssData = items.get(position);
		commMethod.setIntentLink(rssData.getRssLink().replace("http://", ""),"");	
	}
}

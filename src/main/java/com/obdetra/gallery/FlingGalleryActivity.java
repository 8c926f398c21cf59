/*
 * Shows a full-screen gallery of asset images with a translucent overlay menu on top, built from
 * the activity id passed in the intent and the image list an XmlParser2 returns for it. The menu
 * offers zoom, back, previous/next and a timed slideshow. onCreate reads the intent extras and
 * creates the parser and image list. It then builds an adapter that decodes each asset and
 * enlarges images smaller than the screen, and stacks the menu over a FlingGallery. The slideshow
 * is rSlideShow reposting itself on mHandle every SLIDE_GAP ms while mSlideShow is true. onPause
 * stops it and onResume restarts it, also applying a stored "idx" position and a one-time "g_play"
 * request.
 */
package com.obdetra.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetra.comm.CommMethod;
import com.obdetra.comm.XmlParser2;
import com.obdetra.hiciel.R;

import java.io.IOException;
import java.io.InputStream;

/*
 * FlingGallery Class는 이미지를 보여주도록 구현되었다. 뷰표시 객체로 Flinggallery, Touchimage, IamgeText, Button이 사용되었다.
 * 동작버튼으로 확대, 축소, 이전/ 슬라이드쇼(play/stop)/ 다음으로 구성되었다. 
*/
public class FlingGalleryActivity extends Activity {
	
	/**
	 * Delay in milliseconds between slideshow steps, used by every postDelayed of rSlideShow.
	 */
	private static int SLIDE_GAP = 2000;
	private AssetManager mAssetManager = null;
	private FlingGallery mGallery;
	private Handler mHandle = new Handler();
	private String[] mArrImages = null;
	/**
	 * True while a slideshow chain is scheduled; rSlideShow does nothing when it is false, and the
	 * back button passes it on as the gallery play state.
	 */
	private boolean mSlideShow = false;
	private Paint mPaint;
	/**
	 * Set only by onPause when it interrupts a running slideshow, so onResume knows to start it
	 * again.
	 */
	private boolean mTeleCall = false;
	
	private String mActivityID;
	
	private RelativeLayout mLayerTop;
	private FrameLayout mLayerMenu;
	private RelativeLayout mLayerBottom;
	private RelativeLayout mLayerMiddle;
	
	private XmlParser2 xml;
	private Intent intent;
	
	private TextView mImageText;
	private Button mBackButton;
	private Button mExpansion;	// 확대
	private Button mReduction;	// 축소기능
	private Button mPrevB;
	private Button mPlayStopB;
	private Button mNextB;
	
	private CommMethod commMethod;
	
	private String mGroupIs;
	
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
    	commMethod = new CommMethod(this);
		mAssetManager = getAssets();

		intent = getIntent();
		mActivityID = intent.getStringExtra("p_id");
		// A missing "group" extra becomes an empty string, so the later equals("group") check
		// needs no null test.
		mGroupIs = intent.getStringExtra("group")!=null?intent.getStringExtra("group"):"";
		// Stays 99 when the caller passed no "tab_num"; it is handed unchanged to setIntentGroup
		// by the back button.
		tNumber = intent.getIntExtra("tab_num", 99);
		// The id "main" uses the parser constructor without an id; any other non-empty id is
		// passed to the parser.
		if (null != mActivityID && mActivityID.equals("main")) {
			xml = new XmlParser2(mAssetManager,this.getApplicationContext());
		} else {
			if (null != mActivityID && !mActivityID.equals(""))
				xml = new XmlParser2(mAssetManager, mActivityID, this.getApplicationContext());
			else {
				// without an id there are no images to show
				finish();
				return;
			}
		}
		// Screen size in pixels is read before the adapter is built, because the scaling in
		// getView and GalleryViewItem and both zoom buttons use these fields.
		mScreenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth(); 
		mScreenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();

    	mGallery = new FlingGallery(this);
    	mGallery.setPaddingWidth(30);
		
    	// mArrImages holds asset paths; its length drives the "1 /n" counter and tells the
    	// slideshow where to stop.
    	mArrImages = xml.getResourceName(xml.getChildAttr("activity", "id"));
        
    	// getView either builds a new GalleryViewItem, which loads its own image in its
    	// constructor, or reuses a convertView of that type and reloads the asset at position into
    	// it.
    	mGallery.setAdapter(new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_list_item_1, mArrImages) {
    		@Override
            public View getView(int position, View convertView , ViewGroup parent) {
    			GalleryViewItem galleryView = null; 
	            if(convertView == null || !(convertView instanceof GalleryViewItem)){
	            	galleryView = new GalleryViewItem(getApplicationContext(),position);
	            } else {
	            	galleryView = (GalleryViewItem)convertView;
	            	
	            	InputStream is;
	            	try {
	            		is= mAssetManager.open(mArrImages[position]);
						BitmapDrawable bd = new BitmapDrawable(is);
						is.close();
						Bitmap bmImage = bd.getBitmap();

						int imgWidth = bmImage.getWidth();
						int imgHeight = bmImage.getHeight();
						// images smaller than the screen are enlarged to fit it
						if (imgWidth < mScreenWidth && imgHeight < mScreenHeight){
							if (imgWidth >= imgHeight){
								imgHeight = mScreenWidth * imgHeight / imgWidth;
								imgWidth = mScreenWidth;
							} else {
								imgWidth = mScreenHeight * imgWidth / imgHeight;
								imgHeight = mScreenHeight;
							}
							galleryView.setImageBitmap(Bitmap.createScaledBitmap(bmImage, imgWidth, imgHeight, true));
						} else {
							galleryView.setImageBitmap(bmImage);
						}
					} catch (IOException e) {
						// When the asset cannot be opened the reused view keeps its previous image
						// and is still returned.
						e.printStackTrace();
					}
	            }
                return galleryView;
            }
        });
        	
        RelativeLayout layout = new RelativeLayout(this.getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layout.setLayoutParams(layoutParams);
        layout.addView(mGallery, layoutParams);
        
        // Only the layeredMenu frame of the inflated layout is kept; every button and the counter
        // text are looked up inside it.
        mLayerMenu = (FrameLayout) getLayoutInflater().inflate(R.layout.switcher, null);
        mLayerMenu = (FrameLayout) mLayerMenu.findViewById(R.id.layeredMenu);
        mLayerTop = (RelativeLayout) mLayerMenu.findViewById(R.id.layeredTop);
        mLayerBottom = (RelativeLayout) mLayerMenu.findViewById(R.id.layeredBottom);
        mLayerMiddle = (RelativeLayout) mLayerMenu.findViewById(R.id.layeredMiddle);
        mImageText = (TextView) mLayerMenu.findViewById(R.id.imgText);
        mBackButton = (Button) mLayerMenu.findViewById(R.id.back);
        
        mExpansion = (Button)mLayerMenu.findViewById(R.id.expansion);
        mReduction = (Button)mLayerMenu.findViewById(R.id.reduction);
        
        mPrevB = (Button) mLayerMenu.findViewById(R.id.PrevPlay);
        mPlayStopB = (Button) mLayerMenu.findViewById(R.id.Play_Stop);
        mNextB = (Button) mLayerMenu.findViewById(R.id.NextPlay);
        
        mImageText.setText("1 /" + mArrImages.length);
        mExpansion.setOnClickListener(new OnClickListener(){
	           @Override
	           public void onClick(View v){
	           	// Zoom works on the view the gallery is showing now, with the screen size as the
	           	// reference for scaling.
	           	TouchImage cur_view  = mGallery.getCurrentView();
	           	
	           	// mScreenWidth, mScreenHeight 사용하여 이미지 확대함.
	           	cur_view.zoomIn(mScreenWidth, mScreenHeight);
	           }
   		});
        mReduction.setOnClickListener(new OnClickListener(){
        	 @Override
             public void onClick(View v){
        	 	TouchImage cur_view  = mGallery.getCurrentView();
        	 	
        	 	cur_view.zoomOut(mScreenWidth, mScreenHeight);
        	 }
        });
        mBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In group mode, CommMethod's group navigation receives the slideshow state (1
				// playing, 0 not) and the tab number. Otherwise ImageGrid is started with the
				// current position as "p_pos" and a fade transition.
				if(mGroupIs.equals("group")) {
					if(mSlideShow) {
						commMethod.setGalleryIsPlay(1);
					} else {
						commMethod.setGalleryIsPlay(0);
					}
					commMethod.setIntentGroup("com.obdetra.gallery.ImageGrid", "p_id",mActivityID, "", mGroupIs,tNumber);
				} else {
					commMethod.setDefaultSetting("com.obdetra.gallery.ImageGrid", "p_id", mActivityID);
					commMethod.setPutIntExtra("p_pos", mGallery.getCurrentPosition());
					commMethod.setStartActivity();
					overridePendingTransition(R.anim.fade, R.anim.fade_out);
				}
			}
		});
        
        mPrevB.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mGallery.movePrevious();
			}
		});
        
        mNextB.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					mGallery.moveNext();
			}
		});
        
        mPlayStopB.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Play posts rSlideShow. Stopping clears the flag and removes the pending run, so
				// pressing play again soon after starts only one chain.
				if (mSlideShow == false) {
					mPlayStopB.setBackgroundResource(R.drawable.btn_stop);
					mSlideShow = true;
					mHandle.postDelayed(rSlideShow, SLIDE_GAP);
				} else {
					mPlayStopB.setBackgroundResource(R.drawable.playbutton);
					mSlideShow = false;
					mHandle.removeCallbacks(rSlideShow);
				}
			}
		});
        
        // Alpha 0 makes the menu frame and middle band fully transparent; alpha 100 out of 255
        // gives the top and bottom bars a translucent black.
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setAlpha(0);
        mLayerMenu.setBackgroundColor(mPaint.getColor());
        mLayerMiddle.setBackgroundColor(mPaint.getColor());

        mPaint.setAlpha(100);
        mLayerTop.setBackgroundColor(mPaint.getColor());
        mLayerBottom.setBackgroundColor(mPaint.getColor());  
        
        layout.addView(mLayerMenu, layoutParams);
        mGallery.setIsGalleryCircular(false);
    	mGallery.setLayeredMenu(mLayerMenu);

        // After a configuration change this holds the position returned by
        // onRetainNonConfigurationInstance; on a fresh start it is null and the gallery keeps its
        // default.
        Object retained = getLastNonConfigurationInstance();   
        if (retained != null) {         
                Integer nCurImage = (Integer)retained;           
                mGallery.setCurrent(nCurImage.intValue());       
        }
        
        setContentView( layout );
    }
    
    @Override
    public Object onRetainNonConfigurationInstance() {
        return mGallery.getCurrentPosition();    
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	return mGallery.onGalleryTouchEvent(event);
    }
    
    /**
     * TouchImage that fills its parent and decodes mArrImages[position] in its constructor,
     * applying the same enlarge-to-screen rule as getView.
     */
    private class GalleryViewItem extends TouchImage { 
        public GalleryViewItem(Context context, int position) {
            super(context);
            this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        	InputStream is;
        	try {
        		is= mAssetManager.open(mArrImages[position]);
				BitmapDrawable bd = new BitmapDrawable(is);
				is.close();
				Bitmap bmImage = bd.getBitmap();

				int imgWidth = bmImage.getWidth();
				int imgHeight = bmImage.getHeight();

				// images smaller than the screen are enlarged to fit it
				if (imgWidth < mScreenWidth && imgHeight < mScreenHeight){
					if (imgWidth >= imgHeight){
						imgHeight = mScreenWidth * imgHeight / imgWidth;
						imgWidth = mScreenWidth;
					} else {
						imgWidth = mScreenHeight * imgWidth / imgHeight;
						imgHeight = mScreenHeight;
					}
					this.setImageBitmap(Bitmap.createScaledBitmap(bmImage, imgWidth, imgHeight, true));
				} else {
					this.setImageBitmap(bmImage);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
    } 
 
	/**
	 * Each run advances one image and reposts itself only while another step remains. Example with
	 * 5 images: at position 2 it moves to 3, and since 4 < 5 it reposts. At position 3 it moves to
	 * 4, but 5 < 5 fails, so the show ends on the last image and the button returns to play.
	 */
	private Runnable rSlideShow = new Runnable() {
		public void run() {
			if (mSlideShow) {
				int nPosition = mGallery.getCurrentPosition();
				int nNextPosition = nPosition + 1;
				int nMaxImages = mArrImages.length;
				
				if ( nNextPosition < nMaxImages ) {
					mGallery.moveNext();
				}

				if ( nNextPosition+1 < nMaxImages ) {
					mHandle.postDelayed(rSlideShow, SLIDE_GAP);
				} else {
					mSlideShow = false;
					mPlayStopB.setBackgroundResource(R.drawable.playbutton);
				}
			}
		}
	};
	
    @Override 
    protected void onPause()
    {
	super.onPause();
	
        // A running slideshow is paused and its pending run removed, and mTeleCall records that
        // it must be restarted in onResume.
        if ( mSlideShow )
        {
	        mSlideShow = false;
	        mTeleCall = true;
	        mHandle.removeCallbacks(rSlideShow);
        }
    }
     

    @Override
    protected void onResume()
    {
	super.onResume();
	
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
	// "idx" defaults to the current position. 99999 means no position is pending, and any other
	// stored value is applied to the gallery once, after being reset to 99999.
	int nPosition = pref.getInt("idx", mGallery.getCurrentPosition());
	if ( nPosition != 99999 )
        {
        	SharedPreferences.Editor editor = pref.edit();
        	editor.putInt("idx", 99999);
        	editor.commit();
		mGallery.setCurrent(nPosition);
        }
        
        // Restarts the slideshow paused by onPause, after the stored position has been applied.
        if ( mTeleCall )
        {
	        mHandle.postDelayed(rSlideShow, SLIDE_GAP);
	        mTeleCall = false;
	        mSlideShow = true;
        }
        // When the caller asked for play ("g_play" == 1), the slideshow is started and the menu is
        // shown on the first resume; the request is then removed, so later resumes follow mTeleCall.
        if(intent.getIntExtra("g_play", 99)==1)
        {
        	intent.removeExtra("g_play");
        	mPlayStopB.setBackgroundResource(R.drawable.btn_stop);
	        mHandle.postDelayed(rSlideShow, SLIDE_GAP);
	        mGallery.setMenuVisibility(true);
	        mSlideShow = true;
        }
    }
    
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	private int tNumber = 99;
}

/*
 * Shows a full-screen photo view for the activity id passed as the "p_id" extra. onCreate builds
 * an XmlParser2 over the app assets, asks it for the list of asset image names, then finds the
 * menu, top, middle and bottom layers and the control buttons. Play/stop flips the mSlideShow flag
 * and swaps the button image; back works only while that flag is false, and opens ImageGrid with
 * the same id and mCurPosition. GalleryViewItem builds one page image from mArrImages by position,
 * reading the asset and sizing it against mScreenWidth and mScreenHeight, so mArrImages must be
 * filled before an item is built.
 */
package com.obdetra.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdetra.comm.XmlParser2;
import com.obdetra.hiciel.R;

import java.io.IOException;
import java.io.InputStream;

public class ImageGallery extends Activity
{
    private TextView mImageText;

    private RelativeLayout mLayerTop, mLayerBottom, mLayerMiddle;
    private FrameLayout mLayerMenu;

    private AssetManager mAssetManager;
    /**
     * Asset paths from xml.getResourceName. GalleryViewItem opens mArrImages[position], so a
     * position outside the array throws ArrayIndexOutOfBoundsException, which the IOException
     * catch does not handle.
     */
    private String[] mArrImages;
    /**
     * Sent to ImageGrid as "p_pos" when back is pressed.
     */
    private int mCurPosition = 0;
    /**
     * Copy of the "p_id" extra, passed back to ImageGrid so that it parses the same activity.
     */
    private String mActivityID = "";
    private XmlParser2 xml;
    FlingGallery mGal;
    private GestureDetector mGestureDetector;

    private Button mPlayStopB, mPrevB, mNextB, mBackButton, mReduction, mExpansion;
    /**
     * True while the slide show is on; back clicks do nothing while it is set.
     */
    private boolean mSlideShow = false;

    private Paint mPaint;

    private int mScreenWidth = 0;   //  화면 넓이
    private int mScreenHeight = 0;  //  화면 높이

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature (Window.FEATURE_NO_TITLE);

        setContentView (R.layout.gallery_view);

        mAssetManager = getAssets ();

        mLayerMenu = (FrameLayout)findViewById(R.id.layeredMenu);
        mLayerTop = (RelativeLayout)findViewById(R.id.layeredTop);
        mLayerBottom = (RelativeLayout)findViewById(R.id.layeredBottom);
        mLayerMiddle = (RelativeLayout)findViewById(R.id.layeredMiddle);

        mImageText = (TextView) findViewById(R.id.imgText);

        String sID = getIntent ().getStringExtra ("p_id");
        mActivityID = sID;
        // When p_id is missing or empty there are no images to show, so the activity finishes.
        if (sID != null && sID.equals("main"))
        {
            // The id "main" uses the parser constructor without an id; any other non-empty id goes
            // to the id constructor.
            xml = new XmlParser2 (mAssetManager, getApplicationContext ());
        }
        else if (sID != null && !sID.equals(""))
        {
            xml = new XmlParser2 (mAssetManager, sID, getApplicationContext ());
        }
        else
        {
            finish ();
            // Returning here keeps the rest of onCreate from using the null parser.
            return;
        }

        // 액티비티 ID에 해당하는 이미지 리소스 이름 목록을 가져온다
        mArrImages = xml.getResourceName (xml.getChildAttr ("activity", "id"));

        mBackButton = (Button)findViewById (R.id.back);
        mExpansion = (Button)findViewById (R.id.expansion);
        mReduction = (Button)findViewById (R.id.reduction);
        mPrevB = (Button)findViewById(R.id.PrevPlay);
        mPlayStopB = (Button)findViewById(R.id.Play_Stop);
        mNextB = (Button)findViewById(R.id.NextPlay);

        mExpansion.setOnClickListener (new OnClickListener ()
        {   //  확대 버튼
            public void onClick (View v)
            {
                if (mSlideShow == true)
                {   //  슬라이드가 동작할 때는 대기

                }
            }
        });

        mReduction.setOnClickListener (new OnClickListener ()
        {   //  축소 버튼
            public void onClick (View v)
            {
                if (mSlideShow == true)
                {   //  슬라이드가 동작할 때는 대기

                }
            }
        });

        mBackButton.setOnClickListener (new OnClickListener ()
        {   //  뒤로가기 버튼
            public void onClick (View v)
            {
                if (mSlideShow == true)
                {   //  슬라이드가 동작할 때는 대기

                }
                else
                {   //  멈춰있을 때 동작
                    // Starts the grid without finishing this activity; the fade pair on the next
                    // line replaces the default transition.
                    Intent intent = new Intent (ImageGallery.this, ImageGrid.class);
                    intent.putExtra ("p_id", mActivityID);
                    intent.putExtra ("p_pos", mCurPosition);
                    startActivity (intent);

                    //  페이드 애니메이션 효과
                    overridePendingTransition (R.anim.fade, R.anim.fade_out);
                }
            }
        });

        mPrevB.setOnClickListener (new OnClickListener ()
        {   //  이전 사진으로 이동
            public void onClick (View v)
            {
                if (mSlideShow == true)
                {   //  슬라이드가 동작할 때는 대기

                }
            }
        });

        mNextB.setOnClickListener (new OnClickListener ()
        {   //  다음 사진으로 이동
            public void onClick (View v)
            {
                if (mSlideShow == true)
                {   //  슬라이드가 동작할 때는 대기

                }
            }
        });

        mPlayStopB.setOnClickListener (new OnClickListener ()
        {   //  재생 / 정지 전환
            public void onClick (View v)
            {
                // Each click toggles the flag: false turns the show on and shows the stop image,
                // true turns it off and restores the play image.
                if (mSlideShow == false)
                {   // 재생
                    mSlideShow = true;
                    mPlayStopB.setBackgroundResource (R.drawable.btn_stop);
                }
                else
                {   //  정지
                    mPlayStopB.setBackgroundResource (R.drawable.playbutton);
                    mSlideShow = false;
                }
            }
        });

        //  backGround Color
        mPaint = new Paint();
        // 0xFF000000 is opaque black, and setAlpha(0) then makes the stored colour fully
        // transparent, so the menu and middle layers get a clear background.
        mPaint.setColor (0xFF000000);
        mPaint.setAlpha (0);

        mLayerMenu.setBackgroundColor (mPaint.getColor ());
        mLayerMiddle.setBackgroundColor (mPaint.getColor ());
        // Alpha 100 out of 255 gives black at about 39% opacity (0x64000000) for the top and
        // bottom bars, so the image shows through them.
        mPaint.setAlpha (100);

        mLayerTop.setBackgroundColor (mPaint.getColor ());
        mLayerBottom.setBackgroundColor (mPaint.getColor ());
    }

    /**
     * One full-size page: a TouchImage that fills its parent and uses the MATRIX scale type, so
     * the bitmap is placed by the view's image matrix rather than fitted to the view.
     */
    private class GalleryViewItem extends TouchImage
    {
        public GalleryViewItem (Context context, int position)
        {
            super (context);

            setLayoutParams (new LinearLayout.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            setScaleType (ImageView.ScaleType.MATRIX);
            try
            {
                // The stream is closed right after BitmapDrawable reads it. If open or close
                // throws IOException, the stack trace is printed and no bitmap is set.
                InputStream is = mAssetManager.open (mArrImages[position]);
                BitmapDrawable bd = new BitmapDrawable (is);
                is.close ();
                Bitmap bmImage = bd.getBitmap ();

                int imgWidth = bmImage.getWidth ();
                int imgHeight = bmImage.getHeight ();
                //  이미지가 화면보다 작다면 if 을 통과해서 적용
                if (mScreenWidth > imgWidth && mScreenHeight > imgHeight)
                {
                    // Images smaller than the screen in both directions are enlarged with their
                    // aspect ratio kept: landscape or square images to screen width, portrait ones
                    // to screen height. On a 480x800 screen, 300x200 becomes 480x320
                    // (200*480/300), and 200x300 becomes 533x800 (200*800/300 = 533 after integer
                    // division). Multiplying before dividing keeps the precision.
                    if (imgWidth >= imgHeight)
                    {
                        imgHeight = imgHeight * mScreenWidth / imgWidth;
                        imgWidth = mScreenWidth;
                    }
                    else
                    {
                        imgWidth = imgWidth * mScreenHeight / imgHeight;
                        imgHeight = mScreenHeight;
                    }
                    setImageBitmap (Bitmap.createScaledBitmap (bmImage, imgWidth, imgHeight, true));
                }
                else
                {   //  이미지가 화면 사이즈보다 크면 원본사진의 사이즈 적용
                    setImageBitmap (bmImage);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace ();
            }
        }
    }
}

/*
 * Shows the thumbnails of one activity id as a grid of 155x155 cells and records the tapped cell
 * in the default SharedPreferences. onCreate resets the "idx" preference to 99999, reads the
 * "g_play", "p_id", "group", "p_pos" and "tab_num" extras, builds an XmlParser2 the same way
 * ImageGallery does, and collects thumbnail names into arrTemp. Those names reach mArrImages only
 * in a Runnable posted to a main-thread Handler, so the grid starts empty and fills after onCreate
 * returns. A tap stores "idx" and "p_pos", then either hands control to CommMethod when "group" is
 * "group" or finishes this activity.
 */
package com.obdetra.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.obdetra.comm.CommMethod;
import com.obdetra.comm.XmlParser2;
import com.obdetra.hiciel.R;

import java.io.InputStream;
import java.util.ArrayList;

public class ImageGrid extends Activity
{
    //  그리드 셀 크기
    private static final int gallery_grid_w = 155;
    /**
     * Both sizes are 155 pixels; getView scales each thumbnail so that its longer side matches
     * them.
     */
    private static final int gallery_grid_h = 155;

    private AssetManager assetManager;
    private XmlParser2 xml;

    private ArrayList<String> mArrImages;

    private int mPos = 0;
    private String mGroupIs;
    /**
     * The "g_play" extra, 999 by default, passed unchanged to commMethod.setPlayingBack.
     */
    private int playing = 0;
    /**
     * The "tab_num" extra, 99 by default, passed together with playing to setPlayingBack.
     */
    private int tNumber;

    /**
     * Set to the application context in onCreate, then replaced by the activity when ImageAdapter
     * is built; getView creates new cells with it.
     */
    private Context mContext;
    private CommMethod commMethod;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );

        setContentView (R.layout.image_grid);

        commMethod = new CommMethod (ImageGrid.this);
        mContext = getApplicationContext ();

        //  Comman 선언부2 - 시작
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences (this);
        SharedPreferences.Editor edit = preference.edit();

        // Writes 99999 under "idx" on every creation, replacing any index an earlier
        // callImageViewer stored. commit writes synchronously.
        edit.putInt ("idx", 99999);
        edit.commit ();
        //  Comman 선언부2 - 끝

        assetManager = getAssets ();

        // Activity ID값과 position 값을 받아온다.
        Intent intent = getIntent();
        playing = intent.getIntExtra ("g_play", 999);
        String sID = intent.getStringExtra ("p_id");
        // A missing "group" becomes "", so the equals check in callImageViewer never sees null.
        mGroupIs = (intent.getStringExtra ("group") != null) ? intent.getStringExtra ("group") : "";
        // mPos is still 0 here, so a missing "p_pos" leaves it at 0.
        mPos = intent.getIntExtra ("p_pos", mPos);
        tNumber = intent.getIntExtra ("tab_num", 99);
        //sID 값을 이용하여 xml 파싱 실시
        if (sID != null && sID.equals("main"))
        {   //  메인에서 넘어왔을 경우
            xml = new XmlParser2 (assetManager, getApplicationContext ());
        }
        else if (sID != null && !sID.equals(""))
        {   //  하위항목의 항목일 경우 ID값을 넘겨줌
            xml = new XmlParser2 (assetManager, sID, getApplicationContext ());
        }
        else
        {   //  p_id가 없거나 비어 있으면 보여줄 목록이 없으므로 닫는다
            finish ();
            return;
        }

        mArrImages = new ArrayList<String> ();
        // Declared final because the posted Runnable reads it after onCreate returns.
        final ArrayList<String> arrTemp = new ArrayList<String> ();
        // 파싱된 이미지 갯수만큼 arrayList add
        xml.getThumbnailName (arrTemp, xml.getChildAttr ("activity", "id"));

        GridView gridView = (GridView)findViewById (R.id.ImgGridView);
        // The adapter reads mArrImages, which is still empty at this point, so the first layout
        // shows no cells.
        final ImageAdapter imageAdapter = new ImageAdapter(this);
        gridView.setAdapter (imageAdapter);

        gridView.setOnItemClickListener (new OnItemClickListener ()
        {
            public void onItemClick (AdapterView parent, View v, int position, long id)
            {
                imageAdapter.callImageViewer (position);
            }
        });

        // A Handler built with no arguments on the main thread posts to the main looper, so run
        // executes on the UI thread after onCreate finishes.
        Handler handler = new Handler();
        handler.post (new Runnable ()
        {
            public void run ()
            {   //  썸네일 이름을 모두 리스트에 넣고 어댑터를 갱신합니다.
                for (int i = 0; i < arrTemp.size (); i++)
                {
                    mArrImages.add (arrTemp.get (i));
                    // The adapter is notified after each name, so with n thumbnails the grid is
                    // told to refresh n times.
                    imageAdapter.notifyDataSetChanged ();
                }
            }
        });
    }

    public class ImageAdapter extends BaseAdapter
    {
        ImageAdapter (Context c)
        {
            // Overwrites the outer activity's mContext with c.
            mContext = c;
        }

        public final void callImageViewer (final int selectedIndex)
        {	//  선택된 인덱스를 SharedPreferences에 저장하여 공유
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences (ImageGrid.this);
            SharedPreferences.Editor edit = preference.edit();

            // The tapped position is stored under "idx" and the p_pos received on entry under
            // "p_pos". commit completes the write before the branch below runs.
            edit.putInt ("idx", selectedIndex);
            edit.putInt ("p_pos", mPos);
            edit.commit ();

            // group 인자값이 있을 경우에만 넘겨준다.
            if (mGroupIs.equals ("group"))
            {
                // In group mode the activity is not finished; CommMethod receives the tab number
                // and the playing value instead.
                commMethod.setPlayingBack (tNumber, playing);
            }
            else
            {
                ImageGrid.this.finish ();
            }
        }

        public boolean deleteSelected (int sIndex)
        {
            return true;
        }

        // 아래 메소드 2개는 구현만 해줌(override)
        public Object getItem (int position)
        {
            return position;
        }

        public long getItemId (int position)
        {
            return position;
        }

        public int getCount ()
        {
            return mArrImages.size ();
        }

        public View getView (int position, View convertView, ViewGroup parent)
        {
            ImageView imageView;
            if (convertView == null)
            {   //  재사용할 뷰가 없으면 새로 생성
                // New cells are fixed at 155x155 with 5-pixel padding, leaving a 145x145 image
                // area into which FIT_CENTER shrinks the scaled bitmap.
                imageView = new ImageView(mContext);
                imageView.setLayoutParams (new AbsListView.LayoutParams (gallery_grid_w, gallery_grid_h));   //  gridView 셀 크기
                imageView.setAdjustViewBounds (false);

                imageView.setScaleType (ImageView.ScaleType.FIT_CENTER);                                  //  gridView scale Type값
                imageView.setPadding (5, 5, 5, 5);                                                        //  간격
            }
            else	//  재사용 뷰 사용
            {
                imageView = (ImageView) convertView;
            }

            // If open fails, the exception is printed and bmp stays null; the cell is then left empty.
            InputStream is = null;
            Bitmap bmp = null;
            try
            {
                is = assetManager.open (mArrImages.get (position).toLowerCase());
                // The name was lower-cased before open, so an asset stored with capital letters is
                // not found by this lookup. decodeStream reads the stream before it is closed.
                bmp = BitmapFactory.decodeStream (is);
                is.close ();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (bmp == null)
            {   //  썸네일이 없으면 빈 셀로 둔다
                imageView.setImageDrawable (null);
                return imageView;
            }
            int x, y;
            x = bmp.getWidth ();
            y = bmp.getHeight ();
            // The longer side is scaled to 155 and the shorter one kept in proportion. For
            // example, 310x155 gives y = 155*155/310 = 77 and x = 155, and 100x200 gives x =
            // 100*155/200 = 77 and y = 155. The landscape branch uses gallery_grid_h for the
            // width, which is also 155.
            if (x > y)
            {   //  가로가 세로보다 길면 표현
                y = (y * gallery_grid_h) / x;
                x = gallery_grid_h;
            }
            else if (x < y)
            {   //  세로가 가로보다 길면 표현
                x = x * gallery_grid_w / y;
                y = gallery_grid_w;
            }
            else
            {   //  가로 세로가 동일할 경우 정상적으로 1:1
                x = gallery_grid_w;
                y = gallery_grid_h;
            }

            // Every getView call decodes and scales the thumbnail again, even when the cell is
            // recycled.
            final Bitmap resized  = Bitmap.createScaledBitmap (bmp, x, y, true);
            imageView.setImageBitmap (resized);
            return imageView;
        }
    }
}

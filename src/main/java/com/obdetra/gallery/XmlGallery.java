/*
 * Shows a swipeable gallery of downloaded images for the "p_id" activity id. onCreate builds an
 * XmlParser2 the same way the other gallery screens do, asks it for a resource URL and checks the
 * connection to it. On failure it shows a long toast and finishes; otherwise it fills a list of
 * string arrays and hands it to the Hgallery view through ImageAdapter. Each cell shows entry [0]
 * as the title and [2] as the description, and lets one shared BigImageDownloader load entry [1]
 * into its TouchImage.
 */
package com.obdetra.gallery;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.obdetra.comm.BigImageDownloader;
import com.obdetra.comm.CommMethod;
import com.obdetra.comm.XmlParser2;
import com.obdetra.hiciel.R;

import java.util.ArrayList;

public class XmlGallery extends Activity
{
    private String mActivityID;
    private XmlParser2 parser;

    private Hgallery mGal;
    private AssetManager mAssets;
    private CommMethod commMethod;

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        setContentView (R.layout.xml_gallery);

        commMethod = new CommMethod (this);
        mActivityID = getIntent ().getStringExtra ("p_id");
        mAssets = getAssets ();

        // If p_id is null or empty, there is no list to read and the activity finishes.
        if (mActivityID != null && mActivityID.equals ("main"))
        {
            parser = new XmlParser2 (mAssets, getApplicationContext ());
        }
        else if (mActivityID != null && !mActivityID.equals (""))
        {
            parser = new XmlParser2 (mAssets, mActivityID, getApplicationContext ());
        }
        else
        {
            finish ();
            return;
        }

        ArrayList<String[]> arrImages = new ArrayList<String[]> ();

        String url = parser.getEpubResource ();
        // The URL from getEpubResource goes straight to getConnection, and only the boolean result
        // decides which branch runs.
        boolean blnStatus = parser.getConnection (url, getApplicationContext ());

        if (blnStatus == false)
        {
            Toast.makeText (this, "\ufffd\ufffd\u01ae\ufffd\ufffd\u0169 \ufffd\ufffd\ufffd\ufffd \ufffd\u07fb\ufffd\ufffd\u03ff\ufffd\ufffd\ufffd\ufffd\u03f4\ufffd. \ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\u067d\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03ff\ufffd \ufffd\u05bd\u02bd\u00ff\ufffd.", Toast.LENGTH_LONG).show ();
            // No return is needed after finish because nothing follows the if-else.
            finish ();
        }
        else
        {   //  파싱된 이미지 목록을 갤러리 어댑터에 설정
            parser.getImageList (arrImages);
            mGal = (Hgallery) findViewById (R.id.xml_gallery);
            // The gallery's movement animation lasts 600 ms.
            mGal.setAnimationDuration (600);
            mGal.setAdapter (new ImageAdapter (this, arrImages));
        }
    }

    public class ImageAdapter extends BaseAdapter
    {
        private ArrayList<String[]> mThumb;
        private Activity mContext;
        /**
         * One downloader per adapter, shared by every cell and exposed through getImageDownloader.
         */
        private final BigImageDownloader imageDownloader = new BigImageDownloader (XmlGallery.this);

        public ImageAdapter (Activity con, ArrayList<String[]> arr)
        {
            mContext = con;
            mThumb = arr;
        }

        @Override
        public int getCount ()
        {
            return mThumb.size ();
        }

        @Override
        public String[] getItem (int position)
        {
            return mThumb.get (position);
        }

        @Override
        public long getItemId (int position)
        {
            // Arrays do not override hashCode, so the id is the identity hash of the entry array,
            // not a hash of its strings.
            return mThumb.get (position).hashCode ();
        }

        @Override
        public View getView (final int position, View view, ViewGroup parent)
        {
            if (view == null)
            {
                // Only a null view is inflated from gallery_item1; a recycled view is reused, and
                // its children are looked up again on each call.
                view = mContext.getLayoutInflater ().inflate (R.layout.gallery_item1, null);
            }
            TouchImage touch = (TouchImage) view.findViewById (R.id.gallery_item_image);
            TextView title= (TextView)view.findViewById (R.id.gallery_item_title);
            TextView desc = (TextView)view.findViewById (R.id.gallery_item_desc);
            title.setText (mThumb.get (position)[0]);
            desc.setText (mThumb.get (position)[2]);

            // Each entry needs at least three strings, or indexing [2] above throws. The
            // downloader receives the current TouchImage on every call, including recycled ones.
            imageDownloader.download (mThumb.get (position)[1], touch);
            return view;
        }

        public BigImageDownloader getImageDownloader()
        {
            return imageDownloader;
        }

        public int checkPosition(int position)
        {
            return position;
        }
    }
}

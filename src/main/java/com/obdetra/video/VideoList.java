/*
 * Copies an activity's video files from the app's private asset folder to external storage, asks
 * the media scanner to index them, and then lists the matching media-store entries with their
 * thumbnail, name and size. onCreate registers mReceiver, calls copyFiles, which extends
 * mMediaPath to the target folder, and then scans each file. When the last scan completes, or a
 * system scan-finished broadcast arrives first, mReceiver runs updateVideoList, dismisses the
 * progress dialog and unregisters itself. A null list adapter marks that the list is not yet
 * filled and the receiver is still registered. A result with exactly one video opens VideoPlayer
 * at once and finishes; otherwise tapping a row opens it.
 */
package com.obdetra.video;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.VideoColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdetra.comm.CommMethod;
import com.obdetra.comm.XmlParser2;
import com.obdetra.element.VideoElement;
import com.obdetra.hiciel.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class VideoList extends ListActivity {
	private ProgressDialog pd;
	private LinearLayout mLinearLayout;
	/**
	 * Filled by updateVideoList in cursor order; the adapter and onListItemClick index this same
	 * list, so a row's position is its list index.
	 */
	private ArrayList<VideoElement> videos 		= new ArrayList<VideoElement>();

	private CommMethod commMethod;
	private AssetManager assetManager;
	private XmlParser2 xml;
	/**
	 * The private folder the source videos are read from, under movie/<activity id>/.
	 */
	private String mFileRoot;

	private Cursor mVideoCursor;
	private Cursor mVideoThumb;
	private ListView listview;
	/**
	 * Starts as the hiCiel folder on external storage and is extended by copyFiles;
	 * updateVideoList keeps only media-store paths that contain it.
	 */
	private String mMediaPath = "";
	private boolean mDestroyed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commMethod = new CommMethod(VideoList.this);
		mFileRoot = "/data/data/"+getPackageName()+"/asset/";
		String sID = getIntent().getStringExtra("p_id");
		assetManager = getAssets();
		if(sID != null && sID.equals("main")){
			xml 			= new XmlParser2(assetManager, getApplicationContext());
		}else if(sID != null && !sID.equals("")){
			// xml is used later without a null check, so p_id must be non-empty; copyFiles reads
			// the activity id from xml in both cases.
			xml 			= new XmlParser2(assetManager, sID, getApplicationContext());
		}
		listview = this.getListView();
		pd = new ProgressDialog(VideoList.this);
		pd.setMessage("\ub370\uc774\ud130 \ub85c\ub529\uc911\uc785\ub2c8\ub2e4..");
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.show();
		
		// The receiver waits for the media scan asked for below. The list is filled only after the
		// scan finishes.
		IntentFilter intentFilter = new IntentFilter("android.intent.action.MEDIA_SCANNER_STARTED");
		intentFilter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
		intentFilter.addDataScheme("file");
		// Only the file scheme is matched, since scanner broadcasts carry a file: URI; STARTED
		// passes the filter but is ignored in onReceive.
		registerReceiver(mReceiver, intentFilter);
		
		mMediaPath = Environment.getExternalStorageDirectory().getPath() + "/" + "hiCiel";
		copyFiles();
		// scan the copied videos so they show up in the media store (from Android 4.4 an app may not
		// send MEDIA_MOUNTED); once the last is scanned, the receiver's work fills the list unless a
		// full scan has done it already or the activity is gone
		final String[] arrFiles = xml.getResText();
		// This turns the names into absolute paths in the folder that copyFiles just built, so it
		// relies on copyFiles having already extended mMediaPath.
		for(int i=0;i<arrFiles.length;i++){
			arrFiles[i] = mMediaPath+"/"+arrFiles[i];
		}
		MediaScannerConnection.scanFile(this, arrFiles, null, new MediaScannerConnection.OnScanCompletedListener() {
			// Counts down by one for each scanned file. The callback arrives off the UI thread, so
			// the list fill is posted with runOnUiThread, and the adapter check stops a second
			// fill when the system broadcast has already run onReceive.
			private int nLeft = arrFiles.length;
			public void onScanCompleted(String path, Uri uri) {
				if(--nLeft == 0){
					runOnUiThread(new Runnable() {
						public void run() {
							if(getListAdapter() == null && !mDestroyed) mReceiver.onReceive(VideoList.this, new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED));
						}
					});
				}
			}
		});
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// a scan that has not filled the list yet is no longer waited for
		mDestroyed = true;
		// onReceive sets the adapter before it unregisters, so a set adapter means the receiver is
		// already gone; unregistering it a second time would throw IllegalArgumentException.
		if(getListAdapter() == null) unregisterReceiver(mReceiver);
	}
	
	/**
	 * Builds mMediaPath step by step as hiCiel/video/<package>/<activity id>. Calling it again
	 * would add segments to a path that has already been extended.
	 */
	public void copyFiles(){
		String activityId	= xml.getChildAttr("activity","id");
		
		File fRoot = new File(mMediaPath);
		
		// mkdir creates one level only, so each parent is made before its child.
		if(!fRoot.exists()){
			fRoot.mkdir();
		}
		
		mMediaPath = mMediaPath + "/" + "video";
		
		File fVideo = new File(mMediaPath);
		
		if(!fVideo.exists()){
			fVideo.mkdir();
		}
		
		mMediaPath = mMediaPath + "/" + getPackageName();
		
		File fPack = new File(mMediaPath);
		
		if(!fPack.exists()){
			fPack.mkdir();
		}
		
		mMediaPath = mMediaPath + "/" + activityId;
		File fileDir = new File(mMediaPath);
		
		// files are copied only the first time the activity directory is created
		if(!fileDir.exists()){
			fileDir.mkdir();
			// These names are used both under mFileRoot/movie/<id>/ and in the target folder. When
			// the folder already exists from an earlier run, nothing is copied again, even for
			// files that are missing.
			String[] arrFiles = xml.getResText();
			Log.d("FILE",arrFiles.length+"");
			
			for(int i=0;i<arrFiles.length;i++){
				File videofile = new File(mMediaPath+"/"+arrFiles[i]);
				
				BufferedInputStream buIn = null;
				BufferedOutputStream buOut = null;
				
				InputStream is = null;
				FileOutputStream os = null;
				
				Log.d("FILE",arrFiles[i]);
				
				try{
					is = new BufferedInputStream(new FileInputStream(new File(mFileRoot+"movie/"+activityId+"/"+arrFiles[i])));
					os = new FileOutputStream(videofile);
					
					// buIn wraps is, which is already buffered, and buOut wraps os.
					buIn = new BufferedInputStream(is);
					buOut = new BufferedOutputStream(os);
					
					int nByte = 0;
					byte byt[] = new byte[1024];
					
					// Each write uses the count returned by read, so a 2500-byte file is written
					// as 1024, 1024 and 452 bytes when every read fills the buffer.
					while(true){
						nByte = buIn.read(byt,0,1024);
						if(nByte == -1) break;
						buOut.write(byt,0,nByte);
					}
					
				}catch(IOException e){
					// A failed copy leaves an empty or partial target file, and because the folder
					// now exists it is not retried on a later launch.
					Log.d("COPY FAIL", e.getMessage());
					e.printStackTrace();
				}finally{
					
					// The buffered wrappers are closed first so that buOut flushes into os before
					// os closes; closing the inner streams again afterwards has no further effect.
					if(buOut != null){
						try{
							buOut.close();
						}catch(IOException e){}
					}
					
					if(buIn != null){
						try{
							buIn.close();
						}catch(IOException e){}
					}
					
					if(os != null){
						try{
							os.close();
						}catch(IOException e){}
					}
					
					if(is != null){
						try{
							is.close();
						}catch(IOException e){}
					}
				}
			}
		}
	}
		
	public void updateVideoList() {
		
		ContentResolver contentResolver = getContentResolver();

		// Every external video is queried, and filtering to this activity's folder is done row by
		// row with a substring match on the file path.
		mVideoCursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);		
		
		if(mVideoCursor.getCount() == 0) {
			Toast.makeText(VideoList.this, "Can't find any files..", 2000).show();
			
		}
		/**
		 *  set video list
		 */
		if(mVideoCursor.moveToFirst()){
			
			do{
				
				String path = mVideoCursor.getString(mVideoCursor.getColumnIndex(VideoColumns.DATA));				
				
				// The DATA column holds the file's absolute path, which is compared with
				// mMediaPath.
				if( path.contains(mMediaPath)){
					int iID = mVideoCursor.getInt(mVideoCursor.getColumnIndex(VideoColumns._ID));
					
					Bitmap bmImage = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), iID, MediaStore.Video.Thumbnails.MICRO_KIND, null);	
					String sTitle = mVideoCursor.getString(mVideoCursor.getColumnIndex(VideoColumns.DISPLAY_NAME));
					int iSize =  mVideoCursor.getInt(mVideoCursor.getColumnIndex(VideoColumns.SIZE));
					String sPath = mVideoCursor.getString(mVideoCursor.getColumnIndex(VideoColumns.DATA));
					
					VideoElement video = new VideoElement(iID, bmImage, sTitle, iSize, sPath);
					videos.add(video);
				}   
				
			}while(mVideoCursor.moveToNext());
			
		}
		mVideoCursor.close();
		VideoInformation videoList = new VideoInformation(VideoList.this,R.layout.row,videos);
		
		// With exactly one match the list is skipped, but setListAdapter still runs after finish.
		if(videos.size() == 1){
			VideoElement video = videos.get(0);
			Intent i = new Intent();
			i.setClass(VideoList.this, VideoPlayer.class);
			i.putExtra("VIDEO_PATH", video.getPath());
			startActivity(i);
			finish();
		}
		setListAdapter(videoList);
	}
	
		
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		VideoElement video = videos.get(position);
		Intent i = new Intent();
		i.setClass(VideoList.this, VideoPlayer.class);
		i.putExtra("VIDEO_PATH", video.getPath());
		
		startActivity(i);		
	}

	
	/**
	 * Holds the same ArrayList object as videos, so positions in getView line up with
	 * onListItemClick.
	 */
	private class VideoInformation extends ArrayAdapter<VideoElement> {
		private ArrayList<VideoElement> items;
		public VideoInformation(Context context, int textViewResourceId, ArrayList<VideoElement> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
		

        @Override
        public View getView(int position, View v, ViewGroup parent) {
        	// A recycled row view is reused, and only a missing one is inflated from R.layout.row.
        	if (v == null) {
				LayoutInflater vi = (LayoutInflater)VideoList.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row, null);
        	}
			VideoElement m = items.get(position);
			if (m != null) {
				ImageView imageview = (ImageView)v.findViewById(R.id.row_album_art);
                TextView tt = (TextView) v.findViewById(R.id.row_artist);
                TextView bt = (TextView) v.findViewById(R.id.row_title);
                
                if (tt != null) {
                      tt.setText(" " + m.getDisplayName() );
					  tt.setTextSize(22);
					  tt.setTextColor(Color.YELLOW);
                }
                if (bt != null) {
                      // The size is shown as a raw byte count, for example " 1048576Byte".
                      bt.setText(" " + m.getSize() + "Byte");
                      bt.setTextSize(15);
                }
				if(imageview != null){
						imageview.setImageBitmap(m.getVideoThumb());
				}
                
			}
			return v;
	}
}
	
	private final BroadcastReceiver mReceiver = new BroadcastReceiver(){ 
        @Override 
        public void onReceive(Context context, Intent intent) { 
                // This runs both for the system broadcast and when the scan callback calls it
                // directly; whichever comes first fills the list and unregisters, and the
                // callback's adapter check stops the other from filling it again.
                if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)){ 
                        updateVideoList();
                        pd.dismiss();
                        unregisterReceiver(mReceiver);
                }
        }
	};
	

}

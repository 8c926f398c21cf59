/*
 * Lists the songs described by an asset XML file and opens a player activity for the one chosen.
 * onCreate picks the parser from the "p_id" extra, loads the song list and calls updateSongList.
 * updateSongList opens the player directly when there is exactly one song; otherwise it binds the
 * list through the MusicInformation adapter. Every launch passes the song's index as "PLAY_NUMBER"
 * and the same "p_id". The fileCopy task reloads the list, writes missing song files to app
 * storage through the parser's decode, refreshes the list and closes progress dialog 0.
 */
package com.obdetra.music;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdetra.comm.CommMethod;
import com.obdetra.comm.XmlParser2;
import com.obdetra.element.MusicElement;
import com.obdetra.hiciel.R;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MusicList extends ListActivity implements View.OnClickListener
{
	private ArrayList<MusicElement> songs = new ArrayList<MusicElement>();
	private String mFileRoot;
	private String mActivityID;
	private ListView listview;
    private Button btn_ok;
    private Button btn_cancel;
	private AssetManager assetManager;
	private XmlParser2 xml;
	private ProgressDialog pd;
	private Handler handler = new Handler();
	private CommMethod commMethod;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music);
      
        commMethod = new CommMethod(this);
        // Per-app directory built from the package name. The trailing slash lets subpaths be
        // appended directly.
        mFileRoot = "/data/data/"+getPackageName()+"/asset/";
        String sID = getIntent().getStringExtra("p_id");
        
        mActivityID = sID;
		assetManager = this.getAssets();
		// "main" selects the parser's constructor without an id; any other non-empty id is passed
		// to it.
		if(sID != null && sID.equals("main"))
			xml = new XmlParser2(assetManager, this.getApplicationContext());
		else if(sID != null && !sID.equals(""))
			xml = new XmlParser2(assetManager, sID, this.getApplicationContext());
		
        listview = getListView();
        
        songs = xml.getMusicList();
        updateSongList();
    }
    
	public void onClick(View v) {
		if(v == btn_ok) {
			
		}else if(v == btn_cancel) {
			finish();
		}
	}
	
	public void updateSongList() {
		// With exactly one song the list is skipped: the player opens at index 0 and this activity
		// finishes, so Back does not return to a one-item list. Zero songs shows an empty list.
		if(songs.size() == 1){
			Intent intent = new Intent();
			intent.setClass(this, commMethod.setClassReturn("com.obdetra.music.MusicPlayer"));
			intent.putExtra("PLAY_NUMBER", 0);
			intent.putExtra("p_id", mActivityID);
			startActivity(intent);
			finish();
		}else{
			ArrayAdapter<MusicElement> songList = new MusicInformation(this, R.layout.row, songs);
			setListAdapter(songList);
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id){
		Intent intent = new Intent();
		intent.setClass(this, commMethod.setClassReturn("com.obdetra.music.MusicPlayer"));
		// The list position equals the index in songs, because the adapter is built on that same
		// list.
		intent.putExtra("PLAY_NUMBER", position);
		intent.putExtra("p_id", mActivityID);
		startActivity(intent);
	}
	
	// 음악파일만 가져오는 필터 작업
	class MP3Filter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			// The match is case-sensitive, so "a.MP3" is rejected.
			return (name.endsWith(".mp3"));
		}
	}
	
	/**
	 * Only id 0 builds a dialog (a spinner); any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id){
		case 0:
			pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("데이터 로딩중입니다..");
			dialog = pd;
			break;
		}
		return dialog;
	}
	
	private Runnable fileCopy = new Runnable(){
		public void run() {
			songs = xml.getMusicList();
			String sActivityID = xml.getChildAttr("activity", "id");
			
			try{
				File fAsset = new File(mFileRoot);
				if(!fAsset.exists()){
					// mkdir creates a single level only, so the asset, audio and activity-id
					// folders are created in this order, each after its parent.
					fAsset.mkdir();
				}
				File fRoot = new File(mFileRoot+ "audio/");
				if(!fRoot.exists()){
					fRoot.mkdir();
				}
				File fRoot1 = new File(mFileRoot + "audio/" + sActivityID);
				if(!fRoot1.exists()){
					fRoot1.mkdir();
				}
				
				for(int i=0; i<songs.size(); i++){
					MusicElement song = (MusicElement)songs.get(i);
					String sFileName = "audio/"+sActivityID + "/" + song.getFileName();
					File fSong = new File(mFileRoot + sFileName);
					// Existing files are skipped, so a rerun writes only the songs still missing.
					if(!fSong.exists()){
						xml.decode(assetManager.open(sFileName), mFileRoot+sFileName);	
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
			updateSongList();
			
            if(pd != null){
                pd.dismiss();               
            } 
		
			// Discards the cached dialog so the next showDialog(0) calls onCreateDialog again.
			removeDialog(0);
		}	
	};
	
    private class MusicInformation extends ArrayAdapter<MusicElement> {

            private ArrayList<MusicElement> items;

            public MusicInformation(Context context, int textViewResourceId, ArrayList<MusicElement> items) {
                    super(context, textViewResourceId, items);
                    this.items = items;
            }

            @Override
            public View getView(int position, View v, ViewGroup parent) {
                    View view = v;
                    // A recycled row view is reused; a new one is inflated only when none is
                    // given.
                    if (view == null) {
                            LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            view = vi.inflate(R.layout.row, null);
                    }
                    MusicElement m = items.get(position);
					// The thumbnail folder comes from the XML activity id, looked up again for
					// each row.
					String sActivityID = xml.getChildAttr("activity", "id");
                    
                    if (m != null) {
                    	ImageView imageview = (ImageView)view.findViewById(R.id.row_album_art);
                        TextView tt = (TextView)view.findViewById(R.id.row_artist);
                        TextView bt = (TextView)view.findViewById(R.id.row_title);

                        if (tt != null) {
                            // Shows artist and title joined as "artist - title"; the album name
                            // goes to the second line.
                            tt.setText(m.getArtist()+" - "+m.getTitle());
                        }
                        if(bt != null){
                            bt.setText(m.getAlbumName());
                        }
                        if(imageview != null && !m.getImage().equals("")) {
        					// If opening fails, the error is printed and is stays null.
        					InputStream is = null;
        					try {
        						is = assetManager.open("audio/"+ sActivityID +"/thumbnail/"+m.getImage());
        					}catch(Exception e)	{
        						e.printStackTrace();
        					}
        					BitmapDrawable bmImage = new BitmapDrawable(is);
        					try {
        						if(is != null) is.close();
        					}catch(IOException e) {
        						e.printStackTrace();
        					}
        					imageview.setImageDrawable(bmImage);
        					imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else if(imageview != null) {
                        	// a recycled row keeps the previous song's picture otherwise
                        	imageview.setImageDrawable(null);
                        }
                    }
					return view;
            }  
    }
}

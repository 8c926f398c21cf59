/*
 * Plays a video through a VideoView with the stock MediaController, taking its URI from the first
 * resource text of the XML named by the "p_id" extra. onCreate only resolves the URI; onResume
 * attaches the controller, sets the URI and starts playback each time the activity comes to the
 * front, and onPause pauses it.
 */
package com.obdetra.video;

import android.app.Activity;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obdetra.comm.CommMethod;
import com.obdetra.comm.XmlParser2;
import com.obdetra.hiciel.R;

public class VideoStreaming extends Activity {
	private XmlParser2 xml;
	private AssetManager assetManager;
	private CommMethod commMethod;
	private VideoView videoView;
	private MediaController mediaController;
	private String[] arrFiles;
	private String sVideoPath;
	private Uri video;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videostream);
        
        commMethod = new CommMethod(this);
		String sID = this.getIntent().getStringExtra("p_id");
		assetManager = this.getAssets();
		
		if (sID != null && sID.equals("main")) {
			xml = new XmlParser2(assetManager, getApplicationContext());
		} else if (sID != null && !sID.equals("")) {
			xml = new XmlParser2(assetManager, sID, getApplicationContext());
		}
       
        videoView = (VideoView) findViewById(R.id.surface);
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
      
        arrFiles = xml.getResText();
        sVideoPath = arrFiles[0];
        // The text is parsed without checks, so it must already be a complete URI the VideoView
        // can open.
        video = Uri.parse(sVideoPath);
        
	}
    
    @Override
    protected void onResume()
    {
       super.onResume();
       // 미디어 컨트롤러와 비디오 뷰를 연결시킴
       videoView.setMediaController(mediaController);
       // 동영상 Uri 설정
       videoView.setVideoURI(video);
       // 포커스
       videoView.requestFocus();
       // 재생 시작
       videoView.start();
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	videoView.pause();
    }
}

/*
 * Plays a list of audio tracks packed in the app's assets and shows each track's title, artist,
 * album and cover art. onCreate gets the list from XmlParser2 using the "p_id" extra and the start
 * index from "PLAY_NUMBER". It then builds the views in createUI and calls playMusic to load the
 * entry at mListPosition. The buttons and the completion listener change mListPosition, set
 * mPlayStatus to 0 and call playMusic again. A handler loop in run moves the seek bar and timer
 * once a second, and a call-state listener pauses and resumes the player around phone calls.
 */
package com.obdetra.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdetra.comm.CommMethod;
import com.obdetra.comm.XmlParser2;
import com.obdetra.element.MusicElement;
import com.obdetra.hiciel.R;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MusicPlayer extends Activity implements View.OnClickListener, Runnable  {
	private MediaPlayer hiPlayer;
	private Button mPrevB;
	private Button mPlayStopB;
	private Button mNextB;
	private TextView mAlbumTitle;
	private ArrayList<MusicElement> songs = new ArrayList<MusicElement>();
	private XmlParser2 xml;
	private AssetManager assetManager;
	private TextView mTitle;			//음악 타이틀
	private TextView mSinger;			//음악 가수
	private TextView mTimer;			//현재 재생 시간
	private TextView mRemainTimer;		//음악 총 재생 시간
	private SeekBar mMusicBar;			//진행바
	private Handler mHandler = null;	//진행 상태 갱신용 핸들러
	private String mPlayPath;			//음악 경로
	private String mArtPath;			//음악 이미지 경로
	private Bitmap albumArtImage = null;//앨범아트
	private String mAlbum;
	private String mSingerName;				//가수 이름
	private String mSongTitle;				//곡 타이틀
	/**
	 * Position in milliseconds. run() writes it while playing and the seek bar listener writes it
	 * during drags; it is read when a drag ends to seek the player.
	 */
	private int mCurDuration = 0;		//현재 재생 시간
	private Thread thread;				//쓰레드
	private PhoneStateListener mPhoneListener;	//전화 상태 리스너
	/**
	 * 1 means playing and 0 means paused or stopped. playMusic replaces the data source only when
	 * it is 0, and a phone call pauses the player without changing it, so the idle state can
	 * resume playback.
	 */
	private int mPlayStatus = 0;		//플레이 상태
	private int mRemain = 0;			//총 재생 시간
	private CommMethod commMethod;
	private int mListPosition = 0;		//현재 재생 곡의 리스트 번호

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);

		commMethod = new CommMethod(this);

		hiPlayer = new MediaPlayer();
		
		Intent intent = getIntent();
		String sID = intent.getStringExtra("p_id");
		mListPosition = intent.getIntExtra("PLAY_NUMBER", 0);
		
		assetManager = getAssets();
		
		// "main" builds the parser without an id; any other non-empty id is passed on to select
		// that activity's XML.
		if(sID != null && sID.equals("main")) {
			xml = new XmlParser2(assetManager, getApplicationContext());
		} else if(sID != null && !sID.equals("")) {
			xml = new XmlParser2(assetManager, sID, getApplicationContext());
		}
		
		// createUI has to run before playMusic, because playMusic writes to the text views, the
		// seek bar and the play button that createUI looks up.
		songs = xml.getMusicList();
		// 레이아웃 UI를 설정
		createUI();
		// 현재 곡의 정보를 표시하고 음악을 재생한다.
		playMusic();

		// The handler and thread are created after playMusic, so run() never sees a null handler.
		// The thread is posted, not started, so its run() (this run()) touches the views on the UI
		// thread.
		mHandler = new Handler();
		thread = new Thread(this);
		mHandler.post(thread);

		TelephonyManager mTelMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				// Only the player is paused and restarted here. mPlayStatus stays 1 through the
				// call, so a track the user had paused (status 0) is not started when the call
				// ends.
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE: //없음
					if (mPlayStatus == 1) {
						hiPlayer.start();
					}
					break;

				case TelephonyManager.CALL_STATE_OFFHOOK: //통화중
					if (mPlayStatus == 1) {
						hiPlayer.pause();
					}
					break;

				case TelephonyManager.CALL_STATE_RINGING: //전화가 걸려왔을때
					if (mPlayStatus == 1) {
						hiPlayer.pause();
					}
					break;
				}
			}
		};
		mTelMgr.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	private void playMusic() {
		// The activity id names the asset folder: id "a1" with file name "Song.MP3" gives
		// "audio/a1/song.mp3", and image "c.jpg" gives "audio/a1/thumbnail/c.jpg". Only the audio
		// file name is lower-cased.
		String sActivityID = xml.getChildAttr("activity", "id");
		
		MusicElement song = songs.get(mListPosition);

		BitmapDrawable mDefaultAlbumIcon = (BitmapDrawable)this.getResources().getDrawable(R.drawable.git);
		mPlayPath = "audio/"+ sActivityID +"/"+song.getFileName().toLowerCase();
		mArtPath = "audio/"+ sActivityID +"/thumbnail/"+song.getImage();
		
		mSongTitle = song.getTitle();
		mSingerName = song.getArtist();
		mAlbum = song.getAlbumName();
		mTitle.setText(mSongTitle);
		mSinger.setText(mSingerName);
		mAlbumTitle.setText(mAlbum);
		
		albumArtImage = null;
		if(!song.getImage().equals("")) {

			InputStream is = null;
			try {
				is = assetManager.open(mArtPath);
			} catch (Exception e) {
				e.printStackTrace();
			}

			BitmapDrawable bd = new BitmapDrawable(is);
			albumArtImage = bd.getBitmap();
			try {
				if (is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A blank album name forces the default icon even when a thumbnail was loaded.
		if(mAlbum == null || mAlbum.trim().equals("")) albumArtImage = mDefaultAlbumIcon.getBitmap(); 
		if (albumArtImage == null) albumArtImage = mDefaultAlbumIcon.getBitmap(); 

		// Scaled to a fixed 480 by 480 whatever the source aspect ratio; FIT_CENTER then fits that
		// square inside the view.
		Bitmap resizeImage = Bitmap.createScaledBitmap(albumArtImage, 480, 480, true);

		ImageView albumArt = (ImageView) findViewById(R.id.album_art);
		albumArt.setImageBitmap(resizeImage);
		albumArt.setScaleType(ImageView.ScaleType.FIT_CENTER);

		if (mPlayStatus == 0) {

			try {
				AssetFileDescriptor musicfd = assetManager.openFd(mPlayPath);
				FileDescriptor fd = musicfd.getFileDescriptor();
				// reset returns the player to its idle state, the only state in which
				// setDataSource accepts a new source.
				hiPlayer.reset();
				hiPlayer.setDataSource(fd, musicfd.getStartOffset(), musicfd.getLength());
				musicfd.close();
				hiPlayer.prepare();
				hiPlayer.start();
				// The seek bar's range is the duration in milliseconds, so its progress values are
				// player positions that seekTo can take directly.
				mMusicBar.setMax(hiPlayer.getDuration());
				mRemain = hiPlayer.getDuration();
				mRemainTimer.setText(commMethod.changeToMinutes(mRemain));
				mPlayStopB.setBackgroundResource(R.drawable.pausebutton);
				mPlayStatus = 1;
			} catch (Exception e) {
				e.printStackTrace();
				// nothing plays, not even the previous track
				hiPlayer.reset();
				mPlayStopB.setBackgroundResource(R.drawable.playbutton);
			}
		}
	}

	private void createUI() {
		mTitle = (TextView) findViewById(R.id.SongTitle);
		mSinger = (TextView) findViewById(R.id.singer);
		mAlbumTitle = (TextView) findViewById(R.id.album);
		mTimer = (TextView) findViewById(R.id.timer);
		mRemainTimer = (TextView) findViewById(R.id.remain_timer);
		
		mPrevB = (Button) findViewById(R.id.PrevPlay);
		mPlayStopB = (Button) findViewById(R.id.Play_Stop);
		mNextB = (Button) findViewById(R.id.NextPlay);
		
		mPrevB.setOnClickListener(this);
		mPlayStopB.setOnClickListener(this);
		mNextB.setOnClickListener(this);
		
		hiPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// At the last index the track is reloaded and left prepared at its start with
				// status 0, so Play replays it. For example, with three songs, index 2 ending
				// stays at 2, while index 0 ending moves to 1 and plays.
				if (mListPosition >= songs.size()-1){
					try {
						// 마지막 곡이 끝나면 정지 상태로 다시 준비한다.
						mPlayStopB.setBackgroundResource(R.drawable.playbutton);
						mPlayStatus = 0;
						AssetFileDescriptor musicfd = assetManager.openFd(mPlayPath);
						FileDescriptor fd = musicfd.getFileDescriptor();
						hiPlayer.reset();
						hiPlayer.setDataSource(fd, musicfd.getStartOffset(), musicfd.getLength());
						musicfd.close();
						hiPlayer.prepare();
						mMusicBar.setMax(hiPlayer.getDuration());
						mRemain = hiPlayer.getDuration();
						mRemainTimer.setText(commMethod.changeToMinutes(mRemain));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
				else{
					mListPosition = mListPosition+1;
					mPlayStatus = 0;
					playMusic();
				}
			}
		});

		mMusicBar = (SeekBar) findViewById(R.id.cus_seekbar);
		SeekBar.OnSeekBarChangeListener listenSeek = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The seek is applied only if playback is stopped, which is the state
				// onStartTrackingTouch leaves it in. Playback goes on only if it was playing.
				if (!hiPlayer.isPlaying()) {
					hiPlayer.seekTo(mCurDuration);
					if (mPlayStatus == 1) hiPlayer.start();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Pausing makes isPlaying false, which stops run() from overwriting the thumb
				// while it is dragged and lets onStopTrackingTouch apply the seek.
				hiPlayer.pause();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Also fires for the setProgress calls in run(), so mCurDuration follows playback
				// as well as drags.
				mCurDuration = progress;
			}
		};
		mMusicBar.setOnSeekBarChangeListener(listenSeek);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroyed without Back's process kill (a rotation, say): stop the loop and the call listener
		// and free the player, since a new activity makes its own.
		mHandler.removeCallbacks(this);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
		hiPlayer.release();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.PrevPlay:
			// At the first track Prev does not wrap: it pauses, switches its background and
			// disables itself. Otherwise it steps back and re-enables Next, which reaching the end
			// of the list may have disabled.
			if(mListPosition == 0){
				hiPlayer.pause();
				mPrevB.setEnabled(false);
				mPrevB.setBackgroundResource(R.drawable.bt_left_off);
				mPlayStopB.setBackgroundResource(R.drawable.playbutton);
				mPlayStatus = 0;
			} else{
				mListPosition = mListPosition-1;
				mPlayStatus = 0;
				mNextB.setEnabled(true);
				mNextB.setBackgroundResource(R.drawable.fwbutton);
				playMusic();
			}
		break;
		case R.id.NextPlay:
			// Mirrors Prev: below the last index it advances and re-enables Prev; at the last
			// index it pauses and disables Next.
			if(mListPosition < songs.size()-1){
				mListPosition = mListPosition+1;
				mPlayStatus = 0;
				mPrevB.setEnabled(true);
				mPrevB.setBackgroundResource(R.drawable.rwbutton);
				playMusic();
			}else{
				hiPlayer.pause();
				mNextB.setEnabled(false);
				mNextB.setBackgroundResource(R.drawable.bt_right_off);
				mPlayStopB.setBackgroundResource(R.drawable.playbutton);
				mPlayStatus = 0;
			}
			break;
		case R.id.Play_Stop:
			
			// The toggle follows mPlayStatus rather than isPlaying. start resumes from the paused
			// position, or from the beginning after the last track was re-prepared.
			if (mPlayStatus == 1) {
				hiPlayer.pause();
				mPlayStopB.setBackgroundResource(R.drawable.playbutton);
				mPlayStatus = 0;
			} else if (mPlayStatus == 0) {
				hiPlayer.start();
				mPlayStopB.setBackgroundResource(R.drawable.pausebutton);
				mPlayStatus = 1;
			}
			break;
		}
	}

	/**
	 * Runs on the main thread through the handler every 1000 ms, so the view updates here are made
	 * on the UI thread. The self-posting loop stops only in onDestroy.
	 */
	@Override
	public void run() {
		if (hiPlayer.isPlaying()) {
			mCurDuration = hiPlayer.getCurrentPosition();
			mMusicBar.setProgress(mCurDuration);
			mTimer.setText(commMethod.changeToMinutes(mCurDuration));
		}
		// Reposted whether or not the player is playing, so the loop keeps running while paused
		// and resumes updating after playback restarts.
		mHandler.postDelayed(this, 1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back releases the player and then ends the whole process instead of only finishing
			// the activity.
			hiPlayer.stop();
			hiPlayer.release();
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
}

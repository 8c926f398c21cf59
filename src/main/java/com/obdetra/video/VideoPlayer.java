/*
 * Plays one video on a SurfaceView and runs its overlay controls, touch gestures and call
 * handling. Creating the surface calls playVideo, which opens and prepares the player. onPrepared
 * and onVideoSizeChanged each set a flag, and whichever finds both set calls startVideoPlayback,
 * which starts the player and a one-second ticker that moves the seek bar and timer. mPlayStatus
 * (1 playing, 0 paused) and mCurDuration (position in ms) are shared by the buttons, seek bar,
 * gestures and phone listener. Leaving through onPause (unless a call is ringing), Back or Home
 * stops and releases the player and then ends the whole process.
 */
package com.obdetra.video;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdetra.comm.CommMethod;
import com.obdetra.comm.XmlParser2;
import com.obdetra.hiciel.R;

import java.io.FileDescriptor;

/**
 * Plays one asset video chosen from the XML resource named by the "p_id" extra (or the file named
 * by the "VIDEO_PATH" extra), with on-screen seek and play/pause buttons, swipe gestures for
 * seeking and volume, and a pause while the phone rings.
 */
public class VideoPlayer extends Activity implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
		View.OnClickListener {
	private MediaPlayer mMediaPlayer;
	private SurfaceView mPreview;
	private Handler mHandler = new Handler();
	private AssetFileDescriptor mAfd = null;
	private SurfaceHolder holder;
	/**
	 * 1 once playback has started or the play button resumed it, 0 after the user paused; the
	 * seek, skip and call handlers resume playback only when it is 1.
	 */
	private int mPlayStatus = 0;
	/**
	 * Holds a playback position in milliseconds, not a duration; the ticker, seek bar listener,
	 * skip buttons and swipes all write it.
	 */
	private int mCurDuration = 0;
	/**
	 * Total length in milliseconds, read once after prepare and shown in mRemainTimer; it is not
	 * counted down.
	 */
	private int mRemain = 0;

	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	/**
	 * Both flags must be true before startVideoPlayback runs; doCleanUp clears them before each
	 * new load.
	 */
	private boolean mIsVideoReadyToBePlayed = false;
	private boolean mIsVideoSizeKnown = false;

	private RelativeLayout mControls;
	private RelativeLayout mSeekBars;
	private RelativeLayout mLayerMenu;
	private TextView mTimer;
	private TextView mRemainTimer;
	private Button mPrevB;
	private Button mPlayStopB;
	private Button mNextB;
	private SeekBar mSeekBar;
	private CommMethod commMethod;
	private XmlParser2 xml;
	private AssetManager assetManager;
	private GestureDetector mGestureDetector;
	private View.OnTouchListener mGestureListener;
	/**
	 * Distances are in pixels and the velocity in pixels per second, as GestureDetector reports
	 * them to onFling.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 350;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	/**
	 * True only while playback is paused for a ringing call; onPause then skips its teardown so
	 * the video can resume when the call ends.
	 */
	private boolean mTelCall = false;
	private PhoneStateListener mPhoneListener;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.videoplayer);
		commMethod = new CommMethod(this);
		String sID = getIntent().getStringExtra("p_id");
		assetManager = getAssets();
		// When "p_id" is null or empty, xml stays null and, without "VIDEO_PATH", playVideo later
		// fails inside its catch block, so no video plays.
		if (sID != null && sID.equals("main")) {
			xml = new XmlParser2(assetManager, getApplicationContext());
		} else if (sID != null && !sID.equals("")) {
			xml = new XmlParser2(assetManager, sID, getApplicationContext());
		}
		mPreview = (SurfaceView) findViewById(R.id.surface);
		mLayerMenu = (RelativeLayout) findViewById(R.id.layeredMenu);
		mControls = (RelativeLayout) findViewById(R.id.controls);
		mSeekBars = (RelativeLayout) findViewById(R.id.seekbarntime);
		holder = mPreview.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// Gesture detection
		mGestureDetector = new GestureDetector(new MyGestureDetector());
		mGestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		};

		// Black with alpha 100 of 255 gives a color about 39% opaque, so the control bars darken
		// the video without hiding it.
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAlpha(100);
		mControls.setBackgroundColor(paint.getColor());
		mSeekBars.setBackgroundColor(paint.getColor());
		mTimer = (TextView) findViewById(R.id.timer);
		mRemainTimer = (TextView) findViewById(R.id.remain_timer);
		mPrevB = (Button) findViewById(R.id.PrevPlay);
		mPlayStopB = (Button) findViewById(R.id.Play_Stop);
		mNextB = (Button) findViewById(R.id.NextPlay);
		mPrevB.setOnClickListener(this);
		mPlayStopB.setOnClickListener(this);
		mNextB.setOnClickListener(this);
		mSeekBar = (SeekBar) findViewById(R.id.cus_seekbar);

		SeekBar.OnSeekBarChangeListener listenSeek = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The seek is applied if playback is paused, which onStartTrackingTouch makes sure
				// of, and playback resumes only if the user had not paused it. The seek target
				// comes from mCurDuration, which onProgressChanged keeps in step with the drag.
				if (!mMediaPlayer.isPlaying()) {
					mMediaPlayer.seekTo(mCurDuration);
					if (mPlayStatus == 1) mMediaPlayer.start();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Pausing here also freezes the ticker, which updates only while playing, so it
				// can't move the bar back while the user drags.
				mMediaPlayer.pause();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// This also runs for setProgress calls from seekBarProgress, not only for user
				// drags, so the value is always the latest bar position.
				mCurDuration = progress;
			}
		};
		mSeekBar.setOnSeekBarChangeListener(listenSeek);
		// 전화 처리(전화 오면 일시 정지 하고 끝나면 재개)
		TelephonyManager mTelMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Acts only when mPlayStatus is 1, so a video the user paused stays paused through and
		// after a call.
		mPhoneListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					// 전화가 끊어졌을때
					if (mPlayStatus == 1) {
						mMediaPlayer.start();
						mTelCall = false;
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					// 전화벨이 울릴때
					if (mPlayStatus == 1) {
						mMediaPlayer.pause();
						mTelCall = true;
					}
					break;
				}

			}
		};
		// This registration stays active until onDestroy passes LISTEN_NONE for the same listener.
		mTelMgr.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Opens the file given as "VIDEO_PATH" (by VideoList), else the video at
	 * "movie/<activity id>/<first resource text>" inside the assets. Any failure is only printed,
	 * and mMediaPlayer may then stay unprepared.
	 */
	private void playVideo() {
		// Clears flags from any earlier load so a stale size or prepared state can't start the new
		// player early.
		doCleanUp();
		try {
			String sPath = getIntent().getStringExtra("VIDEO_PATH");
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.reset();
			if (sPath != null) {
				mMediaPlayer.setDataSource(sPath);
			} else {
				// The folder comes from the activity id and the file from the first resource text;
				// for example id "a1" and text "intro.mp4" give "movie/a1/intro.mp4".
				String sVideoPath = xml.getResText()[0];
				String sActivityID = xml.getChildAttr("activity", "id");
				String sFileName = "movie/" + sActivityID + "/" + sVideoPath;
				mAfd = assetManager.openFd(sFileName);
				FileDescriptor fd = mAfd.getFileDescriptor();
				// openFd returns a descriptor for the whole package file, so the asset's start
				// offset and length must be passed with it; openFd also fails for assets stored
				// compressed.
				mMediaPlayer.setDataSource(fd, mAfd.getStartOffset(),
						mAfd.getLength());
				// The player no longer needs the caller's descriptor once setDataSource returns,
				// so it is closed right away.
				mAfd.close();
			}
			mMediaPlayer.setDisplay(holder);
			// prepare blocks the UI thread until the source can play, so getDuration below returns
			// the real length.
			mMediaPlayer.prepare();
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// The bar's max is the duration in ms, so a bar position is a player position: for a
			// 95,000 ms video, dragging to the middle gives about 47,500, passed as is to seekTo.
			mSeekBar.setMax(mMediaPlayer.getDuration());
			mRemain = mMediaPlayer.getDuration();
			mRemainTimer.setText(commMethod.changeToMinutes(mRemain));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread through mHandler and reposts itself every 1000 ms even while paused,
	 * until removeCallbacks stops it.
	 */
	private Runnable seekBarProgress = new Runnable() {
		@Override
		public void run() {
			if (mMediaPlayer.isPlaying()) {
				mCurDuration = mMediaPlayer.getCurrentPosition();
				mSeekBar.setProgress(mCurDuration);
				mTimer.setText(commMethod.changeToMinutes(mCurDuration));
			}
			mHandler.postDelayed(this, 1000);
		}
	};

	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
	}

	public void onCompletion(MediaPlayer arg0) {
	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// A zero width or height means the size is not known yet, so the flag stays false and
		// playback waits.
		if (width == 0 || height == 0) {
			return;
		}
		mIsVideoSizeKnown = true;
		mVideoWidth = width;
		mVideoHeight = height;
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			startVideoPlayback();
		}
	}

	public void onPrepared(MediaPlayer mediaplayer) {
		mIsVideoReadyToBePlayed = true;
		if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
			startVideoPlayback();
		}
	}

	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
	}

	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
	}

	/**
	 * Loading waits for this callback because setDisplay needs a surface that exists.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		playVideo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Otherwise the player is stopped, released and the ticker removed before the process is
		// killed, so leaving the screen ends the app rather than pausing it.
		if (mTelCall == false) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mHandler.removeCallbacks(seekBarProgress);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
		// Releases the player and nulls the field; the null check makes it harmless if it ran
		// before.
		releaseMediaPlayer();
		doCleanUp();
	}

	private void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private void doCleanUp() {
		mVideoWidth = 0;
		mVideoHeight = 0;
		mIsVideoReadyToBePlayed = false;
		mIsVideoSizeKnown = false;
	}

	private void startVideoPlayback() {
		// The surface takes the layout's size, not mVideoWidth and mVideoHeight, so the video is
		// scaled to fill the view.
		holder.setSizeFromLayout();
		mMediaPlayer.start();
		// Each call posts the ticker again; it is posted once per load as long as this runs once.
		mHandler.post(seekBarProgress);
		mPlayStopB.setBackgroundResource(R.drawable.pausebutton);
		mPlayStatus = 1;
	}

	private ProgressDialog pd;

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			pd = new ProgressDialog(VideoPlayer.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("데이터 로딩중입니다..");
			return pd;
		default:
			return null;
		}
	}

	/** Handle touch screen events. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	/** Detect screen gestures. */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener implements
			GestureDetector.OnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// A single tap toggles the overlay menu with a fade animation, after the detector has
			// ruled out a double tap.
			if (mLayerMenu.getVisibility() == View.VISIBLE) {
				// 현재 메뉴가 보여지는 상태일 때
				Animation ani = AnimationUtils.loadAnimation(VideoPlayer.this,
						R.anim.fade_out);
				mLayerMenu.setAnimation(ani);
				mLayerMenu.setVisibility(View.GONE);
			} else {
				// 현재 메뉴가 안보이는 상태일 때
				Animation ani = AnimationUtils.loadAnimation(VideoPlayer.this,
						R.anim.fade);
				mLayerMenu.setAnimation(ani);
				mLayerMenu.setVisibility(View.VISIBLE);
			}
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// right to left swipe
				if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH) {
					return false;
				} else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					mCurDuration = mMediaPlayer.getCurrentPosition();
					mMediaPlayer.seekTo(mCurDuration - 10000);
					mMediaPlayer.start();
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					mCurDuration = mMediaPlayer.getCurrentPosition();
					mMediaPlayer.seekTo(mCurDuration + 10000);
					mMediaPlayer.start();
				}
				else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					commMethod.volumeUp();
				} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					commMethod.volumeDown();
				}
			} catch (Exception e) {
				// nothing
			}
			// Always false, so the touch is never reported as consumed.
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home both tear down and kill the process, so the super call only matters for
		// other keys.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mHandler.removeCallbacks(seekBarProgress);
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		case KeyEvent.KEYCODE_BACK:
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mHandler.removeCallbacks(seekBarProgress);
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.PrevPlay:
			mCurDuration = mMediaPlayer.getCurrentPosition();
			// The seek is 10 s back from the current position, and playback goes on only if it
			// was playing.
			mMediaPlayer.seekTo(mCurDuration - 10000);
			if (mPlayStatus == 1) mMediaPlayer.start();
			break;
		case R.id.NextPlay:
			mCurDuration = mMediaPlayer.getCurrentPosition();
			// Same as the back skip but 10 s forward, from the position just read.
			mMediaPlayer.seekTo(mCurDuration + 10000);
			if (mPlayStatus == 1) mMediaPlayer.start();
			break;
		case R.id.Play_Stop:
			// Toggles between the two states and swaps the button image to show the action the
			// next tap will take.
			if (mPlayStatus == 1) {
				mMediaPlayer.pause();
				mPlayStopB.setBackgroundResource(R.drawable.playbutton);
				mPlayStatus = 0;
			} else if (mPlayStatus == 0) {
				mMediaPlayer.start();
				mPlayStopB.setBackgroundResource(R.drawable.pausebutton);
				mPlayStatus = 1;
			}
			break;
		}
	}
}

package com.obdetra.comm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Downloads images off the UI thread and sets them on their views. List and gallery views are
 * recycled, so a view only gets the image of the URL it was given last.
 */
public class BigImageDownloader {
	private Activity mActivity;
	/**
	 * Weak keys let a view that its list has dropped be collected. Each view maps to the last URL
	 * asked for it, and a later download of the same view overwrites it.
	 */
	private final Map<ImageView, String> mWanted = new WeakHashMap<ImageView, String>();

	public BigImageDownloader(Activity activity) {
		mActivity = activity;
	}

	public void download(final String url, final ImageView view) {
		synchronized (mWanted) {
			mWanted.put(view, url);
		}
		// Clears the old picture at once, so a recycled view shows nothing rather than the
		// previous item while its new image loads.
		view.setImageDrawable(null);
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				// Views are only touched on the UI thread, and the URL check runs under the same
				// lock as put().
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						synchronized (mWanted) {
							// 그 사이 다른 URL 이 지정된 view 에는 넣지 않음
							if (bitmap != null && url.equals(mWanted.get(view)))
								view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Returns null on any failure, including a stream that BitmapFactory cannot decode; the caller
	 * then leaves the view empty.
	 */
	private Bitmap getBitmap(String url) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			InputStream input = con.getInputStream();
			try {
				return BitmapFactory.decodeStream(input);
			} finally {
				input.close();
				con.disconnect();
			}
		} catch (Exception e) {
			Log.e("BigImageDownloader", "Failed to download " + url + ": " + e);
			return null;
		}
	}
}

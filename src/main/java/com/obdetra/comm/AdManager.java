/*
 * Picks which kind of banner ad to show and adds it to a layout. The constructor runs first: when
 * a mobile or Wi-Fi network is connected, it opens a socket through SocketConnect with a 500 ms
 * connect limit, sends a plain HTTP/1.0 GET, and parses the last line of the reply as the ad type
 * into mAdType. With no network, or on any exception, the type falls back to ADMOB. setAdView and
 * setAdView2 later read mAdType to choose the banner view.
 */
package com.obdetra.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.obdetra.hiciel.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URLEncoder;

public class AdManager {
	/**
	 * Used for system services, for building the HOUSE WebView and for the package name; it must
	 * be set before any other member runs.
	 */
	private Context mCtx = null;
	
	public AdManager(Context context) {
		try {
			mCtx = context;
			
			ConnectivityManager conn = (ConnectivityManager)mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// The mobile entry may be null on devices without mobile data, so it is checked first;
			// if neither network is connected, no request is sent and ADMOB is used.
			if ((mobile != null && mobile.isConnected()) || wifi.isConnected()){	
				String sHost = "www.ads.example";
				String sFile = "/ad.txt";
				
				// Connecting runs on a helper thread so a hanging connect is abandoned after 500
				// ms with an IOException, which the catch below turns into ADMOB.
				SocketConnect s = new SocketConnect(500);
				
				Socket sock = s.createSocket(sHost, 80);
				
				// The 500 ms read timeout makes a slow reply throw from readLine, which also ends
				// in the ADMOB fallback.
				sock.setSoTimeout(500);
				
				OutputStream os = sock.getOutputStream();
				//ouputstream 으로부터 데이터를 쓰기 위한 PrintWriter 를 생성
				PrintWriter pw = new PrintWriter(os, false);
				//http header 작성
				pw.print("GET " + sFile + " HTTP/1.0" + CRLF);
				//hheader field 는 CRLF 가 종료 표시
				pw.print("Accept: text/plain, text/html, text/*" + CRLF);
				//header 은 쌍으로 된 CRLF 로 종료
				pw.print(CRLF);
				// The PrintWriter was created without auto-flush, so the request only reaches the
				// server here; reading before the flush would wait until the timeout.
				pw.flush();
				
				//InputStream 으로부터 데이터를 읽기 위한 InputStreamReader 를 생성
				InputStream is = sock.getInputStream();
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				//응답의 마지막 줄이 광고 종류
				String lastResult = "";
				String sTemp = "";
				// Reads the whole reply, status line and headers included, keeping only the last
				// line read; for a body of "3" the last line is "3" and the type becomes HOUSE.
				while(true)
				{
					sTemp = br.readLine();			
					if(sTemp == null) break;
					lastResult = sTemp;
				}
								
				// A non-numeric or empty last line throws NumberFormatException and falls back to
				// ADMOB; a number outside 1 to 3, such as 7, is stored as is and later matches no
				// case, so no ad view is added.
				mAdType = Integer.parseInt(lastResult);
				sock.close();
				os.close();
				pw.close();
				is.close();
				isr.close();
				br.close();
			} else {
				mAdType = ADMOB;
			}
		}
		catch(Exception e) {
			mAdType = ADMOB;
		}
	}
	
	private static final int ADMOB   = 1;
	private static final int CAULY   = 2;
	private static final int HOUSE   = 3;
	private int mAdType = 0;
	
	private static final String CRLF = "\r\n";
	
	/**
	 * A non-empty adMobKey always gives the AdMob banner whatever mAdType holds; an empty or null
	 * key lets mAdType decide. When offline, nothing is added.
	 */
	public void setAdView(LinearLayout parent, LayoutInflater inflater, String adMobKey) {
		View v = null;						
		
		ConnectivityManager conn = (ConnectivityManager)mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((mobile != null && mobile.isConnected()) || wifi.isConnected()){
			// 사용자가 Admob key를 설정하면 무조건 admob 배너
			if (adMobKey != null && adMobKey.equals("") == false){
				v = inflater.inflate(R.layout.admob, null);
				((AdView)v).loadAd(new AdRequest());
			}else{
				switch(mAdType) {
				//Admob
				case ADMOB:
					v = inflater.inflate(R.layout.admob, null);
					((AdView)v).loadAd(new AdRequest());
				break;
				//Cauly
				case CAULY:
					v = inflater.inflate(R.layout.cauly, null);
				break;
				case HOUSE:
					// The HOUSE banner is a JavaScript-enabled WebView loading a page whose query
					// carries the URL-encoded package name.
					v = new WebView(mCtx);
					((WebView)v).getSettings().setJavaScriptEnabled(true);					
					((WebView)v).loadUrl("http://www.ads.example/ads/ad_test.php?pkg=" + URLEncoder.encode(mCtx.getPackageName()));
				break;
				}
			}
			
			// v stays null when mAdType matched no case, and then the parent is left unchanged.
			if (v != null)
				parent.addView(v);
		}
	}
	
	/**
	 * Same choice as setAdView but with no key override, and the view is anchored to the bottom of
	 * a RelativeLayout at full width.
	 */
	public void setAdView2(RelativeLayout parent, LayoutInflater inflater) {
		View v = null;
		// 광고를 화면 하단에 배치하기 위한 레이아웃 파라미터
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
		ConnectivityManager conn = (ConnectivityManager)mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((mobile != null && mobile.isConnected()) || wifi.isConnected()){
			switch(mAdType) {
			//Admob
			case ADMOB:
				v = inflater.inflate(R.layout.admob, null);
				((AdView)v).loadAd(new AdRequest());
			break;
			//Cauly
			case CAULY:
				v = inflater.inflate(R.layout.cauly, null);
			break;
			case HOUSE:
				v = new WebView(mCtx);
				((WebView)v).getSettings().setJavaScriptEnabled(true);						
				((WebView)v).loadUrl("http://www.ads.example/ads/ad_test.php?pkg=" + URLEncoder.encode(mCtx.getPackageName()));
			break;
			}
		
			if (v != null)
				parent.addView(v, params);
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// Socket connection with timeout
	//////////////////////////////////////////////////////////////////////////
	public class SocketConnect implements Runnable{		
		Socket sock;
		String hname;
		int port;
		long timeout;
		/**
		 * Written by the calling thread once it gives up waiting, and read by the connecting
		 * thread after its connect returns.
		 */
		boolean timedOut;
		
		public SocketConnect(long excptime) {
			sock = null;
			timedOut = false;
			timeout = excptime;
		}
		
		/**
		 * Each call resets sock and starts a new thread that runs run(), then waits at most
		 * timeout ms for it to fill sock.
		 */
		public Socket createSocket(String host, int p) throws IOException {
			hname = host;
			port = p;
			sock = null;
			
			Thread t = new Thread(this);
			// Daemon status means a thread stuck in connect does not keep the process alive.
			t.setDaemon(true);
			t.start();
			
			try {
				t.join(timeout);
			} catch(InterruptedException ie) {
				t.interrupt();
			}
			
			// A null socket covers both a timeout and a failed connect, because run swallows
			// connection errors; both cases are reported as this IOException.
			if (sock == null) {
				timedOut = true;
				throw new IOException("socket time out!!!");
			}
			
			return sock;
		}
		
		@Override
		public void run() {
			try {
				sock = new Socket(hname, port);
			}
			catch(IOException e) { }
			
			// If the connect finishes after the caller has given up, the late socket is closed and
			// dropped so that no open connection remains.
			if (timedOut) {
				try { 
					if (sock != null)
						sock.close(); 
				}
				catch (IOException e) { }
				
				sock = null;
			}
		}
	}
}

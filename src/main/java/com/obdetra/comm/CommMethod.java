/*
 * Helper bound to one Context, which most methods cast to Activity, for screen navigation, tab
 * groups, ads, toasts, time text and volume. Navigation methods build the shared intent field,
 * through setDefaultSetting or their own Intent constructor, then add extras and start it, so
 * extra setters such as setPutIntExtra only work after one of them. Tab numbers 0 to 7 map two per
 * group onto the static group instances HiActivityGroupA to D, which start activities locally and
 * swap views. The ad methods read manifest meta-data and hand the choice to AdManager.
 */
package com.obdetra.comm;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.obdetra.hiciel.R;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommMethod {
  /**
   * Cast to Activity in most methods and to ActivityGroup in setLocalActivityManager; the
   * no-argument constructor leaves it null.
   */
  private Context mContext;
  /**
   * Shared across calls: one method builds it and later calls add extras to it or start it.
   */
  private Intent intent;
  private static final long VIBRATE_TIME = 50;
  private Vibrator mVibrator;
  private Toast mToast;
  private Uri uri;
  private View view;
  private AudioManager audio;
  /**
   * Set through setGalleryIsPlay and sent as the "g_play" extra by setIntentGroup.
   */
  private int playing;
  private Animation animation;
  private WebView adsDisplay;
  /**
   * Set by setAdBilling from the ADOPTION meta-data and read by setAdSetting.
   */
  private boolean myApiKey;
  
  public CommMethod() {}
  
  public CommMethod(Context context){
	  mContext = context;
  }
    
  // 상수 값을 가져옴.
  public String setConstantValue(int constant) {
	  // The argument is a string resource id, not a literal value.
	  return mContext.getResources().getString(constant);
  }
  
  // 화면 전환 애니메이션 효과 셋팅
  public void setEffectAnimation(String effect){    
	  // Matching ignores case, and any unmatched value, including "false", turns the transition
	  // animation off. Callers run this right after startActivity so that it applies to that
	  // transition.
	  if(effect.equalsIgnoreCase("slide-left")){
        	((Activity) mContext).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
      } else if(effect.equalsIgnoreCase("slide-right")){
        	((Activity) mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
      } else if(effect.equalsIgnoreCase("push")){
      		((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
      } else if(effect.equalsIgnoreCase("fade")){
      		((Activity) mContext).overridePendingTransition(R.anim.fade, R.anim.fade_out);
      } else if(effect.equalsIgnoreCase("slide-up")){
      		((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
      } else if(effect.equalsIgnoreCase("slide-down")){
      		((Activity) mContext).overridePendingTransition(R.anim.push_up_out, R.anim.push_up_out);
      } else if(effect.equalsIgnoreCase("zoom")){
      		((Activity) mContext).overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
      } else if(effect.equalsIgnoreCase("hyperspace")){
    	  	((Activity) mContext).overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out);
      } else {
      		((Activity) mContext).overridePendingTransition(0,0);
      }
  }
  
 // 기본적으로 사용되는 Class Intent
  public void setDefaultSetting(String obj, String key, String keyValue){    
	  
	  try{
		  // The class is instantiated only to obtain its Class, so the target needs a public
		  // no-argument constructor. On any failure the stack trace is printed and intent keeps
		  // whatever it held before.
		  Class<?> class1 = Class.forName(obj);
		  Activity act = (Activity) class1.newInstance();
		  intent = new Intent().setClass(mContext, act.getClass());
		  intent.putExtra(key, keyValue);
	  }catch(Exception e){
		  e.printStackTrace();
	  } 
  }
  
//기본적으로 사용되는 Class명을 리턴
  public Class<?> setClassReturn(String obj){
      // Returns null when the class cannot be loaded.
      Class<?> class1 = null;
      try{
    	  class1 = Class.forName(obj);
      }catch(Exception e){
    	  e.printStackTrace();
      }   
      return class1;
  }
  
  public void setToast(String text, int time){
    	
    // One Toast is reused, so later calls change only the text and keep the duration from the
    // first call.
    if(mToast == null)
    	mToast = Toast.makeText(mContext, text, time);
    else
    	mToast.setText(text);
    	
    mToast.show();
  }
  
  public void setToastCancel(){
    if(mToast != null)
    	mToast.cancel();	
  }
  
  public Activity setReturnView(String groupIs){
	  
	  Activity act;
	  
	 // In "group" mode the activity sits inside a group, which itself sits inside the tab
	 // activity, so the grandparent is returned.
	 if(groupIs.equals("group")){
		 act = ((Activity) mContext).getParent().getParent();
	 } else {
		 act = (Activity) mContext;
	 }
	    
	  return act;
  }
  
  public void setIntentStart(String obj, String key, String keyValue, String effect){
    	
      // Starts the target, applies the transition, then finishes the current activity;
      // setIntentMenu below does the same but keeps the current one.
      setDefaultSetting(obj, key, keyValue);
      ((Activity) mContext).startActivity(intent);
      setEffectAnimation(effect);
      ((Activity) mContext).finish();
  }
  
  // Default Menu 연결
  public void setIntentMenu(String obj, String key, String keyValue, String effect){
    
    setDefaultSetting(obj, key, keyValue);
    ((Activity) mContext).startActivity(intent);
    setEffectAnimation(effect);
  }
  
  // Group Intent
  public void setIntentGroup(String obj, String key, String keyValue, String effect, String mGroupIs, int tNum){
    
    setDefaultSetting(obj, key, keyValue);
    // Only group mode adds the group and tab extras; "g_play" is added only for the two gallery
    // class names.
    if(mGroupIs.equals("group")){
        intent.putExtra(mGroupIs, mGroupIs);
        intent.putExtra("tab_num", tNum);
        if(obj.equals("com.obdetra.gallery.FlingGalleryActivity") || obj.equals("com.obdetra.gallery.ImageGrid"))
        	setPutIntExtra("g_play", playing);	
    }
    
    // Instead of calling startActivity, the target is started inside the tab's activity group.
    setGroupTabNum(tNum, obj, keyValue);
    setEffectAnimation(effect);
  }
  
  public void setGalleryIsPlay(int playValue){
	  
	  playing = playValue;
  }
  
  // Group Activity의 탭 넘버에 따른 Start
  public void setGroupTabNum(int tNum, String obj, String id){
    
    // Tab numbers pair up per group, 0 and 4 to A, 1 and 5 to B, 2 and 6 to C, 3 and 7 to D; for
    // example, tNum 5 uses HiActivityGroupB. Any other number does nothing.
    switch(tNum){
    	case 0 :
    	case 4 :
			// The class name doubles as the local activity id, and CLEAR_TOP reuses an existing
			// entry. The new decor view replaces the group's view, and setRealObj records the
			// class and id.
			view = HiActivityGroupA.group.getLocalActivityManager()
				.startActivity(obj, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();
			HiActivityGroupA.group.setRealObj(obj, id);
		HiActivityGroupA.group.replaceView(view);
		break;
		case 1 :
		case 5 :
			view = HiActivityGroupB.group.getLocalActivityManager()
				.startActivity(obj, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();
			HiActivityGroupB.group.setRealObj(obj, id);
		HiActivityGroupB.group.replaceView(view);
		break;
		case 2 :
		case 6 :
			view = HiActivityGroupC.group.getLocalActivityManager()
				.startActivity(obj, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();
			HiActivityGroupC.group.setRealObj(obj, id);
		HiActivityGroupC.group.replaceView(view);
		break;
		case 3 :
		case 7 :
			view = HiActivityGroupD.group.getLocalActivityManager()
				.startActivity(obj, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();
			HiActivityGroupD.group.setRealObj(obj, id);
		HiActivityGroupD.group.replaceView(view);
		break;
    }
  }
  
  public boolean setIntentTabmenu(String obj, String key, String keyValue, TabHost mTabHost, TabHost.TabSpec spec, String tClear, boolean tGroup, int tNum) { 
	  
	  String gObj;
	  
	  // For a group tab, the tab content is the group class chosen by tNum, for example 6 gives
	  // HiActivityGroupC, and the real target travels as the "obj" extra.
	  gObj = (tGroup == true)? setDefaultGroupTabNum(tNum) : obj;
	  setDefaultSetting(gObj, key, keyValue);
	  
	  // Add Tab Menu
	  	if(tClear.equalsIgnoreCase("true"))
	  		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  	if(tGroup == true)
	  		setAddTabExtra(obj, tNum);
	  
	  mTabHost.addTab(spec.setContent(intent));
			
	  return true;
  }  
  
// 탭 넘버에 따른 HiActivityGroup[ABCD]의 재생 상태 설정 후 back()
  public void setPlayingBack(int tNum, int pNum){
    
    // Uses the same tab-to-group pairing as setGroupTabNum; the playing state is stored before
    // back() runs.
    switch(tNum){
    	case 0 :
    	case 4 :
    		HiActivityGroupA.group.setPlaying(pNum);
    		HiActivityGroupA.group.back();
    	break;
    	case 1 :
    	case 5 :
    		HiActivityGroupB.group.setPlaying(pNum);
            HiActivityGroupB.group.back();
        break;
        case 2 :
        case 6 :
    	  	HiActivityGroupC.group.setPlaying(pNum);
            HiActivityGroupC.group.back();
    	break;
    	case 3 :
    	case 7 :
    		HiActivityGroupD.group.setPlaying(pNum);
            HiActivityGroupD.group.back();
    	break;
    }
  }
  
  public String setDefaultGroupTabNum(int tNum){
    
    String gObj = "";
    switch(tNum){
    	case 0 : case 4 : gObj = "com.obdetra.comm.HiActivityGroupA"; break;
    	case 1 : case 5 : gObj = "com.obdetra.comm.HiActivityGroupB"; break;
    	case 2 : case 6 : gObj = "com.obdetra.comm.HiActivityGroupC"; break;
    	case 3 : case 7 : gObj = "com.obdetra.comm.HiActivityGroupD"; break;
    }
    
    // Returns an empty string for tab numbers outside 0 to 7.
    return gObj;
  }
  
  public void setAddTabExtra(String obj, int tNum){
    
    intent.putExtra("obj", obj);
    intent.putExtra("tab_num", tNum);
  }
    
  public void setPutIntExtra(String key, int value){
    
    intent.putExtra(key, value);
  }
  
  public void setPutStringExtra(String key, String value){
    
    intent.putExtra(key, value);
  }
  
  public void setStartActivity(){
    
    ((Activity) mContext).startActivity(intent);
  }

  public void setIntentLink(String link, String effect){
    
	  intent = new Intent(Intent.ACTION_VIEW);
	  
	  if(effect.equalsIgnoreCase("false"))
		  uri = Uri.parse(link);
	  else
		  uri = Uri.parse("http://" + link);
	  
	  intent.setData(uri);
	  ((Activity) mContext).startActivity(intent);
	  setEffectAnimation(effect);
  }
  
  public void setIntentEmail(String email){
    
    intent = new Intent(Intent.ACTION_SEND);
    // EXTRA_EMAIL expects an array. The message/rfc822 type limits the chooser to mail apps, and
    // the subject starts empty.
    String[] mailto = {email};  
    intent.putExtra(Intent.EXTRA_EMAIL, mailto);
    intent.putExtra(Intent.EXTRA_SUBJECT, "");
    intent.setType("message/rfc822"); 
    ((Activity) mContext).startActivity(Intent.createChooser(intent, "Send email"));
  }
  
  public void setIntentTel(String tel, String effect){
    
	  // ACTION_CALL places the call at once rather than opening the dialer, which requires the
	  // CALL_PHONE permission.
	  intent = new Intent(Intent.ACTION_CALL);
      uri = Uri.parse("tel:" + tel);
      intent.setData(uri);
      ((Activity) mContext).startActivity(intent);
      setEffectAnimation(effect);
  }
  
  public void setIntentLoc(String loc, String effect){
      
	  intent = new Intent(Intent.ACTION_VIEW);  
      // loc is appended to the geo query without encoding, so the caller supplies it ready for a
      // URI.
      uri = Uri.parse("geo:0,0?q=" + loc);    
      intent.setData(uri);
      ((Activity) mContext).startActivity(intent);
      setEffectAnimation(effect);
  }
  
  public String getRemoveScript(String strContent) {
	    // Opening table, row, cell, div, svg and center tags are removed, their closing tags
	    // become <br>, and then script blocks are removed; the s flag lets a script match span
	    // lines. For example, "<div>a</div>" becomes "a<br>".
	    Pattern patternTag  = Pattern.compile("(?i)\\<(table|tr|td|div|svg|center)(\\/?)(\\w+)*([^<>]*)>");
	    Pattern patternScript = Pattern.compile("(?is)\\<script(.*?)</script>");
	    Pattern patternCloseTag = Pattern.compile("(?i)\\<\\/(table|tr|td|div|svg|center)>");
	    
	    Matcher matcherTag = patternTag.matcher(strContent);
	    strContent = matcherTag.replaceAll(""); 
	    
	    Matcher matcherCloseTag = patternCloseTag.matcher(strContent);
	    strContent = matcherCloseTag.replaceAll("<br>");
	    
	    Matcher matcherScript = patternScript.matcher(strContent);
	    strContent = matcherScript.replaceAll("");
	    
	    return strContent;
	  }
  
  public void setVibrator() {
		mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
		mVibrator.vibrate(VIBRATE_TIME);
	}
  
  //////////////////////////////////////////////////////////////////////////////////////////////
  // 광고 설정
  //////////////////////////////////////////////////////////////////////////////////////////////
  public void setAdBilling(LinearLayout parent, LayoutInflater inflater){
	  
	  String admobkey;
	  
	  // Reads the ADOPTION and ADMOBKEY meta-data. ADOPTION true with an empty key shows no ad,
	  // and ADOPTION false passes an empty key so that AdManager's server reply decides. A missing
	  // meta-data bundle throws NullPointerException, which is caught and handled like ADOPTION
	  // false.
	  try {
		  ApplicationInfo ai = mContext.getPackageManager()
				  	.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
		  Bundle aBundle = ai.metaData;
		  myApiKey = aBundle.getBoolean("ADOPTION", false); 
		  admobkey = aBundle.getString("ADMOBKEY");
		  if (myApiKey){
			  if (admobkey != null && admobkey.equals("") == false){
				  setAdSetting(parent, inflater, admobkey);
			  }
		  }else{
			  setAdSetting(parent, inflater, "");
		  }
	  }catch (PackageManager.NameNotFoundException e) {
		  setAdSetting(parent, inflater, "");	  
	      Log.e("ADSETTING", "Failed to load meta-data, NameNotFound: " + e.getMessage());
	  }catch(NullPointerException e){
		  setAdSetting(parent, inflater, "");	  
	      Log.e("ADSETTING", "Failed to load meta-data, NullPointer: " + e.getMessage());
	  }	  
  }
  
  // 애드몹
  public void setAdSetting(LinearLayout parent, LayoutInflater inflater, String admobkey){
	  
	  // When ADOPTION was set, an empty key means no ad; this repeats setAdBilling's check for
	  // direct callers.
	  if (myApiKey){
		  if (admobkey.equals("")){
			  return;
		  }
	  }
	  // The AdManager constructor performs its network request on the calling thread, blocking for
	  // up to about a second with its two 500 ms timeouts.
	  AdManager adm = new AdManager(mContext);
	  adm.setAdView(parent, inflater, admobkey);
  }
  
  //////////////////////////////////////////////////////////////////////////////////////
  // 광고 WebView Layout
  /////////////////////////////////////////////////////////////////////////////////////
  public WebView setAdvertLayout(String sAd) {
	  // A new WebView is created on each call, replacing adsDisplay; when offline it is returned
	  // with nothing loaded.
	  adsDisplay = new WebView(mContext);
      adsDisplay.getSettings().setJavaScriptEnabled(true);
        
      ConnectivityManager conn = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
  	  NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
  	  
  	  if ((mobile != null && mobile.isConnected()) || wifi.isConnected()){
  		  // "yes", in any case, loads the fixed page; anything else loads the page keyed by the
  		  // URL-encoded package name.
  		  if (sAd.equalsIgnoreCase("yes"))
  			  adsDisplay.loadUrl("http://www.ads.example/ads/ads2.html");
  		  else
  			  adsDisplay.loadUrl("http://www.ads.example/ads/ad_test.php?pkg=" 
  					  	+ URLEncoder.encode(mContext.getPackageName()));
  	  }

	  return adsDisplay;
  }
  
  	// Changing milisec to Minutes
	public String changeToMinutes(int nSeconds) {
		// The input is in milliseconds: 125000 gives 125 s, then 2 min and 5 s, which prints as
		// "02:05". Minutes are not capped, so 3600000 gives "60:00".
		int nSec = nSeconds / 1000;
		int nMin = nSec / 60;
		nSec = nSec % 60;
		String sMin, sSec;
		
		if (nMin < 10) {
			sMin = "0" + nMin;
		}
		else {
			sMin = "" + nMin;
		}
		
		if (nSec < 10) {
			sSec = "0" + nSec;
		}
		else {
			sSec = "" + nSec;
		}
	
		return sMin + ":" + sSec;
	}
 
  /////////////////////////////////////// View 설정 부분 ////////////////////////////////////////////////////////////
 // GroupActivity Default Activity View 셋팅
  public View setLocalActivityManager(String obj, String key, String keyValue, int tNum){
	    
	  setDefaultSetting(obj, key, keyValue);
      // Always marks the intent as a group entry. Unlike setGroupTabNum, the local activity id
      // here is keyValue, not the class name.
      intent.putExtra("group", "group");
      intent.putExtra("tab_num", tNum);
      
      view = ((ActivityGroup)mContext).getLocalActivityManager().startActivity(keyValue, 
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
              .getDecorView();
      
      return view;
  }
  
  // Tab Animation
  public Animation setTabAnimation(String effect){
    
    // An unmatched effect returns the animation loaded by an earlier call, or null if none was
    // loaded yet.
    if(effect.equalsIgnoreCase("slide-left"))
      animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_in);
    else if(effect.equalsIgnoreCase("slide-right"))
      animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_right_in);
    else if(effect.equalsIgnoreCase("push"))
      animation = AnimationUtils.loadAnimation(mContext, R.anim.push_up_in);
    else if(effect.equalsIgnoreCase("fade"))
      animation = AnimationUtils.loadAnimation(mContext, R.anim.fade);
    else if(effect.equalsIgnoreCase("zoom"))
      animation = AnimationUtils.loadAnimation(mContext, R.anim.zoom_enter);
    else if(effect.equalsIgnoreCase("hyperspace"))
        animation = AnimationUtils.loadAnimation(mContext, R.anim.hyperspace_out);
    
      return animation;
    }
  
  public void volumeUp(){
	  
	  audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	  int currVol = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	  int maxVol = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	  
	  // Raises the music stream by one step and stops at the maximum; FLAG_PLAY_SOUND plays the
	  // feedback tone.
	  if(currVol < maxVol)
		  audio.setStreamVolume(AudioManager.STREAM_MUSIC, (currVol+1), AudioManager.FLAG_PLAY_SOUND);
  }
  
  public void volumeDown(){
	  
	  audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	  int currVol = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	  
	  // Lowers the music stream by one step and never goes below zero.
	  if(currVol > 0)
		  audio.setStreamVolume(AudioManager.STREAM_MUSIC, (currVol-1), AudioManager.FLAG_PLAY_SOUND);
  }
}

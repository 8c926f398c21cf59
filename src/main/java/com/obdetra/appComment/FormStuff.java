/*
 * Collects a star rating, a comment and a writer name from the comment2 screen and sends them as a
 * URL-encoded form POST, together with the device ID, the line number and the last segment of the
 * calling package name. onCreate wires the views, reads the device data and installs the rating
 * listener that keeps grade and strGrade current. The Send button runs isTextCheck, which checks
 * the comment, then the writer, then the rating before calling HttpPostData. The Cancel button and
 * a successful post both go through setCancel to clear the form.
 */
package com.obdetra.appComment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.Toast;

import com.obdetra.comm.CommMethod;
import com.obdetra.hiciel.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

public class FormStuff extends Activity implements OnClickListener, OnTouchListener {

	private int grade=0;
	private String strGrade, packageName, phoneId;
	private String phoneNum;
	private String writer;
	private String txt;
	private Button btnSend,btnCancel;
	private EditText edComment, edWriter;
	private RatingBar ratingBar;
	private Account[] accounts;
	private TelephonyManager telManager;
	private CommMethod commMethod;
	private Animation shake;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.comment2);
        
        commMethod = new CommMethod(this);
        // Keeps only the text after the last dot of the p_id extra, so "com.obdetra.appComment"
        // becomes "appComment"; a missing extra makes split throw here.
        packageName = getIntent().getStringExtra("p_id");
        String[] pkName = packageName.split("\\."); 
        packageName = pkName[pkName.length-1];
        
        ratingBar =(RatingBar)findViewById(R.id.ratingBar1);
		edComment =(EditText)findViewById(R.id.editText1);
		edWriter =(EditText)findViewById(R.id.editText2);
		
		btnSend =(Button)findViewById(R.id.button1);
		btnCancel =(Button)findViewById(R.id.button2);
		
		btnSend.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		edComment.setOnTouchListener(this);
		
		telManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		phoneId = telManager.getDeviceId();
		phoneNum = telManager.getLine1Number();
		
		accounts = AccountManager.get(this).getAccounts();
		// The first account name becomes the writer hint, or an empty hint when there are no
		// accounts; isTextCheck and HttpPostData both treat this hint as the default writer.
		edWriter.setHint(accounts.length > 0 ? accounts[0].name : "");
						
		ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener(){
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// A fractional rating is truncated, so 3.5 stars gives grade 3; grade 0 leaves
				// strGrade unchanged and shows no toast.
				grade = (int)rating;
					
					switch(grade){
						case 1:
						strGrade = "나쁨";
						break;
						case 2:
						strGrade = "평균이하";
						break;
						case 3:
						strGrade = "평균";
						break;
						case 4:
						strGrade = "평균이상";
						break;
						case 5:
						strGrade = "우수";
						break;
					}
					if(grade!=0)
					commMethod.setToast(strGrade,Toast.LENGTH_SHORT);
			}
		});
	}
    
    /**
     * Resets grade to 0, so isTextCheck will require a new rating before the next send.
     */
    public void setCancel(){
    	
    	commMethod.setToastCancel();
    	grade=0;
    	strGrade="";
    	edComment.setText("");
    	edWriter.setText("");
    	ratingBar.setRating(0);
    }
    
    public void isTextCheck() {
    	
    	shake = AnimationUtils.loadAnimation(this,R.anim.shake);
    	
		if(edComment.getText().toString().equals("")){
		commMethod.setToast("의견을 작성해주세요^^",Toast.LENGTH_SHORT);
		edComment.startAnimation(shake);
		edComment.requestFocus();
		}
		else if(edWriter.getText().toString().equals("")&&edWriter.getHint().toString().equals("")){
			commMethod.setToast("작성자를 작성해주세요^^",Toast.LENGTH_SHORT);	
			edWriter.startAnimation(shake);
			edWriter.requestFocus();
		}
		else if(grade==0){
			commMethod.setToast("평가를 해주세요^^",Toast.LENGTH_SHORT);	
			ratingBar.startAnimation(shake);
			ratingBar.requestFocus();
		}
		else{
			HttpPostData();
		}
    }

    public void setSaveToast(){
    		
		setCancel();
    	commMethod.setToast("성공적으로 등록되었습니다!!", Toast.LENGTH_SHORT);
    }
    
    public void HttpPostData(){
 
    	try{
 		 
 		 String sUrl = "http://203.0.113.10/jcTest/db_insert.hi";
 		 try {
 			 // A COMMENT_URL entry in the application meta-data replaces the default; if the
 			 // meta-data bundle is null, the NullPointerException is caught and the default is
 			 // kept.
 			 sUrl = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("COMMENT_URL", sUrl);
 		 } catch (PackageManager.NameNotFoundException e) {
 		 } catch (NullPointerException e) {
 		 }
 		 URL url =new URL(sUrl);
 		 HttpURLConnection httpURLCon =(HttpURLConnection) url.openConnection();
 		 
 		 httpURLCon.setDefaultUseCaches(false);
 		 httpURLCon.setDoInput(true);
 		 httpURLCon.setDoOutput(true);
 		 httpURLCon.setRequestMethod("POST");
 		 httpURLCon.setRequestProperty("content-type","application/x-www-form-urlencoded");
 		 
 		 txt = edComment.getText().toString(); 
 		 writer = edWriter.getText().toString();
		 
 		// Uses the same fallback to the hint that isTextCheck allowed.
 		if(writer.equals("")) writer = edWriter.getHint().toString();
 		 
 		 String spec1="&";
 		 String spec2="=";

 		 StringBuffer sb = new StringBuffer();
 		 
 		 // rating, rating_str, pk_name and phone_id are appended without encoding; comment,
 		 // user_name and phone_num are encoded, and String.valueOf turns a null line number into
 		 // "null".
 		 sb.append("rating").append(spec2).append(grade).append(spec1); 		 
 		 sb.append("rating_str").append(spec2).append(strGrade).append(spec1);
 		 sb.append("pk_name").append(spec2).append(packageName).append(spec1); 		 
 		 sb.append("comment").append(spec2).append(URLEncoder.encode(txt,"UTF-8")).append(spec1);
 		 sb.append("user_name").append(spec2).append(URLEncoder.encode(writer,"UTF-8")).append(spec1);
 		 sb.append("phone_id").append(spec2).append(phoneId).append(spec1);
 		 sb.append("phone_num").append(spec2).append(URLEncoder.encode(String.valueOf(phoneNum),"UTF-8"));
 		 
 		 PrintWriter pw =new PrintWriter(new OutputStreamWriter(httpURLCon.getOutputStream(),"UTF-8"));
 		 pw.write(sb.toString());
 		 // Closing the writer finishes the request body before the response stream is requested.
 		 pw.close();
 		 
 		 // The response is read to the end; reaching setSaveToast without an IOException is what
 		 // counts as success.
 		 BufferedReader bf =new BufferedReader(new InputStreamReader(httpURLCon.getInputStream(),"UTF-8"));
 		 StringBuilder buff =new StringBuilder();
 		 while(true){
 		    String line = bf.readLine();
 		    if(line==null)break;
 		    buff.append(line);
 		   }
 		   bf.close();
 		   httpURLCon.disconnect();
 		   
 		   setSaveToast();
 		   
 	 	} catch (MalformedURLException e) {
 		   e.printStackTrace();
 	 	} catch (ProtocolException e) {
 		   e.printStackTrace();
 	 	} catch (IOException e) {
 		   e.printStackTrace();
 		   commMethod.setToast("등록에 실패했습니다. 다시 시도해주세요", Toast.LENGTH_SHORT);
 	 	}	
	}


	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the EditText handle the touch normally.
		return false;
	}


	public void onClick(View v) {
		// Every click vibrates before the button is identified.
		commMethod.setVibrator();
		
		if(v.getId()==R.id.button1){
			isTextCheck();
		}
		else if(v.getId()==R.id.button2){

			setCancel();
		}
		
	}
}

/*
 * Shows a payment web page in a full-screen activity, with the user's name and school in a header.
 * onCreate reads login details from Home.sp1 and takes the page address from the intent extra
 * "paymenturl". If a connection is detected, it shows a blocking "Loading..." dialog that the
 * WebView client dismisses when a page finishes loading. Back and the exit icon finish with result
 * 100, while a confirmed logout clears the stored login fields in the "Login" preferences, sets
 * result 200 and finishes. The static active3 flag is flipped in onStart and cleared in onDestroy.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class Show_payment_page extends Activity{
	TextView tv1,tv2,head;
	WebView paymentwebview;
	public static final int progress_bar_type = 0;

	public static SharedPreferences prefs,prefsmessage;
	public static String mobilenum,email;
	public static String name;
	public static String StudentC,student_rollno,studentclass;
	ImageView Lout,exitBtn;
	private ProgressDialog pDialog;
	private ProgressBar progressBar;

	private static int myProgress;
	ProgressDialog pd;

	//User Login Details
	Boolean loginStatus,GCMPageStatus;
	String usr1,fName,lName,mobileNum,SchId,schoolname,StudentRollno,category,ClassName,WeekStartDay,	WeekEnd1,WeekEnd2,WeekEnd3;
	String TotalChild,StudentCode,Studentid,memberType,membertype,firstName,lastName;

	static boolean active3; 
	ConnectionDetector cd;
	AlertDialogManager alert=new AlertDialogManager();

	String paymenturl;





	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws an
		// AndroidRuntimeException when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		 

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.payment_page);
		exitBtn=(ImageView)findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// This is the same result code as onBackPressed, and logout sets 200 instead, so
				// the caller can tell a plain close from a logout.
				setResult(100);    	
				finish();
			}
		});
		cd = new ConnectionDetector(getApplicationContext());
		tv1=(TextView)findViewById(R.id.textView1);

		tv2=(TextView)findViewById(R.id.textView2);
		head=(TextView)findViewById(R.id.head_time);
		paymentwebview=(WebView)findViewById(R.id.paymentwebview);

		loginStatus=Home.sp1.getBoolean("login", false);

		// When the login flag is false every name field stays null, so fullName below becomes
		// "null null" through string concatenation.
		if(loginStatus==true)
		{
			usr1=Home.sp1.getString("usrname", null);
			firstName=Home.sp1.getString("fName", null);
			lastName=Home.sp1.getString("lName", null);	
			mobileNum=Home.sp1.getString("mobilenum", null);
			SchId=Home.sp1.getString("SchId",null);
			schoolname=Home.sp1.getString("sch",null);
			StudentRollno=Home.sp1.getString("StudentRollno",null);
			name=Home.sp1.getString("fName",null);
			email=Home.sp1.getString("mobilenum",null);
			category=Home.sp1.getString("category",null);
			ClassName=Home.sp1.getString("ClassName",null);
			WeekStartDay=Home.sp1.getString("WeekStartDay",null);
			WeekEnd1=Home.sp1.getString("WeekEnd1",null);
			TotalChild=Home.sp1.getString("TotalChild",null);
			StudentCode=Home.sp1.getString("StudentCode",null);
			Studentid=Home.sp1.getString("Studentid",null);
		}
		Bundle extras = getIntent().getExtras();
		// Without extras, paymenturl keeps its default of null.
		if (extras != null) {
			paymenturl=extras.getString("paymenturl");
		}

		System.out.println("paymenturl----**--"+paymenturl);

		String fullName=firstName+" "+lastName;
		tv1.setText(fullName);
		tv2.setText(schoolname);
		// With no connection only a toast appears, pd is never created and the WebView loads
		// nothing.
		if(!cd.isConnectingToInternet())
		{
			Toast.makeText(this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
		}
		else
		{
			// The last two arguments make the dialog indeterminate and not cancelable, so it stays
			// up until onPageFinished dismisses it.
			pd=ProgressDialog.show(Show_payment_page.this,"","Loading...", true, false);
			paymentwebview.clearHistory();


			WebSettings webSettings = paymentwebview.getSettings();
			webSettings.setTextSize(TextSize.NORMAL);
			webSettings.setBuiltInZoomControls(true);
			paymentwebview.getSettings().setLoadWithOverviewMode(true);
			paymentwebview.getSettings().setUseWideViewPort(true);
			paymentwebview.getSettings().setSupportZoom(true);

			paymentwebview.setWebViewClient(new WebViewClient());
			WebSettings settings = paymentwebview.getSettings();
			settings.setJavaScriptEnabled(true);

			// This client keeps links loading inside the WebView. onPageFinished runs for each
			// page that finishes, which includes pages reached later by navigation.
			paymentwebview.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					pd.dismiss();
				} 
			});


			paymentwebview.loadUrl(paymenturl);
		}
		Lout=(ImageView)findViewById(R.id.imageView2);   

		Lout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Show_payment_page.this);
				builder.setMessage(R.string.logouttext);  
				// Because the dialog can't be cancelled, it closes only through OK or Cancel.
				builder.setCancelable(false)  
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int id) {
						// The result is set before finish so the caller receives 200.
						setResult(200);
						SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
						Editor Ed=sp.edit();
						Ed.putString("pwd", null);
						Ed.putString("usrname", null);
						Ed.putString("sch", null);
						Ed.putString("SchId", null);
						Ed.putBoolean("login", false);
						Ed.putString("fName", null);
						Ed.putString("lName", null);
						Ed.putString("mobilenum", null);
						Ed.putString("category", null);
						Ed.putString("ClassName", null);
						Ed.putString("WeekStartDay", null);
						Ed.putString("WeekEnd1", null);
						Ed.putString("WeekEnd2", null);
						Ed.putString("WeekEnd3", null);
						Ed.putString("TotalChild", null);
						Ed.putString("StudentRollno", null);
						Ed.putString("feebillstatus", null);
						Ed.putString("alertstatus", null);
						Ed.putString("MsgToSchstatus", null);
						Ed.putString("StudentCode", null);
						// commit writes synchronously, so the cleared values are stored before the
						// activity finishes. The Home.usr1 and Home.pass1 statics are cleared
						// separately below.
						Ed.commit();
						Home.usr1=null;
						Home.pass1=null;
						finish();
					}  
				})  
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int id) {  
						dialog.cancel();  
					}  
				});  

				AlertDialog alert = builder.create();  
				alert.show();
			}
		});



	}
	@Override
	public void onBackPressed() {

		// Matches the exit icon, so both ways of leaving report result 100.
		setResult(100);    	
		finish();
	}
	@Override
	protected void onDestroy() {
		// Clearing the flag here resets it, so the next onStart after recreation flips it from
		// false to true.
		active3=false;

		super.onDestroy();

	}
	@Override
	public void onStart()
	{
		super.onStart();


		// The flag is flipped rather than set: starting from false, one onStart makes it true, and
		// a second onStart without an onDestroy in between makes it false again.
		active3=!active3;

	}

}

/*
 * Shows one school notice. onCreate reads the signed-in user's profile from Home.sp1 and the
 * notice file name from the launching Intent, and starts WorkerTask only when a connection is
 * found. WorkerTask sends the school id and notice file name to a SOAP web service in the
 * background, and onPostExecute renders the returned content in the WebView. Result code 100
 * (exit) and 200 (logout) are returned to the caller, and the same codes are passed up when a
 * child activity returns them.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowNoticeCirculer_SubjectNews extends Activity 
{
	SoapObject soapObject;
	
    WebView subject_notice;
	WorkerTask worker;
	ProgressDialog show,show2;
	Boolean GCMPageStatus;
	String category;
	TextView tv1,tv2,head,heading;
	AsyncTask<Void, Void, Void> mRegisterTask;
	Boolean loginStatus;
	/**
	 * Static, so these values outlive this instance and are shared with anything else in the
	 * process that reads them; they are refilled from Home.sp1 on each create when logged in.
	 */
	public static String name,email,mobilenum,StudentRollno;
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager(); 
	private ProgressBar progressBar;
	private Handler myHandler = new Handler();
	ImageView Lout;
	  Handler handler1;
	/**
	 * Set at the start of every doInBackground run, so they hold no value before the first
	 * request.
	 */
	private static String URL;
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	
	ImageView exitBtn;
	 static boolean active3 = false;
	private List<String> data;
 
	 private static int myProgress = 0;
	 public static int newscat=0;
	 String [] subjectArray;
	 String membertype;
	
	int totalNews=0;
	int firstIndex = 1;
	int lastIndex = 15;
	int count = 0;
	String schoolname ;
	 
	String [] listurl = new String[100];
	/**
	 * Holds the Url property of the last row read by doInBackground, and that string is loaded
	 * into the WebView as HTML markup.
	 */
	String url;
	
	String firstName, fName, lastName, lName, mobileNum, SchId,
			memberType,newscatname,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,Noticefile;

	public void onCreate(Bundle savedInstanceState) 
	{																	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);								
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.notice_circuler_subjectnews);
		
		
		
		System.out.println("Inside SHOWNews");
		
		
		
		
	 
		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				System.out.println("inside imgbtn");
				setResult(100);
			    finish();

			}
		});
		System.out.println("after imgbtn");
		
		 System.out.println("Internet Connected");
		
		 System.out.println("loginStatus = "+loginStatus);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		subject_notice = (WebView) findViewById(R.id.webView1);
		head = (TextView) findViewById(R.id.head_time);
		
		// When "login" is false the profile fields stay null, and string concatenation then shows
		// "null null" in tv1.
		loginStatus = Home.sp1.getBoolean("login", false);

		if(loginStatus==true)
		{
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum=Home.sp1.getString("mobilenum", null);
			SchId= Home.sp1.getString("SchId", null);
			schoolname =Home.sp1.getString("sch", null);
			StudentRollno=Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo="+StudentRollno);
			name =Home.sp1.getString("fName", null);
			email = Home.sp1.getString("mobilenum", null);
			category=Home.sp1.getString("category", null);
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			
		}
		
		Bundle extras=getIntent().getExtras();
		if(extras!=null)
		{
			// Noticefile stays null when the Intent has no extras, and is sent to the service as
			// is.
			Noticefile=extras.getString("Noticefile");
		}

		System.out.println("newscat="+newscat);
		System.out.println("schoolname="+schoolname);
		System.out.println("loginStatus SHOW"+loginStatus);
		String detail = firstName + " " + lastName;
		tv1.setText(detail);
		tv2.setText(schoolname);
	
		cd = new ConnectionDetector(getApplicationContext());
		// Without a connection no WorkerTask is created, so worker stays null; onBackPressed and
		// onDestroy check for that before cancelling.
		if (!cd.isConnectingToInternet())
		{
			Toast.makeText(this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
			System.out.println("internet is not connected");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Please check your internet connection.");
			
			builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener()
					{
				public void onClick(DialogInterface dialog, int which) 
				{
					finish();
				}
					});
			builder.show();
		}
		else
		{
			Calendar c = Calendar.getInstance();
			int day = c.get(Calendar.DAY_OF_MONTH);
			int month = c.get(Calendar.MONTH);
			
			System.out.println("month = "+month);
			int year = c.get(Calendar.YEAR);
			
			// Calendar.MONTH is zero-based, hence the +1: day 5 with MONTH 2 gives "5/3/" followed
			// by the year.
			String lastupdate = String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
			head.setText("Last Update "+lastupdate);
			// myProgress is static, so it is reset here for each new screen.
			myProgress = 0;

			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			progressBar.setVisibility(View.VISIBLE);
		System.out.println("inside else of internet is connected");
			worker = new WorkerTask();
			worker.execute();
			
			
		}
		
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						ShowNoticeCirculer_SubjectNews.this);
				builder1.setMessage(R.string.logouttext);

				builder1.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// 200 tells the caller that the user logged out; onActivityResult
								// passes the same code upward so each activity in the chain
								// closes.
								setResult(200);
								
								
								System.out.println("loginStatus LOGOUT if"+loginStatus);
								
								
								System.out.println("Inside login loginStatus"+loginStatus);
												SharedPreferences.Editor uLog = getSharedPreferences(
														"Login",
														Context.MODE_PRIVATE)
														.edit();
												uLog.putString("pwd", null);
												uLog.putString("usrname", null);
												uLog.putString("sch", null);
												uLog.putString("SchId", null);
												
												
												uLog.putBoolean("login", false);
												uLog.putString("fName",null);
												uLog.putString("lName", null);
												uLog.putString("mobilenum", null);
												uLog.putString("category", null);
												uLog.putString("ClassName", null);
												uLog.putString("WeekStartDay", null);
												uLog.putString("WeekEnd1", null);
												uLog.putString("WeekEnd2", null);
												uLog.putString("WeekEnd3", null);
												uLog.putString("TotalChild",null);
												uLog.putString("StudentRollno", null);
												
												uLog.putString("feebillstatus",null);
												uLog.putString("alertstatus", null);
												uLog.putString("MsgToSchstatus", null);
												
												
												
												// An Editor applies clear() before its puts when
												// committing, whatever the call order. So every key
												// in "Login" is removed, and a null string put also
												// acts as a removal, leaving only "login" stored as
												// false.
												uLog.clear();
												uLog.commit();
												Home.usr1 = null;
												Home.pass1 = null;
												
												System.out.println("before finish"+Home.usr1);
												
												// The "index" file is not cleared; only the listed
												// keys are removed, by putting null.
												SharedPreferences.Editor uLog1 = getSharedPreferences(
														"index",
														Context.MODE_PRIVATE)
														.edit();
												uLog1.putString("ClientIdStattus", null);
												uLog1.putString("SchoolNameStattus", null);
												uLog1.putString("PTypeStattus", null);
												uLog1.putString("SMSStattus", null);
												uLog1.putString("NewsStattus", null);
												uLog1.putString("TimeTableStattus", null);
												uLog1.putString("AssignmentStattus", null);
												uLog1.putString("ProgresAlertStattus", null);
												uLog1.putString("FeeStattus",null);
												uLog1.putString("MessageFromParentStattus", null);
												uLog1.putString("PhotoGalleryStattus", null);
												uLog1.putString("BusAlertStattus", null);
												uLog1.putString("BusDetail", null);
												uLog1.commit();
												
												
												finish();	
												
												
											}
										}).setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						AlertDialog alert11 = builder1.create();
						alert11.show();
					}
				});
		
		
		
		
		
		
		
	}

	
	@Override
    public void onBackPressed() {
        // Cancelling an AsyncTask means onPostExecute is not called, so the task will not update
        // views of a finished activity.
        if (worker != null) worker.cancel(true);
        finish();
    }
	
	
	

	@Override
	    protected void onDestroy() {
	         // active3 is static and shared across instances; it is set false when this screen is
	         // destroyed.
	         active3 = false;
	         
	        
	    if (worker != null) worker.cancel(true);
	    super.onDestroy();
	    }

		/**
		 * Both codes are checked in turn, and any other result code leaves this screen open.
		 */
		protected void onActivityResult(final int requestCode,
				final int resultCode, final Intent intent) 
		{
			if (resultCode == 200) 
			{

				ShowNoticeCirculer_SubjectNews.this.setResult(200);

				finish();

			}
			if (resultCode == 100) 
			{

				ShowNoticeCirculer_SubjectNews.this.setResult(100);

				finish();

			}
			
		}
		

/**
 * Run with execute() and no arguments, so params is empty; success or failure is reported through
 * the authenticated field, which stays null unless an exception is caught.
 */
private class WorkerTask extends AsyncTask<String, Void, String>  {
String exceptiontext;
		
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		
		HashMap<String, String> map = new HashMap<String, String>();
	
		String authenticated = null;

		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) 
		{
			// The endpoint settings are written into the static fields just before the request is
			// built.
			SOAP_ACTION = "http://tempuri.org/SchoolNotics";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolNotics";
			URL = "http://webservice.example/webservice/webservice_misdoha.asmx";
		
		
			
			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME);
			// The property names "ClientId" and "NoticeFile" must match the parameter names the
			// service method expects.
			request.addProperty("ClientId",SchId);
			request.addProperty("NoticeFile",Noticefile);
			
System.out.println("SchIddddddddddd="+SchId);
System.out.println("NoticefileNoticefile="+Noticefile);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request in the style expected by .NET ASMX services.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			HttpTransportSE androidHttpTransport = null;
		
			try {
				androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
			// getResponse gives the body of the first result; if it is not a SoapObject the cast
			// throws, and the catch below reports it as a server error.
			SoapObject response  = (SoapObject) envelope.getResponse();

			      // One property per notice row; with count 0 the loop does not run and url keeps
			      // whatever it held before.
			      count = response.getPropertyCount();
     	
				
			  System.out.println("count"+count);
		
				
			 if (response instanceof SoapObject)
			 {
			
	      System.out.println("xxxxxxxxxxxxSHOWSMS");
	      data=new ArrayList<String>();

	      subjectArray = new String[count];
		
		// Each row's Subject is appended to data, but url is overwritten on every pass, so with
		// three rows only the third row's Url is shown.
		for (int i = 0; i < count; i++) 
		{
		
			soapObject =(SoapObject) response.getProperty(i);
		
		 data.add(soapObject.getProperty("Subject").toString());
		 url = soapObject.getProperty("Url").toString();
		
		}
			 }
			 
			 else
			 {
				 System.out.println("sahkajshk");
				 
			 }
		} catch (Exception e) 
		{

			// Any failure in the call, the cast or the property lookups lands here, which makes
			// onPostExecute take the error branch.
			authenticated = "exception";
			exceptiontext ="Exeption in bus alert"+ e.toString();
			
		}

		return authenticated;
	}
	
		protected void onPostExecute(String result) 
		{
			// Runs on the UI thread after doInBackground, so the progress bar is hidden whether
			// the call succeeded or failed.
			progressBar.setVisibility(View.GONE);
			if (authenticated == "exception")
			{
				System.out.println(exceptiontext);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowNoticeCirculer_SubjectNews.this);
					builder.setTitle("Server Error");
				
				builder.setMessage("Unable to connect to server, please try again or contact to the school.");

				// The Ok button only dismisses the dialog; the screen stays open with an empty
				// WebView.
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() 
				{
							public void onClick(
									DialogInterface dialog,
									int which) {
	
							}
						});
				builder.show();
					
			} 
			else 
			{
				// Overview mode together with a wide viewport makes the page fit the screen width
				// at first, and the zoom controls let the user enlarge it.
				subject_notice.getSettings().setJavaScriptEnabled(true);
				subject_notice.getSettings().setLoadWithOverviewMode(true);
				subject_notice.getSettings().setUseWideViewPort(true);
				
				subject_notice.getSettings().setBuiltInZoomControls(true);
				subject_notice.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
				
				// loadDataWithBaseURL treats url as page content, not an address to fetch, and
				// uses empty strings for the base URL and history URL.
				subject_notice.loadDataWithBaseURL("", url, "text/html", "UTF-8", "");
				System.out.println("urlurlurlurlurlurlurlurlurlurlurlurl------------------"+url);
								
			}
			
		}
		
	}
}

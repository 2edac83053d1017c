/*
 * Loads photo entries for one keyword from a SOAP web service, then shows a gallery in a
 * full-screen ViewPager. onCreate reads the saved login data from Home.sp1 and IndexPage.sp, and
 * takes the session, keyword, category and wing from the launching Intent. It fills the header,
 * then starts WorkerTaskYear only when ConnectionDetector reports a connection. The task fills the
 * static Imageid and Imageurl arrays off the UI thread. Its onPostExecute then either shows a
 * server error dialog that finishes the screen or calls getimage to attach the adapter, while
 * result codes 200 and 100 are passed back up to the caller.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class pagermainactivity extends Activity
{

	/**
	 * Static fields are shared by every instance and outlive this screen; onCreate overwrites
	 * name, email and SchId on each logged-in start.
	 */
	public static String mobilenum;
	static String SchId;
	public static String name;
	public static String email;	
	static boolean active = false;	
	String WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,comprasegallery,StudentRollno,alertstatus,
	MsgToSchstatus,feebillstatus,TotalChild,StudentCode,PhotoGalleryStattus,membertype;

	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	ProgressDialog pd;
	SoapObject soapObject;

	String fName, lName, mobileNum, firstName, lastName, schoolname, FlagBtn, KEY;
	Boolean loginStatus;
	String category, ClassName,memberType,progalertcap;
	TextView tv2, tv1;
	ImageView Lout, exitBtn;
	AsyncTask<Void, Void, Void> mRegisterTask;

	int count = 0, totalNews = 0,firstIndex=1,lastIndex=15,SMSStatus=0,TTstatus=1,NewsStatus=1,
	msgtoSch=1,progressalert=1,assignStatus=1,gallerystatus=1,Keyid;
	WorkerTaskYear workertask;
	String SESSION,KeyName,CategoryID,Wing;
	/**
	 * Imageurl and Imageid are static and are replaced by new arrays, sized to the response, on
	 * every run of WorkerTaskYear.
	 */
	static String KeyID,Imageurl[],Imageid[],imageid,impath[];
	/**
	 * Endpoint settings are assigned inside doInBackground just before the request is built, not
	 * at declaration.
	 */
	private static String SOAP_ACTION,METHOD_NAME,NAMESPACE,URL;
	static int imagenum;
	ViewPager viewPager;
	GalleryConfig utils;

	
	static String regId;
	Boolean GCMPageStatus;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);

		if (Build.VERSION.SDK_INT > 9) {
			// Replaces this thread's StrictMode policy with one that permits every operation.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		System.out.println("inside pagermainactivity view");
		cd = new ConnectionDetector(getApplicationContext());

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		Lout = (ImageView) findViewById(R.id.imageView2);
		exitBtn = (ImageView) findViewById(R.id.imageView1);

		exitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishing without setResult leaves the caller with RESULT_CANCELED, which lets
				// it tell a plain exit apart from a logout (200).
				System.out.println("inside imgbtn");
				pagermainactivity.this.finish();
			}
		});

		Lout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(pagermainactivity.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false);
				builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {

						// 200 is the logout code; onActivityResult below forwards the same code,
						// so every screen in the chain that uses it finishes in turn.
						setResult(200);
						System.out.println("loginStatus LOGOUT if"+ loginStatus);
						
						System.out.println("Inside login loginStatus" + loginStatus);
						// On commit the clear is applied before the puts whatever the call order,
						// so every "Login" key ends up removed (a null putString removes its key)
						// except "login", which is stored as false.
						SharedPreferences sp = getSharedPreferences("Login",0);
						SharedPreferences.Editor Ed = sp.edit();
						Ed.putString("pwd",null);
						Ed.putString("sch",null);
						Ed.putString("SchId",null);
						Ed.putBoolean("login", false);
						Ed.putString("fName", null);
						Ed.putString("lName", null);
						Ed.putString("mobilenum", null);
						Ed.putString("category",null);
						Ed.putString("ClassName", null);
						Ed.putString("WeekStartDay", null);
						Ed.putString("WeekEnd1", null);
						Ed.putString("WeekEnd2", null);
						Ed.putString("WeekEnd3", null);
						Ed.putString("TotalChild", null);
						Ed.putString("StudentRollno", null);
						Ed.putString("feebillstatus",null);
						Ed.putString("alertstatus", null);
						Ed.putString("MsgToSchstatus", null);
						Ed.clear();
						Ed.commit();

						// Home.usr1 and Home.pass1 are static, so they must be reset here as well
						// as in the preferences.
						Home.usr1 = null;
						Home.pass1= null;
						System.out.println("before finish"+Home.usr1);
						pagermainactivity.this.finish();
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		// Get from sharedpreferences
		IndexPage.sp = getSharedPreferences("index",0);
		// Defaults to false when the key is absent, for example after the logout handler above has
		// run.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus == true) {
			// get values from SharedPreference
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname",null);
			email = Home.sp1.getString("mobilenum",null);
			category = Home.sp1.getString("category", null);
			System.out.println("category="+category);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			WeekEnd2 = Home.sp1.getString("WeekEnd2", null);
			WeekEnd3 = Home.sp1.getString("WeekEnd3", null);
			TotalChild = Home.sp1.getString("TotalChild",null);
			StudentRollno = Home.sp1.getString("StudentRollno",null);
			System.out.println("RollNo="+StudentRollno);
			feebillstatus = Home.sp1.getString("feebillstatus",null);
			System.out.println("Status="+feebillstatus);
			alertstatus = Home.sp1.getString("alertstatus",null);
			MsgToSchstatus = Home.sp1.getString("MsgToSchstatus",null);
			System.out.println("alertStatus="+alertstatus);
			StudentCode = Home.sp1.getString("StudentCode",null);
			// Both gallery flags fall back to "0" when they were never saved.
			comprasegallery = IndexPage.sp.getString("comprasegallery", "0");
			PhotoGalleryStattus = IndexPage.sp.getString("PhotoGalleryStattus", "0");
		}
		
		
		// Without extras the request fields stay unset: Keyid is 0 and SESSION, KeyName,
		// CategoryID and Wing are null when sent. A missing "KEYid" also gives 0 from getInt.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
				SESSION = extras.getString("Session");
			    Keyid = extras.getInt("KEYid");
			    KeyName = extras.getString("KEYNAME");
			    CategoryID = extras.getString("CATNAME");
			    Wing = extras.getString("Wing");
		}
		
		
		// Built before the branch; when not logged in both parts are null and it reads "null
		// null", but it is only shown in the logged-in branch.
		String fullName = firstName+" "+lastName;
		if (loginStatus == true) {
			
			tv1.setText(fullName);
			tv2.setText(schoolname);
			Lout.setVisibility(View.VISIBLE);	
			} 
		else {
			tv1.setText("Welcome Guest");
			tv2.setText("Sample Academy");
			Lout.setVisibility(View.INVISIBLE);
		}

		
		// The task runs only when connected; otherwise a non-cancelable dialog finishes the screen
		// on Ok.
		if (cd.isConnectingToInternet()) {
			workertask = new WorkerTaskYear();
			workertask.execute();

		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.errorred);
			builder.setTitle("Internet Connection Error");
			builder.setMessage("Please check your network connection or try again later");
			builder.setCancelable(false);
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					pagermainactivity.this.finish();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}	
	}



	/**
	 * Runs once per onCreate. authenticated stays null on success and becomes "exception" only in
	 * the catch block, which is what selects the branch in onPostExecute. The count field here
	 * shadows the activity's count.
	 */
	private class WorkerTaskYear extends AsyncTask<String, Void, String> {
		int count = 0;
		String authenticated, exceptiontext, name;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
			// The dialog can't be cancelled by the user, so every path through onPostExecute has
			// to dismiss it.
			pd = ProgressDialog.show(pagermainactivity.this,"", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... args) {

			SOAP_ACTION = "http://tempuri.org/PhotoGallery";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "PhotoGallery";
			URL ="http://203.0.113.10:950/WebService/WebService_GetCompressImages.asmx";
			
			// Each addProperty becomes one named child of the PhotoGallery request; ClientId is a
			// fixed string sent on every call.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", "98");
			request.addProperty("KeyWordId", Keyid);
			request.addProperty("SessionYear", SESSION);
			request.addProperty("CategoryId", CategoryID);
			request.addProperty("KeyWord", KeyName);
			request.addProperty("Wing", Wing);
			
			

			System.out.println("\nSchId="+SchId+"\n Keyid="+Keyid+"\n SESSION="+SESSION+"\n CategoryID="+CategoryID+
			"\nKeyName="+KeyName+"\n Wing="+Wing);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Makes ksoap2 encode the request in the form .NET ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");
			// Any failure in the call, the cast of the response or a property lookup lands in the
			// catch block, so the error dialog covers all of them.
			try {				
				HttpTransportSE ht = new HttpTransportSE(URL);

				System.out.println("After HttpTransportSE");
				ht.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();			

				// Both arrays are allocated before the loop, so if the loop throws at child 2 of
				// 5, entries 0 and 1 are filled and the rest stay null.
				Imageid = new String[count];
				Imageurl = new String[count];
								
				System.out.println("count" + count);
				if (!(response instanceof SoapObject)) {
					System.out.println("sahkajshk");
				} else {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}
				System.out.println("Before HashMap");

				for (int i = 0; i < count; i++)
				{

					// Each child must be a SoapObject with ImageId and Filepath properties. For 3
					// children, indexes 0 to 2 of both arrays are filled in response order.
					soapObject = (SoapObject) response.getProperty(i);
					System.out.println("inside map for loop2");
					
					Imageid[i]= soapObject.getProperty("ImageId").toString();
					Imageurl[i]= soapObject.getProperty("Filepath").toString();

				}

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SESSION YEAR ="+ e.toString();
			}
			// Null on success, "exception" on failure.
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Error path: dismiss the progress dialog first, then show a dialog whose Ok finishes
			// the screen.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				pd.dismiss();

				AlertDialog.Builder builder = new AlertDialog.Builder(pagermainactivity.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please try again or contact to the school.");
				builder.setCancelable(false);
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						pagermainactivity.this.finish();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
			else
			{
				// Runs on the UI thread, so getimage can touch the views; the progress dialog
				// closes once the adapter is set.
				pagermainactivity.this.getimage();
				pd.dismiss();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only 200 and 100 are forwarded with finish; any other code, including a plain back press
		// from the child, keeps this screen open.
		if(resultCode == 200)
		{
			setResult(200);
			pagermainactivity.this.finish();
		}
		else if(resultCode == 100)
		{
			setResult(100);
			pagermainactivity.this.finish();
		}
		
    }
	
	public void getimage() {
		System.out.println("outside for");
		viewPager = (ViewPager) findViewById(R.id._viewPager);
		utils = new GalleryConfig();

		// The adapter's data comes from the static GalleryConfig.getGallery_list(), not from
		// Imageid or Imageurl; utils only keeps the new GalleryConfig made just before.
		ViewPagerAdapter adapter = new ViewPagerAdapter(this, GalleryConfig.getGallery_list());
		viewPager.setAdapter(adapter);
	}

}

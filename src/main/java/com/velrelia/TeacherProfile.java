/*
 * Shows a logged-in user's teacher profile and keeps a local copy of it for offline use. onCreate
 * reads the session from Home.sp1 and picks the student code and class for the account type. It
 * then fills the profile views from the one cached database row, if there is one. When online, it
 * also starts WorkerTask, which fetches the profile over SOAP in the background. onPostExecute
 * then shows the result and replaces the cached row. A logout button clears the "Login"
 * preferences and closes the screen with result code 200.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class TeacherProfile extends Activity {

	TextView tv1, tv2;
	Spinner SPIsubject;
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	ImageView exitBtn, Lout;
	/**
	 * Static, so the one helper made in onCreate is shared with WorkerTask and with any later
	 * instance of this screen.
	 */
	static MyFaculityProfileDatebase studentprofileDB;

	/**
	 * Flipped by onStart on every start and reset to false by onDestroy.
	 */
	static boolean active3 = false;
	static String regId;
	ProgressDialog show, show2, pd;
	Handler handler,handler1;
	String firstName, lastName, mobileNum, SchId, StudentRollno, schoolname;
	public static String name, email;
	String SubjectNameFaculty;
	String category, ClassName, stdclass, WeekStartDay, WeekEnd1, TotalChild,
			Studentid, StudentCode, memberType, fName, lName,
			usr1, membertype;
	public static String UserId, StudentC;
	SoapObject result, soapObject;
	Boolean loginStatus, GCMPageStatus;
	AsyncTask<Void, Void, Void> mRegisterTask;

				
	TextView head,Faculityname,textGender,textDob,QaterMobile,textEmail,textmobile;

	private static String URL;
	ProgressBar progressBar;
	/**
	 * Kept so onBackPressed and onDestroy can cancel a fetch that is still running.
	 */
	WorkerTask worker;

	
	AlertDialogManager alert = new AlertDialogManager();
	public static SharedPreferences prefs;

	public static String mobilenum;

		int totalNews = 0, firstIndex = 1, lastIndex = 15;

	String StuCode;

	public static String SubjectName;

	ConnectionDetector cd;
	String code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.teacherprofile);	
		
		Faculityname = (TextView) findViewById(R.id.Faculityname);
		textGender = (TextView) findViewById(R.id.textGender);
		textDob = (TextView) findViewById(R.id.textDob);
		QaterMobile = (TextView) findViewById(R.id.QaterMobile);
		textEmail = (TextView) findViewById(R.id.textEmail);
		textmobile = (TextView) findViewById(R.id.textmobile);

		System.out.println("Inside SHOWassigment");

		studentprofileDB = new MyFaculityProfileDatebase(getApplicationContext());
		
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				// TotalChild comes from the saved session; with a value such as "3" the screen
				// closes with result code 100, and with "1" it closes without setting a result.
				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();

				} else {
					System.out.println("Inside (TotalChild)>2");

					setResult(100);
					finish();
				}

			}
		});
		System.out.println("after imgbtn");

		cd = new ConnectionDetector(getApplicationContext());
		System.out.println("Internet Connected");

		System.out.println("loginStatus = " + loginStatus);
		this.tv1 = (TextView) findViewById(R.id.textView1);
		this.tv2 = (TextView) findViewById(R.id.textView2);

		SPIsubject = (Spinner) findViewById(R.id.spinner1);

		// The profile fields below are read only when this flag is true; otherwise they keep their
		// defaults.
		loginStatus = Home.sp1.getBoolean("login", false);

	
		head = (TextView) findViewById(R.id.head_time);

		// Copies the session values that later steps need: usr1 keys the cache and the SOAP
		// request, and TotalChild drives the exit button and the code choice below.
		if (loginStatus) {
			usr1 = Home.sp1.getString("usrname", null);
			System.out.println("USER NAME IS=" + usr1);
			
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);

			StudentRollno = Home.sp1.getString("StudentRollno", null);

			System.out.println("RollNo=" + StudentRollno);
			name = Home.sp1.getString("fName", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("StudentCode" + StudentCode);
			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is=" + Studentid);
			UserId = usr1;
		
		}
		// Picks the code shown for the account: a "Student" account uses its own StudentCode, an
		// account with fewer than two children uses the saved Studentid and ClassName, and
		// otherwise the caller passes the child in the STDclass and STDCode intent extras.
		if (category.equals("Student")) {
			StudentC = StudentCode;

		} else {
			if (Integer.parseInt(TotalChild) < 2) {
				StudentC = Studentid;
				stdclass = ClassName;

			} else {
				Bundle extras = getIntent().getExtras();
				if (extras != null) {

					stdclass = extras.getString("STDclass");

					StudentC = extras.getString("STDCode");
				

				}
			}
		}
		System.out.println("schoolname=" + schoolname);
		System.out.println("schoolname=" + schoolname);
		System.out.println("usrname=" + name);
		System.out.println("loginStatus SHOW" + loginStatus);
		String spinnerHeaderScountE = firstName + " " + lastName;
		this.tv1.setText(spinnerHeaderScountE);
		this.tv2.setText(schoolname);
		System.out.println("schoolname=" + schoolname);


		// Offline path: shows only cached data, and closes the screen when there is nothing
		// cached.
		if (cd.isConnectingToInternet() == false) {

			System.out.println("Inside if (!cd.isConnectingToInternet())");
			int row = studentprofileDB.countFaculityProfile(usr1);
			System.out.println("vlaue of row is:" + row);

			// Cached values are shown only when exactly one row exists for this user; any other
			// count counts as no usable cache.
			if (row == 1) 
			{

				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
				mylist = studentprofileDB.selectFaculityProfile(usr1);
				System.out.println("value of mylist is:" + mylist);

				HashMap<String, String> map = new HashMap<String, String>();
				map = mylist.get(0);
				System.out.println("value of map is:" + map);
				
				// The cached lastupdate string is the day/month/year text that onPostExecute
				// stored.
				head.setText("Last Update " + map.get("lastupdate"));
				Faculityname.setText(map.get("Faculityname"));
				textGender.setText(map.get("textGender"));
				textDob.setText(map.get("textDob"));
				QaterMobile.setText(map.get("QaterMobile"));
				textEmail.setText(map.get("textEmail"));
				textmobile.setText(map.get("textmobile"));

Toast.makeText(TeacherProfile.this, "Please check your internet connection.",
						Toast.LENGTH_LONG).show();
			}
			
			else 

			{
				AlertDialog.Builder builder = new AlertDialog.Builder(TeacherProfile.this);
                  
				builder.setIcon(R.drawable.errorred);

				// The dialog cannot be dismissed, and its only button finishes the activity,
				// because there is nothing to show.
				builder.setMessage("Please check your internet connection.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								finish();
							}
						});
													
				builder.show();
			}

		} else {

			
			System.out.println("Inside Internet is connected");
			// Online path: shows any cached copy at once, then refreshes it from the server.
			int row = studentprofileDB.countFaculityProfile(usr1);
			System.out.println("vlaue of row is:" + row);

			if (row == 1) 
			{

				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
				mylist = studentprofileDB.selectFaculityProfile(usr1);
				System.out.println("value of mylist is:" + mylist);

				HashMap<String, String> map = new HashMap<String, String>();
				map = mylist.get(0);
				System.out.println("value of map is:" + map);
				
				head.setText("Last Update " + map.get("lastupdate"));
				Faculityname.setText(map.get("Faculityname"));
				textGender.setText(map.get("textGender"));
				textDob.setText(map.get("textDob"));
				QaterMobile.setText(map.get("QaterMobile"));
				textEmail.setText(map.get("textEmail"));
				textmobile.setText(map.get("textmobile"));

			}

			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			// Stays visible until WorkerTask.onPostExecute hides it.
			progressBar.setVisibility(View.VISIBLE); // To Make progressBar
														// visible
			worker = new WorkerTask();
			// Runs doInBackground on a worker thread; its result and fields are read back in
			// onPostExecute on the UI thread.
			worker.execute();

			
		}
		
		Lout = (ImageView) findViewById(R.id.imageView2);

		Lout = (ImageView) findViewById(R.id.imageView2); 
		Lout.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				AlertDialog.Builder builder4 = new AlertDialog.Builder(
						TeacherProfile.this);

				builder4.setMessage(R.string.logouttext);
				builder4.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// Result code 200 tells the caller that the user logged out, as
								// opposed to 100 from the exit button.
								setResult(200);
								// Overwrites each session key in the "Login" preferences with null
								// and sets login to false. commit() writes synchronously before
								// the statics are cleared and the screen closes.
								SharedPreferences pref1 = getSharedPreferences(
										"Login", MODE_PRIVATE);
								Editor editor = pref1.edit();
								editor.putString("pwd", null);
								editor.putString("usrname", null);
								editor.putString("sch", null);
								editor.putString("SchId", null);
								editor.putBoolean("login", false);
								editor.putString("fName", null);
								editor.putString("lName", null);
								editor.putString("mobilenum", null);
								editor.putString("category", null);
								editor.putString("ClassName", null);
								editor.putString("WeekStartDay", null);
								editor.putString("WeekEnd1", null);
								editor.putString("WeekEnd2", null);
								editor.putString("WeekEnd3", null);
								editor.putString("TotalChild", null);
								editor.putString("StudentRollno", null);
								editor.putString("feebillstatus", null);
								editor.putString("alertstatus", null);
								editor.putString("MsgToSchstatus", null);
								editor.putString("StudentCode", null);
								editor.commit();
								Home.usr1 = null;
								Home.pass1 = null;

								finish();
							}
							

						});
				builder4.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						});
				AlertDialog alert5 = builder4.create();
				alert5.show();
			}
		});
	}


	@Override
	public void onBackPressed() {
		System.out.println("onback press");
		// cancel(true) interrupts the background call, and AsyncTask then skips onPostExecute, so
		// no views or cache rows are written after the screen goes away.
		if (worker != null) worker.cancel(true);
		finish();
	}

	protected void onDestroy() {
		active3 = false;
		if (worker != null) worker.cancel(true);
		super.onDestroy();
	}

	public void onStart() {
		super.onStart();
		// Toggles rather than sets, so two starts without an onDestroy in between leave the flag
		// false again.
		active3 = !active3;
	}

	

	
	/****************** Webservice Call (AsyncTask) ******************************************************************************************/

	private class WorkerTask extends AsyncTask<String, Void, String> {

		/**
		 * Written by doInBackground and read by onPostExecute; AsyncTask makes these writes
		 * visible to the UI thread. authenticated stays null unless the call throws.
		 */
		String authenticated, exceptiontext,Faculityname1,textGender1,textDob1,QaterMobile1,textEmail1,textmobile1,BlankTest;
		/**
		 * Number of child elements in the SOAP response, set before the loop that reads them.
		 */
		int count = 0;
		

		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			
			
			
			progressBar.setVisibility(View.GONE);
			
			
			// The server's Name value "Blank" means there is no profile. This check runs before
			// the error check, so a "Blank" reply only shows the message and leaves both the views
			// and the cache untouched.
			if("Blank".equals(BlankTest))
			{
				System.out.println(count);
				
				AlertDialog.Builder builder4 = new AlertDialog.Builder(TeacherProfile.this);
				
				builder4.setMessage("No Details available.");
				builder4.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}

						});
				builder4.show();
				
			}
			
			else if (authenticated == "exception") {
				System.out.println(exceptiontext);
				
				AlertDialog.Builder builder4 = new AlertDialog.Builder(
						TeacherProfile.this);

				builder4.setIcon(R.drawable.errorred);
				builder4.setTitle("Server Error");
				builder4.setMessage("Unable to connect to server, please try again or contact to the school.");
				builder4.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});

				builder4.show();
				
			}

			else {
				
				Calendar c = Calendar.getInstance();

				int day = c.get(Calendar.DATE);    
				int month = c.get(Calendar.MONTH);
				int year = c.get(Calendar.YEAR);
				
				// Calendar.MONTH counts from zero, hence the +1: day 7 with MONTH 0 becomes "7/1/"
				// followed by the year.
				String getCurrentTime = String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
				System.out.println("lastupdate=" +getCurrentTime);
				
				System.out.println("Entered in onPostExecute");

				head.setText("Last Update " + getCurrentTime);
				
				
				Faculityname.setText(Faculityname1);
				textGender.setText(textGender1);
				textDob.setText(textDob1);
				QaterMobile.setText(QaterMobile1);
				textEmail.setText(textEmail1);
				textmobile.setText(textmobile1);
				
			
		     // Deleting before inserting keeps a single row for this user, which the row == 1
		     // checks in onCreate rely on the next time the screen opens.
		     studentprofileDB.deleteFaculityProfile(usr1);
				
				// The row is stored under UserId, which onCreate sets to usr1, so it is the same
				// key used by the delete and by the later lookups.
				long inserted = studentprofileDB.insertFaculityProfile(Faculityname1,textGender1,textDob1,QaterMobile1,textEmail1,textmobile1,UserId,getCurrentTime);
				System.out.println("inserted value is:" + inserted);
				System.out.println("data stored");
			}
		}


		/*********************************************************************************************************************************/

		protected String doInBackground(String... params) {

			
				
			
			// These static fields are set again on each run, just before the request is built from
			// them.
			SOAP_ACTION="http://tempuri.org/TeacherDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "TeacherDetails";

			URL = "http://mwebservice.school.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The user name is the only parameter sent; SchId and StudentC are only printed.
			request.addProperty("UserId", usr1); 
			
			System.out.println("ClientId is:" + SchId);
			System.out.println("StudentCommmem_id is:" + StudentC); 

		
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Makes ksoap2 serialize the request in the style expected by .NET ASMX services.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");

			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				// Blocking network call, which is why it runs in doInBackground rather than on the
				// UI thread.
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// The response is read as a SoapObject whose children each hold one profile
				// record.
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("count" + count);

				if (!(result instanceof SoapObject)) {
					System.out.println("sahkajshk");

				}

				else {

					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}
				System.out.println("Before HashMap");

				// Each pass overwrites the same fields, so with several children only the last
				// one's values reach onPostExecute.
				for (int i = 0; i < count; i++) 
				{
					soapObject = (SoapObject) result.getProperty(i);
					
					// Name is read twice: BlankTest is used for the "Blank" check and
					// Faculityname1 for display.
					BlankTest=soapObject.getProperty("Name").toString();
					
					Faculityname1=soapObject.getProperty("Name").toString();
					System.out.println("fullname is:"+Faculityname1);
					
					textGender1=soapObject.getProperty("Gender").toString();
					System.out.println("Gender is:"+textGender1);
					
					textDob1=soapObject.getProperty("DOB").toString();
					System.out.println("DOB is:"+textDob1);
					
					QaterMobile1=soapObject.getProperty("QuatrMobile").toString();
					System.out.println("QuatrMobile is:"+QaterMobile1);
					
					textEmail1=soapObject.getProperty("Email").toString();
					System.out.println("Email is:"+textEmail1);
					
					textmobile1=soapObject.getProperty("Mobile").toString();
					System.out.println("Mobile is:"+textmobile1);
				
				}

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();

			}

			return authenticated;
		}


}



}

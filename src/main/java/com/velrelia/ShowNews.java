/*
 * Shows a list of school news items for a logged-in user or a guest, backed by a local cache table
 * and refreshed from a SOAP web service. onCreate reads login details from Home.sp1 and fills the
 * header. Offline it shows only the cached rows; online it shows any cached rows and starts
 * WorkerTask. WorkerTask fills the shared fields data, str, readingStatus, readingStatusWithImg,
 * newsID and count on its background thread, and its onPostExecute then rebuilds the adapter
 * through DisplayNews, replaces the cache with the fresh rows and makes each row open its URL.
 * Tapping an unread row also starts WorkerUpdate to report it as read, and onStart reruns
 * WorkerTask whenever the activity returns to the foreground after its first start.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowNews extends Activity {
	
	TextView head;
	private static int myProgress;
	private Handler myHandler = new Handler();
	static String regId;
	Boolean loginStatus;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, ClassName,category,SchId,schoolname;
	String[] str;
	String newscatname;
	String firstName, lastName;
	Boolean GCMPageStatus;
	public static int newscat;
	ImageView exitBtn,Lout;
	/**
	 * SOAP settings for WorkerTask, assigned in its doInBackground before each call; WorkerUpdate
	 * keeps private fields of the same names.
	 */
	private static String NAMESPACE;
	private static String SOAP_ACTION ;
	private static String METHOD_NAME ;
	private static String URL ;
	/**
	 * Parallel arrays indexed by row position in the latest server response, all sized to count by
	 * WorkerTask.
	 */
	String[] readingStatus, newsID;
	/**
	 * Row background colours, one per news item, passed to ListAdapternews alongside the text
	 * list.
	 */
	String[] readingStatusWithImg;
	TextView heading, tv1, tv2;
	ProgressDialog show, show2;
	
	public static String name, email;
	
	ListAdapternews adapter;
	/**
	 * Display text for each fetched item, the subject followed by the date in parentheses on a new
	 * line; index-aligned with str, readingStatus and newsID.
	 */
	private List<String> data;
	String lName, fName, mobileNum;
	/**
	 * Id and status of the last tapped row; WorkerUpdate reads getNewsID when its background work
	 * runs, so a later tap overwrites what it sends.
	 */
	String getNewsID, getReagingStatusValue;
	
	SoapObject soapObject;
	ConnectionDetector cd;
	/**
	 * Static, so the cache helper made in onCreate stays reachable from the task callbacks; each
	 * onCreate replaces it.
	 */
	static MYnewsDataBase dataBaseNew;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.newslayout);
		System.out.println("Inside SHOWNews");
		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		System.out.println("after imgbtn");

		System.out.println("Internet Connected");
		System.out.println("loginStatus = " + loginStatus);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		Lout = (ImageView) findViewById(R.id.imageView2);
		head = (TextView) findViewById(R.id.head_time);
		// Home.sp1 must already be set up by Home; the login details are read only when the stored
		// flag is true, otherwise these fields stay null.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname=Home.sp1.getString("sch", null);
			// The static student fields set here are read by both tasks: StudentCode as the member
			// id, Studentid as the gate for reporting reads, StudentRollno as the code column of
			// the cache.
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo=" + StudentRollno);
			Studentid = Home.sp1.getString("Studentid", null);
			StudentCode = Home.sp1.getString("StudentCode", null);
			name = Home.sp1.getString("fName", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
		}
		// For a guest both names are null and s1 reads "null null", but it is shown only when
		// logged in.
		String s1 = firstName + " " + lastName;
		if (loginStatus) {
			tv1.setText(s1);
			tv2.setText(schoolname);
			Lout.setVisibility(View.VISIBLE);
		}
		
		else{
			tv1.setText("Welcome Guest");
			tv2.setText("Sample School");
			Lout.setVisibility(View.INVISIBLE);
		}
		dataBaseNew = new MYnewsDataBase(getApplicationContext());
		cd = new ConnectionDetector(getApplicationContext());
		// Offline: only cached rows can be shown and nothing is fetched.
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present: show the cached news
			Toast.makeText(ShowNews.this,
			"Please check your internet connection.", Toast.LENGTH_LONG).show();
			final ListView list = (ListView) findViewById(R.id.list);
			final ArrayList<String> push = new ArrayList<String>();
			final ArrayList<String> dateTime = new ArrayList<String>();
			final ArrayList<String> mylist = dataBaseNew.selectNEWS();
			final ArrayList<String> selectReadingStatusColor = dataBaseNew.selectReadingStatusColor();
			// A local array that shadows the readingStatusWithImg field, so the field stays
			// untouched until WorkerTask fills it.
			String[] readingStatusWithImg = selectReadingStatusColor.toArray(new String[selectReadingStatusColor.size()]);
			String listtime = dataBaseNew.SelectTIME();
			// With nothing cached there is nothing to show, so a non-cancelable dialog whose OK
			// closes the screen is the only outcome.
			if (mylist.size() == 0) {
				System.out.println("mylist.size()()()()()=" + mylist.size());
				AlertDialog.Builder dialog = new AlertDialog.Builder(ShowNews.this);
				dialog.setMessage("Please check your internet connection.");
				dialog.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						finish();
					}
				});
				// get Alert dialog
				AlertDialog alert11 = dialog.create();
				// Show Alert Dialog Message
				alert11.show();
			} else {
				// Offline, the header shows the time stored with the cached rows rather than
				// today's date.
				head.setText("Last Update " + listtime);
				adapter = new ListAdapternews(this, mylist,readingStatusWithImg);
				list.setAdapter(adapter);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Cached rows cannot be opened offline, so a tap only shows a message.
						Toast.makeText(ShowNews.this,
								"Unable to connect to internet.",
								Toast.LENGTH_LONG).show();
					}
				});
			}
		} else {
			System.out.println("internet is not connected");
			final ListView list = (ListView) findViewById(R.id.list);
			final ArrayList<String> push = new ArrayList<String>();
			final ArrayList<String> dateTime = new ArrayList<String>();

			final ArrayList<String> mylist = dataBaseNew.selectNEWS();

			final ArrayList<String> selectReadingStatusColor = dataBaseNew.selectReadingStatusColor();
			String[] readingStatusWithImg = selectReadingStatusColor.toArray(new String[selectReadingStatusColor.size()]);
			String listtime = dataBaseNew.SelectTIME();
			System.out.println("listtimelisttimelisttimelisttisttime="+ listtime);
			// listurl is replaced by the cached URL array, which the cached-row click handler
			// below indexes by item id.
			listurl = dataBaseNew.SelectURL();
			System.out.println("listurllisturllisturllisturllisturllisturl="+ listurl);
			
			 
			if(mylist.size()> 0) { // show cached news while fresh ones load
				Calendar timec = Calendar.getInstance();
				int mDay = timec.get(Calendar.DAY_OF_MONTH);
				int mMonth = timec.get(Calendar.MONTH);
				System.out.println("month = "+mMonth);
				int mYear = timec.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, hence the +1: day 5 with MONTH 2 gives "5/3/"
				// followed by the year.
				String currentDateandTime = "" + mDay + "/" + (mMonth + 1)+ "" + "/"+ mYear + "";
				head.setText("Last Update " + currentDateandTime);
			adapter = new ListAdapternews(this, mylist,readingStatusWithImg);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				// The adapter's item id is used as the index into listurl, so it has to match the
				// row's position in the cached order.
				long iii = parent.getItemIdAtPosition(position);
				Uri uri = Uri.parse(listurl[(int) iii]);
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(launchBrowser);
			}
			});
			myProgress = 0;
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			// Cached rows already fill the screen, so the spinner stays hidden while WorkerTask
			// refreshes in the background.
			progressBar.setVisibility(View.GONE);
			System.out.println("inside else of internet is connected");
			// A new task object each time, since an AsyncTask instance can be executed only once.
			worker = new WorkerTask();
			worker.execute();
			
			}else {
			Calendar timec = Calendar.getInstance();
			int mDay = timec.get(Calendar.DAY_OF_MONTH);
			int mMonth = timec.get(Calendar.MONTH);
			System.out.println("month = "+mMonth);
			int mYear = timec.get(Calendar.YEAR);
			String currentDateandTime = "" + mDay + "/" + (mMonth + 1)+ "" + "/"+ mYear + "";
			head.setText("Last Update " + currentDateandTime);
			myProgress = 0;
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			// Nothing cached: the visible progress bar is the only content until WorkerTask
			// finishes.
			progressBar.setVisibility(View.VISIBLE);
			System.out.println("inside else of internet is connected");
			worker = new WorkerTask();
			worker.execute();
			} // end internet else
				
	}
		
		
		// logout button
		Lout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialog3 = new AlertDialog.Builder(ShowNews.this);
				dialog3.setMessage(R.string.logouttext);
				dialog3.setCancelable(false).setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// Result code 200 is returned to whichever activity started this one for a
						// result.
						setResult(200);
						System.out.println("loginStatus LOGOUT if"+ loginStatus);

						System.out.println("Inside login loginStatus"+ loginStatus);
						SharedPreferences sp = getSharedPreferences("Login", 0);
						SharedPreferences.Editor Ed = sp.edit();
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
						Ed.putString("StudentRollno",null);
						Ed.putString("feebillstatus", null);
						Ed.putString("alertstatus", null);
						Ed.putString("MsgToSchstatus",null);
						// Editor.clear() is applied first at commit regardless of call order, so
						// afterwards the Login file holds only values put in this editor; the null
						// puts act as removals, leaving login set to false.
						Ed.clear();
						Ed.commit();

						// The static in-memory credentials are nulled to match the cleared
						// preferences.
						Home.usr1 = null;
						Home.pass1 = null;
						System.out.println("before finish"+ Home.usr1);

						// The index file is edited key by key without clear(), so any other keys
						// in it are kept.
						SharedPreferences sharedPreferencesindex = getSharedPreferences("index", 0);
						SharedPreferences.Editor Edindex = sharedPreferencesindex.edit();
						Edindex.putString("ClientIdStattus",null);
						Edindex.putString("SchoolNameStattus", null);
						Edindex.putString("PTypeStattus", null);
						Edindex.putString("SMSStattus", null);
						Edindex.putString("NewsStattus", null);
						Edindex.putString("TimeTableStattus", null);
						Edindex.putString("AssignmentStattus", null);
						Edindex.putString("ProgresAlertStattus", null);
						Edindex.putString("FeeStattus", null);
						Edindex.putString("MessageFromParentStattus", null);
						Edindex.putString("PhotoGalleryStattus", null);
						Edindex.putString("BusAlertStattus", null);
						Edindex.putString("BusDetail", null);
						Edindex.commit();
						finish();
					}
				}).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
				// get Alert dialog
				AlertDialog alert3 = dialog3.create();
				// Show Alert Dialog Message
				alert3.show();
			}
		});
	}
	// end oncreate

	@Override
	public void onBackPressed() {
		// A task cancelled this way gets onCancelled instead of onPostExecute, so it won't rebuild
		// the list or show dialogs after finish.
		if (worker != null) worker.cancel(true);
		finish();
	}

	/**
	 * Fetches the news list on a background thread into the activity's shared fields;
	 * onPostExecute then shows, caches and wires the rows on the UI thread. doInBackground returns
	 * null on success and "exception" on failure, and onPostExecute reads its own authenticated
	 * field rather than the result parameter.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {

		String authenticated;
		/**
		 * Only slot 0 is used: it holds the URL of the last response row, tested against "BLANK"
		 * in onPostExecute to choose the "not available" dialog.
		 */
		String[] BlankTest = new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		String exceptiontext, name;

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/UrgentNewsInfo";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "UrgentNewsInfo";
			URL = "http://webservice.example/webservice/webservice_school.asmx";
			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", "98");
			// Guests have no StudentCode and are sent an empty member id instead.
			if (StudentCode != null) {
				request.addProperty("CommMem_Id", StudentCode);
			} else {
				request.addProperty("CommMem_Id", "");
			}
			System.out.println("SchIddddddddddd="+SchId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			// dotNet makes ksoap2 encode the request in the form .NET SOAP services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE transport = new HttpTransportSE(URL);
				transport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				// count is the outer activity field, so onPostExecute and the cache loop use this
				// same row count.
				count = response.getPropertyCount();
				System.out.println("count" + count);
				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");

				} else {
					System.out.println("sahkajshk");
				}
				// All arrays are recreated at the response size, so a rerun from onStart replaces
				// rather than appends.
				data = new ArrayList<String>();
				str = new String[count];
				readingStatus = new String[count];
				readingStatusWithImg = new String[count];
				newsID = new String[count];
				for (int j = 0; j < count; j++) {
					soapObject = (SoapObject) response.getProperty(j);
					// Overwritten on every row, so after the loop it holds the last row's URL;
					// with zero rows it stays null.
					BlankTest[0] = (soapObject.getProperty("URL")).toString();
					String detail = (soapObject.getProperty("Subject")).toString();
					String date = (soapObject.getProperty("date")).toString();
					data.add(detail + "\n(" + date + ")");
					str[j] = (soapObject.getProperty("URL")).toString();
					readingStatus[j] = (soapObject.getProperty("ReadUnreadStatus")).toString();
					newsID[j] = (soapObject.getProperty("NewsId")).toString();
				}
				// unread news get a darker background colour
				for (int j = 0; j < readingStatus.length; j++) {
					String status = readingStatus[j];
					// Any status other than exactly "UnRead", including a differently cased one,
					// is coloured as read.
					if (status.equals("UnRead")) {
						readingStatusWithImg[j] = "#b4dff5";

					} else {
						readingStatusWithImg[j] = "#ECF4F8";

					}

					System.out.println("@@@@@@@@@-------@@@@@@readingStatusWithImg" + readingStatusWithImg[j]);
				}

			} catch (Exception e) {
				// Any failure, including a missing property in one row, lands here; the partly
				// filled arrays are then not displayed.
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String result) {

			progressBar.setVisibility(View.GONE);
			// The literal is the receiver, so a null BlankTest[0] (no rows or an early failure)
			// falls through without throwing; the blank check is tested before the failure check.
			if ("BLANK".equalsIgnoreCase(BlankTest[0])) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(ShowNews.this);

				dialog.setIcon(R.drawable.errorred);
				dialog.setMessage("Academic update not available");
				dialog.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						finish();
					}
				});
				// get Alert dialog
				AlertDialog alert11 = dialog.create();
				// Show Alert Dialog Message
				alert11.show();
			} else if (authenticated == "exception") {
				// A failed refresh leaves any cached rows on screen and the cache untouched; OK
				// only closes the dialog.
				System.out.println(exceptiontext);
				AlertDialog.Builder dialog = new AlertDialog.Builder(ShowNews.this);
				dialog.setMessage("Unable to connect to server, please try again or contact to the school.");
				dialog.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {

					}
				});
				// get Alert dialog
				AlertDialog alert11 = dialog.create();
				// Show Alert Dialog Message
				alert11.show();
			} else {
				// DisplayNews builds the adapter from the arrays this task just filled, so it must
				// run after doInBackground.
				DisplayNews();
				final ListView list = (ListView) findViewById(R.id.list);

				list.setAdapter(adapter);
				System.out.println("delet the record");
				// The cache is replaced wholesale: old rows are deleted before the fresh ones are
				// inserted with their position as id.
				dataBaseNew.deleteallNEWS();
				System.out.println("...........");
				for (int id = 0; id < count; id++) {
					System.out.println("**********");
					System.out.println("id=" + id);
					String data1 = data.get(id);
					System.out.println("SMS=" + data1);
					String status = readingStatusWithImg[id];
					System.out.println("...........");
					String url = str[id];
					System.out.println("url=" + url);
					String code = StudentRollno;
					System.out.println("code=" + code);
					Calendar timec = Calendar.getInstance();
					int mDay = timec.get(Calendar.DAY_OF_MONTH);
					int mMonth = timec.get(Calendar.MONTH);
					System.out.println("month = "+mMonth);
					int mYear = timec.get(Calendar.YEAR);
					// Same d/m/yyyy form as the header, so every row of one refresh carries
					// today's date.
					String currentDateandTime = "" + mDay + "/" + (mMonth + 1)+ "" + "/"+ mYear + "";
					System.out.println("time=" + currentDateandTime);
					// Each row stores text, URL, roll number, date and colour, which the offline
					// path later reads back.
					dataBaseNew.insertNEWS(id, data1, url, code,currentDateandTime, status);
					System.out.println("data stored");
				}

				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						long iii = parent.getItemIdAtPosition(position);
						// The adapter's item id indexes the arrays filled by this task, so it has
						// to equal the row's position in the fetched order.
						getNewsID = newsID[(int) iii];

						getReagingStatusValue = readingStatus[(int) iii];
						// mark the news as read on the server
						if (getReagingStatusValue.equals("UnRead")) {
							// Guests have no Studentid, so their taps never report a read.
							if (Studentid != null) {
								workUpdate = new WorkerUpdate();
								System.out.println("***********************************************WorkerUpdate");
								// readingStatus is not updated here, so tapping the same unread
								// row again starts another report.
								workUpdate.execute();
							}
						}

						// The browser opens whether or not a report was started; the report runs
						// on its own thread and does not delay it.
						Uri uri = Uri.parse(str[(int) iii]);
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(launchBrowser);

					}
				});
			}
		}

	}

	// ProgressBar
	private ProgressBar progressBar;

	/**
	 * Starts as 100 empty slots; onCreate's online path replaces it with the cached URL array.
	 */
	String[] listurl = new String[100];
	/**
	 * Row count of the latest response, written on WorkerTask's background thread and read in its
	 * onPostExecute.
	 */
	int count = 0;

	/**
	 * Must follow a completed WorkerTask run; before that data and the colour field are null.
	 */
	public void DisplayNews() {
		adapter = new ListAdapternews(this, data, readingStatusWithImg);
	}

	WorkerTask worker;
	WorkerUpdate workUpdate;
	/**
	 * Static flag telling onStart whether the activity has already started once; onDestroy resets
	 * it.
	 */
	static boolean active3;
	/**
	 * Reports the tapped news item as read to the web service on a background thread.
	 */
	private class WorkerUpdate extends AsyncTask<String, Void, String> {

		String authenticated = "true";
		String exceptiontext;
		String mobileNum;
		int count = 0;
		SoapObject soapObject;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		SoapObject result;
		private String SOAP_ACTION, METHOD_NAME, NAMESPACE, URL;

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/InsertNewsRead";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "InsertNewsRead";
			URL = "http://webservice.example/webservice/webservice_school.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", "98");
			request.addProperty("CommMem_Id", StudentCode);
			// getNewsID is read when the background work starts, so a second tap before then sends
			// the newer id.
			request.addProperty("NewsId", getNewsID);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			System.out.println("Before try");

			try {
				HttpTransportSE transport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				transport.call(SOAP_ACTION, envelope);

				System.out.println("After HttpTransportSE");
				// bodyIn is the whole response body, unlike getResponse in WorkerTask; property 0
				// holds the service's reply.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
			}

			return authenticated;

		}

		@Override
		protected void onPostExecute(String ShowProgressMsgList) {

			// Only an exception shows an error; a "True" reply is just logged and any other reply
			// is ignored.
			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);
				AlertDialog.Builder dialog = new AlertDialog.Builder(ShowNews.this);

				dialog.setIcon(R.drawable.errorred);
				dialog.setTitle("Server Error");
				dialog.setMessage("Unable to connect to server, please contact the school.");

				dialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
							}
						});
				dialog.show();

			} else if (authenticated.equals("True")) {
				System.out.println("inside Record Inserted Successfully");

			}

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {		
    }
	@Override
	protected void onDestroy() {
		
	    // Cleared so the next instance's first onStart counts as a first start and does not begin
	    // a second fetch on top of onCreate's.
	    active3 = false;
	    if (worker != null) worker.cancel(true);
	    super.onDestroy();
	}
	@Override
	public void onStart() {
		super.onStart();
		// reload the news when the activity comes back to the foreground
		if (active3){
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			// The progress bar is shown during a reload even when cached rows are on screen.
			progressBar.setVisibility(View.VISIBLE);
			worker = new WorkerTask();
			worker.execute();
		}else{
			active3 = true;
		}
		
	} 
	
	/**
	 * Static student fields read by both tasks, set only by onCreate when logged in.
	 */
	public static String StudentRollno = null;
	public static String Studentid = null;
	public static String StudentCode = null;

}

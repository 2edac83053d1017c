/*
 * Shows the logged-in student's notices and circulars as a list, serving a local cache when
 * offline and refreshing it from a SOAP web service when online. onCreate reads the login values
 * from Home.sp1 and shows any cached rows at once. When online it starts WorkerTask, which fills
 * the parallel arrays data, Noticefile, readingStatus, readingStatusWithImg and noticeID; its
 * onPostExecute then rebuilds the list, replaces the cache and wires row clicks. Clicking an
 * unread row starts WorkerUpdate to report it as read, then opens ShowNoticeCirculer_SubjectNews.
 * Result codes 100 (exit) and 200 (logout) from child screens are passed up to the caller.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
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

public class ShowNoticeCirculer_News extends Activity {

	AlertDialogManager alert = new AlertDialogManager();
	// Connection detector class
	ConnectionDetector cd;
	String StudentCode;
	/**
	 * Holds the stored URLs. The online branch of onCreate replaces it with
	 * noticedatabase.SelectURL(), and clicks on the cached list index it by the adapter's item id.
	 */
	String[] listurl = new String[100];
	WorkerTask worker;

	String Studentid;
	String SchId;
	/**
	 * Recreated on every onCreate and shared with WorkerTask, which deletes and rewrites the
	 * cached rows after a successful fetch.
	 */
	static noticeCirculer_database noticedatabase;
	AsyncTask<Void, Void, Void> mRegisterTask;
	/**
	 * Parallel arrays indexed by the same row j as data and Noticefile; WorkerTask sizes them to
	 * the number of notices in the response.
	 */
	String[] readingStatus, readingStatusWithImg, noticeID;
	WorkerUpdate workUpdate;
	private ProgressBar progressBar;
	private static int myProgress = 0;
	private Handler myHandler = new Handler();
	/**
	 * Written by WorkerTask.doInBackground before each call; WorkerUpdate declares its own fields
	 * with these names, so it never touches these.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	static String regId;
	TextView tv1, tv2, head, heading;
	ProgressDialog show, show2;
	public static String StudentRollno;
	String category, ClassName, WeekStartDay, WeekEnd1,
			WeekEnd2, WeekEnd3, getNoticeID, getReagingStatusValue;
	public static String name, email, mobilenum;
	Handler handler, handler1;
	private List<String> data;
	private SoapObject soapObject;
	String[] Noticefile;
	WebView mWebView;
	String fName;
	Boolean GCMPageStatus, loginStatus;
	String lName, mobileNum;
	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;
	ProgressDialog pd;
	ListAdapternews adapter;
	String schoolname, memberType, membertype;
	/**
	 * Number of notices in the last response. It is set on the worker thread in doInBackground and
	 * read again in onPostExecute to drive the cache-saving loop.
	 */
	int count = 0;
	ImageView Lout, exitBtn;
	/**
	 * Stays false until the first onStart, so that start does not launch a second fetch after the
	 * one onCreate already started; onDestroy clears it again.
	 */
	static boolean active3 = false;
	/**
	 * Holds CATid from the launching intent; when the intent has no extras, the value from an
	 * earlier launch is kept.
	 */
	public static int newscat;
	String newscatname,firstName, lastName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature has to be requested before setContentView, otherwise the window
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.notice_circuler_news);
		System.out.println("Inside SHOWNews");

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		System.out.println("before imgbtn");

		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				// Result 100 tells the caller to close as well; onActivityResult passes the same
				// code up when a child screen returns it.
				ShowNoticeCirculer_News.this.setResult(100);
				ShowNoticeCirculer_News.this.finish();
			}
		});
		System.out.println("after imgbtn");
		
		cd = new ConnectionDetector(getApplicationContext());

		{

			System.out.println("Internet Connected");

			System.out.println("loginStatus = " + loginStatus);
			tv1 = (TextView) findViewById(R.id.textView1);
			tv2 = (TextView) findViewById(R.id.textView2);
			head = (TextView) findViewById(R.id.head_time);
			// Home.sp1 must already be set before this activity starts. If "login" is false, every
			// name and id field stays null, including SchId and StudentCode, which WorkerTask
			// later sends.
			SharedPreferences sp1 = Home.sp1;
			loginStatus = sp1.getBoolean("login", false);
			if (loginStatus) {

				firstName = sp1.getString("fName", null);
				lastName = sp1.getString("lName", null);
				mobileNum = sp1.getString("mobilenum", null);
				SchId = sp1.getString("SchId", null);
				schoolname = sp1.getString("sch", null);
				StudentRollno = sp1.getString("StudentRollno", null);
				System.out.println("RollNo=" + StudentRollno);
				Studentid = sp1.getString("Studentid", null);
				StudentCode = sp1.getString("StudentCode", null);
				name = sp1.getString("fName", null);
				email = sp1.getString("mobilenum", null);
				category = sp1.getString("category", null);
				ClassName = sp1.getString("ClassName", null);
				WeekStartDay = sp1.getString("WeekStartDay", null);
				WeekEnd1 = sp1.getString("WeekEnd1", null);
			}

			// Get the category from the intent
			Bundle extras = getIntent().getExtras();
			// Without extras, newscatname stays null and newscat keeps its previous static value.
			if (extras != null) {
				newscat = extras.getInt("CATid");
				newscatname = extras.getString("CATname");
			}

			noticedatabase = new noticeCirculer_database(
					getApplicationContext());

			System.out.println("newscat=" + newscat);
			System.out.println("schoolname=" + schoolname);

			System.out.println("loginStatus SHOW" + loginStatus);

			String name = firstName + " " + lastName;
			tv1.setText(name);
			tv2.setText(schoolname);

			// Offline path: shows the cached rows with the date they were saved and only toasts on
			// row clicks. If the cache is empty, a dialog that cannot be cancelled closes the
			// activity.
			if (cd.isConnectingToInternet() == false) {
				Toast.makeText(this, "Please check your internet connection.",
						Toast.LENGTH_LONG).show();
				System.out.println("internet is not connected");
				final ListView lv1 = (ListView) findViewById(R.id.list);
				final ArrayList<String> mylist = new ArrayList<String>();
				final ArrayList<String> list;

				list = noticedatabase.selectNEWS();
				ArrayList<String> liststatuscolor = noticedatabase
						.selectReadingStatusColor();
				// This local array shadows the field of the same name and holds the per-row
				// colours cached by insertNEWS.
				final String[] readingStatusWithImg = liststatuscolor
						.toArray(new String[liststatuscolor.size()]);
				// The date string stored with the cached rows, shown as the time of the last
				// update.
				String listtime = noticedatabase.SelectTIME();
				System.out.println("listtimelisttimelisttimelisttisttime="
						+ listtime);
				if (list.size() == 0) {
					System.out.println("mylist.size()()()()()=" + list.size());
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(
							"Please check your internet connection.")
							.setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											ShowNoticeCirculer_News.this.finish();
										}
									});
					builder.show();
				}

				else {

					head.setText("Last Update " + listtime);
					adapter = new ListAdapternews(ShowNoticeCirculer_News.this,
							list, readingStatusWithImg);
					lv1.setAdapter(adapter);
					lv1.setOnItemClickListener(new OnItemClickListener() {

						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Toast.makeText(ShowNoticeCirculer_News.this,
									"Unable to connect to internet.",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			} else {

				// Online path: cached rows, if any, appear at once and can be opened through their
				// stored URLs while WorkerTask fetches fresh data.
				System.out.println("internet is not connected");
				final ListView lv1 = (ListView) findViewById(R.id.list);
				final ArrayList<String> mylist = new ArrayList<String>();
				final ArrayList<String> list;

				list = noticedatabase.selectNEWS();
				ArrayList<String> liststatuscolor = noticedatabase
						.selectReadingStatusColor();
				final String[] readingStatusWithImg = liststatuscolor
						.toArray(new String[liststatuscolor.size()]);
				String listtime = noticedatabase.SelectTIME();
				System.out.println("listtimelisttimelisttimelisttisttime="
						+ listtime);

				listurl = noticedatabase.SelectURL();
				System.out.println("listurllisturllisturllisturllisturllisturl="
						+ listurl);

				if (list.size() > 0) {

					// Calendar.MONTH counts from zero, so mont++ is needed; day 5 of March gives
					// "5/3/" followed by the year, with no zero padding.
					Calendar c = Calendar.getInstance();
					int day = c.get(Calendar.DAY_OF_MONTH);
					int mont = c.get(Calendar.MONTH);
					System.out.println("month = " + mont);
					mont++;

					int year = c.get(Calendar.YEAR);

					String Current_date = (String.valueOf(day) + "/"
							+ String.valueOf(mont) + "/" + String.valueOf(year));

					head.setText("Last Update " + Current_date);
					adapter = new ListAdapternews(ShowNoticeCirculer_News.this, list,
							readingStatusWithImg);
					lv1.setAdapter(adapter);
					lv1.setOnItemClickListener(new OnItemClickListener() {

						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// The adapter's item id is used as the index into listurl, so the
							// adapter ids must follow the same order as the stored URLs.
							long ind = arg0.getItemIdAtPosition(arg2);
							Uri uri = Uri.parse(listurl[(int) ind]);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
					});
					myProgress = 0;
					// The progress bar is found here because WorkerTask.onPostExecute hides it
					// through this field.
					progressBar = (ProgressBar) findViewById(R.id.myProgress);
					progressBar.setVisibility(View.VISIBLE);

					System.out.println("inside else of internet is connected");
					worker = new WorkerTask();
					worker.execute();
				} else {
					// With an empty cache, no adapter is set; the list only appears when
					// WorkerTask succeeds.
					Calendar c = Calendar.getInstance();
					int day = c.get(Calendar.DAY_OF_MONTH);
					int mont = c.get(Calendar.MONTH);
					System.out.println("month = " + mont);
					mont++;

					int year = c.get(Calendar.YEAR);

					String Current_date = (String.valueOf(day) + "/"
							+ String.valueOf(mont) + "/" + String.valueOf(year));

					head.setText("Last Update " + Current_date);
					myProgress = 0;
					progressBar = (ProgressBar) findViewById(R.id.myProgress);
					progressBar.setVisibility(View.VISIBLE);

					System.out.println("inside else of internet is connected");
					worker = new WorkerTask();
					worker.execute();
				}
			}
			Lout = (ImageView) findViewById(R.id.imageView2);
			// Logout asks for confirmation. OK sets result 200, wipes the stored login, clears
			// Home.usr1 and Home.pass1, and finishes so the caller can react to 200.
			Lout.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					AlertDialog.Builder builder3 = new AlertDialog.Builder(
							ShowNoticeCirculer_News.this);
					builder3.setMessage(R.string.logouttext)
							.setCancelable(false)
							.setPositiveButton(
									"OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											setResult(200);
											System.out
													.println("loginStatus LOGOUT if"
															+ loginStatus);
											System.out
													.println("Inside login loginStatus"
															+ loginStatus);
											// On commit, the editor runs clear() before any puts,
											// whatever order they were called in, and putting a
											// null string removes that key, so the whole "Login"
											// file ends up empty.
											SharedPreferences sp = getSharedPreferences(
													"Login", 0);
											SharedPreferences.Editor Ed = sp
													.edit();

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
											  Ed.putString("feebillstatus",null);
											  Ed.putString("alertstatus",null);
											  Ed.putString("MsgToSchstatus",null);
											Ed.clear();
											Ed.commit();
											Home.usr1 = null;
											Home.pass1 = null;
											System.out.println("before finish"
													+ Home.usr1);
											// The "index" file is not cleared; only the listed
											// keys are removed by the null puts, and any other
											// keys remain.
											SharedPreferences sp2 = getSharedPreferences(
													"index", 0);
											SharedPreferences.Editor Ed2 = sp2
													.edit();
											Ed2.putString("ClientIdStattus",
													null);
											Ed2.putString("SchoolNameStattus",
													null);
											Ed2.putString("PTypeStattus", null);
											Ed2.putString("SMSStattus", null);
											Ed2.putString("NewsStattus", null);
											Ed2.putString("TimeTableStattus",
													null);
											Ed2.putString(
													"AssignmentStattus", null);
											Ed2.putString(
													"ProgresAlertStattus",
													null);
											Ed2.putString("FeeStattus", null);
											Ed2.putString(
													"MessageFromParentStattus",
													null);
											Ed2.putString(
													"PhotoGalleryStattus", null);

											Ed2.putString("BusAlertStattus", null);
											Ed2.putString("BusDetail", null);
											Ed2.commit();
											
											ShowNoticeCirculer_News.this.finish();
										}
									})
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();

										}
									});
					AlertDialog alert = builder3.create();
					alert.show();
				}
			});

		}
	}

	@Override
	public void onBackPressed() {

		// cancel(true) may interrupt the running SOAP call. No result is set, so the caller
		// receives the default cancelled result.
		if (worker != null) {
			worker.cancel(true);
		}
		finish();

	}

	/**
	 * Fetches the notice list. authenticated stays null on success and becomes "exception" on any
	 * failure, and onPostExecute reads the field rather than its parameter.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {
		String exceptiontext, name;

		String authenticated;
		/**
		 * Only slot 0 is used. It ends up holding the NoticeId of the last row processed, which
		 * the server sets to "BLANK" (any case) when there are no notices.
		 */
		String[] BlankTest = new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... arg0) {

			SOAP_ACTION = "http://tempuri.org/SchoolNoticsSubject";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolNoticsSubject";

			URL = "http://webservice.provider.example/webservice/webservice_app.asmx";

			SoapObject soapobj1 = new SoapObject(NAMESPACE, METHOD_NAME);

			// SchId and StudentCode come from the login preferences read in onCreate.
			soapobj1.addProperty("ClientId", SchId);
			soapobj1.addProperty("CommMem_Id", StudentCode);

			System.out.println("SchIddddddddddd=" + SchId);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request the way ASP.NET web services expect.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(soapobj1);

			try {
				HttpTransportSE va = new HttpTransportSE(URL);
				va.call(SOAP_ACTION, soapEnvelope);

				// getResponse returns the first body property. If it is not a SoapObject, the cast
				// throws and the catch turns the failure into "exception".
				SoapObject result = (SoapObject) soapEnvelope.getResponse();
				// With zero children, all arrays are empty and the loops below do nothing.
				count = result.getPropertyCount();
				System.out.println("count" + count);
				if (!(result instanceof SoapObject)) {
					System.out.println("sahkajshk");
				} else {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}

				data = new ArrayList<String>();
				Noticefile = new String[count];
				readingStatus = new String[count];
				readingStatusWithImg = new String[count];
				noticeID = new String[count];
				for (int j = 0; j < count; j++) {

					soapObject = (SoapObject) result.getProperty(j);
					BlankTest[0] = soapObject.getProperty("NoticeId")
							.toString();
					// Each row's text is the subject, a line break, then the date range; Subject
					// "X", StartDate "A" and EndDate "B" give "X\n(A to B)".
					data.add(soapObject.getProperty("Subject").toString()+ "\n"+ "("+soapObject.getProperty("StartDate").toString() + " to "
							+ soapObject.getProperty("EndDate").toString()+")");
					Noticefile[j] = soapObject.getProperty("Noticefile")
							.toString();

					readingStatus[j] = soapObject.getProperty("ReadUnreadStatus")
							.toString();

					noticeID[j] = soapObject.getProperty("NoticeId").toString();
				}
				
				// Unread notices get a highlighted background colour
				for (int j = 0; j < readingStatus.length; j++) {
					// The comparison is exact and case-sensitive, so any status other than
					// "UnRead" gets the read colour.
					if (readingStatus[j].equals("UnRead")) {
						readingStatusWithImg[j] = "#b4dff5";
					} else {
						readingStatusWithImg[j] = "#ECF4F8";
					}
					System.out
					.println("@@@@@@@@@-------@@@@@@readingStatusWithImg"
							+ readingStatusWithImg[j]);
				}
				
			} catch (Exception e) {
				// A failure part-way through leaves the arrays partly filled; the "exception"
				// result keeps onPostExecute from using them.
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			// progressBar is always assigned in onCreate or onStart before this task is executed.
			progressBar.setVisibility(View.GONE);

			// The empty-list check comes first: it wipes the cache and closes the screen when the
			// user taps Ok.
			if (BlankTest[0] != null && BlankTest[0].equalsIgnoreCase("BLANK")) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowNoticeCirculer_News.this);
				builder.setIcon(R.drawable.errorred);
				builder.setMessage("No Notice/Circulars");
				noticedatabase.deleteNEWS();
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								ShowNoticeCirculer_News.this.finish();
							}
						});
				builder.show();
			} else {
				// After a failure, the dialog only dismisses and the list shown earlier stays on
				// screen.
				if (authenticated == "exception") {
					System.out.println(exceptiontext);
					AlertDialog.Builder alert = new AlertDialog.Builder(
							ShowNoticeCirculer_News.this);
					alert.setMessage("Unable to connect to server, please try again or contact to the school.").setCancelable(false)
							.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

								}
							});
					AlertDialog alertconnection = alert.create();
					alertconnection.show();
				}
				else
					{
					// DisplayNews only builds the adapter from the fresh arrays; it still has to
					// be set on the list here.
					DisplayNews();
					ListView lv1 = (ListView) findViewById(R.id.list);

					lv1.setAdapter(adapter);
					
					System.out.println("delet the record");
					// The cache is fully replaced: all old rows are deleted, then each fetched row
					// is inserted with its index, text, file URL, roll number, today's date and
					// colour, so the offline branch can show them later.
					noticedatabase.deleteNEWS();
					System.out.println("...........");
				for(int j=0;j<count;j++ )
				{
					System.out.println("**********");
					System.out.println("id="+j);
					
					String things = data.get(j);
					System.out.println("SMS="+things);
					System.out.println("...........");
					String date123 = (String)Noticefile[j];
					System.out.println("url="+date123);
					String status1 = readingStatusWithImg[j];
					String code = StudentRollno;
					System.out.println("code="+code);
					Calendar c = Calendar.getInstance();
					int day = c.get(Calendar.DAY_OF_MONTH);

					int mont = c.get(Calendar.MONTH);
					System.out.println("month = " + mont);
					mont++;

					int year = c.get(Calendar.YEAR);

					String Current_date = (String.valueOf(day) + "/"
							+ String.valueOf(mont) + "/" + String
							.valueOf(year)

					);
					System.out.println("time="+Current_date);
				noticedatabase.insertNEWS(j,things,date123,code,Current_date,status1);
					System.out.println("data stored");
				}

				// This replaces the click listener set in onCreate. From now on clicks use the
				// fresh arrays instead of listurl.
				lv1.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						long ind = arg0.getItemIdAtPosition(arg2);
						// Stored in fields because WorkerUpdate reads getNoticeID when it runs,
						// not when it is created.
						getNoticeID = noticeID[(int) ind];
						getReagingStatusValue = readingStatus[(int) ind];
					// Tell the server an unread notice has now been read
					if(getReagingStatusValue.equals("UnRead"))
					{
						workUpdate = new WorkerUpdate();
						System.out.println("***********************************************WorkerUpdate");
						workUpdate.execute();
					}

						Intent intent = new Intent(
								ShowNoticeCirculer_News.this,
								ShowNoticeCirculer_SubjectNews.class);
						intent.putExtra("Noticefile",
								Noticefile[arg2]);
						System.out.println("Noticefile[arg2]="
								+ Noticefile[arg2]);
						// Request code 100; whatever the child screen returns is handled in
						// onActivityResult.
						startActivityForResult(intent, 100);
					}
				});
    			}
			}
		}
	}

	/**
	 * Builds a new adapter from data and readingStatusWithImg; both must already be filled by
	 * WorkerTask.
	 */
	public void DisplayNews() {
		adapter = new ListAdapternews(ShowNoticeCirculer_News.this,
					data,readingStatusWithImg);
	}

	@Override
	protected void onDestroy() {
		// Resetting the flag lets the next new instance skip the extra fetch on its first start.
		active3 = false;
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Later starts refetch so read statuses stay current; for example, returning from
		// ShowNoticeCirculer_SubjectNews finds active3 true and runs a new WorkerTask.
		if (active3) {
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			progressBar.setVisibility(View.VISIBLE);
			worker = new WorkerTask();
			worker.execute();
		} else
			active3 = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 200 means a child screen logged out and 100 means it exited; both close this screen with
		// the same code so the whole chain unwinds.
		if (resultCode == 200) {
			setResult(200);
			finish();
		}
		if (resultCode == 100) {
			setResult(100);
			finish();
		}
	}

	/**
	 * Reports one notice as read to the server; it runs without updating the list, and only shows
	 * a dialog if the call fails.
	 */
	private class WorkerUpdate extends AsyncTask<String, Void, String> {
		SoapObject result, soapObject;
		String exceptiontext, mobileNum;

		/**
		 * Defaults to "true", which onPostExecute neither matches nor reports.
		 */
		String authenticated = "true";
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		/**
		 * Private copies that shadow the activity's static SOAP fields, so this call cannot
		 * overwrite the values WorkerTask set.
		 */
		private String SOAP_ACTION;
		private String NAMESPACE;
		private String METHOD_NAME;
		private String URL;

		@Override
		protected String doInBackground(String... arg0) {

			SOAP_ACTION = "http://tempuri.org/InsertNoticeCircularRead";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "InsertNoticeCircularRead";

			URL = "http://webservice.provider.example/webservice/webservice_app.asmx";

			SoapObject soapobj1 = new SoapObject(NAMESPACE, METHOD_NAME);

			soapobj1.addProperty("ClientId", "98");

			soapobj1.addProperty("CommMem_Id", StudentCode);
			soapobj1.addProperty("NoticeId", getNoticeID);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(soapobj1);

			System.out.println("Before try");
			try {

				HttpTransportSE va = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				va.call(SOAP_ACTION, soapEnvelope);

				System.out.println("After HttpTransportSE");
				// bodyIn is the whole response body; property 0 is the service's return value,
				// expected to be "True" on success.
				result = (SoapObject) soapEnvelope.bodyIn;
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
		protected void onPostExecute(String result) {

			// Only a failure shows a dialog. "True" is logged, and any other value is ignored
			// without a message.
			if (authenticated.equals("exception")) {

				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowNoticeCirculer_News.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				builder.show();

			} else if (authenticated.equals("True")) {
				System.out.println("inside Record Inserted Successfully");
			}
		}
	}
}

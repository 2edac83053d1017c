/*
 * Shows a student's syllabus by subject and by cycle (month), fetched from a SOAP web service or,
 * when offline, from a local SyllabusDataBaseManager cache. onCreate reads the logged-in identity
 * from Home.sp1, or from intent extras when the account has two or more children. It then either
 * fills the spinners from the cache or starts a chain of three AsyncTasks: WorkerTasksubject loads
 * subjects, choosing a subject runs WorkerTaskMonth for cycles, and choosing a cycle runs
 * WorkerTaskSyllabus for the unit/topic/subtopic rows. Each task saves what it fetched: subjects
 * and syllabus rows go to the database and cycles go to the "preference" SharedPreferences, which
 * is what the offline path reads back. The tasks share the activity's fields (SchId, ClassName,
 * subjectid, monthid and the static SOAP settings), so a later task depends on values set by the
 * earlier task's selection listener.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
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

/**
 * Fields are shared between onCreate, the spinner listeners and the three worker tasks; the static
 * ones belong to the class rather than to one instance.
 */
public class ShowSyllabus extends Activity {
	/**
	 * Holds the "preference" file once a listener or WorkerTaskMonth has opened it; the cycle list
	 * is cached there under _size, _array<i> and _arrayid<i>.
	 */
	public static SharedPreferences prefs;
	public static SharedPreferences prefs1;
	String StudentUserId, StudentRollno, StudentCode, ClassId;
	/**
	 * Sent as ClientId in every SOAP request; it is set only from the login preferences.
	 */
	String SchId;
	String StdCLASSID, StdUSERID;
	/**
	 * ClassName is sent in every request and is replaced by the STDclass extra when there are two
	 * or more children; subjectname and monthname hold the current spinner choices and are stored
	 * with each syllabus row.
	 */
	public static String subjectname, monthname, ClassName, name, mobilenum,
			email, StdCODE;
	public String Syllabus;
	Button nxt, prev;
	TextView tv1, tv2, head, heading;
	private ProgressBar progressBar;
	private Handler myHandler = new Handler();
	String fName, lName, firstName, lastName, mobileNum, schoolname,
			memberType, membertype;
	Boolean loginStatus, GCMPageStatus;
	/**
	 * Filled by WorkerTaskMonth in step with month_id, so index i of both arrays describes the
	 * same cycle.
	 */
	String[] month_name;
	ConnectionDetector cd;
	Spinner MonthSpiner, subjectSpiner;
	String category;

	public static String monid;
	/**
	 * subjectid and monthid are set by the subject and cycle listeners and sent as SubjectId and
	 * CycleId by WorkerTaskSyllabus, so both must be set before that task runs.
	 */
	String Class, Month, monthid, subjectid;
	static boolean active2 = false;
	SoapObject soapObject, result;
	/**
	 * Each task's doInBackground overwrites all four values before it builds its request, so they
	 * always reflect the task that ran last.
	 */
	private static String SOAP_ACTION, URL, NAMESPACE, METHOD_NAME;
	static String regId;
	ProgressDialog pd;
	/**
	 * Static and reassigned by several listeners; every use reads whichever instance was created
	 * most recently.
	 */
	static SyllabusDataBaseManager syllabusdatabase;
	/**
	 * worker, workersyllabus and wSub are kept so onBackPressed and onDestroy can cancel them;
	 * each stays null until its task is first started.
	 */
	WorkerTaskMonth worker;
	ImageView Lout, exitBtn;
	private static int myProgress;
	/**
	 * TotalChild is a decimal string from the login preferences that decides where the student
	 * identity comes from; lastupdate is today's date string built in onCreate and stored with
	 * fetched subjects.
	 */
	String TotalChild, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, lastupdate;
	WorkerTaskSyllabus workersyllabus;
	WorkerTasksubject wSub;
	int sub;
	Object Mon_nameget, Subget;
	String StdCode = "";
	String StdClass = "";
	String Stdrollno = "";
	/**
	 * subject_name and subject_id are parallel arrays filled by WorkerTasksubject, with index i of
	 * each describing one subject.
	 */
	String[] subject_name, subject_id, month_id, Sub_items, items, itemsid;
	/**
	 * Backs the subject spinner on the cached paths; it is replaced by the list returned from
	 * selectsubjectname.
	 */
	ArrayList<String> data1 = new ArrayList<String>();

	/**
	 * Builds the screen, loads the identity, then takes one of four paths: offline with cached
	 * subjects, offline with none (a dialog that closes the screen), online with cached subjects
	 * (show the cache, refresh on cycle choice), or online with none (refresh at once).
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android rejects the request
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.syllabuslayout);
		System.out.println("before imgbtn");
		exitBtn = (ImageView) findViewById(R.id.imageView1);

		exitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// TotalChild must parse as an integer here; with fewer than two children the
				// screen just closes, otherwise result code 100 is handed back to the caller
				// before finishing.
				if ((Integer.parseInt(TotalChild)) < 2) {

					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				}

				else {
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();

				}

			}
		});

		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						ShowSyllabus.this);
				// Logging out needs confirmation, and setCancelable(false) means the dialog can
				// only be left through OK or Cancel.
				builder1.setMessage(R.string.logouttext);
				builder1.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
										int id) {
										// Result code 200 is set before finish so the caller's
										// onActivityResult sees a logout, the same signal this
										// class forwards in onActivityResult.
										setResult(200);
										// Putting null for a string key in a SharedPreferences
										// editor removes that key, so these lines wipe the stored
										// login details, and "login" becomes false so the flag
										// read in onCreate no longer loads them.
										SharedPreferences.Editor editor = getSharedPreferences("Login", MODE_PRIVATE).edit();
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
										// commit writes synchronously, so the cleared values are
										// on disk before the screen finishes.
										editor.commit();

										// Home keeps usr1 and pass1 as static fields; they are
										// nulled here together with the stored preferences.
										Home.usr1 = null;
										Home.pass1 = null;
										System.out.println("before finish" + Home.usr1);
										finish();
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Cancel only closes the dialog and leaves the session
										// untouched.
										dialog.cancel();
									}
								});
				AlertDialog alert1 = builder1.create();
				alert1.show();
			}

		});
		cd = new ConnectionDetector(getApplicationContext());

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);

		MonthSpiner = (Spinner) findViewById(R.id.sp_month);
		subjectSpiner = (Spinner) findViewById(R.id.sp_Subject);

		// The identity fields, including TotalChild and category used just below, are assigned
		// only when the login flag is true, so the code that follows requires a logged-in state.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			StudentCode = Home.sp1.getString("StudentCode", null);
			ClassId = Home.sp1.getString("ClassId", null);
			StudentUserId = Home.sp1.getString("StudentUserId", null);

		}

		// One child: identity comes from the login preferences. Two or more: the launching intent
		// supplies it through extras.
		if ((Integer.parseInt(TotalChild)) < 2) {
			if ((category.equals("Student"))) {
				System.out.println("inside if of category");
				// Students use the part of the user name before the first "@", so "abc@x" gives
				// "abc"; a name without "@" is used whole.
				StdUSERID = (name.split("@"))[0];
				StdCLASSID = ClassId;
				Class = ClassName;
				StdCODE = StudentCode;
			} else {
				System.out.println("inside else of category");
				StdUSERID = StudentUserId;
				StdCLASSID = ClassId;
				Class = ClassName;
				StdCODE = StudentCode;
			}
		} else {
			// Without extras the Std fields stay as they were and ClassName keeps the value read
			// from the preferences.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {

				StdCODE = extras.getString("STDCode");
				StdUSERID = extras.getString("STDuserid");
				StdCLASSID = extras.getString("STDclassid");
				ClassName = extras.getString("STDclass");

			}

		}
		String fullName = firstName + " " + lastName;

		tv1.setText(fullName);
		tv2.setText(schoolname);

		Calendar mycal = Calendar.getInstance();
		int day = mycal.get(Calendar.DAY_OF_MONTH);
		int month = mycal.get(Calendar.MONTH);
		int year = mycal.get(Calendar.YEAR);

		// Calendar.MONTH is zero-based, hence the +1; day 5 with month index 2 and year Y gives
		// "5/3/Y", with no zero padding.
		lastupdate = String.valueOf(day) + "/" + String.valueOf(month + 1)
				+ "/" + String.valueOf(year);

		syllabusdatabase = new SyllabusDataBaseManager(getApplicationContext());

		// Offline path: everything shown comes from the local database and the cached cycle list,
		// and no task is started.
		if (!cd.isConnectingToInternet()) {

			Toast.makeText(ShowSyllabus.this,
					"Please check your internet connection.",
					Toast.LENGTH_LONG).show();

			syllabusdatabase = new SyllabusDataBaseManager(
					getApplicationContext());

			// Subject names come from the cache and SelectTIME supplies the text shown after "Last
			// Update".
			data1 = syllabusdatabase.selectsubjectname();
			String lastupdtdtime = syllabusdatabase.SelectTIME();

			// An empty cache leads to the dialog below, which closes the screen.
			if (data1.size() > 0) {
				head.setText("Last Update " + lastupdtdtime);

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						ShowSyllabus.this, R.layout.spinner_textsize, data1);
				subjectSpiner.setAdapter(adapter);

				// A Spinner reports its initial selection once it has an adapter and is laid out,
				// so the cycle spinner is filled without the user touching the subject spinner.
				subjectSpiner
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								subjectname = data1.get(position);
								System.out.println("internet is connected1 ");
								// month list cached by WorkerTaskMonth
								prefs = getSharedPreferences("preference", 0);
								int size = prefs.getInt("_size", 0);

								// A size of 0 means cycles were never fetched online, so the cycle
								// spinner is left empty and no syllabus is shown.
								if (size > 0) {
									String[] array = new String[size];
									String[] arrayid = new String[size];

									for (int x = 0; x < size; x++) {

										array[x] = prefs.getString("_array" + x,
												null);

										arrayid[x] = prefs.getString("_arrayid"
												+ x, null);
									}

									ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
											ShowSyllabus.this,
											R.layout.spinner_textsize, array);
									MonthSpiner.setAdapter(adapter1);

									MonthSpiner
											.setOnItemSelectedListener(new OnItemSelectedListener() {
												@Override
												public void onItemSelected(
														AdapterView<?> parent,
														View view,
														int position, long id) {
													// array and arrayid were filled with the same index,
													// so position picks the matching name and id.
													monthname = array[position];

													System.out
															.println("monthname monthname="
																	+ monthname);
													monthid = arrayid[position];
													syllabusdatabase = new SyllabusDataBaseManager(
															getApplicationContext());
													ListView listView = (ListView) findViewById(R.id.mylist);
													ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
													System.out
															.println("internet issssssssssssssss not connected");
													// selectSyllabus is called with no arguments, and
													// the rows it returns are shown with "from", "to"
													// and "the" mapped to column2, column3 and column4.
													mylist = syllabusdatabase
															.selectSyllabus();
													if (mylist.size() > 0) {
														listView.setAdapter(new SimpleAdapter(

																ShowSyllabus.this,
																mylist,
																R.layout.syllabuslist,
																new String[] {
																		"from",
																		"to",
																		"the" },
																new int[] {
																		R.id.column2,
																		R.id.column3,
																		R.id.column4 }));

													}

													else {
														// An empty list used only to clear the syllabus list
														// when the user confirms the dialog.
														final ArrayList<HashMap<String, String>> mylist1 = new ArrayList<HashMap<String, String>>();
														System.out
																.println("mylist.size()()()()()=" + mylist.size());
														AlertDialog.Builder builder = new AlertDialog.Builder(
																ShowSyllabus.this);
														builder.setMessage("Please check your internet connection.");

														builder.setCancelable(
																false)
																.setPositiveButton(
																		"Ok",
																		new DialogInterface.OnClickListener() {
																			public void onClick(
																					DialogInterface dialog,
																					int id) {

																				// Replaces the adapter with one over the empty list,
																				// which removes any rows shown for a previous cycle.
																				listView.setAdapter(new SimpleAdapter(

																						ShowSyllabus.this,
																						mylist1,
																						R.layout.syllabuslist,
																						new String[] {
																								"from",
																								"to",
																								"the" },
																						new int[] {
																								R.id.column2,
																								R.id.column3,
																								R.id.column4 }));

																			}
																		});

														builder.show();

													}

												}

												@Override
												public void onNothingSelected(
														AdapterView<?> arg0) {

												}
											});
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}

						});

			}

			else {
				// Offline with no cached subjects there is nothing to show, so OK closes the
				// screen.
				System.out.println("inside my;list size is 0000000000000000");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowSyllabus.this);
				builder.setMessage("Please check your internet connection.");

				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});

				builder.show();

			}

		}

		else {

			// Online path: cached data is shown first if there is any, then fresh data is
			// requested.
			syllabusdatabase = new SyllabusDataBaseManager(
					getApplicationContext());

			data1 = syllabusdatabase.selectsubjectname();
			String lastupdtdtime = syllabusdatabase.SelectTIME();

			if (data1.size() > 0) {
				// The header keeps the cached update time until a refresh replaces the subject
				// data.
				head.setText("Last Update " + lastupdtdtime);

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						ShowSyllabus.this, R.layout.spinner_textsize, data1);
				subjectSpiner.setAdapter(adapter);

				subjectSpiner
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								subjectname = data1.get(position);
								System.out.println("internet is connected1 ");
								prefs = getSharedPreferences("preference", 0);
								int size = prefs.getInt("_size", 0);

								if (size > 0) {
									String[] array = new String[size];
									String[] arrayid = new String[size];

									for (int x = 0; x < size; x++) {

										array[x] = prefs.getString("_array" + x,
												null);

										arrayid[x] = prefs.getString("_arrayid"
												+ x, null);
									}

									ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
											ShowSyllabus.this,
											R.layout.spinner_textsize, array);
									MonthSpiner.setAdapter(adapter1);

									MonthSpiner
											.setOnItemSelectedListener(new OnItemSelectedListener() {
												@Override
												public void onItemSelected(
														AdapterView<?> parent,
														View view,
														int position, long id) {
													monthname = array[position];

													System.out
															.println("monthname monthname="
																	+ monthname);
													monthid = arrayid[position];
													syllabusdatabase = new SyllabusDataBaseManager(
															getApplicationContext());
													ListView listView = (ListView) findViewById(R.id.mylist);
													ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
													System.out
															.println("internet issssssssssssssss not connected");
													mylist = syllabusdatabase
															.selectSyllabus();
													// Cached rows for the chosen cycle are shown if
													// there are any; both branches then start
													// WorkerTasksubject, which replaces the subject
													// spinner and its listener with fresh server data.
													if (mylist.size() > 0) {
														listView.setAdapter(new SimpleAdapter(

																ShowSyllabus.this,
																mylist,
																R.layout.syllabuslist,
																new String[] {
																		"from",
																		"to",
																		"the" },
																new int[] {
																		R.id.column2,
																		R.id.column3,
																		R.id.column4 }));

														myProgress = 0;

														// The progress bar is looked up right before each
														// task starts because every task's onPostExecute
														// hides it through this field.
														progressBar = (ProgressBar) findViewById(R.id.myProgress);
														progressBar
																.setVisibility(View.VISIBLE);
														wSub = new WorkerTasksubject();
														wSub.execute();

													} else {
														myProgress = 0;

														progressBar = (ProgressBar) findViewById(R.id.myProgress);
														progressBar
																.setVisibility(View.VISIBLE);
														wSub = new WorkerTasksubject();
														wSub.execute();
													}

												}

												@Override
												public void onNothingSelected(
														AdapterView<?> arg0) {

												}
											});
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}

						});

			}

			else {
				// No cached subjects: the header shows today's date and the subject fetch starts
				// immediately.
				head.setText("Last Update " + lastupdate);
				myProgress = 0;

				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				wSub = new WorkerTasksubject();
				wSub.execute();
			}

		}

	}

	/**
	 * Forwards a logout (result 200) from any screen started from here, so one logout closes the
	 * whole chain of screens opened for a result.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == 200) {
			setResult(200);
			finish();
		}
	}


	/**
	 * Fetches the cycles of the school's class, fills the cycle spinner and caches the list in
	 * SharedPreferences; choosing a cycle then starts WorkerTaskSyllabus.
	 */
	private class WorkerTaskMonth extends AsyncTask<String, Void, String> {

		String authenticated, exceptiontext;
		int count = 0;
		/**
		 * Only index 0 is used; it ends up holding the CycleName of the last row read, or null if
		 * there were none.
		 */
		String BlankTest[] = new String[5];

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/SchoolSubjectMonth";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolSubjectMonth";

			URL = "http://webservice.example/webservice/webservice.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The request carries only ClientId and ClassName, so the cycle list depends on school
			// and class, not on the chosen subject.
			request.addProperty("ClientId", SchId);
			request.addProperty("ClassName", ClassName);
			System.out.println("SchId=" + SchId + "\n Finalclass=" + ClassName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Makes ksoap2 encode the request the way .NET ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// The response is a SoapObject whose child properties are the rows, each with
				// named fields; getPropertyCount gives the row count.
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("count" + count);
				if (result instanceof SoapObject) {

					System.out.println("xxxxxxxxxxxxSHOWSMS");

				} else {
					System.out.println("sahkajshk");
				}

				// A count of 0 gives empty arrays, which leads to an empty spinner and an empty
				// cache with _size 0.
				month_name = new String[count];
				month_id = new String[count];
				for (int i = 0; i < count; i++) {
					System.out.println("inside for");
					soapObject = (SoapObject) result.getProperty(i);
					month_name[i] = soapObject.getProperty("CycleName")
							.toString();
					month_id[i] = soapObject.getProperty("CycleId").toString();

					// Overwritten on every pass, so after the loop it holds the last row's name; a
					// single row named "BLANK" therefore triggers the "not defined" dialog.
					BlankTest[0] = soapObject.getProperty("CycleName")
							.toString();
				}
				System.out.println("outside for loop");

			} catch (Exception ex) {
				authenticated = "exception";
				exceptiontext = "Exeption in busAlert " + ex.toString();
			}
			// Returns null on success; onPostExecute reads the authenticated field directly rather
			// than its argument.
			return authenticated;
		}

		@Override
		protected void onPostExecute(String valusofauth) {

			progressBar.setVisibility(View.GONE);
			// The BLANK check comes before the error check, so a BLANK row read before a later
			// failure still shows "Syllabus not define." and closes the screen.
			if (("BLANK".equals(BlankTest[0]))) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowSyllabus.this);
				builder.setMessage("Syllabus not define.");

				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});

				builder.show();

			}

			else if (authenticated == "exception") {
				// Reached when the catch set authenticated; == matches because it is compared with
				// the same literal, and Java interns identical string literals.
				System.out.println(exceptiontext);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowSyllabus.this);
				builder.setIcon(R.drawable.errorred);

				builder.setTitle("Server Error");

				builder.setMessage("Unable to connect to server, please try again or contact to the school.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							// OK only dismisses the dialog, leaving the screen as it was for
							// another try.
							public void onClick(DialogInterface dialog, int id) {

							}
						});

				builder.show();
			}

			else {
				System.out.println("inside else");
				// On success the spinner shows the fresh cycles and the same list is saved for the
				// offline path.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						ShowSyllabus.this, R.layout.spinner_textsize,
						month_name);
				MonthSpiner.setAdapter(adapter);
				prefs = getSharedPreferences("preference", 0);
				Editor edt = prefs.edit();

				// Saving the size first tells readers how many indexed keys exist; entries from an
				// earlier, longer list stay in the file but lie beyond _size and are never read.
				edt.putInt("_size", month_name.length);

				for (int x = 0; x < month_name.length; x++) {

					edt.putString("_array" + x, month_name[x]);
					edt.putString("_arrayid" + x, month_id[x]);
					System.out.println("itemssssssssssssssssssssssssssss"
							+ month_name[x]);
					System.out.println("itemssssssssssidddd" + month_id[x]);

				}
				// commit writes synchronously on the main thread before the listener is attached.
				edt.commit();

				MonthSpiner
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								// Records the chosen cycle's name and id, which WorkerTaskSyllabus
								// sends and then stores.
								monthname = month_name[position];
								monthid = month_id[position];
								syllabusdatabase = new SyllabusDataBaseManager(
										getApplicationContext());

								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								// Each cycle choice starts a new syllabus task, and only the
								// latest one stays referenced for cancelling.
								workersyllabus = new WorkerTaskSyllabus();
								workersyllabus.execute();

							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});

			}

		}

	}

	/**
	 * Cancelling with interruption stops each running task, and a cancelled AsyncTask skips
	 * onPostExecute, so no dialogs or adapters are applied after the screen closes.
	 */
	@Override
	public void onBackPressed() {
		if (worker != null) worker.cancel(true);
		if (wSub != null) wSub.cancel(true);
		if (workersyllabus != null) workersyllabus.cancel(true);
		finish();
	}

	/**
	 * Does the same cancelling for every other way the activity can be destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (worker != null) worker.cancel(true);
		if (wSub != null) wSub.cancel(true);
		if (workersyllabus != null) workersyllabus.cancel(true);
		super.onDestroy();
	}

	/**
	 * Fetches the subjects of the school's class, fills the subject spinner, replaces the cached
	 * subjects, and starts WorkerTaskMonth when a subject is chosen.
	 */
	private class WorkerTasksubject extends AsyncTask<String, Void, String> {

		String authenticated, exceptiontext;
		int count = 0;
		String BlankText[] = new String[5];

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... arg0) {

			SOAP_ACTION = "http://tempuri.org/SchoolSubject";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolSubject";

			URL = "http://webservice.example/webservice/webservice.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Subjects are requested by school and class only; StdUSERID and StdCODE are not part
			// of the request.
			request.addProperty("ClientId", SchId);
			request.addProperty("ClassName", ClassName);

			System.out.println("SchId=" + SchId + "\n ClassName=" + ClassName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("count" + count);
				if (result instanceof SoapObject) {

					System.out.println("xxxxxxxxxxxxSHOWSMS");

				} else {
					System.out.println("sahkajshk");
				}

				// Both arrays are sized from count and filled in the same loop, which keeps their
				// indexes aligned.
				subject_id = new String[count];
				subject_name = new String[count];
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					subject_name[i] = soapObject.getProperty("SubjectName")
							.toString();
					subject_id[i] = soapObject.getProperty("SubjectId")
							.toString();

					// As in the other tasks, this ends up holding the last row's SubjectName, and
					// the value "BLANK" means no syllabus is defined.
					BlankText[0] = soapObject.getProperty("SubjectName")
							.toString();

				}
				System.out.println("outside for loop");

			}

			catch (Exception ex) {
				// A failure leaves authenticated as "exception", and onPostExecute shows the
				// server-error dialog unless a BLANK row was already read.
				authenticated = "exception";

				exceptiontext = "Exeption in busAlert " + ex.toString();

			}
			return authenticated;

		}

		@Override
		protected void onPostExecute(String valusofauth) {
			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute");
			// A BLANK subject row closes the screen once the user presses OK.
			if (("BLANK".equals(BlankText[0]))) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowSyllabus.this);
				builder.setMessage("Syllabus not define.");

				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});

				builder.show();

			}

			else if (authenticated == "exception") {
				System.out.println(exceptiontext);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowSyllabus.this);
				builder.setIcon(R.drawable.errorred);

				builder.setTitle("Server Error");

				builder.setMessage("Unable to connect to server, please try again or contact to the school.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});

				builder.show();
			}

			else {

				// Fresh subjects replace whatever adapter the cached path had set.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						ShowSyllabus.this, R.layout.spinner_textsize,
						subject_name);
				subjectSpiner.setAdapter(adapter);

				// store the subjects in the local database
				if ((Integer.parseInt(TotalChild)) > 1) {
					// Both branches do the same thing: clear the subject table, then insert every
					// fetched subject with the current ClassName and today's lastupdate string.
					syllabusdatabase.deletesubject();
					for (int i = 0; i < count; i++) {
						String subjectname = subject_name[i];
						String subjectid = subject_id[i];
						String ClassName1 = ClassName;
						String lastupdatetime = lastupdate;
						syllabusdatabase.insertsubject(subjectname, subjectid,
								ClassName1, lastupdatetime);

					}
				} else {
					syllabusdatabase.deletesubject();
					for (int i = 0; i < count; i++) {
						String subjectname = subject_name[i];
						String subjectid = subject_id[i];
						String ClassName1 = ClassName;
						String lastupdatetime = lastupdate;
						syllabusdatabase.insertsubject(subjectname, subjectid,
								ClassName1, lastupdatetime);
					}
				}

				subjectSpiner
						.setOnItemSelectedListener(new OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								// subjectid must be set here because WorkerTaskSyllabus sends it
								// later; subjectname is stored with each syllabus row.
								subjectname = subject_name[position]; 
								subjectid = subject_id[position];
								syllabusdatabase = new SyllabusDataBaseManager(getApplicationContext());

								myProgress = 0;

								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								// Starting WorkerTaskMonth from the subject choice means the cycle
								// spinner is always rebuilt after a subject changes.
								worker = new WorkerTaskMonth();
								worker.execute();

							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});

			}

		}
	}

	/**
	 * Fetches the syllabus rows for the chosen subject and cycle, shows them in the list, and
	 * replaces the cached syllabus.
	 */
	private class WorkerTaskSyllabus extends AsyncTask<String, Void, String> {

		String authenticated, exceptiontext;
		int count = 0;
		String BlankTest[] = new String[5];
		/**
		 * Created with each task, so every run starts from an empty row list.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... arg0) {

			SOAP_ACTION = "http://tempuri.org/SchoolSubjectSyllabus";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolSubjectSyllabus";

			URL = "http://webservice.example/webservice/webservice.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// All four values must already be set: SchId from login, ClassName from login or
			// extras, subjectid and monthid from the spinner listeners.
			request.addProperty("ClientId", SchId);
			request.addProperty("ClassName", ClassName);
			request.addProperty("SubjectId", subjectid);
			request.addProperty("CycleId", monthid);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("\n Id=" + SchId + "\n ClassName ="
					+ ClassName + "\n Subget ="
					+ Subget + "\n Monget= " + monthid);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("count" + count);
				if (result instanceof SoapObject) {

					System.out.println("xxxxxxxxxxxxSHOWSMS");

				} else {
					System.out.println("sahkajshk");
				}

				System.out.println("Before HashMap");
				// A new map is made for each row because mylist stores references; reusing one map
				// would make every row show the last row's values.
				HashMap<String, String> map = new HashMap<String, String>();
				System.out.println("after HashMap");

				for (int i = 0; i < count; i++) {
					System.out.println("inside for");
					soapObject = (SoapObject) result.getProperty(i);

					// Each row maps UnitName to "from", TopicName to "to" and SubTopic to "the",
					// the keys the list adapter binds to its three columns.
					map.put("from", (soapObject.getProperty("UnitName"))
							.toString());
					map.put("to", (soapObject.getProperty("TopicName"))
							.toString());

					// ksoap2 turns an empty SubTopic element into an object whose toString is
					// "anyType{}", so such rows show "-" instead.
					if (((soapObject.getProperty("SubTopic")).toString())
							.equals("anyType{}")) {
						map.put("the", "-");

					} else {
						map.put("the", (soapObject.getProperty("SubTopic"))
								.toString());
					}

					// Holds the last row's UnitName after the loop; "BLANK" there means no
					// syllabus is defined for this subject and cycle.
					BlankTest[0] = (soapObject.getProperty("UnitName"))
							.toString();
					mylist.add(map);
					map = new HashMap<String, String>();

				}
				System.out.println("outside for loop");

			}

			catch (Exception ex) {
				// Rows added before the failure stay in mylist, but onPostExecute then shows the
				// error dialog instead of the list.
				authenticated = "exception";

				exceptiontext = "Exeption in Show SMS " + ex.toString();

			}
			return authenticated;

		}

		@Override
		protected void onPostExecute(String valusofauth) {
			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute");

			// For a BLANK row, OK clears the list with an empty adapter and keeps the screen open,
			// unlike the other two tasks, which close it.
			if (("BLANK".equals(BlankTest[0]))) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowSyllabus.this);
				builder.setMessage("Syllabus not define.");

				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								ListView list1 = (ListView) findViewById(R.id.mylist);
								ArrayList<HashMap<String, String>> listitems = new ArrayList<HashMap<String, String>>();
								list1.setAdapter(new SimpleAdapter(

										ShowSyllabus.this, listitems,
										R.layout.syllabuslist, new String[] {
												"from", "to", "the" },
										new int[] { R.id.column2,
												R.id.column3, R.id.column4 }));

							}
						});

				builder.show();

			}

			else if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowSyllabus.this);
				
				builder.setIcon(R.drawable.errorred);

				builder.setTitle("Server Error");

				builder.setMessage("Unable to connect to server, please try again or contact to the school.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});

				builder.show();
			}

			else {
				System.out.println("inside else condition");
				// Success: the fetched rows are shown at once, then the cached syllabus is
				// replaced with them.
				ListView listView = (ListView) findViewById(R.id.mylist);

				listView.setAdapter(new SimpleAdapter(

				ShowSyllabus.this, mylist, R.layout.syllabuslist, new String[] {
						"from", "to", "the" }, new int[] { R.id.column2,
						R.id.column3, R.id.column4 }));

				if ((Integer.parseInt(TotalChild)) > 1) {
					// Both branches clear the syllabus table and insert every row; deletesyllabus
					// returns a count that is only printed.
					int z = syllabusdatabase.deletesyllabus();
					System.out.println("eeeeeeeeeeeeeeeeeeeeeeeee" + z);

					for (HashMap<String, String> map3 : mylist) {
						String from = map3.get("from");
						String topic = map3.get("to");
						System.out.println("topicName=" + topic);
						String remark = map3.get("the");
						String StdClass1 = ClassName;
						String StdClassid1 = subjectid;
						String SchoolName = subjectname;
						String Month = monthid;
						String Monthid = monthname;
						// Values are passed in this order: from, topic, remark, ClassName,
						// subjectid, subjectname, monthid, monthname; the local variable names do
						// not match the values they hold, so go by the assignments above.
						syllabusdatabase.insertsyllabus(from, topic, remark,

						StdClass1, StdClassid1, SchoolName, Month, Monthid);

					}
				} else {
					System.out.println("delet the record");
					syllabusdatabase.deletesyllabus();
					for (HashMap<String, String> map3 : mylist) {
						String from = map3.get("from");
						String topic = map3.get("to");
						System.out.println("topicName=" + topic);
						String remark = map3.get("the");
						String StdClass1 = ClassName;
						String StdClassid1 = subjectid;
						String SchoolName = subjectname;
						String Month = monthid;
						String Monthid = monthname;
						syllabusdatabase.insertsyllabus(from, topic, remark,

						StdClass1, StdClassid1, SchoolName, Month, Monthid);

					}
				}

			}
		}
	}

}

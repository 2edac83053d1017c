/*
 * Shows a school syllabus by walking the user through a class, a subject and a month, then listing
 * unit, topic and subtopic rows. Online, four AsyncTasks run as a chain against the same SOAP
 * service: classes, then subjects, then months, then syllabus rows. Each task fills a Spinner, and
 * that Spinner's selection listener starts the next task. Classes, subjects and syllabus rows are
 * cached in FacultySyllabusDatabase, and months in the "preference" SharedPreferences. When there
 * is no connection, onCreate rebuilds the same spinner chain from those caches. The current
 * selection is kept in fields shared by every task and listener.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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

public class ShowFacultySyllabus extends Activity {

	Button nxt, prev;
	String SchId;
	ImageView exitBtn, Lout;
	ConnectionDetector cd;
	Boolean GCMPageStatus;
	Boolean loginStatus;
	ProgressDialog pd;
	/**
	 * These statics hold the current selection. Spinner listeners write them, and later tasks read
	 * them to build requests and to tag cached rows. classname1 is both the ClassName sent to the
	 * server and the class stored with every cached subject and syllabus row.
	 */
	public static String subjectname, monthname, monid, classname1;

	// progressbar
	private ProgressBar progressBar;
	/**
	 * Only ever reset to 0 before a task starts; nothing in this class reads it.
	 */
	private static int myProgress;

	// webservice variables
	private static String SOAP_ACTION;
	/**
	 * Each task's doInBackground overwrites these statics before building its request, so they
	 * describe whichever service call ran most recently.
	 */
	private static String METHOD_NAME;
	private static String NAMESPACE;
	private static String URL;
	SoapObject soapObject;
	SoapObject result;
	public String Syllabus;
	TextView tv1;
	TextView tv2;
	TextView heading;
	TextView head;
	/**
	 * Subject names loaded from the database on the offline path; the offline subject spinner
	 * shows all of them whatever class is chosen.
	 */
	ArrayList<String> data1 = new ArrayList<String>();
	/**
	 * month_id and month_name are parallel arrays of the same length, filled by WorkerTaskMonth. A
	 * month spinner position indexes both.
	 */
	String[] month_id;
	String[] month_name;
	/**
	 * subject_id and subject_name are parallel arrays filled by WorkerTasksubject and indexed by
	 * subject spinner position.
	 */
	String[] subject_id;
	String[] subject_name;
	WorkerTaskSyllabus workersyllabus;
	Object Subget, Mon_nameget;
	/**
	 * subjectid and monthid are the ids sent to SchoolSubjectSyllabus. They are only set by the
	 * online spinner listeners, except monthid, which the offline month spinner also sets.
	 */
	String subjectid, monthid, classid;
	Spinner MonthSpiner, subjectSpiner, classSpinner;
	WorkerTasksubject wSub;
	int sub;
	WorkerTaskMonth worker;
	WorkerTaskclass workerTaskclass;
	FacultySyllabusDatabase syllabusdatabase;
	/**
	 * class_id and class_name are parallel arrays filled by WorkerTaskclass, so class_name[i] is
	 * the CLS value paired with class_id[i].
	 */
	String[] Sub_items, class_name, class_id, items, itemsid;
	/**
	 * Today's date as day/month/year, built once in onCreate. It is shown in the header online and
	 * stored with every cached subject.
	 */
	String lastupdate;
	ArrayList<String> classdata = new ArrayList<String>();
	public static String name, email, mobilenum, StdCODE, ClassName;
	static String regId;

	static boolean active2 = false;
	/**
	 * prefs is reassigned to the "preference" file by both the month task and the offline path; it
	 * is the only store for the cached month list.
	 */
	public static SharedPreferences prefs, prefs1;
	String StdUSERID, StdCLASSID, StdCode = "", StdClass = "", Stdrollno = "",
			schoolname;

	String Month, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, StudentRollno,
			StudentUserId, ClassId, TotalChild, StudentCode;

	String firstName, lastName, fName, lName, mobileNum, category, memberType,
			membertype, Class, stclass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_show_faculty_syllabus);

		// exit button click
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// TotalChild is read from Home.sp1 as a string and must parse as a decimal integer
				// here, otherwise parseInt throws. A value of 1 just finishes; 2 or more also
				// reports result code 100 to the caller first.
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

		// LogOut
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowFacultySyllabus.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Result 200 is set before finish so the calling screen
										// can tell a logout from an ordinary exit (100 or no
										// result).
										setResult(200);

										SharedPreferences sp = getSharedPreferences(
												"Login", MODE_PRIVATE);
										SharedPreferences.Editor Ed = sp.edit();

										// Every login-related key in the "Login" file is
										// overwritten with null and the login flag with false, so
										// a later read of Home.sp1 or "Login" sees a logged-out
										// user.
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

										// commit writes synchronously, so the cleared values are
										// stored before finish runs.
										Ed.commit();
										Home.usr1 = null;
										Home.pass1 = null;
										System.out.println("before finish"
												+ Home.usr1);

										finish();

									}

								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();

				alert.show();

			}

		});
		// creating a (ConnectionDetectore) class object
		cd = new ConnectionDetector(getApplicationContext());

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);

		head = (TextView) findViewById(R.id.head_time);
		MonthSpiner = (Spinner) findViewById(R.id.sp_month);

		subjectSpiner = (Spinner) findViewById(R.id.sp_Subject);
		classSpinner = (Spinner) findViewById(R.id.sp_class);

		// progress bar
		progressBar = (ProgressBar) findViewById(R.id.myProgress);

		// get data from homesharedpreference
		loginStatus = Home.sp1.getBoolean("login", false);

		// Profile values are only read when the login flag is true; otherwise they stay null, and
		// the header then shows the text "null null" and a null school name.
		if (loginStatus) {

			// getting values from shared prefrence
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

		// Plain string concatenation: a null first or last name appears as the word null.
		String studentname = firstName + " " + lastName;

		tv1.setText(studentname);
		tv2.setText(schoolname);

		// getting current date
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_MONTH);
		int month = c.get(Calendar.MONTH);
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1. For example, DAY_OF_MONTH 5 and MONTH 2 give
		// "5/3/" followed by the year.
		lastupdate = String.valueOf(day) + "/" + String.valueOf(month + 1)
				+ "/" + String.valueOf(year);

		syllabusdatabase = new FacultySyllabusDatabase(getApplicationContext());
		// The offline branch works only from what earlier online runs cached; the online branch
		// starts the class request and caches its results.
		if (!cd.isConnectingToInternet()) {

			Toast.makeText(ShowFacultySyllabus.this,
					"Please check your internet connection.", Toast.LENGTH_LONG)
					.show();
			syllabusdatabase = new FacultySyllabusDatabase(
					getApplicationContext());
			// Classes and subjects come from the database cache, and time is shown in the header
			// as the last update.
			classdata = syllabusdatabase.selectclassname();
			data1 = syllabusdatabase.selectsubjectname();
			String time = syllabusdatabase.SelectTIME();

			// The offline UI is built only if at least one class was cached; otherwise a dialog
			// offers just Ok, which closes the screen.
			if (classdata.size() > 0) {
				head.setText("Last Update " + time);

				// class spinner
				ArrayAdapter<String> sdaClass = new ArrayAdapter<String>(
						ShowFacultySyllabus.this, R.layout.spinner_textsize,
						classdata);
				classSpinner.setAdapter(sdaClass);
				// Offline chain of nested listeners: picking a class rebuilds the subject spinner,
				// picking a subject rebuilds the month spinner from prefs, and picking a month
				// loads cached syllabus rows. A Spinner normally reports its initial selection, so
				// position 0 at each level fires without a tap.
				classSpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int pos, long id) {
								// The unary plus leaves pos unchanged; the position indexes the
								// list the adapter was built from.
								classname1 = classdata.get(+pos);
								// The subject adapter always uses the full cached subject list, so
								// every class offers the same subjects offline.
								final ArrayAdapter<String> sda = new ArrayAdapter<String>(
										ShowFacultySyllabus.this,
										R.layout.spinner_textsize, data1);
								subjectSpiner.setAdapter(sda);
								subjectSpiner
										.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
											@Override
											public void onItemSelected(
													AdapterView<?> parent,
													View view, int pos, long id) {
												subjectname = data1.get(+pos);
												System.out
														.println("internet is connected1 ");

												// Months were written here by WorkerTaskMonth as
												// "_size", then "_array"+i and "_arrayid"+i for i
												// from 0 to _size-1.
												prefs = getSharedPreferences(
														"preference",
														MODE_PRIVATE);
												// Defaults to 0 when the month list was never
												// cached. In that case the month spinner gets no
												// adapter and no syllabus list is shown.
												int size = prefs.getInt(
														"_size", 0);

												if (size > 0) {
													String array[] = new String[size];
													String arrayid[] = new String[size];
													// Rebuilds the parallel name and id arrays. With
													// _size 3, the keys read are _array0.._array2 and
													// _arrayid0.._arrayid2.
													for (int i = 0; i < array.length; i++) {
														array[i] = prefs
																.getString(
																		"_array"
																				+ i,
																		null);
														arrayid[i] = prefs
																.getString(
																		"_arrayid"
																				+ i,
																		null);

													}

													// array is effectively final, so the listener below
													// can index it by position to get monthname and the
													// matching monthid.
													final ArrayAdapter<String> aaMon = new ArrayAdapter<String>(
															ShowFacultySyllabus.this,
															R.layout.spinner_textsize,
															array);
													MonthSpiner
															.setAdapter(aaMon);
													MonthSpiner
															.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

																@Override
																public void onItemSelected(
																		AdapterView<?> parent,
																		View view,
																		int pos,
																		long id) {
																	// Only monthname and monthid change here; classname1
																	// and subjectname were set by the outer listeners.
																	monthname = array[+pos];
																	System.out
																			.println("monthname monthname="
																					+ monthname);
																	monthid = arrayid[+pos];

																	syllabusdatabase = new FacultySyllabusDatabase(
																			getApplicationContext());
																	ListView mList = (ListView) findViewById(R.id.mylist);
																	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
																	System.out
																			.println("internet issssssssssssssss not connected");
																	// selectSyllabus is called without arguments, so the
																	// chosen class, subject and month are not passed to
																	// the query here.
																	mylist = syllabusdatabase
																			.selectSyllabus();

																	// An empty cache shows a dialog; its Ok button
																	// clears the list with an empty adapter instead of
																	// closing the screen.
																	if (mylist
																			.size() == 0) {
																		ArrayList<HashMap<String, String>> mylist1 = new ArrayList<HashMap<String, String>>();
																		System.out
																				.println("mylist.size()()()()()="
																						+ mylist.size());
																		AlertDialog.Builder builder = new AlertDialog.Builder(
																				ShowFacultySyllabus.this);
																		builder.setMessage("Please check your internet connection.");
																		builder.setCancelable(
																				false)
																				.setPositiveButton(
																						"Ok",
																						new DialogInterface.OnClickListener() {
																							public void onClick(
																									DialogInterface dialog,
																									int which) {
																								// The SimpleAdapter keys from, to and the match the
																								// map keys written by WorkerTaskSyllabus and fill
																								// columns 2 to 4 of syllabuslist.
																								ListView mList = (ListView) findViewById(R.id.mylist);
																								mList.setAdapter(new SimpleAdapter(
																										ShowFacultySyllabus.this,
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

																	} else {
																		// Non-empty cached rows are bound with the same
																		// key-to-column mapping as the online list.
																		mList.setAdapter(new SimpleAdapter(
																				ShowFacultySyllabus.this,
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

																}

																@Override
																public void onNothingSelected(
																		AdapterView<?> parent) {

																}
															});

												}
											}

											@Override
											public void onNothingSelected(
													AdapterView<?> parent) {
											}
										});
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
			} else {

				// no cached classes available offline
				System.out
						.println("inside my;list size is 0000000000000000");
				// Reached only when the class cache is empty; with no cached classes and no
				// connection, nothing on this screen can be filled.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowFacultySyllabus.this);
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

			// Online, the header shows today's date because fresh data is about to be fetched.
			head.setText("Last Update " + lastupdate);

			myProgress = 0;
			// prograss bar
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			progressBar.setVisibility(View.VISIBLE);
			// Starting WorkerClass
			workerTaskclass = new WorkerTaskclass();

			// Starts the online chain; each later stage is launched from the previous stage's
			// spinner listener.
			workerTaskclass.execute(new String[0]);
		}

	}

	/**
	 * Fetches the syllabus rows for the selected class, subject and month, shows them, and
	 * replaces the cached syllabus rows. It is started only by the online month spinner.
	 */
	private class WorkerTaskSyllabus extends AsyncTask<String, Void, String> {

		/**
		 * Stays null on success and becomes "exception" when the call or parsing throws;
		 * onPostExecute branches on this field, not on its result parameter.
		 */
		String authenticated;
		String exceptiontext;
		int count = 0;
		/**
		 * Only slot 0 is used. After parsing it holds the UnitName of the last row received, so
		 * the BLANK check reflects that last row.
		 */
		String[] BlankTest = new String[5];
		/**
		 * Rows built in the background and read in onPostExecute, each map holding the keys from,
		 * to and the.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			// SOAP action, namespace and method share the service URL with the other three tasks;
			// only the method name differs.
			SOAP_ACTION = "http://tempuri.org/SchoolSubjectSyllabus";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolSubjectSyllabus";
			URL = "http://webservice.school.example/webservice/service.asmx";

			// A request sends ClientId, ClassName, SubjectId and CycleId, the last being the month
			// id chosen in the month spinner.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// properties which are send to server

			request.addProperty("ClientId", SchId);
			request.addProperty("ClassName", classname1);
			request.addProperty("SubjectId", subjectid);
			request.addProperty("CycleId", monthid);

			// appending envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet true makes ksoap2 encode the body the way ASP.NET (asmx) services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("\n Id=" + SchId + "\n ClassName ="
					+ classname1 + "\n Subget =" + Subget + "\n Monget= "
					+ monthid);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				// This blocking network call runs on the background thread; any exception from it
				// or from parsing lands in the catch below.
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				// The response is read as a SoapObject whose children are row objects, so count is
				// the number of rows.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {

					System.out.println("xxxxxxxxxxxxSHOWSMS");

				} else {
					System.out.println("sahkajshk");

				}
				System.out.println("Before HashMap");

				// A fresh map is created after each add, so every list entry is a separate row and
				// not one shared map.
				HashMap<String, String> map = new HashMap<String, String>();
				System.out.println("after HashMap");
				for (int i = 0; i < count; i++) {
					System.out.println("inside for");

					soapObject = (SoapObject) response.getProperty(i);

					map.put("from", soapObject.getProperty("UnitName")
							.toString());
					map.put("to", soapObject.getProperty("TopicName")
							.toString());

					// ksoap2 renders an empty element as anyType{}, so an empty SubTopic is shown
					// as a dash.
					if (soapObject.getProperty("SubTopic").toString()
							.equals("anyType{}")) {
						map.put("the", "-");
					} else {
						map.put("the", soapObject.getProperty("SubTopic")
								.toString());
					}

					BlankTest[0] = soapObject.getProperty("UnitName")
							.toString();
					mylist.add(map);
					// Without this new map, the next iteration would overwrite the row just added.
					map = new HashMap<String, String>();

				}

				System.out.println("outside for loop");
			} catch (Exception ex) {
				// Rows parsed before the failure remain in mylist, but onPostExecute takes the
				// error branch unless the BLANK check matched first.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + ex.toString();
			}

			// Returns null on success, since authenticated is only assigned in the catch.
			return authenticated;
		}

		protected void onPostExecute(String result) {

			// Runs on the UI thread and hides the bar that the month listener showed before
			// starting this task.
			progressBar.setVisibility(View.GONE);

			System.out.println("inside onpostexecute");
			// BLANK is tested before the exception flag, so a last row named BLANK always wins.
			// Its Ok button empties the list rather than closing the screen.
			if ("BLANK".equals(BlankTest[0])) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowFacultySyllabus.this);
				builder.setMessage("Syllabus not define.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ListView mList = (ListView) findViewById(R.id.mylist);
								ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
								mList.setAdapter(new SimpleAdapter(
										ShowFacultySyllabus.this, mylist,
										R.layout.syllabuslist, new String[] {
												"from", "to", "the" },
										new int[] { R.id.column2, R.id.column3,
												R.id.column4 }));
							}
						});
				builder.show();
			} else if (authenticated == "exception") {
				// The identity test works because authenticated is assigned this same string
				// literal, which Java interns.
				System.out.println(exceptiontext);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowFacultySyllabus.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please try again or contact to the school.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});

				builder.show();

			} else {
				System.out.println("inside else condition");

				// On success, rows are bound to the list first and cached afterwards.
				ListView mList = (ListView) findViewById(R.id.mylist);
				mList.setAdapter(new SimpleAdapter(ShowFacultySyllabus.this,
						mylist, R.layout.syllabuslist, new String[] { "from",
								"to", "the" }, new int[] { R.id.column2,
								R.id.column3, R.id.column4 }));
				// deletesyllabus runs on a new database instance before the inserts, which then
				// use the instance held in syllabusdatabase.
				new FacultySyllabusDatabase(getApplicationContext()).deletesyllabus();
				if (Integer.parseInt(TotalChild) > 1) {

					// Each row is stored with the class, subject and month in the shared fields
					// when the result arrives, not when the request was sent.
					for (HashMap<String, String> now : mylist) {
						String from = now.get("from");
						String to = now.get("to");
						System.out.println("topicName=" + to);
						String topic = now.get("the");
						String class_name = classname1;
						String SubjectId = subjectid;
						String SubjectName = subjectname;
						String MonthId = monthid;
						String MonthName = monthname;

						syllabusdatabase.insertsyllabus(from, to, topic,
								class_name, SubjectId, SubjectName, MonthId,
								MonthName);

					}
				} else {

					System.out.println("delet the record");

					for (HashMap<String, String> now : mylist) {
						String from = now.get("from");
						String to = now.get("to");
						System.out.println("topicName=" + to);
						String topic = now.get("the");
						String class_name = classname1;
						String SubjectId = subjectid;
						String SubjectName = subjectname;
						String MonthId = monthid;
						String MonthName = monthname;

						syllabusdatabase.insertsyllabus(from, to, topic,
								class_name, SubjectId, SubjectName, MonthId,
								MonthName);

					}

				}
			}

		}

	}

	/**
	 * Fetches the months (cycles) available for the selected class. It fills the month spinner,
	 * caches the months in SharedPreferences, and starts WorkerTaskSyllabus on each month
	 * selection.
	 */
	private class WorkerTaskMonth extends AsyncTask<String, Void, String> {

		String authenticated;
		String exceptiontext;
		int count = 0;
		String[] BlankTest = new String[5];

		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			// The request carries only ClientId and ClassName, so the months depend on the class
			// and not on the chosen subject.
			SOAP_ACTION = "http://tempuri.org/SchoolSubjectMonth";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolSubjectMonth";
			URL = "http://webservice.school.example/webservice/service.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// properties which are send to server

			request.addProperty("ClientId", SchId);
			request.addProperty("ClassName", classname1);

			System.out.println("SchId=" + SchId + "\n Finalclass="
					+ classname1);

			// appending envelope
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

				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {

					System.out.println("xxxxxxxxxxxxSHOWSMS");

				} else {
					System.out.println("sahkajshk");

				}

				// The arrays are sized from the response, so zero rows give empty arrays and an
				// empty spinner.
				month_name = new String[count];
				month_id = new String[count];

				for (int i = 0; i < count; i++) {
					System.out.println("inside for");

					soapObject = (SoapObject) response.getProperty(i);

					month_name[i] = soapObject.getProperty("CycleName")
							.toString();
					month_id[i] = soapObject.getProperty("CycleId").toString();
					// As in the other tasks, slot 0 ends holding the last row's CycleName for the
					// BLANK check.
					BlankTest[0] = soapObject.getProperty("CycleName")
							.toString();
				}
				System.out.println("outside for loop");
			} catch (Exception ex) {
				authenticated = "exception";
				exceptiontext = "Exeption in busAlert " + ex.toString();
			}

			return authenticated;
		}

		protected void onPostExecute(String result) {

			progressBar.setVisibility(View.GONE);
			// Here a BLANK result closes the whole screen when Ok is pressed, unlike the class and
			// subject tasks.
			if ("BLANK".equals(BlankTest[0])) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowFacultySyllabus.this);
				builder.setMessage("Syllabus not define.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				builder.show();
			} else if (authenticated == "exception") {
				System.out.println(exceptiontext);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowFacultySyllabus.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please try again or contact to the school.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});

				builder.show();

			} else {
				// month spiner
				System.out.println("inside else");
				// The adapter is built from month_name, so month positions line up with month_id.
				final ArrayAdapter<String> aaMon = new ArrayAdapter<String>(
						ShowFacultySyllabus.this, R.layout.spinner_textsize,
						month_name);
				MonthSpiner.setAdapter(aaMon);

				// cache the months for offline use
				prefs = getSharedPreferences("preference", MODE_PRIVATE);

				// Writes the count and then one name and id pair per index. These are exactly the
				// keys the offline path reads back in onCreate.
				SharedPreferences.Editor prefsEditor = prefs.edit();
				prefsEditor.putInt("_size", month_name.length);
				for (int i = 0; i < month_name.length; i++) {
					prefsEditor.putString("_array" + i, month_name[i]);
					prefsEditor.putString("_arrayid" + i, month_id[i]);
					System.out
							.println("itemssssssssssssssssssssssssssss"
									+ month_name[i]);
					System.out.println("itemssssssssssidddd" + month_id[i]);
				}

				// commit stores the month list synchronously before the listener below can start
				// the next request.
				prefsEditor.commit();

				// Each month selection, including the initial one a Spinner reports, fetches the
				// syllabus for that month.
				MonthSpiner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int pos, long id) {
								// month_name and month_id are the fields current when the listener
								// fires; a later month fetch replaces them together with the
								// adapter.
								monthname = month_name[+pos];
								monthid = month_id[+pos];
								myProgress = 0;
								// prograss bar
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								// The bar is shown here and hidden in
								// WorkerTaskSyllabus.onPostExecute.
								progressBar.setVisibility(View.VISIBLE);

								// Starting WorkerClass
								workersyllabus = new WorkerTaskSyllabus();

								workersyllabus.execute(new String[0]);
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
			}
		}
	}

	// nestedWorkerClass
	private class WorkerTasksubject extends AsyncTask<String, Void, String> {

		String authenticated;
		String exceptiontext;
		int count = 0;
		String[] BlankText = new String[5];

		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			// Fetches the subjects for the selected class, fills the subject spinner, replaces the
			// cached subjects, and starts WorkerTaskMonth on each subject selection.
			SOAP_ACTION = "http://tempuri.org/SchoolSubject";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolSubject";
			URL = "http://webservice.school.example/webservice/service.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// properties which are send to server

			request.addProperty("ClientId", SchId);
			request.addProperty("ClassName", classname1);

			System.out.println("SchId=" + SchId + "\n ClassName="
					+ classname1);

			// appending envelope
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

				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {

					System.out.println("xxxxxxxxxxxxSHOWSMS");

				} else {
					System.out.println("sahkajshk");

				}

				// Parallel arrays sized to the row count; subject_name[i] pairs with
				// subject_id[i].
				subject_id = new String[count];
				subject_name = new String[count];

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);

					subject_name[i] = soapObject.getProperty("SubjectName")
							.toString();
					subject_id[i] = soapObject.getProperty("SubjectId")
							.toString();
					BlankText[0] = soapObject.getProperty("SubjectName")
							.toString();
				}
				System.out.println("outside for loop");
			} catch (Exception ex) {
				authenticated = "exception";
				exceptiontext = "Exeption in busAlert " + ex.toString();
			}

			return authenticated;
		}

		protected void onPostExecute(String result) {

			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute");
			// A last row named BLANK shows a dialog whose Ok only dismisses it; the spinner keeps
			// its previous adapter.
			if ("BLANK".equals(BlankText[0])) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowFacultySyllabus.this);
				builder.setMessage("Syllabus not define.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.show();
			} else if (authenticated == "exception") {
				System.out.println(exceptiontext);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowFacultySyllabus.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please try again or contact to the school.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});

				builder.show();

			} else {

				// subject spiner
				final ArrayAdapter<String> aa = new ArrayAdapter<String>(
						ShowFacultySyllabus.this, R.layout.spinner_textsize,
						subject_name);
				// Setting the adapter before the listener means the selection the Spinner reports
				// will see this task's subject arrays.
				subjectSpiner.setAdapter(aa);

				syllabusdatabase = new FacultySyllabusDatabase(getApplicationContext());
				// Runs deletesubject and then stores every fetched subject with the current class
				// and today's date string.
				if (Integer.parseInt(TotalChild) > 1) {
					// inserting data into database
					syllabusdatabase.deletesubject();
					for (int i = 0; i < count; i++) {
						String subject_name1 = subject_name[i];
						String subject_id1 = subject_id[i];
						String class_name = classname1;
						String lastUpdate = lastupdate;
						syllabusdatabase.insertsubject(subject_name1,
								subject_id1, class_name, lastUpdate);
					}
				} else {

					// inserting data into database
					syllabusdatabase.deletesubject();
					for (int i = 0; i < count; i++) {
						String subject_name1 = subject_name[i];
						String subject_id1 = subject_id[i];
						String class_name = classname1;
						String lastUpdate = lastupdate;
						syllabusdatabase.insertsubject(subject_name1,
								subject_id1, class_name, lastUpdate);
					}
				}

				// Each subject selection (the initial one included) records the subject and
				// requests the months for the current class.
				subjectSpiner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int pos, long id) {
								// subjectid set here is what WorkerTaskSyllabus later sends as
								// SubjectId.
								subjectname = subject_name[+pos];
								subjectid = subject_id[+pos];

								syllabusdatabase = new FacultySyllabusDatabase(
										getApplicationContext());

								myProgress = 0;
								// prograss bar
								progressBar = (ProgressBar) findViewById(R.id.myProgress);

								// The bar stays hidden while months load and is only shown once a
								// month is picked.
								progressBar.setVisibility(View.GONE);

								worker = new WorkerTaskMonth();

								worker.execute(new String[0]);

							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});

			}

		}
	}

	/**
	 * First stage of the online chain. It fetches the classes linked to StudentCode, fills the
	 * class spinner, replaces the cached classes, and starts WorkerTasksubject on each class
	 * selection.
	 */
	private class WorkerTaskclass extends AsyncTask<String, Void, String> {

		String authenticated;
		String exceptiontext;
		int count = 0;
		String[] BlankText = new String[5];

		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/GetClassDetails";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetClassDetails";
			URL = "http://webservice.school.example/webservice/service.asmx";

			// The only parameter is CommMemId, taken from StudentCode in the login preferences.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// properties which are send to server
			request.addProperty("CommMemId", StudentCode);

			// appending envelope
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

				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {

					System.out.println("xxxxxxxxxxxxSHOWSMS");

				} else {
					System.out.println("sahkajshk");

				}

				// The class name comes from the CLS property and is the text later sent as
				// ClassName in the other requests.
				class_id = new String[count];
				class_name = new String[count];

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);

					class_id[i] = soapObject.getProperty("ClassId").toString();
					class_name[i] = soapObject.getProperty("CLS").toString();
					// Holds the last row's CLS value for the BLANK check in onPostExecute.
					BlankText[0] = soapObject.getProperty("CLS").toString();
				}
				System.out.println("outside for loop");
			} catch (Exception ex) {
				authenticated = "exception";
				exceptiontext = "Exeption in busAlert " + ex.toString();
			}

			return authenticated;
		}

		protected void onPostExecute(String result) {

			progressBar.setVisibility(View.GONE);
			System.out.println("inside onpostexecute");
			// On BLANK, or on an error, the class spinner gets no adapter, so the chain stops
			// here.
			if ("BLANK".equals(BlankText[0])) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowFacultySyllabus.this);
				builder.setMessage("Syllabus not define.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.show();
			} else if (authenticated == "exception") {
				System.out.println(exceptiontext);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowFacultySyllabus.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please try again or contact to the school.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});

				builder.show();

			} else {

				final ArrayAdapter<String> aa = new ArrayAdapter<String>(
						ShowFacultySyllabus.this, R.layout.spinner_textsize,
						class_name);
				// The spinner shows class_name, while class_id is kept for the cache and in
				// classid.
				classSpinner.setAdapter(aa);
				// Runs deleteclass and then stores each name and id pair through the database
				// instance created in onCreate.
				if (Integer.parseInt(TotalChild) > 1) {
					// inserting data into database
					syllabusdatabase.deleteclass();
					for (int i = 0; i < count; i++) {
						String subject_name1 = class_name[i];
						String subject_id1 = class_id[i];
						syllabusdatabase.insertclass(subject_name1, subject_id1);
					}

				} else {

					// inserting data into database
					syllabusdatabase.deleteclass();
					for (int i = 0; i < count; i++) {
						String subject_name1 = class_name[i];
						String subject_id1 = class_id[i];
						syllabusdatabase.insertclass(subject_name1, subject_id1);
					}
				}

				// Each class selection, including the initial one, resets the selection to that
				// class and requests its subjects.
				classSpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int pos, long id) {
								// classname1 becomes the ClassName parameter for the subject,
								// month and syllabus requests that follow.
								classname1 = class_name[+pos];
								classid = class_id[+pos];
								myProgress = 0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								// The bar is hidden rather than shown while subjects load; each
								// task's onPostExecute also hides it.
								progressBar.setVisibility(View.GONE);

								wSub = new WorkerTasksubject();
								wSub.execute(new String[0]);

							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});

			}
		}

	}
}

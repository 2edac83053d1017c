/*
 * Shows transfer-certificate counts per class and section for a chosen period (today, one week or
 * one month), drawing rows from the local transfercertificate_database and, when online,
 * refreshing them from a SOAP web service. onCreate reads the logged-in user from Home.sp1 and
 * then takes one of two paths. Offline, it lists the stored rows and re-reads them on each radio
 * click. Online, it shows any stored rows and starts a WorkerTask that sends SchId and the static
 * Day, builds rows ending in a "Total TC" row, and replaces the table contents. A logout button
 * clears the "Login" and "index" preferences and finishes with result 200.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowTransfer_certificate extends Activity {

	RadioButton today, oneweek, onemonth;
	/**
	 * Reset to 0 before every WorkerTask start; nothing shown here reads it afterwards.
	 */
	private static int myProgress;
	String[] str;
	String schoolname, WeekEnd3;

	Boolean loginStatus;
	String firstName;
	String lastName;
	String fName;
	String lName;
	String mobileNum;
	String membertype, SchId;
	String category, ClassName, WeekStartDay, WeekEnd1, WeekEnd2;
	public static String StudentRollno;
	public static String name;
	public static String email;
	public static String mobilenum;
	String memberType;
	SoapObject soapObject;
	private static String METHOD_NAME;
	private static String NAMESPACE;
	private static String SOAP_ACTION;
	private static String URL;
	/**
	 * Period sent to the service as a string: "0" for today, "7" for one week, "30" for one month.
	 * It is static and shared, so each radio handler must set it before creating a WorkerTask,
	 * which reads it later on its background thread.
	 */
	public static String Day;
	public static int newscat;
	/**
	 * Static handle that is rebuilt on each radio click; WorkerTask.onPostExecute writes through
	 * whatever instance is current when it finishes.
	 */
	static transfercertificate_database TC_database;
	ImageView exitBtn;
	ImageView Lout;
	/**
	 * Static flag shared by every instance of this activity; onStart uses it to close a second
	 * instance that starts while another is still started.
	 */
	static boolean active3;
	ConnectionDetector cd;

	WorkerTask worker;
	TextView tv1, tv2;
	ListView list;
	TextView heading;
	private ProgressBar progressBar;
	private Handler myHandler = new Handler();

	int totalNews = 0;
	int firstIndex = 1;
	int lastIndex = 15;

	String newscatname;
	int count = 0;
	TextView head;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the title
		// feature is changed afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.transfer_certificate_details);
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("inside imgbtn");
				// Result 100 marks a plain exit; onActivityResult here reacts only to 200, the
				// logout code.
				setResult(100);
				finish();
			}
		});

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		today = (RadioButton) findViewById(R.id.today);
		oneweek = (RadioButton) findViewById(R.id.one_week);
		onemonth = (RadioButton) findViewById(R.id.one_month);
		head = (TextView) findViewById(R.id.head_time);

		list = (ListView) findViewById(R.id.mylist);
		// Home.sp1 is a static SharedPreferences owned by Home, so Home must have set it before
		// this activity starts.
		loginStatus = Home.sp1.getBoolean("login", false);

		// When not logged in these fields stay null, and the header built below becomes "NULL
		// NULL" after concatenation and upper-casing.
		if (loginStatus == true) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			// name receives the stored first name and email receives the stored mobile number,
			// exactly as the keys read here say.
			name = Home.sp1.getString("fName", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);

		}

		Bundle extras1 = getIntent().getExtras();

		// newscat is static, so if the intent has no extras it keeps the value from the previous
		// launch.
		if (extras1 != null) {
			newscat = extras1.getInt("CATid");
			newscatname = extras1.getString("CATname");

		}

		TC_database = new transfercertificate_database(getApplicationContext());

		// Concatenating two null strings yields "null null", which is why the no-login case still
		// renders text.
		String fullname = firstName + " " + lastName;
		tv1.setText(fullname.toUpperCase());
		tv2.setText(schoolname);
		onemonth.setChecked(true);
		oneweek.setChecked(false);
		onemonth.setChecked(false);
		cd = new ConnectionDetector(getApplicationContext());
		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(this, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();
			onemonth.setChecked(true);
			// Defaults to the one-month period to match the radio button checked above.
			Day = "30";

			TC_database = new transfercertificate_database(getApplicationContext());
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

			mylist = TC_database.selectTC_Details();
			// The stored creation time is shown as the "Last Update" text when cached rows exist.
			String CreateDateTime = TC_database.SelectTIME();

			// With no cached rows and no network there is nothing to show, so the dialog's OK
			// closes the activity.
			if (mylist.size() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowTransfer_certificate.this);

				builder.setMessage("Please check your internet connection.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								finish();

							}
						});
				builder.show();
			} else {

				head.setText("Last Update " + CreateDateTime);
				// Maps each row's "from" value (class and section) to column1 and its "train"
				// value (count) to column2.
				SimpleAdapter adapt = new SimpleAdapter(
						ShowTransfer_certificate.this, mylist,
						R.layout.transfercertificate_listrow, new String[] {
								"from", "train" }, new int[] {
								R.id.column1, R.id.column2 }) {
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View view = super.getView(position, convertView, parent);
						TextView column1 = (TextView) view
								.findViewById(R.id.column1);
						TextView column2 = (TextView) view
								.findViewById(R.id.column2);

						// The last row is the "Total TC" row appended by WorkerTask, so it alone
						// is bolded; with 5 rows, position 4 is bold.
						if (position == list.getCount() - 1) {
							column1.setTypeface(null, Typeface.BOLD);
							column2.setTypeface(null, Typeface.BOLD);
						}

						return view;
					}
				};

				list.setAdapter(adapt);

				// Offline radio handlers re-read the same table with no arguments; the Day they
				// set only takes effect once a WorkerTask runs.
				today.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						today.setChecked(true);
						oneweek.setChecked(false);
						onemonth.setChecked(false);

						Day = "0";
						TC_database = new transfercertificate_database(
								getApplicationContext());
						ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
						mylist2 = TC_database.selectTC_Details();
						String calltimeToday = TC_database.SelectTIME();

						// When the table is empty, OK swaps in an adapter over an empty list so
						// the ListView is cleared rather than closing the screen.
						if (mylist2.size() == 0) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ShowTransfer_certificate.this);

							builder.setMessage("Please check your internet connection.");
							builder.setPositiveButton(
									"Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											ArrayList<HashMap<String, String>> mylisttoday = new ArrayList<HashMap<String, String>>();

											// The list is empty, so the "fro" and "trai" keys are
											// never looked up and no row is rendered.
											SimpleAdapter adaptToday = new SimpleAdapter(
													ShowTransfer_certificate.this,
													mylisttoday,
													R.layout.transfercertificate_listrow,
													new String[] { "fro",
															"trai" },
													new int[] { R.id.column1,
															R.id.column2 });

											list.setAdapter(adaptToday);
										}
									});

							builder.show();

						} else {

							head.setText("Last Update " + calltimeToday);
							SimpleAdapter adapt = new SimpleAdapter(
									ShowTransfer_certificate.this, mylist2,
									R.layout.transfercertificate_listrow,
									new String[] { "from", "train" },
									new int[] { R.id.column1, R.id.column2 }) {
								@Override
								public View getView(int position,
										View convertView, ViewGroup parent) {
									View view = super.getView(position,
											convertView, parent);
									TextView column1 = (TextView) view
											.findViewById(R.id.column1);
									TextView column2 = (TextView) view
											.findViewById(R.id.column2);
									if (position == list.getCount() - 1) {
										column1.setTypeface(null, Typeface.BOLD);
										column2.setTypeface(null, Typeface.BOLD);
									}

									return view;
								}
							};

							list.setAdapter(adapt);
						}
					}
				});

				// Same offline flow as the today handler, with Day set to "7".
				oneweek.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						today.setChecked(false);
						oneweek.setChecked(true);
						onemonth.setChecked(false);

						Day = "7";

						TC_database = new transfercertificate_database(
								getApplicationContext());
						ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
						mylist2 = TC_database.selectTC_Details();
						String calltimeToday = TC_database.SelectTIME();
						if (mylist2.size() == 0) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ShowTransfer_certificate.this);

							builder.setMessage("Please check your internet connection.");
							builder.setPositiveButton(
									"Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											ArrayList<HashMap<String, String>> mylist1 = new ArrayList<HashMap<String, String>>();
											SimpleAdapter adapt1 = new SimpleAdapter(
													ShowTransfer_certificate.this,
													mylist1,
													R.layout.transfercertificate_listrow,
													new String[] { "fro",
															"trai" },
													new int[] { R.id.column1,
															R.id.column2 });

											list.setAdapter(adapt1);
										}
									});

							builder.show();

						} else

						{
							head.setText("Last Update " + calltimeToday);
							SimpleAdapter adapt = new SimpleAdapter(
									ShowTransfer_certificate.this, mylist2,
									R.layout.transfercertificate_listrow,
									new String[] { "from", "train" },
									new int[] { R.id.column1, R.id.column2 }) {
								@Override
								public View getView(int position,
										View convertView, ViewGroup parent) {
									View view = super.getView(position,
											convertView, parent);
									TextView column1 = (TextView) view
											.findViewById(R.id.column1);
									TextView column2 = (TextView) view
											.findViewById(R.id.column2);
									if (position == list.getCount() - 1) {
										column1.setTypeface(null, Typeface.BOLD);
										column2.setTypeface(null, Typeface.BOLD);
									}

									return view;
								}
							};
							list.setAdapter(adapt);
						}
					}
				});

				// Same offline flow as the today handler, with Day set to "30".
				onemonth.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						today.setChecked(false);
						oneweek.setChecked(false);
						onemonth.setChecked(true);
						Day = "30";

						TC_database = new transfercertificate_database(
								getApplicationContext());
						ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
						mylist2 = TC_database.selectTC_Details();
						String calltimeToday = TC_database.SelectTIME();
						if (mylist2.size() == 0) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ShowTransfer_certificate.this);

							builder.setMessage("Please check your internet connection.");
							builder.setPositiveButton(
									"Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											ArrayList<HashMap<String, String>> mylist3 = new ArrayList<HashMap<String, String>>();
											SimpleAdapter adapt3 = new SimpleAdapter(
													ShowTransfer_certificate.this,
													mylist3,
													R.layout.transfercertificate_listrow,
													new String[] { "fro",
															"trai" },
													new int[] { R.id.column1,
															R.id.column2 });

											list.setAdapter(adapt3);
										}
									});

							builder.show();

						} else {
							head.setText("Last Update " + calltimeToday);
							SimpleAdapter adapt = new SimpleAdapter(
									ShowTransfer_certificate.this, mylist2,
									R.layout.transfercertificate_listrow,
									new String[] { "from", "train" },
									new int[] { R.id.column1, R.id.column2 }) {
								@Override
								public View getView(int position,
										View convertView, ViewGroup parent) {
									View view = super.getView(position,
											convertView, parent);
									TextView column1 = (TextView) view
											.findViewById(R.id.column1);
									TextView column2 = (TextView) view
											.findViewById(R.id.column2);
									if (position == list.getCount() - 1) {
										column1.setTypeface(null, Typeface.BOLD);
										column2.setTypeface(null, Typeface.BOLD);
									}

									return view;
								}
							};

							list.setAdapter(adapt);
						}
					}
				});

			}
		}
		// Internet available
		else {
			// Online path: cached rows, if any, are shown at once and a WorkerTask then fetches
			// fresh data for Day "30".
			today.setChecked(false);
			oneweek.setChecked(false);
			onemonth.setChecked(true);
			Day = "30";

			TC_database = new transfercertificate_database(
					getApplicationContext());
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

			mylist = TC_database.selectTC_Details();
			// The stored time is read but not used; the header in this branch shows today's date
			// instead.
			TC_database.SelectTIME();
			

			if (mylist.size() > 0) {

				final Calendar cal2 = Calendar.getInstance();

				// Calendar.MONTH is zero-based, hence the +1 below; day 5 of month index 2 gives
				// "5/3/" followed by the year, with no zero padding.
				int date = cal2.get(Calendar.DATE);
				int month = cal2.get(Calendar.MONTH);
				int year = cal2.get(Calendar.YEAR);
				String CreateDateTime = String.valueOf(date) + "/"
						+ String.valueOf(month + 1) + "/" + String.valueOf(year);
				head.setText("Last Update " + CreateDateTime);

				SimpleAdapter adapt = new SimpleAdapter(ShowTransfer_certificate.this,
						mylist, R.layout.transfercertificate_listrow, new String[] {
								"from", "train" }, new int[] { R.id.column1,
								R.id.column2 }) {
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View view = super.getView(position, convertView, parent);
						TextView column1 = (TextView) view
								.findViewById(R.id.column1);
						TextView column2 = (TextView) view
								.findViewById(R.id.column2);
						if (position == list.getCount() - 1) {
							column1.setTypeface(null, Typeface.BOLD);
							column2.setTypeface(null, Typeface.BOLD);
						}

						return view;
					}
				};

				list.setAdapter(adapt);
				// The progress bar stays visible until WorkerTask.onPostExecute hides it.
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);

				progressBar.setVisibility(View.VISIBLE);

				// An AsyncTask instance can execute only once, so each fetch, here and in every
				// handler below, creates a new WorkerTask.
				worker = new WorkerTask();
				worker.execute();
				
				// Online radio handlers first redraw from the table for quick feedback, then fetch
				// for the new Day, whose result replaces both the list and the table.
				today.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						today.setChecked(true);
						oneweek.setChecked(false);
						onemonth.setChecked(false);

						Day = "0";
						Context cxt = ShowTransfer_certificate.this
								.getApplicationContext();
						TC_database = new transfercertificate_database(cxt);
						ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
						mylist2 = TC_database.selectTC_Details();

						SimpleAdapter adapt2 = new SimpleAdapter(ShowTransfer_certificate.this,
								mylist2, R.layout.transfercertificate_listrow,
								new String[] { "from", "train" }, new int[] {
										R.id.column1, R.id.column2 }) {
							@Override
							public View getView(int position,
									View convertView, ViewGroup parent) {
								View view = super.getView(position,
										convertView, parent);
								TextView column1 = (TextView) view
										.findViewById(R.id.column1);
								TextView column2 = (TextView) view
										.findViewById(R.id.column2);
								if (position == list.getCount() - 1) {
									column1.setTypeface(null, Typeface.BOLD);
									column2.setTypeface(null, Typeface.BOLD);
								}

								return view;
							}
						};

						list.setAdapter(adapt2);
						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
						worker = new WorkerTask();
						worker.execute();

					}
				});

				oneweek.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						today.setChecked(false);
						oneweek.setChecked(true);
						onemonth.setChecked(false);
						Day = "7";

						Context cxt = ShowTransfer_certificate.this
								.getApplicationContext();
						TC_database = new transfercertificate_database(cxt);
						ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
						mylist2 = TC_database.selectTC_Details();

						SimpleAdapter adapt2 = new SimpleAdapter(ShowTransfer_certificate.this,
								mylist2, R.layout.transfercertificate_listrow,
								new String[] { "from", "train" }, new int[] {
										R.id.column1, R.id.column2 }) {
							@Override
							public View getView(int position,
									View convertView, ViewGroup parent) {
								View view = super.getView(position,
										convertView, parent);
								TextView column1 = (TextView) view
										.findViewById(R.id.column1);
								TextView column2 = (TextView) view
										.findViewById(R.id.column2);
								if (position == list.getCount() - 1) {
									column1.setTypeface(null, Typeface.BOLD);
									column2.setTypeface(null, Typeface.BOLD);
								}

								return view;
							}
						};

						list.setAdapter(adapt2);

						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
						worker = new WorkerTask();
						worker.execute();

					}
				});

				onemonth.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						today.setChecked(false);
						oneweek.setChecked(false);

						onemonth.setChecked(true);

						Day = "30";

						Context onewk = ShowTransfer_certificate.this
								.getApplicationContext();
						TC_database = new transfercertificate_database(onewk);
						ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

						mylist2 = TC_database.selectTC_Details();

						SimpleAdapter adapt2 = new SimpleAdapter(ShowTransfer_certificate.this,
								mylist2, R.layout.transfercertificate_listrow,
								new String[] { "from", "train" }, new int[] {
										R.id.column1, R.id.column2 }) {
							@Override
							public View getView(int position,
									View convertView, ViewGroup parent) {
								View view = super.getView(position,
										convertView, parent);
								TextView column1 = (TextView) view
										.findViewById(R.id.column1);
								TextView column2 = (TextView) view
										.findViewById(R.id.column2);
								if (position == list.getCount() - 1) {
									column1.setTypeface(null, Typeface.BOLD);
									column2.setTypeface(null, Typeface.BOLD);
								}

								return view;
							}
						};

						list.setAdapter(adapt2);

						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
						worker = new WorkerTask();
						worker.execute();

					}
				});
			}

			else {
				// No cached rows: the header shows today's date and the fetch starts straight away
				// with nothing listed until it returns.
				final Calendar cal2 = Calendar.getInstance();

				int date = cal2.get(Calendar.DATE);
				int month = cal2.get(Calendar.MONTH);
				System.out.println("month = " + month);
				int year = cal2.get(Calendar.YEAR);
				String CreateDateTime = String.valueOf(date) + "/"
						+ String.valueOf(month + 1) + "/" + String.valueOf(year);
				head.setText("Last Update " + CreateDateTime);
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);

				onemonth.setChecked(true);
				today.setChecked(false);
				oneweek.setChecked(false);
				Day = "30";

				TC_database = new transfercertificate_database(getApplicationContext());
				worker = new WorkerTask();
				worker.execute();
				// In this branch the handlers skip the table read and rely only on the fetch to
				// fill the list.
				today.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						today.setChecked(true);
						oneweek.setChecked(false);
						onemonth.setChecked(false);

						Day = "0";

						TC_database = new transfercertificate_database(getApplicationContext());
						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
						worker = new WorkerTask();
						worker.execute();

					}
				});

				oneweek.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						today.setChecked(false);
						oneweek.setChecked(true);
						onemonth.setChecked(false);
						Day = "7";

						TC_database = new transfercertificate_database(getApplicationContext());
						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
						worker = new WorkerTask();
						worker.execute();

					}
				});

				onemonth.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						today.setChecked(false);
						oneweek.setChecked(false);
						onemonth.setChecked(true);

						Day = "30";

						TC_database = new transfercertificate_database(getApplicationContext());

						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
						worker = new WorkerTask();
						worker.execute();

					}
				});

			}

		}

		// Logout button: after confirmation it wipes the stored login state and finishes with
		// result 200.
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowTransfer_certificate.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int id) {
										// Result 200 tells the launching activity that the user
										// logged out; onActivityResult below treats 200 the same
										// way, so the logout passes down through stacked screens.
										setResult(200);
										System.out
												.println("loginStatus LOGOUT if"
														+ loginStatus);

										System.out.println("Inside login loginStatus"+ loginStatus);
										SharedPreferences mySpref = getSharedPreferences("Login", 0);
										SharedPreferences.Editor loginEditor = mySpref.edit();
										loginEditor.putString("pwd", null);
										loginEditor.putString("usrname",null);
										loginEditor.putString("sch", null);
										loginEditor.putString("SchId", null);
										loginEditor.putBoolean("login", false);
										loginEditor.putString("fName", null);
										loginEditor.putString("lName", null);


										loginEditor.putString("mobilenum", null);
										loginEditor.putString("category", null);
										loginEditor.putString("ClassName", null);
										loginEditor.putString("WeekStartDay", null);
										loginEditor.putString("WeekEnd1", null);
										loginEditor.putString("WeekEnd2", null);
										loginEditor.putString("WeekEnd3", null);
										loginEditor.putString("TotalChild", null);
										loginEditor.putString("StudentRollno",	null);
										loginEditor.putString("feebillstatus",	null);
										loginEditor.putString("alertstatus",null);
										loginEditor.putString("MsgToSchstatus",	null);
										// Editor.clear() is applied before the puts at commit, and
										// putting a null string removes a key, so every key in
										// "Login" ends up removed.
										loginEditor.clear();
										loginEditor.commit();
										// Home keeps static copies of the credentials, which the
										// preference wipe alone would not reset.
										Home.pass1 = null;
										Home.usr1 = null;
										System.out.println("before finish"+ Home.usr1);
										// Putting null removes each of these status keys from the
										// "index" preferences on commit.
										SharedPreferences mySpref1 = getSharedPreferences("index", 0);
										SharedPreferences.Editor loginEditor1 = mySpref1.edit();
										loginEditor1.putString("ClientIdStattus", null);
										loginEditor1.putString("SchoolNameStattus",	null);
										loginEditor1.putString("PTypeStattus", null);
										loginEditor1.putString("SMSStattus", null);
										loginEditor1.putString("NewsStattus", null);
										loginEditor1.putString("TimeTableStattus",null);
										loginEditor1.putString("AssignmentStattus",	null);
										loginEditor1.putString("ProgresAlertStattus", null);
										loginEditor1.putString("FeeStattus", null);
										loginEditor1.putString("MessageFromParentStattus", null);
										loginEditor1.putString("PhotoGalleryStattus", null);
										loginEditor1.putString("BusAlertStattus",null);
										loginEditor1.putString("BusDetail",	null);
										loginEditor1.commit();
										finish();
									}
								})
						.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int id) {
										dialog.cancel();
									}
								});

				final AlertDialog alert = builder.create();
				alert.show();

			}
		});

	}

	public void onBackPressed() {
		// cancel(true) interrupts the background call and stops onPostExecute from running, so no
		// UI or database update happens after leaving.
		if (worker != null) worker.cancel(true);
		finish();
	}

	@Override
	protected void onDestroy() {
		active3 = false;
		// Cancels the running task so it does not touch views or the table after the activity is
		// destroyed.
		if (worker != null) worker.cancel(true);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Clearing the flag on stop lets the next onStart of any instance proceed normally.
		active3 = false;
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new activity starts before the one below it stops. If this screen launches another
		// copy of itself, the copy sees active3 still true, resets it, and finishes.
		if (active3) {
			active3 = false;
			finish();
		} else {
			active3 = true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Propagates a logout (result 200) from a child screen by closing this one too.
		if (resultCode == 200) {
			finish();
		}
	}

	ProgressDialog show;
	ProgressDialog show2;

	/**
	 * Calls the TransferCertificateDetail SOAP method off the UI thread, then in onPostExecute
	 * shows the rows and replaces the local table with them.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {

		String exceptiontext;
		int totalstudent;

		String name;

		/**
		 * Stays null on success; set to "BLANK" when any class reports "BLANK" and to "exception"
		 * when the call or parsing fails, and returned as the task result.
		 */
		String authenticated;
		/**
		 * Rows built by this task instance; each execute uses a fresh instance and so starts from
		 * an empty list.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/TransferCertificateDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "TransferCertificateDetail";
			// These static fields are assigned on every run before the request object is built
			// from them.
			URL = "http://mwebservice.example/webservice/webservice_school.asmx";

			// Create request
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The service receives the school id as ClientId and the period as Day, both read when
			// the background work starts, not when the task was created.
			request.addProperty("ClientId", SchId);
			request.addProperty("Day", Day);
			System.out.println("SchIddddddddddd="+SchId);
			System.out.println("DayDayDayDayDayDay------="+Day);

			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request in the form expected by an ASP.NET .asmx
			// service.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);

			// Invoke web service
			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.call(SOAP_ACTION, soapEnvelope);
				// A non-SoapObject response throws ClassCastException here, which the catch below
				// turns into the "exception" result.
				SoapObject response = (SoapObject) soapEnvelope.getResponse();
				// count is the activity's field; it holds the number of child records in the
				// response.
				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (!(response instanceof SoapObject)) {

					System.out.println("sahkajshk");
				} else {

					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}
				HashMap<String, String> map2 = new HashMap<String, String>();
				System.out.println("given string are");
				// Each child record becomes one row: "from" is "ClassName - Section" and "train"
				// is the TotalStudent count.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);

					map2.put(
							"from",
							(soapObject.getProperty("ClassName").toString() + " - " + (soapObject
									.getProperty("Section").toString())));

					String totalstudenttc = soapObject.getProperty("TotalStudent").toString();
					// A "BLANK" count adds no row and keeps the same map, so the next record's
					// "from" overwrites the leftover one.
					if (totalstudenttc.equals("BLANK")) {
						authenticated = "BLANK";
					}

					else {
						map2.put("train", totalstudenttc);
						// Counts are summed for the total row; counts "2" and "3" give a total of
						// 5. A non-numeric count throws NumberFormatException and the whole fetch
						// ends as "exception".
						totalstudent = totalstudent + Integer.parseInt(totalstudenttc);
						// ClassOrder is stored under "to", which neither the adapter nor the table
						// insert reads.
						map2.put("to", soapObject.getProperty("ClassOrder").toString());
						mylist.add(map2);
						map2 = new HashMap<String, String>();
					}

				}
				// The total row is always appended after the loop. If every record is "BLANK", the
				// list holds only "Total TC" with 0.
				map2.put("from", "Total TC");
				map2.put("train", String.valueOf(totalstudent));

				mylist.add(map2);
				map2 = new HashMap<String, String>();

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
			}

			// Returns null on success, "BLANK" if any record was blank, or "exception" on failure.
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			progressBar.setVisibility(View.GONE);
			// == works here because both sides are the same compile-time string literal, which
			// Java interns.
			if (authenticated == "exception") {

				System.out.println(exceptiontext);

				AlertDialog.Builder builder2 = new AlertDialog.Builder(
						ShowTransfer_certificate.this);
				builder2.setIcon(R.drawable.errorred);
				builder2.setTitle("Server Error");
				builder2.setMessage("Unable to connect to server, please contact the school.");
				// OK only dismisses the dialog, so the list keeps whatever cached rows were
				// already shown.
				builder2.setPositiveButton("Ok",

				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder2.show();
			}

			else {
				// Runs on success and on "BLANK" alike, showing the fetched rows with the total
				// row last.
				SimpleAdapter adapt = new SimpleAdapter(ShowTransfer_certificate.this,
						mylist, R.layout.transfercertificate_listrow, new String[] {
								"from", "train" }, new int[] { R.id.column1,
								R.id.column2 }) {
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View view = super.getView(position, convertView, parent);
						TextView column1 = (TextView) view
								.findViewById(R.id.column1);
						TextView column2 = (TextView) view
								.findViewById(R.id.column2);

						if (position == list.getCount() - 1) {
							column1.setTypeface(null, Typeface.BOLD);
							column2.setTypeface(null, Typeface.BOLD);
						}

						return view;
					}
				};

				list.setAdapter(adapt);

				// The table is emptied first, so it holds only the rows of the latest successful
				// fetch, including the total row.
				TC_database.delete_TCdetail();
				for (HashMap<String, String> hm: mylist) {
					String str1 = hm.get("from");
					String str2 = hm.get("train");
					// Each stored row records the Day it was fetched for, together with today's
					// date in d/M/yyyy form.
					String str3 = Day;

					// The date is recomputed for every row, but all rows written in one call get
					// the same day unless midnight passes during the loop.
					final Calendar cal2 = Calendar.getInstance();

					int date = cal2.get(Calendar.DATE);
					int month = cal2.get(Calendar.MONTH);
					int year = cal2.get(Calendar.YEAR);
					String CreateDateTime = String.valueOf(date) + "/"+ String.valueOf(month + 1) + "/" + String.valueOf(year);

					TC_database.insert_TCDetail(str1, str2, str3, CreateDateTime);

				}

			}

		}

	}

}

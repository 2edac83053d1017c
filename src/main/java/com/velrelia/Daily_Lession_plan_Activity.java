/*
 * Shows the logged-in member's daily lesson plan, chosen by month, week, subject, class and day
 * spinners, and copies what it fetches into a local LessionPlan_Db so it can also be shown
 * offline. When online, onCreate starts a chain of AsyncTasks in a fixed order: month, week,
 * subject, class, day, then lesson plan. Each task calls one SOAP method, fills a spinner and
 * parallel id arrays, caches the rows and starts the next task. When offline, the spinners are
 * filled from the database, and the list is built from cached rows after a short delay or when Get
 * is pressed. The tasks share the progress dialog, the static SOAP fields and the id arrays, so
 * each later step reads arrays that an earlier step wrote.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity whose state lives in fields shared by the UI listeners and the inner tasks. Name arrays
 * feed the spinners, and the id arrays at the same index supply the values sent to the server or
 * used as database keys.
 */
public class Daily_Lession_plan_Activity extends Activity {

	public static String StdCODE;
	/**
	 * Spinner positions act as indexes into the matching id arrays, for example
	 * month_id[spin_month position]. Every adapter must therefore be built from a name array that
	 * runs parallel to its id array.
	 */
	Spinner spin_month, spin_week, spin_subject, spin_class, spin_day;
	ListView list_details;
	WorkerTaskDaily_lesson worker_daily_Lesson;
	WorkerTaskDay worker_day;
	WorkerTaskWeek worker_week;
	WorkerTask_Class worker_class;
	WorkerTaskSubject worker_subject;
	WorkerTaskMonth worker_month;
	/**
	 * Reassigned by every task just before its SOAP call, so they only hold the values of the task
	 * that ran last.
	 */
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String SOAP_ACTION;
	private static String URL;
	/**
	 * Filled by the online tasks. Each name array and its id array have the same length and order,
	 * set by the server's response.
	 */
	String[] month_name, month_id, week_name;
	String[] class_name, class_Id, Int_class;
	String[] day_name, day_Id;
	String[] subject_name, subject_Id;
	/**
	 * Shared by all tasks: each one shows a new dialog in onPreExecute and dismisses it in
	 * onPostExecute. The chain runs one task at a time, so normally only one dialog is open.
	 */
	ProgressDialog pd;
	/**
	 * memberid is the stored StudentCode and keys every subject, class and lesson query. week is
	 * set only by the offline week spinner listener; the online lesson request reads the week
	 * spinner directly.
	 */
	String memberid = "", week = "";
	String TotalChild;
	ImageView Lout, exitBtn;
	TextView tv1, tv2, head;
	ConnectionDetector cd;
	SoapObject soapObject;
	/**
	 * Rows last read from the offline cache. Each row's getView looks up the row's Status here.
	 */
	ArrayList<HashMap<String, String>> mylist_new;
	LessionPlan_Db db_lession;
	Boolean loginStatus;
	String usr1, firstName, lastName, mobileNum, SchId, schoolname, name,
			email, category, ClassName, WeekStartDay, WeekEnd1,
			StudentRollno, Studentid, StudentCode;

	/**
	 * Wires the buttons, loads the login profile from Home.sp1, then picks the online task chain
	 * or the offline database path, depending on connectivity at startup.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.daily_lession_plan_activity);

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// TotalChild comes from preferences as text. With two or more children the caller
				// gets result code 100; otherwise the activity closes with no result set.
				if (Integer.parseInt(TotalChild) < 2) {
					finish();
				} else {

					setResult(100);
					finish();
				}
			}
		});
		db_lession = new LessionPlan_Db(getApplicationContext());

		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Daily_Lession_plan_Activity.this);
				builder.setMessage(R.string.logouttext);

				builder.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// Result 200 is set before finish so the caller sees that this
								// close was a logout.
								setResult(200);
								SharedPreferences sp1 = getSharedPreferences(
										"Login", Context.MODE_PRIVATE);
								SharedPreferences.Editor Ed = sp1.edit();
								// Clears every login key and sets the login flag to false, so a
								// later read of "login" sees a logged-out user.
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
								Ed.putString("TotalChild", null);
								Ed.commit();
								// Also clears the credentials held in Home's static fields, not
								// only the stored preferences.
								Home.usr1 = null;
								Home.pass1 = null;

								SharedPreferences sp3 = getSharedPreferences(
										"transalert", Context.MODE_PRIVATE);
								SharedPreferences.Editor Ed1 = sp3.edit();
								// Removes one transalert key per child, numbered from zero. For
								// example, TotalChild "3" clears SC0, SC1 and SC2.
								for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
									Ed1.putString("SC" + i, null);

								}
								Ed1.commit();

								finish();

							}

						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

							}

						});
				AlertDialog alert = builder.create();

				alert.show();

			}

		});
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		spin_month = (Spinner) findViewById(R.id.spin_month);
		spin_week = (Spinner) findViewById(R.id.spin_week);
		spin_subject = (Spinner) findViewById(R.id.spin_subject);
		spin_class = (Spinner) findViewById(R.id.spin_class);
		spin_day = (Spinner) findViewById(R.id.spin_day);
		list_details = (ListView) findViewById(R.id.list_lesson);
		cd = new ConnectionDetector(getApplicationContext());
		// Profile fields are read only when the login flag is true. Otherwise they stay null and
		// memberid stays an empty string.
		loginStatus = Home.sp1.getBoolean("login", false);
		

		if (loginStatus) {

			usr1 = Home.sp1.getString("usrname", null);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			Studentid = Home.sp1.getString("Studentid", null);
			StudentCode = Home.sp1.getString("StudentCode", null);
				// The student code is the member id sent to the server and used as the cache key.
				memberid=StudentCode;
		}
		// With no logged-in profile, this header text becomes the literal words null and null
		// joined by a space.
		String name = firstName + " " + lastName;
		tv1.setText(name);
		tv2.setText(schoolname);

		// Connectivity is checked once, here. The result decides whether the spinners are filled
		// from the network chain or from the local cache for the rest of this screen's setup.
		if (cd.isConnectingToInternet()) {

			// Loads month, then week, subject, class and day in turn before the lesson plan
			worker_month = new WorkerTaskMonth();
			worker_month.execute();
		} else {
			Toast toast = Toast
					.makeText(
							Daily_Lession_plan_Activity.this,
							"Please check your internet connection.",
							Toast.LENGTH_LONG);

			toast.show();
				
			
			// Offline path: the month names come from the cache, which WorkerTaskMonth fills on
			// the first successful online load.
			ArrayAdapter monthAdapter = new ArrayAdapter(this,
					R.layout.spinner_layout, db_lession.Select_Month_Name());
			monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin_month.setAdapter(monthAdapter); 
			// Each month selection rebuilds the week spinner from the weeks cached under that
			// month's id.
			spin_month.setOnItemSelectedListener(new OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// Turns the month position into an id through Select_Month_Id. This only works
					// if that array is in the same order as Select_Month_Name.
					ArrayAdapter adapter = new ArrayAdapter(
							Daily_Lession_plan_Activity.this,
							R.layout.spinner_layout, db_lession.Select_Week(db_lession
									.Select_Month_Id()[spin_month
									.getSelectedItemPosition()]));
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spin_week.setAdapter(adapter); // assigning the list to
														// adapter and adding it
														// to spinner
					spin_week.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// Stores the chosen week text, which the offline lesson query later
							// uses as a key.
							week = spin_week.getSelectedItem().toString();
							System.out.println("data--8888885-"+week);
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							// An empty week spinner ends the screen once the user accepts the
							// dialog.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									Daily_Lession_plan_Activity.this);
							builder.setMessage("Week not available");

							builder.setPositiveButton(
									"Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											Daily_Lession_plan_Activity.this
													.finish();

										}

									});
							builder.show();

						}
					});

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Daily_Lession_plan_Activity.this);
					builder.setMessage("Month not available");

					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									Daily_Lession_plan_Activity.this.finish();

								}

							});
					builder.show();

				}
			});
		
			// Subject and class lists are cached per member, so only the entries stored for this
			// memberid appear.
			ArrayAdapter adapter = new ArrayAdapter(this,
					R.layout.spinner_layout, db_lession.Select_subject(memberid));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin_subject.setAdapter(adapter); // assigning the list to
												// adapter and adding it to
												// spinner

			ArrayAdapter adapter1 = new ArrayAdapter(this,
					R.layout.spinner_layout, db_lession.Select_Class(memberid));
			adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin_class.setAdapter(adapter1); // assigning the list to
												// adapter and adding it to
												// spinner

			ArrayAdapter adapter2 = new ArrayAdapter(this,
					R.layout.spinner_layout, db_lession.Select_Day_name());
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin_day.setAdapter(adapter2); // assigning the list
												// to adapter and adding it to
												// spinner

			Handler handle = new Handler();
			// Builds the offline list one second later, after the spinners have had a chance to
			// select items and the week listener to set week. If week has not been set yet, the
			// query runs with an empty week.
			handle.postDelayed(new Runnable() {

				@Override
				public void run() {
					
System.out.println("data-----"+week);
					// A null selection means the cache has no rows for that spinner. In that case
					// a toast is shown instead of a query.
					if (spin_day.getSelectedItem() != null
							&& spin_month.getSelectedItem() != null
							&& spin_class.getSelectedItem() != null
							&& spin_subject.getSelectedItem() != null) {
						// Converts the class, month and day positions to ids through the cache's
						// id arrays, which must be in the same order as the matching name arrays.
						mylist_new = db_lession.Lession_Details(memberid,
								spin_day.getSelectedItem().toString(),
								spin_subject.getSelectedItem().toString(),db_lession.Select_Class_Id(memberid)[spin_class.getSelectedItemPosition()],
								db_lession.Select_Month_Id()[spin_month.getSelectedItemPosition()],  week,db_lession.Select_DayID()[spin_day.getSelectedItemPosition()]);
						ArrayList<? extends Map<String, ?>> listItems = mylist_new;
						String[] from = { "Period", "Details" };
						int[] to = { R.id.text_period, R.id.text_subject };
						// Maps Period and Details into each row's two text views.
						SimpleAdapter adapter3 = new SimpleAdapter(
								Daily_Lession_plan_Activity.this, listItems,
								R.layout.list_daily_lession, from, to) {
							@Override
							public View getView(final int position,
									View convertView, ViewGroup parent) {
								final View view = super.getView(position,
										convertView, parent);
								final TextView name = (TextView) view
										.findViewById(R.id.text_subject);

								System.out.println("data--2-"
										+ mylist_new.get(position).get("Status"));
								// A Status of "1" gives the details text the highlight colour.
								// Other statuses keep the layout's colour.
								if (mylist_new.get(position).get("Status")
										.equalsIgnoreCase("1")) {
									name.setTextColor(Color
											.parseColor("#00ff7f"));
								}
								return view;
							}
						};

						list_details.setAdapter(adapter3);
					} else {

						Toast.makeText(Daily_Lession_plan_Activity.this,
								"No offline data available", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}, 1000);
		}
		

		// The Get button checks connectivity again, so it can fetch online even if setup ran
		// offline, or read the cache if the connection has dropped.
		Button btn_get = (Button) findViewById(R.id.btn_get);
		btn_get.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (cd.isConnectingToInternet()) {
					// The online lesson task reads class_Id, month_id and day_Id, which only the
					// earlier online tasks fill.
					worker_daily_Lesson = new WorkerTaskDaily_lesson();
					worker_daily_Lesson.execute();
				} else if (spin_day.getSelectedItem() == null
						|| spin_month.getSelectedItem() == null
						|| spin_class.getSelectedItem() == null
						|| spin_subject.getSelectedItem() == null) {
					Toast.makeText(Daily_Lession_plan_Activity.this,
							"No offline data available", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Same cache lookup as the delayed offline load. It uses the current spinner
					// positions and the stored week text.
					mylist_new = db_lession.Lession_Details(memberid,
							spin_day.getSelectedItem().toString(),
							spin_subject.getSelectedItem().toString(),db_lession.Select_Class_Id(memberid)[spin_class.getSelectedItemPosition()],
							db_lession.Select_Month_Id()[spin_month.getSelectedItemPosition()],
							week,db_lession.Select_DayID()[spin_day.getSelectedItemPosition()]);
					ArrayList<? extends Map<String, ?>> listItems = mylist_new;
					String[] from = { "Period", "Details" };
					int[] to = { R.id.text_period, R.id.text_subject };
					SimpleAdapter adapter = new SimpleAdapter(
							Daily_Lession_plan_Activity.this, listItems,
							R.layout.list_daily_lession, from, to) {
						@Override
						public View getView(final int position,
								View convertView, ViewGroup parent) {
							final View view = super.getView(position,
									convertView, parent);
							final TextView name = (TextView) view
									.findViewById(R.id.text_subject);

							System.out.println("data--2-"
									+ mylist_new.get(position).get("Status"));
							if (mylist_new.get(position).get("Status")
									.equalsIgnoreCase("1")) {
								name.setTextColor(Color.parseColor("#00ff7f"));
							}
							return view;
						}
					};

					list_details.setAdapter(adapter);
				}
			}
		});
	}

	/**
	 * First step of the online chain: fetches the month list, which needs no parameters, and
	 * installs a month listener that restarts the rest of the chain.
	 */
	private class WorkerTaskMonth extends AsyncTask<String, Void, String> {
		/**
		 * authenticated starts as "true" and is replaced with the first month name, or with
		 * "exception" on any failure. onPostExecute branches on this value rather than on the
		 * result argument.
		 */
		String authenticated = "true", exceptiontext;
		int count = 0;

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		/**
		 * Runs on the UI thread before the request. The dialog can't be cancelled, so the user
		 * waits until onPostExecute dismisses it.
		 */
		protected void onPreExecute() {

			pd = ProgressDialog.show(Daily_Lession_plan_Activity.this, "",
					"Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			// Sets the shared static SOAP fields for this call. Other tasks overwrite them with
			// their own values.
			SOAP_ACTION = "http://tempuri.org/GetDailyLessionPlanMonth";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetDailyLessionPlanMonth";
			URL = "http://webservice.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 format the envelope the way ASP.NET web services
			// expect.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();

				// Each child property of the response is one month record, read by name below.
				count = response.getPropertyCount();

				System.out.println("inside try3=" + count);
				month_id = new String[count];
				month_name = new String[count];
				// month_id[i] and month_name[i] come from the same record, which keeps the two
				// arrays parallel.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					month_id[i] = soapObject.getProperty("MonthId").toString();
					month_name[i] = soapObject.getProperty("MonthName")
							.toString();
					// Only the first name matters here: a server reply whose first name is the
					// literal Blank means no months. With zero records the value stays "true" and
					// the arrays stay empty.
					authenticated = month_name[0];

				}

			} catch (Exception e) {
				// Any failure, including a missing property or a response that is not a
				// SoapObject, is reported through this marker.
				authenticated = "exception";

				exceptiontext = "Exeption in IndexPage " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");

			pd.dismiss();
			// Any exception or Blank reply shows a dialog whose OK closes the activity.
			if (authenticated.equals("exception")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Daily_Lession_plan_Activity.this);
				builder.setMessage("Unable to connect to server, please contact the school.");

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Daily_Lession_plan_Activity.this.finish();

							}

						});
				builder.show();

			} else if (authenticated.equals("Blank")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Daily_Lession_plan_Activity.this);
				builder.setMessage("Month not available");

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Daily_Lession_plan_Activity.this.finish();

							}

						});
				builder.show();

			} else {
				// Built from month_name, so spinner positions index month_id directly.
				ArrayAdapter adapter = new ArrayAdapter(Daily_Lession_plan_Activity.this,
						R.layout.spinner_layout, month_name);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin_month.setAdapter(adapter); // assigning the list to
												// adapter and adding it
												// to spinner

				if (db_lession.Select_Month_Name().length == 0) {
					// The cache is filled only when it holds no months yet. A later online load
					// with a different list does not change the stored months.
					for (int i = 0; i < month_name.length; i++) {
						db_lession.Insert_Month(month_id[i], month_name[i]);
					}

				}
				// Setting the adapter leads the spinner to report its first selection, which
				// starts the week task. Each later month change runs the whole chain again, down
				// to the lesson plan.
				spin_month.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						worker_week = new WorkerTaskWeek();
						worker_week.execute();

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

			}
		}
	}

	/**
	 * Second step: fetches the week names for the selected month, caches them under that month's
	 * id, then starts the subject task.
	 */
	private class WorkerTaskWeek extends AsyncTask<String, Void, String> {
		String authenticated = "true", exceptiontext;
		int count = 0;

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		protected void onPreExecute() {

			pd = ProgressDialog.show(Daily_Lession_plan_Activity.this, "",
					"Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/GetDailyLessionPlanWeek";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetDailyLessionPlanWeek";
			URL = "http://webservice.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Reads spin_month from the background thread. This only indexes the month_id array
			// written by WorkerTaskMonth.
			request.addProperty("MonthId",
					month_id[spin_month.getSelectedItemPosition()]);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();

				count = response.getPropertyCount();

				System.out.println("inside try3=" + count);
				week_name = new String[count];
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					week_name[i] = soapObject.getProperty("WeekName")
							.toString();
					// As with months, a first week name of Blank means the month has no weeks.
					authenticated = week_name[0];

				}

			} catch (Exception e) {
				authenticated = "exception";

				exceptiontext = "Exeption in IndexPage " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");

			pd.dismiss();
			// Same outcome rules as the month task. The Blank dialog here can't be dismissed
			// without pressing OK.
			if (authenticated.equals("exception")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Daily_Lession_plan_Activity.this);
				builder.setMessage("Unable to connect to server, please contact the school.");

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Daily_Lession_plan_Activity.this.finish();

							}

						});
				builder.show();

			} else if (authenticated.equals("Blank")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Daily_Lession_plan_Activity.this);
				builder.setMessage("Week not available");
				builder.setCancelable(false);

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Daily_Lession_plan_Activity.this.finish();

							}

						});
				builder.show();

			} else {
				ArrayAdapter adapter = new ArrayAdapter(Daily_Lession_plan_Activity.this,
						R.layout.spinner_layout, week_name);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin_week.setAdapter(adapter); // assigning the list to
												// adapter and adding it
												// to spinner

				if (db_lession.Select_Week(month_id[spin_month.getSelectedItemPosition()]).length == 0) {
					
					// Weeks are stored per month id, and only when that month has no cached weeks
					// yet.
					for (int i = 0; i < week_name.length; i++) {
						db_lession.Insert_Week(month_id[spin_month.getSelectedItemPosition()], week_name[i]);
					}
				}
				// Starts the next step only on success, so a failure or Blank reply stops the
				// chain at weeks.
				worker_subject = new WorkerTaskSubject();
				worker_subject.execute();
			}
		}
	}

	/**
	 * Third step: fetches the member's subjects, caches them per member, then starts the class
	 * task.
	 */
	private class WorkerTaskSubject extends AsyncTask<String, Void, String> {
		String authenticated = "true", exceptiontext;
		int count = 0;

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		protected void onPreExecute() {

			pd = ProgressDialog.show(Daily_Lession_plan_Activity.this, "",
					"Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/GetDailyLessionPlanSubject";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetDailyLessionPlanSubject";
			URL = "http://webservice.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Scopes the subject list to the logged-in member.
			request.addProperty("MemberId", memberid);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();

				count = response.getPropertyCount();

				System.out.println("inside try3=" + count);
				subject_Id = new String[count];
				subject_name = new String[count];
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					subject_Id[i] = soapObject.getProperty("SubId").toString();
					subject_name[i] = soapObject.getProperty("Subject")
							.toString();
					// A first subject name of Blank leads to the No subject dialog in
					// onPostExecute.
					authenticated = subject_name[0];

				}

			} catch (Exception e) {
				authenticated = "exception";

				exceptiontext = "Exeption in IndexPage " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");

			pd.dismiss();
			if (authenticated.equals("exception")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Daily_Lession_plan_Activity.this);
				builder.setMessage("Unable to connect to server, please contact the school.");

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Daily_Lession_plan_Activity.this.finish();

							}

						});
				builder.show();

			} else if (authenticated.equals("Blank")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Daily_Lession_plan_Activity.this);
				builder.setMessage("No subject available");
				builder.setCancelable(false);

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Daily_Lession_plan_Activity.this.finish();

							}

						});
				builder.show();

			} else {
				ArrayAdapter adapter = new ArrayAdapter(Daily_Lession_plan_Activity.this,
						R.layout.spinner_layout, subject_name);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin_subject.setAdapter(adapter); // assigning the list to
													// adapter and adding it
													// to spinner
				if (db_lession.Select_subject(memberid).length == 0) {

					// Subject ids and names are cached under memberid, only when this member has
					// none stored.
					for (int i = 0; i < subject_name.length; i++) {
						db_lession.Insert_Subject(memberid, subject_Id[i], subject_name[i]);
					}
				}

				// Class loading follows subjects, so the chain runs in a strict order.
				worker_class = new WorkerTask_Class();
				worker_class.execute();
			}
		}
	}

	/**
	 * Fourth step: fetches the member's classes with their ids and IntClass values, caches them,
	 * then starts the day task.
	 */
	private class WorkerTask_Class extends AsyncTask<String, Void, String> {
		String authenticated = "true", exceptiontext;
		int count = 0;

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		protected void onPreExecute() {

			pd = ProgressDialog.show(Daily_Lession_plan_Activity.this, "",
					"Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/GetDailyLessionPlanClass";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetDailyLessionPlanClass";
			URL = "http://webservice.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The class list is scoped to memberid, like the subject list.
			request.addProperty("MemberId", memberid);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();

				count = response.getPropertyCount();

				class_Id = new String[count];
				class_name = new String[count];
				// Int_class is only stored in the cache. This screen's requests use class_Id.
				Int_class = new String[count];
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					class_Id[i] = soapObject.getProperty("ClassId").toString();
					class_name[i] = soapObject.getProperty("ClassName")
							.toString();
					// All three class arrays are written at the same index, so one position
					// selects matching id, name and IntClass.
					Int_class[i] = soapObject.getProperty("IntClass")
							.toString();
					authenticated = class_name[0];

				}

			} catch (Exception e) {
				authenticated = "exception";

				exceptiontext = "Exeption in IndexPage " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");

			pd.dismiss();
			if (authenticated.equals("exception")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Daily_Lession_plan_Activity.this);
				builder.setMessage("Unable to connect to server, please contact the school.");

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Daily_Lession_plan_Activity.this.finish();

							}

						});
				builder.show();

			} else if (authenticated.equals("Blank")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Daily_Lession_plan_Activity.this);
				builder.setMessage("Class not available");
				

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Daily_Lession_plan_Activity.this.finish();

							}

						});
				builder.show();

			} else {
				ArrayAdapter adapter = new ArrayAdapter(Daily_Lession_plan_Activity.this,
						R.layout.spinner_layout, class_name);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin_class.setAdapter(adapter); // assigning the list to
												// adapter and adding it to
												// spinner
				if (db_lession.Select_Class(memberid).length == 0) {

					// Cached once per member. The offline path later reads these ids through
					// Select_Class_Id.
					for (int i = 0; i < class_name.length; i++) {
						db_lession.Insert_Class(memberid, class_Id[i], class_name[i], Int_class[i]);
					}
				}
						
				// Day loading starts only after classes are in place, because the lesson request
				// needs class_Id.
				worker_day = new WorkerTaskDay();
				worker_day.execute();
			}
		}
	}

	/**
	 * Fifth step: fetches the day names and ids, which need no parameters, caches them, then
	 * starts the lesson plan task.
	 */
	private class WorkerTaskDay extends AsyncTask<String, Void, String> {
		String authenticated = "true", exceptiontext;
		int count = 0;

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		protected void onPreExecute() {

			pd = ProgressDialog.show(Daily_Lession_plan_Activity.this, "",
					"Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/GetDailyLessionPlanDay";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetDailyLessionPlanDay";
			URL = "http://webservice.example/webservice/webservice_school.asmx";

			// The request carries no properties: the day list is the same for every member.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();

				count = response.getPropertyCount();

				day_Id = new String[count];
				day_name = new String[count];
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					day_Id[i] = soapObject.getProperty("DayId").toString();
					day_name[i] = soapObject.getProperty("DayName").toString();
					authenticated = day_name[0];

				}

			} catch (Exception e) {
				authenticated = "exception";

				exceptiontext = "Exeption in IndexPage " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");

			pd.dismiss();
			if (authenticated.equals("exception")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Daily_Lession_plan_Activity.this);
				builder.setMessage("Unable to connect to server, please contact the school.");

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Daily_Lession_plan_Activity.this.finish();

							}

						});
				builder.show();

			} else if (authenticated.equals("Blank")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Daily_Lession_plan_Activity.this);
				builder.setMessage("Day not available");

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Daily_Lession_plan_Activity.this.finish();

							}

						});
				builder.show();

			} else {
				ArrayAdapter adapter = new ArrayAdapter(Daily_Lession_plan_Activity.this,
						R.layout.spinner_layout, day_name);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin_day.setAdapter(adapter); // assigning the list to
												// adapter and adding it to
												// spinner

				if (db_lession.Select_Day_name().length == 0) {
					// Day ids and names are stored once, when the cache holds no day names.
					for (int i = 0; i < day_name.length; i++) {
						db_lession.Insert_Day(day_Id[i], day_name[i]);
					}
				}
				// Last step of the chain. By now every spinner has an adapter and every id array
				// has been filled for the current selections.
				worker_daily_Lesson = new WorkerTaskDaily_lesson();
				worker_daily_Lesson.execute();
			}
		}
	}

	/**
	 * Fetches the lesson periods for the current five selections, shows them, and replaces the
	 * cached rows for that selection with the fetched ones.
	 */
	private class WorkerTaskDaily_lesson extends AsyncTask<String, Void, String> {
		String authenticated = "true", exceptiontext;
		int count = 0;

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		/**
		 * Only index 0 is written below; it receives each record's ClassId.
		 */
		String[] BlankTest = new String[5];

		protected void onPreExecute() {

			pd = ProgressDialog.show(Daily_Lession_plan_Activity.this, "",
					"Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/GetDailyLessonPlan";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetDailyLessonPlan";
			URL = "http://webservice.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// Day, subject and week are sent as their spinner labels. Class, month and day are
			// sent as ids taken from the parallel arrays at the spinner positions.
			request.addProperty("MemberId", memberid);
			request.addProperty("DayName", spin_day.getSelectedItem());
			request.addProperty("SubjectName", spin_subject.getSelectedItem());
			request.addProperty("ClassId",
					class_Id[spin_class.getSelectedItemPosition()]);
			request.addProperty("MonthId",
					month_id[spin_month.getSelectedItemPosition()]);
			request.addProperty("WeekName", spin_week.getSelectedItem());
			request.addProperty("DayId", day_Id[spin_day.getSelectedItemPosition()]);
			

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();

				// Each child of the response is one period, turned into one row map for the list.
				count = response.getPropertyCount();

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					System.out.println("data--88-"+soapObject.getProperty("ClassId").toString());

					map.put("ClassId", soapObject.getProperty("ClassId")
							.toString());
					BlankTest[0] = soapObject.getProperty("ClassId")
							.toString();
					// A Details value of Blank is shown and cached as "-", so empty periods still
					// show a row.
					if (soapObject.getProperty("Details").toString()
							.equalsIgnoreCase("Blank")) {
						map.put("Details", "-");
					} else {
						map.put("Details", soapObject.getProperty("Details")
								.toString());
					}

					map.put("Subject", soapObject.getProperty("Subject")
							.toString());
					map.put("Period", soapObject.getProperty("Period")
							.toString());
					map.put("PeriodId", soapObject.getProperty("PeriodId")
							.toString());
					map.put("Status", soapObject.getProperty("Status")
							.toString());
					// The filled map is added and a new one is created right away, so each row
					// keeps its own map and the next record does not overwrite it.
					mylist.add(map);
					map = new HashMap<String, String>();
				}

			} catch (Exception e) {
				authenticated = "exception";

				exceptiontext = "Exeption in IndexPage " + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");

			pd.dismiss();
			// Unlike the earlier tasks there is no Blank branch. A reply with no records shows an
			// empty list and clears the cached rows for the selection.
			if (authenticated.equals("exception")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Daily_Lession_plan_Activity.this);
				builder.setMessage("Unable to connect to server, please contact the school.");

				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Daily_Lession_plan_Activity.this.finish();

							}

						});
				builder.show();

			} else {

				// Each row shows Period and Details. Status and PeriodId stay in the map for
				// colouring and for the click handler.
				ArrayList<? extends Map<String, ?>> listItems = mylist;
				String[] from = { "Period", "Details" };
				int[] to = { R.id.text_period, R.id.text_subject };
				SimpleAdapter adapter = new SimpleAdapter(
						Daily_Lession_plan_Activity.this, listItems,
						R.layout.list_daily_lession, from, to) {
					@Override
					public View getView(final int position, View convertView,
							ViewGroup parent) {
						final View view = super.getView(position, convertView,
								parent);
						final TextView name = (TextView) view
								.findViewById(R.id.text_subject);

						System.out.println("data--2-"
								+ mylist.get(position).get("Status"));
						// A Status of "1" gives the details text the highlight colour. Only such
						// rows react to the click below.
						if (mylist.get(position).get("Status")
								.equalsIgnoreCase("1")) {
							name.setTextColor(Color.parseColor("#00ff7f"));
						}

						// A new listener is set each time a row view is bound, so a reused view
						// always acts on the row it now shows.
						name.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Finds the row from the clicked view at click time, rather than
								// from the position captured when the row was bound.
								if (mylist.get(list_details.getPositionForView(v)).get("Status")
										.equalsIgnoreCase("1")) {

									String yearval = spin_month
											.getSelectedItem().toString();

									// The year is the second space-separated word of the month
									// label. For example, a label of two words yields the second
									// word, and a one-word label makes Year[1] throw.
									String[] Year = yearval.split(" ");
									// Builds the print page address from the current selections.
									// SubId receives the selected subject label, not a subject id,
									// and SP repeats the month id.
									String date = "http://203.0.113.10:901/programfiles/DLP/PrintDLP.aspx?"
											+ "CommMem_Id="
											+ memberid
											+ "&MID="
											+ month_id[spin_month.getSelectedItemPosition()]
											+ "&Week="
											+ spin_week
													.getSelectedItem()
											+ "&SubId="
											+ spin_subject.getSelectedItem()
											+ "&ClassId="
											+ class_Id[spin_class.getSelectedItemPosition()]
											+ "&Day="
											+ day_Id[spin_day.getSelectedItemPosition()]
											+ "&PId="
											+ mylist.get(list_details.getPositionForView(v)).get(
													"PeriodId") + "&Year="
											+ Year[1] + "&SP="
											+ month_id[spin_month.getSelectedItemPosition()];

									// Hands the address to whatever app handles ACTION_VIEW for
									// it, usually a browser.
									Intent browserIntent = new Intent(
											Intent.ACTION_VIEW, Uri.parse(date));
									startActivity(browserIntent);
								}
							}
						});

						return view;
					}
				};

				list_details.setAdapter(adapter);

				// Removes the cached rows for this subject, class, day, month and week before
				// inserting, so repeated fetches do not pile up duplicate rows.
				db_lession.DeleteRecord(spin_subject.getSelectedItem()
						.toString(), class_Id[spin_class.getSelectedItemPosition()], day_Id[spin_day.getSelectedItemPosition()], month_id[spin_month.getSelectedItemPosition()],
						spin_week.getSelectedItem().toString());

				// Stores each fetched row with the same selection keys, together with its Details,
				// Period, PeriodId and Status, for the offline list to read later.
				for (int i = 0; i < mylist.size(); i++) {
					db_lession.Insert_Details(memberid,spin_day.getSelectedItem().toString(),
					spin_subject.getSelectedItem().toString(),class_Id[spin_class.getSelectedItemPosition()],
					month_id[spin_month.getSelectedItemPosition()], spin_week.getSelectedItem().toString(),day_Id[spin_day.getSelectedItemPosition()],
					mylist.get(i).get("Details"),mylist.get(i).get("Period"),
					mylist.get(i).get("PeriodId"), mylist.get(i).get("Status"));
					
				}

			}
		}
	}
}

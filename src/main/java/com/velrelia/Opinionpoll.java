/*
 * Shows one opinion poll for the logged-in member, draws its Yes/No/Can't Say tallies as a pie
 * chart, and lets the member submit an answer. onCreate reads the session values from Home.sp1.
 * When a connection is available it starts WorkerTask, which calls the QuestionOpinionPollDotNet
 * SOAP method off the main thread and then fills in the question, options and chart. Pressing
 * Submit starts WorkerTaskInsert, which sends the chosen option through
 * MemberAnswerOpinionPollDotNet and, on success, reruns WorkerTask to refresh the chart and the
 * locked state. Both tasks share the static SOAP settings, the pd dialog field and the session
 * fields of the activity.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Opinionpoll extends Activity {
	ProgressDialog pd;
	SoapObject soapObject;
	/**
	 * Each task's doInBackground overwrites these just before building its request, so they hold
	 * whatever the task that ran last set.
	 */
	private static String NAMESPACE, METHOD_NAME, SOAP_ACTION, URL;
	WorkerTask workerTask;
	WorkerTaskInsert workerTaskInsert;
	TextView QuestionName, head;
	String firstName, lastName, mobileNum, SchId, schoolname, name, email,
			category, ClassName, WeekStartDay, WeekEnd1, TotalChild,
			StudentRollno, StudentCode;
	TextView tv1, tv2;
	PieChart pieChart;
	ImageButton Submit;
	ConnectionDetector cd;
	Boolean loginStatus;
	RadioGroup radioGroup;
	RadioButton radioselect, r1, r2, r3;
	/**
	 * The Submit handler fills these right before WorkerTaskInsert starts, and only that task's
	 * request reads them.
	 */
	String SelectedOption, SelectedQuestionId;
	/**
	 * The group listener updates this to the last checked button, and its text becomes the answer
	 * sent to the server.
	 */
	RadioButton lastCheckedRB = null;
	ImageView exitBtn, Lout;
	String Studentid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.opinionpoll);
		r1 = (RadioButton) findViewById(R.id.r1);
		r2 = (RadioButton) findViewById(R.id.r2);
		r3 = (RadioButton) findViewById(R.id.r3);
		QuestionName = (TextView) findViewById(R.id.ques);
		Submit = (ImageButton) findViewById(R.id.OpinionSubmit);
		radioGroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
		pieChart = (PieChart) findViewById(R.id.piechart);
		pieChart.setUsePercentValues(true);
		exitBtn = (ImageView) this.findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// TotalChild comes from the session. With at least two children the activity
				// finishes with result code 100; with fewer it finishes without setting a result.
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

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		cd = new ConnectionDetector(getApplicationContext());
		// Session values are read only when the login flag is set. Otherwise every string field
		// here stays null, and the welcome text below falls back to blanks for the names.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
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
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is=" + StudentRollno);
			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is=" + Studentid);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode-----="
					+ StudentCode);
		}

		Lout = (ImageView) this.findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder altDialog = new AlertDialog.Builder(
						Opinionpoll.this);
				altDialog.setMessage(R.string.logouttext);
				altDialog.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								// Hands result code 200 to the launching activity. The session
								// keys in the Login preferences are then overwritten with null and
								// the login flag is cleared before finishing.
								setResult(200);
								SharedPreferences mypref = getSharedPreferences(
										"Login", 0);
								SharedPreferences.Editor mypref_edit = mypref
										.edit();
								mypref_edit.putString("pwd", null);
								mypref_edit.putString("usrname", null);
								mypref_edit.putString("sch", null);
								mypref_edit.putString("SchId", null);
								mypref_edit.putBoolean("login", false);
								mypref_edit.putString("fName", null);
								mypref_edit.putString("lName", null);
								mypref_edit.putString("mobilenum", null);
								mypref_edit.putString("category", null);
								mypref_edit.putString("ClassName", null);
								mypref_edit.putString("WeekStartDay", null);
								mypref_edit.putString("WeekEnd1", null);
								mypref_edit.putString("WeekEnd2", null);
								mypref_edit.putString("WeekEnd3", null);
								mypref_edit.putString("TotalChild", null);
								mypref_edit.putString("StudentRollno", null);
								mypref_edit.putString("feebillstatus", null);
								mypref_edit.putString("alertstatus", null);
								mypref_edit.putString("MsgToSchstatus", null);
								mypref_edit.putString("StudentCode", null);
								// commit writes synchronously, so the cleared values are stored
								// before finish runs.
								mypref_edit.commit();
								Home.usr1 = null;
								Home.pass1 = null;

								finish();

							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = altDialog.create();
				alert.show();
			}
		});

		// Each name part is upper-cased when present and replaced by an empty string when null.
		// With a first name set and a null last name, the header reads WELCOME, the first name,
		// and a trailing space.
		String firstChar = (firstName != null ? firstName.toUpperCase() : "") + " "
				+ (lastName != null ? lastName.toUpperCase() : "");
		String text = "WELCOME " + firstChar;
		tv1.setText(text);
		tv2.setText(schoolname);
		// Without a connection no task starts, so the question and chart stay empty and no message
		// is shown.
		if (cd.isConnectingToInternet()) {
			workerTask = new WorkerTask();
			workerTask.execute();
		}
	}

	/**
	 * Loads the current poll. doInBackground returns null on success and the string exception on
	 * any failure, and onPostExecute branches on that value.
	 */
	public class WorkerTask extends AsyncTask<String, Void, String> {
		int count = 0;

		String OT, OFo, OSi, OSe, OFir, OFi, OPV, Blank, QId, QN,
				Memberstat, TotalUser, MemberAnswer, Disable;
		String authenticated, exceptiontext, text1 = "", text = " ";
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		int propCount = 0;

		@Override
		protected void onPreExecute() {
			// The dialog is indeterminate and not cancelable. It is kept in the shared pd field so
			// that the onPostExecute of either task can dismiss it.
			pd = ProgressDialog.show(Opinionpoll.this, "", "Loading...", true,
					false);

		}

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/QuestionOpinionPollDotNet";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "QuestionOpinionPollDotNet";
			URL = "http://mwebservice.example/webservice/webservice_school.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// SchId and StudentCode come from the session read in onCreate and are sent as
			// ClientId and MemberId.
			request.addProperty("ClientId", SchId);
			request.addProperty("MemberId", StudentCode);
			System.out.println("ClientId=" + SchId);
			System.out.println("MemberId=" + StudentCode);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			// Makes ksoap2 encode the request in the form ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// The response is cast to SoapObject, so a response of any other type ends in the
				// catch block below with the error result.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (!(response instanceof SoapObject)) {
					System.out.println("sahkajshk");
				} else {
					System.out.println("xxxxxxxxxxxxSHOW BUS DETAILS");
				}

				System.out.println("Before For");

				// Each child object overwrites the same fields, so with several entries only the
				// last one's values reach onPostExecute. With no children the fields stay null.
				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) response.getProperty(i);
					System.out.println("After soapObject");

					propCount = soapObject.getPropertyCount();
					// Blank, QN and OFo all hold the Question text. onPostExecute uses Blank to
					// detect the server's BLANK marker and QN as the displayed question.
					Blank = soapObject.getProperty("Question").toString();
					QId = soapObject.getProperty("OPId").toString();
					QN = soapObject.getProperty("Question").toString();
					Memberstat = soapObject.getProperty("OPMemberStatus")
							.toString();

					OSe = soapObject.getProperty("Status").toString();
					TotalUser = soapObject.getProperty("Total").toString();

					OFo = soapObject.getProperty("Question").toString();
					// OFi, OSi and OPV hold the Yes, No and CantSay tallies as text, and
					// onPostExecute parses them to floats for the chart slices.
					OFi = soapObject.getProperty("Yes").toString();
					OSi = soapObject.getProperty("No").toString();
					OPV = soapObject.getProperty("CantSay").toString();
					MemberAnswer = soapObject.getProperty("MemberAnswer")
							.toString();

				}

			} catch (Exception E) {

				// authenticated stays null unless this line runs, so onPostExecute sees either
				// null or exception.
				authenticated = "exception";
				exceptiontext = "Exeption in bus Detail  " + E.toString();

			}

			return authenticated;
		}

		protected void onPostExecute(String authenticated) {
			pd.dismiss();

			// The comparison is by reference. It matches because doInBackground assigns the same
			// string literal, and identical literals share one interned instance.
			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder alt = new AlertDialog.Builder(
						Opinionpoll.this);
				alt.setIcon(R.drawable.errorred);
				alt.setTitle("Server Error");
				alt.setMessage("Unable to connect to server, please contact the school.");
				alt.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});

				alt.show();
				// no poll data was loaded, so there is nothing to display
				return;
			}
			// The server signals that no poll is open by sending BLANK as the question. Pressing
			// Ok on this dialog then closes the activity.
			if (Blank.equalsIgnoreCase("BLANK")) {
				AlertDialog.Builder alt = new AlertDialog.Builder(
						Opinionpoll.this);
				alt.setMessage("Currently there is no opinion poll.");
				alt.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});

				alt.show();
			} else {
				QuestionName.setText(QN);
				r1.setText("Yes");
				r2.setText("No");
				r3.setText("Can't Say");
				// Only a Done status changes the form: the stored answer is checked again, all
				// options are disabled and Submit is removed. Any other status leaves the options
				// open.
				if (!(Memberstat.equalsIgnoreCase("Done"))) {

				} else {

					if (MemberAnswer.equals("Yes")) {
						r1.setChecked(true);
					} else if (MemberAnswer.equals("No")) {
						r2.setChecked(true);
					} else {
						r3.setChecked(true);
					}
					r1.setEnabled(false);
					r2.setEnabled(false);
					r3.setEnabled(false);
					Submit.setVisibility(View.GONE);

				}

				ArrayList<Entry> entries = new ArrayList<Entry>();

				Float entry1 = Float.valueOf(OFi);
				Float entry2 = Float.valueOf(OSi);
				Float entry3 = Float.valueOf(OPV);
				// Tallies of zero or less get no slice, but each kept entry keeps its fixed x
				// index so it still pairs with its label. For Yes 4, No 0 and CantSay 6 the chart
				// gets (4,0) and (6,2), and with percent values on it shows 40% and 60%.
				if (entry1 > 0.0f) {
					entries.add(new Entry(entry1, 0));
				}
				if (entry2 > 0.0f) {
					entries.add(new Entry(entry2, 1));
				}
				if (entry3 > 0.0f) {
					entries.add(new Entry(entry3, 2));
				}

				PieDataSet dataset = new PieDataSet(entries, "");

				ArrayList<String> labels = new ArrayList<String>();

				labels.add("Yes");
				labels.add("No");
				labels.add("Can't Say");
				// The label list always holds all three names, at indexes 0 to 2, matching the x
				// indexes above.
				PieData data = new PieData(labels, dataset);
				data.setValueFormatter(new PercentFormatter());
				pieChart.setData(data);
				pieChart.setDescription("");
				pieChart.setDrawHoleEnabled(true);
				pieChart.setTransparentCircleRadius(25f);
				pieChart.setHoleRadius(25f);
				pieChart.setCenterTextColor(Color.BLUE);
				dataset.setColors(ColorTemplate.COLORFUL_COLORS);
				data.setValueTextSize(13f);
				pieChart.animateXY(0, 0);

				// The listener is attached only after the stored answer was checked above, so that
				// programmatic check leaves lastCheckedRB unset.
				radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						RadioButton rb = (RadioButton) group
								.findViewById(checkedId);
						lastCheckedRB = rb;
					}
				});

				Submit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int selectedId = radioGroup.getCheckedRadioButtonId();
						// With nothing checked the id is -1 and no view is found. radioselect is
						// then null, and the else branch shows a toast instead of sending
						// anything.
						radioselect = (RadioButton) findViewById(selectedId);
						if (radioselect != null) {
							// The option text, Yes, No or Can't Say, is sent unchanged as the
							// Result parameter.
							SelectedOption = lastCheckedRB.getText().toString();
							SelectedQuestionId = QId;
							workerTaskInsert = new WorkerTaskInsert();
							workerTaskInsert.execute();
						}

						else {
							// Memberstat is read at click time and holds the value from the latest
							// WorkerTask run.
							if (Memberstat.equalsIgnoreCase("Done")) {
								Toast.makeText(getApplication(),
										"Already Polled.", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(getApplication(),
										"Please Select your answer first.",
										Toast.LENGTH_SHORT).show();
							}

						}

					}
				});

			}

		};

	}

	/**
	 * Posts the member's answer. Like WorkerTask, it returns null on success and exception on
	 * failure.
	 */
	public class WorkerTaskInsert extends AsyncTask<String, Void, String> {
		int count = 0;
		String OpinionResponse, exceptiontext, Blank;
		String authenticated;

		/**
		 * Shows no dialog of its own.
		 */
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/MemberAnswerOpinionPollDotNet";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "MemberAnswerOpinionPollDotNet";
			URL = "http://mwebservice.example/webservice/webservice_school.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("OpinionPollId", SelectedQuestionId);
			request.addProperty("MemberId", StudentCode);
			request.addProperty("Result", SelectedOption);
			System.out.println("ClientId=" + SchId);
			System.out.println("MemberId=" + StudentCode);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// The reply is a single primitive value, and its text is shown as a toast after
				// success.
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				OpinionResponse = response.toString();

			} catch (Exception E) {
				authenticated = "exception";
				exceptiontext = "Exeption in bus Detail  " + E.toString();

			}

			return authenticated;
		}

		protected void onPostExecute(String authenticated) {
			// pd still refers to the dialog from the last WorkerTask run, because this task
			// creates none.
			pd.dismiss();

			if (authenticated == "exception") {
				System.out.println(exceptiontext);
				AlertDialog.Builder alt = new AlertDialog.Builder(
						Opinionpoll.this);
				alt.setIcon(R.drawable.errorred);
				alt.setTitle("Server Error");
				alt.setMessage("Unable to connect to server, please contact the school.");
				alt.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});

				alt.show();
			} else {
				// Rerunning WorkerTask reloads the poll. A server status of Done then disables the
				// options, hides Submit and redraws the chart with the new tallies.
				new WorkerTask().execute();
				Toast.makeText(Opinionpoll.this, OpinionResponse,
						Toast.LENGTH_LONG).show();
			}
		}

	}

}

/*
 * Shows one student's profile: name, class, roll number, address and parents' names. A cached row
 * is shown first and refreshed from a SOAP web service when online. onCreate works out the student
 * code StudentC from the login category and child count, and fills the fields when exactly one
 * cached row exists. It then starts WorkerTask, which reads the first record of the response. On
 * success, onPostExecute shows that record, stamps today's date and replaces the cached row for
 * StudentC.
 */
package com.velrelia;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

// The profile of the student (StudentC), cached in MyStudentProfileDataBase (studentProfileDetails).
public class StudentProfile extends Activity {

	private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
	/**
	 * Code used by every cache call and by the request. It stays null for a parent with two or
	 * more children opened without extras.
	 */
	String StudentC;
	static MyStudentProfileDataBase studentprofileDB;
	TextView tv1, tv2, head, textname, textclass, textrollno, textaddress, textfathername, textmothername;
	ProgressBar progressBar;
	ConnectionDetector cd;
	Boolean loginStatus;
	String firstName, lastName, SchId, schoolname, category, TotalChild, StudentCode, Studentid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.student_profile);

		textname = (TextView) findViewById(R.id.textname);
		textclass = (TextView) findViewById(R.id.textclass);
		textrollno = (TextView) findViewById(R.id.textrollno);
		textaddress = (TextView) findViewById(R.id.textaddress);
		textfathername = (TextView) findViewById(R.id.textfathername);
		textmothername = (TextView) findViewById(R.id.textmothername);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		progressBar = (ProgressBar) findViewById(R.id.myProgress);
		cd = new ConnectionDetector(getApplicationContext());
		// Built before StudentC is known, which is fine because every call on it takes the code as
		// an argument.
		studentprofileDB = new MyStudentProfileDataBase(getApplicationContext());

		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			category = Home.sp1.getString("category", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			StudentCode = Home.sp1.getString("StudentCode", null);
			Studentid = Home.sp1.getString("Studentid", null);
		}
		// Students use their own code. Anyone else gets Studentid with fewer than two children;
		// otherwise, or when TotalChild is null, they get the STDCode extra.
		if ("Student".equals(category)) {
			StudentC = StudentCode;
		} else {
			if (TotalChild != null && Integer.parseInt(TotalChild) < 2) {
				StudentC = Studentid;
			} else {
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					StudentC = extras.getString("STDCode");
				}
			}
		}
		tv1.setText(firstName + " " + lastName);
		tv2.setText(schoolname);

		// Only exactly one cached row is shown; zero or several rows count as no cache in the
		// offline branch below.
		int row = studentprofileDB.countStudentProfile(StudentC);
		if (row == 1) {
			HashMap<String, String> map = studentprofileDB.selectStudentProfile(StudentC).get(0);
			head.setText("Last Update " + map.get("lastupdate"));
			textname.setText(map.get("fullName"));
			textclass.setText(map.get("class"));
			textrollno.setText(map.get("rollNo"));
			textaddress.setText(map.get("address"));
			textfathername.setText(map.get("fatherName"));
			textmothername.setText(map.get("motherName"));
		}

		// Offline with a shown profile only warns, and offline without one shows the offline
		// alert; online always fetches.
		if (cd.isConnectingToInternet() == false) {
			if (row == 1) {
				Toast.makeText(StudentProfile.this, "Please check your internet connection.",
						Toast.LENGTH_LONG).show();
			} else {
				ScreenAlerts.offlineAlert(StudentProfile.this, true);
			}
		} else {
			progressBar.setVisibility(View.VISIBLE);
			new WorkerTask().execute();
		}

		HeaderButtons.set(this, TotalChild);
	}

	private class WorkerTask extends AsyncTask<String, Void, String> {

		/**
		 * Filled by doInBackground and read by onPostExecute on the UI thread after the task ends.
		 */
		String authenticated, BlankTest, fullName, studentClass, rollNo, address, fatherName, motherName;

		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/StudentProfileDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "StudentProfileDetail";
			URL = "http://webservice.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("StudentCode", StudentC);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				// Only the first record of the response is read.
				SoapObject soapObject = (SoapObject) result.getProperty(0);
				// FullName doubles as the blank test: a value of "Blank" means no details.
				BlankTest = soapObject.getProperty("FullName").toString();
				fullName = soapObject.getProperty("FullName").toString();
				studentClass = soapObject.getProperty("Class").toString();
				rollNo = soapObject.getProperty("RollNo").toString();
				address = soapObject.getProperty("Address").toString();
				fatherName = soapObject.getProperty("FatherName").toString();
				motherName = soapObject.getProperty("MotherName").toString();
			} catch (Exception e) {
				authenticated = "exception";
				System.out.println("Exeption in Student Profile " + e.toString());
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			if ("Blank".equals(BlankTest)) {
				ScreenAlerts.showMessage(StudentProfile.this, "No Details available.", false);
			} else if (authenticated == "exception") {
				ScreenAlerts.serverError(StudentProfile.this);
			} else {
				Calendar c = Calendar.getInstance();
				// Same unpadded day/month/year text as the other screens; month index 0 is written
				// as 1.
				String getCurrentTime = c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
				head.setText("Last Update " + getCurrentTime);
				textname.setText(fullName);
				textclass.setText(studentClass);
				textrollno.setText(rollNo);
				textaddress.setText(address);
				textfathername.setText(fatherName);
				textmothername.setText(motherName);
				// Deleting before inserting keeps one row per student, which the row == 1 check in
				// onCreate needs.
				studentprofileDB.deleteStudentProfile(StudentC);
				studentprofileDB.insertStudentProfile(fullName, studentClass, rollNo, address,
						fatherName, motherName, StudentC, getCurrentTime);
			}
		}
	}
}

/*
 * Lists the SMS messages of one member, each with its text and date. The local cache is shown
 * first and refreshed from a SOAP web service when online. onCreate picks the member code into the
 * static StCODE, shows the cached rows and starts WorkerTask. Its onPostExecute replaces the list
 * and rewrites the cache for that code. Every row map uses "train" for the text and "from" for the
 * date, both in the adapter and in the cache insert.
 */
package com.velrelia;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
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

// The SMS inbox of the logged-in member (StCODE), cached in MyDataBaseManager.
public class ShowSMS extends Activity {

	private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
	/**
	 * Static, and chosen in onCreate before the cache helper is built and WorkerTask runs.
	 */
	public static String StCODE;
	static MyDataBaseManager smsdatabase;
	TextView tv1, tv2, head;
	ListView list;
	ProgressBar progressBar;
	ConnectionDetector cd;
	Boolean loginStatus;
	String firstName, lastName, SchId, schoolname, category, TotalChild,
			StudentCode, Studentid, time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.show_sms);

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		list = (ListView) findViewById(R.id.mylist);
		progressBar = (ProgressBar) findViewById(R.id.myProgress);
		cd = new ConnectionDetector(getApplicationContext());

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
		// Same choice of member code as ShowAssignment and AttendanceNotEnteredByTeacher; with no
		// child handed, a parent of two or more gets the login's own code, as a parent of one does.
		if (category.equals("Parent")) {
			// TotalChild is parsed as a decimal integer: "1" takes this branch, and "3" takes the
			// next.
			if (Integer.parseInt(TotalChild) < 2) {
				StCODE = Studentid;
			} else {
				Bundle extras = getIntent().getExtras();
				StCODE = Studentid;
				if (extras != null && extras.getString("STDCode") != null) {
					StCODE = extras.getString("STDCode");
				}
			}
		} else {
			// Every category other than Parent uses the login's StudentCode.
			StCODE = StudentCode;
		}
		tv1.setText(firstName + " " + lastName);
		tv2.setText(schoolname);

		Calendar c = Calendar.getInstance();
		time = c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);

		// StCODE is set, so the helper reads and deletes this member's rows only.
		smsdatabase = new MyDataBaseManager(getApplicationContext());
		ArrayList<HashMap<String, String>> cached = smsdatabase.selectSMS();

		// Offline shows the cache with a warning, or the offline alert when the cache is empty.
		// Online shows the cache at once and then fetches.
		if (!cd.isConnectingToInternet()) {
			if (cached.size() > 0) {
				head.setText("Last Update " + smsdatabase.SelectTIME());
				showList(cached);
				Toast.makeText(ShowSMS.this, "Please check your internet connection.",
						Toast.LENGTH_LONG).show();
			} else {
				ScreenAlerts.offlineAlert(ShowSMS.this, true);
			}
		} else {
			if (cached.size() > 0) {
				head.setText("Last Update " + smsdatabase.SelectTIME());
				showList(cached);
			}
			progressBar.setVisibility(View.VISIBLE);
			new WorkerTask().execute();
		}

		HeaderButtons.set(this, TotalChild);
	}

	/**
	 * Key "train" fills column1 and key "from" fills column2 of each show_sms_row.
	 */
	void showList(ArrayList<HashMap<String, String>> rows) {
		SimpleAdapter adapter = new SimpleAdapter(ShowSMS.this, rows,
				R.layout.show_sms_row, new String[] { "train", "from" },
				new int[] { R.id.column1, R.id.column2 });
		list.setAdapter(adapter);
	}

	private class WorkerTask extends AsyncTask<String, Void, String> {

		String authenticated, BlankTest;
		/**
		 * One map per SMS: "train" holds the Message text and "from" its SmsDate.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/SMSDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SMSDetail";
			URL = "http://webservice.example/webservice/webservice.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			// Only ClientId and MemberCode are sent.
			request.addProperty("MemberCode", StCODE);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				int count = result.getPropertyCount();
				for (int i = 0; i < count; i++) {
					SoapObject soapObject = (SoapObject) result.getProperty(i);
					// Only the first record's Message is kept, for the blank test in
					// onPostExecute.
					if (i == 0) {
						BlankTest = soapObject.getProperty("Message").toString();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("train", soapObject.getProperty("Message").toString());
					map.put("from", soapObject.getProperty("SmsDate").toString());
					mylist.add(map);
				}
			} catch (Exception e) {
				authenticated = "exception";
				System.out.println("Exeption in Show SMS " + e.toString());
			}
			// null on success and "exception" on any failure; onPostExecute reads the field
			// itself.
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			// A first Message of "Blank" shows the no-SMS alert instead of a list. On failure the
			// cached list stays on screen.
			if ("Blank".equals(BlankTest)) {
				ScreenAlerts.showMessage(ShowSMS.this, "No SMS available.", false);
			} else if (authenticated == "exception") {
				ScreenAlerts.serverError(ShowSMS.this);
			} else {
				head.setText("Last Update " + time);
				showList(mylist);
				// The StCODE rows are deleted and rewritten with today's date, the same text just
				// put in head.
				smsdatabase.deleteSMS();
				for (HashMap<String, String> map : mylist) {
					smsdatabase.insertSMS(map.get("train"), map.get("from"), StCODE, time);
				}
			}
		}
	}
}

/*
 * Shows school calendar events one month at a time, with previous and next buttons that roll over
 * at the ends of the year. Each change runs loadMonth, which first shows the cached rows whose
 * code matches "month/year". When online, it then starts a WorkerTask for that month. The task's
 * result is applied only if currentmonth still equals the code it started with, and a successful
 * fetch replaces the cached rows with the new month's events.
 */
package com.velrelia;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

// The school calendar, one month at a time (previous/next), cached in CalanderDataBaseManager
// with the month ("month/year") as each row's code.
public class ShowCalender extends Activity {

	/**
	 * Static, and assigned by each WorkerTask in doInBackground before use.
	 */
	private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
	/**
	 * The code of the month on screen, for example "3/" followed by the year for March, which each
	 * task compares against.
	 */
	public static String currentmonth;
	static CalanderDataBaseManager calendardatabase;
	TextView tv1, tv2, head, monthText;
	Button prev, next;
	ListView list;
	ProgressBar progressBar;
	ConnectionDetector cd;
	Boolean loginStatus;
	String firstName, lastName, SchId, schoolname, TotalChild, time;
	/**
	 * month runs from 1 to 12 rather than Calendar's zero-based value, and year changes only when
	 * month rolls over.
	 */
	int month, year;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.show_calender);

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		monthText = (TextView) findViewById(R.id.textmonth);
		list = (ListView) findViewById(R.id.mylist);
		progressBar = (ProgressBar) findViewById(R.id.myProgress);
		cd = new ConnectionDetector(getApplicationContext());

		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
		}
		tv1.setText(firstName + " " + lastName);
		tv2.setText(schoolname);

		Calendar c = Calendar.getInstance();
		// Today's date as day/month/year with no padding, stored with fetched rows and shown as
		// the last update.
		time = c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		year = c.get(Calendar.YEAR);
		// Runs before the buttons are wired, so the current month is shown first.
		loadMonth();

		prev = (Button) findViewById(R.id.prev);
		prev.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				month--;
				// Example: month 1 minus one becomes month 12 of the previous year.
				if (month < 1) {
					month = 12;
					year--;
				}
				loadMonth();
			}
		});
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				month++;
				// Example: month 12 plus one becomes month 1 of the next year.
				if (month > 12) {
					month = 1;
					year++;
				}
				loadMonth();
			}
		});

		HeaderButtons.set(this, TotalChild);
	}

	// Shows the cached events of the chosen month, then (online) asks the server for them.
	void loadMonth() {
		currentmonth = month + "/" + year;
		// getMonths is zero-based, hence month - 1, and the names follow the device's default
		// locale.
		monthText.setText(new DateFormatSymbols().getMonths()[month - 1] + " " + year);
		calendardatabase = new CalanderDataBaseManager(getApplicationContext());

		// selectSMS() gives every cached row; Selectmsg() gives their codes in the same order.
		ArrayList<HashMap<String, String>> all = calendardatabase.selectSMS();
		String[] codes = calendardatabase.Selectmsg();
		ArrayList<HashMap<String, String>> cached = new ArrayList<HashMap<String, String>>();
		// Stops at the shorter of the two arrays, so a length mismatch cannot index past either
		// one.
		for (int i = 0; i < all.size() && i < codes.length; i++) {
			if (currentmonth.equals(codes[i])) {
				cached.add(all.get(i));
			}
		}
		// An empty list still replaces the previous month's rows on screen.
		showList(cached);
		if (cached.size() > 0) {
			// The stored fetch time is shown only when this month has cached rows.
			head.setText("Last Update " + calendardatabase.SelectTIME());
		}

		if (!cd.isConnectingToInternet()) {
			// With cached rows, only a toast is shown. With none, an alert appears whose Ok leaves
			// the screen open, since close is false.
			if (cached.size() > 0) {
				Toast.makeText(ShowCalender.this, "Please check your internet connection.",
						Toast.LENGTH_LONG).show();
			} else {
				ScreenAlerts.offlineAlert(ShowCalender.this, false);
			}
		} else {
			progressBar.setVisibility(View.VISIBLE);
			// Month, year and code are passed by value, so later button presses do not change this
			// task's query.
			new WorkerTask(month, year, currentmonth, calendardatabase).execute();
		}
	}

	void showList(ArrayList<HashMap<String, String>> rows) {
		SimpleAdapter adapter = new SimpleAdapter(ShowCalender.this, rows,
				R.layout.show_calender_row, new String[] { "train", "from", "to" },
				new int[] { R.id.column1, R.id.column2, R.id.column3 });
		list.setAdapter(adapter);
	}

	private class WorkerTask extends AsyncTask<String, Void, String> {

		/**
		 * authenticated stays null on success and becomes "exception" on any failure. BlankTest
		 * holds the first row's Event.
		 */
		String authenticated, BlankTest, code;
		int taskMonth, taskYear;
		CalanderDataBaseManager db;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		WorkerTask(int taskMonth, int taskYear, String code, CalanderDataBaseManager db) {
			this.taskMonth = taskMonth;
			this.taskYear = taskYear;
			this.code = code;
			this.db = db;
		}

		protected String doInBackground(String... params) {
			// These statics are rewritten by every task, always with the same values.
			SOAP_ACTION = "http://tempuri.org/CalendarEvents";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "CalendarEvents";
			URL = "http://webservice.example/webservice/webservice.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			// Month and year are sent as decimal strings, for example "3" for March.
			request.addProperty("Month", String.valueOf(taskMonth));
			request.addProperty("Year", String.valueOf(taskYear));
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
					// Only the first row's Event decides the "Blank" case.
					if (i == 0) {
						BlankTest = soapObject.getProperty("Event").toString();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("train", soapObject.getProperty("Event").toString());
					map.put("from", soapObject.getProperty("EventDate").toString());
					map.put("to", soapObject.getProperty("EventTime").toString());
					mylist.add(map);
				}
			} catch (Exception e) {
				authenticated = "exception";
				System.out.println("Exeption in Calendar " + e.toString());
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			if (!code.equals(currentmonth)) {
				// the user has moved to another month meanwhile
				return;
			}
			// Hidden only by the current month's task, since a stale one returned above without
			// touching the progress bar.
			progressBar.setVisibility(View.GONE);
			// A "Blank" first event clears the list and shows a plain message, leaving the cache
			// as it was.
			if ("Blank".equals(BlankTest)) {
				list.setAdapter(null);
				ScreenAlerts.showMessage(ShowCalender.this, "No Events available.", false);
			} else if (authenticated == "exception") {
				ScreenAlerts.serverError(ShowCalender.this);
			} else {
				head.setText("Last Update " + time);
				showList(mylist);
				// Only a successful fetch reaches here, so failures leave earlier cached rows for
				// offline use. Each new row is tagged with the month code and fetch time that
				// loadMonth filters and shows.
				db.deleteSMS();
				for (HashMap<String, String> map : mylist) {
					db.insertSMS(map.get("train"), map.get("from"), map.get("to"), code, time);
				}
			}
		}
	}
}

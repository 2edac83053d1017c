/*
 * Shows one member's communication message subjects for one project type. The cached rows are
 * shown first, and when online they are refreshed from a SOAP web service. onCreate reads the
 * login details and member code, shows the cache and starts WorkerTask. WorkerTask fetches in the
 * background, then in onPostExecute replaces the list and rewrites the cached rows. MsgId and
 * AttachStatus are set by showList together with the adapter, so row n always pairs with entry n
 * of both arrays.
 */
package com.velrelia;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

// The communication messages of a member (StudentCode) and project type (PROJType), cached in
// CommunicationDataBaseManager; a tap opens the message in ShowCommunictionURL.
public class ShowComuicationMessageBox extends Activity {

	/**
	 * Assigned on every run of WorkerTask.doInBackground and shared by all instances, since they
	 * are static.
	 */
	private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
	/**
	 * Public and static, so other classes can read the member and project type chosen in onCreate.
	 */
	public static String StudentCode, PROJType;
	static CommunicationDataBaseManager dataBaseMan;
	TextView tv1, tv2, head;
	ListView list;
	ProgressBar progressBar;
	ConnectionDetector cd;
	Boolean loginStatus;
	String firstName, lastName, SchId, schoolname, TotalChild, time;
	/**
	 * Parallel to the list rows: entry n holds the message id and attachment status of row n.
	 */
	String[] MsgId, AttachStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.show_comuication_message_box);

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		list = (ListView) findViewById(R.id.mylist);
		progressBar = (ProgressBar) findViewById(R.id.myProgress);
		cd = new ConnectionDetector(getApplicationContext());

		// Home.sp1 must already be set; when the login flag is false the name, school and code
		// fields stay null.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			StudentCode = Home.sp1.getString("StudentCode", null);
		}
		Bundle extras = getIntent().getExtras();
		// A member code handed in the intent under "STDCode" overrides the one from the login.
		if (extras != null && extras.getString("STDCode") != null) {
			StudentCode = extras.getString("STDCode");
		}
		PROJType = getSharedPreferences("index", MODE_PRIVATE).getString("PTypeStattus", null);
		tv1.setText(firstName + " " + lastName);
		tv2.setText(schoolname);

		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1, so month index 2 is written as 3; no field
		// is zero-padded.
		time = c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);

		// StudentCode and PROJType are set, so the helper reads and deletes this member's rows only.
		dataBaseMan = new CommunicationDataBaseManager(getApplicationContext());
		ArrayList<String> cached = dataBaseMan.selectCOMM();

		// Offline, the cache is shown with a warning, or the offline alert is shown when there is
		// none. Online, the cache is shown at once and replaced when WorkerTask ends.
		if (!cd.isConnectingToInternet()) {
			if (cached.size() > 0) {
				head.setText("Last Update " + dataBaseMan.Selecttime());
				showList(cached, dataBaseMan.SelectID(), dataBaseMan.SelectAttStatus());
				Toast.makeText(ShowComuicationMessageBox.this, "Please check your internet connection.",
						Toast.LENGTH_LONG).show();
			} else {
				ScreenAlerts.offlineAlert(ShowComuicationMessageBox.this, true);
			}
		} else {
			if (cached.size() > 0) {
				head.setText("Last Update " + dataBaseMan.Selecttime());
				showList(cached, dataBaseMan.SelectID(), dataBaseMan.SelectAttStatus());
			}
			progressBar.setVisibility(View.VISIBLE);
			new WorkerTask().execute();
		}

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(ShowComuicationMessageBox.this, ShowCommunictionURL.class);
				// position indexes MsgId and AttachStatus, which showList replaced along with the
				// adapter, so the tapped row's own id and status are sent.
				i.putExtra("StrMsg", MsgId[position]);
				i.putExtra("AttachType", AttachStatus[position]);
				i.putExtra("PROJType", PROJType);
				startActivityForResult(i, 100);
			}
		});

		HeaderButtons.set(this, TotalChild);
	}

	void showList(ArrayList<String> subjects, String[] ids, String[] status) {
		MsgId = ids;
		AttachStatus = status;
		list.setAdapter(new ArrayAdapter<String>(ShowComuicationMessageBox.this,
				android.R.layout.simple_list_item_1, subjects));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes 200 and 100 are passed back up and this screen closes too; any other code
		// keeps it open. The request code is not checked.
		if (resultCode == 200) {
			setResult(200);
			finish();
		} else if (resultCode == 100) {
			setResult(100);
			finish();
		}
	}

	private class WorkerTask extends AsyncTask<String, Void, String> {

		String authenticated, BlankTest;
		String[] id, status, subject, url;
		/**
		 * Subjects in server order, matched index for index by id, status, subject and url.
		 */
		ArrayList<String> mylist = new ArrayList<String>();

		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/CommunicationMessageList";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "CommunicationMessageList";
			URL = "http://webservice.example/webservice/webservice.asmx";

			// ClientId comes from the login; MemberCode and ProjectType come from the statics set
			// in onCreate.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("MemberCode", StudentCode);
			request.addProperty("ProjectType", PROJType);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// Each child property of the response is one message record. A failed cast or a
				// missing field jumps to the catch, which marks the run as failed.
				SoapObject result = (SoapObject) envelope.getResponse();
				int count = result.getPropertyCount();
				id = new String[count];
				status = new String[count];
				subject = new String[count];
				url = new String[count];
				for (int i = 0; i < count; i++) {
					SoapObject soapObject = (SoapObject) result.getProperty(i);
					id[i] = soapObject.getProperty("MessageId").toString();
					status[i] = soapObject.getProperty("AttachStatus").toString();
					subject[i] = soapObject.getProperty("Subject").toString();
					url[i] = soapObject.getProperty("Url").toString();
					mylist.add(subject[i]);
				}
				// A first MessageId of "Blank" marks an empty answer for onPostExecute.
				if (count > 0) {
					BlankTest = id[0];
				}
			} catch (Exception e) {
				authenticated = "exception";
				System.out.println("Exeption in Communication " + e.toString());
			}
			// null on success and "exception" on any failure; onPostExecute reads the field
			// itself.
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			// The blank check runs first; on blank or failure the list and cache shown earlier are
			// left as they were.
			if ("Blank".equals(BlankTest)) {
				ScreenAlerts.showMessage(ShowComuicationMessageBox.this, "No Messages available.", false);
			} else if (authenticated == "exception") {
				ScreenAlerts.serverError(ShowComuicationMessageBox.this);
			} else {
				head.setText("Last Update " + time);
				showList(mylist, id, status);
				// This member's old rows are deleted before the new ones are written with today's
				// date, so the cache mirrors the last successful fetch.
				dataBaseMan.deleteCOMM();
				for (int i = 0; i < id.length; i++) {
					dataBaseMan.insertCOMM(id[i], status[i], subject[i], url[i], StudentCode, PROJType, time);
				}
			}
		}
	}
}

/*
 * Shows a full-screen list of school classes or class sections fetched from a SOAP web service,
 * and lets the user pick entries from it. onCreate reads the signed-in user's details from
 * Home.sp1 and shows a welcome line. When a connection is available, it starts
 * WorkerTaskClassSection with datatype "C". The two radio buttons set datatype to "C" or "S" and
 * start a new task, which sends that value, fills the parallel class_id and class_name arrays in
 * the background and binds class_name to the list on the UI thread. Tapping an item toggles it in
 * selected_class, and the compose button opens ClassWiseCompose.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ClassWiseSMS extends Activity {
	ConnectionDetector cd;
	SoapObject result, soapObject;
	ProgressDialog pd;
	Button compose_btn;
	TextView tv1, tv2, head;
	RadioButton classwise_rbtn, section_rbtn;
	ImageView exitBtn;
	// Variables defined for shared preferences.
	Boolean loginStatus;
	/**
	 * Filled from Home.sp1 only when the login flag is set; otherwise every one of these stays
	 * null.
	 */
	String firstName, lastName, mobileNum, schoolname, SchId, name, email,
			category, StudentRollno, WeekStartDay, Studentid, StudentCode,
			TotalChild, WeekEnd1, ClassName;
	WorkerTaskClassSection classSection;
	/**
	 * Selection code sent to the service as ShowData: "C" for class-wise, "S" for section-wise. It
	 * is read by the background task, so it must be set before execute().
	 */
	String datatype;
	/**
	 * Class names the user has tapped, kept in tap order; a second tap on the same name removes it
	 * again.
	 */
	ArrayList<String> selected_class = new ArrayList<String>();
	ListView class_sectionList;
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	private static String NAMESPACE;
	private static String URL;
	/**
	 * Parallel arrays from the last successful fetch: index i of class_id and class_name come from
	 * the same response entry.
	 */
	String[] class_name, class_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");

		setContentView(R.layout.classwise_sms);
		// ------------exitBtn--------------------------------------------

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// TotalChild comes from preferences as text and is parsed on every tap. With fewer
				// than two children the screen just closes; otherwise it closes with result code
				// 100 for the calling activity.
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
		class_sectionList = (ListView) findViewById(R.id.class_sectionList);
		classwise_rbtn = (RadioButton) findViewById(R.id.classwise);
		section_rbtn = (RadioButton) findViewById(R.id.classsectionwise);
		compose_btn = (Button) findViewById(R.id.compose_btn);
		cd = new ConnectionDetector(getApplicationContext());		
		// Check user is signed In.

		loginStatus = Home.sp1.getBoolean("login", false);
		// Fields keep their previous (null) values when the login flag is false, so later lines
		// must cope with nulls.
		if (loginStatus) {

			// Get user details before it.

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
			// TotalChild is needed by the exit button, which parses it as an integer.
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno",
			null);
			System.out.println("Roll no is=" + StudentRollno);
			Studentid = Home.sp1.getString("Studentid",
			null);
			System.out.println("Studentid  is=" + Studentid);
			StudentCode = Home.sp1.getString("StudentCode",
					null);
			System.out.println("sssssssssssssssssscccccccode-----="
					+ StudentCode);

		}

		// Null name parts become empty strings, so with firstName null and lastName "doe" the text
		// is "WELCOME  DOE".
		String welcome = ("WELCOME " + (firstName != null ? firstName.toUpperCase() : "") + " " + (lastName != null ? lastName.toUpperCase() : ""));
		tv1.setText(welcome);
		tv2.setText(schoolname);

		// Without a connection no task starts, no radio button is checked and the list stays empty
		// until a button is tapped.
		if (cd.isConnectingToInternet()) {
			classwise_rbtn.setChecked(true);
			datatype = "C";
			classSection = new WorkerTaskClassSection();
			classSection.execute();
		}

		classwise_rbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The radio buttons are not treated as a group here, so each handler clears the
				// other button by hand before starting a fresh fetch.
				section_rbtn.setChecked(false);
				datatype = "C";
				classSection = new WorkerTaskClassSection();
				classSection.execute();

			}
		});

		section_rbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				classwise_rbtn.setChecked(false);
				datatype = "S";
				classSection = new WorkerTaskClassSection();
				classSection.execute();

			}
		});

		compose_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(ClassWiseSMS.this, ClassWiseCompose.class);
				// Request code 100 matches the result code the exit button sets for its own
				// caller.
				startActivityForResult(in, 100);
			}
		});

		class_sectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentt, View viewClicked,
					int position, long id) {
				
				// The adapter holds the class_name strings, so the item is the displayed class
				// name.
				String var = (String) parentt.getAdapter().getItem(position);
				if (selected_class.size() == 0) {
					selected_class.add(var);
					System.out.println("size" + selected_class.size());

				} else {
					// selectedValidation returns a count above zero when var was already selected
					// and has been removed; only a zero count adds it, so a tap either selects or
					// deselects.
					int check = selectedValidation(var);
					if (check == 0) {
						selected_class.add(var);
						System.out.println("size : " + selected_class.size());
					}
					// The toast appears only when the list was not empty before this tap,
					// including on a deselect.
					Toast.makeText(ClassWiseSMS.this, var,
							Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	// Removes the given class from the selection and returns how often it was found.
	public int selectedValidation(String var) {

		int flag = 0;

		// A match is removed in place, so the list shrinks while the loop runs and the size check
		// is re-read on each pass.
		for (int i = 0; i < selected_class.size(); i++) {
			String val = selected_class.get(i).toString();
			if (val.equals(var)) {
				flag++;
				selected_class.remove(i);
			}
		}

		return flag;
	}

	private class WorkerTaskClassSection extends AsyncTask<String, Void, String> {
		ProgressDialog pd;
		String exceptiontext;

		/**
		 * Status returned to onPostExecute: stays "true" unless any step of the call throws.
		 */
		String authenticated = "true";
		int count = 0;

		@Override
		protected void onPreExecute() {
			// Stored in the activity's pd, not the task's own field, so onPostExecute dismisses it
			// through the same reference. The dialog cannot be cancelled by the user.
			ClassWiseSMS.this.pd = ProgressDialog.show(ClassWiseSMS.this, "", "Loading...", true,
					false);
		}

		@Override
		protected String doInBackground(String... params) {

			// The static endpoint values are assigned on every run before the request is built.
			SOAP_ACTION = "http://tempuri.org/DetailsClassDoha";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "DetailsClassDoha";
			URL = "http://mwebservice.school-portal.example/webservice/webservice_misdoha.asmx";
			/* SOAP Construction */

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("ShowData", datatype);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Sets up the envelope for a .NET-style SOAP 1.1 service, so the call parameters are
			// encoded as that server expects.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");

				SoapObject value = (SoapObject) envelope.getResponse();

				// The response is expected to hold one child object per class, each with ClassId
				// and ClassName properties; the arrays are sized from that child count.
				count = value.getPropertyCount();

				System.out.println("inside try3=" + count);
				class_id = new String[count];
				class_name = new String[count];

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) value.getProperty(i);

					class_id[i] = soapObject.getProperty("ClassId").toString();
					class_name[i] = soapObject.getProperty("ClassName")
							.toString();
				}

			} catch (Exception e) {
				// Any failure, whether network, cast or a missing property, ends up here. The
				// arrays may then be left partly filled.
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();
			}
			return authenticated;

		}

		@Override
		protected void onPostExecute(String r) {
			System.out.println("progress bar");
			// Runs on the UI thread, so the loading dialog is dismissed before any error dialog or
			// list update.
			ClassWiseSMS.this.pd.dismiss();
			if (authenticated.equals("exception")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ClassWiseSMS.this);
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Closing the error dialog also closes this screen.
						finish();
					}
				});
				builder.show();
			}

			else {
				// A first name of "BLANK", in any letter case, marks an empty result: the list is
				// cleared instead of showing that entry.
				if (class_name[0].toUpperCase().equals("BLANK")) {
					class_sectionList.setAdapter(null);
				} else {

					ArrayAdapter<String> letterAdapter = new ArrayAdapter<String>(
							ClassWiseSMS.this, R.layout.listview_item,
							class_name);

					class_sectionList.setAdapter(letterAdapter);
				}
			}
		}
	}
}

/*
 * Guides a signed-in user through a chain of choices (session, class, term, exam type, header,
 * category and subcategory), loads each from a SOAP web service, and passes the final choices on
 * to AssessmentEntry. onCreate reads the login values from Home.sp1 and, when online, starts
 * WorkerTaskSession. Each task's onPostExecute fills one spinner, and that spinner's selection
 * listener stores the choice and starts the task for the next level, so data moves down the chain
 * one request at a time. All tasks share the static SOAP fields, the progress dialog pd and the
 * scratch soapObject. Result codes 100 and 200 from the next screen are passed back up to the
 * caller.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Assessment extends Activity {

	/**
	 * Every doInBackground rewrites these static fields before it builds its request, so they
	 * always hold the values of the task that started last.
	 */
	private static String SOAP_ACTION;
	private static String METHOD_NAME;

	private static String NAMESPACE;
	private static String URL;
	/**
	 * Read from Home.sp1 in onCreate; the user fields below are filled only when it is true.
	 */
	Boolean loginStatus;
	ImageView exitBtn, Lout;
	TextView tv1, tv2, head;
	/**
	 * usr1 split on '@'; element 0 is sent as UserId in the class request.
	 */
	String[] userName;    
	/**
	 * Current choices, set by the spinner listeners; they are sent as properties of later requests
	 * and as extras to AssessmentEntry.
	 */
	String selected_class, selected_classname, selected_classid, current_examid, selected_header,selected_subject,selected_category,selected_subcategory;

	Spinner class_spnr, term_spnr, examtype_spnr, header_spnr, category_spnr, subcategory_spnr;
	/**
	 * One dialog shared by every task: each onPreExecute replaces it and each onPostExecute
	 * dismisses whichever dialog pd holds at that moment.
	 */
	ProgressDialog pd;
	/**
	 * Copied from Home.sp1 in onCreate; TotalChild is parsed as an int by the exit and logout
	 * handlers, so it must hold a decimal integer.
	 */
	String usr1, firstName, lastName, mobileNum, SchId, schoolname, name, email, category,
	ClassName, WeekStartDay, WeekEnd1, TotalChild,StudentRollno,Studentid,StudentCode,core_assessment;
	ConnectionDetector cd;
	/**
	 * result holds the session response body; soapObject is overwritten with each row while the
	 * task loops parse a response.
	 */
	SoapObject result, soapObject;
	WorkerTaskSession session;
	WorkerTaskClass taskClass;
	String current_session;
	/**
	 * Parallel arrays indexed by class spinner position: class_id is sent as Classid, class_name
	 * is shown and checked for BLANK, and class_ is sent as ClassName.
	 */
	String[] class_id, class_name, class_;
	String[] exam_id, exam_name;

	
	
	/**
	 * First link of the chain: asks the service for the current session with no parameters, stores
	 * the session in current_session, and only on success starts the class request.
	 */
	private class WorkerTaskSession extends AsyncTask<String, Void, String> {
		/**
		 * Stays "true" unless doInBackground catches an exception; onPostExecute checks this
		 * field, not its own argument.
		 */
		String authenticated = "true";
		String exceptiontext;
		int count = 0;

		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the user cannot dismiss it while the request is
			// running.
			pd = ProgressDialog.show(Assessment.this, "", "Loading...", true,
					false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/SessionForProgressReport";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SessionForProgressReport";
			URL = "http://webservice.example/webservice/webservice.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Sets the envelope to the .NET style of SOAP encoding used by the service.
			envelope.dotNet = true;
			// Set output SOAP object
			envelope.setOutputSoapObject(request);
			// Create HTTP call object
			System.out.println("Before try");
			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// bodyIn is the whole response body, and its first property is taken as the
				// session value.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE------------");
				current_session = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);

			} catch (Exception e) {
				// Any failure lands here: network, cast, or a missing property.
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();

			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			pd.dismiss();

			// On failure, the OK button does nothing, so the activity stays open with empty
			// spinners; later tasks close the activity instead.
			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);

				AlertDialog.Builder alert = new AlertDialog.Builder(
						Assessment.this);
				alert.setIcon(R.drawable.errorred);
				alert.setTitle("Server Error");
				alert.setMessage("Unable to connect to server, please contact the school.");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				alert.show();

			} else {
				// The class list is requested only after the session is known, so current_session
				// is already set when a class choice triggers the term request that sends it.
				taskClass = new WorkerTaskClass();
				taskClass.execute();
			}
		}
	}

	
	
	
	/**
	 * Loads the classes for StudentCode and userName[0] and fills class_id, class_name and class_
	 * from each row's ClassId, ClassName and Class properties.
	 */
	private class WorkerTaskClass extends AsyncTask<String, Void, String> {
		String authenticated = "true";
		String exceptiontext;
		int count = 0;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(Assessment.this, "", "Loading...", true,
					false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ProgressReportClassDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ProgressReportClassDetail";
			URL = "http://webservice.example/webservice/webservice.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("FacultyCommmem_id", StudentCode);
			request.addProperty("UserId", userName[0]);
			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			// Set output SOAP object
			envelope.setOutputSoapObject(request);
			// Create HTTP call object
			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// getResponse returns the first child of the body, and each of its properties is
				// one class row.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("inside try3=" + count);

				// Each array is sized to the row count, so spinner position i always matches index
				// i in all three arrays.
				class_id = new String[count];
				class_name = new String[count];
				class_ = new String[count];
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					class_id[i] = soapObject.getProperty("ClassId").toString();
					class_name[i] = soapObject.getProperty("ClassName")
							.toString();
					class_[i] = soapObject.getProperty("Class").toString();

				}

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage "
						+ e.toString();

			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");
			pd.dismiss();
			// On failure, pressing OK closes the activity.
			if (authenticated.equals("exception")) {

				AlertDialog.Builder alert = new AlertDialog.Builder(
						Assessment.this);
				alert.setMessage("Unable to connect to server, please contact the school.");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				alert.show();

			} else

			{
				// The service reports no data as a first row whose name is BLANK in any case; for
				// example, "Blank" becomes "BLANK" and matches. Every spinner is then cleared and
				// alertmessage closes the activity on OK.
				if (class_name[0].toUpperCase().equals("BLANK")) {
					alertmessage("No class available");
					class_spnr.setAdapter(null);
					term_spnr.setAdapter(null);
					examtype_spnr.setAdapter(null);
					header_spnr.setAdapter(null);
					category_spnr.setAdapter(null);
					subcategory_spnr.setAdapter(null);
				} else {
					// Setting an adapter makes the spinner select position 0 and call its
					// onItemSelected, which starts WorkerTaskTerm, so the chain moves on without
					// user input.
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							Assessment.this, R.layout.spinner_layout, class_name);
					class_spnr.setAdapter(adapter);

				}
			}

		}

	}
	/**
	 * Shows msg in a dialog whose OK button finishes the activity, so every "not available" case
	 * leaves this screen.
	 */
	private void alertmessage(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);

		alertDialogBuilder.setMessage(msg);
		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		alertDialogBuilder.show();
	}

	
	WorkerTaskTerm taskTerm;
	/**
	 * Result arrays for the levels below class, each replaced as a whole by its task; examtype_id
	 * runs parallel to examtype_name.
	 */
	String[] term_name, examtype_name, header_name, category_name, subcategory_name, subject_name, examtype_id;
	String selected_examtype, selected_term,selected_examid,selected_examname;

	/**
	 * Loads the terms for current_session and selected_class (the class_ value) into term_name.
	 */
	private class WorkerTaskTerm extends AsyncTask<String, Void, String> {
		String authenticated = "true";
		String exceptiontext;
		int count = 0;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(Assessment.this, "", "Loading...", true,
					false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ProgressReportTermDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ProgressReportTermDetail";
			URL = "http://webservice.example/webservice/webservice.asmx";
			// Unlike the class request, this one depends on the session fetched first and on the
			// class the user chose.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("SessionId", current_session);
			request.addProperty("ClassName", selected_class);
			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			// Set output SOAP object
			envelope.setOutputSoapObject(request);
			// Create HTTP call object
			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("inside try3=" + count);

				// Replaced on every fetch, so a position from the term spinner always indexes the
				// newest list.
				term_name = new String[count];
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					term_name[i] = soapObject.getProperty("Term").toString();

				}

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage "
						+ e.toString();

			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");
			pd.dismiss();
			if (authenticated.equals("exception")) {

				AlertDialog.Builder alert = new AlertDialog.Builder(
						Assessment.this);
				alert.setMessage("Unable to connect to server, please contact the school.");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				alert.show();

			} else

			{

				// On a BLANK result, the term spinner and all spinners below it are cleared; the
				// class spinner keeps its list.
				if (term_name[0].toUpperCase().equals("BLANK")) {
					alertmessage("Term not available");
					term_spnr.setAdapter(null);
					examtype_spnr.setAdapter(null);
					header_spnr.setAdapter(null);
					category_spnr.setAdapter(null);
					subcategory_spnr.setAdapter(null);
				}

				else {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							Assessment.this, R.layout.spinner_layout, term_name);
					term_spnr.setAdapter(adapter);

				}
			}

		}

	}

	
	WorkerTaskExamType taskExamType;

	/**
	 * Loads the exam types for the session, class and term; each row gives a display name and an
	 * id.
	 */
	private class WorkerTaskExamType extends AsyncTask<String, Void, String> {
		String authenticated = "true";
		String exceptiontext;
		int count = 0;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(Assessment.this, "", "Loading...", true,
					false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ProgressReportExamTypeDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ProgressReportExamTypeDetail";
			URL = "http://webservice.example/webservice/webservice.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("SessionId", current_session);
			request.addProperty("ClassName", selected_class);
			request.addProperty("Term", selected_term);
			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			// Set output SOAP object
			envelope.setOutputSoapObject(request);
			// Create HTTP call object
			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("inside try3=" + count);

				// Two parallel arrays: position i in the spinner gives examtype_name[i] for
				// display and examtype_id[i] for later requests.
				examtype_id = new String[count];
				examtype_name = new String[count];
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					examtype_name[i] = soapObject.getProperty("ExamType")
							.toString();
					examtype_id[i] = soapObject.getProperty("ExamTypeId")
							.toString();

				}

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage "
						+ e.toString();

			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");
			pd.dismiss();
			if (authenticated.equals("exception")) {

				AlertDialog.Builder alert = new AlertDialog.Builder(
						Assessment.this);
				alert.setMessage("Unable to connect to server, please contact the school.");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				alert.show();

			} else

			{

				// On a BLANK result, the exam type spinner and every level below it are cleared.
				if (examtype_name[0].toUpperCase().equals("BLANK")) {
					alertmessage("No Exam Type available");
					examtype_spnr.setAdapter(null);
					header_spnr.setAdapter(null);
					category_spnr.setAdapter(null);
					subcategory_spnr.setAdapter(null);
				}

				else {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							Assessment.this, R.layout.spinner_layout,
							examtype_name);
					examtype_spnr.setAdapter(adapter);

				}
			}

		}

	}
	
	//***********************Header************************
	WorkerTaskHeader taskHeader;

	/**
	 * Loads headers using StudentCode, the chosen exam type id and selected_classid; from this
	 * level on, the class is sent by id rather than by the class_ value, and no session is sent.
	 */
	private class WorkerTaskHeader extends AsyncTask<String, Void, String> {
		String authenticated = "true";
		String exceptiontext;
		int count = 0;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(Assessment.this, "", "Loading...", true,
					false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ProgressReportHeaderDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ProgressReportHeaderDetail";
			URL = "http://webservice.example/webservice/webservice.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("FacultyCommMem_Id", StudentCode);
			request.addProperty("ExamTypeId", current_examid);
			request.addProperty("Classid", selected_classid);
			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			// Set output SOAP object
			envelope.setOutputSoapObject(request);
			// Create HTTP call object
			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("inside try3=" + count);

				// One header name per row.
				header_name = new String[count];
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					header_name[i] = soapObject.getProperty("Header").toString();

				}

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage "
						+ e.toString();

			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");
			pd.dismiss();
			if (authenticated.equals("exception")) {

				AlertDialog.Builder alert = new AlertDialog.Builder(
						Assessment.this);
				alert.setMessage("Unable to connect to server, please contact the school.");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				alert.show();

			} else

			{

				// On a BLANK result, the header, category and subcategory spinners are cleared.
				if (header_name[0].toUpperCase().equals("BLANK")) {
					alertmessage("Header not available");
					 header_spnr.setAdapter(null);
					 category_spnr.setAdapter(null);
					 subcategory_spnr.setAdapter(null);
				}

				else {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							Assessment.this, R.layout.spinner_layout,
							header_name);
				   header_spnr.setAdapter(adapter);

				}
			}

		}

	}
	
	//***********************category************************
	WorkerTaskCategory taskCategory;

	/**
	 * Same parameters as the header request plus selected_header; fills category_name.
	 */
	private class WorkerTaskCategory extends AsyncTask<String, Void, String> {
		String authenticated = "true";
		String exceptiontext;
		int count = 0;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(Assessment.this, "", "Loading...", true,
					false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ProgressReportCategoryDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ProgressReportCategoryDetail";
			URL = "http://webservice.example/webservice/webservice.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("FacultyCommMem_Id", StudentCode);
			request.addProperty("ExamTypeId", current_examid);
			request.addProperty("Classid", selected_classid);
			request.addProperty("Header", selected_header);
			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			// Set output SOAP object
			envelope.setOutputSoapObject(request);
			// Create HTTP call object
			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("inside try3=" + count);

				// One category name per row.
				category_name = new String[count];
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					category_name[i] = soapObject.getProperty("Category").toString();

				}

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage "
						+ e.toString();

			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");
			pd.dismiss();
			if (authenticated.equals("exception")) {

				AlertDialog.Builder alert = new AlertDialog.Builder(
						Assessment.this);
				alert.setMessage("Unable to connect to server, please contact the school.");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				alert.show();

			} else

			{

				// On a BLANK result, the category and subcategory spinners are cleared.
				if (category_name[0].toUpperCase().equals("BLANK")) {
					alertmessage("Category not available");
					 category_spnr.setAdapter(null);
					 subcategory_spnr.setAdapter(null);
				}

				else {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							Assessment.this, R.layout.spinner_layout,
							category_name);
					// Category and subcategory use a separate dropdown row layout; the other
					// spinners use spinner_layout for both the closed view and the list.
					adapter.setDropDownViewResource(R.layout.spinner_list);
				 category_spnr.setAdapter(adapter);

				}
			}

		}

	}
	//***********************subcategory************************
	WorkerTaskSubCategory taskSubCategory;

	/**
	 * Last request in the chain: header parameters plus selected_category. Its spinner's listener
	 * only stores the choice and starts no further task.
	 */
	private class WorkerTaskSubCategory extends AsyncTask<String, Void, String> {
		String authenticated = "true";
		String exceptiontext;
		int count = 0;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(Assessment.this, "", "Loading...", true,
					false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ProgressReportSubCategoryDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ProgressReportSubCategoryDetail";
			URL = "http://webservice.example/webservice/webservice.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("FacultyCommMem_Id", StudentCode);
			request.addProperty("ExamTypeId", current_examid);
			request.addProperty("Classid", selected_classid);
			request.addProperty("Header", selected_header);
			request.addProperty("Category", selected_category);
			// Create envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			// Set output SOAP object
			envelope.setOutputSoapObject(request);
			// Create HTTP call object
			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				System.out.println("inside try3=" + count);

				// One subcategory name per row.
				subcategory_name = new String[count];
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					subcategory_name[i] = soapObject.getProperty("SubCategory").toString();

				}

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage "
						+ e.toString();

			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			System.out.println("progress bar");
			pd.dismiss();
			if (authenticated.equals("exception")) {

				AlertDialog.Builder alert = new AlertDialog.Builder(
						Assessment.this);
				alert.setMessage("Unable to connect to server, please contact the school.");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				alert.show();

			} else

			{

				// On a BLANK result, only the subcategory spinner is cleared.
				if (subcategory_name[0].toUpperCase().equals("BLANK")) {
					alertmessage("No Sub Category available");
					 subcategory_spnr.setAdapter(null);
				}

				else {
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							Assessment.this, R.layout.spinner_layout,
							subcategory_name);
					adapter.setDropDownViewResource(R.layout.spinner_list);

					subcategory_spnr.setAdapter(adapter);

				}
			}

		}

	}
	

	Button next_btn;

	/**
	 * Builds the screen, wires the exit, logout and Next buttons, loads the login values, starts
	 * the session request, and then attaches the spinner listeners that drive the rest of the
	 * chain.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");

		setContentView(R.layout.assessment);

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// parseInt runs before either branch; both branches return result 100 and finish.
				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					setResult(100);
					finish();

				} else {
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
				}
			}
		});
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Assessment.this);
				alertDialogBuilder.setMessage(R.string.logouttext);
				alertDialogBuilder.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int id) {

								// 200 tells the caller that the user logged out; onActivityResult
								// forwards the same code when the user logs out from a later
								// screen.
								setResult(200);

								System.out.println("loginStatus LOGOUT if"
										+ loginStatus);

								System.out.println("Inside login loginStatus"
										+ loginStatus);
								// Clears every stored login key and sets login to false; commit
								// writes synchronously, so the data is cleared before finish runs.
								SharedPreferences.Editor editLoginPref = getSharedPreferences(
										"Login", MODE_PRIVATE).edit();
								editLoginPref.putString("pwd", null);
								editLoginPref.putString("usrname", null);
								editLoginPref.putString("sch", null);
								editLoginPref.putString("SchId", null);
								editLoginPref.putBoolean("login", false);
								editLoginPref.putString("fName", null);
								editLoginPref.putString("lName", null);
								editLoginPref.putString("mobilenum", null);
								editLoginPref.putString("category", null);
								editLoginPref.putString("ClassName", null);
								editLoginPref.putString("WeekStartDay", null);
								editLoginPref.putString("WeekEnd1", null);
								editLoginPref.putString("TotalChild", null);
								editLoginPref.commit();
								// The static credentials held on Home are cleared as well.
								Home.usr1=null;
								Home.pass1=null;
								System.out.println("before finish" + Home.usr1);

								SharedPreferences clearsharedPref = Assessment.this
										.getSharedPreferences("transalert",
												MODE_PRIVATE);
								SharedPreferences.Editor editorstudname = clearsharedPref
										.edit();
								// Clears keys SC0 to SC(n-1); for example, TotalChild "3" clears
								// SC0, SC1 and SC2.
								for (int i = 0; i < Integer
										.parseInt(TotalChild); i++) {
									editorstudname.putString("SC" + i, null);
								}

								editorstudname.commit();

								finish();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();				
			} 
		});

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		cd = new ConnectionDetector(getApplicationContext());

		// Reads from Home's shared preferences; when login is false, every field below stays null.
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
			System.out.println(TotalChild);
			
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);
			Studentid= Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is="+Studentid);
			
			StudentCode=Home.sp1.getString("StudentCode", null);
			
			
			System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);
		}
		// String concatenation turns null into the text "null", so with no stored name the view
		// shows "null null".
		String fullname=firstName+" "+lastName;
		tv1.setText(fullname);
		tv2.setText(schoolname);

		// For example, "abc@x" gives ["abc", "x"]; with no '@', the whole string is element 0.
		userName = usr1.split("@");
		
		Intent i=getIntent();
		if(i!=null){
			// Passed on unchanged to AssessmentEntry as core_assessment.
			core_assessment=i.getStringExtra("buttondata");
			}

		// Requests start only when connected; otherwise the spinners stay empty and Next shows the
		// toast. The listeners below are attached after execute, which still comes before any
		// result, because onPostExecute runs on the main thread after onCreate returns.
		if (cd.isConnectingToInternet()) {
			session = new WorkerTaskSession();
			session.execute();
		}

		next_btn = (Button) findViewById(R.id.next_btn);
		next_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// getSelectedItem is null for a spinner whose adapter was cleared or never set,
				// for example after a BLANK response, so every level must be loaded before moving
				// on.
				if (class_spnr.getSelectedItem() == null
						|| term_spnr.getSelectedItem() == null 
						|| examtype_spnr.getSelectedItem() == null 
						|| header_spnr.getSelectedItem() == null 
						|| category_spnr.getSelectedItem() == null 
						|| subcategory_spnr.getSelectedItem() == null) {
					Toast.makeText(Assessment.this, "Please select all fields.",
							Toast.LENGTH_SHORT).show();
				} else {
					// Started with request code 100; the screen it opens answers through
					// onActivityResult.
					Intent intent = new Intent(Assessment.this,
							AssessmentEntry.class);
					intent.putExtra("current_session", current_session);
					intent.putExtra("selected_class", selected_class);
					intent.putExtra("selected_term", selected_term);
					intent.putExtra("selected_examtype", selected_examtype);
					intent.putExtra("core_assessment", core_assessment);
					intent.putExtra("selected_classid", selected_classid);
					intent.putExtra("selected_examtypeid", current_examid);
					intent.putExtra("selected_header", selected_header);
					intent.putExtra("selected_category", selected_category);
					intent.putExtra("selected_subcategory", selected_subcategory);
				    intent.putExtra("selected_classname", selected_classname);
					startActivityForResult(intent, 100);
				}
			}
		});

		class_spnr = (Spinner) findViewById(R.id.class_spnr);
		class_spnr
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// The three values are read at the same position from the parallel class
						// arrays.
						selected_class = class_[position];
						selected_classid = class_id[position];
						selected_classname=class_name[position];
						// Each new class choice loads the terms again, and that reload cascades
						// down through the lower levels.
						taskTerm = new WorkerTaskTerm();
						taskTerm.execute();

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		term_spnr = (Spinner) findViewById(R.id.term_spnr);
		term_spnr
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int position, long id) {	
						// term_name is the list from the latest term fetch, which is the list this
						// spinner shows.
						System.out.println("term_name size"+term_name.length);
							selected_term = term_name[position];
							taskExamType = new WorkerTaskExamType();
							taskExamType.execute();			
						
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

		examtype_spnr = (Spinner) findViewById(R.id.exam_type_spnr);
		examtype_spnr
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int position, long id) {
						
							// The id is kept for the header, category and subcategory requests,
							// and the name is passed on as selected_examtype.
							current_examid = examtype_id[position];
							selected_examtype = examtype_name[position];
							taskHeader = new WorkerTaskHeader();
							taskHeader.execute();
					
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});

	
	header_spnr = (Spinner) findViewById(R.id.header_spnr);
	header_spnr .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int position, long id) {		
								// The chosen header is sent with the category and subcategory
								// requests.
								selected_header = header_name[position];
								taskCategory =new WorkerTaskCategory();
								taskCategory.execute();
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});

	category_spnr = (Spinner) findViewById(R.id.category_spnr);
	category_spnr .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int position, long id) {		
							// The chosen category is sent with the subcategory request.
							selected_category = category_name[position];
							taskSubCategory=new WorkerTaskSubCategory();
							taskSubCategory.execute();
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
	
	
	subcategory_spnr = (Spinner) findViewById(R.id.subcategory_spnr);
	subcategory_spnr .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	 
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int position, long id) {		
							
							// End of the chain: the value is only stored for the Next button.
							selected_subcategory=subcategory_name[position];
							
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
	}

	/**
	 * 200 (logout) and 100 (exit) are passed back to this activity's caller and close it, so the
	 * whole stack unwinds; any other code, such as the cancelled result from a back press, leaves
	 * this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 200) {
			setResult(200);
			finish();
		} else if (resultCode == 100) {
			setResult(100);
			finish();
		}
	}
}

/*
 * Runs a screen where a logged-in user narrows a choice through five chained spinners (class,
 * term, exam type, exam name, subject), then opens CoreEntry with the choices. Each spinner is
 * filled by a SOAP web service call. onCreate reads the login values from Home.sp1 and, when
 * online, starts the session request. Its success starts the class request, and each spinner
 * selection starts the request for the next level, so requests run in that order. The AsyncTasks
 * share the activity's fields: the static SOAP settings, the result arrays, the selected_* values
 * and the single progress dialog pd. Result codes 100 (exit) and 200 (logout) are passed back to
 * the caller, including when CoreEntry returns them.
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
import android.widget.AdapterView.OnItemSelectedListener;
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

/**
 * Activity whose fields hold both the login values and the state passed between the spinner
 * listeners and the worker tasks.
 */
public class Core extends Activity{

	TextView tv1,tv2;
	ImageView exitBtn,Lout;
	/**
	 * Copied from Home.sp1 in onCreate when logged in. usr1 is split for the UserId parameter,
	 * StudentCode is sent as the member id, and TotalChild is parsed as an int by the exit and
	 * logout handlers.
	 */
	String usr1,firstName,lastName,mobileNum,schoolname,name,email,category,ClassName,WeekStartDay,WeekEnd1,StudentRollno,Studentid,StudentCode;
	String SchId;
	String TotalChild;

	/**
	 * Session id from the first request; sent as SessionId to the term and exam type requests and
	 * forwarded to CoreEntry.
	 */
	String current_session;
	/**
	 * Value from class_ at the chosen position, sent as ClassName; selected_classid and
	 * selected_classname come from the parallel arrays at the same index.
	 */
	String selected_class;
	String selected_term;
	String selected_examtype;
	/**
	 * Taken from the launching intent's "buttondata" extra; sent to the exam name request as
	 * CoreAssement and forwarded to CoreEntry.
	 */
	String core_assessment;
	ConnectionDetector cd;
	Boolean loginStatus;
	Spinner class_spnr,term_spnr,examtype_spnr,examname_spnr,subject_spnr;
	/**
	 * usr1 split on "@"; only element 0 is used, e.g. "abc@host" gives "abc", and a value with no
	 * "@" is used whole.
	 */
	String[] userName;

	/**
	 * Parallel arrays filled by the worker tasks, one entry per returned row and indexed by
	 * spinner position: class_id, class_ and class_name together, examtype_id with examtype_name,
	 * exam_id with exam_name.
	 */
	String[] class_id,class_,class_name,examtype_id,examtype_name,exam_id;

	/**
	 * Written from background threads: result by the session task, soapObject as the row cursor in
	 * every list task.
	 */
	SoapObject result,soapObject;

	/**
	 * Static and rewritten at the start of each task's doInBackground, so every request sets all
	 * four itself before building its envelope instead of relying on an earlier value.
	 */
	private static String NAMESPACE;

	private static String METHOD_NAME;

	private static String URL ;

	private static String SOAP_ACTION;
	TextView head;

	/**
	 * Most recently started task of each kind; a new instance is created for every run because an
	 * AsyncTask can execute only once.
	 */
	WorkerTaskSession session;
	WorkerTaskClass taskClass;
	WorkerTaskTerm taskTerm;
	WorkerTaskExamType taskExamType;
	WorkerTaskExamName taskExamName;
	WorkerTaskSubject taskSubject;

	/**
	 * Single progress dialog shared by the tasks: each onPreExecute replaces it and the same
	 * task's onPostExecute dismisses it.
	 */
	ProgressDialog pd;
	String[] term_name;
	/**
	 * Id of the selected exam type, sent as ExamTypeId and forwarded to CoreEntry as
	 * selected_examtypeid.
	 */
	String current_examid;
	String selected_examname;
	String selected_examid;
	String[] exam_name;
	String selected_subject;
	String[] subject_name;
	Button next_btn; 
	String selected_classid;
	String selected_classname;



	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.core);
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View paramAnonymousView)
			{
				// Both branches set result 100 and finish, so TotalChild only decides which log
				// line is printed.
				if(Integer.parseInt(TotalChild)<2)
				{
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					setResult(100);
					finish();
				}
				else
				{

					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
				}
			}
		});

		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Logout asks for confirmation first; setCancelable(false) means back does not
				// close the dialog, so one of the two buttons must be pressed.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Core.this);
				alertDialogBuilder.setMessage(R.string.logouttext);
				alertDialogBuilder.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,final int id) {
						// Result 200 tells the caller a logout happened, the same code
						// onActivityResult passes up when a child screen reports it.
						setResult(200);
						System.out.println("loginStatus LOGOUT if"+loginStatus);
						System.out.println("Inside login loginStatus"+loginStatus);
						// Every stored login value is nulled and the login flag set false, so a
						// later read of these preferences finds no login.
						SharedPreferences settings = getSharedPreferences("Login",0);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("pwd", null);
						editor.putString("usrname",null);
						editor.putString("sch", null);
						editor.putString("SchId", null);
						editor.putBoolean("login", false);
						editor.putString("fName", null);
						editor.putString("lName", null);
						editor.putString("mobilenum", null);
						editor.putString("category", null);
						editor.putString("ClassName", null);
						editor.putString("WeekStartDay", null);
						editor.putString("WeekEnd1", null);
						editor.putString("TotalChild", null);
						editor.commit();
						// Home's static credentials are cleared as well as the stored ones.
						Home.usr1 = null;
						Home.pass1 = null;
						System.out.println("before finish"+Home.usr1);
						SharedPreferences transshare1 = getSharedPreferences("transalert", 0);
						SharedPreferences.Editor transedit1 = transshare1.edit();
						// Removes one "SC" key per child, e.g. TotalChild "3" nulls SC0, SC1 and
						// SC2 in the transalert preferences.
						for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
							transedit1.putString("SC" + i, null);
						}
						transedit1.commit();
						finish();	

					}

				})
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			}

		});

		tv1 = (TextView)findViewById(R.id.textView1);
		tv2 = (TextView)findViewById(R.id.textView2);
		head = (TextView)findViewById(R.id.head_time);

		cd= new ConnectionDetector(getApplicationContext());

		// Values are read only when the login flag is set; otherwise these fields stay null.
		loginStatus = Home.sp1.getBoolean("login",false);
		if(loginStatus)
		{
			usr1 = Home.sp1.getString("usrname",null);
			firstName = Home.sp1.getString("fName",null);
			lastName = Home.sp1.getString("lName",null);
			mobileNum = Home.sp1.getString("mobilenum",null);
			SchId = Home.sp1.getString("SchId",null);
			schoolname = Home.sp1.getString("sch",null);			
			name = Home.sp1.getString("usrname",null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName",null);
			WeekStartDay=Home.sp1.getString("WeekStartDay",null);
			WeekEnd1=Home.sp1.getString("WeekEnd1",null);
			TotalChild=Home.sp1.getString("TotalChild",null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno",null);
			System.out.println("Roll no is="+StudentRollno);

			Studentid= Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is="+Studentid);
			StudentCode= Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);

		}
		String fn = firstName+" "+lastName;
		tv1.setText(fn);
		tv2.setText(schoolname);

		userName = usr1.split("@");

		Intent intent = getIntent();
		if(intent!=null)
			core_assessment = intent.getStringExtra("buttondata");

		// Without a connection no request starts, so the spinners stay empty and Next only shows
		// the toast.
		if(cd.isConnectingToInternet())
		{
			// The session request starts the chain; its onPostExecute starts the class request.
			session = new WorkerTaskSession();
			session.execute();
		}

		next_btn = (Button)findViewById(R.id.next_btn);
		next_btn.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View paramAnonymousView)
			{
				// A spinner whose adapter was cleared or never set has no selected item, so this
				// check also blocks Next after any level returned no data.
				if (class_spnr.getSelectedItem()!=null&&term_spnr.getSelectedItem()!=null && examtype_spnr.getSelectedItem()!=null && examname_spnr.getSelectedItem()!=null
						&& subject_spnr.getSelectedItem()!=null) {

					// Every chosen value, name and id is passed along; CoreEntry's result comes
					// back through onActivityResult under request code 100.
					Intent in = new Intent(Core.this, CoreEntry.class);
					in.putExtra("current_session", current_session);				
					in.putExtra("selected_class", selected_class);
					in.putExtra("selected_term", selected_term);
					in.putExtra("selected_examtype", selected_examtype);
					in.putExtra("core_assessment", core_assessment);
					in.putExtra("selected_examname",selected_examname);
					in.putExtra("selected_subject",selected_subject);
					in.putExtra("selected_examid",selected_examid);
					in.putExtra("selected_classid",selected_classid);
					in.putExtra("selected_examtypeid",current_examid);
					in.putExtra("selected_classname",selected_classname);
					startActivityForResult(in, 100);

				}else {
					Toast.makeText(Core.this, "Please select all fields.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The spinners are assigned after session.execute() above, but the task's onPostExecute
		// runs on the main thread after onCreate returns, so they exist by the time adapters are
		// set.
		class_spnr = (Spinner)findViewById(R.id.class_spnr);
		class_spnr.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Setting an adapter makes the spinner report position 0 as selected, so the first
				// class loads its terms without a tap; each later choice repeats the request.
				selected_class = class_[pos];
				selected_classid=class_id[pos];
				selected_classname=class_name[pos];
				taskTerm = new WorkerTaskTerm();
				taskTerm.execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		term_spnr = (Spinner)findViewById(R.id.term_spnr);
		term_spnr.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int pos, long id) {

				System.out.println("term_name size"+term_name.length);
				// Subjects are requested by the term task's success, not by this listener, so they
				// depend only on the class.
				selected_term = term_name[pos];
				taskExamType = new WorkerTaskExamType();
				taskExamType.execute();

			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		examtype_spnr = (Spinner)findViewById(R.id.exam_type_spnr);
		examtype_spnr.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int pos, long id) {
				// Choosing an exam type loads its exam names, the last request in the chain; the
				// exam name and subject listeners only store values.
				current_examid = examtype_id[pos];
				selected_examtype = examtype_name[pos];
				taskExamName = new WorkerTaskExamName();
				taskExamName.execute();

			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		examname_spnr = (Spinner)findViewById(R.id.exam_name_spnr);
		examname_spnr.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int pos, long id) {
				// One index reads both parallel arrays, so the stored name and id belong to the
				// same row.
				selected_examname=exam_name[pos];
				selected_examid=exam_id[pos];
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		subject_spnr = (Spinner)findViewById(R.id.subject_spnr);
		subject_spnr.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int pos, long id) {
				selected_subject = subject_name[pos];
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});	


	}

	/**
	 * Shows msg and closes this screen when OK is pressed; the list tasks call it when a level
	 * returns the BLANK marker.
	 */
	private void alertmessage(String msg)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(Core.this);
		dialog.setMessage(msg);
		dialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				finish();
				return;

			}
		});

		dialog.show();
	}
	/**
	 * Passes 200 (logout) or 100 (exit) from CoreEntry straight up to this screen's caller and
	 * closes. Any other code leaves this screen open for another selection.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==200)
		{
			setResult(200);
			finish();
		}else if(resultCode==100){

			setResult(100);
			finish();
		}
	}

	/**
	 * Fetches the current session id with a parameterless call and, on success, starts the class
	 * request.
	 */
	private class WorkerTaskSession extends AsyncTask<String, Void, String> 
	{
		int count=0;
		String exceptiontext;
		/**
		 * Stays "true" unless the call throws; onPostExecute reads this field rather than its
		 * argument, which carries the same value.
		 */
		String authenticated="true";
		@Override
		protected void onPreExecute() {

			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it.
			pd = ProgressDialog.show(Core.this, "", "Loading...", true,false);
		}
		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/SessionForProgressReport";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SessionForProgressReport";
			URL = "http://erp-service.example/webservice/webservice_school.asmx";



			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Sets ksoap2's dotNet mode, which changes how the request is encoded for .NET web
			// services.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try 
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// The session id is the first property of the response body.
				result = (SoapObject)envelope.bodyIn;
				System.out.println("After HttpTransportSE------------");
				current_session = result.getProperty(0).toString();
				System.out.println("authenticated="+authenticated);
			}
			catch (Exception e) 
			{
				// Any failure, from the network call to reading the property, is caught here and
				// reported in onPostExecute.
				authenticated="exception";
				exceptiontext="Exeption in ProgressMessage"+ e.toString();
			}

			return authenticated;
		}
		@Override
		protected void onPostExecute(String result1) 
		{
			pd.dismiss();
			// On failure the dialog's OK does nothing, so the screen stays open with no class
			// list; otherwise the class request follows.
			if(authenticated.equals("exception"))
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(Core.this);
				dlgAlert.setIcon(R.drawable.errorred);
				dlgAlert.setTitle("Server Error");
				dlgAlert.setMessage("Unable to connect to server, please contact the" +" school.");
				dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                  
					public void onClick(DialogInterface dialog, int which) {                
					}
				});
				dlgAlert.show();
			}else {

				taskClass = new WorkerTaskClass();
				taskClass.execute();
			}
		}
	}

	/**
	 * Fetches the classes available for StudentCode and userName[0] and fills the class spinner.
	 */
	private class WorkerTaskClass extends AsyncTask<String, Void, String> 
	{
		int count=0;
		String exceptiontext;
		String authenticated="true";
		@Override
		protected void onPreExecute() {

			pd = ProgressDialog.show(Core.this, "", "Loading...", true,false);
		}
		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ProgressReportClassDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ProgressReportClassDetail";
			URL = "http://erp-service.example/webservice/webservice_school.asmx";



			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("FacultyCommmem_id", StudentCode);
			request.addProperty("UserId", userName[0]);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try 
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// Each property of the response is one row holding ClassId, ClassName and Class;
				// e.g. three rows give count 3 and three arrays of length 3.
				SoapObject response = (SoapObject)envelope.getResponse();
				count = response.getPropertyCount(); // counting number of records
				System.out.println("inside try3="+count);
				// Arrays are sized from count and filled in row order, so spinner position i maps
				// to row i in each array.
				class_id = new String[count];
				class_name = new String[count];
				class_ = new String[count];
				for(int i=0; i<count; i++)
				{
					soapObject = (SoapObject)response.getProperty(i); // retriving each property data ie fileds in a row
					class_id[i] = soapObject.getProperty("ClassId").toString(); 
					class_name[i] = soapObject.getProperty("ClassName").toString();
					class_[i] = soapObject.getProperty("Class").toString();

				}
			}
			catch (Exception e) 
			{
				authenticated="exception";
				exceptiontext="Exeption in IndexPage "+ e.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String result1) 
		{
			System.out.println("progress bar");
			pd.dismiss();
			// Unlike the session task, failure here closes the screen when the dialog's OK is
			// pressed.
			if(authenticated.equals("exception"))
			{
				AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(Core.this);
				dlgAlert.setMessage("Unable to connect to server, please contact the school.");
				dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                  
					public void onClick(DialogInterface dialog, int which) {                
					finish();	
					}
				});
				dlgAlert.show();
			}
			else 
			{
				// A first row named BLANK in any letter case, e.g. "Blank", means no classes.
				// Every spinner is cleared and alertmessage closes the screen on OK.
				if (class_name[0].toUpperCase().equals("BLANK")) {

					alertmessage("No class available");
					class_spnr.setAdapter(null);
					term_spnr.setAdapter(null);
					examtype_spnr.setAdapter(null);
					examname_spnr.setAdapter(null);
					subject_spnr.setAdapter(null);
				}else {

					// Setting the adapter triggers the class listener, which starts the term
					// request.
					ArrayAdapter<String>adapter = new ArrayAdapter<String>(Core.this, R.layout.spinner_layout, class_name);
					class_spnr.setAdapter(adapter);
				}
			}
		}

	}

	/**
	 * Fetches the terms for current_session and selected_class.
	 */
	private class WorkerTaskTerm extends AsyncTask<String, Void, String> 
	{
		int count=0;
		String exceptiontext;
		String authenticated="true";
		@Override
		protected void onPreExecute() {

			pd = ProgressDialog.show(Core.this, "", "Loading...", true,false);
		}
		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ProgressReportTermDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ProgressReportTermDetail";
			URL = "http://erp-service.example/webservice/webservice_school.asmx";



			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("SessionId", current_session);
			request.addProperty("ClassName", selected_class);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try 
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject)envelope.getResponse();
				count = response.getPropertyCount(); // counting number of records
				System.out.println("inside try3="+count);
				term_name = new String[count];
				for(int i=0; i<count; i++)
				{
					soapObject = (SoapObject)response.getProperty(i); // retriving each property data ie fileds in a row
					term_name[i] = soapObject.getProperty("Term").toString();
				}
			}
			catch (Exception e) 
			{
				authenticated="exception";
				exceptiontext="Exeption in IndexPage "+ e.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String result1) 
		{
			System.out.println("progress bar");
			pd.dismiss();
			if(authenticated.equals("exception"))
			{
				AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(Core.this);
				dlgAlert.setMessage("Unable to connect to server, please contact the school.");
				dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                  
					public void onClick(DialogInterface dialog, int which) {                
					finish();	
					}
				});
				dlgAlert.show();
			}
			else 
			{
				// The BLANK marker clears this spinner and every one below it, because their
				// values depend on the term.
				if (term_name[0].toUpperCase().equals("BLANK")) {

					alertmessage("Term not available.");
					term_spnr.setAdapter(null);
					examtype_spnr.setAdapter(null);
					examname_spnr.setAdapter(null);
					subject_spnr.setAdapter(null);
				}else {


					// Fills the terms, whose first selection starts the exam type request, and
					// separately starts the subject request for the current class.
					ArrayAdapter<String>adapter = new ArrayAdapter<String>(Core.this, R.layout.spinner_layout, term_name);
					term_spnr.setAdapter(adapter);
					taskSubject = new WorkerTaskSubject();
					taskSubject.execute();
				}
			}
		}

	}

	/**
	 * Fetches the exam types for the session, class and term, keeping names and ids in parallel
	 * arrays.
	 */
	private class WorkerTaskExamType extends AsyncTask<String, Void, String> 
	{
		int count=0;
		String exceptiontext;
		String authenticated="true";
		@Override
		protected void onPreExecute() {

			pd = ProgressDialog.show(Core.this, "", "Loading...", true,false);
		}
		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ProgressReportExamTypeDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ProgressReportExamTypeDetail";
			URL = "http://erp-service.example/webservice/webservice_school.asmx";



			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("SessionId", current_session);
			request.addProperty("ClassName", selected_class);
			request.addProperty("Term",selected_term);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try 
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject)envelope.getResponse();
				count = response.getPropertyCount(); // counting number of records
				System.out.println("inside try3="+count);
				examtype_id = new String[count];
				examtype_name = new String[count];
				for(int i=0; i<count; i++)
				{
					soapObject = (SoapObject)response.getProperty(i); // retriving each property data ie fileds in a row
					examtype_name[i] = soapObject.getProperty("ExamType").toString();
					examtype_id[i]= soapObject.getProperty("ExamTypeId").toString();
				}
			}
			catch (Exception e) 
			{
				authenticated="exception";
				exceptiontext="Exeption in IndexPage "+ e.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String result1) 
		{
			System.out.println("progress bar");
			pd.dismiss();
			if(authenticated.equals("exception"))
			{
				AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(Core.this);
				dlgAlert.setMessage("Unable to connect to server, please contact the school.");
				dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                  
					public void onClick(DialogInterface dialog, int which) {                
					finish();	
					}
				});
				dlgAlert.show();
			}
			else 
			{
				// With no exam types, the three lower spinners are cleared, so Next stays blocked.
				if (examtype_name[0].toUpperCase().equals("BLANK")) {

					alertmessage("No exam type available");
					examtype_spnr.setAdapter(null);
					examname_spnr.setAdapter(null);
					subject_spnr.setAdapter(null);
				}else {

					// Its first selection stores the type id and starts the exam name request.
					ArrayAdapter<String>adapter = new ArrayAdapter<String>(Core.this, R.layout.spinner_layout, examtype_name);
					examtype_spnr.setAdapter(adapter);
				}
			}
		}

	}

	/**
	 * Fetches exam names and ids for the chosen exam type and the core_assessment value.
	 */
	private class WorkerTaskExamName extends AsyncTask<String, Void, String> 
	{
		int count=0;
		String exceptiontext;
		String authenticated="true";
		@Override
		protected void onPreExecute() {

			pd = ProgressDialog.show(Core.this, "", "Loading...", true,false);
		}
		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ProgressReportExamNameDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ProgressReportExamNameDetail";
			URL = "http://erp-service.example/webservice/webservice_school.asmx";



			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ExamTypeId", current_examid);
			request.addProperty("CoreAssement", core_assessment);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try 
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject)envelope.getResponse();
				count = response.getPropertyCount(); // counting number of records
				System.out.println("inside try3="+count);
				exam_name = new String[count];
				exam_id = new String[count];
				for(int i=0; i<count; i++)
				{
					soapObject = (SoapObject)response.getProperty(i); // retriving each property data ie fileds in a row
					exam_name[i] = soapObject.getProperty("ExamName").toString();
					exam_id[i] = soapObject.getProperty("ExamId").toString();
				}
			}
			catch (Exception e) 
			{
				authenticated="exception";
				exceptiontext="Exeption in IndexPage "+ e.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String result1) 
		{
			System.out.println("progress bar");
			pd.dismiss();
			if(authenticated.equals("exception"))
			{
				AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(Core.this);
				dlgAlert.setMessage("Unable to connect to server, please contact the school.");
				dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                  
					public void onClick(DialogInterface dialog, int which) {                
					finish();	
					}
				});
				dlgAlert.show();
			}
			else 
			{
				// With no exam names, the subject spinner is cleared as well, so Next stays
				// blocked until a later term choice refills it.
				if (exam_name[0].toUpperCase().equals("BLANK")) {

					alertmessage("No Exam name available");

					examname_spnr.setAdapter(null);
					subject_spnr.setAdapter(null);

				}else {
					// Selecting here only stores the name and id; no further request follows.
					ArrayAdapter<String>adapter = new ArrayAdapter<String>(Core.this, R.layout.spinner_layout, exam_name);
					examname_spnr.setAdapter(adapter);
				}
			}
		}
	}


	/**
	 * Fetches the subjects for the chosen class, member id and user; started only when the term
	 * task succeeds.
	 */
	private class WorkerTaskSubject extends AsyncTask<String, Void, String> 
	{
		int count=0;
		String exceptiontext;
		String authenticated="true";
		/**
		 * Leaves pd alone: this task runs alongside the exam type request started by the term
		 * spinner, and must not replace or dismiss that task's dialog.
		 */
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ProgressReportSubjectNameDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ProgressReportSubjectNameDetail";
			URL = "http://erp-service.example/webservice/webservice_school.asmx";



			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClassId", selected_classid);
			request.addProperty("ClassName",selected_class);
			request.addProperty("CommMem_id", StudentCode);
			request.addProperty("UserId", userName[0]);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try 
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject response = (SoapObject)envelope.getResponse();
				count = response.getPropertyCount(); // counting number of records
				System.out.println("inside try3="+count);
				subject_name = new String[count];
				for(int i=0; i<count; i++)
				{
					soapObject = (SoapObject)response.getProperty(i); // retriving each property data ie fileds in a row
					subject_name[i] = soapObject.getProperty("Subject").toString();
				}
			}
			catch (Exception e) 
			{
				authenticated="exception";
				exceptiontext="Exeption in IndexPage "+ e.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String result1) 
		{
			System.out.println("progress bar");
			if(authenticated.equals("exception"))
			{
				AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(Core.this);
				dlgAlert.setMessage("Unable to connect to server, please contact the school.");
				dlgAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {                  
					public void onClick(DialogInterface dialog, int which) {                
					finish();	
					}
				});
				dlgAlert.show();
			}
			else 
			{
				// The BLANK marker clears only the subject spinner, leaving the other choices in
				// place before alertmessage closes the screen on OK.
				if (subject_name[0].toUpperCase().equals("BLANK")) {
					alertmessage("No Subject available");
					subject_spnr.setAdapter(null);

				}else {
					ArrayAdapter<String>adapter = new ArrayAdapter<String>(Core.this, R.layout.spinner_layout, subject_name);
					subject_spnr.setAdapter(adapter);}
			}

		}
	}

}

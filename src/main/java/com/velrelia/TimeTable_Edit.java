/*
 * Lets a faculty user assign a subject and a class to each period of a chosen day, then sends that
 * allotment to a SOAP web service. When a connection exists, onCreate reads the stored login
 * profile and starts a chain of background tasks that runs strictly in order: periods, then days,
 * then subjects, then classes. Each task starts the next one only on success, so every array
 * exists by the time the last task builds the day spinner and the period list. The done button
 * collects the chosen rows into comma-joined strings held in fields. An allotment check reads
 * those strings and then runs the insert task, either directly or after the user agrees to replace
 * an existing entry. All tasks share one progress dialog field and the static endpoint fields, and
 * each task reassigns them before use.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Screen state lives in fields: the server arrays filled by the loading tasks, and the
 * comma-joined selection strings built by the done button and read by both submit tasks.
 */
public class TimeTable_Edit extends Activity{
	ImageView exitBtn, Lout;
	TextView head, tv1, tv2;
	Spinner day_spnr;
	/**
	 * The loading tasks replace period_id, day, subject, class_name and class_id wholesale.
	 * subject and class_name carry a placeholder at index 0, and class_id is index-aligned with
	 * class_name so that a chosen name maps to its id.
	 */
	String day[], subject[], class_name[],period_id[], day_id[], class_id[], category, ClassName, WeekStartDay, WeekEnd1, TotalChild, selected_day,
	cls,cls_id,subj,StudentCode,Studentid,StudentRollno;
	/**
	 * Per-submit scratch lists, cleared at the start of every done press; entry q of the first
	 * three lists always comes from the same row.
	 */
	ArrayList<String> periods_datanew = new ArrayList<String>();
	ArrayList<String> class_data = new ArrayList<String>();
	ArrayList<String> subject_data = new ArrayList<String>();
	ArrayList<String> selectclass_id = new ArrayList<String>();
	ListView list_tmetable;
	WorkerTaskTimeTableInsert TimeTableInsert;
	String[] wing_name;
	Button ok_btn;
	/**
	 * period, subj, cls and cls_id hold the comma-joined submission. userName[0], the part of the
	 * stored user name before '@', is sent as the faculty id.
	 */
	String email, wing,period,SchId, usr1, firstName, lastName, schoolname, mobileNum, name, userName[],subject_position;
	ConnectionDetector cd;
	SoapObject result, soapObject;
	/**
	 * Shared by every task; each task sets all four in doInBackground before building its request,
	 * so the values are whatever the most recent task assigned.
	 */
	private static String SOAP_ACTION,NAMESPACE,METHOD_NAME,URL;
	ProgressDialog pd;
	Boolean loginStatus;
	/**
	 * passing_value and old_value tell the insert task whether to overwrite: both are empty for a
	 * fresh allotment, or "Replace" plus the server's description of the existing entry.
	 */
	String passing_value = "", old_value = "";
	/**
	 * Set by the done button's validation loop; it ends true only when every collected row has
	 * both a subject and a class chosen.
	 */
	Boolean status = false;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Hiding title/status bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
		WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
	  
		setContentView(R.layout.timetable_edit);
		list_tmetable = (ListView) findViewById(R.id.timetable_list);
		day_spnr = (Spinner) findViewById(R.id.day_spinner);

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {
	    @SuppressWarnings({"deprecation" })
	    public void onClick(View view) {
	     
	        	// TotalChild must hold a decimal integer here, because parseInt runs before either
	        	// branch; both branches close the screen with result code 100.
	        	if (Integer.parseInt(TotalChild) < 2) {
					setResult(100);
					finish();

				} else {
					setResult(100);
					finish();
				}

	    }
	});
	

		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {
	    @SuppressWarnings({ "deprecation", "deprecation", "deprecation","deprecation", "deprecation", "deprecation" })
	    public void onClick(View view) {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(TimeTable_Edit.this);
			
			builder.setMessage(R.string.logouttext);
			builder.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
									
									// Result code 200 marks a logout, separate from the 100 this
									// screen returns on a plain close.
									setResult(200);
							
									 // Nulls every stored profile field and sets the login flag to
									 // false; commit writes synchronously, before the screen
									 // closes.
									 SharedPreferences sp1 = getSharedPreferences("Login", 0);
									 SharedPreferences.Editor Ed=sp1.edit();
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
									  // The static copies on Home are cleared too, since the
									  // preference reset does not touch them.
									  Home.usr1 = null;
									 Home.pass1 = null;
									 
									 SharedPreferences sp_alert = getSharedPreferences("transalert", 0);
									 SharedPreferences.Editor Ed_alert=sp_alert.edit();
								      // Clears one key per child, SC0 up to SC(TotalChild-1); for
								      // example, a TotalChild of "3" clears SC0, SC1 and SC2.
								      for(int i=0;i< Integer.parseInt(TotalChild);i++)
										{
								    	  Ed_alert.putString("SC"+i, null);
										}
								      Ed_alert.commit();
									 finish();
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
	    }
	});
		
		 tv1=(TextView) findViewById(R.id.textView1);
		   tv2=(TextView) findViewById(R.id.textView2);
		   head = (TextView) findViewById(R.id.head_time);
	      cd= new ConnectionDetector(getApplicationContext());
  	    // Profile fields are read only when the login flag is set; otherwise they stay null.
  	    loginStatus=Home.sp1.getBoolean("login", false);
		if(loginStatus)
		{
			usr1 = Home.sp1.getString("usrname", null);
		 	firstName = Home.sp1.getString("fName", null);
		 	lastName = Home.sp1.getString("lName", null);
		 	mobileNum = Home.sp1.getString("mobilenum", null);
		 	SchId= Home.sp1.getString("SchId", null);
		 	schoolname= Home.sp1.getString("sch", null);
		 	name= Home.sp1.getString("usrname", null);
			email= Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName= Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			TotalChild=Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);
			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is="+Studentid);
			StudentCode = Home.sp1.getString("StudentCode", null);
			wing= Home.sp1.getString("wing", null);

		}
		  String fullName= firstName + " " + lastName;
	      tv1.setText(fullName);
	      tv2.setText(schoolname);
	      // Splitting on '@' keeps the text before it in userName[0]; for example, a@b gives "a",
	      // and a name without '@' is kept whole.
	      userName = usr1.split("@");
	      

		// Without a connection nothing loads, so the list and the day spinner stay empty and the
		// done button returns early.
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			Toast.makeText(TimeTable_Edit.this, "Please check your internet connection.",
					Toast.LENGTH_LONG).show();
		} else {
			// Starts the chain Period → Day → Subject → Class; each later task is started from the
			// previous task's onPostExecute.
			new WorkerTaskPeriod().execute();
		}
		
		day_spnr.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				// selected_day is the day text itself, not its id, and both submit tasks send it
				// as Day; it stays null until the spinner reports a selection.
				selected_day = day[position].toString();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		ok_btn=(Button) findViewById(R.id.done_btn);
		IndexPage.sp = getSharedPreferences("index", 0);
		ok_btn.setOnClickListener(new OnClickListener() {
	    	
	    	@SuppressWarnings("deprecation")
	    public void onClick(View view) {
	    	// The lists and joined strings are reset on each press so that a second submit does
	    	// not append to the first.
	    	periods_datanew.clear();
			subject_data.clear();
			class_data.clear();
			selectclass_id.clear();
			period="";
			subj="";
			cls="";
			cls_id="";
			// There is nothing to read until the loading chain has finished and installed the
			// adapter.
			if (period_id == null || list_tmetable.getAdapter() == null) return;
			for (int k = 0; k < period_id.length; k++) {
					// rows with period "-1" are spacers without spinners
					if (!period_id[k].equals("-1"))
					{
						// The adapter returns its cached row view for position k, which is the
						// same view the list shows, so the spinners read here carry the user's
						// live selections instead of fresh defaults.
						View sideMenuItemView = list_tmetable.getAdapter().getView(k, null, list_tmetable);
						TextView periods =(TextView) sideMenuItemView.findViewById(R.id.period_tv);
						Spinner subject_spinner =(Spinner) sideMenuItemView.findViewById(R.id.sub_spinner1);
						Spinner class_spinner =(Spinner) sideMenuItemView.findViewById(R.id.class_spinner1);
						
	    				// Rows whose two spinners both still show placeholders are skipped; a row
	    				// with only one spinner chosen is kept so that the next loop can reject
	    				// it.
	    				if ((subject_spinner.getSelectedItem().toString().equals("Select Subject"))
								&& (class_spinner.getSelectedItem().toString().equals("Select Class"))) {
						} else {
							periods_datanew.add(periods.getText().toString());
		    				subject_data.add(subject_spinner.getSelectedItem().toString());
		    				class_data.add(class_spinner.getSelectedItem().toString());
	    			}
	    		}
			}
	    	// Rejects the submit if any kept row is half filled; for example, period 2 with Math
	    	// and "Select Class" shows the toast and leaves status false.
	    	if(periods_datanew.size()!=0){
	    	for(int q=0;q<periods_datanew.size();q++){
				if ((subject_data.get(q).equals("Select Subject"))
						|| (class_data.get(q).equals("Select Class"))) {
					Toast.makeText(
							TimeTable_Edit.this,
							"Please select at least one subject and class.",
							Toast.LENGTH_SHORT).show();
					status = false;
					break;
				} else {
					status = true;
				}
			}
			if (status) {
				// Maps each chosen class name to an id through the first equal entry in
				// class_name; the index alignment with class_id supplies the id, so a duplicated
				// name always resolves to its first id.
				for(int a=0; a< class_data.size();a++){
					for(int b=0;b<class_name.length;b++){
						if(class_data.get(a).equals(class_name[b])){
							selectclass_id.add(class_id[b]);
							break;
						}
					}
				}
				// Joins the four lists with commas in the same row order; for example, rows (1,
				// Math, A) and (3, Art, B) give period "1,3", subj "Math,Art" and cls "A,B", with
				// cls_id following the same order.
				for (int i = 0; i < periods_datanew.size(); i++) {
					if (i == 0) {
						period = period+periods_datanew.get(0);
						subj=subj+subject_data.get(0);
						cls=cls+class_data.get(0);
						cls_id=cls_id+selectclass_id.get(0);
					} else {
						period = period+","+periods_datanew.get(i);
						subj=subj+","+subject_data.get(i);
						cls=cls+","+class_data.get(i);
						cls_id=cls_id+","+selectclass_id.get(i);
					}

				}
				 	// The allotment check reads the joined fields directly, so they must be
				 	// complete before this call.
				 	TimeTable_Edit.this.new WorkerTaskAllotmentChecking().execute();
			}
	    	}
	    	else{
	    		Toast.makeText(
						TimeTable_Edit.this,
						"Please select at least one subject and class.",
						Toast.LENGTH_SHORT).show();
	    	}
		
	    }
	});
	}
	
	// Business Logic of Back Key
	@SuppressWarnings({ "deprecation", "deprecation", "deprecation","deprecation", "deprecation" })
	public void onBackPressed() {
		// Back opens the timetable view for a result and closes this screen with code 100.
		Intent i= new Intent(TimeTable_Edit.this, ShowTimeTable.class);
		startActivityForResult(i, 100);
		 setResult(100);
			finish();
	}
	
	
	
	/**
	 * Builds one row per period, each with a subject spinner and a class spinner over the same
	 * shared subject and class arrays.
	 */
	class CustomTimeTableEditAdapter extends ArrayAdapter<String> {
		private final Context context;
	    private final String [] period,class_name,subject, day,class_id;
	    String select_class, select_subject;
	    private String NAMESPACE, METHOD_NAME, URL;
		private String SOAP_ACTION;
		ProgressDialog pd;
		Spinner day_spnr,subjet_spnr,class_spnr;
	    public SharedPreferences sp;
		public SharedPreferences.Editor Ed;
		int pos;
		public String StdCODE;
		View rowView, dayView;
		/**
		 * Row cache keyed by position: each position is inflated once and the same View is
		 * returned afterwards. This keeps spinner choices across scrolling and lets the done
		 * button read them by position.
		 */
		HashMap<Integer, View> rows = new HashMap<Integer, View>();
	    Button ok_btn;
		
	    public CustomTimeTableEditAdapter(Context context,
				String [] period,String [] day,String [] subject, String [] class_name, String [] class_id) {
			// The period array is the adapter's item list, so the row count equals period.length.
			super(context, R.layout.edittimetable_row, period);
			System.out.println("alex++");
			this.context =context;
	        this.period = period;
	        this.subject=subject;
			this.class_name=class_name;
			this.day=day;
			this.class_id=class_id;
	    }
	    @SuppressWarnings("deprecation")
		@Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	// convertView is never used; a cached row is returned as it is.
	    	if (rows.containsKey(position)) return rows.get(position);
	    	rowView= LayoutInflater.from(getContext()).inflate(R.layout.edittimetable_row, null, true);
	         TextView  periods =(TextView) rowView.findViewById(R.id.period_tv);
			 subjet_spnr =(Spinner) rowView.findViewById(R.id.sub_spinner1);
			class_spnr =(Spinner) rowView.findViewById(R.id.class_spinner1);
	     
	     // A period of "-1" is a spacer: its label is blank and both spinners are hidden, and the
	     // done button skips it.
	     if (period[position].equals("-1")) {
				periods.setText("");
				subjet_spnr.setVisibility(View.GONE);
				class_spnr.setVisibility(View.GONE);
			}else{
				subjet_spnr.setVisibility(View.VISIBLE);
				class_spnr.setVisibility(View.VISIBLE);
				periods.setText(period[position]);
				
				ArrayAdapter <String>  atypeadp;
				// Each visible row gets its own adapters over the shared arrays, so a selection in
				// one row never changes another row.
				atypeadp = new ArrayAdapter<String>(context, R.layout.spinner_layout,subject);
				subjet_spnr.setAdapter(atypeadp);
				
				ArrayAdapter <String>  atypeadpclass;
				atypeadpclass = new ArrayAdapter<String>(context, R.layout.spinner_layout,class_name);
				class_spnr.setAdapter(atypeadpclass);
				}
	    rows.put(position, rowView);
	    return rowView;
	    }
	
	}
	
	/**
	 * Last step of the loading chain: it fetches the faculty's classes, then builds the day
	 * spinner and the period list from every array the earlier steps filled.
	 */
	private class WorkerTaskClass extends AsyncTask<String, Void, String> {
		String authenticated = "true";
		String exceptiontext;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
			// pd is the activity's shared dialog; the chain runs one task at a time, so each
			// task's dismiss closes the dialog that task showed.
			pd = ProgressDialog.show(TimeTable_Edit.this, "", "Loading...", true,
					false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ClassNameTimetable";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ClassNameTimetable";
			URL = "http://mwebservice.example/webservice/webservice.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("FacultyUserId", userName[0]);
					
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			// Store the soap response in soap object

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				// This is a blocking network call, which is why it runs in doInBackground, off the
				// UI thread.
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("inside try3=" + count);
				// index 0 holds the spinner placeholder
				class_name = new String[count+1];
				// The arrays are one longer than the reply so that server entries land at index
				// i+1, and class_id[0] pairs with the placeholder; for example, 3 classes give
				// arrays of length 4.
				class_id = new String[count+1];
				class_name[0]="Select Class";
				class_id[0]=" ";
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					// Only the id is trimmed; the name is kept exactly as sent, and the done
					// button matches on that exact text.
					class_id[i+1] = soapObject.getProperty("ClassId").toString().trim();
					class_name[i+1] = soapObject.getProperty("ClassName").toString();
					System.out.println("------class_name" + class_name[i]);
					System.out.println("------class_id" + class_id[i]);
				}
			} catch (Exception e) {
				// Any failure, including a reply shaped differently from a list of objects, marks
				// the task as failed; onPostExecute checks the field, not the returned value.
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();

			}
			return authenticated;

		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String response) {
			System.out.println("progress bar");
			pd.dismiss();
			// On failure the user can only leave, because Ok closes the screen.
			if (authenticated.equals("exception")) {
				
					AlertDialog.Builder builder = new AlertDialog.Builder(TimeTable_Edit.this);
					builder.setMessage("Unable to connect to server,"
							+ " please contact the school.");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									
									finish();
									
								}
							});

					builder.show();
			 }
				else if(class_name[0].toUpperCase().equals("BLANK")){
					
				}
				else {
						
						ArrayAdapter <String>  atypeadp;
						// day and subject were filled by the earlier tasks, so building the
						// adapters here depends on the chain finishing in order.
						atypeadp = new ArrayAdapter<String>(TimeTable_Edit.this, R.layout.spinner_layout,day);
						day_spnr.setAdapter(atypeadp);
					CustomTimeTableEditAdapter adapter = new CustomTimeTableEditAdapter(TimeTable_Edit.this,period_id,day,subject,class_name,class_id);
				    list_tmetable.setAdapter(adapter);      
					}
				}	
	}

	/**
	 * Third step: fetches the faculty's subjects into subject, with a placeholder at index 0, then
	 * starts the class step.
	 */
	private class WorkerTaskSubject extends AsyncTask<String, Void, String> {
		String authenticated = "true";
		String exceptiontext;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(TimeTable_Edit.this, "", "Loading...", true,
					false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/FacultySubjectTimeTable";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "FacultySubjectTimeTable";
			URL = "http://mwebservice.example/webservice/webservice.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("FacultyUserid", userName[0]);
					
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			// Store the soap response in soap object

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("inside try3=" + count);
				// index 0 holds the spinner placeholder
				subject = new String[count+1];
				// The done button compares against this placeholder to detect a row whose subject
				// was never chosen.
				subject[0]="Select Subject";
				
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					subject[i+1] = soapObject.getProperty("Subject").toString();
				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();

			}
			return authenticated;

		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String response) {
			System.out.println("progress bar");
			pd.dismiss();
			if (authenticated.equals("exception")) {
				
					AlertDialog.Builder builder = new AlertDialog.Builder(TimeTable_Edit.this);
					builder.setMessage("Unable to connect to server,"
							+ " please contact the school.");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
									
								}
							});

					builder.show();
			 }
				else if(subject[0].toUpperCase().equals("BLANK")){
					
				}
				else {
				// The chain continues only after a successful load.
				new WorkerTaskClass().execute();
					}		
		}
	}
	/**
	 * Second step: fetches day names and ids with no request parameters, then starts the subject
	 * step.
	 */
	private class WorkerTaskDay extends AsyncTask<String, Void, String> {
		String authenticated = "true";
		String exceptiontext;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(TimeTable_Edit.this, "", "Loading...", true,
					false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/DayTimetable";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "DayTimetable";
			URL = "http://mwebservice.example/webservice/webservice.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			// Store the soap response in soap object

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("inside try3=" + count);
				// There is no placeholder here, so day[i] maps directly to spinner position i,
				// which the day listener relies on.
				day = new String[count];
				day_id= new String[count];
				
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					day[i] = soapObject.getProperty("Day").toString();
					day_id[i] = soapObject.getProperty("DayId").toString();
				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();

			}
			return authenticated;

		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String response) {
			System.out.println("progress bar");
			pd.dismiss();
			if (authenticated.equals("exception")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(TimeTable_Edit.this);
					builder.setMessage("Unable to connect to server,"
							+ " please contact the school.");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									
									finish();
									
								}
							});
					builder.show();
			 }
				else if(day[0].toUpperCase().equals("BLANK")){
					
				}
				else {
						// Subjects load next only when the day list loaded and its first entry is
						// not BLANK.
						new WorkerTaskSubject().execute();
					}		
					}
					
	}
	/**
	 * First step: fetches the periods for the stored wing; their values become the list rows, with
	 * "-1" marking spacer rows.
	 */
	private class WorkerTaskPeriod extends AsyncTask<String, Void, String> {
		String authenticated = "true";
		String exceptiontext;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(TimeTable_Edit.this, "", "Loading...", true,
					false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/FacultyPeriod";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "FacultyPeriod";
			URL = "http://mwebservice.example/webservice/webservice.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);	
			// wing comes from the stored profile, and the insert task sends it again.
			request.addProperty("WingName",wing);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			// Store the soap response in soap object

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("inside try3=" + count);
				// period_id gets exactly one entry per reply item, and wing_name is filled
				// alongside it.
				period_id = new String[count];
				wing_name = new String[count];
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					period_id[i] = soapObject.getProperty("Period").toString();
					wing_name[i] = soapObject.getProperty("Wing").toString();
				}
			} catch (Exception e) {

				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + e.toString();

			}
			return authenticated;

		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String response) {
			System.out.println("progress bar");
			pd.dismiss();
			if (authenticated.equals("exception")) {
				
					AlertDialog.Builder builder = new AlertDialog.Builder(TimeTable_Edit.this);
					builder.setMessage("Unable to connect to server,"
							+ " please contact the school.");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {	
									
									finish();
									
								}
							});
					builder.show();
			 }
				else if(period_id[0].toUpperCase().equals("BLANK")){
					
				}
				else {
					// A reply whose first period reads BLANK, in any letter case, stops the chain
					// without a message; otherwise days load next.
					new WorkerTaskDay().execute();		
				}		
					}
					
	}
	/**
	 * Asks the service whether the selected periods of selected_day are free for these classes,
	 * then moves to the insert either directly or after a Replace confirmation.
	 */
	private class WorkerTaskAllotmentChecking extends
			AsyncTask<String, Void, String> {
		String authenticated = "true";
		String exceptiontext;

		int count = 0;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(TimeTable_Edit.this, "", "Loading...", true,
					false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/TimeTableAllotmentChecking";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "TimeTableAllotmentChecking";
			URL = "http://mwebservice.example/webservice/webservice.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClassId",cls_id );
			request.addProperty("ClassName",cls);
			request.addProperty("Period",period);
			request.addProperty("Day",selected_day);
			request.addProperty("FacUserId",userName[0]);			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			// Store the soap response in soap object

			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// Reads the raw response body and takes its first property as the status text,
				// unlike the loading tasks, which use getResponse.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);

			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
			}

			return authenticated;

		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String response) {

			pd.dismiss();
			// On failure the dialog only closes; the selections stay, so the user can press done
			// again.
			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TimeTable_Edit.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server,"
						+ " please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				builder.show();

			}  
			   else if (authenticated.equals("Not Alloted")) 
			   {
				// A reply of exactly "Not Alloted" means the slots are free, so the insert runs as
				// a plain, non-replacing write.
				passing_value = "";
				old_value = "";
				TimeTableInsert = new WorkerTaskTimeTableInsert();
				TimeTableInsert.execute();
			   }
			
			 else {
				// slot already allotted: offer to replace the existing entry
				AlertDialog.Builder builder = new AlertDialog.Builder(TimeTable_Edit.this);
				builder.setIcon(R.drawable.done);
				// Any other reply describes the clash, and a leading "Not Alloted," is removed
				// before it is shown; for example, "Not Alloted,Period 2 taken" is shown as
				// "Period 2 taken".
				builder.setMessage(authenticated.replace("Not Alloted,", ""));
				builder.setPositiveButton("Replace",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Replace sends the stripped clash text as OldValue, together with a
						// PassingValue of "Replace".
						passing_value = "Replace";
						old_value= authenticated.replace("Not Alloted,",""); 
						TimeTableInsert = new WorkerTaskTimeTableInsert();
						TimeTableInsert.execute();
							  }
				});
				builder.setNegativeButton("Close",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Close drops the pending replace, and nothing is sent.
						passing_value = "";
						old_value="";
						}
				});	
				builder.show();
			}

		}
	}
	/**
	 * Sends the joined selection along with the subjects, wing and replace values; a first reply
	 * property of "True" means the record was saved.
	 */
	private class WorkerTaskTimeTableInsert extends
			AsyncTask<String, Void, String> {
		String authenticated = "true";
		String exceptiontext;

		int count = 0;

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(TimeTable_Edit.this, "", "Loading...", true,
					false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/InsertTimeTable";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "InsertTimeTable";
			URL = "http://mwebservice.example/webservice/webservice.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClassName", cls);
			request.addProperty("ClassId", cls_id);
			request.addProperty("Period",period);
			request.addProperty("Day",selected_day);
			request.addProperty("FacUserid", userName[0]);
			request.addProperty("Subject",subj );
			// Both values are empty for a free slot, or "Replace" plus the clash text from the
			// allotment check.
			request.addProperty("PassingValue", passing_value);
			request.addProperty("Wing",wing);
			request.addProperty("OldValue",old_value);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			// Store the soap response in soap object

			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE------------");
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
			}

			return authenticated;

		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String response) {

			pd.dismiss();
			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TimeTable_Edit.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server,"
						+ " please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				builder.show();

			} else if (authenticated.equals("True")) {
				System.out.println("inside Record Inserted Successfully");
				AlertDialog.Builder builder = new AlertDialog.Builder(TimeTable_Edit.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Record saved successfully.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Redraws the list; the cached row views keep their selections.
								list_tmetable.invalidateViews();
							}
						});

				builder.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TimeTable_Edit.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Record not saved.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Result 100 is set, but the screen stays open so the user can try
								// again.
								setResult(100);
							}
						});

				builder.show();

			}

		}

	}
	
}

/*
 * Shows a class's attendance for the current day to a faculty member and lets them change one
 * student's status at a time. With a connection, onCreate first draws the list from the local
 * database, then WorkerTaskSession fetches the session; its onPostExecute starts
 * WorkertaskClassDetail for the class name and id, and WorkerTaskAttendance for the student rows.
 * WorkerTaskAttendance redraws the list and replaces the local copy. Tapping a status opens a
 * dialog whose submit runs WorkerTask_AttendanceInsert, and that task reloads the list on success.
 * Without a connection the screen only reads the local database and the class, date and session
 * saved in preferences, and the tasks all share the activity's fields, including the progress
 * dialog pd.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Attendance_faculty extends Activity {

ImageView exitBtn;
/**
 * Static, so code elsewhere can read them through the class; email is filled from the "mobilenum"
 * preference, not from an email entry.
 */
public static String email, mobilenum, name, StdCODE;
String category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild,StudentCode;



public static SharedPreferences prefs;
/**
 * Shared by every task: each doInBackground overwrites all four before it builds its request, so
 * the values always belong to the task that started last.
 */
private static String SOAP_ACTION,METHOD_NAME,NAMESPACE,URL;
Handler handler,handler1;
String fName,lName,usr1,schoolname,firstName,lastName,message,mobileNum,SchId,rfid_misma,rfid_reasons,attendend,usrname,stucomemberid,radio_value;
SoapObject soapObject,result;
String absent;

AlertDialogManager alert = new AlertDialogManager();
private Handler myHandler = new Handler();
private ProgressBar progressBar;
static String regId;

String[] usrAndSchid = new String[2];
String[] student_name, student_rollno, admission_no;
String[] name_offline= new String[100];
String[] status_offline= new String[100];

/**
 * Sent as ShowType to the attendance service and kept in step with radio_value for the local
 * database: "Absent" goes with "0" and "All" goes with "1".
 */
String show_type="Absent";
/**
 * Per-row values from the local database, read by position in the offline adapters: data holds the
 * status letter checked for "W", and text_colordata holds the attendance text checked for
 * "ABSENT". Both must come from the same radio_value as the list rows, or the positions no longer
 * match.
 */
ArrayList<String> data=new ArrayList<String>();
ArrayList<String> text_colordata=new ArrayList<String>();

ProgressDialog pd,show,show2;
/**
 * Parallel arrays filled by WorkerTaskAttendance, one slot per response row, together with
 * student_name, student_rollno and student_commmem. Index i in each array is the same student, and
 * a list row's position indexes all of them directly.
 */
String attendence_Status[];
String statusof_attandance[];
String student_status[];
ConnectionDetector cd;

String[] absent_datails;
/**
 * class_name, class_id and datee are sent with every attendance request and insert; online they
 * are set by the class detail and session tasks, offline they come only from preferences.
 */
String class_name,class_id,datee,corrent_session;
String[] session,student_commmem;
TextView class_nametext,sessiontext,text_studentname,text_attendance;
TextView datecurrent,head;
RadioButton absent_radiobutton,all_radiobutton;
ListView list;
AsyncTask<Void, Void, Void> mRegisterTask;
Boolean loginStatus,GCMPageStatus;
private static int myProgress;
static boolean active3;
WorkertaskClassDetail workerclass;
WorkerTaskAttendance workerattendance;
WorkerTaskSession workersession;
ImageView Lout;
MyStudentProfileDataBase dataBaseNew;
/**
 * setindex is the spinner position preselected in the edit dialog; rowIndex is the list position
 * of the row being edited and indexes the parallel arrays.
 */
int setindex,setindex1,rowIndex;
String RFID_mismatchreason[],RFID_mismatch[]; 
/**
 * rollnumber, studentname and stucomemberid, like attendend and absent, are copied from the edited
 * row just before WorkerTask_AttendanceInsert runs, and that task reads them on its background
 * thread.
 */
String rollnumber;
WorkerTask_AttendanceInsert worker_Attendanceinsert;
String classid;
String studentname; 
TextView tv1,tv2;
TextView heading;
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The no-title feature must be requested before setContentView is called.
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	WindowManager.LayoutParams.FLAG_FULLSCREEN);
	setContentView(R.layout.attendance_faculty);

		
	exitBtn=(ImageView)findViewById(R.id.imageView1);	
	exitBtn.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		
		System.out.println("inside imgbtn");
		// Result 100 marks a plain close; the logout path sets 200, so the caller can tell the two
		// apart.
		setResult(100);
		finish();	
		}
	});
	
	Lout = (ImageView) findViewById(R.id.imageView2);

	Lout.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
	AlertDialog.Builder alertDialog = new AlertDialog.Builder(
	Attendance_faculty.this);
	alertDialog.setMessage(R.string.logouttext);
	alertDialog.setCancelable(false).setPositiveButton("OK",
	new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog, int id) {
	System.out.println("loginStatus OUTSIDE LOGOUT if"+ loginStatus);
	setResult(200);
	
	// Every key is nulled one by one, then clear() drops the whole file; a single commit writes
	// both, so no login data is left behind.
	final SharedPreferences prefs = getSharedPreferences("Login", MODE_PRIVATE);
	SharedPreferences.Editor edit = prefs.edit();
	
	edit.putString("pwd", null);
	edit.putString("usrname", null);
	edit.putString("sch", null);
	edit.putBoolean("login", false);
	edit.putString("fName", null);
	edit.putString("lName", null);
	edit.putString("mobilenum", null);
	edit.putString("category", null);
	edit.putString("ClassName", null);
	edit.putString("WeekStartDay", null);
	edit.putString("WeekEnd1", null);
	edit.putString("WeekEnd2", null);
	edit.putString("WeekEnd3", null);
	edit.putString("TotalChild", null);
	edit.putString("StudentRollno", null);
	edit.putString("feebillstatus", null);
	edit.putString("Attendance", null);
	edit.putString("StudentCode", null);
	edit.putString("classteacherStatus", null);
	edit.clear();
	edit.commit();

	// The static Home.pass1 is reset too, before the screen closes.
	Home.pass1=null;
	finish();}
	})
	.setNegativeButton("Cancel",
	new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog,
	int id) {
	dialog.cancel();
	}
	});
	AlertDialog alert11 = alertDialog.create();
	alert11.show();

	}
	});
	tv1 = (TextView) findViewById(R.id.textView1);
	tv2 = (TextView) findViewById(R.id.textView2);
loginStatus = Home.sp1.getBoolean("login", false);
	
head	=(TextView)findViewById(R.id.head_time);
sessiontext=(TextView)findViewById(R.id.session);
class_nametext=(TextView)findViewById(R.id.classname);

datecurrent=(TextView)findViewById(R.id.currentdate);
all_radiobutton=(RadioButton)findViewById(R.id.radio_all);
absent_radiobutton=(RadioButton)findViewById(R.id.radio_absent);

list=(ListView)findViewById(R.id.mylist);

// When the login flag is false none of these reads happen, and every user and class field stays
// null.
if (loginStatus) {	
	usr1 = Home.sp1.getString("usrname", null);
	System.out.println("USER NAME IS="+usr1);
	firstName=Home.sp1.getString("fName", null);
	lastName = Home.sp1.getString("lName", null);
	mobileNum = Home.sp1.getString("mobilenum", null);
	SchId = Home.sp1.getString("SchId", null);
	schoolname = Home.sp1.getString("sch", null);

	name=Home.sp1.getString("fName", null);
	email = Home.sp1.getString("mobilenum", null);
	category=Home.sp1.getString("category", null);
	ClassName=Home.sp1.getString("ClassName", null);
	WeekStartDay=Home.sp1.getString("WeekStartDay", null);
	WeekEnd1=Home.sp1.getString("WeekEnd1", null);
	StudentCode=Home.sp1.getString("StudentCode", null);
	System.out.println("sssssssssssssssssscccccccode="+StudentCode);
	TotalChild=Home.sp1.getString("TotalChild", null);

   // class_name, datee and session are the values WorkertaskClassDetail last saved; offline mode
   // shows these instead of fetching them.
   classid=Home.sp1.getString("class_id", null);
   datee=Home.sp1.getString("datee", null);

class_name=Home.sp1.getString("class_name", null);
corrent_session=Home.sp1.getString("session", null);

System.out.println("classid classid classid classid---"+ClassName); 
	}

// With no login, firstName and lastName are null, and concatenation gives the text "null null".
String fullName = firstName+" "+lastName;
System.out.println("firstName"+firstName+"lastName"+lastName);
tv1.setText(fullName);
tv2.setText(schoolname);
System.out.println("schoolname="+schoolname);
        
	// The local database serves both modes: offline it is the only source, and online it shows the
	// last saved list until the server answers.
	dataBaseNew = new MyStudentProfileDataBase(getApplicationContext());
	cd = new ConnectionDetector(getApplicationContext());
	if (!cd.isConnectingToInternet()) {
			// Offline: show the attendance stored in the local database
			Toast.makeText(Attendance_faculty.this, "Please check your internet connection.", 1).show();
			offline_details();
		
		// Offline starts on the Absent view with radio_value "0", so the three local queries below
		// all use that value.
		absent_radiobutton.setChecked(true);
		all_radiobutton.setChecked(false);
		message="No absentee";
		radio_value="0";
		data=dataBaseNew.select_student_status(radio_value);
		text_colordata=dataBaseNew.select_status(radio_value);
		// Each radio button rereads all three local queries for its own value and builds a fresh
		// adapter. data and text_colordata are reassigned before the adapter is set because
		// getView reads them by position.
		absent_radiobutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show_type="Absent";
				absent_radiobutton.setChecked(true);
				all_radiobutton.setChecked(false);
				message="No absentee";
				radio_value="0";
				data=dataBaseNew.select_student_status(radio_value);
				text_colordata=dataBaseNew.select_status(radio_value);
				
				ArrayList mylist = dataBaseNew
						.select_attendance(radio_value);
				String[] keys = {"studentname","attendance"};
				ListAdapter adapter = new SimpleAdapter(Attendance_faculty.this,
						mylist, R.layout.facultyattendance_list, keys, new int[]{R.id.stuname,R.id.attenstatus
							}){
							@Override
							  public View getView(int position, View convertView, ViewGroup parent) {
							   View view = super.getView(position, convertView, parent);
							   text_attendance = (TextView) view.findViewById(R.id.attenstatus);
							   text_studentname= (TextView) view.findViewById(R.id.stuname);
							   
							   System.out.println("");
							   
							   // Red only when the stored status equals ABSENT ignoring case; any
							   // other value, such as "Present", is black. The explicit else
							   // resets the colour on a recycled row.
							   if(text_colordata.get(position).toUpperCase().equals("ABSENT")){
								   text_attendance.setTextColor(Color.RED);
							   }else{
								   text_attendance.setTextColor(Color.BLACK);
							   }
							   // A "W" status strikes the name through. Otherwise the name gets
							   // the status view's flags plus anti-aliasing, which also removes a
							   // strike left on a recycled row.
							   if(data.get(position).toUpperCase().equals("W")){
								   text_studentname.setPaintFlags(text_attendance.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
									}else{
										text_studentname.setPaintFlags(text_attendance.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);  
									}
							   
							   // Offline rows cannot be edited: tapping a status only repeats the
							   // connection message.
							   text_attendance.setOnClickListener(new View.OnClickListener() {
							    @Override
							    public void onClick(View v) {
							    	Toast
										.makeText(
												Attendance_faculty.this,
												"Please check your internet connection.",
												Toast.LENGTH_LONG)
												.show();
							    }
							   });

							   return view;
							  }	
				};
				list.setAdapter(adapter);
				
				System.out.println("name_offline size" + name_offline.length);
			}
		});
		
		all_radiobutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show_type="All";
				absent_radiobutton.setChecked(false);
				all_radiobutton.setChecked(true);
				
				message="Student details not found";
				radio_value="1";
				data=dataBaseNew.select_student_status(radio_value);
				text_colordata=dataBaseNew.select_status(radio_value);
				System.out.println("data size"+data.size());
				
				ArrayList mylist = dataBaseNew
						.select_attendance(radio_value);
				String[] keys = {"studentname","attendance"};
				ListAdapter adapter = new SimpleAdapter(Attendance_faculty.this,
						mylist, R.layout.facultyattendance_list, keys, new int[]{R.id.stuname,R.id.attenstatus
							}){
							@Override
							  public View getView(int position, View convertView, ViewGroup parent) {
							   View view = super.getView(position, convertView, parent);
							   text_attendance = (TextView) view.findViewById(R.id.attenstatus);
							   text_studentname = (TextView) view.findViewById(R.id.stuname);
								 
							   if(text_colordata.get(position).toUpperCase().equals("ABSENT")){
								   text_attendance.setTextColor(Color.RED);
							   }else{
								   text_attendance.setTextColor(Color.BLACK); 
							   }
							   if(data.get(position).toUpperCase().equals("W")){
									text_studentname.setPaintFlags(text_attendance.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
								}else{
									text_studentname.setPaintFlags(text_attendance.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);  
								}
							   
							   text_attendance.setOnClickListener(new View.OnClickListener() {
							    @Override
							    public void onClick(View v) {
							    	Toast
										.makeText(
												Attendance_faculty.this,
												"Please check your internet connection.",
												Toast.LENGTH_LONG)
												.show();
							    }
							   });

							   return view;
							  }	
				};
				list.setAdapter(adapter);

				System.out.println("name_offline size" + name_offline.length);
				
				
			}
		});
			
		// The first offline list uses radio_value "0" and is built the same way as the Absent
		// button's list.
		ArrayList mylist = dataBaseNew
					.select_attendance(radio_value);
		String[] keys = {"studentname","attendance"};
		ListAdapter adapter = new SimpleAdapter(Attendance_faculty.this,
				mylist, R.layout.facultyattendance_list, keys, new int[]{R.id.stuname,R.id.attenstatus
					}){
					@Override
					  public View getView(int position, View convertView, ViewGroup parent) {
					   View view = super.getView(position, convertView, parent);
					   text_attendance = (TextView) view.findViewById(R.id.attenstatus);
					   text_studentname = (TextView) view.findViewById(R.id.stuname);
					   
					   if(text_colordata.get(position).toUpperCase().equals("ABSENT")){
						   text_attendance.setTextColor(Color.RED);
					   }else{
						   text_attendance.setTextColor(Color.BLACK);
					   }
					   if(data.get(position).toUpperCase().equals("W")){
							text_studentname.setPaintFlags(text_attendance.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						}else{
							text_studentname.setPaintFlags(text_attendance.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);  
						}
					   
					   text_attendance.setOnClickListener(new View.OnClickListener() {
					    @Override
					    public void onClick(View v) {
					    	Toast
							.makeText(
									Attendance_faculty.this,
									"Please check your internet connection.",
									Toast.LENGTH_LONG)
									.show();
					    }
					   });

					   return view;
					  }	
		  };
		list.setAdapter(adapter);
		
		System.out.println("name_offline size" + name_offline.length);
		
	}else{
		
			// Online, the list is first drawn from the local Absent copy, so rows are visible
			// while the session, class and attendance requests run.
			radio_value="0";
			data=dataBaseNew.select_student_status(radio_value);
			text_colordata=dataBaseNew.select_status(radio_value);
			System.out.println("text_colordata"+text_colordata.size());
			
			
			ArrayList mylist = dataBaseNew
					.select_attendance(radio_value);
			String[] keys = {"studentname","attendance"};
			ListAdapter adapter = new SimpleAdapter(Attendance_faculty.this,
					mylist, R.layout.facultyattendance_list, keys, new int[]{R.id.stuname,R.id.attenstatus
						}){
						@Override
						  public View getView(int position, View convertView, ViewGroup parent) {
						   View view = super.getView(position, convertView, parent);
						   text_attendance = (TextView) view.findViewById(R.id.attenstatus);
						   text_studentname= (TextView) view.findViewById(R.id.stuname);
						   
						   if(text_colordata.get(position).toUpperCase().equals("ABSENT")){
							   text_attendance.setTextColor(Color.RED);
						   }else{
							   text_attendance.setTextColor(Color.BLACK);
						   }
						   if(data.get(position).toUpperCase().equals("W")){
								text_studentname.setPaintFlags(text_attendance.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							}else{
								text_studentname.setPaintFlags(text_attendance.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);  
							}
						   
						   text_attendance.setOnClickListener(new View.OnClickListener() {
						    @Override
						    public void onClick(View v) {
						    	Toast
								.makeText(
										Attendance_faculty.this,
										"Please check your internet connection.",
										Toast.LENGTH_LONG)
										.show();
						    }
						   });

						   return view;
						  }	
			  };
			 list.setAdapter(adapter);
	
	// Starts the online chain. The class detail and attendance tasks are started later, from
	// WorkerTaskSession.onPostExecute.
	workersession = new WorkerTaskSession();
	workersession.execute(new String[] {});
	absent_radiobutton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			show_type="Absent";
			absent_radiobutton.setChecked(true);
			all_radiobutton.setChecked(false);
			
			message="No absentee";
			radio_value="0";
			// A new task object is created for each request because an AsyncTask instance can run
			// only once.
			workerattendance = new WorkerTaskAttendance();
			workerattendance.execute(new String[] {});	
			
					
		}
	});
	
	all_radiobutton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			show_type="All";
			absent_radiobutton.setChecked(false);
			all_radiobutton.setChecked(true);
			
			
			message="Student details not found";
			radio_value="1";
			workerattendance = new WorkerTaskAttendance();
			workerattendance.execute(new String[] {});
			
			
			
		}
	});
	
	}
}

/**
 * Offline header only: the date, class and session shown here are the values read from preferences
 * in onCreate.
 */
void offline_details(){
	datecurrent.setText(datee);
	class_nametext.setText(class_name);
	sessiontext.setText(corrent_session);
	
}

/**
 * Looks up the class of the faculty member given by StudentCode and keeps ClassName and ClassId
 * from the first row only. On success it writes them to the screen and to preferences.
 */
private class WorkertaskClassDetail extends
AsyncTask<String, Void, String> {
String authenticated = "true", exceptiontext;
int count=0;
 @Override
protected void onPreExecute() {
}
 @Override
protected String doInBackground(String... urls) {
 SOAP_ACTION = "http://tempuri.org/ClassNameClassTeacher";
  NAMESPACE = "http://tempuri.org/";
  METHOD_NAME = "ClassNameClassTeacher";
  URL = "http://service.example/webservice/webservice.asmx";	
 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
 // Commmem_id is the faculty member's StudentCode from the login preferences.
 request.addProperty("Commmem_id", StudentCode);
 System.out.println("StudentCode---" + StudentCode);

 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
SoapEnvelope.VER11);

 // dotNet makes ksoap2 write the request in the form an ASP.NET web service expects.
 envelope.dotNet = true;
 envelope.setOutputSoapObject(request);
 System.out.println("Before try----");
 HttpTransportSE androidHttpTransport;
 try {
	     androidHttpTransport = new HttpTransportSE(URL);
	     System.out.println("After HttpTransportSE");
	     androidHttpTransport.call(SOAP_ACTION, envelope);
	     System.out.println("After HttpTransportSE");
 
     SoapObject response = (SoapObject) envelope.getResponse();
    
      count = response.getPropertyCount();
     System.out.println("inside try3="+count);
    
     // Only row 0 is read. Any failure while calling, casting or reading a property lands in the
     // catch and turns authenticated into "exception".
     soapObject = (SoapObject) response.getProperty(0);
    
   class_name = soapObject.getProperty("ClassName").toString();
   class_id=soapObject.getProperty("ClassId").toString();
   
 } catch (Exception e) {
	 System.out.println("e==="+e);
     authenticated = "exception";
   exceptiontext="Exeption in IndexPage "+e.toString();
 }

 return authenticated;
}

 @Override
protected void onPostExecute(String result) {
// On failure the dialog's OK closes the whole screen.
if (authenticated.equals("exception")) {

	AlertDialog.Builder dialog = new AlertDialog.Builder(
	Attendance_faculty.this);
	dialog.setMessage("Unable to connect to server, please contact the school.");
	dialog.setPositiveButton("Ok",
	new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog,
	int which) {
		finish();
	}
	});
	dialog.show();
	} else {
		class_nametext.setText(class_name);
		
		// Saves the class name, date and first session under the keys onCreate reads for offline
		// mode. session[0] was filled by WorkerTaskSession before it started this task.
		SharedPreferences settings = getSharedPreferences("Login", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("class_name", class_name);
		editor.putString("datee", datee);
		editor.putString("session", session[0]);
		editor.commit();
	}

}
}

/**
 * Fetches the rows for show_type, datee, class_name and class_id and fills the parallel arrays. It
 * then draws the list with an editable status and replaces the local copy for radio_value.
 */
private class WorkerTaskAttendance extends
AsyncTask<String, Void, String> {
String authenticated = "true", exceptiontext;
int count=0;

/**
 * mylist belongs to this task instance. map is replaced after each add, so every row keeps its own
 * HashMap instead of all rows sharing one.
 */
ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
HashMap<String, String> map = new HashMap<String, String>();
ProgressDialog pd;
@Override
protected void onPreExecute() {
// The dialog goes into the activity's pd, which is the one onPostExecute dismisses. It is not
// cancelable, so the user waits for the request to finish.
Attendance_faculty.this.pd = ProgressDialog.show(Attendance_faculty.this, "", "Loading...",
true, false);
}
@Override
protected String doInBackground(String... urls) {
SOAP_ACTION = "http://tempuri.org/Attendancedetails";
NAMESPACE = "http://tempuri.org/";
METHOD_NAME = "Attendancedetails";
URL = "http://service.example/webservice/webservice.asmx";	
SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
request.addProperty("ShowType", show_type);
request.addProperty("Date", datee);
request.addProperty("Classname", class_name);
request.addProperty("ClassId", class_id);
System.out.println("Clientid Clientid---" + SchId);
SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
SoapEnvelope.VER11);
envelope.dotNet = true;
envelope.setOutputSoapObject(request);
System.out.println("show_type----"+show_type+"--class_name---"+class_name);
try {
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		System.out.println("After HttpTransportSE");
		androidHttpTransport.call(SOAP_ACTION, envelope);
		System.out.println("After HttpTransportSE");
		SoapObject response = (SoapObject) envelope.getResponse();
		count = response.getPropertyCount();
		System.out.println("inside try3="+count);

		// All six arrays are sized by the row count and filled from the same row object, which
		// keeps index i aligned across them.
		student_name=new String[count];
		attendence_Status=new String[count];
		student_rollno=new String[count];
		student_commmem=new String[count];
		statusof_attandance=new String[count];
		student_status=new String[count];
		
		for (int i = 0; i <count; i++) {
		soapObject = (SoapObject) response.getProperty(i);
		student_name[i] = soapObject.getProperty("StudentName").toString();
		attendence_Status[i] = soapObject.getProperty("AttendanceStatus").toString();
		student_rollno[i]=soapObject.getProperty("RollNo").toString();
		
		student_commmem[i]=soapObject.getProperty("StudentCommmem_id").toString();
		statusof_attandance[i]=soapObject.getProperty("StatusOfAttendence").toString();
		student_status[i]=soapObject.getProperty("Status").toString();
		
			}
		} catch (Exception e) {
		authenticated = "exception";
		exceptiontext="Exeption in IndexPage "+e.toString();
		}
return authenticated;
}
@Override
protected void onPostExecute(String result) {
	
	System.out.println("progress bar");
	Attendance_faculty.this.pd.dismiss();
	
	if (authenticated.equals("exception")) {
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(Attendance_faculty.this);
		dialog.setMessage("Unable to connect to server, please contact the school.");
		dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,
		int which) {
			finish();
		}
		});
		dialog.show();
		} else {
			// The server answers "BLANK" with the reason in StatusOfAttendence when there is nothing to show
			if(student_name[0].toUpperCase().equals("BLANK")){
				// With a BLANK reply the list is emptied and the local copy is left as it was,
				// because the saving loop runs only in the else branch.
				list.setAdapter(null);
				
				Toast.makeText(Attendance_faculty.this, statusof_attandance[0], Toast.LENGTH_LONG).show();	
			}else{
						for (int i = 0; i < student_name.length; i++) {

						// Row text joins the name and roll number; for example, name "A" and roll
						// "12" give "A (12)".
						map.put("studentname", student_name[i]+" ("+student_rollno[i]+")");
						map.put("attendance", attendence_Status[i]);
						
						mylist.add(map);
						map = new HashMap<String, String>();

						}

						ListAdapter adapter = new SimpleAdapter(Attendance_faculty.this,
								mylist, R.layout.facultyattendance_list,
								new String[] { "studentname","attendance"},
								new int[] {R.id.stuname,R.id.attenstatus }){
							@Override
							  public View getView(int position, View convertView, ViewGroup parent) {
							   View view = super.getView(position, convertView, parent);
							   text_attendance = (TextView) view.findViewById(R.id.attenstatus);
							   text_studentname= (TextView) view.findViewById(R.id.stuname);
							   
							   // The online adapter colours rows from the arrays this task just
							   // filled, not from the database lists.
							   if(attendence_Status[position].toUpperCase().equals("ABSENT")){
								   text_attendance.setTextColor(Color.RED);
							   }else{
								   text_attendance.setTextColor(Color.BLACK);
							   }
							   if(student_status[position].toUpperCase().equals("W")){
									text_studentname.setPaintFlags(text_attendance.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
								}else{
									text_studentname.setPaintFlags(text_attendance.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);  
								}
							   
							   // Tapping the status opens a dialog to change and save the student's attendance
							   text_attendance.setOnClickListener(new View.OnClickListener() {
							    @Override
							    public void onClick(View v) {
							    	
							    	// The position comes from the tapped view, so the right
							    	// student is edited even though text_attendance is a single
							    	// field shared by every row. rowIndex then indexes all the
							    	// parallel arrays.
							    	rowIndex=list.getPositionForView(v);
							    	   
							    	// text_attendance is pointed at the tapped status view, which
							    	// the submit handler later rewrites.
							    	text_attendance = (TextView) v.findViewById(R.id.attenstatus);
								     final Dialog dialog = new Dialog(Attendance_faculty.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.facultyattendancepromptsnew);
									ImageView btnCloseDialog = (ImageView) dialog.findViewById(R.id.popupclosebutton);
									final TextView sname = (TextView) dialog.findViewById(R.id.selectname);	
									final Spinner attendence = (Spinner)dialog.findViewById(R.id.attendance);
									final Spinner absentdetails = (Spinner)dialog.findViewById(R.id.absentdetail);
									final TextView absentdetails_text=(TextView)dialog.findViewById(R.id.textdetails);
									ImageView btnSubmit=(ImageView)dialog.findViewById(R.id.butsubmit);
									
									
									
									final String[] attendence_s=new String[] {"Present","Absent"};		
									final String[] absent_de=new String[]{"Absent","Permitted Leave","New Admission","On Duty"};
									
									
									sname.setText(student_name[rowIndex]);
									
									ArrayAdapter<String> adapter = new ArrayAdapter<String>
									(Attendance_faculty.this, android.R.layout.simple_spinner_item, attendence_s);
									adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									attendence.setAdapter(adapter);
									
									System.out.println("kjdsfhfk erhked -----"+attendence_Status[rowIndex]);
									// Preselects the entry equal to the current status, so
									// "Absent" gives index 1. If neither entry matches, setindex
									// keeps whatever value it held before.
									for(int a=0;a<attendence_s.length;a++){ 
										if(attendence_s[a].equals(attendence_Status[rowIndex])){
											setindex=a;
										break;	
										}
										
									}
									
									attendence.setSelection(setindex);
									
									// Spinner also reports its initial selection, so attendend and
									// the reason's visibility are set even when the user submits
									// without changing anything.
									attendence.setOnItemSelectedListener(new OnItemSelectedListener() {
								       	 @Override 
										public void onItemSelected(AdapterView<?> arg0, View view,int arg2, long arg3) 
								        { 
								       	
								        attendend= attendence_s[arg2];					       	
								        System.out.println("attendend attendend attendend-----="+attendend);
								        
								        if(attendend.equals("Present")){
								        	
								        	absentdetails.setVisibility(View.INVISIBLE);
								        	absentdetails_text.setVisibility(View.INVISIBLE);
								        	// A Present status sends a single space as the absence
								        	// reason.
								        	absent=" ";
								        	
								        }else{
								        	absentdetails.setVisibility(View.VISIBLE);
								        	absentdetails_text.setVisibility(View.VISIBLE);	
								        	
											
									ArrayAdapter<String> adapter1 = new ArrayAdapter<String>
											(Attendance_faculty.this, android.R.layout.simple_spinner_item, absent_de);
											adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
											// The reason adapter is rebuilt each time Absent is
											// chosen, and its own listener sets absent; for
											// example, position 1 gives "Permitted Leave".
											absentdetails.setAdapter(adapter1);
									
							        	absentdetails.setOnItemSelectedListener(new OnItemSelectedListener() {
											         @Override
											         public void onItemSelected(AdapterView<?> arg0, View view,
											                 int arg2, long arg3) {
											        
											        absent = absent_de[arg2];
											         
												        System.out.println("absent absent absent---="+absent);
												        
											         }
											 
											         @Override
											         public void onNothingSelected(AdapterView<?> arg0) {
											        
											         }

											        });
											}
								        }
								         
								        @Override
								           public void onNothingSelected(AdapterView<?> arg0) {
								          
								        
								        }
								       });
									
									
									btnSubmit.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										
											// The row text and attendence_Status change at once,
											// before the server replies. The insert task reloads
											// from the server only when the save succeeds.
											text_attendance.setText(attendend);
											attendence_Status[rowIndex]=attendend;
											rollnumber=student_rollno[rowIndex];
											studentname=student_name[rowIndex];
											stucomemberid=student_commmem[rowIndex];
											worker_Attendanceinsert = new WorkerTask_AttendanceInsert();
											worker_Attendanceinsert.execute(new String[] {});
											
											dialog.cancel();
										}
									});
									
									btnCloseDialog.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.cancel();
										
										}
									});
									dialog.setCancelable(false);
									dialog.show();
							    }
							   });

							   return view;
							  }	
						  };
						list.setAdapter(adapter);
						
						// Keep a local copy for offline viewing
						dataBaseNew.delete_attendance(radio_value);
						// Rows for this radio_value are deleted first, so the table holds only the
						// latest reply. Each row is stored with its index, name, status,
						// radio_value, status letter and roll number, and offline mode reads them
						// back by the same radio_value.
						for (int i = 0; i < count; i++) {
				   			   System.out.println("**********");
				   			   System.out.println("id="+i);
				   	

				   String name=student_name[i];
				   String status=attendence_Status[i];
				   String change=student_status[i];
				   String rolnum=student_rollno[i];
				   
				   dataBaseNew.insertattendancedetail(i, name, status,radio_value,change,rolnum);
				   System.out.println("data stored");
			}
				}
				
			}
			}

}





/**
 * Sends one edited student's attendance to the server and branches on the reply text: on "True" it
 * reloads the list, otherwise it shows an error or a not-saved dialog.
 */
private class WorkerTask_AttendanceInsert extends
AsyncTask<String, Void, String> {

String authenticated = "true", exceptiontext;
int count=0;

@Override
protected void onPreExecute() {
	// Uses the activity's pd, the same field the attendance and session tasks use.
	pd = ProgressDialog.show(Attendance_faculty.this, "","Loading...", true, false);
}
@Override
protected String doInBackground(String... urls) {
SOAP_ACTION = "http://tempuri.org/InsertAttendenceDoha";
NAMESPACE = "http://tempuri.org/";
METHOD_NAME = "InsertAttendenceDoha";
URL = "http://service.example/webservice/webservice.asmx";	
SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
// Every value comes from fields set in the dialog's submit handler. absent holds the chosen
// reason, or a space for Present.
request.addProperty("Rollno", rollnumber);
request.addProperty("StudentName", studentname);
request.addProperty("AttendenceStatus", attendend);
request.addProperty("AttendenceAbsentReason", absent);
request.addProperty("FacultyCommMemId", StudentCode);
request.addProperty("ClassId", class_id);
request.addProperty("Date", datee);
request.addProperty("StudentCommMemId", stucomemberid);



System.out.println("Clintid--"+SchId+"\n Rollnum--"+rollnumber+"\n StudentName--"+studentname+"\n RFIDMisMatchStatus---"+rfid_misma);
System.out.println("AttendenceStatus--"+attendend+"\n RFIDMisMatchReason--"+rfid_reasons+"\n AttendenceAbsentReason---"+absent+"\n FCommMemId--"+StudentCode+"\n ClassId--"+class_id+"\n Date--"+datee+"\n StudentCommMemId--"+stucomemberid);

SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
SoapEnvelope.VER11);
envelope.dotNet = true;
envelope.setOutputSoapObject(request);
System.out.println("Before try");
try {
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);		
		System.out.println("After HttpTransportSE");
	    androidHttpTransport.call(SOAP_ACTION, envelope);
		System.out.println("After HttpTransportSE");
	    // bodyIn is the whole response body. Its property 0 is the reply text, which replaces the
	    // initial "true" in authenticated.
	    result = (SoapObject) envelope.bodyIn;
	    System.out.println("After HttpTransportSE");
	    authenticated=result.getProperty(0).toString();
	    System.out.println("authenticated="+authenticated);
    
   } catch (Exception e) {
	   authenticated = "exception";
	   exceptiontext="Exeption in ProgressMessage"+e.toString(); 
} 

return authenticated;
}
@Override
protected void onPostExecute(String result) 
{
	pd.dismiss();
	// The checks are case-sensitive: only the exact reply "True" counts as saved. Any other reply,
	// including "true", falls through to "Record Not saved.".
	if (authenticated.equals("exception")){		
	System.out.println(exceptiontext);
	AlertDialog.Builder dialog = new AlertDialog.Builder(Attendance_faculty.this);
	dialog.setIcon(R.drawable.errorred);
	dialog.setTitle("Server Error");
	dialog.setMessage("Unable to connect to server, please contact the school.");
	dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
	public void onClick(DialogInterface dialog,int which) 
	{
		
	}
	});
	dialog.show();
	}
	else if(authenticated.equals("True"))
	{		
		// Reloads from the server so the list shows the stored values. Its onPreExecute reassigns
		// pd, whose previous dialog was already dismissed above.
		workerattendance = new WorkerTaskAttendance();
		workerattendance.execute(new String[] {});
		System.out.println("inside Record Inserted Successfully");
		AlertDialog.Builder dialog = new AlertDialog.Builder(Attendance_faculty.this);
		dialog.setIcon(R.drawable.done);
		dialog.setMessage("Record saved successfully.");
		dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog,int which) 
		{
		 
		}
		});
		dialog.show();
		
	}
	else
	{		
		System.out.println("inside Record Inserted");
		AlertDialog.Builder dialog = new AlertDialog.Builder(Attendance_faculty.this);
		dialog.setIcon(R.drawable.done);
		dialog.setMessage("Record Not saved.");
		dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog,int which) 
		{
			 // A failed save sets result 100 but leaves the screen open.
			 setResult(100);
			 
		}
		});
		dialog.show();
		
	}
}
}

/**
 * Fetches the sessions for the school SchId. On success it starts the class lookup, sets today's
 * date and the Absent view, then starts the attendance load.
 */
private class WorkerTaskSession extends
AsyncTask<String, Void, String> {
String authenticated = "true", exceptiontext;
int count=0;
ProgressDialog pd;
 @Override
protected void onPreExecute() {
	
	Attendance_faculty.this.pd = ProgressDialog.show(Attendance_faculty.this, "", "Loading...",
			true, false);
}
 @Override
protected String doInBackground(String... urls) {
 SOAP_ACTION = "http://tempuri.org/SessionForSchoolOldPaper";
  NAMESPACE = "http://tempuri.org/";
  METHOD_NAME = "SessionForSchoolOldPaper";
  URL = "http://service.example/webservice/webservice.asmx";	
 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
 request.addProperty("ClientId", SchId);
 
System.out.println("Clientid Clientid---" + SchId);

 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
SoapEnvelope.VER11);

 envelope.dotNet = true;
 envelope.setOutputSoapObject(request);
 System.out.println("Before try----");
 HttpTransportSE androidHttpTransport;
 try {
	     androidHttpTransport = new HttpTransportSE(URL);
	     System.out.println("After HttpTransportSE");
	     androidHttpTransport.call(SOAP_ACTION, envelope);
	     System.out.println("After HttpTransportSE");
 
     SoapObject response = (SoapObject) envelope.getResponse();
     
     count = response.getPropertyCount();
     System.out.println("inside try3="+count);
     // One entry per response row; only session[0] is shown and saved.
     session=new String[count];
     
     for (int i = 0; i < count; i++) {
    	 soapObject = (SoapObject) response.getProperty(i);
    	 session[i] = soapObject.getProperty("Session").toString(); 	 
     }
   
 } catch (Exception e) {
     authenticated = "exception";
   exceptiontext="Exeption in IndexPage "+e.toString();
 }

 return authenticated;
}

 @Override
protected void onPostExecute(String result) {
	 
	 Attendance_faculty.this.pd.dismiss();
if (authenticated.equals("exception")) {

	AlertDialog.Builder dialog = new AlertDialog.Builder(
	Attendance_faculty.this);
	dialog.setMessage("Unable to connect to server, please contact the school.");
	dialog.setPositiveButton("Ok",
	new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog,
	int which) {
		finish();
	}
	});
	dialog.show();
	} else {	
		// Class detail is started before datee is set here, but it writes datee only in its
		// onPostExecute, which runs on the main thread after this method returns.
		workerclass = new WorkertaskClassDetail();
		workerclass.execute(new String[] {});
		corrent_session=session[0];
		sessiontext.setText(corrent_session);
		// Today's date in dd-MM-yyyy form becomes datee, which is sent with every attendance
		// request and insert.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
	    String currentDateandTime = sdf.format(new Date());
		datee=currentDateandTime;
		
		datecurrent.setText(currentDateandTime);
		absent_radiobutton.setChecked(true);
		all_radiobutton.setChecked(false);
		message="No absentee";
		radio_value="0";
		// Started after WorkertaskClassDetail so that, with AsyncTask's default serial executor,
		// class_name and class_id are set before this request is built.
		workerattendance = new WorkerTaskAttendance();
		workerattendance.execute(new String[] {});
		
	}

}
}

}

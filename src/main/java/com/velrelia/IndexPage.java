/*
 * Shows the home grid of feature buttons for a logged-in user and opens the screen behind each
 * button. onCreate reads the saved profile and the per-feature status flags from shared
 * preferences. When online, WorkerTaskgettingVal fetches a '%'-separated status string over SOAP,
 * parses it according to the user's category, saves the flags to the "index" preferences and
 * rebuilds the grid; when offline, the grid is built from the saved flags. ButtonAdapter shows
 * each feature whose flag is "1" or "2" and turns a tap into a FlagBtn key, which WorkerTask maps
 * to an activity, going through ParentChildPage when the user has two or more children. Result
 * codes 100, 200 and 2000 are passed back to the caller on exit, logout and back.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The instance fields hold the user's profile and one status string per feature. ButtonAdapter
 * copies these fields into its arrays when it is constructed, so they must be filled before an
 * adapter is created.
 */
public class IndexPage extends Activity{
	
	
	TextView tv1,tv2,timehead;
	GridView gridview ;
	WorkerTask worker;
	WorkerTaskgetChild wpc;
	WorkerTaskgettingVal workerVal;
	ImageView exitBtn;
	ImageView Lout,head;
	/**
	 * One progress dialog field is shared by the tap handler and all tasks. Each new
	 * ProgressDialog.show replaces the reference, so a later dismiss acts on whichever dialog was
	 * assigned last.
	 */
	ProgressDialog pd;
	SoapObject soapObject;
	
	/**
	 * Each feature string below holds that feature's status flag as read from the "index"
	 * preferences or parsed from the server. ButtonAdapter shows a feature only when its flag
	 * equals "1" or "2".
	 */
	String schoolname;
	String urgent_info,latest_news,notice_circuler,TTstatus,ClientIdStattus1;
	String assignStatus,monthlynewsletter,MonthlyNewsLetterStatus1;
	String gallerystatus,PhotoGalleryStattus1, academy_progressreport,LibraryReportStatus;
	String SchoolNameStattus1,BusDetailStattus1,CommunicationStatus1,SyllabusStatus1,TimeTableStattus1,ClassAttendenceStattus1;
	String BusDetailStattus,CommunicationStatus,SyllabusStatus,banner1,status_check;
	String SchoolNameStattus,ClientIdStattus,PTypeStattus,PTypeStattus1;
	/**
	 * FlagBtn is set by a grid tap from click_on_button_sub and read by WorkerTask to choose the
	 * screen. It is only meaningful between a tap and the end of that task.
	 */
	String oldexam_paper,fee_bill,contact_us,student_profile,location_map, ClickedButtonName, FlagBtn,feebillstatus,feebillstatus1;
	String valid_date,strtext, download_date, remain_day,sms_details,school_calendar, Librarary, marks_entry,LibraryStatus;
	String token, projectType,category,OpinionPoll ,VideoGallery,LessonPlan ,Daily_LessionPlan,TeacherProfile,
	DaReport,Monthlyprogressreport,Termwiseprogressreport,TBlog_report,TeacherBlog,TeacherObservation,Attendance;
	
	static String regId;
	AlertDialogManager alert = new AlertDialogManager();
	AsyncTask<Void, Void, Void> mRegisterTask;
	final Context context = this;
	/**
	 * Static, so it is shared across instances. onStart sets it, and onStop and onDestroy clear
	 * it. A second IndexPage that starts while it is still true finishes itself.
	 */
	static boolean active = false; 
	
	String WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;
	String AssignmentStattus1;
	
	String firstName,lastName,mobileNum,fName,lName;
	String memberType;
	public static String mobilenum;
	String membertype;
	
	String TotalChild,ClassName,StudentRollno,StudentCode,AdminBusDetail,AssignmentAdmin;
	Boolean GCMPageStatus;
	String classteacherStatus,SchId,student_strength,transfer_certificate,New_admission,MIS_priority;
	public static String email, name;
	/**
	 * Holds the "index" preferences, which cache the feature flags between launches. onCreate
	 * reads them and WorkerTaskgettingVal rewrites them after each successful status call.
	 */
	public static SharedPreferences sp;
	int appTime;
	Boolean loginStatus;
	/**
	 * These endpoint fields are static and shared by every SOAP task here. Each task assigns all
	 * four at the start of its doInBackground before building its request.
	 */
	private static String URL,SOAP_ACTION,NAMESPACE,METHOD_NAME;
	public static SharedPreferences.Editor Ed;
	ConnectionDetector cd;
	private static SoapObject results;
    /**
     * sp2 is the "ParentChild" preferences. It holds counterGetCh, the getID notification counter,
     * the btnName handed to ParentChildPage, and the per-child keys written by WorkerTaskgetChild.
     */
    public static SharedPreferences sp2,sp3;
    public static SharedPreferences.Editor Ed1;
    /**
     * WorkerTaskgetChild fills these arrays with one entry per child. The same index refers to the
     * same child in every array.
     */
    String ClassidParentChild[],Classsectionid[];
	String StudentCodeParentChild[],StudentName[],ClaName[],StudentRollNoParentChild[];
	SoapObject result;
	/**
	 * Both counters are loaded from sp2 in onCreate. getID is decremented there, and counterGetCh
	 * is written back after the status load.
	 */
	int counter4GetChild = 0,notificationcount = 0;
	String Studentid, Adminid,libraryStatus="0";
		
	
		
		
	/**
	 * Builds the screen from saved state, then either starts the online status refresh or shows
	 * the cached grid, and wires the exit and logout buttons. A user with no saved login is sent
	 * to Home and this activity ends early.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise the framework throws.
		// These two calls therefore have to stay above the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
												
		setContentView(R.layout.indexlayout);
		
		sp2 = getSharedPreferences("ParentChild", Context.MODE_PRIVATE);
		
		System.out.println("==========");
		counter4GetChild = sp2.getInt("counterGetCh", 0);
		System.out.println("==========");
		// getID is decremented once per opening of this screen and never below zero, because the
		// decrement only runs when the count is positive. For example, a stored 3 becomes 2, and a
		// stored 0 stays 0.
		notificationcount = sp2.getInt("getID", 0);
		System.out.println("==========");
		System.out.println("In index............................");
		
		if(notificationcount>0)
		{
			notificationcount = notificationcount - 1;
			SharedPreferences.Editor editor = sp2.edit();
			editor.putInt("getID", notificationcount);
			editor.commit();
		}
		
		// The btnName stored by an earlier multi-child tap is loaded into ClickedButtonName.
		ClickedButtonName = sp2.getString("btnName", null);
		
		exitBtn = (ImageView) findViewById(R.id.imageView1) ; 
		// Exit returns result 100 to the caller. onActivityResult uses the same code when a child
		// screen returns 100.
		exitBtn.setOnClickListener(new View.OnClickListener() 
		{				
			
			public void onClick(View v) 
			{
				
				setResult(100);
				finish();
			}
		});
		
		gridview = (GridView) findViewById(R.id.gridview);
		
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		
		System.out.println("DevUser*******************1");
		// The static preference handles of Splashscreen and MyFirebaseMessagingService are
		// assigned here so that the reads at 150 and 258 work. Home.sp1 is not assigned here, so
		// it must already have been set before this screen opens.
		Splashscreen.sp = getSharedPreferences("splash", Context.MODE_PRIVATE);
		loginStatus = Home.sp1.getBoolean("login", false);
		
		 MyFirebaseMessagingService.pref = getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
		 
		System.out.println("DevUser*******************2");
		// The logged-in branch loads the profile from Home.sp1 and the last known feature flags
		// from the "index" preferences. Every value falls back to null when its key is absent.
		if(loginStatus)
		{
			appTime = Splashscreen.sp.getInt("app1sttime", 0);
			
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName",null);
			mobileNum= Home.sp1.getString("mobilenum", null);
			name= Home.sp1.getString("usrname", null);
			// email is filled from the same "mobilenum" key as mobileNum, so both hold the mobile
			// number.
			email = Home.sp1.getString("mobilenum",null);
			category= Home.sp1.getString("category", null);
			// The SchId read here is replaced at 178 by the ClientIdStattus value cached in the
			// "index" preferences.
			SchId = Home.sp1.getString("SchId", null);
			
			ClassName= Home.sp1.getString("ClassName", null);
			System.out.println("facClassname==="+ClassName);
			
			WeekStartDay= Home.sp1.getString("WeekStartDay", null);
			WeekEnd1= Home.sp1.getString("WeekEnd1", null);
			WeekEnd2= Home.sp1.getString("WeekEnd2", null);
			WeekEnd3= Home.sp1.getString("WeekEnd3", null);
			TotalChild= Home.sp1.getString("TotalChild", null);
			StudentRollno= Home.sp1.getString("StudentRollno", null);
			
			classteacherStatus = Home.sp1.getString("classteacherStatus", null);
			StudentCode= Home.sp1.getString("StudentCode", null);
					
	    	schoolname = Home.sp1.getString("sch", null);
			Studentid = Home.sp1.getString("Studentid", null);
			Adminid  = Home.sp1.getString("Adminid", null);
					    
		    // On a first run these keys are absent and every flag is null until
		    // WorkerTaskgettingVal writes them.
		    sp = getSharedPreferences("index", Context.MODE_PRIVATE); 
			SchId = sp.getString("ClientIdStattus", null);
			projectType = sp.getString("PTypeStattus", null);
			urgent_info = sp.getString("Urgentinfo", null); 
			latest_news = sp.getString("LatestNews", null);
			notice_circuler = sp.getString("NoticeCirculer", null); 
			student_profile = sp.getString("Studentprofile", null);
			location_map = sp.getString("LocationMap", null); 
			contact_us = sp.getString("ContactUs", null);
						
			ClassAttendenceStattus1 = sp.getString("ClassAttendenceStattus1", null);
			TTstatus = sp.getString("TimeTableStattus", null); 
			assignStatus = sp.getString("AssignmentStattus", null);
			monthlynewsletter = sp.getString("MonthlyNewsLetterStatus", null); 
			gallerystatus = sp.getString("PhotoGalleryStattus", null);
			BusDetailStattus1 = sp.getString("BusDetail", null);
			// CommunicationStatus1 is read here from "SMSCommunication" and read again at 218 from
			// "CommunicationStatus1". The later read wins. WorkerTaskgettingVal writes the same
			// value to both keys, so they agree after a successful refresh.
			CommunicationStatus1 = sp.getString("SMSCommunication", null);
					
			SyllabusStatus1 = sp.getString("Syllabus", null);
			
			academy_progressreport = sp.getString("Academy_progressreport", null);
			oldexam_paper = sp.getString("Oldexam_paper", null);
			fee_bill = sp.getString("Fee_bill", null);
			sms_details = sp.getString("SMS", null);
			school_calendar = sp.getString("Calendar", null);
			Librarary = sp.getString("Librarary", null);
			marks_entry = sp.getString("marks_entry", null);
			OpinionPoll = sp.getString("OpinionPoll", null);
			VideoGallery = sp.getString("VideoGallery", null);
			
			/////////////////////Administration///////////////
			
			LibraryReportStatus = sp.getString("LibraryReportStatus", null);
			student_strength = sp.getString("student_strength", null);
			transfer_certificate = sp.getString("transfer_certificate", null);
			New_admission = sp.getString("New_admission", null);
			MIS_priority = sp.getString("MIS_priority", null);
			AssignmentAdmin = sp.getString("AssignmentAdmin", null);
			AdminBusDetail = sp.getString("AdminBusDetail", null);
			Attendance = sp.getString("Attendance", null);
			LibraryStatus = sp.getString("LibraryStatus", null);
			CommunicationStatus1 = sp.getString("CommunicationStatus1", null);
			
			//////////////////Teacher Module ///////	
			LessonPlan = sp.getString("LessonPlan", null);
			TeacherProfile = sp.getString("TeacherProfile", null);
			Daily_LessionPlan = sp.getString("Daily_LessionPlan", null);
			Monthlyprogressreport = sp.getString("Monthlyprogressreport", null);
			DaReport = sp.getString("DaReport", null);
			Termwiseprogressreport = sp.getString("Termwiseprogressreport", null);
			TBlog_report = sp.getString("TBlog_report", null);
			TeacherObservation = sp.getString("TeacherObservation", null);
			TeacherBlog = sp.getString("TeacherBlog", null);
		}
	    else 
	    {
			Bundle extras = getIntent().getExtras();
			firstName = extras.getString("firstname");
			lastName = extras.getString("lastname");
			mobileNum= extras.getString("mobile");
			name= extras.getString("usrname");
			email = extras.getString("mobile");
			// Without a saved login there is no category to build the grid from (a notification
			// tapped after a logout opens this screen), so the login screen opens instead.
			startActivity(new Intent(IndexPage.this, Home.class));
			finish();
			// Returning here skips the grid, the broadcast receiver and the token upload. When
			// onDestroy then calls unregisterReceiver on the unregistered receiver, the call
			// throws and its catch absorbs it.
			return;
	    }
		
		// String concatenation turns null names into the text "null", so a missing first name
		// shows as "null Smith".
		String str = firstName +" "+ lastName;
		tv1.setText(str);
		tv2.setText(schoolname);
		
		cd = new ConnectionDetector(getApplicationContext());
		// Online, the grid is not set here. WorkerTaskgettingVal sets it in onPostExecute once
		// fresh flags arrive. Offline, the grid is built at once from the cached flags.
		if(cd.isConnectingToInternet())
		{
			workerVal = new WorkerTaskgettingVal();
			workerVal.execute();
		
			// The receiver is registered only on this online path, which is why onDestroy wraps
			// unregisterReceiver in a try/catch.
			registerReceiver(mHandleMessageReceiver,new IntentFilter("com.smsnews.DISPLAY_MESSAGE"));

				// The messaging token is read from the "ah_firebase" preferences key "tokenn". It
				// may be null when none is stored, and it is sent as is.
				tokenn=MyFirebaseMessagingService.pref.getString("tokenn", null);
				
				 sendRegistrationToServer(tokenn);
				 
			System.out.println("regId before if= "+regId);
			    	
		}
		else
		{
			// The offline adapter copies whatever flags were loaded from the "index" preferences
			// in onCreate.
			ButtonAdapter buttonAdapter = new ButtonAdapter(IndexPage.this);
			gridview.setAdapter(buttonAdapter);
		}
		
		System.out.println("qqqqqqq");
		
		Lout = (ImageView) findViewById(R.id.imageView2) ; 
		// Logout asks for confirmation first. Only OK clears the stored login and ends this screen
		// with result 200.
		Lout.setOnClickListener(new View.OnClickListener() 
		{
			
			
			public void onClick(View v) 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(IndexPage.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
				     .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) 
				             {
				        	   	// Result 200 tells the caller that the user logged out.
				        	   	// onActivityResult forwards the same code when a child screen
				        	   	// reports it.
				        	   	setResult(200);
				        	    // With SharedPreferences.Editor, clear() is applied before the
				        	    // puts at commit, whatever the call order. putString with null
				        	    // acts as a remove, so after commit the "Login" file keeps only
				        	    // "login" = false and "counter" = 0.
				        	    SharedPreferences sp = getSharedPreferences("Login", Context.MODE_PRIVATE);
			             		SharedPreferences.Editor Ed = sp.edit();
			             		Ed.putString("pwd", null);
			             		Ed.putString("usrname", null);
			             		Ed.putString("sch", null);
			             		Ed.putBoolean("login", false);
			             		Ed.putString("fName", null);
			             		Ed.putString("lName", null);
			             		Ed.putString("mobilenum", null);
			             		Ed.putString("category", null);
			             		Ed.putString("ClassName", null);
			             		Ed.putString("WeekStartDay", null);
			             		Ed.putString("WeekEnd1", null);
			             		Ed.putString("WeekEnd2", null);
			             		Ed.putString("WeekEnd3", null);
			             		Ed.putString("TotalChild", null);
			             		Ed.putString("StudentRollno", null);
			             		
			             		Ed.putString("feebillstatus", null);
			             		
			             		Ed.putString("StudentCode", null);
			             		Ed.putString("classteacherStatus", null);
			             		
			             		Ed.putString("class_name", null);
			    				Ed.putString("datee", null);
			    				Ed.putString("session", null);
			    				Ed.putInt("counter",0);
			    				Ed.putString("PassChange", null);
			    				
			    				Ed.putString("ClientIdStattus", null);
			    				Ed.putString("SchoolNameStattus", null);
			    				Ed.putString("PTypeStattus",null);
			    				Ed.putString("TimeTableStattus", null); 
			    				Ed.putString("AssignmentStattus", null);
			    				Ed.putString("MonthlyNewsLetterStatus", null); 
			    				Ed.putString("PhotoGalleryStattus", null);
			    				Ed.putString("BusDetail", null);
			    				Ed.putString("SMSCommunication", null);
			    				Ed.putString("Syllabus", null);
			    				Ed.putString("Librarary", null);
			    				Ed.putString("marks_entry", null);
			    				
			             		Ed.clear();
			             		Ed.commit();
			             		// The static login fields on Home are cleared too, so that
			             		// in-memory copies do not outlive the cleared preferences.
			             		Home.pass1 = null;
			             		Home.usr1 = null;
			             		finish();
				           }
				     })
				     .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				           }
				     });
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	
	}
	
	/**
	 * Builds the grid's button list for the user's category. Each flag array pairs index by index
	 * with its *_sub label array, so both arrays of a pair must keep the same length and order.
	 * All arrays copy the outer fields at construction, so a new adapter is needed whenever the
	 * flags change.
	 */
	public class ButtonAdapter extends BaseAdapter {
	    private Context mContext;
	    String[] parentcategory={TTstatus, latest_news, urgent_info, notice_circuler,sms_details, school_calendar, location_map, contact_us, assignStatus, gallerystatus, Librarary, BusDetailStattus1, CommunicationStatus1, SyllabusStatus1,student_profile, academy_progressreport, oldexam_paper,fee_bill, OpinionPoll, VideoGallery, Monthlyprogressreport ,Termwiseprogressreport,DaReport, TBlog_report,monthlynewsletter};
	    String[] parentcategory_sub={"Time-Table", "LatestNews", "UrgentInfo", "NoticeCirculer", "SMS", "Calendar","LocationMap", "ContactUs", "Assignment","Photo Gallery", "Librarary", "Bus Details", "Communication Message", "Syllabus", "StudentProfile", "Academy_progressreport", "Oldexam_paper","Fee_bill", "OpinionPoll", "VideoGallery", "Monthlyprogressreport", "Termwiseprogressreport","DaReport","TBlog_report", "MonthlyNewsLetter"};
	    
	    String[] studentcategory={TTstatus, latest_news, urgent_info, notice_circuler,sms_details, school_calendar, location_map, contact_us,assignStatus, gallerystatus, Librarary, BusDetailStattus1, CommunicationStatus1, SyllabusStatus1,student_profile,academy_progressreport, oldexam_paper, OpinionPoll, VideoGallery,Monthlyprogressreport,Termwiseprogressreport, TBlog_report,monthlynewsletter};
	    String[] studentcategory_sub={"Time-Table", "LatestNews", "UrgentInfo", "NoticeCirculer","SMS", "Calendar", "LocationMap", "ContactUs", "Assignment","Photo Gallery", "Librarary", "Bus Details", "Communication Message", "Syllabus","StudentProfile", "Academy_progressreport", "Oldexam_paper","OpinionPoll","VideoGallery","Monthlyprogressreport","Termwiseprogressreport","TBlog_report", "MonthlyNewsLetter"};
	    
	    String[] Facultycategory={TTstatus, latest_news, urgent_info, notice_circuler, location_map, contact_us, assignStatus, gallerystatus, CommunicationStatus1, sms_details, school_calendar, Librarary, marks_entry, SyllabusStatus1,TeacherProfile,OpinionPoll,VideoGallery,LessonPlan,Daily_LessionPlan,TeacherBlog,TeacherObservation,TBlog_report,monthlynewsletter};
	    String[] Facultycategory_sub={"Time-Table" , "LatestNews", "UrgentInfo", "NoticeCirculer", "LocationMap", "ContactUs", "Assignment", "Photo Gallery", "Communication Message","SMS", "Calendar", "Librarary", "marks_entry","Syllabus","Teacher Profile","OpinionPoll","VideoGallery","LessonPlan","Daily_LessionPlan","TeacherBlog","TeacherObservation","TBlog_report", "MonthlyNewsLetter"};
	    
	    String[] Staffcategory={latest_news, urgent_info, notice_circuler, location_map, contact_us, gallerystatus, CommunicationStatus1,sms_details,transfer_certificate,New_admission,AdminBusDetail,AssignmentAdmin,LibraryReportStatus,Attendance,LibraryStatus,MIS_priority,school_calendar,OpinionPoll,VideoGallery,student_strength,monthlynewsletter};
	    String[] Staffcategory_sub={"LatestNews", "UrgentInfo", "NoticeCirculer", "LocationMap", "ContactUs", "Photo Gallery", "Communication Message","SMS","transfer_certificate","New_admission","AdminBusDetail","AssignmentAdmin","LibraryReportStatus","Attendance","LibraryStatus","MIS_priority","Calendar","OpinionPoll","VideoGallery","student_strength","MonthlyNewsLetter"};
	    
	    /**
	     * Maps each visible label to the key WorkerTask tests, using the same index in both
	     * arrays. For example, "Bus Details" becomes "BusDetailparent", "Photo Gallery" becomes
	     * "PhotoGallery" and "Communication Message" becomes "CommunicationMessage", while most
	     * labels map to themselves. A new button needs entries here and a branch in WorkerTask.
	     */
	    String[] click_on_button = {"Time-Table" , "LatestNews", "UrgentInfo", "NoticeCirculer", "LocationMap", "ContactUs", "Assignment", "Bus Details", "Photo Gallery", "Communication Message", "Syllabus","StudentProfile", "Academy_progressreport", "Oldexam_paper", "Fee_bill", "SMS", "Calendar", "ClassAttendence","Librarary", "marks_entry", "Teacher Profile", "OpinionPoll", "VideoGallery", "student_strength", "transfer_certificate", "New_admission","MIS_priority","Attendance","LibraryStatus","LibraryReportStatus","AdminBusDetail","AssignmentAdmin","LessonPlan","Daily_LessionPlan","TeacherBlog","TeacherObservation","TBlog_report","Monthlyprogressreport","Termwiseprogressreport", "DaReport","MonthlyNewsLetter"};
	    String[] click_on_button_sub = {"TimeTable" , "LatestNews" , "UrgentInfo" , "NoticeCirculer" , "LocationMap" , "ContactUs" , "Assignment" , "BusDetailparent", "PhotoGallery" , "CommunicationMessage" , "Syllabus","StudentProfile" ,"Academy_progressreport", "Oldexam_paper", "Fee_bill" , "SMS" ,"Calendar" ,"ClassAttendence" ,"Librarary" ,"marks_entry", "Teacher Profile" , "OpinionPoll" , "VideoGallery" , "student_strength" , "transfer_certificate" , "New_admission" , "MIS_priority" , "Attendance" , "LibraryStatus" , "LibraryReportStatus" , "AdminBusDetail" , "AssignmentAdmin" , "LessonPlan" , "Daily_LessionPlan" , "TeacherBlog" , "TeacherObservation" , "TBlog_report" , "Monthlyprogressreport" , "Termwiseprogressreport" , "DaReport" , "MonthlyNewsLetter"};
	    /**
	     * Filled by getCount. getView and the click handler read labels from it by position.
	     */
	    ArrayList<String> list = new ArrayList<String>();
	    
	    public ButtonAdapter(Context c) {
	        mContext = c;
	    }
	    
	    /**
	     * For the user's category, walks the flag array, appends the matching label to list for
	     * every flag equal to "1" or "2", and returns how many were appended. For example,
	     * TTstatus "1", latest_news "0" and urgent_info "2" add "Time-Table" and "UrgentInfo" and
	     * count 2.
	     */
	    public int getCount() {
	    	int j=0;
	    	System.out.println("category"+category);
	    	// Category matching differs per branch. "Parent" and "Father" must match exactly, as
	    	// must "Faculty". "student" is compared in lower case and "STAFF/OWNER" in upper case.
	    	// Any other category adds nothing and returns 0, which leaves the grid empty.
	    	if(category.equals("Parent") || category.equals("Father"))
	    	{
	    		for(int i=0; i<parentcategory.length; i++  )
	    		{
	    			if(parentcategory[i].equals("1")||parentcategory[i].equals("2"))
	    			{
	    				list.add(parentcategory_sub[i]);
	    				j++;
	    			}
	    		}	    		
	    	}
	    	else if (category.equals("Faculty") )
	    	{
	    		System.out.println("ClassAttendenceStattus1"+ClassAttendenceStattus1+" : "+"classteacherStatus"+classteacherStatus);
	    		
	    		for(int i=0;i<Facultycategory.length;i++)
	    		{
	    			if(Facultycategory[i].equals("1")||Facultycategory[i].equals("2"))
	    			{
	    				list.add(Facultycategory_sub[i]);
	    				j++;
	    			}
	    		}
	    		// Class attendance is appended after the faculty features, and only when its flag
	    		// is "1" or "2" and classteacherStatus is "1". A faculty member who is not a class
	    		// teacher never gets this button.
	    		if((ClassAttendenceStattus1.equals("1") && classteacherStatus.equals("1")) || (ClassAttendenceStattus1.equals("2") && classteacherStatus.equals("1")))
	    		{
	    			list.add("ClassAttendence");
	    			j++;
	    		}
	    	}
	    	else if (category.toLowerCase().equals("student") )
	    	{
	    		for(int i=0; i<studentcategory.length; i++  )
	    		{
	    			if(studentcategory[i].equals("1")||studentcategory[i].equals("2"))
	    			{
	    				list.add(studentcategory_sub[i]);
	    				j++;
	    			}
	    		}
	    	}
	    	
	    	else if(category.toUpperCase().equals("STAFF/OWNER"))
	    	{
	    		for(int i=0; i<Staffcategory.length; i++  )
	    		{
	    			if(Staffcategory[i].equals("1")||Staffcategory[i].equals("2"))
	    			{
	    				list.add(Staffcategory_sub[i]);
	    				j++;
	    			}
	    		}
	    	}
	    	
	    	System.out.println("totbtn="+j);
	    	return j;
	    }

	    
	    /**
	     * Buttons are looked up in list by position, so no item object is returned.
	     */
	    public Object getItem(int position) {
	        return null;
	    }

	    
	    public long getItemId(int position) {
	        return position;
	    }

	    
	    /**
	     * Reuses a recycled ImageView when one is given, then picks the background by comparing
	     * the label against each known name. Every label matches at most one test. "Librarary" and
	     * "LibraryStatus" share one icon, as do "Bus Details" and "AdminBusDetail".
	     */
	    public View getView(final int position, View convertView, ViewGroup parent) 
	    {
	        ImageView imageView;
	        if (convertView == null) 
	        {    
	            imageView = new ImageView(mContext);
	            imageView.setLayoutParams(new AbsListView.LayoutParams( AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
	           }
	        else 
	        {
	        	imageView = (ImageView) convertView;
	        }
	        if(list.get(position).toString().equals("ClassAttendence"))
	        {
	        	imageView.setBackgroundResource(R.drawable.class_attandance_icon);
	        }
	        if(list.get(position).toString().equals("marks_entry"))
	        {
	        	imageView.setBackgroundResource(R.drawable.progress_report_icon);
	        }
	        if(list.get(position).toString().equals("Librarary"))
			{
				imageView.setBackgroundResource(R.drawable.librarysearch);
			}
	        if(list.get(position).toString().equals("Time-Table"))
	        {
	        	imageView.setBackgroundResource(R.drawable.time_table_btn);
	        }
	        if(list.get(position).toString().equals("LatestNews"))
	        {
	            imageView.setBackgroundResource(R.drawable.latest_news_btn);
	        }
	        if(list.get(position).toString().equals("UrgentInfo"))
	        {
	        	imageView.setBackgroundResource(R.drawable.urgent_info_btn);
	        }
	        if(list.get(position).toString().equals("NoticeCirculer"))
	        {
	        	imageView.setBackgroundResource(R.drawable.notice_circular_btn);
	        }
	        if(list.get(position).toString().equals("LocationMap"))
	        {
	        	imageView.setBackgroundResource(R.drawable.location_map_btn);
	        }
	        if(list.get(position).toString().equals("ContactUs"))
	        {
	        	imageView.setBackgroundResource(R.drawable.contact_us_btn);
	        }
	        if(list.get(position).toString().equals("Assignment"))
	        {
	        	imageView.setBackgroundResource(R.drawable.assignments_btn);
	        }
	        if(list.get(position).toString().equals("Bus Details"))
	        {
	        	imageView.setBackgroundResource(R.drawable.transport_details_btn);
	        }
	        if(list.get(position).toString().equals("Photo Gallery"))
	        {
	        	imageView.setBackgroundResource(R.drawable.image_gallery_btn);
	        }
	        if(list.get(position).toString().equals("Communication Message"))
	        {
	        	imageView.setBackgroundResource(R.drawable.communication_index_btn);
	        }
	        if(list.get(position).toString().equals("Syllabus"))
	        {
	        	imageView.setBackgroundResource(R.drawable.syllabus_btn);
	        }
	        
	        if(list.get(position).toString().equals("StudentProfile"))
	        {
	        	imageView.setBackgroundResource(R.drawable.student_profile_btn);
	        }
		
	        if(list.get(position).toString().equals("Academy_progressreport"))
	        {
	        	imageView.setBackgroundResource(R.drawable.academic_progress_report);
	        }
	        if(list.get(position).toString().equals("Oldexam_paper"))
	        {
	        	imageView.setBackgroundResource(R.drawable.old_exam_paper);
	        }
	        if(list.get(position).toString().equals("Fee_bill"))
	        {
	        	imageView.setBackgroundResource(R.drawable.online_feepayment_btn);
	        }
	        if(list.get(position).toString().equals("SMS"))
	        {
	        	imageView.setBackgroundResource(R.drawable.sms_btn);
	        }
	        if(list.get(position).toString().equals("Calendar"))
	        {
	        	imageView.setBackgroundResource(R.drawable.calendar_btn);
	        }
	        if(list.get(position).toString().equals("Teacher Profile"))
	        {
	        	imageView.setBackgroundResource(R.drawable.teachers_profile_icon);
	        }
	    	  if(list.get(position).toString().equals("OpinionPoll"))
	          {
	              imageView.setBackgroundResource(R.drawable.opinionpoll_icon);
	          }
	          if(list.get(position).toString().equals("VideoGallery"))
	          {
	        	imageView.setBackgroundResource(R.drawable.videomain);
	          }
	          if(list.get(position).toString().equals("student_strength"))
	          {
	        	imageView.setBackgroundResource(R.drawable.students_strength);
	          }
	          
	          if(list.get(position).toString().equals("transfer_certificate"))
	          {
	        	imageView.setBackgroundResource(R.drawable.tc_issued); 
	          }
	          if(list.get(position).toString().equals("New_admission"))
	          {
	        	imageView.setBackgroundResource(R.drawable.new_admission); 
	          }
	          if(list.get(position).toString().equals("MIS_priority"))
	          {
	        	imageView.setBackgroundResource(R.drawable.change_requests);
	          }
	          if(list.get(position).toString().equals("Attendance"))
	          {
	        	imageView.setBackgroundResource(R.drawable.attendancemark);
	          }
	          if(list.get(position).toString().equals("LibraryReportStatus"))
	          {
	        	imageView.setBackgroundResource(R.drawable.libraryreport);
	          }
	          if(list.get(position).toString().equals("LibraryStatus"))
	          {
	        	imageView.setBackgroundResource(R.drawable.librarysearch);
	          }
	          if(list.get(position).toString().equals("AdminBusDetail"))
	          {
	        	imageView.setBackgroundResource(R.drawable.transport_details_btn);
	          }
	          if(list.get(position).toString().equals("AssignmentAdmin"))
	          {
	        	imageView.setBackgroundResource(R.drawable.assignmentmark);
	          }
	       
	          if(list.get(position).toString().equals("LessonPlan"))
	          {
	        	imageView.setBackgroundResource(R.drawable.weeklylessonplan);
	          }
	          if(list.get(position).toString().equals("Daily_LessionPlan"))
	          {
	        	imageView.setBackgroundResource(R.drawable.dailylessonplan);
	          }
	          if(list.get(position).toString().equals("TeacherBlog"))
	          {
	        	imageView.setBackgroundResource(R.drawable.teachersblogheader_icon);
	          }
	          if(list.get(position).toString().equals("TeacherObservation"))
	          {
	        	imageView.setBackgroundResource(R.drawable.teachers_observation);
	          }
	          if(list.get(position).toString().equals("TBlog_report"))
	          {
	        	imageView.setBackgroundResource(R.drawable.teacherblog);
	          }
	          if(list.get(position).toString().equals("Monthlyprogressreport"))
	          {
	        	imageView.setBackgroundResource(R.drawable.monthlyreportcard);
	          }
	          if(list.get(position).toString().equals("Termwiseprogressreport"))
	          {
	        	imageView.setBackgroundResource(R.drawable.reportcardtermwise);
	          }
	          if(list.get(position).toString().equals("DaReport"))
	          {
	        	imageView.setBackgroundResource(R.drawable.da_result_icon);
	          }
	          
	          if(list.get(position).toString().equals("MonthlyNewsLetter"))
	          {
	        	imageView.setBackgroundResource(R.drawable.monthly_new_letter_button);
	          }
	          
	        // The view id is set to the grid position.
	        imageView.setId(position);
	        imageView.setOnClickListener(new View.OnClickListener() 
	        {
	            
	            public void onClick(View v) 
	            {
	            	// The labels in click_on_button are distinct, so at most one entry matches.
	            	// The match sets FlagBtn, shows the loading dialog that WorkerTask dismisses,
	            	// and starts WorkerTask.
	            	for(int ppt=0; ppt< click_on_button.length; ppt++)
	            	{
	            		if(list.get(position).toString().equals(click_on_button[ppt]))
	            		{
	            			FlagBtn = click_on_button_sub[ppt];
	            			pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true,false);
		            		worker= new WorkerTask();
		    				worker.execute();
	            		}
	            	}
	            }
	        });
	        
	        return imageView;
	    }
	}
	
	
	
	/**
	 * Builds a non-cancelable notice whose OK button only closes it.
	 */
	private void showNoInternetAlert()
	{
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			
			alertbox.setTitle("No Internet");
			alertbox.setMessage("Please make sure you are connected to Internet");
			
			alertbox.setCancelable(false)
			.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
			{
				
				public void onClick(DialogInterface arg0, int arg1) 
				{
					
				}
			});
			alertbox.show();
	}
	
	
	 /**
	  * Every child screen is started with request code 100, and only resultCode is inspected. A
	  * 200 from a child is forwarded and closes this screen as well. A 100 is recorded as this
	  * screen's result, but the screen stays open.
	  */
	 @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	  {
	    if(resultCode==200)
	    {
	    	setResult(200);
			finish();
	    }
	    if(resultCode==100)
	    {
	    	setResult(100);
	    }	    
	  }
	 
	/**
	 * Runs FlagBtn through a chain of key tests; every key in click_on_button_sub has exactly one
	 * branch. Each branch starts its activity for result 100 and dismisses the tap dialog, which
	 * is why onPostExecute has nothing to do.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String>
	{ 
		
		@Override
		protected String doInBackground(String... params) 
		{
			
			if(FlagBtn.equals("TimeTable"))
			{
				
				// This is the multi-child rule repeated in several branches below. When TotalChild
				// parses below 2, the feature screen opens directly. Otherwise the key is stored
				// as btnName in sp2 and ParentChildPage opens instead. For example, TotalChild "3"
				// opens ParentChildPage with btnName "TimeTable", and "1" opens ShowTimeTable.
				if(Integer.parseInt(TotalChild)<2)
	            {
	            	Intent isoData = new Intent(IndexPage.this, ShowTimeTable.class);
	            	startActivityForResult(isoData,100);
	            	pd.dismiss();
	            }
				else
				{
					Ed = sp2.edit();
					Ed.putString("btnName", "TimeTable");
					Ed.commit();
					Intent i_temp = new Intent(IndexPage.this, ParentChildPage.class);
	    			startActivityForResult(i_temp,100);
					pd.dismiss();
				}
			}
			
			if(FlagBtn.equals("ClassAttendence"))
			{
				
				Intent isoData = new Intent(IndexPage.this, Attendance_faculty.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();
				
			}
			
			if(FlagBtn.equals("Librarary"))
			{
				
				Intent isoData = new Intent(IndexPage.this, LibrararySearch.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();
				
			}
			if(FlagBtn.equals("marks_entry"))
			{
				
				Intent isoData = new Intent(IndexPage.this, MarksEntry.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();
				
			}
			
			if(FlagBtn.equals("LatestNews"))
			{
				
				Intent isoData = new Intent(IndexPage.this, ShowlatestUpdate_News.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();
				
			}
			if(FlagBtn.equals("UrgentInfo"))
			{	
				Intent isoData = new Intent(IndexPage.this, ShowNews.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();
				
			}
			if(FlagBtn.equals("NoticeCirculer"))
			{
				Intent isoData = new Intent(IndexPage.this, ShowNoticeCirculer_News.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();
				
			}
			if(FlagBtn.equals("PhotoGallery"))
			{
				Intent isoData = new Intent(IndexPage.this, ShowImageGalleryYear.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();
				
			}
			if(FlagBtn.equals("LocationMap"))
			{
				Intent isoData = new Intent(IndexPage.this, MainActivity.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();
				
			}
			if(FlagBtn.equals("ContactUs"))
			{
				Intent isoData = new Intent(IndexPage.this, ContactDetails.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();
				
			}
			
			// AssignmentAdmin and Assignment are separate keys. The admin key opens ShowAssignment
			// with no child check.
			if(FlagBtn.equals("AssignmentAdmin"))
			{
				Intent isoData = new Intent(IndexPage.this, ShowAssignment.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();
				
			}
			if(FlagBtn.equals("Assignment"))
			{
				
				if(Integer.parseInt(TotalChild)<2)
	            {
	            	Intent isoData = new Intent(IndexPage.this, Assignment.class);
	            	startActivityForResult(isoData,100);
	            	pd.dismiss();
	            }
				else
				{
					Ed = sp2.edit();
					Ed.putString("btnName", "Assignment");
					Ed.commit();
					Intent i_temp = new Intent(IndexPage.this, ParentChildPage.class);
	    			startActivityForResult(i_temp,100);
					pd.dismiss();
				}
			}
			
			if(FlagBtn.equals("MonthlyNewsLetter"))
			{
				Intent isoData = new Intent(IndexPage.this, MonthlyNewsLetter.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();
				
			}
			
			
			if(FlagBtn.equals("BusDetailparent"))
			{
				
				if(Integer.parseInt(TotalChild)<2)
	            {
	            	Intent isoData = new Intent(IndexPage.this, ShowbusDetails.class);
	            	startActivityForResult(isoData,100);
	            	pd.dismiss();
	            }
				else
				{
					Ed = sp2.edit();
					Ed.putString("btnName", "BusDetailparent");
					Ed.commit();
					Intent i_temp = new Intent(IndexPage.this, ParentChildPage.class);
	    			startActivityForResult(i_temp,100);
					pd.dismiss();
				}
			}
			if(FlagBtn.equals("CommunicationMessage"))
			{
				
				if(Integer.parseInt(TotalChild)<2)
	            {
	            	Intent isoData = new Intent(IndexPage.this, ShowComuicationMessageBox.class);
	            	startActivityForResult(isoData,100);
	            	pd.dismiss();
	            }
				else
				{
					Ed = sp2.edit();
					Ed.putString("btnName", "CommunicationMessage");
					Ed.commit();
					Intent i_temp = new Intent(IndexPage.this, ParentChildPage.class);
	    			startActivityForResult(i_temp,100);
					pd.dismiss();
				}
			}
			
			if(FlagBtn.equals("SMS"))
			{
				
				Intent isoData = new Intent(IndexPage.this, New_Sms.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();											
			}
			if(FlagBtn.equals("Calendar"))
			{
				
				Intent isoData = new Intent(IndexPage.this, ShowCalender.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();											
			}
			
			if(FlagBtn.equals("Syllabus"))
			{
				
				// Faculty users go straight to the faculty syllabus whatever TotalChild holds.
				// Other categories follow the multi-child rule.
				if(category.equals("Faculty"))
				{
					Intent isoData = new Intent(IndexPage.this, ShowFacultySyllabus.class);
	            	startActivityForResult(isoData,100);
	            	pd.dismiss();
				}
				
				else
				{
					
					if(Integer.parseInt(TotalChild)<2)
		            {
		            	Intent isoData = new Intent(IndexPage.this, ShowSyllabus.class);
		            	startActivityForResult(isoData,100);
		            	pd.dismiss();
		            }
					else
					{
						Ed = sp2.edit();
						Ed.putString("btnName", "Syllabus");
						Ed.commit();
						Intent i_temp = new Intent(IndexPage.this, ParentChildPage.class);
		    			startActivityForResult(i_temp,100);
						pd.dismiss();
					}
				}
				
			}
			
			if(FlagBtn.equals("StudentProfile"))
			{
				
				if(Integer.parseInt(TotalChild)<2)
	            {
	            	Intent isoData = new Intent(IndexPage.this, StudentProfile.class);
	            	startActivityForResult(isoData,100);
	            	pd.dismiss();
	            }
				else
				{
					Ed = sp2.edit();
					Ed.putString("btnName", "StudentProfile");
					Ed.commit();
					Intent i_temp = new Intent(IndexPage.this, ParentChildPage.class);
	    			startActivityForResult(i_temp,100);
					pd.dismiss();
				}
			}
			
			if(FlagBtn.equals("TBlog_report"))
			{
				
				if(Integer.parseInt(TotalChild)<2)
	            {
	            	Intent isoData = new Intent(IndexPage.this, TeacherBlogReport.class);
	            	startActivityForResult(isoData,100);
	            	pd.dismiss();
	            }
				else
				{
					Ed = sp2.edit();
					Ed.putString("btnName", "TBlog_report");
					Ed.commit();
					Intent i_temp = new Intent(IndexPage.this, ParentChildPage.class);
	    			startActivityForResult(i_temp,100);
					pd.dismiss();
				}
			}
			
			if(FlagBtn.equals("Monthlyprogressreport"))
			{
				if(Integer.parseInt(TotalChild)<2)
	            {
	            	Intent isoData = new Intent(IndexPage.this, MonthlyProgressReport.class);
	            	startActivityForResult(isoData,100);
	            	pd.dismiss();
	            }
				else
				{
					Ed = sp2.edit();
					Ed.putString("btnName", "Monthlyprogressreport");
					Ed.commit();
					Intent i_temp = new Intent(IndexPage.this, ParentChildPage.class);
	    			startActivityForResult(i_temp,100);
					pd.dismiss();
				}
					
			}
			
			if(FlagBtn.equals("Termwiseprogressreport"))
			{
				
				if(Integer.parseInt(TotalChild)<2)
	            {
	            	Intent isoData = new Intent(IndexPage.this, TermwiseprogressReportActivity.class);
	            	startActivityForResult(isoData,100);
	            	pd.dismiss();
	            }
				else
				{
					Ed = sp2.edit();
					Ed.putString("btnName", "Termwiseprogressreport");
					Ed.commit();
					Intent i_temp = new Intent(IndexPage.this, ParentChildPage.class);
	    			startActivityForResult(i_temp,100);
					pd.dismiss();
				}
				
			}
			if(FlagBtn.equals("DaReport"))
			{
				
				if(Integer.parseInt(TotalChild)<2)
	            {
	            	Intent isoData = new Intent(IndexPage.this, DaReportActivity.class);
	            	startActivityForResult(isoData,100);
	            	pd.dismiss();
	            }
				else
				{
					Ed = sp2.edit();
					Ed.putString("btnName", "DaReport");
					Ed.commit();
					Intent i_temp = new Intent(IndexPage.this, ParentChildPage.class);
	    			startActivityForResult(i_temp,100);
					pd.dismiss();
				}
				
			}
			
			// The btnName stored here is "TeacherProfile" without the space, although the FlagBtn
			// key it answers contains a space.
			if(FlagBtn.equals("Teacher Profile"))
			{
				Ed = sp2.edit();
				Ed.putString("btnName", "TeacherProfile");
				Ed.commit();
				Intent isoData = new Intent(IndexPage.this, TeacherProfile.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();											
			}
			if(FlagBtn.equals("TeacherBlog"))
			{
				Ed = sp2.edit();
				Ed.putString("btnName", "TeacherBlog");
				Ed.commit();
				Intent isoData = new Intent(IndexPage.this, TeachersBlog.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();											
			}
			
			if(FlagBtn.equals("TeacherObservation"))
			{
				Ed = sp2.edit();
				Ed.putString("btnName", "TeacherObservation");
				Ed.commit();
				Intent isoData = new Intent(IndexPage.this, TeacherObservation.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();											
			}
			
			if(FlagBtn.equals("OpinionPoll"))
			{
				Ed = sp2.edit();
				Ed.putString("btnName", " OpinionPoll");
				Ed.commit();
				Intent isoData = new Intent(IndexPage.this, Opinionpoll.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();                          
				
			}
			
			if(FlagBtn.equals("MIS_priority"))
			{
				
				Intent isoData = new Intent(IndexPage.this, ShowMIS_Priority.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();                          
				
			}
			
			if(FlagBtn.equals("VideoGallery"))
			{
				Ed = sp2.edit();
				Ed.putString("btnName", " VideoGallery");
				Ed.commit();
				Intent isoData = new Intent(IndexPage.this, VideoGallery.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();                          
				
			}
			
			// LibraryStatus, shown to STAFF/OWNER, opens the same search screen as the Librarary
			// key.
			if(FlagBtn.equals("LibraryStatus"))
			{
				
				Intent isoData = new Intent(IndexPage.this, LibrararySearch.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();                          
				
			}
			
			if(FlagBtn.equals("LibraryReportStatus"))
			{
				
				Intent isoData = new Intent(IndexPage.this, LibraryReport.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();                          
				
			}
			
			if(FlagBtn.equals("LessonPlan"))
			{
				Intent isoData = new Intent(IndexPage.this, Weekly_LessonPlan.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();                          
				
			}
			
			
			if(FlagBtn.equals("Daily_LessionPlan"))
			{
				Intent isoData = new Intent(IndexPage.this, Daily_Lession_plan_Activity.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();                          
				
			}
			
			if(FlagBtn.equals("Attendance"))
			{
				Intent isoData = new Intent(IndexPage.this, AttendanceNotEnteredByTeacher.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();                          
				
			}
			
			// The admin transport screen opens without a child check. TotalChild is only printed.
			if(FlagBtn.equals("AdminBusDetail"))
			{
				System.out.println("TotalChild"+TotalChild);
				Intent isoData = new Intent(IndexPage.this, ShowTransportDetails.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();                          
				
			}
			
			if(FlagBtn.equals("student_strength"))
			{
				Intent isoData = new Intent(IndexPage.this, showstudent_strength_newpage.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();                          
				
			}
			
			if(FlagBtn.equals("transfer_certificate"))
			{
				Intent isoData = new Intent(IndexPage.this, ShowTransfer_certificate.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();                          
				
			}
			
			if(FlagBtn.equals("New_admission"))
			{
				Intent isoData = new Intent(IndexPage.this, ShowNew_AdmissionDetail.class);
            	startActivityForResult(isoData,100);
            	pd.dismiss();                          
				
			}
			
			if(FlagBtn.equals("Academy_progressreport"))
			{
				
				if(Integer.parseInt(TotalChild)<2)
	            {
	            	Intent isoData = new Intent(IndexPage.this, ShowAcademic_progressreport.class);
	            	startActivityForResult(isoData,100);
	            	pd.dismiss();
	            }
				else
				{
					Ed = sp2.edit();
					Ed.putString("btnName", "Academy_progressreport");
					Ed.commit();
					Intent i_temp = new Intent(IndexPage.this, ParentChildPage.class);
	    			startActivityForResult(i_temp,100);
					pd.dismiss();
				}
			}
			
			if(FlagBtn.equals("Oldexam_paper"))
			{
				
				if(Integer.parseInt(TotalChild)<2)
	            {
	            	Intent isoData = new Intent(IndexPage.this, Showold_ExamPaper.class);
	            	startActivityForResult(isoData,100);
	            	pd.dismiss();
	            }
				else
				{
					Ed = sp2.edit();
					Ed.putString("btnName", "Oldexam_paper");
					Ed.commit();
					Intent i_temp = new Intent(IndexPage.this, ParentChildPage.class);
	    			startActivityForResult(i_temp,100);
					pd.dismiss();
				}
			}
			
			if(FlagBtn.equals("Fee_bill"))
			{
				
				if(Integer.parseInt(TotalChild)<2)
	            {
	            	Intent isoData = new Intent(IndexPage.this, Show_Feebill.class);
	            	startActivityForResult(isoData,100);
	            	pd.dismiss();
	            }
				else
				{
					Ed = sp2.edit();
					Ed.putString("btnName", "Fee_bill");
					Ed.commit();
					Intent i_temp = new Intent(IndexPage.this, ParentChildPage.class);
	    			startActivityForResult(i_temp,100);
					pd.dismiss();
				}
				
			}
			
				
			// The return value is not used. Each matched branch has already dismissed the dialog.
			return null;
		
		}
		@Override
		protected void onPostExecute(String s) 
		{
						
		}
	}
	
	/**
	 * Fetches the feature flags for the user's category, parses them by position, caches them in
	 * the "index" preferences and rebuilds the grid. For a multi-child account, it then starts
	 * WorkerTaskgetChild.
	 */
	private class WorkerTaskgettingVal extends AsyncTask<String, Void, String>
	{	
		String shortname;
		String usrname, pwd; 
		String[] usernameShortName=new String[1];
		String  authenticated="true",exceptiontext;
		int count=0;
		@Override
		protected void onPreExecute()
		{
			// The dialog is shown on the UI thread before the network call and dismissed first
			// thing in onPostExecute.
			pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true,false);
		}
		
		@Override
		protected String doInBackground(String... params) 
		{
			
			SOAP_ACTION = "http://tempuri.org/ValueToAppsDohaNewForFacultyAndOther";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ValueToAppsDohaNewForFacultyAndOther";
			URL="http://services.portal.example/webservice/webservice_school.asmx";

			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			
		  for(int i=0;i<=1;i++)
		    {
			  // The login name is split on "@" and the part after it is sent as ShortName. For
			  // example, "jdoe@abc" gives "abc".
			  usernameShortName = name.split("@");
		  }
		    shortname=usernameShortName[1];
		    
		    Request.addProperty("ShortName",shortname);
			Request.addProperty("Category",category);  
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.setOutputSoapObject(Request);
			// dotNet switches ksoap2 to the encoding that ASP.NET web services expect.
			envelope.dotNet = true;
			
				try
				{  System.out.println("inside try");
					new HttpTransportSE(URL).call(SOAP_ACTION, envelope);    
					  // The reply's first property is taken as the whole '%'-separated flag list.
					  // count holds the number of top-level properties.
					  result = (SoapObject)envelope.bodyIn;
					  System.out.println("inside try2");
					count = result.getPropertyCount();
					System.out.println("inside try3="+count);
					
					
					authenticated = String.valueOf(result.getProperty(0).toString());
				
					System.out.println("authenticated" +authenticated);
					
				}
				catch (Exception e)
				{
					// Any transport or parse failure is reported through the "exception" value.
					// onPostExecute shows the server error dialog in that case and leaves the
					// cached flags and grid untouched.
					authenticated="exception";
					exceptiontext="Exeption in IndexPage "+e.toString();
				}
			
			return authenticated;	
		}
		
		@Override
		protected void onPostExecute(String s) 
		{		
			pd.dismiss();
			System.out.println("After pd.dismiss");
			if(s != null)
			{
				System.out.println("if (result != null)");
				if(authenticated.equals("exception"))
				{
					 AlertDialog.Builder builder = new AlertDialog.Builder(IndexPage.this);
		              builder.setIcon(R.drawable.errorred);
		              builder.setTitle("Server Error");
		              builder.setMessage("Unable to connect to server, please try again or contact to the school.");
		              builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		              {
			           public void onClick(DialogInterface dialog, int id) 
			           {
			         
				         }
			          });
			          builder.show();		
				}
				else
				{
					
					
					// Splitting on '%' turns the reply into positional fields. For example,
					// "A%B%C" gives separated[0] "A", separated[1] "B" and separated[2] "C". The
					// meaning of each position depends on the category branch below.
					String[] separated = new String[count];
					for(int i=0;i<=count;i++)
					{
					  separated = authenticated.split("%");
					}
					System.out.println("category++"+category);
			    	 
			         //////////////For Faculty Category///////////////////////////////////
			    	if(category.toUpperCase().equals("FACULTY"))
			    	{
			    		
			    		SchId = separated[0];                                //ClientId                                   
			    		schoolname=separated[1]; 
			    		projectType = separated[2];                          //ProjectType
			    		latest_news=separated[3];  
			    		sms_details=separated[4];
			    		gallerystatus=separated[5];
			    		if(gallerystatus.equals("0"))
				    	{
				    		gallerystatus=separated[6];
				    		PhotoGalleryStattus1=separated[6];
				    	}	
			    		CommunicationStatus1=separated[7];
			    		school_calendar=separated[8];
			    		TTstatus=separated[9];   
			    		urgent_info = separated[10]; 
			    		notice_circuler = separated[11]; 
			    		location_map = separated[12]; 
			    		contact_us = separated[13];	
			    		Librarary=separated[14];
			    		marks_entry=separated[15];   
			    		ClassAttendenceStattus1 = separated[16];
			    		
			    		OpinionPoll = separated[18];  
			    		VideoGallery = separated[19];
			    		
			    		TeacherProfile = separated[20]; 
			    		LessonPlan = separated[22];
			    		Daily_LessionPlan = separated[21];
			    		TeacherBlog = separated[23];
			    		TeacherObservation = separated[24];
			    		TBlog_report = separated[25];
			    		
			    		assignStatus=separated[26];
			    		SyllabusStatus1=separated[27];
			    		monthlynewsletter = separated[28];
			    		
			    		
			    	}
			    	
			    	
			    	////////////////// Administration///////////////	
				
			    	else if(category.toUpperCase().equals("STAFF/OWNER"))
			    	{
			    		SchId = separated[0];                                //ClientId                                   
			    		System.out.println("separated[1]="+separated[1]);
			    		schoolname=separated[1]; 
			    		System.out.println("Done1");
			    		projectType = separated[2];                          //ProjectType
			    		System.out.println("Done2");
			    		
			    		latest_news=separated[3];
			    		sms_details=separated[4];
			    		urgent_info = separated[5]; 
			    		notice_circuler = separated[6];
			    		gallerystatus=separated[7];
			    		
			    		student_strength = separated[9];
			    		transfer_certificate = separated[10];
			    		New_admission = separated[11];
			    		MIS_priority = separated[12];
			    		contact_us = separated[13];	
			    		school_calendar = separated[14];
			    		AdminBusDetail = separated[15];
			    		AssignmentAdmin = separated[20];
			    		Attendance = separated[21];
			    		location_map = "0";
			    		LibraryStatus = separated[18];
			    		LibraryReportStatus = separated[19];
			    		CommunicationStatus1 = separated[16];
			    		
			    		OpinionPoll = separated[23]; 
			    		VideoGallery = separated[24];
			    		monthlynewsletter = separated[25];
			    	}////// For the remaining categories (parent, student)
			    	else
			    	{
			    		SchId = separated[0];                                //ClientId                                   
			    		schoolname=separated[1]; 
			    		projectType = separated[2];                          //ProjectType
			    		latest_news=separated[3];
			    		TTstatus=separated[4];   
					    assignStatus=separated[5];
					    gallerystatus=separated[6];
					    academy_progressreport = separated[7];
					    CommunicationStatus1 = separated[8];
					    SyllabusStatus1=separated[9];
					    BusDetailStattus1=separated[10];
					    urgent_info = separated[11]; 
					    notice_circuler = separated[12];
					    oldexam_paper = separated[13]; 
					    fee_bill = separated[14];     
					    contact_us = separated[15];	
					    student_profile = separated[16];
					    location_map = separated[17];
					    
					    if(gallerystatus.equals("0"))
			    		{
			    			gallerystatus=separated[18];
			    			PhotoGalleryStattus1=separated[18];
			    		}
					   
					    
					    sms_details = separated[20];	
					    school_calendar = separated[21];
					    OpinionPoll = separated[22]; 
					    VideoGallery = separated[23]; 
					    Monthlyprogressreport = separated[24]; 
					    Librarary =separated[25]; 
					    DaReport=separated[26];
					    Termwiseprogressreport = separated[27]; 
					    TBlog_report = separated[28];
					    monthlynewsletter = separated[30]; 
					    
				    	 
			    	}
			    	
			    	// Every key written here matches a key onCreate reads, so the next offline
			    	// launch shows the same grid. Renaming a key on one side only would silently
			    	// leave that flag null.
			    	sp = getSharedPreferences("index", Context.MODE_PRIVATE);
					Ed = sp.edit();
					
					Ed.putString("ClientIdStattus", SchId);
					Ed.putString("SchoolNameStattus", schoolname);
					Ed.putString("PTypeStattus", projectType);
					Ed.putString("Urgentinfo", urgent_info);
					Ed.putString("LatestNews", latest_news);
					Ed.putString("NoticeCirculer", notice_circuler);
					Ed.putString("Studentprofile", student_profile);
					Ed.putString("LocationMap", location_map);
					Ed.putString("ContactUs", contact_us);
					Ed.putString("TimeTableStattus", TTstatus); 
					Ed.putString("AssignmentStattus", assignStatus);
					Ed.putString("MonthlyNewsLetterStatus", monthlynewsletter);
					Ed.putString("PhotoGalleryStattus", gallerystatus);
					Ed.putString("comprasegallery", PhotoGalleryStattus1);
					Ed.putString("BusDetail", BusDetailStattus1);
					Ed.putString("SMSCommunication", CommunicationStatus1);
					Ed.putString("Syllabus", SyllabusStatus1);
					Ed.putString("Academy_progressreport", academy_progressreport);
					Ed.putString("Oldexam_paper", oldexam_paper);
					Ed.putString("Fee_bill", fee_bill);
					Ed.putString("SMS", sms_details);
					Ed.putString("Calendar", school_calendar);
					Ed.putString("Librarary", Librarary);
					Ed.putString("marks_entry", marks_entry);
					Ed.putString("ClassAttendenceStattus1", ClassAttendenceStattus1);
					Ed.putString("OpinionPoll", OpinionPoll); 
					Ed.putString("VideoGallery", VideoGallery);
					
					Ed.putString("LibraryStatus", LibraryStatus);
					Ed.putString("LibraryReportStatus", LibraryReportStatus);
					
					Ed.putString("student_strength", student_strength);
					Ed.putString("transfer_certificate", transfer_certificate);
					Ed.putString("New_admission", New_admission);
					Ed.putString("MIS_priority", MIS_priority);
					
//admin_App New Button Status in SharedPreferences				
					Ed.putString("AssignmentAdmin", AssignmentAdmin);
					Ed.putString("AdminBusDetail", AdminBusDetail);
					Ed.putString("Attendance", Attendance);
					Ed.putString("CommunicationStatus1", CommunicationStatus1);
					
//////////////////Teacher Module /////
					Ed.putString("LessonPlan", LessonPlan);
					Ed.putString("TeacherProfile", TeacherProfile);
					Ed.putString("Daily_LessionPlan", Daily_LessionPlan);
					Ed.putString("Monthlyprogressreport", Monthlyprogressreport);
					Ed.putString("DaReport", DaReport);
					Ed.putString("Termwiseprogressreport", Termwiseprogressreport);
					Ed.putString("TBlog_report", TBlog_report);
					Ed.putString("TeacherObservation", TeacherObservation);
					Ed.putString("TeacherBlog", TeacherBlog);
					
					Ed.commit();					
					
                // A fresh adapter is required because ButtonAdapter copies the flag fields into
                // its arrays only when it is constructed.
                gridview.setAdapter(new ButtonAdapter(IndexPage.this));
				
			    // The refreshed school name replaces the one set from saved login data, with a
			    // leading space.
			    tv2.setText(" "+schoolname); 
			    
			    String sc = sp2.getString("SRN0", null);
			    
			    // With two or more children, the child list is fetched next. The dialog shown here
			    // is dismissed by WorkerTaskgetChild.onPostExecute.
			    if(Integer.parseInt(TotalChild)>1)
				{
			    	
			        pd = ProgressDialog.show(IndexPage.this, "", "Loading...", true,false);
		    	
			    	wpc = new WorkerTaskgetChild();
				    wpc.execute();
				    
				}
			    Ed = sp2.edit();
				Ed.putInt("counterGetCh", counter4GetChild);
				Ed.commit();
				 
			}	
				
			}
			
		}
	}
		
		
//************************* For Get Child  *****************************
	
private class WorkerTaskgetChild extends AsyncTask<String, Void, String>
{

	/**
	 * Requests the children linked to StudentCode and stores each child's code, name, class, roll
	 * number, class id and section id in sp2. Any failure is only printed, which leaves the stored
	 * child keys as they were.
	 */
	@Override
	protected String doInBackground(String... params) 
	{
		int count = 0;
		
		
		SOAP_ACTION = "http://tempuri.org/ParentChildDetails";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "ParentChildDetails";
		URL="http://services.portal.example/webservice/webservice_school.asmx";

		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
		Request.addProperty("CommMem_id",StudentCode);	
		System.out.println("UserId="+name);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(Request);
		envelope.dotNet = true;
			
		try
		{
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			System.out.println("Before SOAP_ACTION");
			androidHttpTransport.call(SOAP_ACTION, envelope);
			System.out.println("Before envelope.getResponse");
			// getResponse returns the response's inner object. Each property of that object is one
			// child record, so count is the number of children.
			SoapObject response = (SoapObject) envelope.getResponse();
			System.out.println("Before");
			count=response.getPropertyCount();
			System.out.println("count"+count);
			
			if(!(response instanceof SoapObject))
			{
				System.out.println("sahkajshk");
			}
			else
			{
				
				System.out.println("xxxxxxxxxxxxxxxxxxxxx inside getChild");
			}
			
			// The six arrays are sized to count and filled in step, so index 0 in each describes
			// the same child.
			StudentCodeParentChild = new String[count];
			StudentName = new String[count];
			ClaName = new String[count];
			StudentRollNoParentChild=new String[count];
			ClassidParentChild=new String[count];
			Classsectionid=new String[count];
			 
			for (int iii = 0; iii < count; iii++) 
		    {
				System.out.println("inside map for loop");
                soapObject = (SoapObject)response.getProperty(iii);
                System.out.println("inside map for loop2");
                
             StudentCodeParentChild[iii] = soapObject.getProperty("StudentCode").toString();
			 StudentName[iii] = soapObject.getProperty("StudentName").toString();
			 ClaName[iii] = soapObject.getProperty("ClassName").toString();
			 StudentRollNoParentChild[iii] = soapObject.getProperty("StudentRollNo").toString();
			 ClassidParentChild[iii]=soapObject.getProperty("ClassId").toString();
			 Classsectionid[iii]=soapObject.getProperty("ClassSectionId").toString();
			 
			 
		    } 
			
			
			SharedPreferences.Editor editor = sp2.edit();
			
			// store each child's details under indexed keys
			for (int iii = 0; iii < count; iii++) 
		    {
			 // Keys are suffixed with the child's index. With two children this writes SC0, SC1,
			 // SN0, SN1, and so on. Keys from a larger earlier list, such as SC2, are not removed.
			 editor.putString("SC" + iii, StudentCodeParentChild[iii]);
			 editor.putString("SN" + iii, StudentName[iii]);
			 editor.putString("CN" + iii, ClaName[iii]);
			 editor.putString("SRN" + iii, StudentRollNoParentChild[iii]);
			 editor.putString("Classid" + iii, ClassidParentChild[iii]);
			 editor.putString("Classsectionid" + iii, Classsectionid[iii]);
			}
			
			editor.commit();	
			
		}
		catch(Exception e)
		{
			System.out.println("Exception="+e);
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String s) 
	
	{
		
		// The dialog is dismissed whether or not the fetch succeeded.
		pd.dismiss();
		
		
	}
}
		
	
		
		/**
		 * The token is stored in the static tokenn, and the upload task reads that field rather
		 * than its execute argument.
		 */
		public void sendRegistrationToServer(String token) {
			
			Log.e(MyFirebaseMessagingService.TAG, "sendRegistrationToServer");
			
			tokenn = token;
			
			SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
			sendPostReqAsyncTask.execute(tokenn);
		}
	
		
		static String tokenn;
		
		/**
		 * Uploads the user id, mobile number, messaging token and StudentCode to the mobile-device
		 * service. The reply goes to the static results, and a failure only sets authenticated to
		 * "exception"; onPostExecute does nothing with either.
		 */
		class SendPostReqAsyncTask extends AsyncTask<String, Void, String> 
		{
			String authenticated="true";
			String pwd;
			int count=0;
			String exceptiontext;
			String[] separated;
			String usrname;
			
			@Override
			protected String doInBackground(String... params) 
			{
				SOAP_ACTION = "http://tempuri.org/AndroidUserdetails_FCM";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "AndroidUserdetails_FCM";
				URL="http://services.portal.example/webservice/webservice_ios.asmx";

				SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
				Request.addProperty("UserId",name);
				Request.addProperty("MobileNo",mobileNum);
				Request.addProperty("DeviceToken",tokenn); 
				Request.addProperty("Commmem_id", StudentCode);	
					
			   System.out.println("usrname="+name);
			   System.out.println("MobileNo"+mobileNum);
			   // Only whether a token is present is printed, not the token itself.
			   System.out.println("DeviceToken present="+(tokenn != null));
			   System.out.println("Commmem_id"+StudentCode);
			  
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(Request);
				System.out.println("Before try");
				try 
			    {
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					androidHttpTransport.call(SOAP_ACTION, envelope);
					results=(SoapObject) envelope.bodyIn;
					count=results.getPropertyCount();
					
				} 
				catch(Exception e) 
				{
					authenticated="exception";
					exceptiontext="Exeption in Fcmid Detail  "+e.toString();
				}
				return authenticated;
				
			}

			@Override
			protected void onPostExecute(String s) 	
			{
				super.onPostExecute(s);
				
			}
		}
	    
	  	
	  	// Receives broadcast messages and briefly holds a wake lock
	  	private  final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
	          
	          @Override
	          public void onReceive(Context context, Intent intent) 
	          {
	        	   // The "message" extra of the DISPLAY_MESSAGE broadcast is only printed.
	        	   // WakeLocker is acquired and released straight away, and appTime is printed.
	        	   String newMessage = intent.getExtras().getString("message");
	        	   System.out.println( "Inside BroadcastReceiver newMessage ="  + newMessage);
	        	   
	              WakeLocker.acquire(getApplicationContext());
	              System.out.println("Inside BroadcastReceiver WakeLocker.acquire");
	              WakeLocker.release();
	              System.out.println("Inside BroadcastReceiver WakeLocker.release");
	              
	              System.out.println("^^^^^^^Splashscreen.AppCount4GCM inside boardcasrt="+appTime);
	          }
	          
	      };

		
		/**
		 * Back closes this screen with result 2000, which is distinct from exit (100) and logout
		 * (200).
		 */
		@Override
		public void onBackPressed() 
		{
			setResult(2000);
			finish();
		}
				
		
		/**
		 * Marks app1sttime as 1 in the "splash" preferences, and onCreate reads that value into
		 * appTime next time. The dialog is dismissed so its window does not outlive the activity.
		 * The receiver is unregistered in a try/catch because it is registered only on the online
		 * path.
		 */
		@Override
		protected void onDestroy() 
		{
			Splashscreen.sp = getSharedPreferences("splash", Context.MODE_PRIVATE);
			SharedPreferences.Editor Ed1 = Splashscreen.sp.edit();
			Ed1.putInt("app1sttime", 1);
			Ed1.commit();
			
			active=false;
			
			if (pd != null) 
			{
				pd.dismiss();
				pd = null;
			}
			if (mRegisterTask != null) 
			{
				mRegisterTask.cancel(true);
			}
			try 
			{
				unregisterReceiver(mHandleMessageReceiver);
			
			} catch (Exception e) 
			{
				Log.e("UnRegisterReceiverError", "> " + e.getMessage());
			}
			super.onDestroy();

		}	
		
		
		/**
		 * When a new activity starts on top of an old one, the new one's onStart runs before the
		 * old one's onStop. A second IndexPage opened over the first therefore sees active still
		 * true and finishes, so only one grid stays visible. Returning from a child screen works
		 * because this screen's onStop cleared the flag.
		 */
		@Override
		public void onStart() 
		{
			
			super.onStart();
			if (active)
			{
				finish();
			} 
			else 
			{
				active =true;
			}  
				
		}
		
		/**
		 * Only delegates to the framework. The landscape branch does nothing, and the grid is not
		 * rebuilt on rotation here.
		 */
		@Override
		public void onConfigurationChanged(Configuration newConfig) 
		{
			super.onConfigurationChanged(newConfig);
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
			{
				
			}
		} 
		
		
		/**
		 * Clearing the flag on stop lets this screen start again after a child screen, and lets a
		 * later IndexPage start.
		 */
		@Override
		public void onStop() 
		{
			super.onStop();
			active=false;
		}   
		
	
}

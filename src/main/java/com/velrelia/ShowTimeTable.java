/*
 * Shows a day-by-day class timetable for a logged-in faculty member, student or parent, with a
 * spinner of school days and a list holding one row per period. onCreate reads the login details
 * from Home.sp1, picks the student code to query, and then takes one of two paths depending on
 * connectivity. Offline, the rows come only from the local TimeTableDataBaseManager cache. Online,
 * each spinner selection first shows the cached rows and then starts WorkerTask or
 * WorkerTaskforFaculty, which call a SOAP web service off the UI thread, show the fresh rows and
 * rewrite the cache. Static fields such as value, StdCode and name carry the chosen day and the
 * user's identity into those tasks, and result codes 100 and 200 are passed back to the calling
 * activity.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressWarnings("deprecation")
public class ShowTimeTable extends Activity  {


/**
 * Flipped by every onStart and forced to false by onDestroy. Because it is static, it reflects the
 * last instance that ran those callbacks.
 */
static boolean active2 = false;		
/**
 * These SOAP settings stay unset until a worker's doInBackground assigns them, so they only hold
 * values during or after a request.
 */
private static String NAMESPACE;
private static int myProgress = 0;
private static String METHOD_NAME;	
private static String URL;	
public static String name,mobilenum,email;
/**
 * The day name most recently picked in the spinner, for example "MONDAY". Both workers send it as
 * the Day parameter and store it with each cached row.
 */
public static String value;
/**
 * The student code chosen in onCreate. It is sent as StudentCode by WorkerTask and is stored with
 * every cached row.
 */
public static String StdCode;
String Studentid,SchId,schoolname,memberType;
String TotalChild;
Boolean loginStatus,GCMPageStatus;
String fName,lName,mobileNum,membertype,category,ClassName,firstName,lastupdate;
String lastName,StudentCode;
String WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;
ImageView Lout;
ImageView exitBtn;
ImageView edit_btn;
private ProgressBar progressBar;
Spinner spinner;
/**
 * Spinner index of the day named first in the offline cache. Because it is a field, it stays 0
 * when no spinner day matches that name.
 */
int setDayIndex1;
ConnectionDetector cd;
private static String SOAP_ACTION; 
TextView tv1,tv2,tv5,tv6,head;	
static TimeTableDataBaseManager timetablemanager;
private Handler myHandler = new Handler();
/**
 * soapObject serves both workers as the response row currently being parsed.
 */
SoapObject result,soapObject;
WorkerTask worker;
WorkerTaskforFaculty worker4faculty;
/**
 * Starts as an empty string, so the class label stays blank when the intent carries no extras.
 */
String StdClass = "";
ProgressDialog pd;
static String regId;

@Override
public void onCreate(Bundle savedInstanceState)	
{
	super.onCreate(savedInstanceState);	
	// Both window calls must come before setContentView, because Android rejects a window feature
	// request once content has been added.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

	setContentView(R.layout.timetablelayout);
	exitBtn=(ImageView)findViewById(R.id.imageView1);
	exitBtn.setOnClickListener(new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			
			// Requires TotalChild to parse as an integer. With fewer than two children the
			// activity just closes; otherwise result 100 tells the caller it was left through the
			// exit button.
			if(Integer.parseInt(TotalChild)<2){
			finish();
			}else{
				setResult(100);	
				finish();
			}
		}	
	});
	edit_btn=(ImageView)findViewById(R.id.edit_btn);
	tv1=(TextView)findViewById(R.id.textView1);
	tv2=(TextView)findViewById(R.id.textView2);
	tv6=(TextView)findViewById(R.id.textView6);
	head=(TextView)findViewById(R.id.head_time);
		// All of these values are filled only when the login flag is true. Later code calls
		// methods on category and parses TotalChild, so it relies on a logged-in session.
		loginStatus=Home.sp1.getBoolean("login", false);		
		if(loginStatus){
			firstName=Home.sp1.getString("fName", null);
			lastName=Home.sp1.getString("lName", null);
			mobileNum=Home.sp1.getString("mobilenum", null);
			SchId=Home.sp1.getString("SchId", null);
			schoolname=Home.sp1.getString("sch", null);
			name=Home.sp1.getString("usrname", null);
			email=Home.sp1.getString("mobilenum", null);			
			category=Home.sp1.getString("category", null);			
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);	
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);	
			WeekEnd2=Home.sp1.getString("WeekEnd2", null);	
			WeekEnd3=Home.sp1.getString("WeekEnd3", null);	
			TotalChild=Home.sp1.getString("TotalChild", null);
			Studentid=Home.sp1.getString("Studentid", null);			
			StudentCode=Home.sp1.getString("StudentCode", null);	
			System.out.println("ClassName-----shiv"+ClassName);
		}		
			
				 
		// Chooses which code identifies the timetable. Faculty, Student and any other category use
		// StudentCode. A parent with one child uses Studentid. A parent with several children uses
		// the "STDCode" extra, which stays null if the intent has no extras.
		if(category.equals("Faculty")){			
			
			StdCode=StudentCode;
			
			// 0 is the value of View.VISIBLE, so only faculty see the edit button.
			edit_btn.setVisibility(0);
			
			
		}
		else if(category.equals("Student")){			    
			
				StdCode=StudentCode;
				
			
		}
		else if(category.equals("Parent")){	
			 //if Parent has only one child.
			if(Integer.parseInt(TotalChild)<2){							
				StdCode=Studentid;				
			}
			else
			{				
				Bundle extras = getIntent().getExtras();
				if (extras != null) 
				{
					StdCode = extras.getString("STDCode");
				
				}						
			}
		}
		else{
			StdCode=StudentCode;
		}		
	
	
		timetablemanager = new TimeTableDataBaseManager(getApplicationContext());
		String name1=firstName+" "+lastName;
		
		tv1.setText(name1);
		tv2.setText(schoolname);
		// Calendar.MONTH counts from 0, hence month+1. Day 5 with MONTH 2 gives "5/3/" followed by
		// the year. This string is the fallback "Last Update" text and the timestamp written with
		// cached rows.
		Calendar cal = Calendar.getInstance();
		int day=cal.get(Calendar.DATE);
		int month=cal.get(Calendar.MONTH);	
		System.out.println("month = "+month);
		int year=cal.get(Calendar.YEAR);		
		lastupdate = String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
		// A single class name from preferences fits students and one-child parents. Parents with
		// more children get the class passed in the intent below.
		if(category.equals("Student") || (category.equals("Parent") && Integer.parseInt(TotalChild)<2)){
			tv6.setText(ClassName);
		}			
		if(category.equals("Parent") && Integer.parseInt(TotalChild)>1){
		
			//IF parent has more than one child	
			Bundle extras = getIntent().getExtras();
				if (extras != null) 
				{
					StdClass = extras.getString("STDclass");				
				}
				tv6.setText(StdClass);		
				System.out.println("StdClass="+StdClass);
		}		
		cd= new ConnectionDetector(getApplicationContext());		
		// Both branches build the same spinner of days. Offline uses only the cache; online also
		// refreshes from the server.
		if (!cd.isConnectingToInternet())
		{
			Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
			// Every day that matches none of WeekEnd1..3 (case-insensitive) is joined into a
			// dash-separated string. WeekStartDay is placed in the array but is never compared.
			// With weekends "Sunday", "Saturday" and "Friday", preday becomes
			// "MONDAY-TUESDAY-WEDNESDAY-THURSDAY".
			String[] weekend={WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3};
			String alldays[]={"SUNDAY","MONDAY","TUESDAY","WEDNESDAY","THURSDAY","FRIDAY","SATURDAY"};
			String preday="";
			for(int i=0;i<alldays.length;i++){
				if(weekend[1].toUpperCase().equals(alldays[i])){
					System.out.println("preday1");
				}else if(weekend[2].toUpperCase().equals(alldays[i])){
					System.out.println("preday2");
				}
				else if(weekend[3].toUpperCase().equals(alldays[i])){
					System.out.println("preday3");
				}
			
				else{
					
					if(preday.equals("")){
						preday=alldays[i];	
					}else{
						preday+="-"+alldays[i];
						
					}	
				}
			}
			// now for Spinner 		
		    String[] spindays=new String[alldays.length];
			// spindays ends up holding preday split on "-", giving the working days in
			// Sunday-first order.
			for(int i=0;i<=preday.length();i++){
				spindays=preday.split("-");
				
			}					
			spinner=(Spinner)findViewById(R.id.spinner1);	
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_textsize, spindays);
			spinner.setAdapter(adapter);
		
			//set Spinner to current day by default
			
			
			Calendar calendar = Calendar.getInstance();
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes alldays. If today is
			// one of the weekend days, indexOf returns -1.
			int currentday= calendar.get(Calendar.DAY_OF_WEEK);
			currentday=currentday-1;
			String cday=alldays[currentday];
			
			List<String> list1 = Arrays.asList(spindays);
			int index1=	list1.indexOf(cday);
			spinner.setSelection(index1);	
			
			timetablemanager = new TimeTableDataBaseManager(getApplicationContext());
			ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();
			// An empty result from selecttimetable1 means nothing is cached, and that case takes
			// the dialog branch further down.
			mylist=timetablemanager.selecttimetable1();
			timetablemanager.SelectTIME();			
		
				if(mylist.size()!=0){					
					// The first element of Selectmsg is matched against the spinner days, so the
					// offline view opens on the day that was cached.
					String[] msg=timetablemanager.Selectmsg();	//position zero
					for(int i=0;i<spindays.length;i++){
						// match first index of Array string msg to Array string spindays (the spinner's days) 
						if(spindays[i].equals(msg[0])){
							
							setDayIndex1=i;
						
							
							break;
							
						}				
					}
					
					spinner.setSelection(setDayIndex1);
					// Offline, a selection only reloads the cached rows. The cached "Last Update"
					// string from SelectTIME is shown in the header.
					spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> Spin, View arg1,
								int position, long id) {
								
								value=Spin.getItemAtPosition(position).toString();		
								
								
								
								timetablemanager = new TimeTableDataBaseManager(getApplicationContext());
								Toast.makeText(ShowTimeTable.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
								final ListView list = (ListView)findViewById(R.id.mylist);
								ArrayList<HashMap<String,String>> mylist1 = new ArrayList<HashMap<String,String>>();
								mylist1=timetablemanager.selecttimetable();
								String lastupdate=timetablemanager.SelectTIME();				
								
									// No cached rows: the dialog cannot be cancelled, and its OK
									// button empties the list.
									if(mylist1.size()==0) 
									{
									 //Alert for no network connection		 
										AlertDialog.Builder builder = new AlertDialog.Builder(ShowTimeTable.this);	 				 
										 builder.setIcon(R.drawable.errorred);
									     builder.setMessage("Please check your internet connection.");
									     builder.setCancelable(false).setPositiveButton("Ok",
									    	   new DialogInterface.OnClickListener() 
									    	   {public void onClick(DialogInterface dialog, int id) 
									    		   {												  	
								    		   list.setAdapter(null);	
												}
									    	}					
										   );
									     builder.show();
									     
									}
									      
									
									else
										{
											head.setText("Last Update "+lastupdate);
											// The keys train, the, from and to map to the four row
											// columns, in the same order the workers use when
											// building each map.
											list.setAdapter(new SimpleAdapter(ShowTimeTable.this, mylist1,R.layout.timetablelistrow, new String[]{"train", "the","from", "to"}, new int[]{R.id.column1,R.id.column5,R.id.column2,R.id.column4}));
											
										}	
										

					}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});	
							
			}else{
				// With no connection and an empty cache there is nothing to show, so confirming
				// this dialog closes the activity.
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowTimeTable.this);	 				 
				 builder.setIcon(R.drawable.errorred);
			     builder.setMessage("Please check your internet connection.");
			     builder.setCancelable(false).setPositiveButton("Ok",
			    	   new DialogInterface.OnClickListener() 
			    	   {public void onClick(DialogInterface dialog, int id) 
			    		   {						   	
					
					  		 finish();
					}
					})					;
				     builder.show();
				     
				
				
			}
			
		}
		else				// else for connectivity
		{
			String[] weekend={WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3};
			String alldays[]={"SUNDAY","MONDAY","TUESDAY","WEDNESDAY","THURSDAY","FRIDAY","SATURDAY"};
			String preday="";
			for(int i=0;i<alldays.length;i++){
				if(weekend[1].toUpperCase().equals(alldays[i])){
					System.out.println("preday1");
				}else if(weekend[2].toUpperCase().equals(alldays[i])){
					System.out.println("preday2");
				}
				else if(weekend[3].toUpperCase().equals(alldays[i])){
					System.out.println("preday3");
				}
			
				else{
					System.out.println("else");
					if(preday.equals("")){
						preday=alldays[i];	
						System.out.println("else blank ="+alldays[i]);
					}else{
						preday+="-"+alldays[i];
						System.out.println("else="+alldays[i]);
					}	
				}
			}
			// now for Spinner 		
		    String[] spindays=new String[alldays.length];
			System.out.println(spindays.length);
			for(int i=0;i<=preday.length();i++){
				spindays=preday.split("-");
				
			}				
			spinner=(Spinner)findViewById(R.id.spinner1);	
			
			// Same day list as the offline branch, but it uses the spinner_layout item layout.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_layout, spindays);
			spinner.setAdapter(adapter);
		
			//set Spinner to current day by default
			
			
			Calendar calendar = Calendar.getInstance();
			int currentday= calendar.get(Calendar.DAY_OF_WEEK);
			currentday=currentday-1;
			String cday=alldays[currentday];
			
			List<String> list1 = Arrays.asList(spindays);
			int index1=	list1.indexOf(cday);
			spinner.setSelection(index1);
			
			// Online, every selection first shows the cached rows, if there are any, and then
			// always starts a server refresh for the chosen day. Students and parents use
			// WorkerTask, and faculty use WorkerTaskforFaculty.
			spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> Spin, View arg1,
						int position, long id) {
						
						value=Spin.getItemAtPosition(position).toString();	
						
						System.out.println("value is"+value);
						Context context=getApplicationContext();
						
						timetablemanager = new TimeTableDataBaseManager(context);
						final ListView list = (ListView)findViewById(R.id.mylist);
						ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();
						mylist=timetablemanager.selecttimetable();
						String lastupdate=timetablemanager.SelectTIME();
						
						if(mylist.size()>0){
							head.setText("Last Update "+lastupdate);
							System.out.println("inside if of net connectedc");
							 SimpleAdapter adapter = new SimpleAdapter(ShowTimeTable.this,	mylist, R.layout.timetablelistrow,new String[] {"train", "the","from", "to"}, new int[]{
										R.id.column1,R.id.column5,
										R.id.column2,R.id.column4,
										 });
								list.setAdapter(adapter);
							
								if(category.equals("Student") || category.equals("Parent")){
									
										// The progress bar is shown here and hidden again in the
										// worker's onPostExecute, whether the request succeeds or
										// fails.
										myProgress = 0;						 
									     progressBar = (ProgressBar)findViewById(R.id.myProgress);	 
									     progressBar.setVisibility(View.VISIBLE);													 
									
										//Retrieve data on another thread	   
									     worker = new WorkerTask();
									     worker.execute();
								}else if(category.equals("Faculty")){
									
									myProgress = 0;						 
								     progressBar = (ProgressBar)findViewById(R.id.myProgress);	 
								     progressBar.setVisibility(View.VISIBLE);													
						            
									//Retrieve data on another thread   
								     worker4faculty = new WorkerTaskforFaculty();
								     worker4faculty.execute();
								}
								
							
						}
						else{
							// With no cached rows, the header falls back to today's date built in
							// onCreate, which is why it is qualified with ShowTimeTable.this.
							head.setText("Last Update "+ShowTimeTable.this.lastupdate);
							if(category.equals("Student") || category.equals("Parent")){
								
									myProgress = 0;						 
								     progressBar = (ProgressBar)findViewById(R.id.myProgress);	 
								     progressBar.setVisibility(View.VISIBLE);				
								     
									//Retrieve data on another thread	   
								     worker = new WorkerTask();
								     worker.execute();
							}else if(category.equals("Faculty")){
								
								myProgress = 0;						 
							     progressBar = (ProgressBar)findViewById(R.id.myProgress);	 
							     progressBar.setVisibility(View.VISIBLE);				
							      
								
								//Retrieve data on another thread   
							     worker4faculty = new WorkerTaskforFaculty();
							     worker4faculty.execute();
							}
							
						}
					

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});			
			
				// This listener is attached only in the connected branch. Connectivity is checked
				// again on each click because it may have dropped since onCreate.
				edit_btn.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View arg0) {
						
						if(cd.isConnectingToInternet()){				
				
							Intent intent=new Intent(ShowTimeTable.this,TimeTable_Edit.class);
							// Request code 100. The edit screen's result code is forwarded to this
							// activity's caller in onActivityResult.
							startActivityForResult(intent, 100);
					
						}	
		else
			{	
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowTimeTable.this);	 				 
				 builder.setIcon(R.drawable.errorred);
			     builder.setMessage("Please check your internet connection.");
			     builder.setCancelable(false).setPositiveButton("Ok",
			    	   new DialogInterface.OnClickListener() 
			    	   {public void onClick(DialogInterface dialog, int id) 
			    		   {						   	
					  		 
					}
					   		}					
							);
				     builder.show();
			}
	}
			});
	}
	////////////////////////Lout set here //////////////
		
		Lout=(ImageView)findViewById(R.id.imageView2);
		// Logout asks for confirmation first. Cancel just dismisses the dialog and leaves the
		// session untouched.
		Lout.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
		
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowTimeTable.this);
				 builder.setMessage(R.string.logouttext); 
				  
				      
				 builder.setCancelable(false).setPositiveButton("OK",
					   new DialogInterface.OnClickListener() 
					   {public void onClick(DialogInterface dialog, int id) 
						   {	
							
						   
						   
						   System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);	
						   
						 									   
						   // Result 200 tells the caller that the user logged out, so it can react
						   // once this activity finishes.
						   setResult(200); 

						   
						   SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
							 Editor ed = sp.edit();
							 ed.putString("pwd",null);
								ed.putString("usrname", null);
								ed.putString("sch", null);
								ed.putString("SchId", null);
								ed.putBoolean("login", false);
								ed.putString("fName", null);
								ed.putString("lName", null);
								ed.putString("mobilenum", null);
								ed.putString("category", null);
								ed.putString("ClassName", null);
								ed.putString("WeekStartDay", null);
								ed.putString("WeekEnd1", null);
								ed.putString("WeekEnd2", null);
								ed.putString("WeekEnd3", null);
								ed.putString("TotalChild", null);
								ed.putString("StudentRollno", null);
								ed.putString("feebillstatus", null);
								ed.putString("alertstatus", null);
								ed.putString("MsgToSchstatus", null);
								
								
								// clear() removes every key in the "Login" file, including the
								// nulls put just above. commit() writes the change synchronously
								// before finish.
								ed.clear();		
								ed.clear();
								ed.commit();	
								Home.usr1=null;
								Home.pass1=null;
								System.out.println("before finish"+Home.usr1);
								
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
@Override
public void onBackPressed() {
	// cancel(true) interrupts a running request, and AsyncTask then skips onPostExecute, so no
	// list or cache update happens after the activity closes.
	if (worker != null) worker.cancel(true);
	if (worker4faculty != null) worker4faculty.cancel(true);
	finish();
}
@Override
protected void onDestroy() {
active2=false;
// Cancels pending workers so they do not touch views or the cache after the activity is destroyed.
if (worker != null) worker.cancel(true);
if (worker4faculty != null) worker4faculty.cancel(true);
super.onDestroy();
}
@Override
public void onStart(){
super.onStart();	
// Toggles rather than sets, so the flag alternates across repeated starts of the same instance.
active2=!active2;
}
@Override
protected void onActivityResult(int requestCode ,int resultCode,Intent data)
{
   // The request code is not checked. Results 200 (logout) and 100 (exit) from any child are
   // passed straight up and close this screen too; other codes keep it open.
   if(resultCode==200)
   {
	   setResult(200);
	   finish();
   }
   else if(resultCode==100){
	   setResult(100);
	   finish();
   }
   
}

/**
 * Fetches one day's timetable for a faculty user and turns each response row into a four-key map.
 * On success it replaces the whole local cache with those rows.
 */
public class WorkerTaskforFaculty extends AsyncTask<String, Void, String> 
{
	String exceptiontext;
	String mobileNum;
	String  authenticated="true";
	int count=0;
	/**
	 * Looked up when the task is constructed, which happens on the UI thread inside the spinner
	 * listener.
	 */
	ListView list = (ListView)findViewById(R.id.mylist);
	ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();	
@Override
protected void onPreExecute() {
	
}
@Override
protected String doInBackground(String... values) { 
	System.out.println("Inside do in background");				
	// Assigns the shared static SOAP settings for the faculty method before building the request.
	SOAP_ACTION = "http://tempuri.org/TimeTableFaculty";
	NAMESPACE = "http://tempuri.org/" ; 
	METHOD_NAME = "TimeTableFaculty";
	URL = "http://school-erp.example/webservice/WebService_TimeTable.asmx" ;	
	SoapObject res=null;
	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);	
	
	
	// The user name from preferences and the selected day are the only parameters. StdCode is
	// stored with the rows later but is not sent.
	request.addProperty("UserId",name);  			
	request.addProperty("Day",value);
	System.out.println("\n"+"UserId="+name+"\n"+"Day ="+value);
	
	
	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			SoapEnvelope.VER11);
	// dotNet makes ksoap2 encode the parameters in the style ASP.NET services expect.
	envelope.dotNet = true; // set Dotnet property true 
	envelope.setOutputSoapObject(request); 
	
	
	 System.out.println("Before try");
	 try {
		HttpTransportSE transport = new HttpTransportSE(URL);
		 System.out.println("After HttpTransportSE");
		
		transport.call(SOAP_ACTION, envelope);
		 System.out.println("After HttpTransportSE");
		// The response is cast to SoapObject. A non-object response, a network failure or a
		// missing property throws into the catch below.
		res =(SoapObject)envelope.getResponse();	
		 System.out.println("After getResponse");	  
		 int count=res.getPropertyCount();
		 System.out.println("count"+count);	 
		
		if (!(res instanceof SoapObject)) 
		{			
			
		
			System.out.println("sahkajshk");
		}
		else
		{
			System.out.println("xxxxxxxxxxxxSHOWSMS");	
		}		
		System.out.println("Before HashMap");
		
		HashMap<String, String> map = new HashMap<String, String>();	
		
		System.out.println("given string are");
	
	System.out.println("set list color");
		// Each child property is one period row. Empty cells become blank or "---" so every map
		// always has all four keys.
		for(int i=0;i<count;i++){
			System.out.println("inside map for loop");
				soapObject=(SoapObject) res.getProperty(i);
										
				map.put("train",soapObject .getProperty("Period").toString());
				String s = soapObject .getProperty("StartTime").toString();
				
				System.out.println(s);
				String s1 = soapObject .getProperty("StartTime").toString();
				System.out.println(s1);
				// A StartTime of ":" gives a blank time. Rows whose Period is "Period Details Not
				// Defined" show StartTime alone. Otherwise StartTime "09:00" and EndTime "09:45"
				// give "09:00 to 09:45".
				if(s.equals(":") || s1.equals(":")){
					 map.put("the", " ");
				}
				else{
				
				if(soapObject .getProperty("Period").toString().equals("Period Details Not Defined"))
				{
					map.put("the",soapObject.getProperty("StartTime").toString());
				}
				else{
				map.put("the",soapObject.getProperty("StartTime").toString()+" to "+soapObject .getProperty("EndTime").toString());
				}
				}
				map.put("from",soapObject.getProperty("Subject").toString());
				// A Class value that is a single space is shown as "---".
				if(soapObject.getProperty("Class").toString().equals(" ")){
					map.put("to","---");
				}else{
				map.put("to",soapObject.getProperty("Class").toString());
				}
			
				mylist.add(map);
				// A new map is made after each add, so the rows in mylist do not share one
				// instance.
				map = new HashMap<String,String>();			
			
		}
	
	 }
	 catch (Exception e) 
	 {			
		 // Any failure marks the run as "exception". Rows parsed before the failure stay in mylist
		 // but are not shown or cached.
		 authenticated="exception";
		 exceptiontext="Exeption in Show SMS "+e.toString();
	}
	return  authenticated;
	
}

@Override
protected void onPostExecute(String updateDone) 
{	
	// Runs on the UI thread, so it can hide the progress bar and update the list.
	progressBar.setVisibility(View.GONE); 
	if(authenticated=="exception")
	{
		System.out.println(exceptiontext);	
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ShowTimeTable.this);
   		builder.setIcon(R.drawable.errorred);
   			builder.setTitle("Server Error");
   	     // The dialog only informs the user, and the list keeps whatever the cache showed before.
   	     builder.setMessage("Unable to connect to server, please contact the school.");
   	     builder.setCancelable(false).setPositiveButton("Ok",
   	    		 new DialogInterface.OnClickListener() 
   	    		 {
				public void onClick(DialogInterface dialog, int id) 
					{
					
					
					}					
				}
				 		);
   	     builder.show();		
	}
	 else
	 {	
		 ListView list = (ListView)findViewById(R.id.mylist);	
		 list.setAdapter(new SimpleAdapter(ShowTimeTable.this, mylist,R.layout.timetablelistrow, new String[]{"train", "the","from", "to"}, new int[]{R.id.column1,R.id.column5,R.id.column2,R.id.column4}));
	 	
		 // Deleting before inserting leaves the cache holding only this fetch. An empty response
		 // therefore also empties the cache.
		 timetablemanager.deleteAlltimetable();
		 
		 for(HashMap<String,String> m: mylist){

	            final String col1 = m.get("train");
	            final String col2 = m.get("the");
				final String col3 = m.get("from");
				final String col4 = m.get("to");
				// The day and student code are read when the task finishes, from the static
				// fields, and saved with each row along with today's date string.
				final String col5 = value;
				final String col6 = StdCode;
				
				
			
				timetablemanager.inserttimetable(col1,col2,col3,col4,col5,col6,lastupdate);
			}				 
	 }		 
}

}

/**
 * Fetches one day's timetable for a student or a parent's selected child. It parses rows the same
 * way as the faculty task, except the fourth column comes from Faculty instead of Class.
 */
public class WorkerTask extends AsyncTask<String, Void, String> 
{
	String exceptiontext;
	String  authenticated="true";
	int count=0;
	ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();	
	ArrayList<HashMap<String,String>> mylist2 = new ArrayList<HashMap<String,String>>();
@Override
protected void onPreExecute() {
	
}
@Override
protected String doInBackground(String... values) { 
	SOAP_ACTION = "http://tempuri.org/TimeTableParentStudent";
	NAMESPACE = "http://tempuri.org/" ; 
	METHOD_NAME = "TimeTableParentStudent";
	URL = "http://school-erp.example/webservice/WebService_TimeTable.asmx" ;	
	SoapObject res=null;
	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);	
	//put value in service
	request.addProperty("UserId",name);  
	request.addProperty("Category",category);  
	request.addProperty("Day",value);
	request.addProperty("StudentCode",StdCode);
	
	
	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			SoapEnvelope.VER11);
	envelope.dotNet = true; // set Dotnet property true 
	envelope.setOutputSoapObject(request); 
	
	System.out.println("\n"+"UserId="+name+"\n"+"Category ="+category+"\n"+"Day"+value+"\n"+"StudentCode="+StdCode);
	System.out.println("Before try");
	 try {
		HttpTransportSE transport = new HttpTransportSE(URL);
		System.out.println("After HttpTransportSE");
		transport.call(SOAP_ACTION, envelope);		
		res =(SoapObject)envelope.getResponse();	
		System.out.println("After getResponse");	  
		 int count= res.getPropertyCount();
		 System.out.println("count"+count);	 
		
		if (!(res instanceof SoapObject)) 
		{					
			System.out.println("sahkajshk");
		}
		else
		{
			System.out.println("xxxxxxxxxxxxSHOWSMS");	     		
		}		
		System.out.println("Before HashMap");		
		HashMap<String, String> map = new HashMap<String, String>();		
		System.out.println("given string are");		
		// Same row format as the faculty task: the period, the time text built from StartTime and
		// EndTime, the subject, and the faculty name.
		for(int i=0;i<count;i++){
				soapObject=(SoapObject) res.getProperty(i);										
				map.put("train",soapObject .getProperty("Period").toString());
				String s = soapObject .getProperty("StartTime").toString();
				
				String s1 = soapObject .getProperty("StartTime").toString();
				System.out.println(s1);
				if(s.equals(":") || s1.equals(":")){
					 map.put("the", " ");					
				}
				else{				
				
				if(soapObject .getProperty("Period").toString().equals("Period Details Not Defined")){
					map.put("the",soapObject .getProperty("StartTime").toString());
				}
				else{
				map.put("the",soapObject .getProperty("StartTime").toString()+" to "+soapObject .getProperty("EndTime").toString());
				}
				}
				map.put("from",soapObject .getProperty("Subject").toString());
				// Faculty is copied as-is, with no replacement for a blank value.
				map.put("to",soapObject .getProperty("Faculty").toString());				
				mylist.add(map);
				map = new HashMap<String,String>();			
			
		}	
	 }
	 catch (Exception e) 
	 {			
		 authenticated="exception";
		 exceptiontext="Exeption in Show SMS "+e.toString();
	}
	return  authenticated;
	
}

@Override
protected void onPostExecute(String updateDone) 
{	
	// A cancelled task never reaches this point, so the progress bar here always belongs to a
	// finished request.
	progressBar.setVisibility(View.GONE); 
	if(authenticated=="exception")
	{
		System.out.println(exceptiontext);
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ShowTimeTable.this);
   		builder.setIcon(R.drawable.errorred);
   		
   			builder.setTitle("Server Error");
   	     builder.setMessage("Unable to connect to server, please try again or contact to the school.");
   	     builder.setCancelable(false).setPositiveButton("Ok",
   	    		 new DialogInterface.OnClickListener() 
   	    		 {
				public void onClick(DialogInterface dialog, int id) 
					{
					
					
					}					
				}
				 		);
   	     builder.show();
		
	
	}
	 else
	 {	
		 ListView list = (ListView)findViewById(R.id.mylist);	
		 list.setAdapter(new SimpleAdapter(ShowTimeTable.this, mylist,R.layout.timetablelistrow, new String[]{"train", "the","from", "to"}, new int[]{R.id.column1,R.id.column5,R.id.column2,R.id.column4}));
		
		// this for time table of parent has more than one child
		 if(Integer.parseInt(TotalChild)>1){
			 System.out.println("!!!!!!!!!!!");
			  mylist2=timetablemanager.selecttimetable();			 
			  timetablemanager.deletetimetable();
			  mylist2.clear();
			
			
			 for(HashMap<String,String> m: mylist){

		            final String col1 = m.get("train");
		            final String col2 = m.get("the");
					final String col3 = m.get("from");
					final String col4 = m.get("to");
					final String col5 = value;
					final String col6 = StdCode;
					
	
						timetablemanager.inserttimetable(col1,col2,col3,col4,col5,col6,lastupdate);
				}
		
			
		 }else{
			 // Single-child and student case: the cached rows are cleared and replaced with this
			 // response.
			 timetablemanager.deletetimetable();
			 for(HashMap<String,String> m: mylist){
		
		            final String col1 = m.get("train");
		            final String col2 = m.get("the");
					final String col3 = m.get("from");
					final String col4 = m.get("to");
					final String col5 = value;
					final String col6 = StdCode;
					
		
					timetablemanager.inserttimetable(col1,col2,col3,col4,col5,col6,lastupdate);
				}
			
		 }
	 	}

}

}
}

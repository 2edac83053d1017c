/*
 * Lists subject, status and URL rows for a chosen class and month, fetched from a SOAP web service
 * when online or replayed from local storage when offline. onCreate reads the login details from
 * Home.sp1 and works out which student and class to show. Online, three AsyncTasks run in a chain:
 * the class list, then the month list, then the rows, each started from the spinner selection that
 * the previous task set up. Each online result is also cached: class and month lists go to two
 * SharedPreferences files and rows go to WeeklyLessonPlanDatabase. Offline, onCreate rebuilds both
 * spinners from those caches and queries the database instead. The selected class id and month id
 * are kept in the static fields ClassName1 and MonthName, which both paths read.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity whose UI state, cached arrays and selected ids are shared as plain fields with its
 * three inner AsyncTasks, so a task's onPostExecute writes straight into the spinners and list of
 * this instance.
 */
public class Weekly_LessonPlan extends Activity{
	
	/**
	 * Endpoint settings are static and not final; each task's doInBackground assigns all four
	 * before building its request, so no task relies on values left by another.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	/**
	 * Static, but replaced on every onCreate; the offline listeners read from it and WorkerTask
	 * deletes and inserts through it.
	 */
	static WeeklyLessonPlanDatabase weeklyLessonPlanDatabase;
	ConnectionDetector cd;
	SoapObject soapObject;
	TextView tv1,tv2;
	ListView list;
	String [] FilePath;
	String filepath_ID;
	String fileshow;
	/**
	 * Today's date as day/month/year without zero padding, built in onCreate and stored with every
	 * inserted row as its last-update text.
	 */
	String lastupdate;
	public static SharedPreferences prefs;
	Handler handler;
	WebView mWebView;
	Handler handler1;
	ProgressDialog show2;
	ProgressDialog show;
	TextView head;
	Spinner class_spinner, monthspinner;
    String[] Month, Monthid, Class_Name, Class_ID;
    /**
     * Despite the names, these hold the selected class id and month id, not display names; spinner
     * listeners set them and WorkerTask and the offline query read them.
     */
    public static String MonthName, ClassName1;
    String []  session;
    String [] subject;
    String SubjectNameFaculty;
    String StuCode,StudentRollno;
	String membertype;
	LinearLayout download;
	ListAdapter adapter;
	ImageView Lout;
	String stdclass;
	String schoolname;
	String usr1;

	/* getting school login details */
	Boolean loginStatus;
	String firstName;
    String lastName;
    String category;
    String mobileNum;
    String SchId;
    String ClassName;
    String WeekStartDay;
    String WeekEnd1;
    String WeekEnd2;
    String WeekEnd3;
    String TotalChild;
    String StudentCode;
    String Studentid;
    /**
     * Student code picked in onCreate: taken from Studentid for a single-child login, otherwise
     * from the "STDCode" intent extra.
     */
    public static String StudentC;
    /* getting school login details */
	   
	public static String name;
    public static String email;
    Boolean GCMPageStatus;
    public static String mobilenum;
    static String regId;
    // Alert dialog manager
    AlertDialogManager alert = new AlertDialogManager();
    // Asyntask
    AsyncTask<Void, Void, Void> mRegisterTask;
    SoapObject result;
    public static String studentclass;
    ArrayList<String> data1 = new ArrayList<String>();
    private List<String> data;
    String lName;
    String fName;
    String code;
    String memberType;
    /**
     * Flips between true and false on every onStart; it is written nowhere else in this class.
     */
    static boolean active3 = false;
    ImageView exitBtn;
	private ProgressBar progressBar;
	private static int myProgress;
	public static final int progress_bar_type = 0;
	private ProgressDialog pDialog;
    ProgressDialog pd;
	private static final int REQUEST_WRITE_PERMISSION = 786;
	/**
	 * Handles to the most recently started task of each kind, kept so onBackPressed and onDestroy
	 * can cancel them; starting a new task overwrites the handle.
	 */
	WorkerTask worker;
	WorkerTaskSubject workersubject;
	WorkerTaskSession workersession;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the title
		// feature is changed after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.weekly_lessonplan);
		System.out.println("Inside lessonplan");
		
		// Exit button: with fewer than two children the activity just finishes; otherwise it first
		// returns result code 100 to the calling activity.
		exitBtn = (ImageView) findViewById(R.id.imageView1); 
		exitBtn.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
			public void onClick(View arg0) {
        		if(Integer.parseInt(TotalChild) < 2)
    			{
        			finish();
    			}
    			else
    			{
    				Weekly_LessonPlan.this.setResult(100);
       			    finish();
    			}
			}
		});
	    
	    cd = new ConnectionDetector(getApplicationContext());
		tv1 =(TextView) findViewById(R.id.textView1);
		tv2 =(TextView) findViewById(R.id.textView2);
		class_spinner = (Spinner) findViewById(R.id.class_spinner);
		monthspinner = (Spinner) findViewById(R.id.monthspinner);
		// Login details come from the static preferences held by Home; when "login" is false,
		// every field below stays null.
		loginStatus = Home.sp1.getBoolean("login", false);
		head = (TextView) findViewById(R.id.head_time);
		list = (ListView) findViewById(R.id.weeklylist);
		list.setDivider(null);
		
		if(loginStatus){
			 usr1 = Home.sp1.getString("usrname", null);
			 System.out.println("USER NAME IS="+usr1);
			 firstName = Home.sp1.getString("fName", null);		
			 lastName =Home.sp1.getString("lName", null);
			 mobileNum =Home.sp1.getString("mobilenum", null);
			 SchId =Home.sp1.getString("SchId", null);
			 schoolname =Home.sp1.getString("sch", null);
			 StudentRollno = Home.sp1.getString("StudentRollno", null);
			 System.out.println("RollNo="+StudentRollno);
			 // name and email are static copies; email actually receives the value stored under
			 // the "mobilenum" key.
			 name = Home.sp1.getString("fName", null);
			 email = Home.sp1.getString("mobilenum", null);
			 category = Home.sp1.getString("category", null);
			 ClassName = Home.sp1.getString("ClassName", null);
			 WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			 WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			 TotalChild = Home.sp1.getString("TotalChild", null);
			 System.out.println(TotalChild);
			 StudentCode = Home.sp1.getString("StudentCode", null);
			 System.out.println("StudentCode"+StudentCode);
			 Studentid = Home.sp1.getString("Studentid", null);
		     System.out.println("Studentid  is="+Studentid);
		}
		
		// One child: student id and class come from the login preferences. Several children: they
		// come from the "STDclass" and "STDCode" extras, and if there are no extras both keep
		// their previous values.
		if(Integer.parseInt(TotalChild) < 2)
		{
			StudentC = Studentid;
			stdclass = ClassName;
		}
		else
		{
			Bundle in = getIntent().getExtras();
	        if (in != null) {
	         	stdclass = in.getString("STDclass");
	           	StudentC = in.getString("STDCode");
	        }
		}  
		// Created before choosing a path, because both the offline listeners and WorkerTask need
		// it.
		weeklyLessonPlanDatabase = new WeeklyLessonPlanDatabase(getApplicationContext());
		String s = firstName+" "+lastName;
			
		tv1.setText(s);
		tv2.setText(schoolname);
		Calendar c = Calendar.getInstance();
        int mday=c.get(Calendar.DAY_OF_MONTH);
        int mMonth=c.get(Calendar.MONTH);
        int mYear=c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1; for example day 5 of the third month gives
        // "5/3/" followed by the year.
        lastupdate=String.valueOf(mday)+"/"+String.valueOf(mMonth+1)+"/"+String.valueOf(mYear);
        
        // Offline path: nothing is fetched; the spinners and list are rebuilt only from what
        // earlier online runs cached.
        if (!cd.isConnectingToInternet()) {
			Toast.makeText(Weekly_LessonPlan.this,"Please check your internet connection.", Toast.LENGTH_LONG).show();
			// Class cache written by WorkerTaskSession: "_size" holds the count, "_array"+i the
			// class name and "_array1"+i the class id at the same position.
			prefs = getSharedPreferences("Weekly_LessonPlan",MODE_PRIVATE);
			int size = prefs.getInt("_size", 0);      
			// A size of 0 means no online run has cached classes; the else branch then shows a
			// dialog whose OK closes the activity.
			if(size > 0)
            {
             String [] array2= new String[size];
             // Names and ids share indexes, so the spinner position picked from array2 indexes the
             // matching id in array1; array1 is final so the listener can capture it.
             final String [] array1= new String[size];
             
             for(int i=0;i<size;i++)
	         {
	            array2[i] = prefs.getString("_array"+i, null);
	            array1[i] = prefs.getString("_array1"+i, null);
	            
	         }
			 ArrayAdapter<String> adapter = new ArrayAdapter<String>(Weekly_LessonPlan.this, R.layout.spinner_textsize, array2);
			 class_spinner.setAdapter(adapter);
			 // Each class selection stores the class id and rebuilds the month spinner and its
			 // listener from the month cache.
			 class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		        @Override
		        public void onItemSelected(AdapterView<?> dir, View view, int position, long id) {
		        	
		        	ClassName1 = array1[position];
		        	
		        	// Month cache written by WorkerTaskSubject, with the same layout: "_sizeMonth"
		        	// count, "_arrayMonth"+i name, "_arrayMonthid"+i id.
		        	prefs = getSharedPreferences("Weekly_LessonPlanMonth",MODE_PRIVATE);
	   				int size = prefs.getInt("_sizeMonth", 0);
	   				if(size > 0)
                    {
	   					String [] array4= new String[size];
	   					final String [] array3= new String[size];
	   					for(int i=0;i<size;i++)
	   					{
	   						array4[i] = prefs.getString("_arrayMonth"+i, null);
	   						array3[i] = prefs.getString("_arrayMonthid"+i, null);
	   					}
	   						ArrayAdapter<String> adapter = new ArrayAdapter<String>(Weekly_LessonPlan.this, R.layout.spinner_textsize, array4);
	   						monthspinner.setAdapter(adapter);
	   				        monthspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	   				        @Override
	   				        public void onItemSelected(AdapterView<?> dir, View view, int position, long id) {
	   				        	// Rows are looked up by class id, month id and Studentid, the same
	   				        	// three values WorkerTask stores with each inserted row.
	   				        	MonthName = array3[position];
	   				        	ArrayList<HashMap<String, String>> dealarray= new ArrayList<HashMap<String,String>>();
	   				        	dealarray = weeklyLessonPlanDatabase.selectstrength(ClassName1,MonthName,Studentid);

	   				        	int count = dealarray.size();
	   				        	
	   				        	// No cached rows for this combination: the list is cleared and the
	   				        	// user is told to connect, with an OK that does nothing else.
	   				        	if (count == 0) {
	   								list.setAdapter(null);

	   								AlertDialog.Builder builder5 = new AlertDialog.Builder(Weekly_LessonPlan.this);
	   								builder5.setMessage("Please check your internet connection.");

	   								builder5.setCancelable(false).setPositiveButton("Ok",
	   								new DialogInterface.OnClickListener() {
	   									public void onClick(DialogInterface dialog, int id) {
	   									}
	   								});
	   								builder5.show();

	   							}

	   							else {

	   								ArrayList<String> Subject=new ArrayList<String>();
	   								ArrayList<String> Status=new ArrayList<String>();
	   								ArrayList<String> UrlF=new ArrayList<String>();
	   								HashMap<String, String> hmap=new HashMap<String, String>();

	   								// Each row becomes one entry in three lists that stay aligned
	   								// by index; the header is overwritten for each row, so it ends
	   								// up showing the last row's Lastupdate.
	   								for (int i = 0; i < dealarray.size(); i++) {


	   									hmap = dealarray.get(i);
	   									String Updates = hmap.get("Lastupdate");
	   									head.setText(Updates);
	   									Subject.add(hmap.get("Subject"));
	   									Status.add(hmap.get("StatusCheck"));
	   									UrlF.add(hmap.get("URL"));
	   									System.out.println(Updates);

	   								}
	   								WeelyLessonPlanAdapter adapter = new WeelyLessonPlanAdapter(getBaseContext(), Subject,Status,UrlF);       
	   								list.setAdapter(adapter);
	   							}
	   				        }
	   				        
	   				        @Override
	   				        public void onNothingSelected(AdapterView<?> arg0) {
	   				        }
	   				        });		   						
	   				}
	   				else
					{
						// Classes were cached but months were not: both the class spinner and the
						// list are cleared.
						class_spinner.setAdapter(null);
						list.setAdapter(null);

						AlertDialog.Builder builder5 = new AlertDialog.Builder(Weekly_LessonPlan.this);
						builder5.setMessage("Please check your internet connection.");

						builder5.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
						builder5.show();
					}
			 }
			 		 
		     @Override
			 public void onNothingSelected(AdapterView<?> arg0) {
		     }
		   });
            }else
	        {
	    		// No cached classes at all: dismissing this dialog finishes the activity.
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		builder.setMessage("Please check your internet connection.");
	    		builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int id) {
	    				Weekly_LessonPlan.this.finish();
	    				}
	    			});
	    		builder.show();
	        }
		}
		else {
			
			 // Online path: the header shows today's date and the progress bar stays visible until
			 // WorkerTaskSession's onPostExecute hides it.
			 head.setText("Last Update:- "+lastupdate);
		        myProgress = 0;
				 progressBar = (ProgressBar) findViewById(R.id.myProgress);
				 progressBar.setVisibility(progressBar.VISIBLE);
				 workersession = new WorkerTaskSession();
				 workersession.execute();
		}
		
		// Logout: after confirmation it returns result code 200, blanks the listed keys in the
		// "Login" preferences, sets "login" to false, clears Home.usr1 and Home.pass1, then
		// finishes; Cancel only dismisses.
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Weekly_LessonPlan.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Weekly_LessonPlan.this.setResult(200);
								SharedPreferences settings = getSharedPreferences("Login", 0);
								SharedPreferences.Editor editor = settings.edit();
								// In SharedPreferences.Editor, putting a null string removes that
								// key; commit writes all the changes synchronously.
								editor.putString("pwd", null);
								editor.putString("usrname", null);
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
								editor.putString("WeekEnd2", null);
								editor.putString("WeekEnd3", null);
								editor.putString("TotalChild", null);
								editor.putString("StudentRollno", null);
								editor.putString("feebillstatus", null);
								editor.putString("alertstatus", null);
								editor.putString("MsgToSchstatus", null);
								editor.putString("StudentCode", null);
								editor.commit();
								Home.usr1 = null;
								Home.pass1 = null;
								finish();
							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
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
	 * All three tasks are cancelled before finishing; a cancelled AsyncTask runs onCancelled
	 * instead of onPostExecute, so no dialog or adapter is applied to the closing activity.
	 */
	@Override
	public void onBackPressed() {
		if (worker != null) worker.cancel(true);
		if (workersubject != null) workersubject.cancel(true);
		if (workersession != null) workersession.cancel(true);
		finish();
	}
	/**
	 * Same cancellation as on back press, covering every other way the activity can be destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (worker != null) worker.cancel(true);
		if (workersubject != null) workersubject.cancel(true);
		if (workersession != null) workersession.cancel(true);
		super.onDestroy();
	    }
	@Override
	public void onStart() {
		super.onStart();
		if (active3 == true) {
		    active3 = false;
			} else {
				active3 = true;
			}
		}
	
	
	
	/**
	 * First link of the online chain: it fetches the classes for StudentCode, fills Class_Name and
	 * Class_ID, binds the class spinner, caches both arrays, and on class selection starts
	 * WorkerTaskSubject.
	 */
	private class WorkerTaskSession extends AsyncTask<String, Void, String> {
    	
		/**
		 * Stays null on success and becomes "exception" on any failure in doInBackground;
		 * onPostExecute receives it as its result.
		 */
		String authenticated;
		String exceptiontext;
		int count = 0;
		// the server sends "Blank" as id when nothing is available
		String[] BlankText = new String[5];
		
        @Override
        protected String doInBackground(String... param) {
        	SOAP_ACTION = "http://tempuri.org/GetClassForLessonPlan";
        	NAMESPACE = "http://tempuri.org/";
    		METHOD_NAME = "GetClassForLessonPlan";
    		URL = "http://lessonplan.example/webservice/webservice_school.asmx";
    		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);		
        	// The service is queried by StudentCode from the login preferences, not by StudentC.
        	request.addProperty("MemberId", StudentCode);
        	
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        	// dotNet makes ksoap2 serialise the request in the form .NET ASMX services expect;
        	// without it the parameters may not be bound by the server.
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request);
        	
        	try
        	{
        		HttpTransportSE androidHttpTransport=new HttpTransportSE(URL);
        		System.out.println("After HttpTransportSE");
        		
        		androidHttpTransport.call(SOAP_ACTION, envelope);
                // A SOAP fault, network error or non-SoapObject response throws here and lands in
                // the catch, leaving Class_Name and Class_ID as they were.
                SoapObject response = (SoapObject)envelope.getResponse();
                count = response.getPropertyCount();
                if (response instanceof SoapObject)
                {
                	System.out.println("xxxxxxxxxxxxSHOWSMS");
                }
                else
                	System.out.println("sahkajshk");
                HashMap<String,String> map = new HashMap<String,String>();
                
                // Arrays are sized to the response's child count; with zero children they are
                // empty and BlankText[0] stays null.
                Class_Name = new String[count];
				Class_ID = new String[count];
                
                for (int i = 0; i < count; i++) {
                	soapObject=(SoapObject)response.getProperty(i);
                	
                	// Overwritten on every iteration, so only the last row's ClassId decides the
                	// "Blank" check in onPostExecute.
                	BlankText[0] =soapObject.getProperty("ClassId").toString();
                	Class_ID[i] = soapObject.getProperty("ClassId").toString();
                	Class_Name[i] = soapObject.getProperty("ClassName").toString();
            	
                }
                
        	}
        	catch (Exception e)
        	{
        		authenticated = "exception";
        		exceptiontext = "Exeption in busAlert "+e.toString();
        	}
        	return authenticated;
        }
        
        @Override
        protected void onPostExecute(final String result) {

        progressBar.setVisibility(ProgressBar.GONE);
        	
        // The "Blank" check is made before the error check; after a failure BlankText[0] is
        // normally null, so control falls through to the error dialog.
        if("Blank".equals(BlankText[0]))
			{
			list.setAdapter(null);
			AlertDialog.Builder builder = new AlertDialog.Builder(Weekly_LessonPlan.this);
			builder.setMessage("No class available");
			builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				   finish();
				   }
				 });
			builder.show();
			}
		else
		{
        	// On failure only a dialog is shown; the class spinner keeps whatever adapter it had.
        	if (result == "exception") {
				AlertDialog.Builder builder = new AlertDialog.Builder(Weekly_LessonPlan.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please try again or contact to the school.");

				builder.setCancelable(false).setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int id) {
						}
					});
				builder.show();
			
			} 
            else 
            {
            	// Binding the adapter makes the Spinner report its initial selection at position
            	// 0, so WorkerTaskSubject starts without a tap.
            	ArrayAdapter<String> adapter = new ArrayAdapter<String>(Weekly_LessonPlan.this, R.layout.spinner_textsize, Class_Name);
    			class_spinner.setAdapter(adapter);
    			
    			prefs = getSharedPreferences("Weekly_LessonPlan",MODE_PRIVATE);
    			SharedPreferences.Editor editor = prefs.edit();
    			// The count bounds the offline read loop, so entries left over from an earlier,
    			// longer list are never read.
    			editor.putInt("_size", Class_Name.length);
    			editor.putInt("_size1", Class_ID.length);    
    			for(int i=0;i<Class_Name.length;i++)
    			{
    				editor.putString("_array"+i, Class_Name[i]);
    				editor.putString("_array1"+i, Class_ID[i]);
    			}
    			editor.commit();
    	
    			class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

    					@Override
    					public void onItemSelected(AdapterView<?> dir, View view, int position,long id) {
    						// Every selection, including the initial one, resets the progress bar
    						// and starts a new WorkerTaskSubject.
    						ClassName1 = Class_ID[position];
    						System.out.println("Session_name"+Class_Name);
    						myProgress = 0;
    						progressBar = (ProgressBar) findViewById(R.id.myProgress);
    						progressBar.setVisibility(progressBar.VISIBLE);
    						 workersubject = new WorkerTaskSubject();
    		                 workersubject.execute();
    					}

    					@Override
    					public void onNothingSelected(AdapterView<?> arg0) {
    					}
    			});
            }
        }
      }
    	@Override
    	protected void onPreExecute() { 
    	}
    }
	
	/**
	 * Second link of the chain: it fetches the month list with a request that carries no
	 * parameters, binds and caches it, and on month selection starts WorkerTask.
	 */
	private class WorkerTaskSubject extends AsyncTask<String, Void, String> {
    	
		String authenticated;
		String exceptiontext;
		int count = 0;
		String[] BlankText = new String[5];
		
        @Override
        protected String doInBackground(String... param) {
        	SOAP_ACTION = "http://tempuri.org/GetMonthForLessonPlan";
        	NAMESPACE = "http://tempuri.org/";
    		METHOD_NAME = "GetMonthForLessonPlan";
    		URL = "http://lessonplan.example/webservice/webservice_school.asmx";
    		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);		
        	
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request);
        	
        	try
        	{
        		HttpTransportSE androidHttpTransport=new HttpTransportSE(URL);
        		System.out.println("After HttpTransportSE");
        		
        		androidHttpTransport.call(SOAP_ACTION, envelope);
        		
                SoapObject response = (SoapObject)envelope.getResponse();
                count = response.getPropertyCount();
                
                if (response instanceof SoapObject)
                {
                	System.out.println("xxxxxxxxxxxxSHOWSMS");
                }
                else
                	System.out.println("sahkajshk");
                
                HashMap<String,String> map = new HashMap<String,String>();
                
				Month = new String[count];
				Monthid = new String[count];

                for (int i = 0; i < count; i++) {
                	soapObject=(SoapObject)response.getProperty(i);
                	
                	// As with classes, the last row's MonthId decides whether the whole result
                	// counts as "Blank".
                	BlankText[0] =soapObject.getProperty("MonthId").toString();
                	Month[i] = soapObject.getProperty("MonthName").toString();
                	Monthid[i] = soapObject.getProperty("MonthId").toString();
                }
                
        	}
        	catch (Exception e)
        	{
        		authenticated = "exception";
        		exceptiontext = "Exeption in busAlert "+e.toString();
       			}
        		return authenticated;
        	}
        
        @Override
        protected void onPostExecute(final String result) {

        	progressBar.setVisibility(ProgressBar.GONE);
        	
        	// Unlike the class case, dismissing this message leaves the activity open.
        	if("Blank".equals(BlankText[0]))
			{
				list.setAdapter(null);
				AlertDialog.Builder builder = new AlertDialog.Builder(Weekly_LessonPlan.this);
				builder.setMessage("Subject not available this session.");
				builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					    }
					});
				builder.show();
			}
			else
			{
				if (result == "exception") {

					AlertDialog.Builder builder = new AlertDialog.Builder(Weekly_LessonPlan.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage("Unable to connect to server, please try again or contact to the school.");
					builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int id) {
							}
						});
					builder.show();
				} 
				else 
				{
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(Weekly_LessonPlan.this, R.layout.spinner_textsize, Month);
					monthspinner.setAdapter(adapter);
						
					// Cached under the keys the offline listener in onCreate reads back, with
					// positions matching between names and ids.
					prefs = getSharedPreferences("Weekly_LessonPlanMonth",MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("_sizeMonth", Month.length);
					editor.putInt("_sizeMonthid", Monthid.length);
						
					for(int i=0;i<Month.length;i++)
					{
					   editor.putString("_arrayMonth"+i, Month[i]);
					   editor.putString("_arrayMonthid"+i, Monthid[i]);
					}
					editor.commit();

					monthspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	   					@Override
	   					public void onItemSelected(AdapterView<?> dir, View view, int position,long id) {
	   						// WorkerTask reads ClassName1 and MonthName when its doInBackground
	   						// runs, so these must be set before execute.
	   						MonthName = Monthid[position];
	   						myProgress = 0;
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility(progressBar.VISIBLE);
							worker = new WorkerTask();
			                worker.execute();
	   					}

	   					@Override
	   					public void onNothingSelected(AdapterView<?> arg0) {
	   					}
	   			});
				}
			}
        }
    	@Override
    	protected void onPreExecute() { 
    	}
    }
	
	/**
	 * Last link of the chain: it fetches the rows for the selected class and month, replaces this
	 * student's cached rows in the database, and shows subject, status and URL in the list.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {
    	
		String Schid;
    	String authenticated;
		String exceptiontext;
		int count = 0;
		String[] BlankTest = new String[5];
		String classname;
		private List<String> data;
		private List<String> data1;
		private List<String> data2;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String,String>>();
    	ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String,String>>();
		
        @Override
        protected String doInBackground(String... param) {
        	SOAP_ACTION = "http://tempuri.org/GetWeeklytLessonPlanView";
        	NAMESPACE = "http://tempuri.org/";
    		METHOD_NAME = "GetWeeklytLessonPlanView";
    		URL = "http://lessonplan.example/webservice/webservice_school.asmx";
    		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        	// ClassName1 and MonthName are the ids set by the two spinner listeners; CommMem_Id is
        	// the same StudentCode the class request used.
        	request.addProperty("ClassID", ClassName1);
        	request.addProperty("MonthId", MonthName);
        	request.addProperty("CommMem_Id", StudentCode);
        	
        	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        	envelope.dotNet = true;
        	envelope.setOutputSoapObject(request);
        	
        	System.out.println("Before try");
        	try
        	{
        		HttpTransportSE androidHttpTransport=new HttpTransportSE(URL);
        		System.out.println("After HttpTransportSE");
        		
        		androidHttpTransport.call(SOAP_ACTION, envelope);
        		System.out.println("After HttpTransportSE");
                SoapObject response = (SoapObject)envelope.getResponse();
                count = response.getPropertyCount();
                System.out.println("count"+count);
                if (response instanceof SoapObject)
                {
                	System.out.println("xxxxxxxxxxxxSHOWSMS");
                }
                else
                	System.out.println("sahkajshk");
                System.out.println("Before HashMap");
                HashMap<String,String> map = new HashMap<String,String>();
                data = new ArrayList<String>();
                data1 = new ArrayList<String>();
                data2 = new ArrayList<String>();
                FilePath = new String[count];
                // Cached rows are deleted only after the call and the response cast have
                // succeeded, so a failed request leaves the old cache; a failure inside the loop
                // leaves the cache partly rewritten.
                weeklyLessonPlanDatabase.delete_lessonPlan(Studentid);
                
                for (int i = 0; i < count; i++) {
                	soapObject=(SoapObject)response.getProperty(i);
                	
                 	// Rows whose Subject is "Blank" still go into the three display lists but are
                 	// not written to the database; the last row's Subject decides the dialog in
                 	// onPostExecute.
                 	BlankTest[0] =soapObject.getProperty("Subject").toString(); 	
                	
                 	data.add(soapObject.getProperty("Subject").toString());
				 	data1.add(soapObject.getProperty("StatusCheck").toString());
				 	data2.add(soapObject.getProperty("URL").toString());
				 	if(!BlankTest[0].equals("Blank"))
                 	weeklyLessonPlanDatabase.insertdetails(soapObject.getProperty("Subject").toString(), 
					soapObject.getProperty("StatusCheck").toString(),
					soapObject.getProperty("URL").toString(), lastupdate, ClassName1, MonthName,Studentid);
                }
                
        	}
        	catch (Exception e)
        	{
        		authenticated = "exception";
        		exceptiontext = "Exeption in Show SMS "+e.toString();
        	}
        	return authenticated;
        }
        
        @Override
        protected void onPostExecute(final String result) {

        	progressBar.setVisibility(ProgressBar.GONE);
        	
        	// The list is cleared only when the user taps OK, not when the dialog appears.
        	if("Blank".equals(BlankTest[0]))
    		{
    		      AlertDialog.Builder builder= new  AlertDialog.Builder(Weekly_LessonPlan.this);
    			  builder.setMessage("Weekly lesson plan not uploaded.");
    			  builder.setCancelable(false).setPositiveButton("Ok",
    			  new DialogInterface.OnClickListener() {
    			  public void onClick(DialogInterface dialog, int id) {
    				  list.setAdapter(null);
    				  }
    				});
     			  builder.show();
    		}
    		else
    		{
    			// The exception text is only printed; the user sees a generic server error.
    			if(result=="exception")
    			{
    				System.out.println(exceptiontext);
    				AlertDialog.Builder builder= new AlertDialog.Builder(Weekly_LessonPlan.this);
    				builder.setIcon(R.drawable.errorred);
    				builder.setTitle("Server Error");
    				builder.setMessage("Unable to connect to server, please try again or contact to the school.");
    				builder.setCancelable(false).setPositiveButton("Ok",
    				new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog,	int id) {
    					}
    			        });
    				builder.show();
    			}
    			else
    			{
    				// The three lists are index-aligned, one entry per response row, and form the
    				// adapter's parallel columns.
    				WeelyLessonPlanAdapter adapter = new WeelyLessonPlanAdapter(getBaseContext(), data,data1,data2);       
    		    	list.setAdapter(adapter);
    			}
    		}
      }
    	@Override
    	protected void onPreExecute() { 
    	}
    }
}

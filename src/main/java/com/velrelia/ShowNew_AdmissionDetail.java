/*
 * Shows a per-class count of new admissions for a school as a two-column list that ends in a bold
 * total row, for a chosen period of today, one week or one month. onCreate reads the signed-in
 * user's details from Home.sp1. When offline it shows only the local cache kept by
 * newadmission_database; when online it shows any cached rows and starts a WorkerTask that asks a
 * SOAP web service for fresh ones. WorkerTask reads the static Day and the SchId field on its
 * background thread and builds the rows, then onPostExecute puts them in the list and replaces the
 * cache. The radio buttons set Day and then redisplay the cache or fetch again, and the logout
 * icon wipes the stored login before finishing with result 200.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowNew_AdmissionDetail extends Activity{
	
	/**
	 * The four SOAP settings are static and are filled in only by WorkerTask.doInBackground just
	 * before each call, so they hold null until the first task runs.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL ;
	Handler handler,handler1;
	String str[];

	/**
	 * Holds only the most recently started task; onBackPressed and onDestroy cancel this one and
	 * no other.
	 */
	WorkerTask worker;
	
	ConnectionDetector cd;
	ListAdapternews adapter;
	
	/**
	 * Written by WorkerTask.doInBackground for each returned class entry on the background thread,
	 * so after a run it holds the last entry parsed.
	 */
	SoapObject soapObject;
	/**
	 * Number of child entries in the last service response; doInBackground sets it and uses it as
	 * its loop bound.
	 */
	int count = 0;
	
	/* Progress Bar */
	private ProgressBar progressBar;

	private static int myProgress;
	
	RadioButton today,oneweek,onemonth;
	
	/**
	 * Only printed in onCreate; this class never assigns it.
	 */
	public static int newscat;
	/**
	 * Period sent to the service as its Day parameter: "0" for today, "7" for one week and "30"
	 * for one month. onCreate sets it before any task starts, and the radio handlers set it on
	 * each click. It is read in doInBackground when the request is built and again in
	 * onPostExecute when rows are cached, so a click while a request runs can store the older
	 * period's rows under the newer value.
	 */
	public static String Day;
	
	TextView tv1,tv2,head,heading;
	/**
	 * Static copies of the fName and mobilenum preference values, set only when loginStatus is
	 * true.
	 */
	public static String name,email;

	AlertDialogManager alert = new AlertDialogManager();
	ProgressDialog show;
	
	private Handler myHandler = new Handler();
	 ImageView Lout,exitBtn;
	static boolean active3 = false;
	
	/**
	 * Copied from Home.sp1 only when loginStatus is true, otherwise left null.
	 */
	String category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;
	public static String StudentRollno;
	Boolean loginStatus;
	String firstName,lastName,mobileNum,SchId,schoolname,fName,lName,memberType;
	public static String mobilenum;
	
	/**
	 * Static handle on the local cache. onCreate and every radio handler replace it with a new
	 * instance, and the onPostExecute of whichever task finishes uses the current one to delete
	 * and refill the cache.
	 */
	static newadmission_database admission_database; 
	ListView list;
	
	/**
	 * Builds the screen and takes one of four paths: offline with a cache, offline without one,
	 * online with a cache, and online without one. Every path except offline-without-cache
	 * preselects one month with Day "30" and attaches the radio listeners inside its own branch.
	 * On the offline-without-cache path the only way forward is the dialog that finishes the
	 * activity.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.new_admission_details);
		System.out.println("Inside SHOWNews");
		System.out.println("before imgbtn");
		exitBtn= (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				System.out.println("inside imgbtn");
				// Result 100 marks a plain exit, as opposed to 200, which the logout path sets.
				setResult(100);
				finish();
			}
		});
		System.out.println("after imgbtn");
		
		System.out.println("Internet Connected");
		
		System.out.println("loginStatus = "+loginStatus);
		
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		
		today = (RadioButton) findViewById(R.id.today);
		oneweek = (RadioButton) findViewById(R.id.one_week);
		onemonth = (RadioButton) findViewById(R.id.one_month);
		head = (TextView) findViewById(R.id.head_time);
				
		list = (ListView) findViewById(R.id.mylist);

		
		// Home.sp1 is a static preference store on Home and must be non-null when this activity is
		// created, or this line throws.
		loginStatus=Home.sp1.getBoolean("login", false);
		if(loginStatus)
		{
			firstName=Home.sp1.getString("fName", null);
			lastName=Home.sp1.getString("lName", null);
			mobileNum=Home.sp1.getString("mobilenum",null);
			SchId=Home.sp1.getString("SchId", null);
			schoolname=Home.sp1.getString("sch", null);			
			StudentRollno=Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo="+StudentRollno);
			
			// name repeats firstName, and email is filled from the mobilenum key, not from an
			// email key.
			name=Home.sp1.getString("fName", null);
			email=Home.sp1.getString("mobilenum",null);
			category=Home.sp1.getString("category", null);	
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
		}

		// Opened before the connectivity check because every path reads the cache.
		admission_database  = new newadmission_database(getApplicationContext());
		System.out.println("newscat="+newscat);
		System.out.println("schoolname="+schoolname);
		System.out.println("loginStatus SHOW"+loginStatus);
			
		// When logged out, both names are null, so string concatenation gives "null null" and the
		// header shows "NULL NULL".
		String text1 = firstName+" "+lastName; 
		text1 = text1.toUpperCase();
		
		tv1.setText(text1);
		tv2.setText(schoolname);
		
		// Only the result of isConnectingToInternet is used; it chooses between the cache-only
		// path and the fetching path.
		cd = new ConnectionDetector(getApplicationContext());
		if(!cd.isConnectingToInternet())
		{	
			Toast.makeText(ShowNew_AdmissionDetail.this,"Please check your internet connection.",Toast.LENGTH_LONG).show();
	
			// Offline path: cached rows only, and no WorkerTask is ever started, so Day is set
			// here but not sent anywhere from this branch.
			onemonth.setChecked(true);
			Day="30";
			
			admission_database = new newadmission_database(getApplicationContext());
			ArrayList< HashMap<String,String> > timeEntries = new ArrayList< HashMap<String,String> > ();
			// selectadmission_Details is called without a period argument, so what appears is
			// whatever the last successful fetch stored, and SelectTIME supplies the header text
			// for it.
			timeEntries = admission_database.selectadmission_Details();
			String time = admission_database.SelectTIME();

			// With nothing cached and no network there is nothing to show, so OK closes the
			// activity; no radio listeners are attached on this path.
			if( timeEntries.size() == 0 )
			{
				//will Print Alert Dailog
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowNew_AdmissionDetail.this);
				// The dialog is not made non-cancelable, so dismissing it without OK leaves an
				// empty screen open.
				builder.setMessage("Please check your internet connection.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) 
					{
						finish();
					}
				});
				builder.show();
			}
			else
			{
				// The header uses the stored time from the cache, unlike the online path, which
				// shows today's date.
				head.setText("Last Update "+time);
				// Maps "from" (class and section) to column1 and "train" (count) to column2. The
				// override bolds the row at list.getCount() - 1, which is the total row that
				// WorkerTask always appends last before caching.
				SimpleAdapter adapter = new SimpleAdapter(ShowNew_AdmissionDetail.this, timeEntries,
						R.layout.transfercertificate_listrow, new String[]
								{"from","train"}, new int[] {R.id.column1,R.id.column2}) { public View getView(int position, View convertView, ViewGroup parent) 
								{ 
									
									// this is done to make last row bold
									View view = super.getView(position, convertView, parent); //Let the original implementation do what it does. 
									TextView t1 = (TextView) view.findViewById(R.id.column1); 
									TextView t2 = (TextView) view.findViewById(R.id.column2); 


									//Check the row's position 
									if (position == (list.getCount()- 1)) 
									{ 
										//Style your cell differently 
										t1.setTypeface(null, Typeface.BOLD);
										t2.setTypeface(null, Typeface.BOLD);
									} 
									return view;
								}
								};
								list.setAdapter(adapter);
								
					// Offline radio handlers only update the checked state and Day, then reread
					// the same cache, since no fetch is possible without a connection.
					today.setOnClickListener(new View.OnClickListener() 
					{
						
						@Override
						public void onClick(View v) 
						{
							today.setChecked(true);
							oneweek.setChecked(false);
							onemonth.setChecked(false);
							Day = "0";
							
							// A fresh database helper is made on each click and stored in the
							// static field.
							admission_database  = new newadmission_database(getApplicationContext());
							ArrayList< HashMap<String,String> > timeEntries = new ArrayList< HashMap<String,String> > ();
							timeEntries = admission_database.selectadmission_Details();
							String time = admission_database.SelectTIME();

							if( timeEntries.size() == 0 )
							{
								//will Print Alert Dailog
								AlertDialog.Builder builder = new AlertDialog.Builder(ShowNew_AdmissionDetail.this);
								builder.setMessage("Please check your internet connection.");
								builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) 
									{
										// Here OK keeps the activity open but swaps in an adapter
										// over an empty list, clearing the rows; with no data, the
										// key names have no effect.
										ArrayList< HashMap<String,String> > arr = new ArrayList< HashMap<String,String> > ();
										SimpleAdapter adapter = new SimpleAdapter(ShowNew_AdmissionDetail.this, arr,
												R.layout.transfercertificate_listrow, new String[]
												{"fro","trai"}, new int[] {R.id.column1,R.id.column2});
										list.setAdapter(adapter);
									}
								});
								builder.show();
							}
							else
							{
								head.setText("Last Update "+time);
								SimpleAdapter adapter = new SimpleAdapter(ShowNew_AdmissionDetail.this, timeEntries,
										R.layout.transfercertificate_listrow, new String[]
										{"from","train"}, new int[] {R.id.column1,R.id.column2}) 
								{
									public View getView(int position, View convertView, ViewGroup parent) 
									{ 
										
										// this is done to make last row bold
										View view = super.getView(position, convertView, parent); //Let the original implementation do what it does. 
										TextView t1 = (TextView) view.findViewById(R.id.column1); 
										TextView t2 = (TextView) view.findViewById(R.id.column2); 


										//Check the row's position 
										if (position == (list.getCount()- 1)) 
										{ 
											//Style your cell differently 
											t1.setTypeface(null, Typeface.BOLD);
											t2.setTypeface(null, Typeface.BOLD);
										} 
										return view;
									}
								};
								list.setAdapter(adapter);
							}	
						}
					});
					
					// Same steps as the offline today handler, with Day set to "7".
					oneweek.setOnClickListener(new View.OnClickListener() 
					{
						
						@Override
						public void onClick(View v) 
						{	
							today.setChecked(false);
							oneweek.setChecked(true);
							onemonth.setChecked(false);
							Day = "7";
							
							admission_database  = new newadmission_database(getApplicationContext());
							ArrayList< HashMap<String,String> > timeEntries = new ArrayList< HashMap<String,String> > ();
							timeEntries = admission_database.selectadmission_Details();
							String time = admission_database.SelectTIME();

							if( timeEntries.size() == 0 )
							{
								//will Print Alert Dailog
								AlertDialog.Builder builder = new AlertDialog.Builder(ShowNew_AdmissionDetail.this);
								builder.setMessage("Please check your internet connection.");
								builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) 
									{
										ArrayList< HashMap<String,String> > arr = new ArrayList< HashMap<String,String> > ();
										SimpleAdapter adapter = new SimpleAdapter(ShowNew_AdmissionDetail.this, arr,
											R.layout.transfercertificate_listrow, new String[]
											{"fro","trai"}, new int[] {R.id.column1,R.id.column2});
										list.setAdapter(adapter);
									}
								});
								builder.show();
							}
							else
							{
								head.setText("Last Update "+time);
								SimpleAdapter adapter = new SimpleAdapter(ShowNew_AdmissionDetail.this, timeEntries,
									R.layout.transfercertificate_listrow, new String[]
									{"from","train"}, new int[] {R.id.column1,R.id.column2}) 
								{
									public View getView(int position, View convertView, ViewGroup parent) 
									{ 
										
									// this is done to make last row bold
									View view = super.getView(position, convertView, parent); //Let the original implementation do what it does. 
									TextView t1 = (TextView) view.findViewById(R.id.column1); 
									TextView t2 = (TextView) view.findViewById(R.id.column2); 


									//Check the row's position 
									if (position == (list.getCount()- 1)) 
									{ 
										//Style your cell differently 
										t1.setTypeface(null, Typeface.BOLD);
										t2.setTypeface(null, Typeface.BOLD);
									} 
									return view;
								}
								};
								list.setAdapter(adapter);
							}
							
						}
					});
					
					
					// Same steps as the offline today handler, with Day set to "30".
					onemonth.setOnClickListener(new View.OnClickListener() 
					{
						public void onClick(View v) 
						{									
							today.setChecked(false);
							oneweek.setChecked(false);
							onemonth.setChecked(true);
							Day = "30";
												
							admission_database  = new newadmission_database(getApplicationContext());
							ArrayList< HashMap<String,String> > timeEntries = new ArrayList< HashMap<String,String> > ();
							timeEntries = admission_database.selectadmission_Details();
							String time = admission_database.SelectTIME();

							if( timeEntries.size() == 0 )
							{
								//will Print Alert Dailog
								AlertDialog.Builder builder = new AlertDialog.Builder(ShowNew_AdmissionDetail.this);
								builder.setMessage("Please check your internet connection.");
								builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) 
									{
										ArrayList< HashMap<String,String> > arr = new ArrayList< HashMap<String,String> > ();
										SimpleAdapter adapter = new SimpleAdapter(ShowNew_AdmissionDetail.this, arr,
												R.layout.transfercertificate_listrow, new String[]
												{"fro","trai"}, new int[] {R.id.column1,R.id.column2});
										list.setAdapter(adapter);
									}
								});
								builder.show();
							}
							else
							{
								head.setText("Last Update "+time);
								SimpleAdapter adapter = new SimpleAdapter(ShowNew_AdmissionDetail.this, timeEntries,
										R.layout.transfercertificate_listrow, new String[]
										{"from","train"}, new int[] {R.id.column1,R.id.column2}) 
								{
									public View getView(int position, View convertView, ViewGroup parent) 
									{ 
										
									// this is done to make last row bold
										View view = super.getView(position, convertView, parent); //Let the original implementation do what it does. 
										TextView t1 = (TextView) view.findViewById(R.id.column1); 
										TextView t2 = (TextView) view.findViewById(R.id.column2); 


										//Check the row's position 
										if (position == (list.getCount()- 1)) 
										{ 
											//Style your cell differently 
											t1.setTypeface(null, Typeface.BOLD);
											t2.setTypeface(null, Typeface.BOLD);
										} 
										return view;
									}
								};
								list.setAdapter(adapter);
							}

						}
					});
					
			}
		}
		else
		{		
			// Online path: one month is preselected and Day is set to "30" before any WorkerTask
			// reads it.
			onemonth.setChecked(true);
			Day = "30";
			
			admission_database = new newadmission_database(getApplicationContext());
			ArrayList< HashMap<String,String> > timeEntries = new ArrayList< HashMap<String,String> > ();
			timeEntries = admission_database.selectadmission_Details();
			String time = admission_database.SelectTIME();
	
			// With cached rows, the old rows are shown at once while a fresh fetch runs, so the
			// list is not empty during the request.
			if( timeEntries.size() > 0 )
			{		
				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				System.out.println("month = "+mMonth);
				int mDay = c.get(Calendar.DAY_OF_MONTH);			
				// Calendar.MONTH is zero-based, so 1 is added, and no zero padding is done: day 5
				// of month index 2 gives "5/3/" followed by the year.
				String date = (String.valueOf(mDay)+"/"+String.valueOf(mMonth+1)+"/"+String.valueOf(mYear));
				
				// The header shows today's date rather than the cached SelectTIME value, even
				// though the rows shown are still the cached ones.
				head.setText("Last Update "+date);
				
				SimpleAdapter adapter = new SimpleAdapter(ShowNew_AdmissionDetail.this, timeEntries,
						R.layout.transfercertificate_listrow, new String[]
						{"from","train"}, new int[] {R.id.column1,R.id.column2}) { public View getView(int position, View convertView, ViewGroup parent) 
						{ 
							
							// this is done to make last row bold
							View view = super.getView(position, convertView, parent); //Let the original implementation do what it does. 
							TextView t1 = (TextView) view.findViewById(R.id.column1); 
							TextView t2 = (TextView) view.findViewById(R.id.column2); 


							//Check the row's position 
							if (position == (list.getCount()- 1)) 
							{ 
								//Style your cell differently 
								t1.setTypeface(null, Typeface.BOLD);
								t2.setTypeface(null, Typeface.BOLD);
							} 
							return view;
						}
						};
						list.setAdapter(adapter);
				
				myProgress = 0; 
				// progressBar must be assigned before execute because onPostExecute hides it
				// unconditionally; every path that starts a task sets it first.
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				
				// An AsyncTask instance can run only once, so each fetch makes a new one.
				worker = new WorkerTask();
				worker.execute();
				
				// Online handlers with a cache redisplay the cached rows, then fetch for the new
				// Day. An earlier task still running is not cancelled here, so whichever task
				// finishes last decides both the list and the cache.
				today.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{									
						today.setChecked(true);
						oneweek.setChecked(false);
						onemonth.setChecked(false);
						Day = "0";
						
						// cont is only passed to the database helper; the application context
						// keeps the helper from holding this activity.
						final Context cont = getApplicationContext();

						admission_database = new newadmission_database(cont);
						ArrayList< HashMap<String,String> > timeEntries = new ArrayList< HashMap<String,String> > ();
						timeEntries = admission_database.selectadmission_Details();
						
						SimpleAdapter adapter = new SimpleAdapter(ShowNew_AdmissionDetail.this, timeEntries,
								R.layout.transfercertificate_listrow, new String[]
								{"from","train"}, new int[] {R.id.column1,R.id.column2}) { public View getView(int position, View convertView, ViewGroup parent) 
								{ 
									
									// this is done to make last row bold
									View view = super.getView(position, convertView, parent); //Let the original implementation do what it does. 
									TextView t1 = (TextView) view.findViewById(R.id.column1); 
									TextView t2 = (TextView) view.findViewById(R.id.column2); 


									//Check the row's position 
									if (position == (list.getCount()- 1)) 
									{ 
										//Style your cell differently 
										t1.setTypeface(null, Typeface.BOLD);
										t2.setTypeface(null, Typeface.BOLD);
									} 
									return view;
								}
								};
								// These cached rows stay visible until the new task's
								// onPostExecute replaces the adapter.
								list.setAdapter(adapter);
								
						myProgress = 0; 
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
							
						worker = new WorkerTask();
						worker.execute();
						return;
					}
				});
				
				//Handler on oneweek.
				oneweek.setOnClickListener(new View.OnClickListener() 
				{
					// Same steps as the online today handler, with Day set to "7".
					@Override
					public void onClick(View v) 
					{	
						today.setChecked(false);
						oneweek.setChecked(true);
						onemonth.setChecked(false);
						Day = "7";
						
						final Context cont = getApplicationContext();
						admission_database = new newadmission_database(cont);
						ArrayList< HashMap<String,String> > timeEntries = new ArrayList< HashMap<String,String> > ();
						timeEntries = admission_database.selectadmission_Details();
						
						SimpleAdapter adapter = new SimpleAdapter(ShowNew_AdmissionDetail.this, timeEntries,
								R.layout.transfercertificate_listrow, new String[]
								{"from","train"}, new int[] {R.id.column1,R.id.column2}) { public View getView(int position, View convertView, ViewGroup parent) 
								{ 
										
								// this is done to make last row bold
								View view = super.getView(position, convertView, parent); //Let the original implementation do what it does. 
								TextView t1 = (TextView) view.findViewById(R.id.column1); 
								TextView t2 = (TextView) view.findViewById(R.id.column2); 


								//Check the row's position 
								if (position == (list.getCount()- 1)) 
								{ 
									//Style your cell differently 
									t1.setTypeface(null, Typeface.BOLD);
									t2.setTypeface(null, Typeface.BOLD);
								} 
								return view;
								}
							};
							list.setAdapter(adapter);
							
						myProgress = 0; 
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
							
						worker = new WorkerTask();
						worker.execute();
						return;
					}
				});
				
				// Same steps as the online today handler, with Day set to "30".
				onemonth.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{	
						today.setChecked(false);
						oneweek.setChecked(false);
						onemonth.setChecked(true);
						Day = "30";
						
						final Context cont = getApplicationContext();
						admission_database = new newadmission_database(cont);
						ArrayList< HashMap<String,String> > timeEntries = new ArrayList< HashMap<String,String> > ();
						timeEntries = admission_database.selectadmission_Details();
						
						SimpleAdapter adapter = new SimpleAdapter(ShowNew_AdmissionDetail.this, timeEntries,
								R.layout.transfercertificate_listrow, new String[]
								{"from","train"}, new int[] {R.id.column1,R.id.column2}) { public View getView(int position, View convertView, ViewGroup parent) 
								{ 
										
								// this is done to make last row bold
								View view = super.getView(position, convertView, parent); //Let the original implementation do what it does. 
								TextView t1 = (TextView) view.findViewById(R.id.column1); 
								TextView t2 = (TextView) view.findViewById(R.id.column2); 


								//Check the row's position 
								if (position == (list.getCount()- 1)) 
								{ 
									//Style your cell differently 
									t1.setTypeface(null, Typeface.BOLD);
									t2.setTypeface(null, Typeface.BOLD);
								} 
								return view;
								}
								};
								list.setAdapter(adapter);
								
							myProgress = 0; 
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility(View.VISIBLE);
								
							worker = new WorkerTask();
							worker.execute();

							return;
					}
				});			
			}
			else
			{
				final Calendar c = Calendar.getInstance();
				int mYear = c.get(Calendar.YEAR);
				int mMonth = c.get(Calendar.MONTH);
				System.out.println("month = "+mMonth);
				int mDay = c.get(Calendar.DAY_OF_MONTH);			
				String date = (String.valueOf(mDay)+"/"+String.valueOf(mMonth+1)+"/"+String.valueOf(mYear));

				// Online with an empty cache: there is nothing to show yet, so only the progress
				// bar and a fetch are started, and the header is left as the layout defines it.
				myProgress = 0; 
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				
				onemonth.setChecked(true);
				Day = "30";
				worker = new WorkerTask();
				worker.execute();

				// With no cache at startup, these handlers skip the redisplay and only set Day,
				// show the bar and start a new task.
				today.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						today.setChecked(true);
						oneweek.setChecked(false);
						onemonth.setChecked(false);
						Day = "0";
						admission_database = new newadmission_database(getApplicationContext());
						myProgress = 0; 
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
						
						worker = new WorkerTask();
						worker.execute();
					}
				});
					
				oneweek.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{	
						today.setChecked(false);
						oneweek.setChecked(true);
						onemonth.setChecked(false);
						Day = "7";
						admission_database = new newadmission_database(getApplicationContext());
						
						myProgress = 0; 
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
						
						worker = new WorkerTask();
						worker.execute();
					}
				});
					
				onemonth.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{	
						today.setChecked(false);
						oneweek.setChecked(false);
						onemonth.setChecked(true);
						Day = "30";
						admission_database = new newadmission_database(getApplicationContext());
						
						myProgress = 0; 
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
						
						worker = new WorkerTask();
						worker.execute();
					}
				});
			}
		}

		
		// The logout icon asks for confirmation, and stored data is cleared only on OK; the dialog
		// cannot be dismissed any other way.
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowNew_AdmissionDetail.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int bid)
					{
						// Result 200 signals a logout to the caller; onActivityResult in this
						// class also finishes when a screen it started returns 200.
						setResult(200);
						System.out.println("loginStatus LOGOUT if"+loginStatus);
						System.out.println("Inside login loginStatus"+loginStatus);

						// On commit, SharedPreferences applies clear() before the other edits
						// regardless of call order. The "Login" file therefore ends with every key
						// removed except login, which is stored as false, because putString with
						// null removes a key.
						SharedPreferences s = getSharedPreferences("Login",Context.MODE_PRIVATE);
						SharedPreferences.Editor e=s.edit();
						e.putString("pwd",null);
						e.putString("usrname",null);
						e.putString("sch",null);
						e.putString("SchId",null);
						e.putBoolean("login",false);
						e.putString("fName",null);
						e.putString("lName",null);
						e.putString("mobilenum",null);
						e.putString("category",null);
						e.putString("ClassName",null);
						e.putString("WeekStartDay",null);
						e.putString("WeekEnd1",null);
						e.putString("WeekEnd2",null);
						e.putString("WeekEnd3",null);
						e.putString("TotalChild",null);
						e.putString("StudentRollno",null);
						e.putString("feebillstatus",null);
						e.putString("alertstatus",null);
						e.putString("MsgToSchstatus",null);

						 e.clear();
						 e.commit();
						
						// The static credentials held by Home are reset as well, so they are null
						// once this screen closes.
						Home.usr1=null;
						Home.pass1=null;
						System.out.println("before finish"+Home.usr1);
						
						// putString with null removes each key, so these status entries in "index"
						// read as absent afterwards; other keys in that file are kept because
						// clear() is not called here.
						SharedPreferences s1 = getSharedPreferences("index",Context.MODE_PRIVATE);
						SharedPreferences.Editor e1=s1.edit();
						e1.putString("ClientIdStattus",null);
						e1.putString("SchoolNameStattus",null);
						e1.putString("PTypeStattus",null);
						e1.putString("SMSStattus",null);
						e1.putString("NewsStattus",null);
						e1.putString("TimeTableStattus",null);
						e1.putString("AssignmentStattus",null);
						e1.putString("ProgresAlertStattus",null);
						e1.putString("FeeStattus",null);
						e1.putString("MessageFromParentStattus",null);
						e1.putString("PhotoGalleryStattus",null);
						e1.putString("BusAlertStattus",null);
						e1.putString("BusDetail",null);
						e1.commit();
						finish();
					}
				});
				builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int bid)
					{
						dialog.cancel();
					}
				});
				AlertDialog al = builder.create();
				al.show();
			}
		});
	}
	
	@Override
	public void onBackPressed() 
	{
	   // Cancelling means AsyncTask calls onCancelled instead of onPostExecute, so no adapter or
	   // cache update happens after the screen closes. finish is called without setResult, so the
	   // caller gets the default result.
	   if (worker != null) worker.cancel(true);
	   finish();
	}
	
	protected void onDestroy() 
	{
		// Cleared here as well as in onStop, so the shared flag is down once this instance is
		// gone.
		active3 = false;
		if (worker != null) worker.cancel(true);
		super.onDestroy();
	}

	@Override
	protected void onStop()
	{
		// Clearing on stop means that returning to this instance later is seen in onStart as a
		// first start, not as a duplicate.
		active3 = false;
		super.onStop();
	}

	/**
	 * active3 is static and shared by all instances. onStart sets it and onStop clears it, so an
	 * onStart while it is set comes from a second instance, which clears it and finishes.
	 */
	public void onStart() 
	{
		super.onStart();
		if(active3)
		{
			active3 = false;
			finish();
		}
		else
		{
			active3 = true;
		}
	}

	/**
	 * Any result other than 200 is ignored, and this activity does not set its own result before
	 * finishing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if(resultCode == 200)
		{
			finish();
		}
	}

	/**
	 * One request-and-parse cycle. doInBackground fills mylist and sets authenticated on the
	 * worker thread, and onPostExecute reads both fields directly on the UI thread after it
	 * returns.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> 
	{
		/**
		 * Rows as maps with keys "from", "train" and, for class rows, "to"; the total row is
		 * always last.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String,String>>();
		HashMap<String, String> map = new HashMap<String, String>(); 
        /**
         * Running sum of the TotalStudent values; it starts at 0 for each task because every fetch
         * builds a new WorkerTask.
         */
        int totalstudent;
        
        /**
         * authenticated stays null on success, becomes "BLANK" if any entry reported "BLANK", and
         * becomes "exception" on any failure.
         */
        String name,authenticated,exceptiontext;
        
		@Override
		protected String doInBackground(String... arg0) 
		{
			try 
			{	
				// Set on every run to the same values before the request is built.
				SOAP_ACTION = "http://tempuri.org/NewAdmissionDetail";
			    NAMESPACE = "http://tempuri.org/";
			    METHOD_NAME = "NewAdmissionDetail";
			    URL = "http://service.example/webservice/webservice.asmx";
			    
			    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			    // ClientId is SchId from Home.sp1, which is null when not logged in. Day is read
			    // here on the background thread.
			    request.addProperty("ClientId", SchId);
			    request.addProperty("Day", Day);

			    System.out.println("SchIddddddddddd="+SchId);
			    System.out.println("DayDayDayDayDayDay------="+Day);

			    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

				// dotNet makes ksoap2 qualify the parameters with the namespace in the way .asmx
				// services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				// Blocking network call; it can only run here because doInBackground is off the UI
				// thread.
				androidHttpTransport.call(SOAP_ACTION, envelope);

				// The cast throws ClassCastException if the response is a primitive; the catch
				// turns that into "exception".
				SoapObject element=(SoapObject)envelope.getResponse();

				count = element.getPropertyCount();
				System.out.println("count"+count);
				
				if(element instanceof SoapObject)
				{
					System.out.println("xxxxxxxxxxxxSHOWSMS"); 
				}
				else
				{	
					System.out.println("sahkajshk");
				}
				
				// This local map shadows the field of the same name, and a new map is made after
				// each added row so that rows never share one HashMap.
				HashMap<String, String> map = new HashMap<String, String>(); 
				System.out.println("given string are");
				
				for (int i = 0; i < count; i++) 
				{
					soapObject = (SoapObject) element.getProperty(i);
					
					// The row label joins class and section with " - ": class 5, section A gives
					// "5 - A".
					String cl = soapObject.getProperty("ClassName").toString();
					String class_br = soapObject.getProperty("Section").toString();
					String className = cl +" - "+ class_br;
					map.put("from", className);
												
					String total = soapObject.getProperty("TotalStudent").toString();
					
					// A "BLANK" total means the entry has no count, so no row is added. The "from"
					// already put stays in map and is overwritten by the next entry or by the
					// total row.
					if(total.equals("BLANK"))
					{
						authenticated="BLANK"; 
					}
					else
					{
						map.put("train", total);
										
						// parseInt throws on non-numeric text, which sends the whole task to the
						// catch. Entries with counts 3 and 5 give two rows and a total of 8.
						totalstudent = Integer.parseInt(total)+totalstudent;
										
						// ClassOrder is kept under "to", but neither the adapter nor the cache
						// reads that key.
						map.put("to", soapObject.getProperty("ClassOrder").toString());
						mylist.add(map);
						map = new HashMap<String, String>();
					}
				}	
				// The total row is appended even when there are no entries, so an empty response
				// gives a single row "Total New Admissions" with 0.
				map.put("from", "Total New Admissions");
				map.put("train", String.valueOf(totalstudent));
				mylist.add(map);
				map = new HashMap<String, String>(); 
			}
			catch(Exception e)
			{
				// Network, cast and parse failures all land here; mylist may be partly filled, but
				// it is never shown because onPostExecute takes the error branch.
				authenticated="exception";
				exceptiontext="Exeption in bus alert"+e.toString();
			}
			// onPostExecute ignores this return value and reads the authenticated field instead.
			return authenticated;
		}
		
	 	@Override
        protected void onPreExecute()
        {

        }
	 	
		@Override
		protected void onPostExecute(String result)
		{
			// Hidden before the branch so the bar goes away on both success and error.
			progressBar.setVisibility(View.GONE);
			// This is a reference comparison; it matches because the catch assigns this same
			// literal. Both "BLANK" and null take the success branch.
			if(authenticated == "exception")
			{
				System.out.println(exceptiontext);
				// The dialog only informs the user, and OK does nothing; the list keeps whatever
				// adapter was set before, either the cached rows or none.
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowNew_AdmissionDetail.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) 
					{
						
					}
				});
				builder.show();
			}
			else
			{					
				// The same two-column adapter as in onCreate; the bolded last row is the total
				// appended in doInBackground.
				SimpleAdapter adapter = new SimpleAdapter(ShowNew_AdmissionDetail.this, mylist,
						R.layout.transfercertificate_listrow, new String[]
						{"from","train"}, new int[] {R.id.column1,R.id.column2}) { public View getView(int position, View convertView, ViewGroup parent) 
						{ 
								
								// this is done to make last row bold
							View view = super.getView(position, convertView, parent); //Let the original implementation do what it does. 
							TextView t1 = (TextView) view.findViewById(R.id.column1); 
							TextView t2 = (TextView) view.findViewById(R.id.column2); 


							//Check the row's position 
							if (position == (list.getCount()- 1)) 
							{ 
								//Style your cell differently 
								t1.setTypeface(null, Typeface.BOLD);
								t2.setTypeface(null, Typeface.BOLD);
							} 
							return view;
						}
						};
						list.setAdapter(adapter);

						// The cache is replaced only after a successful fetch, so an error leaves
						// the previous rows for offline use.
						admission_database.delete_admissiondetail();

						for (HashMap<String, String> h : mylist) 
						{
							String from1 = h.get("from");
							String train1 = h.get("train");
							// Day is read again here on the UI thread, so rows are stored under
							// its current value, which may differ from the value sent in the
							// request.
							String Day1 = Day;

							final Calendar c = Calendar.getInstance();
							int mYear = c.get(Calendar.YEAR);
							int mMonth = c.get(Calendar.MONTH);
							int mDay = c.get(Calendar.DAY_OF_MONTH);			
							// Same d/m/yyyy form, without zero padding, as the header date in
							// onCreate.
							String date = (String.valueOf(mDay)+"/"+String.valueOf(mMonth+1)+"/"+String.valueOf(mYear));

							// Every row, including the total, is stored with the period and the
							// fetch date; SelectTIME in the offline path later reads this cache
							// for its header.
							admission_database.insert_admissionDetail(from1,train1,Day1,date);
						}
			}
		}
	}
}

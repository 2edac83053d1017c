/*
 * Displays a two-column list of Priority and Count values for the signed-in school, fetched from a
 * SOAP service for a chosen day window and cached locally through Mis_priority_database. onCreate
 * reads the session from Home.sp1 and then branches on connectivity. Offline, it only replays
 * cached rows. Online, it shows any cached rows at once and starts a WorkerTask, whose
 * onPostExecute replaces the list and rewrites the cache. The radio buttons set the shared Day and
 * messagetext fields before each reload, and WorkerTask reads both later, so they must be set
 * first; the static active3 flag, result codes 100 and 200, and onActivityResult let the screen
 * close itself on duplicates and logout.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * All state lives in fields so that the click listeners and WorkerTask, which run long after
 * onCreate returns, see the latest Day, messagetext, list and progressBar.
 */
public class ShowMIS_Priority extends Activity{
	
	RadioButton today,oneweek,onemonth;
	SoapObject soapObject;
	private List<String> data;
	/**
	 * Static, and rebuilt by almost every handler below; WorkerTask.onPostExecute deletes and
	 * inserts through whichever instance was assigned last.
	 */
	static Mis_priority_database misdatabase;
	/**
	 * Filled in onCreate only when logged in; email takes the mobilenum preference value, not a
	 * separate key, and as statics they keep a previous instance's values otherwise.
	 */
	public static String email, mobilenum, name;
	/**
	 * Set from the CATid extra; being static, it keeps whatever an earlier instance stored when
	 * the intent carries no extras.
	 */
	public static int newscat;
	private static String URL;
	Handler handler, handler1;
	private ProgressBar progressBar;
	private static int myProgress;
	private Handler myHandler = new Handler();
	Boolean GCMPageStatus;
	static String regId;
	String fName, lName, firstName, lastName, category, ClassName, WeekStartDay, WeekEnd2;
	String WeekEnd1, WeekEnd3;
	ListView list;
	ConnectionDetector cd;
	String[] str;
	Boolean loginStatus;
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * These three and URL are assigned each time WorkerTask.doInBackground runs, not when the
	 * class loads.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	ProgressDialog show, show2;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String newscatname;
	TextView tv1, tv2, head;
	ImageView exitBtn, Lout;
	/**
	 * Most recent fetch task; each selection starts a new one, and onBackPressed and onDestroy
	 * cancel only the one held here.
	 */
	WorkerTask worker;
	TextView heading;
	/**
	 * Window sent to the service as the Day property: "0" for today, "30" or "90"; every selection
	 * sets it before starting a fetch, and it is also saved with each cached row.
	 */
	public static String Day;
	public static String StudentRollno;
	/**
	 * Body of the dialog WorkerTask shows when the service reports a Priority of "0"; each
	 * selection sets it together with Day so the message matches the window.
	 */
	String messagetext="", membertype, memberType, mobileNum, SchId, schoolname;
	/**
	 * Row count of the last SOAP response, written on the worker thread inside doInBackground.
	 */
	int count=0;
	ProgressDialog pd;
	/**
	 * Static, so every instance of this screen shares one flag. onStart sets it and onStop and
	 * onDestroy clear it.
	 */
	static boolean active3;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window changes have to precede setContentView, because Android refuses a window
		// feature request once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mis_prioritylayout);
		System.out.println("Inside SHOWNews");

		
		System.out.println("before imgbtn");
		exitBtn=(ImageView)findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");	
				// Returns result code 100 to the caller before closing; code 200 is used by the
				// logout path below.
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
			oneweek=(RadioButton)findViewById(R.id.one_week);
			onemonth=(RadioButton)findViewById(R.id.one_month);
			head=(TextView) findViewById(R.id.head_time);
			list=(ListView) findViewById(R.id.mylist);
			// Session values come from Home's shared preferences; when login is false none of the
			// assignments below run, so the instance fields stay null.
			loginStatus = Home.sp1.getBoolean("login", false);
				if (loginStatus) {
					
					firstName = Home.sp1.getString("fName", null);
					lastName = Home.sp1.getString("lName", null);
					mobileNum = Home.sp1.getString("mobilenum", null);
					SchId = Home.sp1.getString("SchId", null);
					schoolname = Home.sp1.getString("sch", null);
					StudentRollno = Home.sp1.getString("StudentRollno", null);
					System.out.println("RollNo=" + StudentRollno);
					name =Home.sp1.getString("fName", null);
					email = Home.sp1.getString("mobilenum", null);
					category = Home.sp1.getString("category", null);
					ClassName = Home.sp1.getString("ClassName", null);
					WeekStartDay = Home.sp1.getString("WeekStartDay", null);
					WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
				}
				
						
						
			// The extras are optional; with none, newscat and newscatname are simply not updated.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
			newscat = extras.getInt("CATid");	
			newscatname=extras.getString("CATname");
						}
			
			misdatabase = new Mis_priority_database(getApplicationContext());
			System.out.println("newscat="+newscat );
			
			System.out.println("schoolname="+schoolname );

			System.out.println("loginStatus SHOW"+loginStatus);
			// String concatenation turns a null name into the text null, so the header is set
			// without throwing even when no session was loaded.
			String	fullName=firstName + " " + lastName;
			tv1.setText(fullName.toUpperCase());
			
			tv2.setText(schoolname);
						
						cd = new ConnectionDetector(getApplicationContext());
						// Offline branch: no fetch is ever made, so the list can only show cached
						// rows, and with an empty cache the user gets a dialog whose OK closes the
						// screen.
						if (!cd.isConnectingToInternet()) {
							// Internet Connection is not present
							Toast.makeText(
									ShowMIS_Priority.this,
									"Please check your internet connection.",
									Toast.LENGTH_LONG).show();	
							// The 90-day window is the default selection, kept consistent with Day
							// and messagetext set next.
							onemonth.setChecked(true);
							messagetext="No CR entered in last 90 days.";
							Day="90";
							misdatabase = new Mis_priority_database(getApplicationContext());
							ArrayList<HashMap<String, String>> student_details=new ArrayList<HashMap<String,String>>();
							// selectMIS_Details takes no window argument, so the rows shown are
							// whatever the cache holds, regardless of the current Day.
							student_details=misdatabase.selectMIS_Details();
							// Date text read from the cache, used as the last-update header when
							// the cache is not empty.
							final String time=misdatabase.SelectTIME();
							if (student_details.size()!=0){
				       			head.setText("Last Update "+time);
				       			
								
								SimpleAdapter sAdap;
								 // Maps each row's from and train entries to column1 and column2
								 // of the row layout.
								 sAdap = new SimpleAdapter(ShowMIS_Priority.this, student_details,
								 R.layout.mis_priority_listrow, new String[] {"from",
								 "train"  }, new int[] {R.id.column1,R.id.column2}){
							        @Override
							        public View getView(int position, View convertView, ViewGroup parent) {
							        	View v = super.getView(position, convertView, parent);
							        	
							        	TextView tv1=(TextView)v.findViewById(R.id.column1);
							        	TextView tv2=(TextView)v.findViewById(R.id.column2);
							        	// Only the last row is drawn in bold: with 4 rows,
							        	// list.getCount() is 4 and only position 3 matches.
							        	if(position==list.getCount()-1){
							        		tv1.setTypeface(null,Typeface.BOLD);
							        		tv2.setTypeface(null,Typeface.BOLD);
							        		
							        	}
							            return v;
							        }};
							    list.setAdapter(sAdap);
								
													
									
								
									
									// The three offline listeners differ only in the Day and
									// messagetext they set; each rereads the same cache because
									// nothing new can arrive while offline.
									today.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View arg0) { 
											
											today.setChecked(true);
											oneweek.setChecked(false);
											onemonth.setChecked(false);
											messagetext="No CR entered today";
											Day="0";
											
											misdatabase = new Mis_priority_database(getApplicationContext());
											ArrayList<HashMap<String, String>> student_details=new ArrayList<HashMap<String,String>>();
											student_details=misdatabase.selectMIS_Details();
											final String time=misdatabase.SelectTIME();
											// With an empty cache the list is cleared only after
											// the user dismisses the dialog with OK.
											if (student_details.size()==0){
												
												
												AlertDialog.Builder builder = new AlertDialog.Builder(ShowMIS_Priority.this);
												builder.setMessage("Please check your internet connection.");
												builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
													
													@Override
													public void onClick(DialogInterface dialog, int which) {
														ArrayList<HashMap<String, String>> mylist=new ArrayList<HashMap<String,String>>();
														SimpleAdapter sAdap;
														 // The list handed in is empty, so the odd key names
														 // match nothing and the adapter yields zero rows;
														 // this just blanks the list.
														 sAdap = new SimpleAdapter(ShowMIS_Priority.this, mylist,
														 R.layout.mis_priority_listrow, new String[] {"fro",
														 "trai"  }, new int[] {R.id.column1,R.id.column2});

														
														list.setAdapter(sAdap);
														
													
													}
												});
												builder.show();
											
												
												
											}
											else{
								       			head.setText("Last Update "+time);
								       			
												
												SimpleAdapter sAdap;
												 sAdap = new SimpleAdapter(ShowMIS_Priority.this, student_details,
												 R.layout.mis_priority_listrow, new String[] {"from",
												 "train"  }, new int[] {R.id.column1,R.id.column2}){
											        @Override
											        public View getView(int position, View convertView, ViewGroup parent) {
											        	View v = super.getView(position, convertView, parent);
											        	
											        	TextView tv1=(TextView)v.findViewById(R.id.column1);
											        	TextView tv2=(TextView)v.findViewById(R.id.column2);
											        	if(position==list.getCount()-1){
											        		tv1.setTypeface(null,Typeface.BOLD);
											        		tv2.setTypeface(null,Typeface.BOLD);
											        		
											        	}
											            return v;
											        }};
												 list.setAdapter(sAdap);
												
												
											}
										}
									});
									// Same steps as the today listener, for the 30-day window.
									oneweek.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
											today.setChecked(false);
											oneweek.setChecked(true);
											onemonth.setChecked(false);
											messagetext="No CR entered in last 30 days.";
											Day="30";
											
											misdatabase = new Mis_priority_database(getApplicationContext());
											ArrayList<HashMap<String, String>> student_details=new ArrayList<HashMap<String,String>>();
											student_details=misdatabase.selectMIS_Details();
											final String time=misdatabase.SelectTIME();
											if (student_details.size()==0){
												
												
												AlertDialog.Builder builder = new AlertDialog.Builder(ShowMIS_Priority.this);
												builder.setMessage("Please check your internet connection.");
												builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
													
													@Override
													public void onClick(DialogInterface dialog, int which) {
														ArrayList<HashMap<String, String>> mylist=new ArrayList<HashMap<String,String>>();
														SimpleAdapter sAdap;
														 sAdap = new SimpleAdapter(ShowMIS_Priority.this, mylist,
														 R.layout.mis_priority_listrow, new String[] {"fro",
														 "trai"  }, new int[] {R.id.column1,R.id.column2});

														
														list.setAdapter(sAdap);
														
													
													}
												});
												builder.show();
												
											}
											else{
												
								       			head.setText("Last Update "+time);
								       			
												
												SimpleAdapter sAdap;
												 sAdap = new SimpleAdapter(ShowMIS_Priority.this, student_details,
												 R.layout.mis_priority_listrow, new String[] {"from",
												 "train"  }, new int[] {R.id.column1,R.id.column2}){
											        @Override
											        public View getView(int position, View convertView, ViewGroup parent) {
											        	View v = super.getView(position, convertView, parent);
											        	
											        	TextView tv1=(TextView)v.findViewById(R.id.column1);
											        	TextView tv2=(TextView)v.findViewById(R.id.column2);
											        	if(position==list.getCount()-1){
											        		tv1.setTypeface(null,Typeface.BOLD);
											        		tv2.setTypeface(null,Typeface.BOLD);
											        		
											        	}
											            return v;
											        }};
												 list.setAdapter(sAdap);
												
												
											}
												
											
										}
										});
									// Same steps as the today listener, for the 90-day window.
									onemonth.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										
										today.setChecked(false);
										oneweek.setChecked(false);
										onemonth.setChecked(true);
										messagetext="No CR entered in last 90 days.";
										Day="90";
										
										misdatabase = new Mis_priority_database(getApplicationContext());
										ArrayList<HashMap<String, String>> student_details=new ArrayList<HashMap<String,String>>();
										student_details=misdatabase.selectMIS_Details();
										final String time=misdatabase.SelectTIME();
										if (student_details.size()==0){
											
											
											AlertDialog.Builder builder = new AlertDialog.Builder(ShowMIS_Priority.this);
											builder.setMessage("Please check your internet connection.");
											builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which) {
													ArrayList<HashMap<String, String>> mylist=new ArrayList<HashMap<String,String>>();
													SimpleAdapter sAdap;
													 sAdap = new SimpleAdapter(ShowMIS_Priority.this, mylist,
													 R.layout.mis_priority_listrow, new String[] {"fro",
													 "trai"  }, new int[] {R.id.column1,R.id.column2});

													
													list.setAdapter(sAdap);
													
												
												}
											});
											builder.show();
											
										}
										else{
											
							       			head.setText("Last Update "+time);
							       			
											
											SimpleAdapter sAdap;
											 sAdap = new SimpleAdapter(ShowMIS_Priority.this, student_details,
											 R.layout.mis_priority_listrow, new String[] {"from",
											 "train"  }, new int[] {R.id.column1,R.id.column2}){
										        @Override
										        public View getView(int position, View convertView, ViewGroup parent) {
										        	View v = super.getView(position, convertView, parent);
										        	
										        	TextView tv1=(TextView)v.findViewById(R.id.column1);
										        	TextView tv2=(TextView)v.findViewById(R.id.column2);
										        	if(position==list.getCount()-1){
										        		tv1.setTypeface(null,Typeface.BOLD);
										        		tv2.setTypeface(null,Typeface.BOLD);
										        		
										        	}
										            return v;
										        }};
											 list.setAdapter(sAdap);
											
											
										}
										
									}
								});
							}
						else{
							
							// Offline with nothing cached there is nothing to display, so OK
							// finishes the activity; the dialog is cancelable by default, so Back
							// dismisses it without finishing.
							AlertDialog.Builder builder = new AlertDialog.Builder(ShowMIS_Priority.this);
							builder.setMessage("Please check your internet connection.");
							builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									finish();
								
								}
							});
							builder.show();
							
							
							}
											
						}
						      
						
				
					else{  // Internet connection is present
						
						// Online branch: cached rows, if any, are shown immediately and then
						// replaced when WorkerTask completes.
						onemonth.setChecked(true);
						Day="90";
						messagetext="No CR entered in last 90 days.";
						misdatabase = new Mis_priority_database(getApplicationContext());
						ArrayList<HashMap<String, String>> student_details=new ArrayList<HashMap<String,String>>();
						student_details=misdatabase.selectMIS_Details();
						// The stored time is not used here; the header shows today's date instead,
						// since a fetch is about to start.
						misdatabase.SelectTIME();
						if (student_details.size()>0){
						Calendar cal = Calendar.getInstance();
						int day = cal.get(Calendar.DAY_OF_MONTH);
						int month = cal.get(Calendar.MONTH);
						System.out.println("month = "+month);
						int year = cal.get(Calendar.YEAR);
						// Calendar.MONTH counts from 0, hence the +1: on day 5 of the third month
						// this builds 5/3/ followed by the year, with no zero padding.
						String date=String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
						head.setText("Last Update "+date);
						SimpleAdapter sAdap;
						 sAdap = new SimpleAdapter(ShowMIS_Priority.this, student_details,
						 R.layout.mis_priority_listrow, new String[] {"from",
						 "train"  }, new int[] {R.id.column1,R.id.column2}){
					        @Override
					        public View getView(int position, View convertView, ViewGroup parent) {
					        	View v = super.getView(position, convertView, parent);
					        	
					        	TextView tv1=(TextView)v.findViewById(R.id.column1);
					        	TextView tv2=(TextView)v.findViewById(R.id.column2);
					        	if(position==list.getCount()-1){
					        		tv1.setTypeface(null,Typeface.BOLD);
					        		tv2.setTypeface(null,Typeface.BOLD);
					        		
					        	}
					            return v;
					        }};
					 list.setAdapter(sAdap);

						 
						 myProgress = 0;
							
						 
						    // The spinner is shown before every fetch and hidden in onPostExecute
						    // on every outcome, including errors.
						    progressBar = (ProgressBar) findViewById(R.id.myProgress);
						    progressBar.setVisibility(View.VISIBLE);

						    
						  
								// An AsyncTask instance can execute only once, so each fetch
								// creates a new WorkerTask; execute is called without parameters
								// and doInBackground reads its inputs from fields.
								worker = new WorkerTask();
								worker.execute();
							
								
									
									
									// Online listeners redraw from the cache first, then fetch for
									// the new Day; the earlier task is left running, so whichever
									// task finishes last sets the list and the cache.
									today.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										
										today.setChecked(true);
										oneweek.setChecked(false);
										onemonth.setChecked(false);
										messagetext="No CR entered today";
										Day="0";
										
										misdatabase = new Mis_priority_database(getApplicationContext());
										ArrayList<HashMap<String, String>> student_details=new ArrayList<HashMap<String,String>>();
										student_details=misdatabase.selectMIS_Details();
										// Unlike the offline handlers there is no empty check
										// here: an empty cache gives an empty list until the fetch
										// returns.
										SimpleAdapter sAdap;
										 sAdap = new SimpleAdapter(ShowMIS_Priority.this, student_details,
										 R.layout.mis_priority_listrow, new String[] {"from",
										 "train"  }, new int[] {R.id.column1,R.id.column2}){
									        @Override
									        public View getView(int position, View convertView, ViewGroup parent) {
									        	View v = super.getView(position, convertView, parent);
									        	
									        	TextView tv1=(TextView)v.findViewById(R.id.column1);
									        	TextView tv2=(TextView)v.findViewById(R.id.column2);
									        	if(position==list.getCount()-1){
									        		tv1.setTypeface(null,Typeface.BOLD);
									        		tv2.setTypeface(null,Typeface.BOLD);
									        		
									        	}
									            return v;
									        }};
										 list.setAdapter(sAdap);
										
										
										
										
										
										
										myProgress = 0;
										
										
									    progressBar = (ProgressBar) findViewById(R.id.myProgress);
									    progressBar.setVisibility(View.VISIBLE);

									    
									  
											worker = new WorkerTask();
											worker.execute();
										
										
							
										
									}
								});
									
									// Same steps as the today listener, for the 30-day window.
									oneweek.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
											
											today.setChecked(false);
											oneweek.setChecked(true);
											onemonth.setChecked(false);
											messagetext="No CR entered in last 30 days.";
											Day="30";
											
											misdatabase = new Mis_priority_database(getApplicationContext());
											ArrayList<HashMap<String, String>> student_details=new ArrayList<HashMap<String,String>>();
											student_details=misdatabase.selectMIS_Details();
											SimpleAdapter sAdap;
											 sAdap = new SimpleAdapter(ShowMIS_Priority.this, student_details,
											 R.layout.mis_priority_listrow, new String[] {"from",
											 "train"  }, new int[] {R.id.column1,R.id.column2}){
										        @Override
										        public View getView(int position, View convertView, ViewGroup parent) {
										        	View v = super.getView(position, convertView, parent);
										        	
										        	TextView tv1=(TextView)v.findViewById(R.id.column1);
										        	TextView tv2=(TextView)v.findViewById(R.id.column2);
										        	if(position==list.getCount()-1){
										        		tv1.setTypeface(null,Typeface.BOLD);
										        		tv2.setTypeface(null,Typeface.BOLD);
										        		
										        	}
										            return v;
										        }};
											 list.setAdapter(sAdap);
											
											
											
											myProgress = 0;
											
											 
										    progressBar = (ProgressBar) findViewById(R.id.myProgress);
										    progressBar.setVisibility(View.VISIBLE);

										    
										  
												worker = new WorkerTask();
												worker.execute();
											
											
											
												
											
										}
									  });
									
									// Same steps as the today listener, for the 90-day window.
									onemonth.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											
											
											today.setChecked(false);
											oneweek.setChecked(false);
											onemonth.setChecked(true);
											messagetext="No CR entered in last 90 days.";
											Day="90";
											
											misdatabase = new Mis_priority_database(getApplicationContext());
											ArrayList<HashMap<String, String>> student_details=new ArrayList<HashMap<String,String>>();
											student_details=misdatabase.selectMIS_Details();
											SimpleAdapter sAdap;
											 sAdap = new SimpleAdapter(ShowMIS_Priority.this, student_details,
											 R.layout.mis_priority_listrow, new String[] {"from",
											 "train"  }, new int[] {R.id.column1,R.id.column2}){
										        @Override
										        public View getView(int position, View convertView, ViewGroup parent) {
										        	View v = super.getView(position, convertView, parent);
										        	
										        	TextView tv1=(TextView)v.findViewById(R.id.column1);
										        	TextView tv2=(TextView)v.findViewById(R.id.column2);
										        	if(position==list.getCount()-1){
										        		tv1.setTypeface(null,Typeface.BOLD);
										        		tv2.setTypeface(null,Typeface.BOLD);
										        		
										        	}
										            return v;
										        }};
											 list.setAdapter(sAdap);
											
											
											
											myProgress = 0;
											
											
											
										    progressBar = (ProgressBar) findViewById(R.id.myProgress);
										    progressBar.setVisibility(View.VISIBLE);

										    
										  
												worker = new WorkerTask();
												worker.execute();
											
										}
									});
						
							
						
						}
						else{
							// Nothing cached: the list stays empty until the first fetch
							// completes, and the header keeps its layout text.
							Calendar cal = Calendar.getInstance();
							int day = cal.get(Calendar.DAY_OF_MONTH);
							int month = cal.get(Calendar.MONTH);
							System.out.println("month = "+month);
							int year = cal.get(Calendar.YEAR);
							
							String date=String.valueOf(day)+"/" +String.valueOf(month+1) +"/" +String.valueOf(year);
							
							
							
							myProgress = 0;
						
						    progressBar = (ProgressBar) findViewById(R.id.myProgress);
						    progressBar.setVisibility(View.VISIBLE);
						    onemonth.setChecked(true);
							Day="90";
							messagetext="No CR entered in last 90 days.";
				
							worker = new WorkerTask();
							worker.execute();
						
							
								
								
								
								// With no cache at start, these listeners skip the cache entirely
								// and only set Day and messagetext and start a fetch.
								today.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									
									today.setChecked(true);
									oneweek.setChecked(false);
									onemonth.setChecked(false);
									messagetext="No CR entered today";
									Day="0";
									misdatabase = new Mis_priority_database(getApplicationContext());
									
								
									myProgress = 0;
									
								    progressBar = (ProgressBar) findViewById(R.id.myProgress);
								    progressBar.setVisibility(View.VISIBLE);

								    
								  
										worker = new WorkerTask();
										worker.execute();
									
		
								}
							});
								
								oneweek.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										today.setChecked(false);
										oneweek.setChecked(true);
										onemonth.setChecked(false);
										messagetext="No CR entered in last 30 days.";
										Day="30";
										misdatabase = new Mis_priority_database(getApplicationContext());
										
									myProgress = 0;
										
									
										
									    progressBar = (ProgressBar) findViewById(R.id.myProgress);
									    progressBar.setVisibility(View.VISIBLE);

									    
										
											worker = new WorkerTask();
											worker.execute();
										
										
											
										
									}
								  });
								
								onemonth.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										today.setChecked(false);
										oneweek.setChecked(false);
										onemonth.setChecked(true);
										messagetext="No CR entered in last 90 days.";
										Day="90";
										misdatabase = new Mis_priority_database(getApplicationContext());
										
										myProgress = 0;
										
									   
									   progressBar = (ProgressBar) findViewById(R.id.myProgress);
									   progressBar.setVisibility(View.VISIBLE);

									    
									  
											worker = new WorkerTask();
											worker.execute();
										
									}
								});
						}
				}
								
								
			
	
				
				
			
				
			// Logout icon: asks for confirmation, then wipes the stored session and closes the
			// screen.
			Lout=(ImageView) findViewById(R.id.imageView2);
			Lout.setOnClickListener(new View.OnClickListener() {
				@Override
			    public void onClick(View arg0) {
					// Made non-cancelable below, so only OK or Cancel closes the confirmation.
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowMIS_Priority.this);
					builder.setMessage(R.string.logouttext);
					builder.setCancelable(false).setPositiveButton("OK", new
						DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Result 200 marks a logout; this class's own onActivityResult
								// finishes when a child returns the same code, so a logout closes
								// each such screen in turn.
								setResult(200);
								System.out.println("loginStatus LOGOUT if"+loginStatus);
									System.out.println("Inside login loginStatus"+loginStatus);
									// On commit, clear() is applied before the puts, and a null
									// put removes its key, so the Login preferences file ends up
									// empty either way.
									SharedPreferences sp = getSharedPreferences("Login",MODE_PRIVATE);
									SharedPreferences.Editor Ed = sp.edit();
									Ed.putString("pwd", null);
									Ed.putString("usrname", null);
									Ed.putString("sch", null);
									Ed.putString("SchId", null);
									Ed.putBoolean("login", false);
									Ed.putString("fName",null);
									Ed.putString("lName",null);
									Ed.putString("mobilenum",null);
									Ed.putString("category",null);
									Ed.putString("ClassName",null);
									Ed.putString("WeekStartDay",null);
									Ed.putString("WeekEnd1",null);
									Ed.putString("WeekEnd2",null);
									Ed.putString("WeekEnd3",null);
									Ed.putString("TotalChild",null);
									Ed.putString("StudentRollno",null);
									Ed.putString("feebillstatus",null);
									Ed.putString("alertstatus",null);
									Ed.putString("MsgToSchstatus",null);
									Ed.clear();
									Ed.commit();
									// Clears Home's static copies of the user name and password as
									// well as the stored ones.
									Home.usr1=null;
									Home.pass1=null;
									System.out.println("before finish"+Home.usr1);
									// delete the Index
									SharedPreferences sp1 = getSharedPreferences("index",MODE_PRIVATE);
									SharedPreferences.Editor Ed1 = sp1.edit();
									Ed1.putString("ClientIdStattus", null);
									Ed1.putString("SchoolNameStattus", null);
									Ed1.putString("PTypeStattus", null);
									Ed1.putString("SMSStattus", null);
									Ed1.putString("NewsStattus", null);
									Ed1.putString("TimeTableStattus", null);
									Ed1.putString("AssignmentStattus", null);
									Ed1.putString("ProgresAlertStattus", null);
									Ed1.putString("FeeStattus", null);
									Ed1.putString("MessageFromParentStattus", null);
									Ed1.putString("PhotoGalleryStattus", null);
									Ed1.putString("BusAlertStattus", null);
									Ed1.putString("BusDetail", null);
									Ed1.commit();
									finish();
									

							}
							
						
						}).setNegativeButton("Cancel", new
						DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Cancel only dismisses the dialog; nothing is cleared and the
								// screen stays open.
								dialog.cancel();
							}
						});		
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
			}
			});
			
	}
			
	/**
	 * Cancelling with interruption keeps onPostExecute from running on a finished activity; no
	 * result is set, so the caller gets the default cancelled result.
	 */
	public void onBackPressed() {
		if (worker != null) worker.cancel(true);
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// Clearing the shared flag lets a later instance start normally, and the fetch is
		// cancelled so it cannot touch the destroyed views.
		active3 = false;
	    if (worker != null) worker.cancel(true);
	    super.onDestroy();
	}
	@Override
	protected void onStop()
	{
		// Cleared when the screen leaves view, so returning to it later passes the check in
		// onStart.
		active3 = false;
		super.onStop();
	}
	@Override
    public void onStart()
    {
		super.onStart();
		// A start while another instance is active closes this screen
		if(active3==true) {
		// The flag is reset before finishing, because it is shared by every instance and a further
		// start should be let through.
		active3 = false;
		finish();
		}
		else {
		active3 = true;
		}
    }
	

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// A child that returns 200 closes this screen too; every other result code is ignored.
	if(resultCode==200){
	finish();
	}
	
}


	
	/**
	 * Fetches the rows on a background thread, then on the UI thread either reports an empty
	 * period, reports a server error, or shows the rows and rewrites the cache. Each instance owns
	 * its own mylist, so results never mix across fetches.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {

		String authenticated,name,exceptiontext;
		int totalstudent;
		/**
		 * Only index 0 is used; after parsing it holds the Priority of the last row read, or null
		 * if no row was read.
		 */
		String Blanktext[]=new String[5];
		ArrayList<HashMap<String,String>> mylist=new ArrayList<HashMap<String,String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		
		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/MISPriorityType";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "MISPriorityType";
			URL = "http://webservice.example/webservice/service.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("Day", Day);
			System.out.println("SchIddddddddddd=" + SchId);
			System.out.println("DayDayDayDayDayDay------=" + Day);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 encode the parameters the way an ASP.NET service
			// expects them.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// A non-object response fails this cast with a ClassCastException, which the catch
				// below turns into the exception result, the same as a network failure.
				SoapObject response = (SoapObject) envelope.getResponse();
				
				count = response.getPropertyCount();
				System.out.println("count"+count);;
				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
					
				}
				else{
					System.out.println("sahkajshk");
				}
				 map = new HashMap<String,String>();
				 System.out.println("given string are");
				 // Any exception while reading a child also lands in the catch, leaving the rows
				 // parsed so far in mylist.
				 for (int ii = 0 ; ii < count ; ii++){
				 soapObject = (SoapObject) response.getProperty(ii);
				 map.put("from", soapObject.getProperty("Priority").toString());
				 map.put("train", soapObject.getProperty("Count").toString());
				 Blanktext[0]= soapObject.getProperty("Priority").toString();
				 mylist.add(map);
				 // A fresh map per row, so each list entry is a separate object and later rows do
				 // not overwrite earlier ones.
				 map = new HashMap<String, String>();
				 
				 }
					 }
						catch (Exception e)  {
							// On success authenticated stays null, which onPostExecute treats as a
							// normal result.
							authenticated = "exception";
							exceptiontext = "Exeption in bus alert" + e.toString();
						}
						return authenticated;
					}

					@Override
					protected void onPreExecute() {
					}

					/**
					 * Runs on the UI thread after doInBackground; it is skipped when the task was
					 * cancelled.
					 */
					@Override
					protected void onPostExecute(String authenticated) {
						
						
						
						// Hidden first, so the spinner disappears whichever branch follows.
						progressBar.setVisibility(View.GONE);
						// A priority of "0" means no entries for the chosen period
						if("0".equals(Blanktext[0])){
							
							// Checked before the error case, so a "0" priority wins even if an
							// exception followed it; the list is cleared but the cache is left
							// untouched here.
							list.setAdapter(null);
							AlertDialog.Builder builder = new AlertDialog.Builder(ShowMIS_Priority.this);
							builder.setMessage(messagetext);
							builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
																											
								}
							});
							builder.show();
							
						}
						else if(authenticated=="exception"){
							System.out.println(exceptiontext);
							AlertDialog.Builder builder = new AlertDialog.Builder(ShowMIS_Priority.this);
							builder.setIcon(R.drawable.errorred);
							builder.setTitle("Server Error");
							// The list and the cache are left as they were, so any cached rows
							// stay on screen.
							builder.setMessage("Unable to connect to server, please contact the school.");
							builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							});
							builder.show();
							
										}
						
					  else{
						  
						  
					// A successful call with zero rows also reaches this branch: it shows an empty
					// list and then empties the cache.
					SimpleAdapter sAdap;
					 sAdap = new SimpleAdapter(ShowMIS_Priority.this, mylist,
					 R.layout.mis_priority_listrow, new String[] {"from",
					 "train"  }, new int[] {R.id.column1,R.id.column2}){
				        @Override
				        public View getView(int position, View convertView, ViewGroup parent) {
				        	View v = super.getView(position, convertView, parent);
				        	
				        	TextView tv1=(TextView)v.findViewById(R.id.column1);
				        	TextView tv2=(TextView)v.findViewById(R.id.column2);
				        	if(position==list.getCount()-1){
				        		tv1.setTypeface(null,Typeface.BOLD);
				        		tv2.setTypeface(null,Typeface.BOLD);
				        		
				        	}
				            return v;
				        }};
					 list.setAdapter(sAdap);	  
					 // The whole cache is deleted before the new rows are inserted, so it only
					 // ever holds the rows of the latest successful fetch.
					 misdatabase.delete_misdetail();
					 
					 
					for( HashMap<String, String> s : mylist )
					{
						
							String from = s.get("from");
							System.out.println("...........");
							String train = s.get("train");
							// Each row is stored with the Day value at save time and today's date
							// in the same d/m/yyyy form as the header.
							String day = Day;
				       		Calendar c = Calendar.getInstance();
				       		int mDate = c.get(Calendar.DAY_OF_MONTH);
				       		int mMonth = c.get(Calendar.MONTH);
				       		int mYear = c.get(Calendar.YEAR);
				       		String mtime=String.valueOf(mDate)+"/"+String.valueOf(mMonth+1)+"/"+String.valueOf(mYear);
							misdatabase.insert_misDetail(from,train,day,mtime);
						
					}
						  
					  
					  
		}
					
}
	}
	
}

/*
 * Shows a school's student count per class, or per class and section, as a four-column list (name,
 * boys, girls, total) whose last row is a bold total. It reads the signed-in user's details from
 * Home.sp1. When offline it shows only the rows cached in studentstrength_database_newpage. When
 * online it shows any cached rows at once and starts a WorkerTask that fetches fresh rows from a
 * SOAP service. The task makes its call on a background thread, and its onPostExecute, on the UI
 * thread, fills the list and replaces the cache with the new rows plus the total row. Two radio
 * buttons set the static class_type, which the task sends as ShowType, and a logout image clears
 * the saved login data and returns result 200.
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
import android.view.View.OnClickListener;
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
 * Result codes sent to the caller: 100 when the exit image is tapped and 200 after logout; a 200
 * coming back from a child screen also finishes this one.
 */
public class showstudent_strength_newpage extends Activity{
	int firstIndex = 1,lastIndex=15;
	Boolean loginStatus,GCMPageStatus;
	ProgressDialog pd;
	ConnectionDetector cd;
	TextView tv1,tv2,heading;
	String firstName,lastName,mobileNum;
	/**
	 * Static handle to the local cache; each branch and radio handler replaces it with a new
	 * instance before reading, and onPostExecute writes through whichever instance is current at
	 * that moment.
	 */
	static studentstrength_database_newpage studentstrength;
	AsyncTask<Void, Void, Void> mRegisterTask;
	AlertDialogManager alert = new AlertDialogManager();
	static String regId;
	/**
	 * Static flag shared by every instance. onStart toggles it and onStop and onDestroy reset it; see
	 * onStart.
	 */
	static boolean active3 = false;
	ImageView exitBtn;
	ProgressDialog show,show2;
	private List<String> data;
	 
	ListAdapternews adapter;
	/**
	 * count is overwritten by each task run with the number of child objects in the SOAP response.
	 */
	int count = 0,totalNews=0;

	Handler handler,handler1;
	private Handler myHandler = new Handler();
	/**
	 * Holds only the most recently started task; a radio tap replaces the reference, so
	 * onBackPressed and onDestroy cancel that latest run and no earlier one.
	 */
	WorkerTask worker;

	String str[],WeekEnd1,WeekEnd2,WeekEnd3;

	/**
	 * Static endpoint settings, assigned at the start of every doInBackground before the request
	 * is built.
	 */
	private static String SOAP_ACTION,URL,METHOD_NAME,NAMESPACE;

	private ProgressBar progressBar;
	private static int myProgress;

	TextView head;
	/**
	 * Holds the response child currently being read in the task's loop.
	 */
	SoapObject soapObject;

	ImageView Lout;
	String membertype,newscatname,schoolname,SchId, category,ClassName,WeekStartDay;
	String listurl[]=new String[100];
	
	String memberType;
	public static int newscat;
	RadioButton class_name,class_sectionname;
	TextView section_name;
	ListView list;
	/**
	 * class_type is static, so it keeps its value across instances; "1" asks for one row per
	 * class, "0" for one row per class and section, and the task reads it when building the
	 * request and naming rows, and stores it with each cached row.
	 */
	public static String class_type,name,email,StudentRollno,mobilenum;
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Android requires window features to be requested before setContentView, so this call must
	// stay above the layout inflation.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	//this is for hide notification
	Window window = getWindow();
	window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
	setContentView(R.layout.student_strength_layout_newpage);
	
		System.out.println("Inside SHOWNews");
		System.out.println("before imgbtn");
		exitBtn=(ImageView)findViewById(R.id.imageView1);
		// The exit image returns 100, which the caller can tell apart from the 200 returned on
		// logout.
		exitBtn.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				System.out.println("inside imgbtn");
				setResult(100);
				finish();
				
			}
			
		});
		System.out.println("after imgbtn");

			cd = new ConnectionDetector(getApplicationContext());
			
		System.out.println("Internet Connected");

			System.out.println("loginStatus = "+loginStatus);
			tv1=(TextView)findViewById(R.id.textView1);
			tv2=(TextView)findViewById(R.id.textView2);
			class_name=(RadioButton)findViewById(R.id.radio_class);
			class_sectionname=(RadioButton)findViewById(R.id.radio_classsection);
			section_name=(TextView)findViewById(R.id.text_classsection);
			head=(TextView)findViewById(R.id.head_time);
			list = (ListView) findViewById(R.id.mylist);
			
			 // Home.sp1 is read directly, so Home must have set it before this screen starts. When
			 // the login flag is false every string below stays null, and the title built from
			 // them reads "NULL NULL" after string concatenation and upper-casing.
			 loginStatus = Home.sp1.getBoolean("login",false);
			 if(loginStatus)
			 {
			 firstName = Home.sp1.getString("fName",null);
			 lastName = Home.sp1.getString("lName",null);
			 mobileNum = Home.sp1.getString("mobilenum",null);
			 SchId = Home.sp1.getString("SchId",null);
			 schoolname = Home.sp1.getString("sch", null);
			 StudentRollno= Home.sp1.getString("StudentRollno",null);
			    System.out.println("RollNo="+StudentRollno);
				name = Home.sp1.getString("fName", null);
				// email is filled from the mobilenum key, so it holds the same value as mobileNum.
				email = Home.sp1.getString("mobilenum", null);
				category=Home.sp1.getString("category", null);
				ClassName=Home.sp1.getString("ClassName", null);
				WeekStartDay=Home.sp1.getString("WeekStartDay", null);
				WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			 }
			
			Bundle k = getIntent().getExtras();  
			if (k != null) {  
				// newscat is static, so without extras it keeps whatever an earlier instance
				// stored; with extras but no CATid key, getInt gives 0.
				newscat= k.getInt("CATid");
				newscatname= k.getString("CATname");
			}  
			
			// Created before the connectivity check; each branch below creates its own instance
			// again before reading the cache.
			studentstrength = new studentstrength_database_newpage(getApplicationContext());
			System.out.println("newscat="+newscat);
		
			System.out.println("schoolname="+schoolname);
			
			System.out.println("loginStatus SHOW"+loginStatus);

			// Title is the first and last name joined by one space and upper-cased, shown above
			// the school name.
			String title=firstName+" "+lastName;
			title=title.toUpperCase();
			tv1.setText(title);
			tv2.setText(schoolname);

			// Chooses between the cache-only path and the path that shows the cache and then
			// refreshes it from the server.
			Boolean isInternetPresent = cd.isConnectingToInternet();

			// Offline: show the cached strength list
			if (!isInternetPresent) {
				
				Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
				// Offline, the screen starts in per-class mode, matching class_type "1" and the
				// "Class" label.
				class_name.setChecked(true);
				class_type="1";
				section_name.setText("Class");
				studentstrength = new studentstrength_database_newpage(getApplicationContext());
				ArrayList<HashMap<String,String>> st = new ArrayList<HashMap<String,String>>();
				// selectstrength takes no argument, so the rows shown are whatever the last
				// successful refresh stored, including its total row.
				st=studentstrength.selectstrength();
				
				// SelectTIME supplies the text for the header when the cache is shown offline.
				String getlast_update=studentstrength.SelectTIME();
				// With nothing cached and no connection there is nothing to show, so the dialog's
				// OK finishes the screen.
				if(st.size()==0){
					
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
					// Setting Dialog Message
					alertDialog.setMessage("Please check your internet connection.");
					
					alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							finish();
						}
					});
					
					alertDialog.show();
				}
				
				else
				{
					// Offline, the header shows the time stored with the cache, while the online
					// path shows today's date.
					head.setText("Last Update "+getlast_update);
					// Keys from, to, the and train fill column1 to column4 with name, boys, girls
					// and total; the task writes the same keys and the cache returns them, so all
					// three sources share this layout.
					SimpleAdapter adapter = new SimpleAdapter(showstudent_strength_newpage.this,st,R.layout.studentstrength_listrow_newpage,new String[]{"from", "to", "the", "train"},new int[]{R.id.column1, R.id.column2, R.id.column3,R.id.column4}
					) {
						@Override
						public View getView(int position, View convertView,
								ViewGroup parent) {
							// list.getCount() returns the adapter's row count, so the last
							// position is the total row appended by the task and stored with the
							// cache.
							View view = super.getView(position, convertView, parent);
						  
						    TextView textView1 = (TextView) view.findViewById(R.id.column1);
						    TextView textView2 = (TextView) view.findViewById(R.id.column2);
						    TextView textView3 = (TextView) view.findViewById(R.id.column3);
						    TextView textView4 = (TextView) view.findViewById(R.id.column4);
						    
						    // The last row holds the totals
						    if(position==list.getCount()-1){
						    	
						    	textView1.setTypeface(null, Typeface.BOLD);
						    	textView2.setTypeface(null, Typeface.BOLD);
						    	textView3.setTypeface(null, Typeface.BOLD);
						    	textView4.setTypeface(null, Typeface.BOLD);
						    } else {
						    	
						    // Rows are recycled, so a view that last showed the bold total row can
						    // come back for an ordinary row; resetting to NORMAL keeps only the
						    // last row bold.
						    textView1.setTypeface(null, Typeface.NORMAL);
					    	textView2.setTypeface(null, Typeface.NORMAL);
					    	textView3.setTypeface(null, Typeface.NORMAL);
					    	textView4.setTypeface(null, Typeface.NORMAL);
						       
						    }
						    
							return view;
						}

					};
					list.setAdapter(adapter);
	
				// Offline radio handlers are attached only when the cache had rows; with an empty
				// cache the screen finishes instead.
				class_name.setOnClickListener(new OnClickListener() {
		            public void onClick(View v) {
			            
						class_name.setChecked(true);
						class_sectionname.setChecked(false);
						// Only the stored mode and label change; the cache is read again with the
						// same call as at start and no network request is made.
						class_type="1";
						section_name.setText("Class");
						studentstrength = new studentstrength_database_newpage(getApplicationContext());
						ArrayList<HashMap<String,String>> st = new ArrayList<HashMap<String,String>>();
						st=studentstrength.selectstrength();
						String getlast_update=studentstrength.SelectTIME();
						if(st.size()==0){
							
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(showstudent_strength_newpage.this);
							// Setting Dialog Message
							alertDialog.setMessage("Please check your internet connection.");
							
							// Here OK clears the list instead of finishing, because the screen was
							// already showing rows; an empty list shows nothing whatever keys the
							// adapter is given.
							alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									
									ArrayList<HashMap<String,String>> st = new ArrayList<HashMap<String,String>>();
									SimpleAdapter arrayAdapter = new SimpleAdapter(showstudent_strength_newpage.this,st,R.layout.studentstrength_listrow_newpage,new String[]{"fro", "too", "th", "trai"},new int[]{R.id.column1, R.id.column2, R.id.column3,R.id.column4});
									list.setAdapter(arrayAdapter);
								}
							});
							
							alertDialog.show();
						}
						
						else
						{
							head.setText("Last Update "+getlast_update);
							// Same adapter and bold-last-row rule as the first display; each
							// handler builds its own copy.
							SimpleAdapter adapter = new SimpleAdapter(showstudent_strength_newpage.this,st,R.layout.studentstrength_listrow_newpage,new String[]{"from", "to", "the", "train"},new int[]{R.id.column1, R.id.column2, R.id.column3,R.id.column4}
							) {
								@Override
								public View getView(int position, View convertView,
										ViewGroup parent) {
									View view = super.getView(position, convertView, parent);
								  
								    TextView textView1 = (TextView) view.findViewById(R.id.column1);
								    TextView textView2 = (TextView) view.findViewById(R.id.column2);
								    TextView textView3 = (TextView) view.findViewById(R.id.column3);
								    TextView textView4 = (TextView) view.findViewById(R.id.column4);
								    
								    if(position==list.getCount()-1){
								    	
								    	textView1.setTypeface(null, Typeface.BOLD);
								    	textView2.setTypeface(null, Typeface.BOLD);
								    	textView3.setTypeface(null, Typeface.BOLD);
								    	textView4.setTypeface(null, Typeface.BOLD);
								    } else {
								    	
								    textView1.setTypeface(null, Typeface.NORMAL);
							    	textView2.setTypeface(null, Typeface.NORMAL);
							    	textView3.setTypeface(null, Typeface.NORMAL);
							    	textView4.setTypeface(null, Typeface.NORMAL);
								       
								    }
								    
									return view;
								}

							};
							list.setAdapter(adapter);
							
						}
	            }
			});

					class_sectionname.setOnClickListener(new OnClickListener() {
			            public void onClick(View v) {
				            
							class_name.setChecked(false);
							class_sectionname.setChecked(true);
							// "0" selects per-section rows; the label above the first column
							// changes with it.
							class_type="0";
							section_name.setText("Class Section");
							studentstrength = new studentstrength_database_newpage(getApplicationContext());
							ArrayList<HashMap<String,String>> st = new ArrayList<HashMap<String,String>>();
							st=studentstrength.selectstrength();
							String getlast_update=studentstrength.SelectTIME();
							
							if(st.size()==0){
								
								AlertDialog.Builder alertDialog = new AlertDialog.Builder(showstudent_strength_newpage.this);
								// Setting Dialog Message
								alertDialog.setMessage("Please check your internet connection.");
								
								alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										
										ArrayList<HashMap<String,String>> st = new ArrayList<HashMap<String,String>>();
										SimpleAdapter arrayAdapter = new SimpleAdapter(showstudent_strength_newpage.this,st,R.layout.studentstrength_listrow_newpage,new String[]{"fro", "too", "th", "trai"},new int[]{R.id.column1, R.id.column2, R.id.column3,R.id.column4});
										list.setAdapter(arrayAdapter);
									}
								});
								
								alertDialog.show();
							}
							
							else
							{
								head.setText("Last Update "+getlast_update);
								SimpleAdapter adapter = new SimpleAdapter(showstudent_strength_newpage.this,st,R.layout.studentstrength_listrow_newpage,new String[]{"from", "to", "the", "train"},new int[]{R.id.column1, R.id.column2, R.id.column3,R.id.column4}
								) {
									@Override
									public View getView(int position, View convertView,
											ViewGroup parent) {
										View view = super.getView(position, convertView, parent);
									  
									    TextView textView1 = (TextView) view.findViewById(R.id.column1);
									    TextView textView2 = (TextView) view.findViewById(R.id.column2);
									    TextView textView3 = (TextView) view.findViewById(R.id.column3);
									    TextView textView4 = (TextView) view.findViewById(R.id.column4);
									    
									    if(position==list.getCount()-1){
									    	
									    	textView1.setTypeface(null, Typeface.BOLD);
									    	textView2.setTypeface(null, Typeface.BOLD);
									    	textView3.setTypeface(null, Typeface.BOLD);
									    	textView4.setTypeface(null, Typeface.BOLD);
									    } else {
									    	
									    textView1.setTypeface(null, Typeface.NORMAL);
								    	textView2.setTypeface(null, Typeface.NORMAL);
								    	textView3.setTypeface(null, Typeface.NORMAL);
								    	textView4.setTypeface(null, Typeface.NORMAL);
									       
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
			
			else{
		
				// Online, the screen also starts in per-class mode before the first fetch.
				class_name.setChecked(true);
				class_type="1";
				section_name.setText("Class");
				studentstrength = new studentstrength_database_newpage(getApplicationContext());
				ArrayList<HashMap<String,String>> st = new ArrayList<HashMap<String,String>>();
				st=studentstrength.selectstrength();
				String getlast_update=studentstrength.SelectTIME();
				// When cached rows exist they are shown at once and then replaced when the fetch
				// succeeds.
				if(st.size()>0){

					Calendar cal = Calendar.getInstance();
					 
					 int day = cal.get(Calendar.DATE);
					 int month = cal.get(Calendar.MONTH);
					 System.out.println("month = "+month);
					 int year = cal.get(Calendar.YEAR);
					 // Calendar.MONTH counts from 0, so one is added; there are no leading zeros,
					 // so day 5 of month index 2 gives "5/3/" followed by the year.
					 String Date_display = String.valueOf(day)+
			                   "/" + String.valueOf(month+1)+
			                  "/" + String.valueOf(year);
					
					// The header gets today's date before the fetch finishes; the task does not
					// change it, so it stays even when the call fails.
					head.setText("Last Update "+Date_display);
					
					SimpleAdapter adapter = new SimpleAdapter(showstudent_strength_newpage.this,st,R.layout.studentstrength_listrow_newpage,new String[]{"from", "to", "the", "train"},new int[]{R.id.column1, R.id.column2, R.id.column3,R.id.column4}
					) {
						@Override
						public View getView(int position, View convertView,
								ViewGroup parent) {
							View view = super.getView(position, convertView, parent);
						  
						    TextView textView1 = (TextView) view.findViewById(R.id.column1);
						    TextView textView2 = (TextView) view.findViewById(R.id.column2);
						    TextView textView3 = (TextView) view.findViewById(R.id.column3);
						    TextView textView4 = (TextView) view.findViewById(R.id.column4);
						    
						    if(position==list.getCount()-1){
						    	
						    	textView1.setTypeface(null, Typeface.BOLD);
						    	textView2.setTypeface(null, Typeface.BOLD);
						    	textView3.setTypeface(null, Typeface.BOLD);
						    	textView4.setTypeface(null, Typeface.BOLD);
						    } else {
						    	
						    textView1.setTypeface(null, Typeface.NORMAL);
					    	textView2.setTypeface(null, Typeface.NORMAL);
					    	textView3.setTypeface(null, Typeface.NORMAL);
					    	textView4.setTypeface(null, Typeface.NORMAL);
						       
						    }
						    
							return view;
						}

					};
					list.setAdapter(adapter);

					// Progress Bar
					 myProgress = 0;
					// progressBar must be assigned before any task runs, since onPostExecute hides
					// it; every online branch and handler assigns it before calling execute.
					this.progressBar = (ProgressBar)this.findViewById(R.id.myProgress);
					
					progressBar.setVisibility(View.VISIBLE);
			
					// A new task is created each time because an AsyncTask instance can be
					// executed only once.
					worker = new WorkerTask();
					worker.execute();
					
					// Online handlers first show whatever selectstrength returns, then start a
					// fetch for the chosen class_type, which replaces the list when it succeeds.
					class_name.setOnClickListener(new OnClickListener() {
			            public void onClick(View v) {
				            
							class_name.setChecked(true);
							class_sectionname.setChecked(false);
							class_type="1";
							section_name.setText("Class");
							studentstrength = new studentstrength_database_newpage(getApplicationContext());
							ArrayList<HashMap<String,String>> st = new ArrayList<HashMap<String,String>>();
							st=studentstrength.selectstrength();
							
								SimpleAdapter adapter = new SimpleAdapter(showstudent_strength_newpage.this,st,R.layout.studentstrength_listrow_newpage,new String[]{"from", "to", "the", "train"},new int[]{R.id.column1, R.id.column2, R.id.column3,R.id.column4}
								) {
									@Override
									public View getView(int position, View convertView,
											ViewGroup parent) {
										View view = super.getView(position, convertView, parent);
									  
									    TextView textView1 = (TextView) view.findViewById(R.id.column1);
									    TextView textView2 = (TextView) view.findViewById(R.id.column2);
									    TextView textView3 = (TextView) view.findViewById(R.id.column3);
									    TextView textView4 = (TextView) view.findViewById(R.id.column4);
									    
									    if(position==list.getCount()-1){
									    	
									    	textView1.setTypeface(null, Typeface.BOLD);
									    	textView2.setTypeface(null, Typeface.BOLD);
									    	textView3.setTypeface(null, Typeface.BOLD);
									    	textView4.setTypeface(null, Typeface.BOLD);
									    } else {
									    	
									    textView1.setTypeface(null, Typeface.NORMAL);
								    	textView2.setTypeface(null, Typeface.NORMAL);
								    	textView3.setTypeface(null, Typeface.NORMAL);
								    	textView4.setTypeface(null, Typeface.NORMAL);
									       
									    }
									    
										return view;
									}

								};
								list.setAdapter(adapter);

								// Progress Bar
								myProgress = 0;
								
								progressBar = (ProgressBar)showstudent_strength_newpage.this.findViewById(R.id.myProgress);
								
								progressBar.setVisibility(View.VISIBLE);
						
								worker = new WorkerTask();
								worker.execute();
							
		            }
				});
					
					class_sectionname.setOnClickListener(new OnClickListener() {
			            public void onClick(View v) {
				            
							class_name.setChecked(false);
							class_sectionname.setChecked(true);
							class_type="0";
							section_name.setText("Class Section");
							studentstrength = new studentstrength_database_newpage(getApplicationContext());
							ArrayList<HashMap<String,String>> st = new ArrayList<HashMap<String,String>>();
							st=studentstrength.selectstrength();
								
								SimpleAdapter adapter = new SimpleAdapter(showstudent_strength_newpage.this,st,R.layout.studentstrength_listrow_newpage,new String[]{"from", "to", "the", "train"},new int[]{R.id.column1, R.id.column2, R.id.column3,R.id.column4}
								) {
									@Override
									public View getView(int position, View convertView,
											ViewGroup parent) {
										View view = super.getView(position, convertView, parent);
									  
									    TextView textView1 = (TextView) view.findViewById(R.id.column1);
									    TextView textView2 = (TextView) view.findViewById(R.id.column2);
									    TextView textView3 = (TextView) view.findViewById(R.id.column3);
									    TextView textView4 = (TextView) view.findViewById(R.id.column4);
									    
									    if(position==list.getCount()-1){
									    	
									    	textView1.setTypeface(null, Typeface.BOLD);
									    	textView2.setTypeface(null, Typeface.BOLD);
									    	textView3.setTypeface(null, Typeface.BOLD);
									    	textView4.setTypeface(null, Typeface.BOLD);
									    } else {
									    	
									    textView1.setTypeface(null, Typeface.NORMAL);
								    	textView2.setTypeface(null, Typeface.NORMAL);
								    	textView3.setTypeface(null, Typeface.NORMAL);
								    	textView4.setTypeface(null, Typeface.NORMAL);
									       
									    }
									    
										return view;
									}

								};
								list.setAdapter(adapter);

							// Progress Bar
							myProgress = 0;
							
							progressBar = (ProgressBar)showstudent_strength_newpage.this.findViewById(R.id.myProgress);
							
							progressBar.setVisibility(View.VISIBLE);
					
							worker = new WorkerTask();
							worker.execute();
							
		            }
				});
				}
				else
				{
					// Nothing cached: the list stays empty and only the progress bar shows until
					// the first fetch completes.
					Calendar cal = Calendar.getInstance();
					 
					 int day = cal.get(Calendar.DATE);
					 int month = cal.get(Calendar.MONTH);
					 System.out.println("month = "+month);
					 int year = cal.get(Calendar.YEAR);
					 String Date_display = String.valueOf(day)+
			                   "/" + String.valueOf(month+1)+
			                   "/" + String.valueOf(year);
					
					head.setText("Last Update "+Date_display);
					
					// Progress Bar
			 myProgress = 0;
			
			progressBar = (ProgressBar)findViewById(R.id.myProgress);
			
			progressBar.setVisibility(View.VISIBLE);

			class_name.setChecked(true);
			class_type="1";
			studentstrength = new studentstrength_database_newpage(getApplicationContext());
			section_name.setText("Class");

					worker = new WorkerTask();
					worker.execute();
					
					// With no cache to show, the handlers only switch the mode and start a new
					// fetch.
					class_name.setOnClickListener(new OnClickListener() {
			            public void onClick(View v) {
				            
							class_name.setChecked(true);
							class_sectionname.setChecked(false);
							class_type="1";
							studentstrength = new studentstrength_database_newpage(getApplicationContext());
							section_name.setText("Class");
							
							// Progress Bar
							 myProgress = 0;
							
							progressBar = (ProgressBar)showstudent_strength_newpage.this.findViewById(R.id.myProgress);
							
							progressBar.setVisibility(View.VISIBLE);
							
							 worker = new WorkerTask();
					         worker.execute();

		            }
				});
					
					class_sectionname.setOnClickListener(new OnClickListener() {
			            public void onClick(View v) {
				            
							class_name.setChecked(false);
							class_sectionname.setChecked(true);
							class_type="0";
							studentstrength = new studentstrength_database_newpage(getApplicationContext());
							section_name.setText("Class Section");
							  // Progress Bar
							 myProgress = 0;
							
							progressBar = (ProgressBar)showstudent_strength_newpage.this.findViewById(R.id.myProgress);
							
							progressBar.setVisibility(View.VISIBLE);
							
							  worker = new WorkerTask();
						         worker.execute();

		            }
				});
			}
			}

			// Logout asks for confirmation; the dialog is not cancelable, so it closes only
			// through OK or Cancel.
			Lout=(ImageView)findViewById(R.id.imageView2);
			Lout.setOnClickListener(new OnClickListener(){

				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(showstudent_strength_newpage.this);
					builder.setMessage(R.string.logouttext)
				           .setCancelable(false)
				           .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				               public void onClick(DialogInterface dialog, int id) {
				            	   // Result 200 tells the caller that the user logged out;
				            	   // onActivityResult in this class treats the same code as a
				            	   // request to finish.
				            	   setResult(200);
						  			  System.out.println("loginStatus LOGOUT if"+loginStatus);
						    			System.out.println("Inside login loginStatus"+loginStatus);
						    			// A null value passed to putString removes that key, and
						    			// commit applies clear() before the puts whatever the call
						    			// order, so the "Login" file ends up empty.
						    			SharedPreferences.Editor sp3editer = (SharedPreferences.Editor) getSharedPreferences("Login",MODE_PRIVATE).edit();
						    			sp3editer.putString("pwd",null);
						    			sp3editer.putString("usrname",null);
						    			sp3editer.putString("sch",null);
						    			sp3editer.putString("SchId",null);
						    			sp3editer.putBoolean("login",false);
						    			sp3editer.putString("fName",null);
						    			sp3editer.putString("lName",null);
						    			sp3editer.putString("mobilenum",null);
						    			sp3editer.putString("category", null);
						    			sp3editer.putString("ClassName", null);
						    			sp3editer.putString("WeekStartDay", null);
						    			sp3editer.putString("WeekEnd1", null);
						    			sp3editer.putString("WeekEnd2", null);
						    			sp3editer.putString("WeekEnd3", null);
						    			sp3editer.putString("TotalChild",null);
						    			sp3editer.putString("StudentRollno",null);
						    			sp3editer.putString("feebillstatus",null);
						    			sp3editer.putString("alertstatus",null);
						    			sp3editer.putString("MsgToSchstatus",null);
						    			
						    			sp3editer.clear();
						    			// commit writes synchronously on the UI thread before the
						    			// in-memory statics below are cleared.
						    			sp3editer.commit();
						    			
						    			// Clears the static credentials held by Home as well as
						    			// the stored ones.
						    			Home.usr1=null;
										Home.pass1=null;
						    			System.out.println("before finish"+Home.usr1);
						    			// Removes each listed key from the "index" file; unlike
						    			// "Login", this file is not cleared, so other keys in it
						    			// remain.
						    			SharedPreferences.Editor sp3editer1 = (SharedPreferences.Editor) getSharedPreferences("index",MODE_PRIVATE).edit();
						    			sp3editer1.putString("ClientIdStattus",null);
						    			sp3editer1.putString("SchoolNameStattus",null);
						    			sp3editer1.putString("PTypeStattus",null);
						    			sp3editer1.putString("SMSStattus", null);
						    			sp3editer1.putString("NewsStattus", null);
						    			sp3editer1.putString("TimeTableStattus",null);
						    			sp3editer1.putString("AssignmentStattus",null);
						    			sp3editer1.putString("ProgresAlertStattus",null);
						    			sp3editer1.putString("FeeStattus",null);
						    			sp3editer1.putString("MessageFromParentStattus",null);
						    			sp3editer1.putString("PhotoGalleryStattus",null);
						    			sp3editer1.putString("BusAlertStattus",null);
						    			sp3editer1.putString("BusDetail",null);

						    			sp3editer1.commit();
						    			
						    			// Finishing after setResult(200) hands the logout result
						    			// to the caller.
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
    	// cancel(true) interrupts the running request; a cancelled AsyncTask does not run
    	// onPostExecute, so the list and cache are left as they were.
    	if (worker != null) worker.cancel(true);
    	finish();
		
	}

		    /**
		     * Takes no arguments and returns a status string; totals and rows are fields of the
		     * instance, and each run uses a new instance, so they start empty and at zero.
		     */
		    private class WorkerTask extends AsyncTask<String, Void, String> {
		    	
				/**
				 * null after a normal run, "BLANK" when any row reported BLANK boys, "exception"
				 * when the call or parsing threw.
				 */
				String authenticated;
				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> map = new HashMap<String, String>();
				String exceptiontext;
				/**
				 * Running totals across all parsed rows, used for the final "Total Students" row.
				 */
				int totalboys;
				int totalgirls;
				int totalstudent,allschool_student;

				 // doInBackground do the heavy computation using the information given upon calling execute
				 protected String doInBackground(String... args){
		    		 SOAP_ACTION = "http://tempuri.org/StudentStrengthListNew";
				        NAMESPACE = "http://tempuri.org/";
				        METHOD_NAME = "StudentStrengthListNew";
				
				        URL = "https://mwebservice.example/webservice/webservice.asmx";
				        
				        // The school comes from the saved SchId and the grouping from class_type;
				        // when not logged in SchId is null.
				        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				        request.addProperty("ClientId", SchId);
				        request.addProperty("ShowType", class_type);
				        System.out.println("ClientIdClientId="+SchId);
				        System.out.println("ShowTypeShowType="+class_type);
				        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				                SoapEnvelope.VER11);
				        // dotNet makes ksoap2 format the request the way ASP.NET web services
				        // expect, and the envelope uses SOAP 1.1.
				        envelope.dotNet = true;
				        // Set output SOAP object
				        envelope.setOutputSoapObject(request);
				        // Create HTTP call object
				        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				        try {
				        	// call blocks until the server answers; it runs in doInBackground
				        	// because Android forbids network calls on the UI thread.
				        	androidHttpTransport.call(SOAP_ACTION, envelope);
				        	// getResponse returns the first element of the response body, cast to
				        	// SoapObject; each of its children is one class row.
				        	SoapObject response = (SoapObject) envelope.getResponse();
				           
				            count =response.getPropertyCount();
				          System.out.println("count"+count);
				            if (response instanceof SoapObject) {
				            	System.out.println("xxxxxxxxxxxxSHOWSMS");
				            	
				            	// This local map shadows the field; one map is filled per row and
				            	// replaced after it is added, so no two rows share an instance.
				            	HashMap<String, String> map = new HashMap<String, String>();
				            	System.out.println("given string are");
				            	for (int i = 0; i < count; i++) {
				            		soapObject =(SoapObject) response.getProperty(i);
				            		if (class_type.equals("1")) {
				            		map.put("from",soapObject.getProperty("ClassName").toString());
				            		}
				            		else
				            			{
				            		// In section mode the class and section are joined by a space,
				            		// so ClassName "5" and Section "A" give "5 A".
				            		map.put("from",soapObject.getProperty("ClassName").toString()+" "+soapObject.getProperty("Section").toString());
				            			}
				            		
				            		String boys = soapObject.getProperty("Boys").toString();
				            		String girls = soapObject.getProperty("Girls").toString();
				            		// A BLANK row is skipped and adds nothing to the totals; its
				            		// "from" stays in the map and is overwritten by the next row
				            		// or by the total row.
				            		if(boys.equals("BLANK"))
				            		{
				            			authenticated="BLANK";
				            		}
				            		else
				            		{
				            		// parseInt throws on any other non-numeric text, which the
				            		// catch below turns into "exception". Rows of 10 boys with 12
				            		// girls and 8 with 9 give totals 22 and 17, and later a total
				            		// row of 18, 21 and 39.
				            		totalstudent=Integer.parseInt(boys)+Integer.parseInt(girls);
				            		map.put("to",boys);
				            		map.put("the",girls);
				            		map.put("train",String.valueOf(totalstudent));
				            		totalboys=totalboys+Integer.parseInt(boys);
				            		totalgirls=totalgirls+Integer.parseInt(girls);
				            		// Recomputed after every row so it always equals the two
				            		// totals added; it stays 0 when no row is parsed.
				            		allschool_student=totalboys+totalgirls;
				                    mylist.add(map);
				                    map = new HashMap<String, String>(); 
				            		}
				            		
				            }
			            		// The total row is always appended after the loop, so an empty
			            		// response still yields one row of zeros.
			            		map.put("from","Total Students");
			            		map.put("to",String.valueOf(totalboys));
			            		map.put("the",String.valueOf(totalgirls));
			            		map.put("train",String.valueOf(allschool_student));
			            		mylist.add(map);
			            		map = new HashMap<String, String>(); 
				            	}
				            else
				            {
				            	System.out.println("sahkajshk");
				            }
				            
				        } catch (Exception e) {
				        	
				        	// Any failure lands here, including network errors, a response that is
				        	// not a SoapObject and bad numbers; rows already collected are ignored
				        	// because onPostExecute checks this status first.
				        	authenticated="exception";
		    	    		exceptiontext="Exeption in bus alert"+e.toString();
				        }
				        return authenticated;
				 }
				 
				 // onPostExecute displays the results of the AsyncTask.
			        @Override
			        protected void onPostExecute(String result) {
			        	// Runs on the UI thread, so views can be updated here; the bar is hidden
			        	// whether the run failed or not.
			        	progressBar.setVisibility(View.GONE);
			        	
			        	// The identity comparison matches because the field was assigned this same
			        	// string literal, and Java interns string literals.
			        	if(authenticated=="exception")
				    	{
			        		System.out.println(exceptiontext);
			        		AlertDialog.Builder alertDialog = new AlertDialog.Builder(showstudent_strength_newpage.this);
		    				alertDialog.setIcon(R.drawable.errorred);
		    		        // Setting Dialog Title
		    				alertDialog.setTitle("Server Error");
		    		 
		    		        // Setting Dialog Message
		    				alertDialog.setMessage("Unable to connect to server, please contact the school.");
		    		                        
		    				// OK only closes the dialog; the list keeps what it showed before and
		    				// the cache is not touched.
		    				alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    		            	public void onClick(DialogInterface dialog,int which) {
		    		            	}
		    		        });
		    		        		        
		    				alertDialog.show();
				    		
				    	}
			    	
			    	else
			    	{
						// Shown for both null and "BLANK" status, so BLANK rows are simply absent
						// from the list.
						SimpleAdapter adapter = new SimpleAdapter(showstudent_strength_newpage.this,mylist,R.layout.studentstrength_listrow_newpage,new String[]{"from", "to", "the", "train"},new int[]{R.id.column1, R.id.column2, R.id.column3,R.id.column4}
						) {
							@Override
							public View getView(int position, View convertView,
									ViewGroup parent) {
								View view = super.getView(position, convertView, parent);
							  
							    TextView textView1 = (TextView) view.findViewById(R.id.column1);
							    TextView textView2 = (TextView) view.findViewById(R.id.column2);
							    TextView textView3 = (TextView) view.findViewById(R.id.column3);
							    TextView textView4 = (TextView) view.findViewById(R.id.column4);
							    
							    if(position==list.getCount()-1){
							    	
							    	textView1.setTypeface(null, Typeface.BOLD);
							    	textView2.setTypeface(null, Typeface.BOLD);
							    	textView3.setTypeface(null, Typeface.BOLD);
							    	textView4.setTypeface(null, Typeface.BOLD);
							    } else {
							    	
							    textView1.setTypeface(null, Typeface.NORMAL);
						    	textView2.setTypeface(null, Typeface.NORMAL);
						    	textView3.setTypeface(null, Typeface.NORMAL);
						    	textView4.setTypeface(null, Typeface.NORMAL);
							       
							    }
							    
								return view;
							}

						};
						list.setAdapter(adapter);
						
						// Replace the cached rows with the fresh result
                        studentstrength.delete_studentdata();
						// Every row, including the total row, is stored with class_type and
						// today's date; storing the total row is why cached lists also end with a
						// row that getView bolds.
						for (HashMap<String, String> map : mylist)
						{
							String name = map.get("from");
							String boys = map.get("to");
							String girls = map.get("the");
							String totalstudent = map.get("train");
							String classid=class_type;
							   Calendar cal = Calendar.getInstance();
								 
								 int day = cal.get(Calendar.DATE);
								 int month = cal.get(Calendar.MONTH);
								 
								 int year = cal.get(Calendar.YEAR);
								 String Date_display = String.valueOf(day)+
						                   "/" + String.valueOf(month+1)+
						                   "/" + String.valueOf(year);
							// The date uses the same day/month/year format as the header, without
							// leading zeros.
							studentstrength.insertdetails(name,boys,girls,totalstudent,classid,Date_display);
							
						}
			    	}
			        }
		    }

	@Override
	protected void onStop()
	{
		active3 = false;
		super.onStop();
	}

	@Override
	public void onStart()
	{
		 super.onStart();
	     // onStop clears the flag, so an onStart that finds it set comes from a second instance,
	     // which clears it and finishes instead of showing it.
	     if(active3)
	     {
	        active3 = false;
	        // Finish the current activity
	        finish();
	     }
	     else  
	     {
	        active3 = true;
	     }
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only 200, the same code this screen returns on logout, is acted on, so a logout in a
        // child screen also closes this one; other codes are ignored.
        if (200 == resultCode) {
            finish();
        }

    }

	@Override
	protected void onDestroy()
	{

		active3=false;
		// Cancelling here stops a pending run from updating the list or cache after the screen is
		// gone.
		if (worker != null) worker.cancel(true);
		super.onDestroy();

	}

}

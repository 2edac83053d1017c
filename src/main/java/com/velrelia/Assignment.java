/*
 * Shows a pupil's or teacher's assignment list, grouped by subject, from a SOAP web service, and
 * caches subjects and assignments in a local database for offline viewing. onCreate reads the
 * login values from Home.sp1 and decides which student code and class to use. Offline, it fills
 * the subject spinner and list from the cache only. Online, it starts a subject task
 * (WorkerTaskSubject or WorkerTaskSubjectFaculty), which refills the spinner and then, on each
 * selection, starts an assignment task (WorkerTask or WorkerTaskFaculty) that rebuilds the list
 * and rewrites the cache. Tapping a row's first column sets filepath_ID and fileshow, which
 * DownloadFileFromURL then reads to save the file under the app's external files directory.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Owns every background task it starts, so that back navigation and destruction can cancel them,
 * and uses the static active3 flag to keep a second started instance from staying open.
 */
public class Assignment extends Activity 
{
			public static SharedPreferences prefs;
			/**
			 * Dialog id passed to showDialog and dismissDialog; onCreateDialog builds the
			 * horizontal download progress dialog for it.
			 */
			public static final int progress_bar_type = 0; 
			ImageView exitBtn,Lout;
			TextView tv1,tv2;
			SoapObject result,soapObject;
			WebView mWebView;	
		    ConnectionDetector cd;
		    /**
		     * Static cache handle; it is replaced with a fresh MyassignmemtDatabase in onCreate
		     * and in several selection listeners before use.
		     */
		    static MyassignmemtDatabase assignmentdb;
		    Spinner SPIsubject;
		    String[] items;
		    TextView head,download;
		    private ProgressBar progressBar;
		    private static int myProgress = 0;
		    WorkerTask worker;
		    WorkerTaskSubject workersubject;
		    WorkerTaskSubjectFaculty workerTaskSubjectFaculty;
		    WorkerTaskFaculty workerTaskFaculty; 
		    /**
		     * Kept so that onBackPressed and onDestroy can cancel a running download.
		     */
		    AsyncTask<String, String, String> downloadtask;
		    ListAdapter adapter; 
		    ArrayList<String> data1 = new ArrayList<String>();
			String usr1,ClassName,schoolname,category,TotalChild,StudentCode,lastupdate,lName,firstName,lastName,mobileNum,WeekStartDay,WeekEnd1,
			 WeekEnd2,WeekEnd3,SchId,membertype,StudentRollno,StuCode,Studentid;
			/**
			 * Static request values shared with the inner tasks: SubjectName is the current
			 * spinner choice, StudentC and stdclass identify the pupil sent to the service.
			 */
			public static String name,email,mobilenum,SubjectName,StudentC,stdclass;
			/**
			 * Endpoint, namespace, method and action for ksoap2; each task assigns all four at the
			 * start of doInBackground before building its request.
			 */
			private static String URL = null;
		    private static String NAMESPACE = null;
		    private static String METHOD_NAME = null;
		    private static String SOAP_ACTION = null;
		    /**
		     * Server file paths, one per list row in the same order as the rows, so a row position
		     * indexes straight into this array.
		     */
		    String []FilePath;
		    /**
		     * filepath_ID and fileshow are set by a row click and then read by
		     * DownloadFileFromURL, which ignores its own argument.
		     */
		    String  filepath_ID, fileshow,code;
			private ProgressDialog pDialog;
			String memberType,SubjectNameFaculty;
			ProgressDialog pd;
			Boolean loginStatus, GCMPageStatus;
			static String regId;			    
		    /**
		     * Static, so it is shared by all instances; true between onStart and onStop of the
		     * instance that is showing.
		     */
		    static boolean active3=false;
			
		    @Override
			public void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				// Title removal must be requested before setContentView, or the window feature
				// request throws.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setContentView(R.layout.assignmentlayout);
				
				System.out.println("Inside SHOWassigment");
					exitBtn=(ImageView)findViewById(R.id.imageView1);
				// onClick Listener
				exitBtn.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						// With fewer than two children the activity just closes; otherwise it
						// returns result code 100 so the caller can tell this exit apart from the
						// logout result 200.
						if(Integer.parseInt(TotalChild)<2)
						{
							finish();
						}
						else
						{
							setResult(100);
							finish();
						}
					}
				});
					
			    cd=new ConnectionDetector(getApplicationContext());
					
				tv1=(TextView)findViewById(R.id.textView1);
			    tv2=(TextView)findViewById(R.id.textView2);
			    SPIsubject=(Spinner)findViewById(R.id.spinner1);
			    
			    // Home.sp1 holds the saved login; every value read below stays null when the login
			    // flag is false.
			    loginStatus=Home.sp1.getBoolean("login", false);
			    head=(TextView)findViewById(R.id.head_time);
				    
				//Read the values from Shared Prefferences
			    if(loginStatus==true)
				{
			    	usr1   = Home.sp1.getString("usrname", null);
			    	System.out.println("USER NAME IS="+usr1);
					firstName    =Home.sp1.getString("fName", null);
					lastName  =Home.sp1.getString("lName", null);
					mobileNum    = Home.sp1.getString("mobilenum", null);
					SchId    = Home.sp1.getString("SchId", null);
					schoolname= Home.sp1.getString("sch", null);
					StudentRollno=Home.sp1.getString("StudentRollno", null);
					System.out.println("RollNo="+StudentRollno);
					name    = Home.sp1.getString("fName", null);
					email           = Home.sp1.getString("mobilenum", null);
					category    = Home.sp1.getString("category", null);
					ClassName =Home.sp1.getString("ClassName", null);
					WeekStartDay =Home.sp1.getString("WeekStartDay", null);
					WeekEnd1     =Home.sp1.getString("WeekEnd1", null);
					TotalChild     = Home.sp1.getString("TotalChild", null);
					System.out.println(TotalChild);
					StudentCode=Home.sp1.getString("StudentCode", null);
					System.out.println("StudentCode"+StudentCode);
					Studentid=Home.sp1.getString("Studentid", null);
					System.out.println("Studentid  is="+Studentid);				
				}
				
				// Chooses the pupil identity: a Student uses its own StudentCode; another category
				// with one child uses Studentid; with two or more children the class and code come
				// from the intent extras STDclass and STDCode.
				if(category.equals("Student"))
			    {
			    	StudentC=StudentCode;
			    	stdclass=ClassName;
			    }
				else
				{
					if(Integer.parseInt(TotalChild)<2)
					{
						StudentC=Studentid;
						stdclass=ClassName;
					}
					else
					{
						Bundle extras = getIntent().getExtras();
						if (extras != null) 
						{
							stdclass = extras.getString("STDclass");
							StudentC= extras.getString("STDCode");
						}
					}
				}
				
				//Create the object of database
				assignmentdb = new MyassignmemtDatabase(getApplicationContext());
			
				//set the values on the text 
			    String name=firstName+" "+lastName;
				// Shows the full name built from the saved first and last name, and the school
				// name below it.
				tv1.setText(name);
				tv2.setText(schoolname);
				
				Calendar c = Calendar.getInstance();
				 int day = c.get(Calendar.DATE);
				 int month = c.get(Calendar.MONTH);
				 int year = c.get(Calendar.YEAR);
				 // Calendar.MONTH is zero-based, hence the +1; day 5 with MONTH 2 gives "5/3/"
				 // followed by the year. This string is stored with each cached assignment row.
				 lastupdate=String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);

				// Offline path: everything shown comes from the local cache and no task is
				// started.
				if (!cd.isConnectingToInternet()) 
				{
					Toast.makeText(this, "Please check your internet connection.",Toast.LENGTH_LONG).show();

					assignmentdb = new MyassignmemtDatabase(getApplicationContext());
					
					// Subjects saved by the last successful subject task.
					data1=assignmentdb.selectsubject();
					
					if(data1.size()>0)
					{
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_textsize, data1);
						SPIsubject.setAdapter(dataAdapter); 
						// The spinner reports its initial selection once its adapter is set, so
						// the cached list for the first subject appears without user action.
						SPIsubject.setOnItemSelectedListener(new OnItemSelectedListener()
						{
								
					    public void onItemSelected(final AdapterView<?> arg0,final View arg1,final int arg2,final long arg3)
					    {
					    	
					    	// data1 backs the adapter, so the selected position indexes it
					    	// directly.
					    	SubjectName = data1.get(arg2);
			    			 
			    			 System.out.println("SubjectName"+SubjectName);
			    			 assignmentdb = new MyassignmemtDatabase(getApplicationContext());
			    			 final ListView list = (ListView) findViewById(R.id.mylist);
				   				 final ArrayList<HashMap<String, String>> myList;
							
							
							System.out.println("internet issssssssssssssss not connected");
								// Loads the cached assignment rows together with their file paths
								// and the time of the last update.
								myList = assignmentdb.selectASSIGNMENT();
								FilePath=assignmentdb.selectfillepath_arr();
								
								String listtime=assignmentdb.SelectTIME();
								 System.out.println("listtimelisttimelisttimelisttisttime="+listtime);

								// An empty cache leaves nothing to show offline, so the alert
								// clears the list when dismissed.
								if(myList.size()==0)
								{
									System.out.println("mylist.size()()()()()="+myList.size());
		   							AlertDialog.Builder builder3 = null;
									builder3 = new AlertDialog.Builder(Assignment.this);
									builder3.setMessage("Please check your internet connection.");
									builder3.setCancelable(false)
											           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
											               @Override
											               public void onClick(DialogInterface dialog, int which) {
											            	   list.setAdapter(null);
											      
											               }
											           });
												
												AlertDialog alert3 = builder3.create();
											    alert3.show();
								}
								else
								{
									 head.setText("Last Update:- "+listtime);
								// Maps the row keys train, from and to onto the three text columns
								// of each list row.
								SimpleAdapter adapter = new SimpleAdapter(Assignment.this, myList,R.layout.assignmentlist,new String[] { "train","from", "to" }, new int[] { R.id.column2,R.id.column3,R.id.column4, }){	
					 				 public View getView(int position, View convertView, ViewGroup parent) 
					 					{
					 						View view = super.getView(position, convertView, parent);
					 						
					 						download =(TextView) view.findViewById(R.id.column2);
					 						
					 						// Offline, tapping the title column only repeats the
					 						// connection warning instead of downloading.
					 						download.setOnClickListener(new View.OnClickListener() 
					 						{
												public void onClick(View v) 
												{
													Toast.makeText(Assignment.this, "Please check your internet connection.",Toast.LENGTH_LONG).show();
												}
											});
					 						return view;
					 					}
					 					};
					 		
										list.setAdapter(adapter);
				   				
								}
							}
					    
							@Override
							public void onNothingSelected(AdapterView<?> arg0)
							{
							
							}


							});
					}
					else
					{
						
						// Offline with no cached subjects there is nothing to show, so dismissing
						// the alert closes the activity.
						AlertDialog.Builder builder2 = null;
						builder2 = new AlertDialog.Builder(this);
						builder2.setMessage("Please check your internet connection.");
						builder2.setCancelable(false)
							           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

							               @Override
							               public void onClick(DialogInterface dialog, int which) {
							                
							                   finish();
							         
							               }
							           });
								
								AlertDialog alert2 = builder2.create();
							    alert2.show();
					}
				}
				else
				{
					// Online path: cached data is shown first when present, then a subject task
					// refreshes it from the service.
					assignmentdb = new MyassignmemtDatabase(getApplicationContext());
					
					data1=assignmentdb.selectsubject();
					
					if(data1.size()>0)
					{
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_textsize, data1);
						SPIsubject.setAdapter(dataAdapter); 
						// Fires once for the initial selection and again on each user choice; each
						// time it shows the cache and then starts a subject task.
						SPIsubject.setOnItemSelectedListener(new OnItemSelectedListener()
						{
								
					    public void onItemSelected(final AdapterView<?> arg0,final View arg1,final int arg2,final long arg3)
					    {
					    	
					    	SubjectName = data1.get(arg2);
			    			 
			    			 System.out.println("SubjectName"+SubjectName);
			    			 assignmentdb = new MyassignmemtDatabase(getApplicationContext());
			    			
			    			 final ListView list = (ListView) findViewById(R.id.mylist);
				   				 final ArrayList<HashMap<String, String>> myList;
							
						// Loaded before the row listener is built because the click handler
						// indexes this array by row position.
						FilePath=assignmentdb.selectfillepath_arr();
							
							System.out.println("internet issssssssssssssss not connected");
							myList = assignmentdb.selectASSIGNMENT();
							String listtime=assignmentdb.SelectTIME();
							System.out.println("listtimelisttimelisttimelisttisttime="+listtime);
							// Nothing cached yet: show today as the update date and go straight to
							// the service.
							if(myList.size()==0)
							{
								head.setText("Last Update:- "+String.valueOf(lastupdate));
									//progressbar
									myProgress = 0;
									progressBar = (ProgressBar)findViewById(R.id.myProgress);
									progressBar.setVisibility(View.VISIBLE);
									
									// Faculty users fetch their subject list by user id; everyone
									// else fetches it by class.
									if(category.equals("Faculty"))
								     {
									//Starting the AsyncTask
										 workerTaskSubjectFaculty = new WorkerTaskSubjectFaculty();
										 workerTaskSubjectFaculty.execute();
								      }
									else
									{
									//Starting the AsyncTask
										 workersubject = new WorkerTaskSubject();
										 workersubject.execute();
									}
							}
							else
							{
								 head.setText("Last Update:- "+listtime);
								 // Shows the cached rows, whose title column starts a download for
								 // the matching file path.
								 SimpleAdapter adapter = new SimpleAdapter(Assignment.this, myList,R.layout.assignmentlist,new String[] { "train","from", "to" }, new int[] { R.id.column2,R.id.column3,R.id.column4, }){	
					 				 public View getView(int position, View convertView, ViewGroup parent) 
					 					{
					 						View view = super.getView(position, convertView, parent);
					 						
					 						download =(TextView) view.findViewById(R.id.column2);
					 						
					 						download.setOnClickListener(new View.OnClickListener() 
					 						{
												public void onClick(View v) 
												{
												// getPositionForView gives the row that holds the
												// tapped view, which is also the index into
												// FilePath.
												int position=list.getPositionForView(v);
												filepath_ID = FilePath[position];
												// The last path segment names the saved file, for
												// example ".../docs/unit1.pdf" gives "unit1.pdf".
												String[] segments = filepath_ID.split("/");
												 fileshow = segments[segments.length-1];
													
												downloadtask = new DownloadFileFromURL().execute(filepath_ID);
												}
											});
					 						return view;
					 					}
					 					};
					 					// Replaces the cached time set just above with today's
					 					// date, since a refresh starts right after.
					 					head.setText("Last Update:- "+String.valueOf(lastupdate));
					 		
										list.setAdapter(adapter);	
										//progressbar
											myProgress = 0;
											progressBar = (ProgressBar)findViewById(R.id.myProgress);
											progressBar.setVisibility(View.VISIBLE);
											// Refreshes from the service even though cached rows
											// are already on screen; the subject task then
											// replaces the spinner and its listener.
											if(category.equals("Faculty"))
										     {
											//Starting the AsyncTask
												 workerTaskSubjectFaculty = new WorkerTaskSubjectFaculty();
												 workerTaskSubjectFaculty.execute();
										      }
											else
											{
											//Starting the AsyncTask
												 workersubject = new WorkerTaskSubject();
												 workersubject.execute();
											}
				   				
								}
							}
					    
							@Override
							public void onNothingSelected(AdapterView<?> arg0)
							{
							
							}


							});
					}
					else
					{
					// Online with no cached subjects: skip the cache and start the subject task at
					// once.
					head.setText("Last Update:- "+String.valueOf(lastupdate));
					myProgress = 0;				
					progressBar = (ProgressBar)findViewById(R.id.myProgress);
					progressBar.setVisibility(View.VISIBLE);
					//Starting the AsyncTask
					if(category.equals("Faculty"))
					{
					 workerTaskSubjectFaculty = new WorkerTaskSubjectFaculty();
					 workerTaskSubjectFaculty.execute();
					}
					else
					{
					 workersubject = new WorkerTaskSubject();
					 workersubject.execute();
					}
					}
				}
				    	
				Lout=(ImageView)findViewById(R.id.imageView2);
				
				// Logout asks for confirmation before clearing the saved login.
				Lout.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						
				 AlertDialog.Builder builder = null;
				 
				 	builder = new AlertDialog.Builder(Assignment.this);
					builder.setMessage(R.string.logouttext);
					builder.setCancelable(false)
						           .setPositiveButton("OK", new DialogInterface.OnClickListener() {
						               @Override
									public void onClick(DialogInterface dialog, int which) {
						            	
						            	   // Result 200 lets the caller tell a logout apart from
						            	   // the exit button.
						            	   setResult(200);
						        		   // Writes null over every login value in the "Login"
						        		   // preferences and sets the login flag to false.
						        		   SharedPreferences sp = getSharedPreferences("Login", 0);
						        		    Editor editor = sp.edit();     
						        		    editor.putString("pwd",null);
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
						        		    editor.putString("WeekEnd2", null);
						        		    editor.putString("WeekEnd3", null);
						        		    editor.putString("TotalChild", null);
						        		    editor.putString("StudentRollno", null);	
						        		    editor.putString("feebillstatus", null);
						        		    editor.putString("alertstatus", null);
						        		    editor.putString("MsgToSchstatus", null);
						        		    editor.putString("StudentCode", null);
						        		    // commit writes synchronously, so the cleared values
						        		    // are stored before the activity finishes.
						        		    editor.commit();
						        		    // Also clears the user name and password held in
						        		    // Home's static fields.
						        		    Home.usr1=null;
						        		    Home.pass1=null;
						        		    finish();
						            	
						               }
						           })
					        		   
						           .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
						           {
						               public void onClick(DialogInterface dialog, int which) 
						               {
						            	   dialog.cancel();
						               }
						           });
					   AlertDialog alert = builder.create();
					   alert.show();
					   
					}
				});
			}
			
			@Override
		    protected Dialog onCreateDialog(int id) 
			{
				// Called by showDialog the first time the id is used; the returned dialog is kept
				// in pDialog for onProgressUpdate and closed by dismissDialog.
				switch (id)
				{
		        case progress_bar_type:
		            pDialog = new ProgressDialog(this);
		            pDialog.setMessage("Downloading file. Please wait...");
		            pDialog.setIndeterminate(false);
		            pDialog.setMax(100);
		            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		            // The user may cancel the dialog with back; the download task itself keeps
		            // running.
		            pDialog.setCancelable(true);
		            pDialog.show();
		            return pDialog;

		        default:
		            return null;
		    }
		}
			
		    @Override
		    public void onBackPressed() 
			{
				   // Cancels every task that has been started so none of their onPostExecute
				   // methods touches the screen after the activity finishes.
				   if (worker != null) worker.cancel(true);
				   if (workersubject != null) workersubject.cancel(true);
				   if (workerTaskSubjectFaculty != null) workerTaskSubjectFaculty.cancel(true);
				   if (workerTaskFaculty != null) workerTaskFaculty.cancel(true);
				   if (downloadtask != null) downloadtask.cancel(true);
				   finish();
			}
		    
			/**
			 * Downloads the file at filepath_ID into the app's external files directory as
			 * fileshow, showing percentage progress and then offering to open it.
			 */
			class DownloadFileFromURL extends AsyncTask<String, String, String>{
		    	@Override
		        protected void onPreExecute() 
				{
		    		
		        super.onPreExecute();
		        // Opens the managed progress dialog with id progress_bar_type before the
		        // background work starts.
		        showDialog(progress_bar_type);
		    }
		    
			@Override
		    protected String doInBackground(String... url1) 
			{
		    int count;
		        try {
		    // Reads the shared field set by the row click, not the execute argument.
		    URL url = new URL(filepath_ID);
		    System.out.println("filepath_ID&&&&&&&="+filepath_ID);
		    URLConnection conection = url.openConnection();
		    conection.connect();
		    // The content length is taken from the first connection and used only to scale
		    // progress.
		    int lenghtOfFile = conection.getContentLength();
		    System.out.println("lenghtOfFile&&&&&&&="+lenghtOfFile);
		         try {
				// Opens a second stream on the URL for the body, buffered with 8192 bytes.
				InputStream input = new BufferedInputStream(url.openStream(),8192);
	            
		            // mkdirs creates the nested folder on first use and is harmless when it
		            // already exists.
		            File dir =new File(getExternalFilesDir(null)+"/School Docs/Assignment/");
		         // have the object build the directory structure, if needed.
		            dir.mkdirs();
		            // create a File object for the output file
		            File outputFile = new File(dir, fileshow);
		            // now attach the OutputStream to the file object, instead of a String representation
		            OutputStream output = new FileOutputStream(outputFile);
		         
		            System.out.println("fileshow&&&&&&&="+fileshow);
		         byte data[] = new byte[1024];
	 
		         long total = 0;
	 
		         // Copies the stream 1024 bytes at a time until read returns -1 at end of stream.
		         while ((count = input.read(data)) != -1) 
				{
		             total += count;
		            // publishing the progress....
		             publishProgress(""+ (int)((total*100)/lenghtOfFile));
		             System.out.println("total&&&&&&&="+total);
		             output.write(data, 0, count);
		         }
		         
		         System.out.println("fileshow&&&&&&&=");
		 
		      // writing the output file to the disk
		         output.flush();
		         System.out.println("fileshow&&&&&&&=");
		 
		      // closing the streams will release the resources and freeing up memory
		         output.close();
		         System.out.println("fileshow&&&&&&&=");
		         input.close();
		         System.out.println("fileshow&&&&&&&=");
				} catch (Exception e) 
				{
					System.out.println("Exception first="+e);
					// Any failure while copying or writing is reported as "error" so onPostExecute
					// shows the failure toast.
					return "error";
				}
	 
		      } catch (Exception e) 
				{
		             Log.e("Error: ", e.getMessage());
		             // Failures while opening the connection are logged and also reported as
		             // "error".
		             return "error";
		         }
	 
		         // null means success; only the literal "error" counts as failure in
		         // onPostExecute.
		         return null;
		         }
	 
		     /**
		      * Updating progress bar
		      * */
			protected void onProgressUpdate(String... progress) 
			{
		       // setting progress percentage
		       pDialog.setProgress(Integer.parseInt(progress[0]));
		    
			}
	 
		    	/**
		    	 * Closes the progress dialog first in every case, then either reports the failure
		    	 * or offers to open the file.
		    	 */
		    	@Override
		    protected void onPostExecute(String file_url) 
			{
		    	   // dismiss the dialog after the file was downloaded
		        dismissDialog(progress_bar_type);
		        if("error".equals(file_url))
		        {
		        	Toast.makeText(Assignment.this, "Unable to download the file.", Toast.LENGTH_LONG).show();
		        	return;
		        }
		    
		        System.out.println("download");
		            
		            AlertDialog.Builder builder = new AlertDialog.Builder(Assignment.this);

		            builder.setMessage("File downloaded.");

		            builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {

		                public void onClick(DialogInterface dialog, int which) 
						{
		                	
		                	// Rebuilds the same path the file was written to from the directory
		                	// and fileshow.
		                	String path = getExternalFilesDir(null)+"/School Docs/Assignment/"+fileshow;	                	
		                	File file =new File(path);
		                	file.exists();
		                	// Hands the saved file to OpenDownloadFile with this activity as
		                	// context.
		                	new OpenDownloadFile(Assignment.this, file);
		                }

		            });

		            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

		                public void onClick(DialogInterface dialog, int which) 
		                {
		                }

		            });

		            builder.show();
		            
		        }
		    }
			
			 /**
			  * Fetches the assignments of one subject for the chosen pupil and class, shows them
			  * with download links, and replaces the cached assignment rows.
			  */
			 private class WorkerTask extends AsyncTask<String, Void, String>
				{
				 	 String Schid;
				 	 String authenticated,classname,exceptiontext;
					 int count=0 ;
					 /**
					  * Only element 0 is used; after the loop it holds the PaperName of the last
					  * row, which the service sets to "Blank" when there are no assignments.
					  */
					 String[] BlankTest = new String[5];				
				 	 ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
				 	 ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
				 	@Override
					protected void onPreExecute() 
					{
					}
						
						@Override
						protected String doInBackground(String... params1) 
						{
							// Assigns the shared SOAP settings for this call before the request is
							// built.
							SOAP_ACTION = "http://tempuri.org/StudentAssignmentDetail";
							NAMESPACE = "http://tempuri.org/";
							METHOD_NAME = "StudentAssignmentDetail";
							URL ="http://service.example/webservice/webservice.asmx"; 

							SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
							// The service receives the school id, the pupil's class and code, and
							// the selected subject.
							request.addProperty("ClientId", SchId);        //pass your ClientId
							request.addProperty("StudentClass",stdclass);//pass your StudentClass
							request.addProperty("StudentCode", StudentC);		
							request.addProperty("Subjects", SubjectName);
							
							System.out.println("ClientId="+SchId+"\n StudentClass="+stdclass+"\n StudentCode="+StudentC+"\n Subjects="+SubjectName);
							
							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
							// Selects the .NET style of SOAP encoding used by ksoap2 for ASMX
							// services.
							envelope.dotNet = true;
							envelope.setOutputSoapObject(request);
							System.out.println("\n ClientId="+SchId+"\n StudentClass ="+stdclass+"\n StudentCode ="+StudentC+"SubjectName="+SubjectName);
							//Web method call
							System.out.println("Before try");
							try {													
								HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
								System.out.println("After HttpTransportSE");
								// Blocks on the network, which is why it runs in doInBackground.
								androidHttpTransport.call(SOAP_ACTION, envelope);
								System.out.println("After HttpTransportSE");
								// The response holds one child object per assignment; its property
								// count gives the number of rows.
								SoapObject result  = (SoapObject) envelope.getResponse();
								count=result.getPropertyCount();
								System.out.println("count"+count);
								
								if(result instanceof SoapObject)
								{
									System.out.println("xxxxxxxxxxxxSHOWSMS");
								}
								else
								{
									System.out.println("sahkajshk");
								}
								System.out.println("Before HashMap");
								// Create a new HashMap
					   			HashMap<String, String> map = new HashMap<String, String>();
								// Allocated to the row count so that FilePath[i] lines up with the
								// i-th map added to mylist.
								FilePath=new String[count];
								 
								for(int i=0;i<count;i++)
								{
									soapObject=(SoapObject) result.getProperty(i);
									
									// Row title is the paper name followed by the subject in
									// brackets, for example "Worksheet (Maths)".
									map.put("train",soapObject.getProperty("PaperName").toString()+" ("+soapObject.getProperty("Subject").toString()+")");
									BlankTest[0] =soapObject.getProperty("PaperName").toString();
									System.out.println("BlankTest-BlankTest---"+BlankTest[0]);
									map.put("from", soapObject.getProperty("Type").toString());
									map.put("to", soapObject.getProperty("DateFrom").toString()+" To "+soapObject.getProperty("DateTo").toString());
									
									// Stored in parallel with mylist so a click on row i downloads
									// FilePath[i].
									FilePath[i] =soapObject.getProperty("FilePath").toString();									
									// add Hashmap to ArrayList
									mylist.add(map);
									// Create a new HashMap
						   			map = new HashMap<String, String>();
									
								}
							
							}
							catch(Exception e)
							{
								// Marks the failure for onPostExecute; any rows parsed before the
								// error stay in mylist.
								authenticated="exception";
								exceptiontext="Exeption in Show SMS "+e.toString();
							}
							   // Stays null on success; onPostExecute reads the field, not this
							   // return value.
							   return authenticated;
						}
						@Override
						  protected void onPostExecute(String result) 
						{
							// Hides the spinner-triggered progress bar before any outcome is
							// shown.
							progressBar.setVisibility(View.GONE);
							ListView list = (ListView) findViewById(R.id.mylist);
							
							// The "Blank" placeholder is checked before the error case; it empties
							// the cache for this case and clears the list when dismissed.
							if("Blank".equals(BlankTest[0]))
							{
								int deleted=assignmentdb.deleteASSIGNMENT();
								AlertDialog.Builder builder = null;
								builder = new AlertDialog.Builder(Assignment.this);
								builder.setMessage("Assignment not available for this subject.");
								builder.setCancelable(false)
									           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									               @Override
														public void onClick(DialogInterface dialog, int which) 
										               {
										            	   list.setAdapter(null);
										               }
										           });
									
									AlertDialog alert = builder.create();
									alert.show();
								
							}
							else if(authenticated=="exception")
							{
								// Only the exception text is logged; the user sees a generic
								// server error.
								System.out.println(exceptiontext);
								AlertDialog.Builder builder = null;
								builder = new AlertDialog.Builder((Assignment.this));
								builder.setIcon(R.drawable.errorred);
								builder.setTitle("Server Error");
								builder.setMessage("Unable to connect to server, please try again or contact to the school.");
								builder.setCancelable(false)
									           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									               @Override
														public void onClick(DialogInterface dialog, int which) 
										               {
										               }
										           });
									AlertDialog alert = builder.create();
									alert.show();
							}
							else
							{
								// Same row layout as the cached list, with a click handler on the
								// title column.
								SimpleAdapter adapter = new SimpleAdapter(Assignment.this, mylist,R.layout.assignmentlist,new String[] { "train","from", "to" }, new int[] { R.id.column2,R.id.column3,R.id.column4, }){	
					 				 public View getView(int position, View convertView, ViewGroup parent) 
					 					{
					 						View view = super.getView(position, convertView, parent);
					 						
					 						download =(TextView) view.findViewById(R.id.column2);
					 						
					 						download.setOnClickListener(new View.OnClickListener() 
					 						{
												public void onClick(View v) 
												{
												int position=list.getPositionForView(v);
												filepath_ID = FilePath[position];
												System.out.println("filepath_ID filepath_ID filepath_ID"+filepath_ID);
												// Spaces are encoded as %20 before the URL is
												// opened; the saved file name keeps the encoded
												// form.
												filepath_ID = filepath_ID.replaceAll(" ", "%20");
												System.out.println("filepath_ID filepath_ID filepath_ID"+filepath_ID);
												String[] segments = filepath_ID.split("/");
												 fileshow = segments[segments.length-1];
												 // A "Blank" path means the row has no file, so the
												 // user gets a message instead of a download.
												 if(filepath_ID.equals("Blank"))
													 {
														AlertDialog.Builder builder5 = null;
														builder5 = new AlertDialog.Builder((Assignment.this));
														builder5.setMessage("File not available.");
														builder5.setCancelable(false)
															           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
															               @Override
																				public void onClick(DialogInterface dialog, int which) 
																               {
																               }
																           });
															AlertDialog alert5 = builder5.create();
															alert5.show();
													}
												else
													{
												downloadtask = new DownloadFileFromURL().execute(filepath_ID);
													}
												}
										
						 						
											});
					 						return view;
			 						          }
					 				};
	 		
	  			// The list is shown before the cache is rewritten, so rows appear even if writing
	  			// fails.
	  			list.setAdapter(adapter);
				// Both branches clear the assignment table and insert every fetched row with the
				// pupil code, subject, update date and file path.
				if(Integer.parseInt(TotalChild)>1)
				{
					 int deleted=assignmentdb.deleteASSIGNMENT();
					 System.out.println("deleted value"+deleted);
					int i=0;
					for (HashMap<String, String> item : mylist) 
					{
						// This local shadows the field fileshow and holds the full server path
						// from FilePath[i], using i to keep rows and paths aligned.
						String fileshow=FilePath[i];
						i++;
				     System.out.println("**********");
				      String sms=item.get("train");
				      System.out.println("SMS="+sms);
				      System.out.println("...........");
				      String date=item.get("from");
				      System.out.println("date="+date);
				      String time=item.get("to");
				      System.out.println("time="+time);
				      String code=StudentC;
				      System.out.println("code="+code);
				      String Subject=SubjectName;
				      System.out.println("Subject="+Subject);
				      
				      // Each cached row carries lastupdate, which the cached view later shows as
				      // the update time.
				      assignmentdb.insertASSIGNMENT(sms,date,time,code,Subject,lastupdate,fileshow);
				    }
				}//Main If ends
				else
				{
					
					 // Single-child path: the same delete-then-insert rewrite of the cache.
					 int deleted=assignmentdb.deleteASSIGNMENT();
					 System.out.println("deleted value"+deleted);
			int i=0;
					for (HashMap<String, String> item : mylist) 
					{
						String fileshow=FilePath[i];
						i++;
				     System.out.println("**********");
				      String sms=item.get("train");
				      System.out.println("SMS="+sms);
				      System.out.println("...........");
				      String date=item.get("from");
				      System.out.println("date="+date);
				      String time=item.get("to");
				      System.out.println("time="+time);
				      String code=StudentC;
				      System.out.println("code="+code);
				      String Subject=SubjectName;
				      System.out.println("SubjectSubject="+Subject);
				      
				      assignmentdb.insertASSIGNMENT(sms,date,time,code,Subject,lastupdate,fileshow);
					}
						
					
				}//else Ends
				
							}	
						  
						}
					
				 
				 }
		    
			 /**
			  * Fetches the subject list for the pupil's class, fills the spinner, replaces the
			  * cached subjects, and wires the spinner to start WorkerTask for each choice.
			  */
			 private class WorkerTaskSubject extends AsyncTask<String, Void, String>
				{
				 	
				 	 String authenticated,classname,exceptiontext;
					 int count=0 ;
					
				 	 @Override
					  protected void onPreExecute() 
					{
					  }
						
						@Override
						protected String doInBackground(String... params1) 
						{
							
							SOAP_ACTION = "http://tempuri.org/StudentAssignmentSubjectDetails";
							NAMESPACE = "http://tempuri.org/";
							METHOD_NAME = "StudentAssignmentSubjectDetails";
							URL ="http://service.example/webservice/webservice.asmx"; 

							SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
							// Only the school id and class are sent; the subject list does not
							// depend on the pupil code.
							request.addProperty("ClientId", SchId);        //pass your ClientId
							request.addProperty("StudentClass",stdclass);//pass your StudentClass

							
							System.out.println("SchId="+SchId+"\n StudentClass="+stdclass);
							
							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
							envelope.dotNet = true;
							envelope.setOutputSoapObject(request);

							//Web method call
							try {													
								HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
								System.out.println("After HttpTransportSE");
								androidHttpTransport.call(SOAP_ACTION, envelope);
								SoapObject result  = (SoapObject) envelope.getResponse();
								count=result.getPropertyCount();
								
								if(result instanceof SoapObject)
								{
									System.out.println("xxxxxxxxxxxxSHOWSMS");
								}
								else
								{
									System.out.println("sahkajshk");
								}
								
					   			HashMap<String, String> map = new HashMap<String, String>();
					    			
								// items backs the spinner adapter, so a selected position indexes
								// it directly.
								items=new String[count];
								for(int i=0;i<count;i++)
								{
									soapObject=(SoapObject) result.getProperty(i);
									
									items[i] = soapObject.getProperty("Subject").toString();
									
								}
							
							}
							catch(Exception e)
							{
								authenticated="exception";
								exceptiontext="Exeption in busAlert "+e.toString();
							}
							   return authenticated;
						}
						@Override
						  protected void onPostExecute(String result) 
						{
							// Hides the progress bar whatever the outcome.
							progressBar.setVisibility(View.GONE); 
							System.out.println("itemsid itemsid Jordan Lee");
								
								// On a server error the only way out of the alert closes the
								// activity.
								if(authenticated=="exception")
								{
									
									AlertDialog.Builder builder = null;
									builder = new AlertDialog.Builder((Assignment.this));
									builder.setIcon(R.drawable.errorred);
									builder.setTitle("Server Error");
									builder.setMessage("Unable to connect to server, please try again or contact to the school.");
									builder.setCancelable(false)
										           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										               @Override
															public void onClick(DialogInterface dialog, int which) 
											               {
											            	   
											            	   finish();
											            	  
											            	   
											               }
											           });
										AlertDialog alert = builder.create();
									    alert.show();
								}
								else  if(items[0].equalsIgnoreCase("Blank"))
								{
									// The service answers "Blank" in the first subject when the
									// class has none; the activity then closes.
									AlertDialog.Builder builder = null;
									builder = new AlertDialog.Builder((Assignment.this));
									builder.setMessage("Subject not available.");
									builder.setCancelable(false)
										           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										               @Override
														public void onClick(DialogInterface dialog, int which) 
										               {
										            	   finish();
										               }
										           });
										AlertDialog alert = builder.create();
									    alert.show();
								}
								else
								{
										// Replaces any adapter set from the cache with the fresh
										// list.
										ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Assignment.this,R.layout.spinner_textsize, items);
									 	SPIsubject.setAdapter(dataAdapter);
									 	
									 	//DELETE ALL VALUES FROM SUBJECT TABLE BEFORE INSERT
										
										int deletedsubject= assignmentdb.deleteassignmet_sbject();
										System.out.println("delete subject---"+deletedsubject);
										// The subject table was emptied just above, so after this
										// loop it matches items exactly.
										for(int i=0; i< count; i++)
										{
											String subject=items[i];
											String classs= stdclass;
											assignmentdb.insertassignsubject(subject, classs);
											System.out.println("------------inserted ----------");
										}
									 	
									 	// Replaces the listener set in onCreate; the new adapter
									 	// triggers it once for the first subject, which starts the
									 	// first assignment fetch.
									 	SPIsubject.setOnItemSelectedListener(new OnItemSelectedListener()
								    	{
								    		
								         public void onItemSelected(final AdapterView<?> arg0,final View arg1,final int arg2,final long arg3)
								         {
								        	 	// Stores the choice in the static SubjectName that
								        	 	// WorkerTask sends as Subjects.
								        	 	SubjectName=items[arg2];
								    			 
								    			 System.out.println("SubjectName"+SubjectName);
								    			 assignmentdb = new MyassignmemtDatabase(getApplicationContext());
								    			 //progressbar
								    				myProgress = 0;
								    				progressBar = (ProgressBar)findViewById(R.id.myProgress);
								    				progressBar.setVisibility(View.VISIBLE);
					
												//Starting the AsyncTask
									   			 worker = new WorkerTask();
									   			 // The passed values are not read; doInBackground
									   			 // uses the fields SchId, stdclass and StudentC.
									   			 worker.execute(SchId,stdclass,StudentC);
								           }
								     
								         @Override
								         public void onNothingSelected(AdapterView<?> arg0)
								         {
								     
								         }

										});
								}
								
							
						}
				 }
			 
			 /**
			  * Faculty version of the subject fetch: the list is looked up by user id instead of
			  * class, and each choice starts WorkerTaskFaculty.
			  */
			 private class WorkerTaskSubjectFaculty extends AsyncTask<String, Void, String>
				{
				 	
				 	 String authenticated,exceptiontext;
					 int count=0 ;
		             
					
				 	 @Override
					  protected void onPreExecute() 
					{
							
					  }
						
						@Override
						protected String doInBackground(String... params1) 
						{
							
							SOAP_ACTION = "http://tempuri.org/FacultytAssignmentSubjectDetail";
							NAMESPACE = "http://tempuri.org/";
							METHOD_NAME = "FacultytAssignmentSubjectDetail";
							URL ="http://service.example/webservice/webservice.asmx"; 

							SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
							request.addProperty("ClientId", SchId);        //pass your ClientId
							// The user id is the saved user name with a fixed suffix appended.
							request.addProperty("UserId",usr1+"misdoh");

							
							System.out.println("SchId="+SchId+"\n StudentClass="+stdclass);
							
							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
							envelope.dotNet = true;
							envelope.setOutputSoapObject(request);

							//Web method call
							try {													
								HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
								System.out.println("After HttpTransportSE");
								androidHttpTransport.call(SOAP_ACTION, envelope);
								SoapObject result  = (SoapObject) envelope.getResponse();
								count=result.getPropertyCount();
								
								if(result instanceof SoapObject)
								{
									System.out.println("xxxxxxxxxxxxSHOWSMS");
								}
								else
								{
									System.out.println("sahkajshk");
								}
								
					   			HashMap<String, String> map = new HashMap<String, String>();
					    			
								// Filled in the same order as the response rows, so spinner
								// positions match indexes.
								items=new String[count];
								for(int i=0;i<count;i++)
								{
									soapObject=(SoapObject) result.getProperty(i);
									
									items[i] = soapObject.getProperty("Subject").toString();
									
								}
							
							}
							catch(Exception e)
							{
								authenticated="exception";
								exceptiontext="Exeption in busAlert "+e.toString();
							}
							   return authenticated;
						}
						@Override
						  protected void onPostExecute(String result) 
						{
							progressBar.setVisibility(View.GONE); 
							System.out.println("itemsid itemsid Jordan Lee");
								
								if(authenticated=="exception")
								{
									
									AlertDialog.Builder builder = null;
									builder = new AlertDialog.Builder((Assignment.this));
									builder.setIcon(R.drawable.errorred);
									builder.setTitle("Server Error");
									builder.setMessage("Unable to connect to server, please try again or contact to the school.");
									builder.setCancelable(false)
										           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										               @Override
															public void onClick(DialogInterface dialog, int which) 
											               {
											            	   
											            	   finish();
											            	  
											            	   
											               }
											           });
										AlertDialog alert = builder.create();
									    alert.show();
								}
								else  if(items[0].equalsIgnoreCase("Blank"))
								{
									AlertDialog.Builder builder = null;
									builder = new AlertDialog.Builder((Assignment.this));
									builder.setMessage("Subject not available.");
									builder.setCancelable(false)
										           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										               @Override
														public void onClick(DialogInterface dialog, int which) 
										               {
										            	   finish();
										               }
										           });
										AlertDialog alert = builder.create();
									    alert.show();
								}
								else
								{
										// The fresh subjects replace the spinner adapter and,
										// below, the cached subject table.
										ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Assignment.this,R.layout.spinner_textsize, items);
									 	SPIsubject.setAdapter(dataAdapter);
									 	
									 	//DELETE ALL VALUES FROM SUBJECT TABLE BEFORE INSERT
										
										int deletedsubject= assignmentdb.deleteassignmet_sbject();
										System.out.println("delete subject---"+deletedsubject);
										for(int i=0; i< count; i++)
										{
											String subject=items[i];
											String classs= stdclass;
											assignmentdb.insertassignsubject(subject, classs);
											System.out.println("------------inserted ----------");
										}
									 	
									 	// Each selection stores SubjectName and starts a new
									 	// faculty assignment fetch.
									 	SPIsubject.setOnItemSelectedListener(new OnItemSelectedListener()
								    	{
								    		
								         public void onItemSelected(AdapterView<?> arg0,View arg1,int arg2,long arg3)
								         {
								        	 	    SubjectName=items[arg2];
								    			 
								    			 System.out.println("SubjectName"+SubjectName);
								    			 assignmentdb = new MyassignmemtDatabase(getApplicationContext());
								    			 //progressbar
								    				myProgress = 0;
								    				progressBar = (ProgressBar)findViewById(R.id.myProgress);
								    				progressBar.setVisibility(View.VISIBLE);
					
												//Starting the AsyncTask
								    				workerTaskFaculty = new WorkerTaskFaculty();
								    				// The task reference is kept so back navigation and
								    				// destruction can cancel it.
								    				workerTaskFaculty.execute();
								           }
								     
								         @Override
								         public void onNothingSelected(AdapterView<?> arg0)
								         {
								     
								         }

										});
								}
								
							
						}
				 }
			 
			 /**
			  * Faculty version of the assignment fetch: requests one subject's assignments by user
			  * id and shows them with download links and the class appended to each title.
			  */
			 private class WorkerTaskFaculty extends AsyncTask<String, Void, String>
				{
				 	 String Schid;
				 	 String authenticated,classname,exceptiontext;
					 int count=0 ;
					 String[] BlankTest = new String[5];				
				 	 ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
				 	 ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
				 	@Override
					protected void onPreExecute() 
					{
					}
						
						@Override
						protected String doInBackground(String... params1) 
						{
							SOAP_ACTION = "http://tempuri.org/FacultytAssignmentDetail";
							NAMESPACE = "http://tempuri.org/";
							METHOD_NAME = "FacultytAssignmentDetail";
							URL ="http://service.example/webservice/webservice.asmx"; 

							SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
							request.addProperty("ClientId", SchId);        //pass your ClientId
							// Sends the user id with the fixed suffix and the selected subject; no
							// pupil code or class is sent.
							request.addProperty("UserId",usr1+"misdoh");
							request.addProperty("Subjects", SubjectName);
							
							System.out.println("ClientId="+SchId+"\n StudentClass="+stdclass+"\n StudentCode="+StudentC+"\n Subjects="+SubjectName);
							
							SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
							envelope.dotNet = true;
							envelope.setOutputSoapObject(request);
							System.out.println("\n ClientId="+SchId+"\n StudentClass ="+stdclass+"\n StudentCode ="+StudentC+"SubjectName="+SubjectName);
							//Web method call
							System.out.println("Before try");
							try {													
								HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
								System.out.println("After HttpTransportSE");
								androidHttpTransport.call(SOAP_ACTION, envelope);
								System.out.println("After HttpTransportSE");
								SoapObject result  = (SoapObject) envelope.getResponse();
								count=result.getPropertyCount();
								System.out.println("count"+count);
								
								if(result instanceof SoapObject)
								{
									System.out.println("xxxxxxxxxxxxSHOWSMS");
								}
								else
								{
									System.out.println("sahkajshk");
								}
								System.out.println("Before HashMap");
								// Create a new HashMap
					   			HashMap<String, String> map = new HashMap<String, String>();
								FilePath=new String[count];
								 
								for(int i=0;i<count;i++)
								{
									soapObject=(SoapObject) result.getProperty(i);
									
									// Title is paper name, subject in brackets, then the
									// StudentClass value, so rows from several classes can be told
									// apart.
									map.put("train",soapObject.getProperty("PaperName").toString()+" ("+soapObject.getProperty("Subject").toString()+")"+soapObject.getProperty("StudentClass"));
									BlankTest[0] =soapObject.getProperty("PaperName").toString();
									System.out.println("BlankTest-BlankTest---"+BlankTest[0]);
									map.put("from", soapObject.getProperty("Type").toString());
									map.put("to", soapObject.getProperty("DateFrom").toString()+" To "+soapObject.getProperty("DateTo").toString());
									
									FilePath[i] =soapObject.getProperty("FilePath").toString();									
									// add Hashmap to ArrayList
									mylist.add(map);
									// Create a new HashMap
						   			map = new HashMap<String, String>();
									
								}
							
							}
							catch(Exception e)
							{
								authenticated="exception";
								exceptiontext="Exeption in Show SMS "+e.toString();
							}
							   return authenticated;
						}
						@Override
						  protected void onPostExecute(String result) 
						{
							progressBar.setVisibility(View.GONE);
							ListView list = (ListView) findViewById(R.id.mylist);
							
							// A "Blank" last paper name means nothing is pending; the cache is
							// cleared and the list emptied when dismissed.
							if("Blank".equals(BlankTest[0]))
							{
								// Empties the cached assignment table before the message is shown.
								int deleted=assignmentdb.deleteASSIGNMENT();
								System.out.println(count);
								System.out.println("No Assignment found");
								AlertDialog.Builder builder = null;
								builder = new AlertDialog.Builder(Assignment.this);
								builder.setMessage("NO Assignment Pending");
								builder.setCancelable(false)
									           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									               @Override
														public void onClick(DialogInterface dialog, int which) 
										               {
										            	   list.setAdapter(null);
										               }
										           });
									
									AlertDialog alert = builder.create();
									alert.show();
								
							}
							else if(authenticated=="exception")
							{
								System.out.println(exceptiontext);
								AlertDialog.Builder builder = null;
								builder = new AlertDialog.Builder((Assignment.this));
								builder.setIcon(R.drawable.errorred);
								builder.setTitle("Server Error");
								builder.setMessage("Unable to connect to server, please try again or contact to the school.");
								builder.setCancelable(false)
									           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									               @Override
														public void onClick(DialogInterface dialog, int which) 
										               {
										               }
										           });
									AlertDialog alert = builder.create();
									alert.show();
							}
							else
							{
								// Same row layout and download handling as WorkerTask, with spaces
								// encoded and "Blank" paths refused.
								SimpleAdapter adapter = new SimpleAdapter(Assignment.this, mylist,R.layout.assignmentlist,new String[] { "train","from", "to" }, new int[] { R.id.column2,R.id.column3,R.id.column4, }){	
					 				 public View getView(int position, View convertView, ViewGroup parent) 
					 					{
					 						View view = super.getView(position, convertView, parent);
					 						
					 						download =(TextView) view.findViewById(R.id.column2);
					 						
					 						download.setOnClickListener(new View.OnClickListener() 
					 						{
												public void onClick(View v) 
												{
												int position=list.getPositionForView(v);
												filepath_ID = FilePath[position];
												System.out.println("filepath_ID filepath_ID filepath_ID"+filepath_ID);
												filepath_ID = filepath_ID.replaceAll(" ", "%20");
												System.out.println("filepath_ID filepath_ID filepath_ID"+filepath_ID);
												String[] segments = filepath_ID.split("/");
												 fileshow = segments[segments.length-1];
												 if(filepath_ID.equals("Blank"))
													 {
														AlertDialog.Builder builder5 = null;
														builder5 = new AlertDialog.Builder((Assignment.this));
														builder5.setMessage("File not available.");
														builder5.setCancelable(false)
															           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
															               @Override
																				public void onClick(DialogInterface dialog, int which) 
																               {
																               }
																           });
															AlertDialog alert5 = builder5.create();
															alert5.show();
													}
												else
													{
												downloadtask = new DownloadFileFromURL().execute(filepath_ID);
													}
												}
										
						 						
											});
					 						return view;
			 						          }
					 				};
	 		
	  			// Rows are shown before the cache is touched.
	  			list.setAdapter(adapter);
				if(Integer.parseInt(TotalChild)>1)
				{
					 int deleted=assignmentdb.deleteASSIGNMENT();
					 System.out.println("deleted value"+deleted);
					int i=0;
					for (HashMap<String, String> item : mylist) 
					{
						String fileshow=FilePath[i];
						i++;
				     System.out.println("**********");
				      String sms=item.get("train");
				      System.out.println("SMS="+sms);
				      System.out.println("...........");
				      String date=item.get("from");
				      System.out.println("date="+date);
				      String time=item.get("to");
				      System.out.println("time="+time);
				      String code=StudentC;
				      System.out.println("code="+code);
				      String Subject=SubjectName;
				      System.out.println("Subject="+Subject);
				    }
				}//Main If ends
				else
				{
					 // Single-child path: clears the assignment table and then inserts every
					 // fetched row.
					 int deleted=assignmentdb.deleteASSIGNMENT();
					 System.out.println("deleted value"+deleted);
					int i=0;
					for (HashMap<String, String> item : mylist) 
					{
						String fileshow=FilePath[i];
						i++;
				     System.out.println("**********");
				      String sms=item.get("train");
				      System.out.println("SMS="+sms);
				      System.out.println("...........");
				      String date=item.get("from");
				      System.out.println("date="+date);
				      String time=item.get("to");
				      System.out.println("time="+time);
				      String code=StudentC;
				      System.out.println("code="+code);
				      String Subject=SubjectName;
				      System.out.println("SubjectSubject="+Subject);
				      
				      // Stores the full server path from FilePath[i] alongside the row, with the
				      // subject and update date.
				      assignmentdb.insertASSIGNMENT(sms,date,time,code,Subject,lastupdate,fileshow);
					}
				}
							}	
						  
						}
					
				 
				 
				 }
			    /**
			     * Clears the instance flag and cancels every started task before the activity is
			     * torn down.
			     */
			    @Override
				protected void onDestroy()
				{   
					active3=false;
					if (worker != null) worker.cancel(true);
					if (workersubject != null) workersubject.cancel(true);
					if (workerTaskSubjectFaculty != null) workerTaskSubjectFaculty.cancel(true);
					if (workerTaskFaculty != null) workerTaskFaculty.cancel(true);
					if (downloadtask != null) downloadtask.cancel(true);
					super.onDestroy();
					
			    }
			    
			    /**
			     * Clearing the flag on stop lets the next start of this screen proceed normally.
			     */
			    @Override
			    protected void onStop()
			    {
			    	active3=false;
			    	super.onStop();
			    }
			    
			    /**
			     * When a new instance starts while another is still started (the old one stops
			     * only after the new one shows), active3 is already true and the new instance
			     * finishes at once; otherwise it claims the flag.
			     */
			    @Override
			    public void onStart()
			    {
			    	super.onStart();
			    	
			    	if(active3)
			    	{
			    		active3=false;
			    		finish();
			    	}
			    	else 
					{
						active3=true;
					}
			    }
}

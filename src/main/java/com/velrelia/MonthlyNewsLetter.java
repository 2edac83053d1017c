/*
 * Shows a monthly newsletter browser: the user picks a volume, then a month, then downloads a
 * listed file, with each list fetched from a SOAP web service and copied into a
 * MonthlyNewsLetterDatabase cache. Online, onCreate starts WorkerTaskVolume, whose volume spinner
 * starts WorkerMonthTask, whose month spinner starts WorkerTask, whose row links start
 * DownloadFileFromURL; each spinner listener is attached only in the previous task's
 * onPostExecute. Offline, onCreate walks the same volume, month and news chain from the cache, and
 * row links only show a toast. The steps pass data through activity fields and static fields such
 * as VolumeName, Monthid, FilePath and the SOAP endpoint strings, so each task reads what the
 * previous selection wrote.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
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
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity that holds the newsletter screen, its three spinner or list levels and the background
 * tasks that feed them.
 */
public class MonthlyNewsLetter extends Activity {
	String WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild,StudentCode;
	SoapObject soapObject,result;
	/**
	 * StudentC and stdclass are static, so the student and class chosen here stay visible to other
	 * code after this activity finishes.
	 */
	public static String StudentC,stdclass;
	public static final int progress_bar_type = 0; 
	private ProgressDialog pDialog;
	TextView tv1,tv2,head,download;
	ImageView exitBtn,Lout;
	String Studentid;
	ProgressDialog pd,show,show2;
	String membertype,memberType,fileshow,SubjectNameFaculty;
	public static SharedPreferences prefs;
	private ProgressBar progressBar;
	String category, SchId,schoolname;
	private static int myProgress;
	private List<String> data = null;
	ArrayList<String> data1=new ArrayList<String>();
	ArrayList<String> data2=new ArrayList<String>();
	String StudentRollno,StuCode,code;
	String fName,lName,mobileNum,firstName,lastName,lastupdate,filepath_ID,month_id,month_name;
	public static String name,email,mobilenum;
	static String regId;
	/**
	 * One database helper is shared by every listener and task; several listeners replace it with
	 * a new instance before querying.
	 */
	static MonthlyNewsLetterDatabase newsdb;
	static boolean active3 = false;
	/**
	 * The SOAP endpoint fields are static and shared; each task writes its own action, namespace,
	 * method and URL at the start of doInBackground before using them.
	 */
	private static String URL;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	ListAdapter adapter;
	Boolean GCMPageStatus;
	Handler handler,handler1;
	WebView mWebView;
	WorkerTask worker;
	WorkerMonthTask workermonth;
	WorkerTaskVolume workervolume;
	
	   Boolean loginStatus;
		String usr1;
		String ClassName;
		private static String NAMESPACE;
		private static String METHOD_NAME;
		private static String SOAP_ACTION;
		/**
		 * Parallel arrays filled by the tasks: monthname and monthid share one index per month,
		 * and FilePath shares its index with the rows of WorkerTask's list.
		 */
		String[] volumes,monthname,FilePath,monthid;
		
		AsyncTask<Void, Void, Void> mRegisterTask;
		Spinner SPIvolume;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.montlynewsletter);
			System.out.println("Inside SHOWnewsletter");
			
			
			 exitBtn = (ImageView) findViewById(R.id.imageView1);
		        exitBtn.setOnClickListener(new View.OnClickListener() {
		               public void onClick(View v) {
		            	   
		            	   // TotalChild is parsed as an int here and later, so the stored
		            	   // preference must be a number; with two or more children the result
		            	   // code 100 is set before closing.
		            	   if (Integer.parseInt(TotalChild) < 2) 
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
			cd = new ConnectionDetector(getApplicationContext());
			tv1 = (TextView) findViewById(R.id.textView1);
			tv2 = (TextView) findViewById(R.id.textView2);
			
			
			 SPIvolume = (Spinner) findViewById(R.id.spinner1);
			 SPImonth = (Spinner) findViewById(R.id.spinner2);
			  // Every value below comes from Home.sp1 and is read only when the stored login flag
			  // is true; otherwise the fields keep their defaults.
			  loginStatus = Home.sp1.getBoolean("login", false);
			  
			  head = (TextView) findViewById(R.id.head_time);

		        if (loginStatus) {
		        	  usr1 = Home.sp1.getString("usrname", null);
		        	 System.out.println("USER NAME IS="+usr1);
		        	  firstName = Home.sp1.getString("fName", null);
		        	  lastName = Home.sp1.getString("lName", null);

		        	  mobileNum = Home.sp1.getString("mobilenum", null);
		        	  SchId = Home.sp1.getString("SchId", null);
		        	  schoolname= Home.sp1.getString("sch", null);
		           
		        	  StudentRollno = Home.sp1.getString("StudentRollno", null);
		        	  System.out.println("RollNo="+StudentRollno);
		        	  
		        	// login status
		        		name = Home.sp1.getString("fName", null);
		        		email = Home.sp1.getString("mobilenum", null);
		            	 category = Home.sp1.getString("category", null);
		            	 ClassName=Home.sp1.getString("ClassName", null);
		            	 
		            	 WeekStartDay = Home.sp1.getString("WeekStartDay", null);
		            	 WeekEnd1= Home.sp1.getString("WeekEnd1", null);
		            	 
		            	 TotalChild= Home.sp1.getString("TotalChild", null);
		            	 System.out.println(TotalChild);
		            	 StudentCode = Home.sp1.getString("StudentCode", null);
		            	 System.out.println("StudentCode"+StudentCode);
		            	 Studentid= Home.sp1.getString("Studentid", null);
		            	 
		            	 System.out.println("Studentid  is="+Studentid);
		            
		      }

		        // Picks which student the screen is for: a student account uses its own code, a
		        // parent with one child uses Studentid, and a parent with two or more children
		        // takes class and code from the intent extras "STDclass" and "STDCode".
		        if (category.equals("Student")) {
		            StudentC=StudentCode;
		            stdclass=ClassName;
		              	 } else {
		              		if(Integer.parseInt(TotalChild)<2)
					     	{
		              			StudentC=Studentid;
		              			stdclass=ClassName;
				   		 }  else {
					     	// If there are no extras, StudentC and stdclass keep whatever static
					     	// values they already had.
					     	Bundle b = getIntent().getExtras();
								if (b != null) 
								{
								   stdclass  = b.getString("STDclass");
								   StudentC= b.getString("STDCode");
						     }
					 }
		              	 
		              	 }
		        newsdb = new MonthlyNewsLetterDatabase(getApplicationContext());
		        
			String i1 = firstName + " "+lastName;
			tv1.setText(i1);
			tv2.setText(schoolname);
			Calendar ca = Calendar.getInstance();
			
			int dy = ca.get(Calendar.DAY_OF_MONTH);
		int mn = ca.get(Calendar.MONTH);
		int yr = ca.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added; March (index 2) on day 5 becomes "5/3/"
		// followed by the year.
		lastupdate= String.valueOf(dy) + "/" + String.valueOf(mn+1)+ "/" + String.valueOf(yr);
			
			
			// With no connection, the cached volumes drive the spinners; the web service is called
			// only when a cached level turns out empty and the connection has since come back.
			if(!cd.isConnectingToInternet())
			{
				// offline: fill the spinners and the list from the local cache
				Toast.makeText(this, "Please check your internet connection.", 1).show();
				newsdb = new MonthlyNewsLetterDatabase(getApplicationContext());
				// selectvolume returns the cached volume names; an empty list sends control to the
				// else branch near the end of this block.
				data1 = newsdb.selectvolume();
				if(data1.size()>0)
				{
			     ArrayAdapter<String>adapter2 = new ArrayAdapter<String>(this, R.layout.spinner_textsize, data1);
			     SPIvolume.setAdapter(adapter2);
		        // Picking a cached volume loads that volume's cached months; if there are none,
		        // months are fetched online when possible, or an alert is shown.
		        SPIvolume.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
						VolumeName = data1.get(position);
						System.out.println("SubjectName"+VolumeName);
						// VolumeName is static and is also what WorkerMonthTask sends if the fetch
						// below is started.
						data2= newsdb.selectmonth(VolumeName);
						if(data2.size()>0)
						{
					     ArrayAdapter<String>adapter2 = new ArrayAdapter<String>(MonthlyNewsLetter.this, R.layout.spinner_textsize, data2);
						 SPImonth.setAdapter(adapter2);
						 
				        SPImonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> parent, View v,int position, long id) {
								MonthName = data2.get(position);
								System.out.println("SubjectName"+MonthName);
								// Month ids are looked up by spinner position, so selectmonth_id
								// must return rows in the same order as selectmonth did for the
								// same volume.
								ArrayList<String>id1= newsdb.selectmonth_id(VolumeName);
								Monthid= id1.get(position);
								System.out.println("SubjectName"+Monthid);
								
								
								newsdb = new MonthlyNewsLetterDatabase(getApplicationContext());
								final ListView list = (ListView) findViewById(R.id.mylist);
								ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
								System.out.println("internet issssssssssssssss not connected");
								// Reads the cached news rows for the chosen volume and month id;
								// each row map uses the same "to" and "from" keys that WorkerTask
								// writes.
								mylist = newsdb.selectnews(VolumeName,Monthid);
								FilePath =newsdb.selectfillepath_arr();
								
								// No cached rows for this month: the alert's OK clears the list so
								// rows from an earlier month are not left on screen.
								if(mylist.size() == 0){
									System.out.println("mylist.size()()()()()="+mylist.size());
									AlertDialog.Builder builder = new AlertDialog.Builder(MonthlyNewsLetter.this);
									builder.setMessage("Please check your internet connection.");
									builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int which) {
													list.setAdapter(null);
												}
											});
									AlertDialog alert1 = builder.create();
									alert1.show();
									
								}

								else
								{
								// Binds "to" to column2 and "from" to column3 of each row, the
								// same mapping the online path uses.
								list.setAdapter(new SimpleAdapter(MonthlyNewsLetter.this, mylist,
										R.layout.newslist, new String[] {"to", "from" },
										new int[] {R.id.column2,R.id.column3}) 
								{
									
									@Override
									 public View getView(int position, View convertView, ViewGroup parent) {
										  View view = super.getView(position, convertView, parent);
										  
										  // Offline, the download link in each row only shows a
										  // toast; no file is fetched.
										  download=(TextView)view.findViewById(R.id.column4);
										  download.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											 Toast.makeText(MonthlyNewsLetter.this, "Please check your internet connection.", 1).show();
										}
									});
										  return view;
										  }
									
									});
							}
							}
							
							public void onNothingSelected(AdapterView<?> arg0) { }});
						}
						else
						{
							// Checked again because the connection may have returned since
							// onCreate; WorkerMonthTask then fills the month spinner for
							// VolumeName.
							if(cd.isConnectingToInternet())
							{
								progressBar = (ProgressBar) MonthlyNewsLetter.this.findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								workermonth = new WorkerMonthTask();
								workermonth.execute();
							}
							else
							{
								AlertDialog.Builder builder1 = new AlertDialog.Builder(
										MonthlyNewsLetter.this);
								builder1.setMessage("Please check your internet connection.");
								builder1.setCancelable(false).setPositiveButton(
										"Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												}});

														AlertDialog alert1 = builder1.create();
														alert1.show();

										}
						
						
					}
					
					}
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				}
				else
				{
					// The cache has no volumes, so the list comes from the server if it is
					// reachable; otherwise OK closes the screen since there is nothing to show.
					if(cd.isConnectingToInternet())
					{
						workervolume = new WorkerTaskVolume();
						workervolume.execute();
					}
					else
					{
						AlertDialog.Builder builder1 = new AlertDialog.Builder(
								MonthlyNewsLetter.this);
						builder1.setMessage("Please check your internet connection.");
						builder1.setCancelable(false).setPositiveButton(
								"Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										finish();
										}});

												AlertDialog alert1 = builder1.create();
												alert1.show();
								}
					
					
				}

			}
			else
			{
				// Online start: the whole chain begins by fetching the volume list.
				workervolume = new WorkerTaskVolume();
				workervolume.execute();
			}
			
			Lout = (ImageView)findViewById(R.id.imageView2);
			// Logout asks for confirmation; on OK it sets result code 200, clears the stored login
			// and profile keys in the "Login" preferences, clears Home's saved user and password,
			// then finishes.
			Lout.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	               AlertDialog.Builder builder = new AlertDialog.Builder(MonthlyNewsLetter.this); 
	             	builder.setMessage(R.string.logouttext)
	      	       .setCancelable(false)
	      	       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	      	           public void onClick(final DialogInterface dialog, final int id) 
	      	           {
	      	        		// The result is set before finish so the calling activity receives
	      	        		// 200.
	      	        		setResult(200);
		                	  SharedPreferences prefs = getSharedPreferences(
		                              "Login", 0);
		                        SharedPreferences.Editor editor = prefs.edit();
		                        editor.putString("pwd", null);
		                        editor.putString("usrname", null);
		                        editor.putString("sch", null);
		                        editor.putString("SchId", null);
		                        editor.putBoolean("login", false);
		                        editor.putString("fName",null);
		                        editor.putString("lName",null);
		                        editor.putString("mobilenum",null);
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
		                       
		                        MonthlyNewsLetter.this.finish();
	       	           }
	      	       })
	      	       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	      	           public void onClick(final DialogInterface dialog, final int id) {
	      	                dialog.cancel();
	      	           }
	      	       });
	            AlertDialog alert = builder.create();
	   			alert.show();
	            }
	        });
		}
		
		/**
		 * Builds the dialog for showDialog(progress_bar_type): a horizontal bar from 0 to 100
		 * stored in pDialog, which DownloadFileFromURL's onProgressUpdate writes to, so showDialog
		 * must run before any progress is published.
		 */
		@Override
		protected Dialog onCreateDialog(int id) {
			switch (id) {
			case progress_bar_type:
				pDialog = new ProgressDialog(this);
				pDialog.setMessage("Downloading file. Please wait...");
				pDialog.setIndeterminate(false);
				pDialog.setMax(100);
				pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pDialog.setCancelable(true);
				pDialog.show();
				return pDialog;
			default:
				return null;
			}
		}
		
		@Override
		public void onBackPressed() {
			finish();
		}
		
		@Override
		protected void onDestroy() {
			active3 = false;
			super.onDestroy();
		}
		
		@Override
		public void onStart() {
			super.onStart();
			active3 = !active3;
		}
	
		 /**
		  * Downloads one newsletter file into app-specific external storage, showing a percentage
		  * dialog; doInBackground returns null on success and "error" on any failure, and
		  * onPostExecute branches on that.
		  */
		 class DownloadFileFromURL extends AsyncTask<String, String, String> {  
	         @Override 
	         protected void onPreExecute() {
	                 super.onPreExecute(); 
	                 // Opens the progress dialog on the UI thread before the background loop
	                 // starts publishing percentages.
	                 showDialog(progress_bar_type); 
	         }
	         @Override 
	         protected String doInBackground(String... f_url) { 
	                 int count; 
	                 try { 
	                         // The URL comes from the filepath_ID field set by the row's click
	                         // handler, not from the execute argument, so that field must hold the
	                         // URL when the task starts.
	                         URL url = new URL(filepath_ID);
	                         System.out.println("filepath_ID&&&&&&&="+filepath_ID);
	                         URLConnection conection =url.openConnection(); 
	                         conection.connect(); // this will be useful so that you can show a tipical 0-100% progress bar 
	                         // The length comes from this first connection, while the bytes below
	                         // are read from a new stream opened on the same URL.
	                         int lenghtOfFile = conection.getContentLength(); 
	                         System.out.println("lenghtOfFile&&&&&&&="+lenghtOfFile);
	                         
	                         try {
	                                // download the file 
	                                InputStream input = new BufferedInputStream(url.openStream(), 8192); 
	                                // Files go to "School App/Assignment/" under
	                                // getExternalFilesDir(null); mkdirs creates the folders the
	                                // first time and leaves existing ones alone.
	                                File dir1 = new File(getExternalFilesDir(null)+"/School App/"+"Assignment/");
                                  dir1.mkdirs();
                                  File fName = new File(dir1, fileshow);
 	                                
	                                // fileshow is the last path segment taken from filepath_ID in
	                                // the click handler, so a second download with the same name
	                                // overwrites the earlier file.
	                                FileOutputStream output = new FileOutputStream(fName);
	                                System.out.println("fileshow&&&&&&&="+fileshow);
	                                /*
	                                 * We create an array of bytes
	                                 */
	                                byte[] data = new byte[1024];

	                                long total = 0;

	                                // Reads up to 1024 bytes at a time until read returns -1 at
	                                // end of stream, writing exactly count bytes each pass.
	                                while ((count = input.read(data)) != -1) {
	                                        total += count;
	                                        // publishing the progress....
	                                        publishProgress(""+(int)((total*100)/lenghtOfFile));
	                                        System.out.println("total&&&&&&&="+total);
	                                        output.write(data, 0, count);
	                                }
	                                System.out.println("fileshow&&&&&&&="+"");
	                                output.flush();
	                                System.out.println("fileshow&&&&&&&="+"");
	                                output.close();
	                                System.out.println("fileshow&&&&&&&="+"");
	                                input.close();
	                                System.out.println("fileshow&&&&&&&="+"");
	                        
	                        } catch (Exception e) {
	                       	 System.out.println("Exception first="+e);
	                       	 return "error";
	                        }
	                  
	                 } catch (Exception e) { 
	                         Log.e("Error: ", e.getMessage()); 
	                         return "error";
	                 } 

	                 // Null here is the success signal; onPostExecute treats any non-null value as
	                 // a failure.
	                 return null; 
	         }

	         /** 
	          * Updating progress bar 
	          * */
	         @Override
	         protected void onProgressUpdate(String... progress) { 
	                 // setting progress percentage 
	                 pDialog.setProgress(Integer.parseInt(progress[0])); 
	          } 

	         /** 
	          * After completing background task Dismiss the progress dialog 
	          * **/ 
	         @Override 
	         protected void onPostExecute(String file_url) {
	        	   // dismiss the dialog after the file was downloaded 
	                 dismissDialog(progress_bar_type); 
	                 System.out.println("download");
	                 // Any non-null result means one of the catch blocks ran, so only a failure
	                 // toast is shown and the open prompt is skipped.
	                 if (file_url != null) {
	                	 Toast.makeText(MonthlyNewsLetter.this, "Download failed. Please try again.", Toast.LENGTH_SHORT).show();
	                	 return;
	                 }
	         
	         AlertDialog.Builder builder = new AlertDialog.Builder(MonthlyNewsLetter.this);
	         builder.setMessage("File downloaded.");
	         builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int which) {
	               // Rebuilds the same path the download wrote to and hands that File to
	               // OpenDownloadFile.
	               String filepath = getExternalFilesDir(null)+ "/School App/Assignment/"+fileshow;  
	               File file = new File(filepath);
	               file.exists();
	               new OpenDownloadFile(MonthlyNewsLetter.this, file);
	               }
	               });
	       builder.setNegativeButton("Cancel",
               new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                      }
       });
	       builder.show();
	        }
	 }
		 
		 
		 
		String volume_name;
		/**
		 * Fetches the volume list with a parameterless SOAP call; authenticated stays null on
		 * success and becomes "exception" if the call or parsing throws.
		 */
		private class WorkerTaskVolume extends AsyncTask<String, Void, String> 
		{
			int count = 0;
			String authenticated ;
			String exceptiontext;
				
			@Override
			protected void onPreExecute() {
			} 
				
			@Override
			protected String doInBackground(String... params) {
				SOAP_ACTION = "http://tempuri.org/MonthlyNewsLetterVolume";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "MonthlyNewsLetterVolume";
				URL = "http://webservice.example/webservice/service.asmx";
				   // Intialize soap request
			       SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				   
				   System.out.println("SchId="+SchId+" StudentClass="+stdclass);

				   //Declare the version of the SOAP request
				   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				   

				   envelope.dotNet = true;
				   envelope.setOutputSoapObject(request);
			         
				   try {
				         HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					        System.out.println("After HttpTransportSE");
					        androidHttpTransport.call(SOAP_ACTION, envelope);
						        SoapObject response = (SoapObject)envelope.getResponse();
				         
				     
				         // Each child of the response is one volume; count also bounds the cache
				         // loop in onPostExecute.
				         count = response.getPropertyCount();
				         
				         if(response instanceof SoapObject)
				         {
				             System.out.println("xxxxxxxxxxxxSHOWSMS");
				         }
				         else
				         {
				         System.out.println("sahkajshk");
				         }
				         
				         HashMap<String,String> map1 = new HashMap<String, String>();
				         // A new array is made on every run, so a failed call leaves volumes null
				         // or only partly filled.
				         volumes = new String[count];
				         for(int i=0;i<count;i++)
				         {
				        	 soapObject =(SoapObject)response.getProperty(i);
				        	 volumes[i]= soapObject.getProperty("Volume").toString();
				             
				         }
				         
			}catch (Exception e) {
		        authenticated = "exception";
		        exceptiontext="Exeption in busAlert "+e.toString();
		       
		    }
			
			
			// The return value is not read; onPostExecute checks the authenticated field directly.
			return authenticated;
			}
			@Override
			protected void onPostExecute(String result) {
			      
				System.out.println("itemsid itemsid John Doe");
			      // A first volume of "Blank", compared without regard to case, means the server
			      // has no volumes: the cache is cleared and OK closes the screen.
			      if (volumes != null && volumes.length > 0 && volumes[0].equalsIgnoreCase("Blank")) {
			    	  newsdb.deletevolume();
			    	  AlertDialog.Builder builder1 = new AlertDialog.Builder(MonthlyNewsLetter.this);
						builder1.setMessage("Volume not available.");
						builder1.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
									          @Override
							public void onClick(DialogInterface dialog, int which) {
														finish();
										}
	                                });
						AlertDialog alert1 = builder1.create();
						alert1.show();
			      }
			      else if (authenticated== "exception") {
						// Server failure: the alert only informs, and the screen stays open with
						// whatever the spinner already had.
						AlertDialog.Builder builder1 = new AlertDialog.Builder(
								MonthlyNewsLetter.this);
						builder1.setIcon(R.drawable.errorred);
						builder1.setTitle("Server Error");
						builder1.setMessage("Unable to connect to server, please try again or contact to the school.");
						builder1.setCancelable(false).setPositiveButton(
								"Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										
									}
								});

						AlertDialog alert1 = builder1.create();
						alert1.show();
						
					}  else {
						System.out.println("data---"+volumes.length);
						// Success: the spinner shows the fresh list, and the cache is cleared and
						// refilled with the same count names so offline use sees this list.
						ArrayAdapter<String>adapter = new ArrayAdapter<String>(MonthlyNewsLetter.this, R.layout.spinner_textsize, volumes);
					        SPIvolume.setAdapter(adapter);
					        
					        // replace the cached volumes with the fresh list
					        newsdb.deletevolume();
					    
					        // Inserts in server order, which is also the order selectvolume reads
					        // back offline.
					        for(int i = 0; i <count ; i ++)
					        {
					        	volume_name=volumes[i].toString();
					        	newsdb.insertvolume(volume_name);
					        }
						SPIvolume.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
								// The chosen name goes to the static VolumeName before
								// WorkerMonthTask reads it as its "Volume" parameter.
								VolumeName= volumes[position];
								System.out.println("VolumeName"+VolumeName);
								
								
								newsdb = new MonthlyNewsLetterDatabase(getApplicationContext());
								myProgress = 0;
								progressBar = (ProgressBar) MonthlyNewsLetter.this.findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
								
								// The progress bar is shown before the fetch and hidden in
								// WorkerMonthTask's onPostExecute; without a connection OK closes
								// the screen.
								if (cd.isConnectingToInternet()) 
								{
									workermonth = new WorkerMonthTask();
									workermonth.execute();
								}
								else
								{
									AlertDialog.Builder builder1 = new AlertDialog.Builder(
											MonthlyNewsLetter.this);
									builder1.setMessage("Please check your internet connection.");
									builder1.setCancelable(false).setPositiveButton(
											"Ok",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													finish();
													}});

															AlertDialog alert1 = builder1.create();
															alert1.show();
											
								}

							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
				}
			      
			}
			}
		 
	Spinner SPImonth;
	public static String VolumeName,MonthName,Monthid;
	/**
	 * Fetches the months of VolumeName, fills the month spinner and replaces that volume's cached
	 * months; selecting a month starts WorkerTask.
	 */
	private class WorkerMonthTask extends AsyncTask<String, Void, String> 
	{
		int count = 0;
		String authenticated ;
		String exceptiontext;
		
		@Override
		protected void onPreExecute() {
		} 
		
		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/MonthlyNewsLetterMonth";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "MonthlyNewsLetterMonth";
			URL = "http://webservice.example/webservice/service.asmx";
			   // Intialize soap request + add parameters
		       SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
					// VolumeName is read when the task runs, so it must be set by the volume
					// selection first.
					request.addProperty("Volume", VolumeName);
				   System.out.println("data----vol--"+VolumeName);
				  
				   //Declare the version of the SOAP request
				   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				   

				   envelope.dotNet = true;
				   envelope.setOutputSoapObject(request);
			         
				   try {
					 HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				       System.out.println("After HttpTransportSE");  
				         
				       androidHttpTransport.call(SOAP_ACTION, envelope);
				       SoapObject response = (SoapObject)envelope.getResponse();
				         
				     
				       count = response.getPropertyCount();
				         
				         if(response instanceof SoapObject)
				         {
				             System.out.println("xxxxxxxxxxxxSHOWSMS");
				         }
				         else
				         {
				         System.out.println("sahkajshk");
				         }
				         System.out.println("data--resp--"+count +" "+ response);
				         HashMap<String,String> map1 = new HashMap<String, String>();
				         // Fills monthid and monthname from the same child, so index i in both
				         // arrays describes one month.
				         monthid = new String[count];                                                             
				         monthname = new String[count];
				        
				         for(int i=0;i<count;i++)
				         {
				        	 soapObject =(SoapObject)response.getProperty(i);
				        	 monthid[i]= soapObject.getProperty("MonthId").toString();
				        	 monthname[i]= soapObject.getProperty("MonthName").toString();
				         }
				         
			}catch (Exception e) {
		        authenticated = "exception";
		        exceptiontext="Exeption in busAlert "+e.toString();
		       
		    }
			
			
			return authenticated;
			}
			@Override
			protected void onPostExecute(String result) {
			     
				// Hidden first so the bar goes away on every outcome, including "Blank" and
				// errors.
				progressBar.setVisibility(View.GONE);
				System.out.println("itemsid itemsid John Doe");
			      // A first month name of "Blank" means the volume has no months; only that
			      // volume's cached months are removed and the screen stays open.
			      if (monthname != null && monthname.length > 0 && monthname[0].equalsIgnoreCase("Blank")) 
			      {
			    	  newsdb.deletemonth(VolumeName);
			    	  AlertDialog.Builder builder1 = new AlertDialog.Builder(MonthlyNewsLetter.this);
						builder1.setMessage("Month not available for this Volume.");
						builder1.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
									          @Override
							public void onClick(DialogInterface dialog, int which) {
														
										}
	                                });
						AlertDialog alert1 = builder1.create();
						alert1.show();
			      }
			      else if (authenticated== "exception") 
					{
			    	  AlertDialog.Builder builder1 = new AlertDialog.Builder(MonthlyNewsLetter.this);
						builder1.setIcon(R.drawable.errorred);
						builder1.setTitle("Server Error");
						builder1.setMessage("Unable to connect to server, please try again or contact to the school.");
						builder1.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
												
											}
										});

						AlertDialog alert1 = builder1.create();
						alert1.show();
						
					}  else {
						System.out.println("data---mmm_"+monthname.length);
						// Success: the spinner shows month names while ids stay in monthid, and
						// the volume's cached months are replaced with the same pairs.
						ArrayAdapter<String>adapter = new ArrayAdapter<String>(MonthlyNewsLetter.this, R.layout.spinner_textsize, monthname);
						 SPImonth.setAdapter(adapter);
							System.out.println(monthname);
					        // replace the cached months of this volume with the fresh list
					        newsdb.deletemonth(VolumeName);
					   				   		  
					        // Each cached row keeps the volume, id and name together, which the
					        // offline path later reads back by position.
					        for(int i = 0; i <count ; i ++)
					        {
					        	month_id=monthid[i].toString();
					        	month_name=monthname[i].toString();
					        	newsdb.insertmonth(VolumeName,month_id,month_name);
					        	System.out.println("------------inserted ----------");
					        }
					        
						 SPImonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								public void onItemSelected(AdapterView<?> parent, View v,int position, long id) {
									// Position indexes both parallel arrays, giving the name and
									// the id WorkerTask will send.
									MonthName = monthname[position];
									Monthid = monthid[position];
									newsdb = new MonthlyNewsLetterDatabase(getApplicationContext());
									 myProgress = 0;
									progressBar = (ProgressBar) MonthlyNewsLetter.this.findViewById(R.id.myProgress);
					       			progressBar.setVisibility(View.VISIBLE);
									if (cd.isConnectingToInternet()) 
									{
										worker = new WorkerTask();
										worker.execute();
									}
									else
									{
										AlertDialog.Builder builder1 = new AlertDialog.Builder(
												MonthlyNewsLetter.this);
										builder1.setMessage("Please check your internet connection.");
										builder1.setCancelable(false).setPositiveButton(
												"Ok",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														finish();
														}});

																AlertDialog alert1 = builder1.create();
																alert1.show();
												
									}
			}
			
								public void onNothingSelected(AdapterView<?> parent) {
								}
							});
				}
			}
	}
	
	
	
/**
 * Fetches the newsletter rows for VolumeName and Monthid, lists them with download links, and
 * replaces the cached rows for that volume and month.
 */
private class WorkerTask extends AsyncTask<String, Void, String> 
{
int count = 0;
String authenticated ;
String exceptiontext;
	String Schid,classname;
	/**
	 * Only slot 0 is used, holding the Subject of the last row read.
	 */
	String[] BlankTest = new String[5];			
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
	@Override
	protected void onPreExecute() {
	} 
	
	@Override
	protected String doInBackground(String... params) {
		SOAP_ACTION = "http://tempuri.org/GetMonthlyNewsLetter";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "GetMonthlyNewsLetter";
		URL = "http://webservice.example/webservice/service.asmx";
		   // Intialize soap request + add parameters
	       SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// Both values are statics set by the spinner listeners before this task starts.
				request.addProperty("Volume", VolumeName);
			   request.addProperty("MonthId", Monthid);
			   
			   //Declare the version of the SOAP request
			   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			   

			   envelope.dotNet = true;
			   envelope.setOutputSoapObject(request);
		         
		     System.out.println("Before try");
			   try {
				         HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				         
				         System.out.println("After HttpTransportSE");
				         androidHttpTransport.call(SOAP_ACTION, envelope);
				         System.out.println("After HttpTransportSE");
					         SoapObject response = (SoapObject)envelope.getResponse();
				         
				     
				         count = response.getPropertyCount();
				         System.out.println("count"+ count);
				         
				         if(response instanceof SoapObject)
				         {
				             System.out.println("xxxxxxxxxxxxSHOWSMS");
				         }
				         else
				         {
				         System.out.println("sahkajshk");
				         }
				         System.out.println("Before HashMap");
				         HashMap<String,String> map = new HashMap<String, String>();
				      // FilePath gets one slot per response row, matching the order of rows added
				      // to mylist.
				      FilePath = new String[count];
				  
				         for(int i=0;i<count;i++)
				         {
				        	 // Each row stores SNO under "to" and Subject under "from" for the
				        	 // list, and FileName in FilePath at the same index.
				        	 soapObject =(SoapObject)response.getProperty(i);
				        	 BlankTest[0] = soapObject.getProperty("Subject").toString();
				        	  map.put("to", soapObject.getProperty("SNO").toString());
				        	  map.put("from",soapObject.getProperty("Subject").toString());
				        	 FilePath[i]= soapObject.getProperty("FileName").toString();
				        	 mylist.add(map);
				        	 // A new map is created after each add so each list row keeps its own
				        	 // values.
				        	 map = new HashMap<String, String>();
				           
				         }
     
			}catch (Exception e) {
		        authenticated = "exception";
		        exceptiontext="Exeption in Show SMS "+e.toString();
		       
		    }
			
			
			// authenticated is null on success and "exception" after any failure.
			return authenticated;
			}

		
		@Override
		protected void onPostExecute(String result) {
		     
			// Hidden before any branch so the bar disappears on every outcome.
			progressBar.setVisibility(View.GONE);
			final ListView list = (ListView) findViewById(R.id.mylist);
			
			// Compared with the literal first, so a null BlankTest[0] from an empty or failed
			// response gives false and falls through to the later checks; "Blank" removes the
			// cached rows for this volume and month.
			if ("Blank".equalsIgnoreCase(BlankTest[0])) {
		    	  newsdb.deletenews(VolumeName,Monthid);
		    	  AlertDialog.Builder builder = new AlertDialog.Builder(MonthlyNewsLetter.this);
					builder.setMessage("NO data found.");
					builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									list.setAdapter(null);
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
			}
			else if (authenticated== "exception") 
			{
				System.out.println(exceptiontext);
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						MonthlyNewsLetter.this);
				builder1.setIcon(R.drawable.errorred);
				builder1.setTitle("Server Error");
				builder1.setMessage("Unable to connect to server, please try again or contact to the school.");
				builder1.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
									public void onClick(final DialogInterface dialog,
											                final int which) {
										

									}
								});
		
				builder1.show();
		         
		    
			} else {
			        final String[] from = new String[] {"to", "from" };
					final int[] to = new int[] {R.id.column2,R.id.column3};
					// The anonymous adapter overrides getView only to attach a click handler to
					// each row's download link.
					SimpleAdapter simpleAdapter = new SimpleAdapter(MonthlyNewsLetter.this, mylist, R.layout.newslist, from, to) {
		        
		                @Override
		                public View getView(int position, View convertView, ViewGroup parent) {
		                     View view = super.getView(position, convertView, parent);
		                     
		                     download=(TextView)view.findViewById(R.id.column4);
		                     download.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// getPositionForView maps the clicked link to its row index,
									// which is also its index in FilePath.
									int i = list.getPositionForView(v);
				            		 filepath_ID = FilePath[i];
									 
									  System.out.println("filepath_ID filepath_ID filepath_ID"+filepath_ID);
									  // Spaces become %20 before the URL is built; for example
									  // "a/b c.pdf" becomes "a/b%20c.pdf" and fileshow becomes
									  // "b%20c.pdf", the name saved on disk.
									  filepath_ID=filepath_ID.replaceAll(" ", "%20");
									  System.out.println("filepath_ID filepath_ID filepath_ID"+filepath_ID);
									  String[] split1 = filepath_ID.split("/");
									  fileshow= split1[split1.length - 1];
				                      	// A FileName of "Blank" means the row has no file, so an
				                      	// alert is shown instead of a download.
				                      	if(filepath_ID.equals("Blank"))
				                      	{
				                      		AlertDialog.Builder builder = new AlertDialog.Builder(MonthlyNewsLetter.this);
				          					builder.setMessage("File not available.");
				          					builder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				          								public void onClick(DialogInterface dialog,int which) {
				          											
				          								}
				          							});
				          					AlertDialog alert = builder.create();
				          					alert.show();
				                      	}
				                      	else
				                      	{
				                      		// The field filepath_ID set above is what
				                      		// DownloadFileFromURL actually reads.
				                      		new DownloadFileFromURL().execute(filepath_ID);
				                      	}
								}
							});
		                     
		                     return view;
		                }

		            };

				// After showing the list, the cache for this volume and month is cleared and
				// rewritten so offline browsing shows the same rows.
				list.setAdapter(simpleAdapter);
				// replace the cached news of this volume and month with the fresh list
				newsdb.deletenews(VolumeName,Monthid);
					
			    // i walks FilePath in step with mylist, since both were filled in the same loop.
			    int i = 0;
			    for (HashMap<String, String> map2 : mylist) {
			    	
			    	String globaltext = FilePath[i];
			    	i++;
			    
			    	System.out.println("**********");
					// Each cached row stores SNO, the Subject value, the month id, the volume name
					// and the file path, in the argument order insertnews takes.
					String sno = map2.get("to");
					 System.out.println("sno=" + sno);
					 String date = map2.get("from");
					 System.out.println("date=" + date);
					 String subject = VolumeName;
					 System.out.println("SubjectSubject=" + subject);
					 String code = Monthid;
					 System.out.println("code=" + code);
					 newsdb.insertnews(sno, date,code,subject,globaltext);
						
					}
		        
			}
		}
	}
		    
}

/*
 * Shows a student's monthly progress report. It picks the student code from saved login data or
 * from the launching intent, then fetches the list of report months from a SOAP web service on a
 * background task and fills a spinner with the month names. Choosing a month builds a report URL
 * from the parallel arrays the task filled and loads it into the WebView. Header buttons either
 * close the screen, with result code 100 when several children are stored, or log out by clearing
 * stored login values and returning 200. A static flag set in onStart and cleared in onStop makes
 * a second running copy of the screen close itself.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MonthlyProgressReport  extends Activity {
 
	 WebView mWebView;
	 /**
	  * MonthNo, Month_Name, RGID and Url_webview are parallel arrays filled by WorkerTaskMonth.
	  * Index i of each describes the same month, and the spinner position indexes all four.
	  */
	 String[] MonthNo ;	
	 String[] Month_Name ;
	 String[]RGID ;
	 String[] Url_webview ;
	 String SchId,schoolname, StudentRollno,usr1,firstName,lastName,mobileNum,category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild,StudentCode,Studentid; 
	 String weburl,monthidweb,monthrgidweb,selectedMonthname;
	 private ProgressBar progressBar;
	 private static int myProgress;
	 Boolean loginStatus;
	 public static SharedPreferences prefs;
	 private static String URL;
	 private static String NAMESPACE;
	 private static String METHOD_NAME;
	 private static String SOAP_ACTION;
	 ConnectionDetector cd ;
	 AlertDialogManager alert = new AlertDialogManager();
	 WorkerTaskMonth workerTaskMonth;	 
	 public static String mobilenum;
	 public static String name;
	 public static String email; 
	 /**
	  * stdclass and StudentC are static, so the value chosen in onCreate stays visible to other
	  * classes and to later instances until it is overwritten. StudentC is the value the web
	  * service request sends.
	  */
	 public static String stdclass;
	 public static String StudentC;
	 /**
	  * Shared by all instances; true while a copy of this screen is between onStart and onStop.
	  */
	 static boolean active3;
	 static String regId;
	 Boolean GCMPageStatus;
	 ProgressDialog pd;
	 AsyncTask<Void, Void, Void> mRegisterTask;
	 TextView download;
	 SoapObject soapObject;
	 String lastupdate;
	 ImageView Lout;
	 TextView head;
	 TextView tv1;
	 Spinner monthspinner,SPIsubject;
	 TextView tv2;
	 String fName,lName,membertype,memberType;
	 ImageView exitBtn;
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) 
	 {
		 super.onCreate(savedInstanceState);		 
		 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 setContentView(R.layout.activity_monthly_progress_report);		
		 
		 exitBtn = (ImageView)findViewById(R.id.imageView1);			
			exitBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// A null TotalChild short-circuits before parseInt. Only a count of 2 or more
					// sets result 100 before closing.
					if(TotalChild==null||Integer.parseInt(TotalChild)<2){
						finish();
					}else{
						 setResult(100);
						 finish();
					}
				}
			});  		 
		 
		 cd = new ConnectionDetector(getApplicationContext());
		 tv1 = (TextView)findViewById(R.id.textView1);
			tv2 = (TextView)findViewById(R.id.textView2);
		 monthspinner = (Spinner) findViewById(R.id.spinner1);
		 mWebView = (WebView) findViewById(R.id.monthlyreport_webview);
		 progressBar = (ProgressBar)this.findViewById(R.id.progressBar);	       
		 WebSettings websettings = mWebView.getSettings();
		 websettings.setJavaScriptEnabled(true);
		 websettings.setBuiltInZoomControls(true);	       
		 mWebView.setInitialScale(150);
		 mWebView.setWebViewClient(new WebViewClient()); 
		 
		 head =(TextView) findViewById(R.id.head_time);
		 loginStatus = Home.sp1.getBoolean("login", false);
			
			if (loginStatus == true) {
				usr1 = Home.sp1.getString("usrname", null);
				System.out.println("USER NAME IS="+ usr1);
				firstName= Home.sp1.getString("fName", null);
				lastName = Home.sp1.getString("lName", null);
				mobileNum = Home.sp1.getString("mobilenum", null);
				SchId = Home.sp1.getString("SchId", null);
				schoolname = Home.sp1.getString("sch", null);
				StudentRollno = Home.sp1.getString("StudentRollno", null);
				System.out.println("RollNo="+StudentRollno);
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
			// Chooses the code sent to the server. A parent with fewer than two children, or no
			// stored count, uses Studentid and ClassName. A student uses StudentCode. Any other
			// case, such as a parent with two or more children, takes STDclass and STDCode from
			// the intent extras.
			if((TotalChild==null||Integer.parseInt(TotalChild)<2)&&"Parent".equals(category)){
				StudentC=Studentid;
				stdclass=ClassName;
			}
			else if("Student".equals(category)){
				StudentC=StudentCode;
			}
			
			
			else{
				//passing parameters from other activities
	    		Bundle extra = getIntent().getExtras();
				// Without extras, the static StudentC and stdclass keep whatever value an earlier
				// run left in them.
				if (extra != null) {
					String mystdclass = extra.getString("STDclass");
					String mystdcode = extra.getString("STDCode");
					this.stdclass=mystdclass;
					this.StudentC=mystdcode;
				}
			}
            String FullName=firstName+" "+lastName;
			
			tv1.setText(FullName);
			tv2.setText(schoolname);
			
			// Calendar.MONTH counts from 0, hence the +1. Day 7 of month index 2 gives "7/3/"
			// followed by the year, with no zero padding. The header shows when the screen opened,
			// not a server time.
			Calendar c = Calendar.getInstance();
			int mDate   = c.get(Calendar.DATE);
			int mMonth = c.get(Calendar.MONTH);
			int mYear   = c.get(Calendar.YEAR);
			lastupdate   = String.valueOf(mDate) + "/" + String.valueOf(mMonth+1) + "/" + String.valueOf(mYear);

			head.setText("Last Update:- "+lastupdate);
		// Without a connection the task never starts, so the spinner stays empty and the WebView
		// stays blank.
		if (cd.isConnectingToInternet()) {
			workerTaskMonth = new WorkerTaskMonth();
			workerTaskMonth.execute();
		} else {
			Toast.makeText(MonthlyProgressReport.this,
					"Please check your Internet", Toast.LENGTH_SHORT).show();

		}
		Lout=(ImageView)findViewById(R.id.imageView2);
		
		
		Lout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AlertDialog.Builder  builder = new AlertDialog.Builder(MonthlyProgressReport.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Result 200 tells this exit apart from the exit button's 100 and
								// no-result cases.
								setResult(200);
								// Keys are overwritten with null rather than removed, and commit
								// writes them synchronously before the screen closes.
								SharedPreferences preferences = getSharedPreferences("Login",MODE_PRIVATE);
								SharedPreferences.Editor editor = preferences.edit();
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
								MonthlyProgressReport.this.finish();
									
								

							}
						})
						.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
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
			// Cancelling before finishing means AsyncTask calls onCancelled instead of
			// onPostExecute, so no dialog is built for a finished activity.
			if (workerTaskMonth != null) workerTaskMonth.cancel(true);
			finish();
			
		}
	 @Override
		protected void onDestroy() {
			active3 = false;
			if (workerTaskMonth != null) workerTaskMonth.cancel(true);
			super.onDestroy();
		}
	 @Override
		protected void onStop() {
			active3 = false;
			super.onStop();
		}
	 /**
	  * A second instance that starts while another has not reached onStop sees the flag true,
	  * clears it and finishes itself. A first start, or a restart after onStop, sets the flag to
	  * true.
	  */
	 @Override
		public void onStart() {
			super.onStart();
			if (MonthlyProgressReport.active3 == true) {
				MonthlyProgressReport.active3 = false;
				
				finish();
			} else {
				MonthlyProgressReport.active3 = true;
				
			}
		}
	 /**
	  * Each intercepted link navigation shows the progress bar, and returning the superclass
	  * result lets the WebView load the link itself. Clearing history keeps the WebView's back
	  * list from growing.
	  */
	 private class Myclient extends WebViewClient
		{
			    @Override
			    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) 
			    {
			    	progressBar.setVisibility(View.VISIBLE);
					 view.clearHistory();
			        return super.shouldOverrideUrlLoading(view, request);
			    }            
			 
			    /**
			     * Hides the bar once any page finishes, including one started by loadUrl.
			     */
			    @Override
			    public void onPageFinished(WebView view, String url) 
			    {
			        super.onPageFinished(view, url);
			        progressBar.setVisibility(View.GONE);
			        view.clearHistory();
			    }
		}
	 /* ------------------------------------------------------------------------------------------------------------------------
		 Get the months of the student's progress report
		 -------------------------------------------------------------------------------------------------------------------------------*/
		private class WorkerTaskMonth extends AsyncTask<String, Void, String> {

			/**
			 * Number of month records in the response; it sizes the four arrays.
			 */
			int count = 0;

			/**
			 * Stays null on success and becomes "exception" when the call or the parsing throws.
			 * doInBackground returns it and onPostExecute checks it.
			 */
			String authenticated;
			String exceptiontext;

			@Override
			protected void onPreExecute() {
				

			
			}

			@Override
			protected String doInBackground(String... args0) {
				
				// The SOAP settings are written to static fields on the background thread just
				// before use.
				SOAP_ACTION = "http://tempuri.org/prMonth";
				NAMESPACE = "http://tempuri.org/";
				METHOD_NAME = "prMonth";
				URL = "http://mwebservice.school.example/webservice/webservice_school.asmx";
					
				
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// StudentC was chosen in onCreate and is sent as the StudentCode parameter.
				request.addProperty("StudentCode",StudentC);	
				
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// dotNet makes ksoap2 serialize the request in the form an ASP.NET service
				// expects.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				try {
					
					
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
					
					
					
					androidHttpTransport.call(SOAP_ACTION, envelope);
					SoapObject response = (SoapObject) envelope.getResponse();
					// Each top-level property of the response is one month record.
					count = response.getPropertyCount();
					if( response instanceof SoapObject) {
					    System.out.println("xxxxxxxxxxxxSHOWSMS");
					} else {
					    System.out.println("sahkajshk");
					}
					
					HashMap<String, String> map = new HashMap<String, String>();


					// The arrays are sized from the count before the loop, so an exception partway
					// through leaves later slots null but still sets the error flag.
					MonthNo = new String[count];
					Month_Name = new String[count];
					RGID = new String[count];
					Url_webview = new String[count];
					
					
					for (int i = 0; i < count; i++) {

						
						soapObject = (SoapObject) response.getProperty(i);						
						
						// Each record must carry MonthNo, MonthName, RGID and url; a missing one
						// throws and lands in the catch.
						MonthNo[i] = soapObject.getProperty("MonthNo").toString();
						Month_Name[i] = soapObject.getProperty("MonthName").toString();
						RGID[i] = soapObject.getProperty("RGID").toString();
						Url_webview[i] = soapObject.getProperty("url").toString();						
						
					}
				} catch (Exception th) {
					authenticated = "exception";
					exceptiontext = "Exeption in busAlert " + th.toString();
				}

				return authenticated;
			}

			@Override
			protected void onPostExecute(String result) {
				System.out.println("itemsid itemsid Jane Roe");				
				// On failure, a dialog closes the screen when its Ok button is pressed.
				if (authenticated == "exception") {

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							MonthlyProgressReport.this);
					alertDialog.setIcon(R.drawable.errorred);
					alertDialog.setTitle("Server Error");
					alertDialog.setMessage("Unable to connect to server, please try again or contact to the school.");
					alertDialog.setCancelable(false).setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();

								}
							});
					AlertDialog alert = alertDialog.show();

				}

				else if(Month_Name.length == 0 || Month_Name[0].equalsIgnoreCase("Blank")){
					
					 // Reached on an empty response or when the first name is "Blank". The user is
					 // told no data exists, and the screen closes on Ok.
					 AlertDialog.Builder  builder = new AlertDialog.Builder(MonthlyProgressReport.this);
							builder.setMessage("No Data Found.");
							builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
												
											
											MonthlyProgressReport.this.finish();
										}
									});
							AlertDialog alert = builder.create();
							alert.show();
			            }
				else {
					
				
				
				// The spinner shows Month_Name in server order, so a spinner position indexes the
				// matching entry in the other three arrays.
				ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
						MonthlyProgressReport.this, R.layout.spinner_textsize , Month_Name);

				monthspinner.setAdapter(adapter1);
				// Setting the adapter makes the spinner report position 0 once it is laid out, so
				// the first month's report loads without user action.
				monthspinner.setOnItemSelectedListener(new OnItemSelectedListener() {

		             @Override
		             public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
		            	 selectedMonthname=Month_Name[position];
		            	 weburl=Url_webview[position];
		            	 monthidweb=MonthNo[position];
		            	 monthrgidweb=RGID[position];
		            	 
		            	 
		            	 // Example: url "U", RGID "12" and MonthNo "4" give
		            	 // "U12&&monthId=4&&loginBy=student". RGID is appended with no separator,
		            	 // so the url value must end exactly where the RGID belongs.
		            	 String urlTime=weburl+monthrgidweb+"&&monthId="+monthidweb+"&&loginBy=student";
						mWebView.loadUrl(urlTime);
						mWebView.setWebViewClient(new Myclient());
		             }

		             @Override
		             public void onNothingSelected(AdapterView<?> adapterView) {
		                 return;
		             }
		         });  
				
				}

				
				

				

			}

		}
}

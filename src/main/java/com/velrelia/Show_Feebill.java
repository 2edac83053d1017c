/*
 * Shows a student's fee bill for a chosen session and term. It picks the student from the saved
 * login preferences or from intent extras, then goes one of two ways. Offline, it fills the
 * spinners and the fee list from the local profile database. Online, it runs a chain of SOAP
 * tasks: sessions first, then terms when a session is selected, then fee rows when a term is
 * selected; each task's onPostExecute fills the screen and replaces the cached rows for that roll
 * number. The tasks pass their state through shared activity fields (session_name, term_str,
 * student_rollno and the fee arrays), so each step depends on the one before it. After the fee
 * rows load, the payment button opens an undertaking popup that passes the amounts on to the
 * payment screen, and result codes 100 and 200 are handed back to the caller.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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

public class Show_Feebill extends Activity{

	/**
	 * These static fields are shared with the worker tasks and the payment intent: session_name
	 * and term_str hold the current spinner choices, student_rollno and StudentC are fixed in
	 * onCreate, and email actually receives the "mobilenum" preference.
	 */
	public static String email,StudentC,SubjectName,session_name,term_str,student_rollno,studentclass,mobilenum,name;
	ImageView  Lout;
	Spinner session_spinner,term_spinner;
	Boolean loginStatus;
	/**
	 * TotalChild is read from preferences as text and parsed with Integer.parseInt both in
	 * onCreate and in the exit handler. Fewer than two children selects the single-student path.
	 */
	String fileshow,usr1,firstName,lastName,fName,lName,Studentid,studentname,SchId,StuCode,StudentCode,StudentRollno,schoolname,category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild,memberType,membertype,stdclass,stdname;
	TextView tv1,tv2,head;
	public static final int progress_bar_type = 0;
	String[] session;
	/**
	 * term and termno carry an extra first entry ("Select Term" / "0") so that term spinner
	 * positions line up with array indexes, while Acaid is sized exactly to the number of sessions
	 * returned.
	 */
	String[] Acaid, term, termno;
	/**
	 * Sized to the number of fee rows in the last FeeBillDetails response. feebalance,
	 * instollmentno and finid get one value per row, but surcharge and surchargeValue are only
	 * ever written at index 0. The payment popup reads these arrays.
	 */
	String[] finid,instollmentno,feebalance,surcharge,surchargeValue,latefee;
	/**
	 * latefeeamount is reset to null on each details load and set only when a row's fee name is
	 * exactly "Late Fee". updatetime is the cached update text shown when offline.
	 */
	String  code,updatetime,latefeeamount,feeamount,filepath_ID;
	/**
	 * result holds the undertaking response body. soapObject is the row currently being parsed and
	 * is reused by every task's parsing loop.
	 */
	SoapObject result,soapObject;
	AlertDialogManager alert = new AlertDialogManager();
	ArrayList<String> session_data=new ArrayList<String>();
	ArrayList<String> term_data=new ArrayList<String>();
	private List<String> data;
	/**
	 * A database helper shared by the whole screen; it caches sessions, terms and fee rows keyed
	 * by roll number. The spinner listeners recreate it before starting a task.
	 */
	static MyStudentProfileDataBase feedetails_db;
	ConnectionDetector cd; 
	Handler handler,handler1;
	String lastupdate;
	ImageView  exitBtn,onlinepay,btn_go,btncancelpoup;
	ProgressDialog show,show2,pd;	
//Static values	
	private static String URL;
    private static String NAMESPACE;
    private static String SOAP_ACTION ;
    private static String METHOD_NAME ;
  	LinearLayout acceptlayout;
  	Dialog alertDialogBuilder ;
  	CheckBox checked;
//  progress bar for Fee data
  	
  	private ProgressBar progressBar;
  	private static int myProgress = 0;
  	private ProgressDialog pDialog;
	ListView list;
	WebView mWebView,webviewunder;
	ListAdapter adapter;
	WorkerTaskDetails workerdetail;
	WorkerTaskSession workersession;
	WorkerTaskTerm workerterm;
	WorkerTask_Undertaking worker_under;
	public static SharedPreferences prefs;
	public static SharedPreferences prefsmessage;
	/**
	 * Flipped by onStart and cleared by onDestroy.
	 */
	static boolean active3 = false;
	static String regId;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String mobileNum;
	Boolean GCMPageStatus;
	
	/**
	 * Sets up the full-screen layout, picks the student, and then either loads cached data or
	 * starts the online session task. Finally it wires up the logout and payment buttons.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		 
		super.onCreate(savedInstanceState);
		 // The window feature has to be requested before setContentView, which is why this comes
		 // first.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.feebill);
		System.out.println("Inside SHOWassigment");
		
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		// Exit handler: with a single child it just finishes; otherwise it first returns result
		// code 100 to the activity that started this screen.
		exitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
           	 // Integer.parseInt needs TotalChild to hold a number. TotalChild is only read from
           	 // preferences when the login flag is true.
           	 if(Integer.parseInt(TotalChild)<2){
           	 finish();
    		}
    		else{
    			setResult(100);
    			finish();
    		}
			   
    				
            }	
        });
		
		cd = new ConnectionDetector(getApplicationContext());
		
		tv1 =(TextView)findViewById(R.id.textView1);
		tv2 =(TextView)findViewById(R.id.textView2);
		
		session_spinner = (Spinner) findViewById(R.id.session_spinner);
		term_spinner =(Spinner) findViewById(R.id.term_spinner);
	
		// Home.sp1 is read for the login flag and, when that flag is set, for all the profile
		// values below. Otherwise those fields stay null.
		loginStatus=Home.sp1.getBoolean("login", false);
		head = (TextView) findViewById(R.id.head_time);
		
		
		onlinepay = (ImageView) findViewById(R.id.onlinepayment);
		list=(ListView) findViewById(R.id.mylist);
		onlinepay.setVisibility(View.INVISIBLE);
	
		if(loginStatus)
		{ usr1=Home.sp1.getString("usrname", null);
		System.out.println("USER NAME IS="+usr1);
		firstName=Home.sp1.getString("fName", null);
		lastName=Home.sp1.getString("lName", null);
		mobileNum =Home.sp1.getString("mobilenum", null);
		SchId =Home.sp1.getString("SchId", null);
		schoolname =Home.sp1.getString("sch", null);	 
		StudentRollno=Home.sp1.getString("StudentRollno", null);
		System.out.println("RollNo="+StudentRollno);
		
		name = Home.sp1.getString("fName", null);		
		email =Home.sp1.getString("mobilenum", null);
		
		category=Home.sp1.getString("category", null);
		ClassName=Home.sp1.getString("ClassName", null);
		WeekStartDay=Home.sp1.getString("WeekStartDay", null);
		WeekEnd1=Home.sp1.getString("WeekEnd1", null);
		TotalChild=Home.sp1.getString("TotalChild", null);
		System.out.println(TotalChild);
		
		StudentCode=Home.sp1.getString("StudentCode", null);
		System.out.println("StudentCode"+StudentCode);
		Studentid =Home.sp1.getString("Studentid", null);
		System.out.println("Studentid  is="+Studentid );
		
		studentname=Home.sp1.getString("studentname", null);
		}
			
	// With one child, the student comes from the profile preferences. With more, the caller passes
	// the chosen student through the STDclass, STDCode, STDrollno and stdname extras. If no extras
	// are present, these fields keep their previous values.
	if(Integer.parseInt(TotalChild)<2)
	{
		StudentC=Studentid;
		stdclass=ClassName;
		student_rollno=StudentRollno;
		stdname=studentname;
	
		System.out.println("stdclass---"+stdclass);
		
	}
	else{
		
		Bundle extras = getIntent().getExtras();
		if(extras !=null)
		{
			stdclass	=		extras.getString("STDclass");
			StudentC	=		extras.getString("STDCode");
			student_rollno	=	extras.getString("STDrollno");
			studentname		=	extras.getString("stdname");
		
		}
		
	}
	System.out.println("Student name111 111111"+studentname);
		// The helper is created here, before either branch below reads from or writes to the
		// cache.
		feedetails_db = new MyStudentProfileDataBase(getApplicationContext());
		String headName=firstName+" "+lastName;
		tv1.setText(headName);
		tv2.setText(schoolname);
	//Split Current date
		
		Calendar cal = Calendar.getInstance();
		 // Calendar.MONTH counts from zero, so one is added before formatting. The result has the
		 // form day/month/year with no zero padding, and it is both shown and stored as the
		 // session update time.
		 int day = cal.get(Calendar.DAY_OF_MONTH);
		    int month = cal.get(Calendar.MONTH);
		    int year = cal.get(Calendar.YEAR);
		    
		      	lastupdate=String.valueOf(day)+"/"+String.valueOf(month + 1)+"/"+String.valueOf(year);
	//Checked Internet is connected or not if connected start worker task For Session and terms spinner	    
	    if (!cd.isConnectingToInternet())
	    {
	    	Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
	    	session_data=feedetails_db.selectsession(student_rollno);
	    	updatetime=feedetails_db.Selectupdatetime(student_rollno);
	    	// Sessions are cached by roll number, each stored with the update time that the online
	    	// session task wrote.
	    	if(session_data.size()>0)
	    	{
	    		head.setText("Last Update "+updatetime);
	    		ArrayAdapter<String> adapter = new ArrayAdapter<String>(Show_Feebill.this,R.layout.spinner_textsize, session_data );		
	    		session_spinner.setAdapter(adapter);
	    		// Choosing a cached session reloads the cached terms. selectTerm is keyed only by
	    		// roll number, so every session shows the same term list.
	    		session_spinner.setOnItemSelectedListener(new OnItemSelectedListener() 
	    		{
	    			@Override
	    			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
	    			{					
	    				session_name = session_data.get(position);
	    				System.out.println(  "session_name session_name="+ session_name );
	    				term_data=feedetails_db.selectTerm(student_rollno);
	    				
	    				// If the cache has no terms, the alert's OK button closes the activity.
	    				if(term_data.size()>0){
	    				ArrayAdapter<String> adapter = new ArrayAdapter<String>(Show_Feebill.this,R.layout.spinner_textsize, term_data );
	     		    	term_spinner.setAdapter(adapter);
	     				term_spinner.setOnItemSelectedListener(new OnItemSelectedListener() 
	     		    	{
	     					@Override
	     					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
	     					{
	     						// Choosing a cached term loads the cached fee rows for this roll
	     						// number, session and term, which the online details task stored
	     						// earlier.
	     						term_str = term_data.get(position);
	     						System.out.println("term_str "+ term_str );
	    	    				
	     						ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();
	        					  mylist = feedetails_db.select_feedetails(student_rollno, session_name, term_str);
	        					  // With no cached rows, the list is cleared and a non-cancelable
	        					  // notice is shown. Its OK only dismisses it, so the user can
	        					  // pick another term.
	        					  if(mylist.size()==0)
	        					  {   
	        						        list.setAdapter( null);
	        						        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Show_Feebill.this);
	    								     
	    									alertDialog.setMessage("Please check your internet connection.");
	    									 
	    									alertDialog.setCancelable(false).setPositiveButton("Ok",
	    							                new DialogInterface.OnClickListener() {
	    							            	public void onClick(DialogInterface dialog,int which){

	    							            	
	    							            	}
	    							            });
	    									 AlertDialog alertDialog1 = alertDialog.create();
	    									 alertDialog1.show();
	        					  }
	        					  
	    	            		else{
	    	            			 //Creating an adapter for the listview using the appropriate xml file,
	    	            			 //field names and field IDs
	    	            			 SimpleAdapter adapter = new SimpleAdapter(Show_Feebill.this, mylist, 
	    	            		                R.layout.progressreport_list,
	    	            		                new String[] { "feename","feebalance" }, 
	    	            		                new int[] { R.id.subjectname,R.id.marks,}) { 
	    	            			 // Only the row whose position equals the list's last index
	    	            			 // gets a bold typeface. For example, with four rows only
	    	            			 // position 3 is bold.
	    	            			 public View getView(int position, View convertView, ViewGroup parent)
	    	            			 {
	    	            				 View view =  super.getView(position, convertView,parent);
	    	            				 TextView txtview1=   (TextView) view.findViewById(R.id.subjectname);
	    	            			 TextView txtview2=   (TextView) view.findViewById(R.id.marks);
	    							  // last row is shown in bold
	    							  if (position == list.getCount() - 1) 
	    							       
	    							  { 
	    								  txtview1.setTypeface(null, Typeface.BOLD);
	    								  txtview2.setTypeface(null, Typeface.BOLD);
	    							  }
	    							  return view;
	    							  }}; 
	    	            		    list.setAdapter(adapter);
	    	            			}
	     						}
	     					@Override
	     					public void onNothingSelected(AdapterView<?> parent) {
	     					}
	     				});

	    	    	     
	    				}
	    				else{
	    					AlertDialog.Builder alertDialog = new AlertDialog.Builder(Show_Feebill.this);
						     
						alertDialog.setMessage("Please check your internet connection.");
						 
						alertDialog.setCancelable(false).setPositiveButton("Ok",
				                new DialogInterface.OnClickListener() {
				            	public void onClick(DialogInterface dialog,int which){
					            		
				            		finish();
				            	}
				            });
						 AlertDialog alertDialog1 = alertDialog.create();
						 alertDialog1.show();
	    				}
	    			}
	    			@Override
	    			public void onNothingSelected(AdapterView<?> parent) {
	    			}
	    		});
	    	    
	    	} else {
	    		
	    		AlertDialog.Builder alertDialog = new AlertDialog.Builder(Show_Feebill.this);
			     
				alertDialog.setMessage("Please check your internet connection.");
				 
				alertDialog.setCancelable(false).setPositiveButton("Ok",
		                new DialogInterface.OnClickListener() {
		            	public void onClick(DialogInterface dialog,int which){
			            		
		            		finish();
		            	}
		            });
				 AlertDialog alertDialog1 = alertDialog.create();
				 alertDialog1.show();	    			   
	    	}
	       
	    } else {
	  	  myProgress = 0;
		       progressBar = (ProgressBar) findViewById(R.id.myProgress);   
		       progressBar.setVisibility(android.view.View.VISIBLE);
	    	workersession = new WorkerTaskSession();
			workersession.execute();
	    }
		
		// Logout asks for confirmation. On OK it clears the login keys in the "Login" preferences,
		// clears Home's static credentials, and returns result code 200 before finishing.
		Lout=(ImageView) findViewById(R.id.imageView2);
			Lout.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View view)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(Show_Feebill.this);
					 builder.setMessage(R.string.logouttext);
							 builder.setCancelable(false)
								        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
								            public void onClick(DialogInterface dialog, int id) {
								            	
								            	// The result is set before finish so that the
								            	// calling activity receives code 200.
								            	setResult(200);
								            	SharedPreferences pre=getSharedPreferences("Login", MODE_PRIVATE); 
						 	 				    
						 	 				    SharedPreferences.Editor editor=pre.edit();
						 	 				    // Each stored key is overwritten with null and the
						 	 				    // login flag is set to false, so the next launch
						 	 				    // does not take the logged-in branch.
						 	 				    editor.putString("pwd",null);
						 	 				    editor.putString("usrname",null);
						 	 				    editor.putString("sch",null);
						 	  				    editor.putString("SchId",null);
						 	 				    editor.putBoolean("login", false);
						 	 				    editor.putString("fName",null);
												editor.putString("lName",null);
												editor.putString("mobilenum",null);
												editor.putString("category",null);
												editor.putString("ClassName",null);
												editor.putString("WeekStartDay",null);
												editor.putString("WeekEnd1",null);
												editor.putString("WeekEnd2",null);
												editor.putString("WeekEnd3",null);
												editor.putString("TotalChild",null);
												editor.putString("StudentRollno",null);
												editor.putString("feebillstatus",null);
												editor.putString("alertstatus",null);
												editor.putString("MsgToSchstatus",null);
												editor.putString("StudentCode",null);
						 	 				    // commit writes the preferences synchronously,
						 	 				    // before the activity closes.
						 	 				    editor.commit();
						 	 				  Home.usr1=null;
						 	 				 Home.pass1=null;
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
		
    // The payment button is only made visible after a successful online details load, so the popup
    // reads fee arrays filled by that load.
    onlinepay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view)
			{
				feebill_popup();
				
			}
		});
	}
	
	 /**
	  * Builds the payment confirmation dialog. The accept controls stay hidden until the
	  * undertaking text has loaded, and proceeding requires the checkbox to be ticked.
	  */
	 private void feebill_popup() {
		   alertDialogBuilder = new Dialog(this);
	       alertDialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);      
	       
	       alertDialogBuilder.setContentView(R.layout.feebill_poup);
	    
	       
	       btn_go=(ImageView) alertDialogBuilder.findViewById(R.id.btnpayment_go);
	       btncancelpoup=(ImageView) alertDialogBuilder.findViewById(R.id.btncancelpoup);
	       acceptlayout=(LinearLayout) alertDialogBuilder.findViewById(R.id.acceptlayout);
	       checked=(CheckBox) alertDialogBuilder.findViewById(R.id.checkBox1);
	       webviewunder=(WebView) alertDialogBuilder.findViewById(R.id.webview_under);
	      
	       // Both controls stay INVISIBLE if the undertaking request fails, so the checkbox can
	       // never be ticked and Go only shows the toast.
	       acceptlayout.setVisibility(View.INVISIBLE);
	       checked.setVisibility(View.INVISIBLE);
	       
	     
	      // The undertaking text is fetched each time the popup opens. Its onPostExecute writes
	      // into this dialog's web view and controls.
	      worker_under = new WorkerTask_Undertaking();
			worker_under.execute();
			
	     
	       btn_go.setOnClickListener(new View.OnClickListener(){
	       	
	       public void onClick(View v) {
	       	
	       // Without the accepted undertaking, the dialog stays open and only a toast is shown.
	       if(checked.isChecked())
	       {
	    	 alertDialogBuilder.cancel();
	       
	    
	       // Passes the current selection and the fee figures to Show_online_feebill with request
	       // code 100. onActivityResult relays the outcome.
	       Intent i = new Intent(Show_Feebill.this, Show_online_feebill.class);
	       i.putExtra("session",session_name);
			 i.putExtra("term",term_str);
			 i.putExtra("studentname",studentname);
			 i.putExtra("sturollno",student_rollno);
			 i.putExtra("stuclass",stdclass);
	       //to get last value
			 i.putExtra("feeamount",feebalance[feebalance.length-1]);
			    // Index 0 is used throughout. surchargeValue[0] holds the last row that had a
			    // surcharge, or null if none did. Instalment number and FinId come from the first
			    // row. latefee is null unless a "Late Fee" row was seen.
			    i.putExtra("surchargevalue",surchargeValue[0]);
			
			 i.putExtra("Instollment",instollmentno[0]);
			 System.out.println("Instollment--- Instollment---"+instollmentno[0]);
			 i.putExtra("FinId",finid[0]);
			 System.out.println("FinId--- FinId---"+finid[0]);
			
			 i.putExtra("latefee",latefeeamount);
			 System.out.println("latefeeamount--- latefeeamount---"+latefeeamount);
			 startActivityForResult(i,100);
	       }
	       else{
	       	Toast.makeText(Show_Feebill.this, "Please accept the undertakings before proceed.", Toast.LENGTH_LONG).show();
	       }
	       }
	       
	       });
	       
	       
	       
		   btncancelpoup.setOnClickListener(new View.OnClickListener(){
			       	
			       public void onClick(View v) {
			      
			    	   
			    	   alertDialogBuilder.cancel();
			    	   
			   
			       }
			       
			       });
	       // The dialog is not cancelable, so it only closes through the Go or cancel buttons.
	       alertDialogBuilder.setCancelable(false);
	       alertDialogBuilder.show();		
	 	}

	/**
	 * Fetches the undertaking text for the payment popup and shows it as HTML. On success it
	 * reveals the acceptance checkbox.
	 */
	private class WorkerTask_Undertaking extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		int count = 0;
		String text=" ";
		String [] Blanktext = new String[5];	

		@Override
		protected String doInBackground(String... params) {

			METHOD_NAME = "UndertakingdohaPaymentGateway";
    		SOAP_ACTION = "http://tempuri.org/UndertakingdohaPaymentGateway";
			NAMESPACE = "http://tempuri.org/";
     		URL = "http://mwebservice.vendor.example/webservice/webservice_school.asmx";	
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The request carries only this fixed ClientId property.
			request.addProperty("ClientId", "98");

			// Declare the version of the SOAP request

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);

			// ksoap2's dotNet flag makes the envelope use the element style that .NET ASMX
			// services expect. Every task in this class sets it.
			envelope.dotNet = true;
			// Web method call
			try {
				
				
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// This task reads bodyIn and takes its first property as the undertaking text,
				// whereas the other tasks use getResponse.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				authenticated= result.getProperty(0).toString();
				System.out.println("authenticated="+authenticated);

			} catch (Exception exception) {
				authenticated = "exception";
				exceptiontext = "Exeption in busAlert " + exception.toString();
			}

			return authenticated ;

		}
	 
		@Override
		protected void onPostExecute(String result) {
			// authenticated is either the literal set in the catch block or a response string.
			// Because Java interns string literals, the identity comparison matches only the
			// former.
			if(authenticated == "exception")
	    	   {
	    		// Show Exception List
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(Show_Feebill.this);
				  alertDialog.setIcon(R.drawable.errorred);
				  alertDialog.setTitle("Server Error");
				  alertDialog.setMessage("Unable to connect to server, please try again or contact to the school.");
				   
				  alertDialog.setCancelable(false).setPositiveButton("Ok",
		                new DialogInterface.OnClickListener() {
		            	public void onClick(DialogInterface dialog,int which)
		            	{
		            	}
		            });
				 AlertDialog alert = alertDialog.create();
					alert.show();
	    	    
	    	   }else {
	    		   	
	    		   	
	    	    webviewunder.clearHistory();
	    	   
	    	    // text starts as a single space, so the page is that space followed by the
	    	    // HTML-wrapped response. String.format then adds one more space on each side.
	    	    text=text+"<html><body>"+authenticated+"</body></html>";
	    		   	webviewunder.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
	    	    webviewunder.setWebChromeClient(new  WebChromeClient());
	    	    webviewunder.loadData(String.format(" %s ", text), "text/html", "utf-8");
	    	    
	    	    // The acceptance controls appear only once the text has loaded.
	    	    acceptlayout.setVisibility(View.VISIBLE);
	    	    checked.setVisibility(View.VISIBLE);
	    	   }
		} // END of OnPostExecute  Function

		@Override
		protected void onPreExecute() {
		}
	}
	
	/**
	 * Loads the fee rows for the selected session and term, shows them in the list, and replaces
	 * the cached rows for that roll number, session and term.
	 */
	private class WorkerTaskDetails extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		int count = 0;
		String [] BlankTest = new String[5];	
		Double totalfee=0.00;
		ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String doInBackground(String... params) {

			METHOD_NAME = "FeeBillDetails";
		    SOAP_ACTION = "http://tempuri.org/FeeBillDetails";
			NAMESPACE = "http://tempuri.org/";
     		URL = "http://mwebservice.vendor.example/webservice/Fee_school.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			 // The request is built from session_name and term_str, which the spinner listeners
			 // set before starting this task, and from student_rollno, which onCreate fixed.
			 request.addProperty("Session", session_name);			 //session_name
			 request.addProperty("Term", term_str);					//term_str
			 request.addProperty("RollNo", student_rollno); //student_rollno
		System.out.println("session_name="+session_name+"\n Term="+term_str+"\n StudentId="+StudentC);

			// Declare the version of the SOAP request

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);

			envelope.dotNet = true;
			// Web method call
			System.out.println("Before try");
			try {
				
				
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				 androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
			   // getResponse returns the first value of the body. Each of its properties is one
			   // fee row, and count sizes all the per-row arrays.
			   SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("count"+count);
				if ( !(result instanceof SoapObject))
				{
				 System.out.println("sahkajshk") ;  
				   
				}
				else{
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				     
					System.out.println("Before HashMap");
				     // Each row gets its own map: a fresh map is created after every add, so rows
				     // do not share entries.
				     HashMap<String,String> map = new HashMap<String,String>();
				     instollmentno= new String[count];
				     finid= new String[count];
				     surcharge=new String[count];
				     surchargeValue=new String[count];
				     feebalance=new String[count];
				     // Cleared first so that a late fee from a previously viewed term does not
				     // carry over.
				     latefeeamount=null;
				 	for(int i=0;i<count;i++)
				 	{
				 	   soapObject = (SoapObject) result.getProperty(i);				
			    	   // BlankTest[0] is overwritten on every row, so after the loop it holds the
			    	   // last row's fee name. onPostExecute compares that name with "BLANK".
			    	   BlankTest[0] = soapObject.getProperty("FeeName").toString();
			    	   feebalance[i] = soapObject.getProperty("Balance").toString();
					   map.put("feename", soapObject.getProperty("FeeName").toString());
				 	   map.put("feebalance",(soapObject.getProperty("Balance")).toString());
				 	   instollmentno[i]=soapObject.getProperty("InstallmentNo").toString();
					   finid[i]=soapObject.getProperty("FinId").toString();
				 	   // The match is exact and case-sensitive, and the last matching row wins.
				 	   if(soapObject.getProperty("FeeName").toString().equals("Late Fee"))
				 	   {
				 		   latefeeamount=soapObject.getProperty("Balance").toString();
				 	   }
					   
				 	   // Every row whose Surcharge is not a single space writes into slot 0. For
				 	   // example, if rows 2 and 3 both carry a surcharge, slot 0 ends up with row
				 	   // 3's values.
				 	   if(!soapObject.getProperty("Surcharge").toString().equals(" "))
				 	   {
				 		   surcharge[0]= soapObject.getProperty("Surcharge").toString();
					 	   surchargeValue[0]= soapObject.getProperty("SurchargeValue").toString();
					 	   System.out.println("surcharge surcharge--"+surcharge[i]);
					 	   System.out.println("surcharge surcharge--"+surchargeValue[i]);
				 	   }
					   	mylist.add(map);
					   	map = new HashMap<String,String>();
				 	}
				}
			}
			catch (Exception exception) 
			{
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + exception.toString();
			}

			return authenticated;

		}
	 
		 /**
		  * The "BLANK" check runs before the exception check. A failure before any row was parsed
		  * leaves BlankTest[0] null and falls through to the error dialog.
		  */
		 protected void onPostExecute(String result) 
		{
			 progressBar.setVisibility(View.GONE);
             // A last fee name of "BLANK", compared case-insensitively, clears the list and shows
             // the fee-paid notice. In that case the cache is not touched.
             if( BlankTest[0] != null && (BlankTest[0].toUpperCase().equals("BLANK"))){ 
		    		
		    		list.setAdapter( null);
		    		
				 	AlertDialog.Builder alertDialog = new AlertDialog.Builder(Show_Feebill.this);
				 	alertDialog.setMessage("Fee Paid. Please login to school website for payment details.");
				 
					 alertDialog.setCancelable(false).setPositiveButton("Ok",
		                new DialogInterface.OnClickListener() {
		            	public void onClick(DialogInterface dialog,int which){
		                           }
		            });
					 AlertDialog alert = alertDialog.create();
						alert.show();
				  

		    		} else if(authenticated == "exception")
	    	   {
	    		// Show Exception List
				 System.out.println(exceptiontext);
			      	   AlertDialog.Builder alertDialog = new AlertDialog.Builder(Show_Feebill.this);
						   alertDialog.setIcon(R.drawable.errorred);
						   alertDialog.setTitle("Server Error");
						   alertDialog.setMessage("Unable to connect to server, please try again or contact to the school.");
						   alertDialog.setCancelable(false).setPositiveButton("Ok",
					                new DialogInterface.OnClickListener() {
					            	public void onClick(DialogInterface dialog,int which){
					            	         
				                                       
					            	}
					            });
							 // Showing Alert Message
							 AlertDialog alert = alertDialog.create();
								alert.show();
					    	           
	    	    
	    	   }else 
	    	   
		    	{
		    	 SimpleAdapter adapter = new SimpleAdapter(Show_Feebill.this, mylist, 
		                R.layout.progressreport_list,
		                new String[] { "feename","feebalance" }, 
		                new int[] { R.id.subjectname,R.id.marks,}) { 
			 public View getView(int position, View convertView, ViewGroup parent)
			 {
				 View view =  super.getView(position, convertView,parent);
				 TextView txtview1=   (TextView) view.findViewById(R.id.subjectname);
			 TextView txtview2=   (TextView) view.findViewById(R.id.marks);
			  // last row is shown in bold
			  if (position == list.getCount() - 1) 
			       
			  { 
				  txtview1.setTypeface(null, Typeface.BOLD);
				  txtview2.setTypeface(null, Typeface.BOLD);
			  }
			  return view;
			  }}; 
		    list.setAdapter(adapter);
		    // The payment button becomes reachable only here, after a successful load has filled
		    // the arrays it reads.
		    onlinepay.setVisibility(View.VISIBLE);
			
		    // The cache rows for this roll number, session and term are deleted and then rewritten
		    // one per map, so the offline view shows exactly the latest online list.
		    int deletefeedetails=feedetails_db.delete_feedetails(student_rollno,session_name,term_str);
			System.out.println("deleteed deleteed details--"+deletefeedetails);
		    for(HashMap<String, String> field1:mylist){
		    	 String feename=field1.get("feename");
		    	 String feebalance=field1.get("feebalance");
		    	 String rollno=student_rollno;
		    	 String session=session_name;
		    	 String term=term_str;
		    	 long  rslt=feedetails_db.insertfee_details(feename,feebalance,rollno,session,term);
		    	 System.out.println("inserted inserted- Details---"+rslt);
		    	}
	            
		}}
	
	}
	/**
	 * Loads the terms for the selected session into the term spinner, caches them by roll number,
	 * and starts the details task when a real term is picked.
	 */
	private class WorkerTaskTerm extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		int count = 0;
		String [] Blanktext = new String[5];	
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

			METHOD_NAME = "FeeTerm";
    		SOAP_ACTION = "http://tempuri.org/FeeTerm";
			NAMESPACE = "http://tempuri.org/";
     		URL = "http://mwebservice.vendor.example/webservice/Fee_school.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The request sends only the session, not the roll number.
			request.addProperty("Session", session_name);
			System.out.println("Session="+session_name);

			// Declare the version of the SOAP request

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);

			envelope.dotNet = true;
			// Web method call
			
			try {
				
				
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				if ( !(result instanceof SoapObject))
				{
				 System.out.println("sahkajshk") ;  
				}
				else{
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				
					// Both arrays get one extra slot for the placeholder. For example, three terms
					// give length 4, with response properties 0–2 stored at indexes 1–3.
					term = new String[count+1];
					termno = new String[count+1];
					term[0] = "Select Term";
					termno[0] = "0";
							
					for(int i=1;i<=count;i++){
						soapObject = (SoapObject) result.getProperty(i-1);	
						term[i] = soapObject.getProperty("Term").toString();
				    	termno[i] = soapObject.getProperty("TermNo").toString();
				    	// Blanktext[0] keeps the last term name, and onPostExecute compares it
				    	// with "BLANK".
				    	Blanktext[0] = soapObject.getProperty("Term").toString();
					
					}
			
				}
			} catch (Exception exception) {
				authenticated = "exception";
				exceptiontext = "Exeption in busAlert " + exception.toString();
			}

			return authenticated;

		}
		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			 if( Blanktext[0] != null && (Blanktext[0].toUpperCase().equals("BLANK"))){ 
				 AlertDialog.Builder alertDialog = new AlertDialog.Builder(Show_Feebill.this);
				 alertDialog.setMessage("Term not defined.");
				 
				 alertDialog.setCancelable(false).setPositiveButton("Ok",
		                new DialogInterface.OnClickListener() {
		            	public void onClick(DialogInterface dialog,int which){
					            		
		            	    
		            	}
		            });
				 AlertDialog alert = alertDialog.create();
					alert.show();
				} else if(authenticated == "exception")
	    	   {
	    		// Show Exception List
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(Show_Feebill.this);
				  alertDialog.setIcon(R.drawable.errorred);
				  alertDialog.setTitle("Server Error");
				  alertDialog.setMessage("Unable to connect to server, please try again or contact to the school.");
				   
				  alertDialog.setCancelable(false).setPositiveButton("Ok",
		                new DialogInterface.OnClickListener() {
		            	public void onClick(DialogInterface dialog,int which){
		            	}
		            });
				 AlertDialog alert = alertDialog.create();
					alert.show();
	    	    
	    	   }else {
		    	
		    	//Create an ArrayAdapter to bind the array to the Spinner View
	    		
	    		ArrayAdapter<String> adapter = new ArrayAdapter<String>(Show_Feebill.this,R.layout.spinner_textsize, term );
	    			
	    		
	     		//Bind the Adapter to the Spinner View
	    				term_spinner.setAdapter(adapter);
	    				// The cache for this roll number is replaced. The loop runs from 0 through
	    				// count, so the "Select Term" placeholder is cached too and later appears
	    				// first in the offline term list.
	    				int deletefeeterm=feedetails_db.delete_feeterm(student_rollno);
				    	System.out.println("delete delete term--"+deletefeeterm);
	    				for(int i=0;i<=count;i++){
	    					String termname=term[i];
	    				 	   	String termnumber=termno[i];
	    				 	   	String rollnumber=student_rollno;
	    				 	   	
	    				
	    				 	   	long  nn=feedetails_db.insertfee_term(termname, termnumber,rollnumber);
	    				 	   	System.out.println("inserted inserted term--"+nn);
	    				}
	    				
	    				// The spinner reports its initial position 0 after the adapter is set,
	    				// which is the placeholder. Details therefore load only once a real term
	    				// is picked.
	    				term_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
	    					@Override
	    					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
	    						term_str = term[position];

	    						System.out.println("term_str "+ term_str );
	    				    	
	    						// A new helper is created on each selection, before the details
	    						// task writes its rows.
	    						feedetails_db = new MyStudentProfileDataBase(getApplicationContext());
	    						
	    						if(! term_str.equals("Select Term")){
	    							
        						  myProgress = 0;
       	    			       progressBar = (ProgressBar) findViewById(R.id.myProgress);   
       	    			       progressBar.setVisibility(android.view.View.VISIBLE);
	    	    			
	    	    			   workerdetail = new WorkerTaskDetails();
	    	    			   workerdetail.execute();

                  }

							}
	    					@Override
	    					public void onNothingSelected(AdapterView<?> parent) {
	    						
	    					}
	    				});

	    						
		   }}
	    
	
	}
	/**
	 * Loads all sessions into the session spinner, caches them with today's update text, and
	 * starts the term task for whichever session is selected.
	 */
	private class WorkerTaskSession extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;
		int count = 0;
		String [] Blanktext = new String[5];	
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {

			METHOD_NAME = "FeeSession";
    		SOAP_ACTION = "http://tempuri.org/FeeSession";
			NAMESPACE = "http://tempuri.org/";
     		URL = "http://mwebservice.vendor.example/webservice/Fee_school.asmx";	
			// The session request has no properties.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// Declare the version of the SOAP request

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
			SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);

			envelope.dotNet = true;
			// Web method call
			
			try {
				
				
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope.getResponse();
				count = result.getPropertyCount();
				System.out.println("count count --"+count );
				if ( !(result instanceof SoapObject))
				{
				 System.out.println("sahkajshk") ;  
				   
				}
				else{
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				
					// There is no placeholder here, so the first session is a real value and is
					// loaded as soon as the spinner reports its initial selection.
					session = new String[count];
					Acaid = new String[count];
				
				 	for(int i=0;i<count;i++)
				 	{
				 	   soapObject = (SoapObject) result.getProperty(i);
				 	  session[i]= soapObject.getProperty("Session").toString();
				 	   Blanktext[0] = soapObject.getProperty("Session").toString();
				 	   Acaid[i]=soapObject.getProperty("AcaId").toString();
				 	}		   
			    }	
			} catch (Exception exception) {
				authenticated = "exception";
				exceptiontext = "Exeption in busAlert " + exception.toString();
			}

			return authenticated;

		}
		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			 // Blanktext[0] holds the last session name. "BLANK" means no sessions are defined,
			 // and OK closes the activity.
			 if( Blanktext[0] != null && (Blanktext[0].toUpperCase().equals("BLANK"))){ 
				 AlertDialog.Builder alertDialog = new AlertDialog.Builder(Show_Feebill.this);
				 alertDialog.setMessage("Session not defined.");
				 
				 alertDialog.setCancelable(false).setPositiveButton("Ok",
		                new DialogInterface.OnClickListener() {
		            	public void onClick(DialogInterface dialog,int which){
					            		
		            		finish();
		            	}
		            });
				 AlertDialog alert = alertDialog.create();
					alert.show();
	    	    
	    	   } else if(authenticated == "exception")
	    	   {
	    		// Show Exception List
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(Show_Feebill.this);
				  alertDialog.setIcon(R.drawable.errorred);
				  alertDialog.setTitle("Server Error");
				  alertDialog.setMessage("Unable to connect to server, please try again or contact to the school.");
				   
				  alertDialog.setCancelable(false).setPositiveButton("Ok",
		                new DialogInterface.OnClickListener() {
		            	public void onClick(DialogInterface dialog,int which)
		            	{
		            	}
		            });
				 AlertDialog alert = alertDialog.create();
					alert.show();
	    	    
	    	   }else {
		    	
		    	//Create an ArrayAdapter to bind the array to the Spinner View
	    		head.setText("Last Update "+lastupdate);
	    		
	    		ArrayAdapter<String> adapter = new ArrayAdapter<String>(Show_Feebill.this,R.layout.spinner_textsize, session );
	     		//Bind the Adapter to the Spinner View
	    	    
	    				session_spinner.setAdapter(adapter);
	    				  // The cached sessions for this roll number are replaced. Each stored row
	    				  // carries lastupdate, which the offline path reads back as updatetime.
	    				  int deletefeesession=feedetails_db.delete_feesession(student_rollno);
				          System.out.println("deleted values--"+deletefeesession);
	    				for(int i=0;i<count;i++){
	    								        	   				 	   	
	    				 	 String sessionname=session[i];
	    				 	 String rollnumber=student_rollno;
	    				 	 String updatetime=lastupdate;
	    				  	 long  nn=feedetails_db.insertfee_session(sessionname,rollnumber,updatetime);
	    				  	 System.out.println("inserted inserted--"+nn);
	    					
	    				            }
	    				// Every selection, including the initial one, sets session_name and starts
	    				// a new term task.
	    				session_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
	    					@Override
	    					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
	    						session_name = session[position];
	 		    				System.out.println(  "session_name session_name="+ session_name );
	 		    				feedetails_db = new MyStudentProfileDataBase(getApplicationContext());
	    			    		  myProgress = 0;
									progressBar = (ProgressBar) findViewById(R.id.myProgress);   
									progressBar.setVisibility(android.view.View.VISIBLE);
	    			    			 workerterm = new WorkerTaskTerm();
	    			    			 workerterm.execute();
	    							 
	    					}
	    					@Override
	    					public void onNothingSelected(AdapterView<?> parent) {
	    						
	    					}
	    				});

	    	
		   }}
	    }

	/**
	 * Back finishes without calling setResult, so the caller receives Activity's default
	 * RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
	}
	/**
	 * Running tasks are cancelled with interruption. AsyncTask then calls onCancelled instead of
	 * onPostExecute, so no cancelled task touches this activity's views.
	 */
	protected void onDestroy() {
		if(workersession != null) workersession.cancel(true);
		if(workerterm != null) workerterm.cancel(true);
		if(workerdetail != null) workerdetail.cancel(true);
		if(worker_under != null) worker_under.cancel(true);
		active3 = false;		
		super.onDestroy();
	}
	/**
	 * Each onStart flips the flag rather than setting it. For example, a first start makes it true
	 * and a second start without an onDestroy makes it false.
	 */
	public void onStart() {
		super.onStart();
		active3 = !active3;
	}
	
		/**
		 * Relays the payment screen's outcome. Codes 200 and 100 are passed on to this screen's
		 * caller and this screen closes; any other code leaves the bill on screen.
		 */
		@Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
			System.out.println("resultCode--"+resultCode);
		if(resultCode==200){
    		setResult(200);
    		finish();
    	}
    	else if(resultCode==100){
    		setResult(100);
    		finish();

		}

	    }

}

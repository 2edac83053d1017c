/*
 * Shows the session years of one wing as radio buttons and opens the category screen for the year
 * the user taps. onCreate reads the stored login details from Home.sp1 to fill the header and
 * wires the exit and logout icons. When a connection is available, it starts WorkerTaskYear. That
 * task calls the PhotoGallerySessionYear SOAP operation off the main thread and fills SessionName,
 * then builds one button per year back on the main thread. Result codes 200 and 100 returned by
 * the next screen are passed upward, so a whole chain of these screens closes together.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowImageGalleryYear extends Activity {
	ConnectionDetector cd;
	private static String NAMESPACE ;
	private static String URL ;
	private static String  METHOD_NAME ;
	private static  String  SOAP_ACTION ;
	ProgressDialog pd;
	/**
	 * SessionName stays null until the background call succeeds; once filled, its length equals
	 * the count that the task passes to addRadioButtons.
	 */
	String WING,SessionName[],FlagBtn,SchId;
	RadioGroup rgroup;
	ImageView exitBtn,Lout ;
	TextView tv1,tv2;
	String schoolname,firstName,lastName,mobileNum,category;
	Boolean GCMPageStatus,loginStatus;
	String WeekEnd2,ClassName,WeekStartDay,WeekEnd1,WeekEnd3,TotalChild,StudentRollno,StudentCode;
	String fName, lName;
	static String regId;
	static boolean active = false;
	public static String name, email, mobilenum;
	String feebillstatus;
	SoapObject soapObject;
	WorkerTaskYear workertask;
	int CategortID;
	
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The no-title feature has to be requested before setContentView, because the framework throws
	// if a window feature is requested after content is set.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
	setContentView(R.layout.imagecategorylayout);
	System.out.println("inside image category");
	Lout = (ImageView)findViewById(R.id.imageView2);
	
	exitBtn = (ImageView)findViewById(R.id.imageView1);
	exitBtn.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Finishing here sets no result, so the caller receives RESULT_CANCELED, which its
			// onActivityResult ignores, and it stays open.
			finish();
		
		}
	});
	cd = new ConnectionDetector(getApplicationContext());
		
			System.out.println("Internet Connected"); 
			tv1 = (TextView) findViewById(R.id.textView1);
			tv2 = (TextView) findViewById(R.id.textView2);
			// The profile fields are read only when the stored "login" flag is true; for a guest
			// they all stay null.
			loginStatus = Home.sp1.getBoolean("login", false); 
			if(loginStatus){
				firstName=Home.sp1.getString("fName", null); 
				lastName=Home.sp1.getString("lName", null); 
				mobileNum =Home.sp1.getString("mobilenum", null);
				SchId =Home.sp1.getString("SchId", null);
				schoolname =Home.sp1.getString("sch", null);
				name =Home.sp1.getString("usrname", null);
				email =Home.sp1.getString("mobilenum", null);
				category=Home.sp1.getString("category", null);
				ClassName=Home.sp1.getString("ClassName",null);
				WeekStartDay=Home.sp1.getString("WeekStartDay",null);
				WeekEnd1=Home.sp1.getString("WeekEnd1", null);
				WeekEnd2=Home.sp1.getString("WeekEnd2", null);
				WeekEnd3=Home.sp1.getString("WeekEnd3",null);
				TotalChild=Home.sp1.getString("TotalChild",null);
				StudentRollno=Home.sp1.getString("StudentRollno", null);
				feebillstatus=Home.sp1.getString("feebillstatus", null);
				StudentCode=Home.sp1.getString("StudentCode", null);
			
			}
			System.out.println("Alex");
					// With no extras, WING stays null and is passed on unchanged to the request
					// and the next screen.
					Bundle extras = getIntent().getExtras();
		          if (extras != null) {
		        	  WING= extras.getString("Wing");
		          }
		          System.out.println("Alex Sample");
		         // For a guest this concatenation yields "null null", but it is shown only in the
		         // logged-in branch.
		         String userName = firstName+" "+lastName;
		          if(loginStatus){
		        	  tv1.setText(userName);
		        	  tv2.setText(schoolname);
		        	  Lout.setVisibility(View.VISIBLE);	  
		          }else{
		        	  tv1.setText("Welcome Guest");
		        	  tv2.setText("Demo School");
		        	  Lout.setVisibility(View.INVISIBLE);	 
		          }
		        	
		                    Lout.setOnClickListener(new OnClickListener() {
		      					
		              			@Override
		              			public void onClick(View v) {
		          					
		          					AlertDialog.Builder builder3=new AlertDialog.Builder(ShowImageGalleryYear.this);
		          					builder3.setMessage(R.string.logouttext);
		      					    builder3.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
		      					        public void onClick(DialogInterface dialog, int id) {
		      					        	// Clear the stored login data and sign out
		      					        	setResult(200); 
		      					        	 // The 200 set just above reaches the caller after
		      					        	 // finish, which makes each screen in the chain
		      					        	 // forward 200 and close in turn.
		      					        	 SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
		      					        	 SharedPreferences.Editor editor = preferences.edit();
		      					        	 editor.putString("pwd", null);
		      					        	editor.putString("usrname", null); 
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
		      					        	// On commit, clear() is applied first whatever order
		      					        	// it was called in, so together with the null puts
		      					        	// every key in the "Login" file ends up removed.
		      					        	editor.clear(); 
		      					        	editor.commit();	
		      					        	// Home.usr1 and Home.pass1 are static, so they would
		      					        	// keep their values across screens unless reset here.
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
		      					    AlertDialog dialog = builder3.create();
		      					    dialog.show();	
		          		         	}
		              			});    
				
		          
				// The task is started only when online; offline, a non-cancelable dialog leaves
				// OK, which closes the screen, as the only way out.
				if(cd.isConnectingToInternet()) 
				{ 
			
					workertask = new ShowImageGalleryYear.WorkerTaskYear(); 
					workertask.execute();
				}else
				{
					android.app.AlertDialog.Builder newDialog = new android.app.AlertDialog.Builder(ShowImageGalleryYear.this);
					newDialog.setMessage("Please check your internet connection."); 
					newDialog.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int id) { 
					ShowImageGalleryYear.this.finish();
					} 
					}); 
				newDialog.show(); 
				}
			
	}	
			  
/**
 * Adds number buttons to rgroup, labelled from SessionName in order. number must not exceed
 * SessionName.length, and rgroup must already be looked up, which onPostExecute does just before
 * the call. A tap opens ShowImagecategory with the year's label as "Session" and the current wing.
 */
private void addRadioButtons(int number ) 
{   
	
for (int row = 0; row < number; row++) 
{

final RadioButton radioButton = new RadioButton(this); 
radioButton.setChecked(false); 
radioButton.setText(SessionName[row]);

rgroup.addView(radioButton); 
radioButton.setOnClickListener(new OnClickListener() {
@Override 
public void onClick(View v) {
 
int id = radioButton.getId(); 
String name = radioButton.getText().toString();
Intent Lobj=new Intent(ShowImageGalleryYear.this,ShowImagecategory.class);
Lobj.putExtra("Session",name);
Lobj.putExtra("Wing", WING);
// Unchecking before the launch means the group shows no selection when the user comes back.
radioButton.setChecked(false);
// Request code 100 is never checked in onActivityResult; only the result code decides what
// happens.
startActivityForResult(Lobj,100);
 } 

});
 }

}

// Pass result codes 200 (logout) and 100 back to the calling activity
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 // Example: the user logs out two screens deeper. That screen sets 200 and finishes, the
	 // category screen forwards 200 and finishes, then this screen does the same. Any other code,
	 // such as RESULT_CANCELED from back or the exit icon, keeps this screen open.
	 if(resultCode == 200)
	    {
		     setResult(200);
		       finish();
	    }
	 // Code 100 is forwarded in the same way; at most one of the two checks can match.
	 if(resultCode == 100)
	    {
		     setResult(100);
		       finish();
	    }
}
/**
 * Each execute makes one request. onPreExecute blocks the screen with a progress dialog, and
 * doInBackground makes the SOAP call off the main thread. onPostExecute then shows either an error
 * dialog or the year buttons. authenticated stays null on success and becomes "exception" on any
 * failure.
 */
private class WorkerTaskYear extends AsyncTask<String, Void, String> { 
String authenticated; 
int count=0;
String exceptiontext ; 
String name;
ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String,String>>();
HashMap<String, String> map = new HashMap<String, String>();
 @Override
 protected void onPreExecute() { 
	 // The dialog is indeterminate and non-cancelable, so the screen cannot be used until
	 // onPostExecute dismisses it.
	 pd = ProgressDialog.show(ShowImageGalleryYear.this, "","Loading...", true, false); 
 } 
 @Override
 protected String doInBackground(String... params) {
	 
	 // The endpoint settings are written into the static fields on every run, before the request
	 // is built.
	 SOAP_ACTION  = "http://tempuri.org/PhotoGallerySessionYear";
	 NAMESPACE  = "http://tempuri.org/";
	 METHOD_NAME  ="PhotoGallerySessionYear";
	 URL = "http://service.example/webservice/webservice_PhotoGallery.asmx";	 
	 SoapObject request = new SoapObject(NAMESPACE , METHOD_NAME);
	 request.addProperty("ClientId", "YOUR_CLIENT_ID");
	 request.addProperty("WingId", CategortID);
	 request.addProperty("Wing", WING);
	 System.out.println("\n UserId="+SchId+
			 "\n WING="+WING+"\n WingId="+CategortID);	
	 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	 // dotNet makes ksoap2 encode the request in the form an ASMX service expects.
	 envelope.dotNet=true;
	 envelope.setOutputSoapObject(request);	
	 System.out.println("Before try");
	 try {
		 HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		 System.out.println("After HttpTransportSE");
		 androidHttpTransport.call(SOAP_ACTION, envelope);
		
		 // If the result is not a SoapObject this cast throws, and the catch turns that into the
		 // server-error dialog.
		 SoapObject response = (SoapObject) envelope.getResponse();	
		 // Each child of the response is one session entry, so the child count sizes the array;
		 // zero children give zero buttons.
		 count  = response.getPropertyCount();
		 SessionName = new String[count];
		 
		 if (response instanceof SoapObject) {
		  System.out.println("xxxxxxxxxxxxSHOWSMS");
		 }
		 else
		 {
		  System.out.println("sahkajshk");
		 }
		
			 for(int i=0;i<count;i++)
			 {
				    // Example: three entries fill SessionName[0..2] from each entry's
				    // "SessionYear" property; an entry without that property makes getProperty
				    // throw, and the catch ends the run.
				    soapObject = (SoapObject) response.getProperty(i);
				    SessionName[i] =(soapObject.getProperty("SessionYear")).toString();
				  
			 }	
			
	}
	 
	 catch (Exception e) {
			 // Every failure, from network to parsing, collapses into this one marker;
			 // exceptiontext keeps the detail but is never shown.
			 authenticated="exception";
			 
			 exceptiontext="Exeption in Show SESSION YEAR ="+e.toString() ; 
		 }
	 return authenticated;
 }
 @Override
protected void onPostExecute(String result) { 
pd.dismiss(); 
	 // Comparing by reference works only because authenticated is assigned nothing but this same
	 // interned literal; a marker built at runtime would not match.
	 if(authenticated=="exception")
	 {
		 AlertDialog.Builder newDialog = new AlertDialog.Builder(ShowImageGalleryYear.this); 
 		newDialog.setIcon(R.drawable.errorred);
 		newDialog.setTitle("Server Error"); 
		 newDialog.setMessage("Unable to connect to server, please try again or contact to the school."); 
		 newDialog.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
		 public void onClick(DialogInterface dialog, int id) { 
			ShowImageGalleryYear.this.finish();
			 } 
		});
		 newDialog.show();
	 }else{

			 // The group is looked up only after the data has arrived, and addRadioButtons depends
			 // on this assignment coming first.
			 rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
		        rgroup.setOrientation(RadioGroup.VERTICAL); 
		        addRadioButtons(count); 
	 }
	
 }
		
	 }

}

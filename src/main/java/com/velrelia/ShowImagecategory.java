/*
 * Shows the photo categories of one session year as radio buttons and opens the subcategory screen
 * for the category tapped. onCreate fills the header from the stored login details and wires the
 * exit and logout icons. When online, it starts WorkerTaskCategory, which calls the
 * PhotoGalleryCategory SOAP operation with the "Session" extra. The task fills the parallel arrays
 * CategoryId and CategoryName off the main thread, and onPostExecute builds one button per
 * category, using each category id as that button's view id. Result codes 200 and 100 from the
 * next screen are forwarded, so the chain of screens closes together.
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowImagecategory extends Activity {
	/**
	 * SESSIONname comes from the "Session" extra; it is both the request parameter and the value
	 * handed to the next screen.
	 */
	String SESSIONname,SchId;
	RadioGroup rgroup;
	ImageView exitBtn,Lout ;
	TextView tv1,tv2;
	String schoolname,firstName,lastName,mobileNum,category,memberType;
	Boolean GCMPageStatus,loginStatus;
	String fName, lName;
	static String regId;
	static boolean active = false;
	public static String name, email, mobilenum;
	SoapObject soapObject;
	WorkerTaskCategory workertask;
	ProgressDialog pd;
	private static String NAMESPACE ;
	private static String URL ;
	private static String  METHOD_NAME ;
	private static  String  SOAP_ACTION ;
	/**
	 * CategoryId and CategoryName are parallel: index i of each describes the same category, and
	 * both arrays are sized by the response's child count.
	 */
	int CategoryId[];
	String CategoryName[];
	String WeekEnd2,ClassName,WeekStartDay,WeekEnd1,WeekEnd3,TotalChild,StudentRollno,StudentCode,feebillstatus;
	ConnectionDetector cd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// The no-title request must come before setContentView, or the framework throws.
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
			// No result is set, so the caller gets RESULT_CANCELED, ignores it and stays open.
			finish();
		
		}
	});
	cd = new ConnectionDetector(getApplicationContext());
			tv1 = (TextView) findViewById(R.id.textView1);
			tv2 = (TextView) findViewById(R.id.textView2);
			// The profile fields are read only when the stored "login" flag is true; for a guest
			// they remain null.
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
			
					// Without extras, SESSIONname stays null, and that null is what the request
					// and the next screen receive.
					Bundle extras = getIntent().getExtras();
		          if (extras != null) {
		        	  SESSIONname= extras.getString("Session");
		          }
		         // For a guest this yields "null null", but it is displayed only in the logged-in
		         // branch.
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
		          					
		          					AlertDialog.Builder builder3=new AlertDialog.Builder(ShowImagecategory.this);
		          					builder3.setMessage(R.string.logouttext);
		      					    builder3.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
		      					        public void onClick(DialogInterface dialog, int id) {
		      					        	// Clear the stored login data and sign out
		      					        	setResult(200); 
		      					        	 // The 200 set just above is returned to the caller on
		      					        	 // finish; the caller forwards it and closes too.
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
		      					        	// clear() is applied first on commit regardless of
		      					        	// call order, so every key in the "Login" file is
		      					        	// removed, including those set to null above.
		      					        	editor.clear(); 
		      					        	editor.commit();	
		      					        	// These statics on Home would otherwise keep the
		      					        	// credentials after the preference file is emptied.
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
				
		          
				// The task runs only when online; otherwise a non-cancelable dialog closes the
				// screen once OK is tapped.
				if(cd.isConnectingToInternet()) 
				{ 
			
					workertask = new ShowImagecategory.WorkerTaskCategory(); 
					workertask.execute();
				}else
				{
					android.app.AlertDialog.Builder newDialog = new android.app.AlertDialog.Builder(ShowImagecategory.this); 
					newDialog.setMessage("Please check your internet connection or try again later"); 
					newDialog.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int id) { 
					ShowImagecategory.this.finish();
					} 
					}); 
				newDialog.show(); 
				}
			
	}	
			  
/**
 * Builds number buttons from CategoryName and CategoryId; number must not exceed either array's
 * length, and rgroup must already be set, which onPostExecute does first. Example: a category with
 * id 7 named "Sports" gets view id 7, and a tap sends CATid 7 and CATNAME "Sports" to
 * ShowImagesubCategory.
 */
private void addRadioButtons(int number ) 
{   
	
for (int row = 0; row < number; row++) 
{
System.out.println("for="+row);
final RadioButton radioButton = new RadioButton(this); 
radioButton.setChecked(false); 
radioButton.setText(CategoryName[row]);
// Using the server's category id as the view id lets the click handler read it back with getId;
// two categories with the same id would therefore share one view id.
radioButton.setId(CategoryId[row]);
System.out.println("Integer.parseInt(CategoryId[i])="+CategoryId[row]);	

rgroup.addView(radioButton); 
radioButton.setOnClickListener(new OnClickListener() {
@Override 
public void onClick(View v) {
 
int id = radioButton.getId(); 
System.out.println("RadioButton clicked"+id);
String name = radioButton.getText().toString();
System.out.println("RadioButton clicked"+name);
Intent Lobj=new Intent(ShowImagecategory.this,ShowImagesubCategory.class);
Lobj.putExtra("Session",SESSIONname);
Lobj.putExtra("CATid",id);
Lobj.putExtra("CATNAME",name);
// The wing is read straight from this screen's own intent, so it is whatever the year screen
// passed, possibly null.
Lobj.putExtra("Wing",getIntent().getStringExtra("Wing"));
System.out.println("CategoryId="+id);
// Clearing the check before the launch leaves no selection shown when the user returns.
radioButton.setChecked(false);
// The request code is not examined in onActivityResult; only the result code matters.
startActivityForResult(Lobj,100);
 } 

});
 }

}

// Pass result codes 200 (logout) and 100 back to the calling activity
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 // Example: a logout deeper in the chain returns 200 here, so this screen sets 200 and
	 // finishes, and its caller repeats the step. Back or the exit icon returns RESULT_CANCELED,
	 // which matches neither check and keeps this screen open.
	 if(resultCode == 200)
	    {
		     setResult(200);
		       finish();
	    }
	 // 100 is forwarded the same way; the two checks are mutually exclusive.
	 if(resultCode == 100)
	    {
		     setResult(100);
		       finish();
	    }
}


/**
 * One request per execute: a blocking progress dialog, then the SOAP call off the main thread,
 * then either the error dialog or the category buttons. authenticated stays null on success and is
 * set to "exception" by any failure in the call or parsing.
 */
private class WorkerTaskCategory extends AsyncTask<String, Void, String> { 
	String authenticated; 
	int count=0;
	String exceptiontext ; 
 @Override
 protected void onPreExecute() { 
	 // The dialog is indeterminate and non-cancelable until onPostExecute dismisses it.
	 pd = ProgressDialog.show(ShowImagecategory.this, "","Loading...", true, false); 
 } 
 @Override
 protected String doInBackground(String... params) {
	 
	 // The static endpoint fields are rewritten on each run before the request is built.
	 SOAP_ACTION  = "http://tempuri.org/PhotoGalleryCategory";
	 NAMESPACE  = "http://tempuri.org/";
	 METHOD_NAME  ="PhotoGalleryCategory";
	 URL = "http://service.example/webservice/webservice_PhotoGallery.asmx";	 
	 SoapObject request = new SoapObject(NAMESPACE , METHOD_NAME);
	 request.addProperty("ClientId", "YOUR_CLIENT_ID");
	 request.addProperty("SessionYear", SESSIONname);
	 System.out.println("SessionYear="+SESSIONname);
	 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	 // dotNet makes ksoap2 encode the request the way an ASMX service expects.
	 envelope.dotNet=true;
	 envelope.setOutputSoapObject(request);	
	 System.out.println("Before try");
	 try {
		 HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		 System.out.println("After HttpTransportSE");
		 androidHttpTransport.call(SOAP_ACTION, envelope);
		 System.out.println("After HttpTransportSE");
		 // A non-SoapObject result makes this cast throw, which ends in the server-error dialog.
		 SoapObject response = (SoapObject) envelope.getResponse();	
		 count  = response.getPropertyCount();
		 // Both arrays are sized from the same count, so they always have equal length.
		 CategoryId = new int[count];
		 CategoryName = new String[count];
		 System.out.println("count"+count);
		 
		 if (response instanceof SoapObject) {
		  System.out.println("xxxxxxxxxxxxSHOWSMS");
		 }
		 else
		 {
		  System.out.println("sahkajshk");
		 }
		
		 System.out.println("Before HashMap");
			 for(int i=0;i<count;i++)
			 {
				    soapObject = (SoapObject) response.getProperty(i);
				    // The "CategoryID" text must parse as an int; a non-numeric value throws
				    // NumberFormatException, which the catch reports as a server error.
				    CategoryId[i] =Integer.parseInt((soapObject.getProperty("CategoryID")).toString());
				    CategoryName[i] =(soapObject.getProperty("Category")).toString();
			 }	
			 System.out.println("CategoryId="+CategoryId[0]+"CategoryName="+CategoryName[0]);
			
	}
	 
	 catch (Exception e) {
			 // Every exception maps to this single marker, and exceptiontext keeps the detail.
			 authenticated="exception";
			 
			 exceptiontext="Exeption in Show SMS "+e.toString() ; 
		 }
	 return authenticated;
 }
 @Override
protected void onPostExecute(String result) { 
pd.dismiss(); 
	 // This reference comparison holds only because authenticated is ever assigned just this same
	 // interned literal.
	 if(authenticated=="exception")
	 {
		 // The detail goes only to standard output; the user sees a generic message.
		 System.out.println(exceptiontext);
		 AlertDialog.Builder newDialog = new AlertDialog.Builder(ShowImagecategory.this); 
		 newDialog.setMessage("Unable to connect to server, please try again or contact to the school."); 
		 newDialog.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() { 
		 public void onClick(DialogInterface dialog, int id) { 
			ShowImagecategory.this.finish();
			 } 
		});
		 newDialog.show();
	 }else{

			 // The group is looked up after the data is ready, and addRadioButtons needs this
			 // assignment to have happened.
			 rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
		        rgroup.setOrientation(RadioGroup.VERTICAL); 
		        addRadioButtons(count); 
	 }
	
 }
		
	 }

}

/*
 * Screen for sending a text message to one mobile number through a SOAP web service. onCreate
 * reads the logged-in user's details from Home.sp1 for the header and wires a live character
 * counter. On send it checks connectivity and validates the input before starting
 * WorkerTask_IndividualInsert. That task shows a progress dialog, calls IndividualSMSSent in the
 * background and reports the service's first response property through one of three dialogs.
 * Result code 100 goes to the calling activity when exit is pressed with two or more children, or
 * when a send is not confirmed.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class IndividualSMS extends Activity{
	TextView tv1,tv2,head;
ImageView exitBtn;
Boolean loginStatus;

String firstName,lastName,mobileNum,email,name,ClassName,SchId,schoolname,category,TotalChild;

ConnectionDetector cd;

private static String SOAP_ACTION,URL,NAMESPACE,METHOD_NAME;
String message,mobileNo;
String Studentid,StudentRollno,WeekEnd1,WeekStartDay,StudentCode;


EditText mobile_number,message_box;



Button send_btn;
SoapObject result;
ProgressDialog pd;
WorkerTask_IndividualInsert individualInsert;
	
	
	@SuppressWarnings("deprecation")
	@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
requestWindowFeature(Window.FEATURE_NO_TITLE);
getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

System.out.println("@@@@@@@@@@@");
setContentView(R.layout.individual_sms);

	exitBtn=(ImageView) findViewById(R.id.imageView1);
	exitBtn.setOnClickListener(new View.OnClickListener() {
    	
		@Override
		public void onClick(View v) {
			// Fewer than two children just closes the screen; otherwise result code 100 is
			// returned before closing, so a TotalChild of "3" takes the second path.
			if (Integer.parseInt(TotalChild) < 2) {
				System.out.println("___________________");
				System.out.println("Inside (TotalChild)<2");
				finish();
			} else {
				System.out.println("Inside (TotalChild)>2");
				setResult(100);
				finish();
			}
			
			}
		});
	
	
	tv1=(TextView) findViewById(R.id.textView1);
	tv2=(TextView) findViewById(R.id.textView2);
	
head=(TextView) findViewById(R.id.head_time);
cd=new ConnectionDetector(getApplicationContext());
loginStatus = Home.sp1.getBoolean("login", false);

// Profile values are loaded only when the stored login flag is true; otherwise they stay null and
// the header falls back to WELCOME followed by blanks.
if(loginStatus){
	firstName= Home.sp1.getString("fName", null);
	lastName= Home.sp1.getString("lName", null);
	mobileNum= Home.sp1.getString("mobilenum", null);
	SchId= Home.sp1.getString("SchId", null);
	schoolname= Home.sp1.getString("sch", null);
	name= Home.sp1.getString("usrname", null);
	email= Home.sp1.getString("mobilenum", null);
	category= Home.sp1.getString("category", null);
	ClassName= Home.sp1.getString("ClassName", null);
	WeekStartDay= Home.sp1.getString("WeekStartDay", null);
	WeekEnd1= Home.sp1.getString("WeekEnd1", null);
	TotalChild= Home.sp1.getString("TotalChild",null);
	System.out.println(TotalChild);
	
	StudentRollno= Home.sp1.getString("StudentRollno",null);
	System.out.println("Roll no is="+StudentRollno);
	
	
	Studentid= Home.sp1.getString("Studentid",null);
	System.out.println("Studentid  is="+Studentid);

	StudentCode=Home.sp1.getString("StudentCode",null);
	System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);

	}


	String name_de=("WELCOME "+(firstName != null ? firstName.toUpperCase() : "")+" "+ (lastName != null ? lastName.toUpperCase() : ""));
	tv1.setText(name_de);
	tv2.setText(schoolname);
	message_box=(EditText)findViewById(R.id.message_box);

// shows how many of the 300 characters are left
message_box.addTextChangedListener(new TextWatcher() {
    // Recomputed on every edit as 300 minus the current length, so 12 typed characters show 288.
    public void afterTextChanged(Editable s) {
    	((TextView)findViewById(R.id.message_counter)).setText(String.valueOf((300-message_box.length())));
    	
    	
    }
    public void beforeTextChanged(CharSequence s,int start,int count,int after){
    
    }

	public void onTextChanged(CharSequence s,int start,int before,int count){
    
    }           
});
	  
send_btn=(Button) findViewById(R.id.send_btn);

send_btn.setOnClickListener(new View.OnClickListener() {
		
	@Override
	public void onClick(View arg0) {
	
		if(cd.isConnectingToInternet()==false){
			Toast t = Toast.makeText(IndividualSMS.this,"Please check your internet connection.",Toast.LENGTH_LONG);			
			t.show();
		}
		else{
			
			// Both inputs are read again on every click so the latest text is sent; mobileNo and
			// message are fields because the background task reads them.
			mobile_number =(EditText)findViewById(R.id.mobile_no);
			
			message_box=(EditText)findViewById(R.id.message_box);
				
			mobileNo = mobile_number.getText().toString();
			message = message_box.getText().toString();
			// Numbers shorter than 11 characters or starting with 0 are rejected: 9876543210 fails
			// on length and 07123456789 fails on its leading zero. The length check runs first, so
			// an empty entry never reaches charAt.
			if (mobileNo.length() < 11 || String.valueOf(mobileNo.charAt(0)).equals("0")) {
				Toast.makeText(IndividualSMS.this, "Invalid mobile number.", Toast.LENGTH_SHORT).show();
						}
				else if(message.length()==0){
				Toast.makeText(IndividualSMS.this, "Please enter your mesage.", Toast.LENGTH_SHORT).show();
				}
				else {
				
				 individualInsert = new WorkerTask_IndividualInsert();
				 individualInsert.execute();

					}
		}
		
		
		
	}




	});
}

/**
 * Runs the send in the background; onPreExecute opens the progress dialog that onPostExecute
 * dismisses, and the fields authenticated and exceptiontext carry the outcome from doInBackground
 * to onPostExecute.
 */
private class WorkerTask_IndividualInsert extends AsyncTask<String, Void, String>{
	
String authenticated="true";
	int count = 0;
	
String exceptiontext;
	protected void onPreExecute(){
		
		pd =ProgressDialog.show(IndividualSMS.this,"","Loading...",true,false);
	}
	
	
	@Override
	protected String doInBackground(String... arg0) {
		
		SOAP_ACTION ="http://tempuri.org/IndividualSMSSent";
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME = "IndividualSMSSent";
		URL = "http://sms-service.example/webservice/webservice_school.asmx";
		
		SoapObject soapObject=new SoapObject(NAMESPACE,METHOD_NAME);
		
		soapObject.addProperty("MobileNumber", mobileNo);
		soapObject.addProperty("MessagetoSent", message);
		// RollNo is always sent as NA for an individual message.
		soapObject.addProperty("RollNo", "NA");
		
		SoapSerializationEnvelope soapenvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		 // The dotNet flag makes ksoap2 encode the request the way a .NET ASMX service expects.
		 soapenvelope.dotNet = true;
		 soapenvelope.setOutputSoapObject(soapObject);
		 System.out.println("Before try");
		try{
			HttpTransportSE httpTransportSE = new HttpTransportSE(URL);
			 System.out.println("After HttpTransportSE");
			 httpTransportSE.call(SOAP_ACTION, soapenvelope);
			 System.out.println("After HttpTransportSE");
			    result = (SoapObject) soapenvelope.bodyIn;
			    System.out.println("After HttpTransportSE");
			    	// The reply is the first property of the response body, turned into text and
			    	// compared in onPostExecute.
			    	authenticated= result.getProperty(0).toString();
			    	
				
				 System.out.println("authenticated="+authenticated);
			   
			
		}
		
		
		catch(Exception e){
			// Any failure, including a reply body that is not a SoapObject, is reported as the
			// marker string exception.
			authenticated = "exception";
			exceptiontext = "Exeption in ProgressMessage"+e.toString();
		}
		return authenticated;
		
		
	}
	
	protected void onPostExecute(String result){
		pd.dismiss();
		
		// Branches on the field rather than the parameter, though both hold the same value. Only
		// the exact string True counts as success, so the default lowercase true or any other
		// reply falls through to the failure dialog.
		if(authenticated.equals("exception")){
			System.out.println(exceptiontext);
			AlertDialog.Builder b=new AlertDialog.Builder(IndividualSMS.this);
			b.setIcon(R.drawable.errorred);
			b.setTitle("Server Error");
			b.setMessage("Unable to connect to server, please contact the school.");
			b.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			b.show();
		}else if (authenticated.equals("True")) {

			System.out.println("inside Record Inserted Successfully");
			
			AlertDialog.Builder b=new AlertDialog.Builder(IndividualSMS.this);
			b.setIcon(R.drawable.done);
			b.setMessage("Record save successfully");
			
			b.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Both inputs are cleared only after the success dialog is acknowledged, ready
					// for the next message.
					mobile_number.setText(null);
					message_box.setText(null);
					
					
					
				}
			});
			b.show();
		
		} else {
			
			System.out.println("inside Record Inserted Successfully");

			AlertDialog.Builder b=new AlertDialog.Builder(IndividualSMS.this);
			b.setIcon(R.drawable.done);
			b.setMessage("Record Not save successfully");
			
			b.setPositiveButton("Ok", new AlertDialog.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Sets result code 100 for the caller without closing the screen.
					setResult(100);
						    
				}
			});
			b.show();
			
			
		}

	}
	
	
	
	
}


}

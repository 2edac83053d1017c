/*
 * Shows a reply form prefilled from the message passed in the launching Intent, lets the user pick
 * a flash date and an expiry date, and sends the reply to a SOAP web service on a background task.
 * onCreate loads the logged-in user's stored details from Home.sp1, fills the subject, recipient
 * and quoted text, and wires every button. Both calendar icons share one date listener, and the
 * status field tells it which date to check and fill. The send button checks connectivity and a
 * non-empty expiry date before starting WorkerProgressReplyInsert, which reads the values captured
 * on the UI thread. Result codes 100 and 200 are handed back to the caller, with 200 meaning the
 * user logged out.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CommunicationReply extends Activity{
	
	ImageView exitBtn,Lout;
	ProgressDialog progressDialog;
	SoapObject soapObject;
	/**
	 * Filled in by doInBackground just before each call; they are static, so every instance shares
	 * the same values.
	 */
	private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
	TextView head,welcomeText,schoolNameText;
	String current_date,mobileNum,SchId,schoolname,TotalChild ;
	/**
	 * status is true while the shared date listener serves the flash-date picker and false while
	 * it serves the expiry picker.
	 */
	Boolean loginStatus=false,status=false;
	ConnectionDetector connectionDetector;
	
	EditText subject_et, name_et,message_et,flash_day,expiry_day;
	Button send_btn;
	
	/**
	 * Holds the most recently picked date for both pickers, so either dialog opens at whatever
	 * date was picked last.
	 */
	Calendar myCalendar;
	
	ImageView flash_calendar,expiry_calendar;
	
	/**
	 * Captured from the fields on the UI thread when Send is tapped, because doInBackground reads
	 * them off the UI thread.
	 */
	String flash_string,expiry_string,message_string;
	
	// data of the message being replied to
	String sujectname,personname,personid,message_body,message_id;
	
	String name,email,category,StudentRollno,firstName,lastName,ClassName;
	/**
	 * StudentCode is what the reply sends as SenderId.
	 */
	String Studentid,StudentCode,WeekStartDay,WeekEnd1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.communication_reply);
		
		flash_day=(EditText)findViewById(R.id.flash_day);
		expiry_day = (EditText)findViewById(R.id.expiry_day);
		subject_et = (EditText)findViewById(R.id.subject);		
		name_et = (EditText)findViewById(R.id.reply_name);
		message_et = (EditText)findViewById(R.id.message);		
		flash_calendar=(ImageView)findViewById(R.id.flash_calendar);
		expiry_calendar=(ImageView)findViewById(R.id.expiry_calendar);
		exitBtn= (ImageView) findViewById(R.id.imageView1);
		send_btn = (Button)findViewById(R.id.send_btn);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Both branches return result 100 and close. parseInt needs TotalChild to hold a
				// number, and TotalChild is only loaded when the stored login flag is true.
				if(Integer.parseInt(TotalChild)<2){
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					setResult(100);
				    finish();
				}else{
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
				    finish();
				}
			}
		});
		 Lout = (ImageView) findViewById(R.id.imageView2);
		   Lout.setOnClickListener(new View.OnClickListener() {

				@Override

				public void onClick(View v) {

					final AlertDialog.Builder alertbox = new AlertDialog.Builder(CommunicationReply.this);

					alertbox.setMessage(R.string.logouttext);
					alertbox.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									int i;
									// Result 200 marks a logout, and onActivityResult in this
									// class passes the same code upward so the whole activity
									// chain closes.
									setResult(200);
									System.out.println("loginStatus LOGOUT if"+loginStatus);
									System.out.println("Inside login"
											+ "loginStatus" + loginStatus);
									// Overwrites every stored login value with null and clears the
									// login flag, so the next start sees no logged-in user.
									SharedPreferences sPref = getSharedPreferences("Login",MODE_PRIVATE);
									SharedPreferences.Editor edit = sPref.edit();
									edit.putString("pwd",null);
									edit.putString("usrname", null);
									edit.putString("sch",null);
									edit.putString("SchId",null);
									edit.putBoolean("login",false);
									edit.putString("fName",null);
									edit.putString("lName",null);
									edit.putString("mobilenum",null);
									edit.putString("category",null);
									edit.putString("ClassName",null);
									edit.putString("WeekStartDay",null);
									edit.putString("WeekEnd1",null);
									edit.putString("TotalChild",null);
									edit.commit();

									// Clears the static credentials held in Home as well as the
									// stored copies.
									Home.usr1 = null;

									Home.pass1 = null;

									System.out.println("before finish"+ Home.usr1);


									//This is for make null of Transaction Alert
									SharedPreferences sPref1= getSharedPreferences("transalert",MODE_PRIVATE);
									SharedPreferences.Editor edit1 = sPref1.edit();

									// One transalert key exists per child, numbered from zero. For
									// example, TotalChild "3" clears SC0, SC1 and SC2.
									for (i = 0; i < Integer.parseInt(TotalChild); i++) {							
										edit1.putString("SC"+i,null);
									}

									edit1.commit();

									finish();
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});

					final AlertDialog ad = alertbox.create();
					ad.show();

				}

			});
		
		   welcomeText = (TextView) findViewById(R.id.textView1);
			schoolNameText = (TextView) findViewById(R.id.textView2);
			head=(TextView)findViewById(R.id.head_time);
			connectionDetector=new ConnectionDetector(getApplicationContext());
			
			// load the stored user details when logged in
			loginStatus = Home.sp1.getBoolean("login", false);
			
			// When not logged in, every user field stays null; the welcome line below turns null
			// names into empty strings.
			if(loginStatus){
				firstName=Home.sp1.getString("fName", null);
				lastName=Home.sp1.getString("lName", null);
				mobileNum=Home.sp1.getString("mobilenum", null);
				SchId=Home.sp1.getString("SchId", null);
				schoolname=Home.sp1.getString("sch", null);
				name=Home.sp1.getString("usrname", null);
				email=Home.sp1.getString("mobilenum", null);
				category=Home.sp1.getString("category", null);
				ClassName=Home.sp1.getString("ClassName", null);
				WeekStartDay=Home.sp1.getString("WeekStartDay", null);
				WeekEnd1=Home.sp1.getString("WeekEnd1", null);
				TotalChild=Home.sp1.getString("TotalChild", null);
				System.out.println(TotalChild);
				StudentRollno=Home.sp1.getString("StudentRollno", null);
				System.out.println("Roll no is="+StudentRollno);
				Studentid=Home.sp1.getString("Studentid", null);
				System.out.println("Studentid  is="+Studentid);
				StudentCode=Home.sp1.getString("StudentCode", null);
				System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);
			}
			// A null first or last name becomes an empty string, so with both missing the text is
			// "WELCOME" followed by two spaces.
			String Welcome=("WELCOME "+(firstName != null ? firstName.toUpperCase() : "")+" "+(lastName != null ? lastName.toUpperCase() : ""));
			welcomeText.setText(Welcome);  
		    schoolNameText.setText(schoolname);
		    
		    
		    /** Receiving the data of the message being replied to **/
		    Intent intent=getIntent();
			// Missing extras come back as null, and setText(null) leaves the field empty.
			if(intent!=null){
				sujectname=intent.getStringExtra("subject");
				personname=intent.getStringExtra("sendername");
				personid=intent.getStringExtra("senderid");
				message_body=intent.getStringExtra("msgbody");
				message_id=intent.getStringExtra("msgid");
			}
		    
		    // The connectivity result is ignored here; Send checks it again before any network
		    // call.
		    connectionDetector.isConnectingToInternet();
		    
		    subject_et.setText(sujectname);
		    name_et.setText(personname);		   
		    
			// Eleven line breaks put blank space above the quoted original, leaving room to type
			// the reply. Html.fromHtml turns the markup into styled text, and toString on send
			// yields only the visible text.
			String style_string = "&nbsp;</br></br></br></br></br></br></br></br></br></br></br><p>"+ personname + "&nbsp;wrote :</p>"+"<h2>--------------------------------</h2></br>"+ message_body ;			
		    message_et.setText(Html.fromHtml(style_string));  
		    
		    
		   
		    myCalendar = Calendar.getInstance();
		  
		    // The picked date is written into myCalendar first, so both update methods format that
		    // value; status then decides which field is checked.
		    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

		        @Override
		        public void onDateSet(DatePicker view, int year, int monthOfYear,
		                int dayOfMonth) {
		            myCalendar.set(Calendar.YEAR, year);
		            myCalendar.set(Calendar.MONTH, monthOfYear);
		            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		            
		            if(status){
		            updateLabel_flash();
		            }else{
		            	updateLabel_expiry();
		            }
		        }	

		    };

			// The flash date defaults to today. current_date keeps today in the same format as the
			// baseline for flash-date checks.
			String date2 = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
			flash_day.setText(date2);		
			current_date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());  // saving current date 
		    
		    flash_calendar.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		            new DatePickerDialog(CommunicationReply.this, date, myCalendar 
		                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
		                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
		            // show() returns without waiting, so the flag is set before the user can pick
		            // and the listener sees the right value.
		            status =true;
		        }
		    });
		    
		    // The expiry date defaults to one calendar month after today.
		    Calendar calendar_future= Calendar.getInstance();
	        calendar_future.add(Calendar.MONTH, 1);
			String date4 = new SimpleDateFormat("dd-MM-yyyy").format(calendar_future.getTime());
			expiry_day.setText(date4);
	        
	        
	        expiry_calendar.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		            new DatePickerDialog(CommunicationReply.this, date, myCalendar
		                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
		                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
		            status =false;
		        }
		    });
	        
	        send_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					flash_string = flash_day.getText().toString();
					expiry_string = expiry_day.getText().toString(); 
					message_string = message_et.getText().toString();
					
					// The empty-expiry check matters because accepting a new flash date clears the
					// expiry field.
					if(!connectionDetector.isConnectingToInternet()){
						Toast.makeText(CommunicationReply.this, "Please check your internet connection.",Toast.LENGTH_LONG).show();
					}else{
						String expiry_size=expiry_day.getText().toString();
						System.out.println("expiry_size"+expiry_size.length());
						if(expiry_size.length()==0){
							Toast.makeText(CommunicationReply.this, "Please select Expiry Date.", Toast.LENGTH_SHORT).show();
						}else{							
							new WorkerProgressReplyInsert().execute();
						}
					
					}
					
				}
			});
	        
	        
	}
	
	/**
	 * Sends the reply on a background thread and reports the outcome with a dialog.
	 */
	private class WorkerProgressReplyInsert extends AsyncTask<String, Void, String> {
		/**
		 * authenticated is always overwritten by doInBackground, either with the service's answer
		 * or with "exception".
		 */
		String authenticated = "true", exceptiontext;
		int count = 0; 
		SoapObject result;
		/**
		 * The progress dialog cannot be cancelled and is kept in the outer field, so onPostExecute
		 * can dismiss it.
		 */
		@Override
		protected void onPreExecute() {
			// show an indefinite progress bar
			progressDialog = ProgressDialog.show(CommunicationReply.this, "", "Loading...", true, false);
			
		}
		
		
		/**
		 * Sends the reply to the web service and returns its answer.
		 * */
		@Override
		protected String doInBackground(String... string) {
			SOAP_ACTION = "http://tempuri.org/ReplyInsertMessage";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ReplyInsertMessage";
			URL = "http://mwebservice.erp.example/webservice/webservice_school.asmx";
			
			
			
			// Each property becomes a named child element of the ReplyInsertMessage request, in
			// the order added.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("PersonToReply", personid);
			request.addProperty("Subject",sujectname);
			request.addProperty("FlashDate", flash_string);
			request.addProperty("ExpiryDate", expiry_string);
			request.addProperty("SenderId", StudentCode);
			request.addProperty("MessagetoSend", message_string);
			request.addProperty("ReplyMessageId", message_id);
			
			
			System.out.println("personname"+personid);   		   
			System.out.println("sujectname"+sujectname);
			System.out.println("flash_string"+flash_string);
			System.out.println("expiry_string"+expiry_string);
			System.out.println("StudentCode"+StudentCode);
			System.out.println("message_string"+message_string);
			System.out.println("message_id"+message_id);   
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 serialize the request the way .NET ASMX services
			// expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			
			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// The first property of the response body is taken as the service's answer. Any
				// exception from the call, the cast or the property read goes to the catch block.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE------------");
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated="+authenticated );
			} catch (Exception e) {
				// "exception" is the sentinel onPostExecute tests to show the server-error dialog.
				authenticated="exception";
				exceptiontext="Exeption in ProgressMessage"+e.toString();
				
			}
			return authenticated;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The branches test the field authenticated, which holds the same value as the result
			// parameter.
			progressDialog.dismiss();
			if(authenticated.equals("exception")){
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CommunicationReply.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.show();
			}else if(authenticated.equals("True")){
				System.out.println("inside Record Inserted Successfully");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CommunicationReply.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Record save successfully");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								  // The message box is started for a result, and onActivityResult
								  // passes its 100 or 200 up and closes this screen.
								  Intent i = new Intent(CommunicationReply.this, ShowComuicationMessageBox.class);
								  startActivityForResult(i, 100);
								
							}

						});
				
				builder.show();
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CommunicationReply.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Record Not save successfully");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Result 100 is set but the screen stays open, so the user can
								// edit and send again.
								setResult(100);		
							}

						});
				builder.show();
			}
		}
		
	}

	/**
	 * Only codes 200 and 100 close this screen and are passed to the caller; any other code leaves
	 * the reply form open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{    	
		System.out.println("resultCode"+resultCode);
		if(resultCode == 200)     
		{  
			System.out.println("uuu");
			setResult(200);
			finish();

		}else if(resultCode == 100){
			
			System.out.println("yyy");	
			setResult(100);
			finish();             
		}
	}
	
	
	/**
	 * The picked date is formatted and parsed again, so the time of day is dropped before
	 * comparing. A date before today is rejected. A date before today plus seven days is accepted,
	 * and the expiry field is cleared so it must be picked again against the new flash date. For
	 * example, today plus three is accepted; today plus seven is rejected, because compareTo
	 * returns 0, not more than 0.
	 */
	private void updateLabel_flash() {
	    String myFormat = "dd-MM-yyyy";
	    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
	    String date = null;
	    
	    Calendar calendar_future= Calendar.getInstance();
        calendar_future.add(Calendar.DAY_OF_MONTH, 7);
		String date2 = new SimpleDateFormat("dd-MM-yyyy").format(calendar_future.getTime());
		 
	     // date takes the picked day from myCalendar, which the listener set just before calling
	     // this method.
	     date = sdf.format(myCalendar.getTime());
	     SimpleDateFormat simpdateformat = new SimpleDateFormat("dd-MM-yyyy");  
	    try
	    {
		    Date d1 = simpdateformat.parse(current_date);
		    Date d2 = simpdateformat.parse(date);
		    Date d3 = simpdateformat.parse(date2);
		    
		    // d1 is today, d2 the picked date and d3 the upper limit; a parse failure is only
		    // printed and leaves both fields unchanged.
		    if(d1.compareTo(d2)>0) {             
		       Toast.makeText(CommunicationReply.this, "Flash Date should not be less than Current Date.", Toast.LENGTH_SHORT).show();             	       
		    }
		    else if(d3.compareTo(d2)>0) {  
		    	  flash_day.setText(sdf.format(myCalendar.getTime()));
		    	   expiry_day.setText("");
		    	   
		    }
		    else {            
		    	 Toast.makeText(CommunicationReply.this, "Flash Date should be within 7 days from the Current Date.", Toast.LENGTH_SHORT).show();
		    }
		    
	    }catch(Exception e)
        {
           e.printStackTrace();
        }
	    
	}
	
	/**
	 * Compares the picked expiry date with the text in the flash field. An expiry on the same day
	 * as the flash date is allowed, because only a strictly earlier date is rejected.
	 */
	private void updateLabel_expiry() {
		 String myFormat = "dd-MM-yyyy";
		    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		    String date =sdf.format(myCalendar.getTime());		    
		    String datef = flash_day.getText().toString();
		    SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy"); 
		    
		    try
		    {
			    // If the flash field can't be parsed as dd-MM-yyyy, the exception is printed and
			    // the expiry field keeps its old value.
			    Date d1 = dateformat.parse(datef);
			    Date d2 = dateformat.parse(date);  
			    
			    if(d1.compareTo(d2)>0) {             
			       Toast.makeText(CommunicationReply.this, "Expiry Date should not be less than Flash Date.", Toast.LENGTH_SHORT).show();             	       
			    }else {            
			    	expiry_day.setText(sdf.format(myCalendar.getTime()));
			    }
			    
		    }catch(Exception e)
            {
               e.printStackTrace();
            }
		    
		}
}

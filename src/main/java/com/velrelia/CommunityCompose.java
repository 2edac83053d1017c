/*
 * Lets a logged-in user forward a received message to a community section, with a flash date and
 * an expiry date, and submits it as a SOAP call. onCreate reads the user profile from Home.sp1 and
 * the message details from the launching Intent, then fills the form with defaults: today as the
 * flash date and one month ahead as the expiry date. Both calendar icons share one
 * DatePickerDialog listener and the myCalendar field, and the status flag decides which validator
 * the picked date goes to. The send button starts WorkerTaskInsert, which posts the form fields
 * and reports the server reply in a dialog. Result codes 100 and 200 are passed back up through
 * setResult and finish.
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
import android.view.View.OnClickListener;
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

/**
 * Result code 200 means the user logged out, and 100 means the screen was closed normally;
 * onActivityResult relays both codes to this activity's own caller.
 */
public class CommunityCompose extends Activity{
	
	Button send_btn;
	/**
	 * Endpoint settings are static and assigned on each run of WorkerTaskInsert.doInBackground,
	 * not when the class loads.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE ;
	private static String METHOD_NAME;
	private static String URL;
	/**
	 * Holds the date last picked in either dialog, even a rejected one, so the next dialog opens
	 * on that date.
	 */
	Calendar myCalendar;
	
	// true when the flash date picker was opened, false for the expiry date picker
	Boolean status;
	
	String mobileNum,category,WeekStartDay,WeekEnd1,TotalChild,StudentRollno,Studentid,StudentCode;
	
	String firstName,lastName,SchId,schoolname,name,email,ClassName,sujectname,personname,personid,message_body,message_id;
	TextView tv1,tv2;
	
	EditText flash_day,expiry_day;
	
	Boolean loginStatus;
	
	ImageView flash_calendar,expiry_calendar;
	ImageView exitBtn;
	String flash_string,expiry_string,message_string;
	EditText subject_et,name_et,message_et;
	ConnectionDetector cd;
	String selcted_section;
	
	/**
	 * Created in onPreExecute on the UI thread and dismissed in onPostExecute.
	 */
	ProgressDialog pd;
	SoapObject soapObject;
	/**
	 * Today as dd-MM-yyyy, parsed again in updateLabel_flash so that the comparison uses whole
	 * days only.
	 */
	String current_date;
	
	TextView head;

	ImageView Lout;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
        setContentView(R.layout.community_compose);
        
        flash_day=(EditText)findViewById(R.id.flash_day);
        expiry_day=(EditText)findViewById(R.id.expiry_day);
        subject_et=(EditText)findViewById(R.id.subject);
        name_et=(EditText)findViewById(R.id.reply_name);
        message_et=(EditText)findViewById(R.id.message);
        flash_calendar=(ImageView)findViewById(R.id.flash_calendar);
        expiry_calendar=(ImageView)findViewById(R.id.expiry_calendar);
        exitBtn = (ImageView) findViewById(R.id.imageView1);
		

		send_btn=(Button)findViewById(R.id.send_btn);

		exitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Both branches set result 100 and finish, so the child count does not change the
				// outcome here.
				if(Integer.parseInt(TotalChild)<2)
				{
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					setResult(100);
					finish();
				}
				else
				{
				System.out.println("Inside (TotalChild)>2");
				setResult(100);
				finish();
				}
			}
		});
		
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CommunityCompose.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										
										// The result is set before the preferences are cleared so
										// that the caller sees 200 once this activity finishes.
										setResult(200);

										System.out.println("loginStatus LOGOUT if"+loginStatus);
										
											System.out
													.println("Inside login loginStatus"
															+ loginStatus);
											// Null values are written to every stored login field,
											// and the login flag is set to false.
											SharedPreferences pref = getSharedPreferences(
													"Login", MODE_PRIVATE);
											SharedPreferences.Editor edit = pref
													.edit();
											edit.putString("pwd", null);
											edit.putString("usrname", null);
											edit.putString("sch", null);
											edit.putString("SchId", null);
											edit.putBoolean("login", false);
											edit.putString("fName", null);
											edit.putString("lName", null);
											edit.putString("mobilenum", null);
											edit.putString("category", null);
											edit.putString("ClassName", null);
											edit.putString("WeekStartDay", null);
											edit.putString("WeekEnd1", null);
											edit.putString("TotalChild", null);
											edit.commit();

											// The cached credentials in Home's static fields are
											// cleared as well.
											Home.usr1 = null;
											Home.pass1 = null;
											System.out.println("before finish"+Home.usr1);
											
											
											SharedPreferences pref5 = getSharedPreferences(
													"transalert", MODE_PRIVATE);
											SharedPreferences.Editor edit5 = pref5
													.edit();
											// Clears the keys SC0 through SC(n-1) in transalert,
											// where n is the stored child count read before
											// logout; for TotalChild "3" it clears SC0, SC1 and
											// SC2.
											for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
												edit5.putString("SC" + i, null);

											}

											edit5.commit();
											
											finish();
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();

			}
		});
        
        tv1=(TextView)findViewById(R.id.textView1);
        tv2=(TextView)findViewById(R.id.textView2);
		
		head=(TextView)findViewById(R.id.head_time);
        
        
        cd=new ConnectionDetector(getApplicationContext());
        
        // Profile fields are loaded only when the login flag is true; otherwise they stay null.
        loginStatus = Home.sp1.getBoolean("login", false);
        if(loginStatus)
        {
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
        
        // Null name parts become empty strings, so a missing first name gives "WELCOME  SMITH".
        String name_wel = "WELCOME " + (firstName != null ? firstName.toUpperCase() : "")+ " " + (lastName != null ? lastName.toUpperCase() : "");
		tv1.setText(name_wel);
		tv2.setText(schoolname);
        
        Intent intent=getIntent();
		// These extras describe the message being forwarded; message_id is later sent as
		// ReplyMessageId.
		if(intent!=null)
		{	
			sujectname=intent.getStringExtra("subject");
			personname=intent.getStringExtra("sendername");
			personid=intent.getStringExtra("senderid");
			message_body=intent.getStringExtra("msgbody");
			message_id=intent.getStringExtra("msgid");
			selcted_section=intent.getStringExtra("selcted_section");
		}
		cd.isConnectingToInternet();
		
		subject_et.setText(sujectname);
		// The reply field shows the selected section, and the same value is sent as
		// MessageToSentId.
		name_et.setText(selcted_section);
		// The original body is placed below blank lines and a "Forwarded message" heading, leaving
		// room at the top for the user's text.
		message_et.setText(Html.fromHtml("&nbsp;</br></br></br></br></br></br></br></br></br></br></br><h2>-----------Forwarded message----------</h2></br>"+message_body));
        
        myCalendar = Calendar.getInstance();

		final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// myCalendar is updated before validation, so a rejected date still becomes the
				// starting date of the next dialog.
				myCalendar.set(Calendar.YEAR, year);
				myCalendar.set(Calendar.MONTH, monthOfYear);
				myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				// status is assigned right after show(), which does not block, so it is already
				// set when the user picks a date.
				if(status)
				updateLabel_flash();
				else
				updateLabel_expiry();
				
			}
		};
		
		// The flash date defaults to today, which passes updateLabel_flash's checks.
		SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy");
		String formattedDate = df1.format(new Date());
		flash_day.setText(formattedDate);
		
		SimpleDateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");
		current_date = df2.format(new Date());
		
		flash_calendar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(CommunityCompose.this, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
						
						status=true;
			}
		});
		
		Calendar c = Calendar.getInstance(); 
		// The expiry date defaults to one calendar month from today and is not checked against the
		// flash date until the user picks one.
		c.add(Calendar.MONTH, 1);
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		String formattedDate1 = df.format(c.getTime());
		expiry_day.setText(formattedDate1);

		expiry_calendar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(CommunityCompose.this, date, myCalendar
						.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
						
						status=false;

			}
		});

		// Field values are read on each click, and the background task reads them from these
		// activity fields.
		send_btn.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				flash_string=flash_day.getText().toString();
				expiry_string=expiry_day.getText().toString();
				message_string=message_et.getText().toString();
				
				
				// Nothing is sent while offline; the user only sees a toast.
				if (!cd.isConnectingToInternet()) 
				{
					Toast.makeText(CommunityCompose.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
					
				}
				else
				{
					String expiry_size=expiry_day.getText().toString();
					System.out.println("expiry_size"+expiry_size.length());
					// The expiry field is empty after a new flash date is accepted, so this check
					// makes the user pick a matching expiry date.
					if(expiry_size.length()==0)
					{
						Toast.makeText(CommunityCompose.this, "Please select Expiry Date.", Toast.LENGTH_SHORT).show();
					}
					else
					{
						System.out.println("sujectname"+sujectname);
						System.out.println("flash_string"+flash_string);
						System.out.println("expiry_string"+expiry_string);
						System.out.println("StudentCode"+StudentCode);
						System.out.println("message_string"+message_string);
						System.out.println("MessageToSentId"+selcted_section);
						
						new WorkerTaskInsert().execute();
					}
					
				}
			}
		});

       
    }

	/**
	 * Accepts the picked flash date only if it falls between today and six days ahead. If today is
	 * day D, then D and D+6 are accepted, D-1 gets the "less than Current Date" toast, and D+7
	 * gets the "within 7 days" toast, because seven_day equals D+7 and compareTo must be greater
	 * than 0.
	 */
	private void updateLabel_flash() {
		
		Calendar c = Calendar.getInstance(); 
		// Seven days ahead is an exclusive upper bound.
		c.add(Calendar.DATE, 7);
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		String formattedDate = sdf.format(c.getTime());
		
		// Each date is formatted and parsed again as dd-MM-yyyy, which drops the time of day so
		// that only calendar days are compared.
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
		String formattedDate1 = sdf1.format(myCalendar.getTime());
		
		try {
			
			SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");
			
			Date c_date = dates.parse(current_date); 
			
			Date flash_date = dates.parse(formattedDate1); 
			
			Date seven_day = dates.parse(formattedDate);
			
			if(c_date.compareTo(flash_date)>0)
			{
				Toast.makeText(CommunityCompose.this, "Flash Date should not be less than Current Date.", Toast.LENGTH_SHORT).show();
			}
			else if(seven_day.compareTo(flash_date)>0)
			{
				// Clearing the expiry date forces a new choice that updateLabel_expiry can check
				// against this flash date.
				flash_day.setText(sdf1.format(myCalendar.getTime()));
				expiry_day.setText("");
			}
			else
			{
				Toast.makeText(CommunityCompose.this, "Flash Date should be within 7 days from the Current Date.", Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Accepts the picked expiry date only if it is on or after the flash date currently in
	 * flash_day; the same day is allowed because compareTo returns 0.
	 */
	private void updateLabel_expiry() {
		
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
		String formattedDate1 = sdf1.format(myCalendar.getTime());
		
		// Reads the flash date from the field rather than from myCalendar, because myCalendar now
		// holds the expiry date being picked.
		String flash_date=flash_day.getText().toString();
		
		
		try {
			
			SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");
			
			Date flash = dates.parse(flash_date); 
			Date expiry = dates.parse(formattedDate1); 
			
			if(flash.compareTo(expiry)>0)
			{
				Toast.makeText(CommunityCompose.this, "Expiry Date should not be less than Flash Date.", Toast.LENGTH_SHORT).show();
			}
			else
			{
				expiry_day.setText(sdf1.format(myCalendar.getTime()));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		System.out.println("resultCode"+resultCode);
		
		// 200 from a child screen means logout; it is passed up unchanged and this screen closes.
		if(resultCode==200)
		{
			System.out.println("uuu");
			setResult(200);
			finish();
		}
		else if(resultCode==100)
		{
			System.out.println("yyy");
			
			// 100 from a child screen closes this screen as well and passes 100 up.
			setResult(100);
			finish();
		}
		
	}
	
	/**
	 * Sends the forwarded message in the background and chooses among three dialogs based on a
	 * status string.
	 */
	private class WorkerTaskInsert extends AsyncTask<String, Void, String>

	{
		SoapObject result;
		int count = 0;
		/**
		 * Overwritten by the first response property or by "exception"; the success check in
		 * onPostExecute requires exactly "True".
		 */
		String authenticated = "true";
		String exceptiontext;

		@Override
		protected void onPreExecute() {
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			pd = ProgressDialog.show(CommunityCompose.this, "", "Loading...", true, false);

		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/SentMessageToCommunity";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SentMessageToCommunity";
			URL = "http://mwebservice.schoolportal.example/webservice/webservice_school.asmx";

			// Every value comes from activity fields set on the UI thread before execute() was
			// called.
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

			Request.addProperty("Subject", sujectname);
			Request.addProperty("MessageTosend", message_string);
			Request.addProperty("MessageToSentId", selcted_section);
			Request.addProperty("MessageSenderId", StudentCode);
			Request.addProperty("FlashDate", flash_string);
			Request.addProperty("ExpiryDate", expiry_string);
			// Both "MessageTosend" and "MessagetoSend" carry the same text, so the server finds
			// the body under either name.
			Request.addProperty("SaveInSentFolder", "No");
			Request.addProperty("MessagetoSend", message_string);
			Request.addProperty("ReplyMessageId", message_id);
			
			System.out.println("sujectname"+sujectname);
			System.out.println("flash_string"+flash_string);
			System.out.println("expiry_string"+expiry_string);
			System.out.println("StudentCode"+StudentCode);
			System.out.println("message_string"+message_string);
			System.out.println("MessageToSentId"+selcted_section);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// SOAP 1.1 with ksoap2's .NET-style encoding.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request);
			System.out.println("Before try");

			try {
				HttpTransportSE transportSE = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				transportSE.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// The body is cast to SoapObject, so a fault body or a null body throws here and
				// goes to the catch branch.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE------------");
				authenticated = (String) result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);

			} catch (Exception e) {
				// Any failure, from the network, the cast or the property read, becomes the
				// "exception" marker checked in onPostExecute.
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();
			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			// The branch is chosen by the authenticated field, not by the result parameter,
			// although both hold the same value.
			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);
				AlertDialog.Builder builder = new AlertDialog.Builder(CommunityCompose.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				builder.show();

			} else if (authenticated.equals("True")) {

				System.out.println("inside Record Inserted Successfully");
				AlertDialog.Builder builder = new AlertDialog.Builder(CommunityCompose.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Record save successfully");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// After a successful send, the message box opens for request 100,
								// and its result code reaches onActivityResult.
								Intent i = new Intent(CommunityCompose.this,ShowComuicationMessageBox.class);
								startActivityForResult(i, 100);
							}
						});
				builder.show();

			} else {// failed to save

				// This branch covers every reply other than "True" and the exception marker,
				// including other letter case such as "true".
				AlertDialog.Builder builder = new AlertDialog.Builder(CommunityCompose.this);
				builder.setIcon(R.drawable.done);
				builder.setMessage("Record Not save successfully");
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Sets result 100 but does not finish, so the user stays on the
								// form and can send again.
								setResult(100);
							}

						});
				builder.show();
			}
		}

	}
}

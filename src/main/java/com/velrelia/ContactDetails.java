/*
 * Shows a school's contact screen: a two-line address, a tappable telephone list, a fax number and
 * a tappable email list. onCreate reads the login flag from Home.sp1 for the header, then fills
 * the views from the local cache held by ContactDetails_databasemanager. When offline it stops
 * there, or closes the screen if the cache is empty. When online it starts WorkerTask, which
 * fetches fresh values over SOAP into shared fields; onPostExecute then rebuilds both lists and
 * rewrites the cache. PhoneCallListener is registered in onCreate and removed in onDestroy.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ContactDetails extends Activity{
	/**
	 * Endpoint settings are static and are reassigned by every WorkerTask run before the request
	 * is built.
	 */
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String URL;
	private static int myProgress;
	/**
	 * True only when the shared login preference says so; it picks between member details and
	 * guest text in the header.
	 */
	Boolean loginStatus;
    String firstName;
    String lastName;
    String schoolname;
    ProgressDialog pd;
    WorkerTask wrktsk; 
    String schooladdress;
    String telephoneNumber;
    String emailid;
    String facsimilenumber;
    TextView tv1;
    TextView tv2;
    TextView head;
    TextView address;
    TextView address1;
    ListView telephonelist;
    ListView emaillist;
    /**
     * Raw email strings from the cache or the service, indexed by list row position when a row is
     * tapped.
     */
    String[] email;
    /**
     * Raw telephone strings, indexed by row position in the onCreate click handlers, so their
     * order must match the list rows.
     */
    String[] telephonenumber;
    ImageView Lout;
    TextView facsimile;
    ImageView exitBtn;
    LinearLayout clickbtn;
    LinearLayout clickbtnemail;
    String schooladdress1;
    String schooladdress2;
    String[] schooladd;
    /**
     * Scratch array for the dial handlers; it is overwritten on each tap.
     */
    String[] finalnumber;
    /**
     * Scratch array for the email handlers; it is overwritten on each tap.
     */
    String[] finalemail;
    /**
     * Today's date as day/month/year without zero padding, stored with each cached number and
     * shown in the header when online.
     */
    String lastupdate;
    HashMap<String, String> mapemail;
    HashMap<String, String> mapnumber;
    private ProgressBar progressBar;
    SoapObject result;
    SoapObject soapObject;
   /**
    * Static, but replaced with a new manager on every onCreate.
    */
   static ContactDetails_databasemanager contactdatabase;
   ConnectionDetector cd;
   String listtime;
   PhoneCallListener phoneListener;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	// requestWindowFeature must run before setContentView, or Android throws; the flags then hide
	// the status bar.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(
	                              WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                              WindowManager.LayoutParams.FLAG_FULLSCREEN);
	setContentView(R.layout.contact_details);
	head =(TextView)findViewById(R.id.head_time);
	tv1 =(TextView)findViewById(R.id.membername);
	tv2=(TextView)findViewById(R.id.schoolname);
	address=(TextView)findViewById(R.id.textaddress);
	address1=(TextView)findViewById(R.id.textaddress1);
	telephonelist=(ListView)findViewById(R.id.telephoneview);
	facsimile=(TextView)findViewById(R.id.textfacsimile);
	emaillist=(ListView)findViewById(R.id.emailview);
    Lout=(ImageView)findViewById(R.id.imageView2);
 	exitBtn = (ImageView) findViewById(R.id.imageView1);
	
	
	// The listener stays registered until onDestroy calls listen with LISTEN_NONE.
	phoneListener = new PhoneCallListener();
    TelephonyManager telephonyManager = (TelephonyManager) this .getSystemService(Context.TELEPHONY_SERVICE);
    telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
    
    	Calendar calini = Calendar.getInstance();
	    	int dayini = calini.get(Calendar.DAY_OF_MONTH);
	    	int monthini = calini.get(Calendar.MONTH);
	    	System.out.println("month = "+monthini);
	    	int yearini = calini.get(Calendar.YEAR);
	      // Calendar.MONTH is zero-based, so a MONTH value of 0 is shown as 1.
	      lastupdate = String.valueOf(dayini)+"/"+ String.valueOf(monthini+1)+"/"+String.valueOf(yearini);

	exitBtn.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
    
    //===================================== loginStatus ========================
    //shared Preference
	loginStatus = Home.sp1.getBoolean("login", false);
	if(loginStatus)
	{
		firstName=Home.sp1.getString("fName", null);
		lastName=Home.sp1.getString("lName", null);
		schoolname=Home.sp1.getString("sch", null);
	}
	
	// When not logged in, both names stay null and this becomes "null null", but it is only shown
	// on the logged-in path.
	String fullMemerName=firstName+" "+lastName;
	if(loginStatus)
	{
		tv1.setText(fullMemerName);
		tv2.setText(schoolname);
		Lout.setVisibility(View.VISIBLE);
	}
	else
	{
		tv1.setText("Welcome Guest");
		tv2.setText("Sample School");
		Lout.setVisibility(View.INVISIBLE);
	}
	// Built on the application context, so the manager does not hold this activity.
	contactdatabase = new ContactDetails_databasemanager(getApplicationContext());
	cd = new ConnectionDetector(getApplicationContext());
	
	// Offline path: show only cached data and start no network work.
	if(!cd.isConnectingToInternet())
	{
		Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
		ArrayList<HashMap<String, String>> maillist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> telelist = new ArrayList<HashMap<String, String>>();
		listtime= contactdatabase.Selectlastudate();
		facsimilenumber = contactdatabase.SelectFacimilenumber();
		schooladdress = contactdatabase.Select_schooladdress();
		telelist = contactdatabase.select_contactnumber();
		// telelist feeds the adapter, and telephonenumber is what the dial handler reads by
		// position.
		telephonenumber = contactdatabase.selectcontactnumber_arr();
		
		
		// No cached numbers means there is nothing to show offline, so a non-cancelable dialog
		// closes the screen when OK is pressed.
		if(telelist.size()==0){
			AlertDialog.Builder builder = new AlertDialog.Builder(ContactDetails.this);
    		builder.setMessage("Please check your internet connection.");
    		builder.setCancelable(false)
    				.setPositiveButton("Ok",
    						new DialogInterface.OnClickListener() {
    							public void onClick(DialogInterface dialog,
    									int id) {
    								finish();
    							}
    						});
    			
    		builder.show();
		}
		else
		{
		 // The stored address must have at least four comma parts, or the indexing below throws;
		 // for "A,B,,D" line two becomes "B", and for "A,B,C,D" it becomes "B, C, D".
		 schooladd = schooladdress.split(",");

		schooladdress1 =schooladd[0];
		 schooladdress2 = schooladd[1]+", "+schooladd[2]+", "+schooladd[3];
		 if(schooladd[2].equals(""))
		 {
			 schooladdress2 = schooladd[1];
		 }
		address.setText(schooladdress1);
		address1.setText(schooladdress2);
		// Offline, the header shows the date saved with the cache rather than today's date.
		head.setText("Last Update "+listtime);
		 // Maps key "telephonenum" to column3 and the empty "to" value to call_1 in each row.
		 SimpleAdapter simplead =new SimpleAdapter(this,telelist,R.layout.alllistrow,new String[]{"telephonenum","to"},new int[]{R.id.column3, R.id.call_1}){
	    		@Override
	    		public View getView(final int position, View convertView, ViewGroup parent) {
	    		 View view = super.getView(position, convertView, parent);
	    		 // The field is overwritten for every row built; the listener depends only on the
	    		 // final position it captures.
	    		 clickbtn = (LinearLayout) view.findViewById(R.id.listrow);
		    		clickbtn.setOnClickListener(new OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    				clickbtn = (LinearLayout) v.findViewById(R.id.listrow);
						
	    				AlertDialog.Builder  builder = new AlertDialog.Builder(
	    						ContactDetails.this);
	    				
	    				builder.setMessage("Do you want to call:\n" +telephonenumber[position] )
	    						.setCancelable(false)
	    						.setPositiveButton("OK",
	    								new DialogInterface.OnClickListener() {
	    									public void onClick(
	    											DialogInterface dialog,
	    											int id) {
	    										
	    										
	    										// ACTION_CALL places the call directly instead of
	    										// opening the dialer.
	    										Intent callIntent = new Intent(Intent.ACTION_CALL);
	    										 telephoneNumber=telephonenumber[position];	 
	    										 // Keeps the text after the first '+', removes dashes
	    										 // and spaces, then cuts to 11 characters; "+12 345
	    										 // 678 9012" becomes "12345678901". A number without
	    										 // '+' or with fewer than 11 cleaned characters
	    										 // throws here.
	    										 String tel[]=telephoneNumber.split("\\+");
	     										 telephoneNumber=tel[1];
	     										 telephoneNumber = telephoneNumber.replaceAll("-", "");
	     										 telephoneNumber = telephoneNumber.replaceAll(" ", "");
	     										 telephoneNumber = telephoneNumber.substring(0, 11);
	     									  
	     										finalnumber = telephoneNumber.split(" ");
	     										telephoneNumber = finalnumber[0];
	     										
	     										
	    										  // The cleaned digits become a tel: URI for the
	    										  // intent data.
	    										  telephoneNumber = "tel:" + telephoneNumber;
	     										
	    										  
	    										 callIntent.setData(Uri.parse(telephoneNumber));
	    									  
	    										  startActivity(callIntent);
	    								 }
	    						}).setNegativeButton("Cancel",
	    								new DialogInterface.OnClickListener() {
	    									public void onClick(
	    											DialogInterface dialog,
	    											int id) {
	    										dialog.cancel();
	    									}
	    								});
	    		
	    				AlertDialog alert = builder.create();
	    				alert.show();
	    			}
	    		});
		    		
	    		 
	    		return view;
	    	}
	    };
	    	
	    		
	    	telephonelist.setAdapter(simplead);
	    	facsimile.setText(facsimilenumber);
	    	ArrayList<HashMap<String, String>> maillistt = new ArrayList<HashMap<String, String>>();
	    	maillistt = contactdatabase.select_email();
	    	// Offline email rows get no click listener, so they are display only.
	    	SimpleAdapter simpleadmail =new SimpleAdapter(this,maillistt,R.layout.emaillistrowpage,new String[]{"email_id","the"},new int[]{R.id.column2,R.id.rpl}){
	    		@Override
	    		public View getView(int position, View convertView, ViewGroup parent) {
	    		 View view = super.getView(position, convertView, parent);
	    		 clickbtnemail = (LinearLayout) view.findViewById(R.id.emaillistrow);
	    		 
	    		return view;
	    	}
	    };
	    	emaillist.setAdapter(simpleadmail);
		
	    	
	}
	}
	else
	{
		 // Online path: show any cached data now, then refresh it from the service.
		 ArrayList<HashMap<String, String>> maillist = new ArrayList<HashMap<String, String>>();
		 ArrayList<HashMap<String, String>> telelist = new ArrayList<HashMap<String, String>>();
		listtime= contactdatabase.Selectlastudate();
	    facsimilenumber = contactdatabase.SelectFacimilenumber();
		schooladdress = contactdatabase.Select_schooladdress();
		telelist = contactdatabase.select_contactnumber();
		telephonenumber = contactdatabase.selectcontactnumber_arr();


	// A non-empty cache is shown immediately so the screen is not blank while the request runs.
	if(telelist.size()>0)
	{
		  schooladd = schooladdress.split(",");


		  schooladdress1 =schooladd[0];
		  // Address parts equal to a single space are dropped; "A,B, ,D" gives line two "B", and
		  // "A,B,C, " gives "B, C".
		  if(schooladd[2].equalsIgnoreCase(" ")){
			  schooladdress2=schooladd[1];
			} else if(schooladd[3].equalsIgnoreCase(" "))
			{
				schooladdress2=schooladd[1]+", "+schooladd[2];
			}else 
			{schooladdress2 = schooladd[1]+", "+schooladd[2]+", "+schooladd[3];}
		 address.setText(schooladdress1);
		address1.setText(schooladdress2);
		 // Online, the header shows today's date, since the cache is about to be rewritten with
		 // it.
		 head.setText("Last Update "+lastupdate);
		 SimpleAdapter simplead =new SimpleAdapter(this,telelist,R.layout.alllistrow,new String[]{"telephonenum","to"},new int[]{R.id.column3, R.id.call_1}){
	    		@Override
	    		public View getView(final int position, View convertView, ViewGroup parent) {
	    		 View view = super.getView(position, convertView, parent);
	    		 clickbtn = (LinearLayout) view.findViewById(R.id.listrow);
		    		clickbtn.setOnClickListener(new OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    				clickbtn = (LinearLayout) v.findViewById(R.id.listrow);
						
	    				AlertDialog.Builder  builder = new AlertDialog.Builder(
	    						ContactDetails.this);
	    				
	    				builder.setMessage("Do you want to call:\n" +telephonenumber[position] )
	    						.setCancelable(false)
	    						.setPositiveButton("OK",
	    								new DialogInterface.OnClickListener() {
	    									public void onClick(
	    											DialogInterface dialog,
	    											int id) {
	    										
	    										
	    										Intent callIntent = new Intent(Intent.ACTION_CALL);
	    										 telephoneNumber=telephonenumber[position];	 
	    										 String tel[]=telephoneNumber.split("\\+");
	     										 telephoneNumber=tel[1];
	     										 telephoneNumber = telephoneNumber.replaceAll("-", "");
	     										 telephoneNumber = telephoneNumber.replaceAll(" ", "");
	     										 telephoneNumber = telephoneNumber.substring(0, 11);
	     									  
	     										finalnumber = telephoneNumber.split(" ");
	     										telephoneNumber = finalnumber[0];
	     										
	     										
	    										  telephoneNumber = "tel:" + telephoneNumber;
	     										
	    										  
	    										 callIntent.setData(Uri.parse(telephoneNumber));
	    									  
	    										  startActivity(callIntent);
	    								 }
	    						}).setNegativeButton("Cancel",
	    								new DialogInterface.OnClickListener() {
	    									public void onClick(
	    											DialogInterface dialog,
	    											int id) {
	    										dialog.cancel();
	    									}
	    								});
	    		
	    				AlertDialog alert = builder.create();
	    				alert.show();
	    			}
	    		});
		    		
	    		 
	    		return view;
	    	}
	    };
	    	
	    		
	    	telephonelist.setAdapter(simplead);
	    	facsimile.setText(facsimilenumber);
	    	// Loaded so the email click handler can look up the raw string by row position.
	    	email = contactdatabase.selectemail_arr();
	       ArrayList<HashMap<String, String>> maillistt = new ArrayList<HashMap<String, String>>();
	       maillistt = contactdatabase.select_email();
	       SimpleAdapter simpleadmail =new SimpleAdapter(this,maillistt,R.layout.emaillistrowpage,new String[]{"email_id","the"},new int[]{R.id.column2,R.id.rpl}){
	    		@Override
	    		public View getView(final int position, View convertView, ViewGroup parent) {
	    		 View view = super.getView(position, convertView, parent);
	    		 
	    		 clickbtnemail = (LinearLayout) view.findViewById(R.id.emaillistrow);
	  
	    		 clickbtnemail.setOnClickListener(new OnClickListener() {
	 			
	 			@Override
	 			public void onClick(View v) {
	 				 emailid=email[position];
	 				 emailid = emailid.trim();
					 emailid = emailid.replace("(", " ");
					 finalemail = emailid.split(":");
					 emailid = finalemail[finalemail.length - 1].trim();
					 finalemail = emailid.split(" ");
					  emailid = finalemail[0];
										
					 // The message/rfc822 type restricts the chooser to email apps, and the
					 // address goes in EXTRA_EMAIL as a one-element array.
					 final Intent emailIntent = new Intent(Intent.ACTION_SEND);  
					 emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailid });
					 emailIntent.setType("message/rfc822");
					startActivity(Intent.createChooser(emailIntent,"Choose an Email client :"));
	 			}
	 		});
			    		 
	    		return view;
	    	}
	    };
	    	emaillist.setAdapter(simpleadmail);

		// The progress bar stays visible until onPostExecute hides it.
		myProgress = 0;
		progressBar = (ProgressBar) findViewById(R.id.myProgress);
		progressBar.setVisibility(View.VISIBLE);
		wrktsk = new WorkerTask();
		wrktsk.execute();
	}
	else
	{
		// No cache yet: the lists stay empty until WorkerTask fills them.
		head.setText("Last Update "+lastupdate);
		myProgress = 0;
		progressBar = (ProgressBar) findViewById(R.id.myProgress);
		progressBar.setVisibility(View.VISIBLE);
		wrktsk = new WorkerTask();
		wrktsk.execute();
	}
}
    
    //========================================= Logout =================================================
    //Log Out
 	Lout.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			AlertDialog.Builder  builder = new AlertDialog.Builder(
					ContactDetails.this);
			builder.setMessage(R.string.logouttext)
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int id) {
				
				// Result code 200 tells the calling activity that the user logged out.
				setResult(200);
				//SharedPreferences for LogInPage =============================================
				SharedPreferences toClear = getSharedPreferences("Login", MODE_PRIVATE);
				SharedPreferences.Editor editor = toClear.edit();
				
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
				editor.clear();
				editor.commit();
				// Also clears the static credentials kept by Home, so they do not outlive the
				// preference file.
				Home.usr1=null;
				Home.pass1=null;
					

				finish();
								}
					}).setNegativeButton("Cancel",
	new DialogInterface.OnClickListener() {
		public void onClick(
		DialogInterface dialog,	int id) {
			dialog.cancel();
			}
		});
			AlertDialog alert = builder.create();
			alert.show(); 				
					
		}

	});

			
				 
}


/**
 * Stops call-state callbacks before the activity is torn down, so the listener does not outlive
 * the screen.
 */
@Override
protected void onDestroy() {
	TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	super.onDestroy();
}

 /**
  * Runs the SOAP request off the UI thread. Results go into the activity's fields, not the return
  * value, which only reports success or failure.
  */
 private class WorkerTask extends AsyncTask<String, Void, String> {

	 
	 @Override
	 protected void onPreExecute() {
		 // Things to be done before execution of long running operation. For
		 // example showing ProgessDialog

	 }

	 /**
	  * Holds the property counts that are only printed to the log.
	  */
	 int count=0;
	 SoapObject contactus;
	 /**
	  * Returned as-is on success; it is replaced with "exception" if any step in the try block
	  * throws.
	  */
	 String authenticated ="true";
	 @Override
	 protected String doInBackground(String... params) {

		
		 SOAP_ACTION = "http://tempuri.org/ContactUsDoha";
		 NAMESPACE = "http://tempuri.org/";
		 METHOD_NAME = "ContactUsDoha";
		 URL ="https://mwebservice.school-erp.example/webservice/webservice_school.asmx";
		 SoapObject infoRequest=new SoapObject(NAMESPACE, METHOD_NAME);
		 //Type in your ClientID in the infoRequest.addProperty
		 infoRequest.addProperty("ClientId", "98");
		 
		 SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(
		 SoapEnvelope.VER11);
		 soapEnvelope.setOutputSoapObject(infoRequest);
		 // Sets ksoap2's .NET-style encoding for the request envelope.
		 soapEnvelope.dotNet=true;
		 System.out.println("Before try inside Authentication");

		 try{System.out.println("inside try");
		 //Invoke WebService
		 new HttpTransportSE(URL).call(SOAP_ACTION, soapEnvelope);
		 result = (SoapObject) soapEnvelope.getResponse();
		    	System.out.println("Value of Result is="+result);
		    	count= result.getPropertyCount();
		    	System.out.println("Value of ResultCount is="+count);

		    	// The first child of the response carries the named fields read below.
		    	contactus = (SoapObject) result.getProperty(0);
		    	System.out.println("Value of Contactus is:"+contactus);
		    	count= contactus.getPropertyCount();
		    	System.out.println("Value of contactusCount is="+count);

		    	// These assignments to shared fields are read later by onPostExecute on the UI
		    	// thread.
		    	schooladdress = contactus.getProperty("SchoolAddress").toString();
		    	telephoneNumber = contactus.getProperty("TelephoneNumber").toString();
		    	 telephonenumber = new String[0];
		    	 // Numbers arrive as one comma-separated string, so "+1 2, ,+3 4" splits into
		    	 // three entries, with a lone space in the middle.
		    	 telephonenumber=telephoneNumber.split(",");
		    	 
		    	 emailid= contactus.getProperty("EMail").toString();
		    	
		    	 email = new String[0];
		    	 email=emailid.split(",");
		    	 
		    	 facsimilenumber=contactus.getProperty("FacsimileNumber").toString();
		    	 // The service sends the text "BLANK" for a missing fax number, which is shown as
		    	 // empty.
		    	 if(facsimilenumber.equalsIgnoreCase("BLANK"))
		    	 {
		    		 facsimilenumber="";
		    	 }
		} catch(Exception exception){authenticated ="exception";System.out.println("Exception is:"+exception);} 

		 return authenticated;
		 
		 
	 }

	 @Override
	 protected void onPostExecute(String result) {
	    	
		 // Hidden before the early return, so the bar is cleared on failure too.
		 progressBar.setVisibility(View.GONE);
		 
		 
		   // If the call failed, the screen keeps what onCreate showed from the cache.
		   if(result.equals("exception")) return;
		   // Unlike onCreate, blank address parts are not dropped here, and at least four parts
		   // are required.
		   schooladd = schooladdress.split(",");

	        schooladdress1 =schooladd[0];
			 schooladdress2 = schooladd[1]+", "+schooladd[2]+", "+schooladd[3];
	    	 address.setText(schooladdress1);
			 address1.setText(schooladdress2);

	    	 
	    	ArrayList<HashMap<String, String>> maillist = new ArrayList<HashMap<String, String>>();
			ArrayList<HashMap<String, String>> telelist = new ArrayList<HashMap<String, String>>();
			// Entries that are exactly one space are skipped, so in the three-entry example above
			// only the first and third become rows.
			for(int i =0;i<telephonenumber.length;i++)
			{
			mapnumber = new HashMap<String, String>();
			mapnumber.put("telephonenum", telephonenumber[i]);
			mapnumber.put("to","");
			if(!telephonenumber[i].equals(" "))
			{
				//non blank value inserted
			telelist.add(mapnumber);
			}
			
			}
			// The cache is replaced, not merged: every old number is deleted, then each row is
			// stored with the same fax, address and today's date.
			contactdatabase.deleteall_contact();
			for(HashMap arr : telelist) {
				  String telephonenum = (String)arr.get("telephonenum");
				  String mfacsimilenumber = facsimilenumber;
				  String mschooladdress = schooladdress;
				  String mlastupdate = lastupdate;
				  contactdatabase.insertcontact(telephonenum,mfacsimilenumber,mschooladdress,mlastupdate);
				}
			
	    	// This handler reads from telelist, so row positions match the filtered list.
	    	SimpleAdapter simplead =new SimpleAdapter(ContactDetails.this,telelist,R.layout.alllistrow,new String[]{"telephonenum","to"},new int[]{R.id.column3, R.id.call_1}){
	    		@Override
	    		public View getView(final int position, View convertView, ViewGroup parent) {
	    		 View view = super.getView(position, convertView, parent);
	    		 clickbtn = (LinearLayout) view.findViewById(R.id.listrow);
		    		clickbtn.setOnClickListener(new OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    				clickbtn = (LinearLayout) v.findViewById(R.id.listrow);
						
	    				AlertDialog.Builder  builder = new AlertDialog.Builder(
	    						ContactDetails.this);
	    				
	    				builder.setMessage("Do you want to call:\n" +telelist.get(position).get("telephonenum") )
	    						.setCancelable(false)
	    						.setPositiveButton("OK",
	    								new DialogInterface.OnClickListener() {
	    									public void onClick(
	    											DialogInterface dialog,
	    											int id) {
	    										
	    										
	    										// ACTION_DIAL opens the dialer with the number
	    										// filled in, and the user must still press call.
	    										Intent callIntent = new Intent(Intent.ACTION_DIAL);
	    										 telephoneNumber=telelist.get(position).get("telephonenum");	 
	    										 // Same cleanup as in onCreate: text after '+', no
	    										 // dashes or spaces, first 11 characters.
	    										 String tel[]=telephoneNumber.split("\\+");
	     										 telephoneNumber=tel[1];
	     										 telephoneNumber = telephoneNumber.replaceAll("-", "");
	     										 telephoneNumber = telephoneNumber.replaceAll(" ", "");
	     										 telephoneNumber = telephoneNumber.substring(0, 11);
	     									  
	     										finalnumber = telephoneNumber.split(" ");
	     										telephoneNumber = finalnumber[0];
	     										
	     										
	    										  telephoneNumber = "tel:" + telephoneNumber;
	     										
	    										  
	    										 callIntent.setData(Uri.parse(telephoneNumber));
	    									  
	    										  startActivity(callIntent);
	    								 }
	    						}).setNegativeButton("Cancel",
	    								new DialogInterface.OnClickListener() {
	    									public void onClick(
	    											DialogInterface dialog,
	    											int id) {
	    										dialog.cancel();
	    									}
	    								});
	    		
	    				AlertDialog alert = builder.create();
	    				alert.show();
	    			}
	    		});
		    		
	    		 
	    		return view;
	    	}
	    };
	    	
	    		
	    	telephonelist.setAdapter(simplead);
	    	facsimile.setText(facsimilenumber);
	    	// Addresses are trimmed when stored in the map, but the blank test uses the untrimmed
	    	// string, so only a single space is skipped.
	    	for(int i=0;i<email.length;i++)
			{
			mapemail = new HashMap<String, String>();
			mapemail.put("email_id", email[i].trim());
			mapemail.put("the","");
			if(!email[i].equals(" "))
			{maillist.add(mapemail);}
		
			}
	    	// The email cache is cleared and rewritten from the filtered list.
	    	contactdatabase.deleteall_emailid();
	    	for(HashMap arrmail : maillist) {
				  String email_id = (String)arrmail.get("email_id");
				  System.out.println("email_id email_id----"+email_id);

				  contactdatabase.insert_emailid(email_id);
				}
			
			
	   
	    	SimpleAdapter simpleadmail =new SimpleAdapter(ContactDetails.this,maillist,R.layout.emaillistrowpage,new String[]{"email_id","the"},new int[]{R.id.column2,R.id.rpl}){
	    		@Override
	    		public View getView(final int position, View convertView, ViewGroup parent) {
	    		 View view = super.getView(position, convertView, parent);
	    		 
	    		 clickbtnemail = (LinearLayout) view.findViewById(R.id.emaillistrow);
	    		 System.out.println("inside download");
	  
	    		 clickbtnemail.setOnClickListener(new OnClickListener() {
	 			
	 			@Override
	 			public void onClick(View v) {
	 				 emailid=maillist.get(position).get("email_id");
	 				 emailid = emailid.trim();
					 System.out.println("After trim() Value of emailid is:"+emailid);
					 emailid = emailid.replace("(", " ");
					 System.out.println("After replace Value of emailid is:"+emailid);
					 finalemail = emailid.split(":");
					  emailid = finalemail[1];
					  String finalEmailId = emailid.trim();
					  System.out.println("EMail id is:"+finalEmailId);
										
					 final Intent emailIntent = new Intent(Intent.ACTION_SEND);  
					 emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { finalEmailId });
					
					emailIntent.setType("message/rfc822"); 
					startActivity(Intent.createChooser(emailIntent,"Choose an Email client :"));
	 			}
	 		});
			    		 
	    		return view;
	    	}
	    };
	    	emaillist.setAdapter(simpleadmail);
	

}



 }



/**
 * Logs call-state changes from the telephony service while this screen is alive.
 */
private class PhoneCallListener extends PhoneStateListener {


    /**
     * Set true on the first OFFHOOK; nothing in this listener sets it back.
     */
    private boolean isPhoneCalling = false ;

    String LOG_TAG = "LOGGING 123";



    public void onCallStateChanged(int state, String incomingNumber) {

    	System.out.println("value of state is:"+state);
         // RINGING reports the incoming number, which is logged.
         if (TelephonyManager.CALL_STATE_RINGING == state) {

            Log.i(LOG_TAG, "RINGING, number: " + incomingNumber);

        }

       // OFFHOOK covers both an answered incoming call and an outgoing call started from this
       // screen.
       if(TelephonyManager.CALL_STATE_OFFHOOK == state) {

            //when the call is answered, TelephonyManager.CALL_STATE_OFFHOOK is set 

            Log.i(LOG_TAG, "OFFHOOK");

            isPhoneCalling = true ;

        }


       // IDLE is only logged.
       if(TelephonyManager.CALL_STATE_IDLE == state) {

            Log.i(LOG_TAG, "IDLE");

        }

    }

}
 
 
}

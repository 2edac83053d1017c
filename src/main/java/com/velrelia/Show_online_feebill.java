/*
 * Shows a fee bill for one student and starts an online card payment for it through SOAP calls to
 * a fee web service. On creation the activity reads the signed-in parent's details from Home.sp1
 * and the bill from the launching intent, shows them with a computed total, and, when online, runs
 * WorkerTask_FeebilInsert to register the payment. A "True" reply makes the payment button visible
 * and leaves the transaction reference in seprated. The button then runs WorkerTask_FeebilUpdate
 * with the last four card digits, and a "True" reply opens Show_payment_page. Exceptions in either
 * task are reported through WorkerTaskInsertVersionName, and result codes 100 and 200 are passed
 * back to the caller.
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
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Screen that holds the bill values in instance fields shared by its three inner AsyncTask
 * classes, which read them in doInBackground and write back result, exceptiontext and seprated.
 */
public class Show_online_feebill extends Activity
{
	public static final int progress_bar_type = 0;
	TextView tv1,tv2,head,stdname_text,session_text,term_text,admno_text,class_text,service_text,totalpay_text,feeamount_text;
	String admno,session,term,studentname,stdclass,feeamount,installmentno,totalfee_amount,usr1;
	public static String studentclass;
    EditText editcardnumbrer;
	String cardnumber,SchId,firstName,lastName,mobileNum,category,code,pass;
	/**
	 * Static copies exposed to other classes; name takes the fName preference and email takes the
	 * mobilenum preference, as read in onCreate.
	 */
	public static String name,email,mobilenum;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	Spinner session_spinner;
	Spinner term_spinner;
	private ProgressDialog pDialog;
	ProgressDialog pd;
	/**
	 * Holds the body of the last SOAP reply from whichever task ran most recently; each task
	 * overwrites it.
	 */
	SoapObject result,soapObject;
	Boolean loginStatus,GCMPageStatus;
	public static SharedPreferences prefs,prefsmessage;
	String finid,surchargevalue,latefee,versionname;
	ImageView exitBtn,onlinepayment,Lout;
	String schoolname;
	private ProgressBar progressBar;
	/**
	 * Set false in onDestroy and toggled in onStart, so its value depends on how many starts have
	 * happened since the last destroy.
	 */
	static boolean active3 = false;
	private static int myProgress = 0;
	/**
	 * The four endpoint fields are static and reassigned at the start of each task's
	 * doInBackground, so they hold the values of the task that ran last.
	 */
	private static String NAMESPACE;	
	private static String URL;
	private static String METHOD_NAME;
	private static String SOAP_ACTION;
	String TotalChild,WeekEnd3,WeekEnd2,WeekEnd1,WeekStartDay,StudentCode,Studentid,memberType,device_id,ClassName;
	public static String StudentC;
	WebView mWebView;
	Handler  handler,handler1;
	ListView list;
	String exceptiontext,StudentRollno;
	public static String student_rollno;
	WorkerTask_FeebilInsert worker_feebillinsert;
	WorkerTask_FeebilUpdate worker_update;
	WorkerTaskInsertVersionName workerversionname;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window calls come before setContentView, since a window feature such as no-title
		// must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.online_feebill);
		// Only shows a toast; nothing is restored from the saved state.
		if(savedInstanceState!=null)
		{
			Toast.makeText(this, "save value", Toast.LENGTH_LONG).show();
		}
      
        	
			 exitBtn=(ImageView)findViewById(R.id.imageView1);
			exitBtn.setOnClickListener(new View.OnClickListener(){

                    public void onClick(View v) {
                    	
                    	// Result code 100 tells the calling activity the user chose exit;
                    	// onActivityResult passes the same code up when it comes back from the
                    	// payment page.
                    	setResult(100);
						finish();
						
					}
              });
			cd = new ConnectionDetector(getApplicationContext());
			
			
			tv1=(TextView)findViewById(R.id.textView1);
			tv2=(TextView)findViewById(R.id.textView2);
			head=(TextView)findViewById(R.id.head_time);
			stdname_text=(TextView)findViewById(R.id.text_stuname);
			session_text=(TextView)findViewById(R.id.text_session);
			term_text=(TextView)findViewById(R.id.text_term);
			admno_text=(TextView)findViewById(R.id.text_admno);
			class_text=(TextView)findViewById(R.id.text_class);
			feeamount_text=(TextView)findViewById(R.id.text_feeamount);
			service_text=(TextView)findViewById(R.id.text_servicecharge);
			totalpay_text=(TextView)findViewById(R.id.text_totalpay);
			editcardnumbrer=(EditText)findViewById(R.id.entercoardnumber);
			onlinepayment=(ImageView)findViewById(R.id.onlinepayment);
			// 4 is View.INVISIBLE; the button stays hidden, while keeping its layout space, until
			// the insert task gets a "True" status.
			onlinepayment.setVisibility(4);
			
			
		
			
		
			// When the login flag is false none of the user fields are read, so they stay null and
			// the parent name below shows as "null null" through string concatenation.
			loginStatus=Home.sp1.getBoolean("login", false);
			
		
			if (loginStatus) 
			{
				
				usr1 = Home.sp1.getString("usrname", null);
				firstName=Home.sp1.getString("fName",null);
				lastName=Home.sp1.getString("lName",null);
				mobileNum=Home.sp1.getString("mobilenum",null);
				SchId=Home.sp1.getString("SchId",null);
				schoolname=Home.sp1.getString("sch",null);
				StudentRollno=Home.sp1.getString("StudentRollno",null);
				name=Home.sp1.getString("fName",null);
				email=Home.sp1.getString("mobilenum",null);
				category=Home.sp1.getString("category",null);
				ClassName=Home.sp1.getString("ClassName",null);
				WeekStartDay=Home.sp1.getString("WeekStartDay",null);
				WeekEnd1=Home.sp1.getString("WeekEnd1",null);
				TotalChild=Home.sp1.getString("TotalChild",null);
				StudentCode=Home.sp1.getString("StudentCode",null);
				Studentid=Home.sp1.getString("Studentid",null);
				pass = Home.sp1.getString("pwd", null);
				versionname = Home.sp1.getString("verionname", null);
				device_id=Home.sp1.getString("deviceid",null);
			
			
			}
			System.out.println("versionname--"+versionname);
			System.out.println("device_id--"+device_id);
			
			
			
			// Without extras the bill fields stay null, and the Double.valueOf calls below then
			// throw, so the launching activity must supply at least feeamount and surchargevalue
			// as numeric text.
			Bundle extras = getIntent().getExtras();
			if (extras != null) 
			{
				session = extras.getString("session");
				term = extras.getString("term");
				studentname= extras.getString("studentname");
				admno= extras.getString("sturollno");
				stdclass= extras.getString("stuclass");
				feeamount=extras.getString("feeamount");
				installmentno=extras.getString("Instollment");
				finid=extras.getString("FinId");
				surchargevalue=extras.getString("surchargevalue");
				latefee=extras.getString("latefee");
			}
		 
		    String parentname = firstName+" "+lastName;
			tv1.setText(parentname);
		    tv2.setText(schoolname);
		    stdname_text.setText(studentname);
		    class_text.setText(stdclass);
		    session_text.setText(session);
		    term_text.setText(term);
		    admno_text.setText(admno);
		    feeamount_text.setText(feeamount);
		    // Surcharge is shown with two decimals in the default locale, e.g. "25.5" becomes
		    // "25.50".
		    service_text.setText(String.valueOf(String.format("%.2f", Double.valueOf(surchargevalue))));
		    
		    double fee,surcharge;
		    fee=Double.valueOf(feeamount).doubleValue();
		    surcharge=Double.valueOf(surchargevalue).doubleValue();
		    // Total is formatted with Locale.US so it uses a dot separator, as it is sent to the
		    // service and put into the payment query string; e.g. fee "1500" and surcharge "25.5"
		    // give "1525.50".
		    totalfee_amount=String.valueOf(String.format(Locale.US, "%.2f",Double.valueOf(fee+surcharge)));
		    totalpay_text.setText(totalfee_amount);
      
		    // Without a connection the insert task never runs, so the payment button stays hidden
		    // and the screen only shows the bill.
		    if (!cd.isConnectingToInternet())
		    {
		    	Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
		    	
		    }
		    else
		    {
		    	worker_feebillinsert = new WorkerTask_FeebilInsert();
				worker_feebillinsert.execute();
		    }
		    
		    
		   onlinepayment.setOnClickListener(new View.OnClickListener()
		    {

                    public void onClick(View v) 
                    {
                    	cardnumber=editcardnumbrer.getText().toString();
                    	// Only the length is tested: "1234" goes on to the update task, while
                    	// "123" or "12345" only shows the toast.
                    	if(cardnumber.length()!=4)
                    	{
                    		Toast.makeText(getApplicationContext(), "Please enter last four digit of your debit or credit card number.", Toast.LENGTH_LONG).show();

                    	}
                    	else
                    	{
                    	
                    	// The update task reads seprated[1], which the insert task sets before
                    	// this button becomes visible.
                    	worker_update = new WorkerTask_FeebilUpdate();
        				worker_update.execute();
                    	}
                    	
                    }

              });
		    Lout=(ImageView)findViewById(R.id.imageView2);
			Lout.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {

					AlertDialog.Builder builder = new AlertDialog.Builder(Show_online_feebill.this);
					builder.setMessage(R.string.logouttext).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// Result code 200 signals logout, and onActivityResult forwards the
							// same code so callers can also finish.
							setResult(200);
							
							// Clears the stored session in the "Login" preferences by setting each
							// key to null and the login flag to false.
							SharedPreferences sp=getSharedPreferences("Login", 0);
							SharedPreferences.Editor Ed=sp.edit();
							
							Ed.putString("pwd", null);
							Ed.putString("usrname", null);
							Ed.putString("sch", null);
							Ed.putString("SchId", null);
							Ed.putBoolean("login", false);
							Ed.putString("fName", null);
							Ed.putString("lName", null);
							Ed.putString("mobilenum", null);
							Ed.putString("category", null);
							Ed.putString("ClassName", null);
							Ed.putString("WeekStartDay", null);
							Ed.putString("WeekEnd1", null);
							Ed.putString("WeekEnd2", null);
							Ed.putString("WeekEnd3", null);
							Ed.putString("TotalChild", null);
							Ed.putString("StudentRollno", null);
							Ed.putString("feebillstatus",null);
							Ed.putString("alertstatus", null);
							Ed.putString("MsgToSchstatus", null);
							Ed.putString("StudentCode", null);
							
							// commit writes synchronously, so the cleared values are stored before
							// the activity finishes.
							Ed.commit();
							// Also clears the static credentials kept on Home.
							Home.usr1=null;
							Home.pass1=null;
							finish();

						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();

				}

			});
			
	
	}
	
	 @Override
	    
	 public void onBackPressed() 
	 {
	    
	        // Finishes without setting a result code, so unless one was set earlier the caller
	        // receives the default canceled result.
	        finish();   
	   }
	 @Override
	    protected void onDestroy() 
	    {
	    active3 = false;
	    super.onDestroy();
	    }

	@Override
	public void onStart() {
	    super.onStart();
	    // Flips the flag instead of setting it, so after one start from destroyed it is true, and
	    // a second start without a destroy makes it false.
	    active3 = !active3;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		System.out.println("resultCode--"+resultCode);
		// Only codes 200 and 100 are acted on; any other code from the payment page, including a
		// canceled one, leaves this screen open.
		if(resultCode==200)
		{
			setResult(200);
			finish();
		}
		else if(resultCode==100)
		{
			setResult(100);
			finish();
		}
		
	}
	
/**
 * Sends the card's last four digits for the transaction created by the insert task and, on a
 * "True" reply, opens the payment page.
 */
private class WorkerTask_FeebilUpdate extends AsyncTask<String,Void,String>
	
	{
		String authenticated="true";
		int count=0;
	
		protected void onPreExecute()
		{
			
			// Modal, non-cancelable spinner; onPostExecute, which runs on the UI thread after
			// doInBackground returns, dismisses it.
			pd=ProgressDialog.show(Show_online_feebill.this, "", "Loading...", true,false);
			
		}
		protected String doInBackground(String... params) 
		{
			
			 SOAP_ACTION="http://tempuri.org/UpdateForPaymentGateway";
		     NAMESPACE="http://tempuri.org/";
		     METHOD_NAME="UpdateForPaymentGateway";
		     URL="http://webservice.example/webservice/FeeService.asmx";
		     
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("ClientId", SchId);
				// Transaction reference from the insert reply, at index 1 after splitting on '%'.
				request.addProperty("UniqueTxtId", seprated[1]);
				request.addProperty("CardNum", cardnumber);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// dotNet makes ksoap2 encode the request in the style ASP.NET web services expect.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				System.out.println("ClientId"+SchId+"UniqueTxtId"+seprated[1]+"CardNum"+cardnumber);
					
				System.out.println("Before try");
				try 
				{
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);	
					System.out.println("After HttpTransportSE");
				    androidHttpTransport.call(SOAP_ACTION, envelope);
				    System.out.println("After HttpTransportSE");
					result = (SoapObject) envelope.bodyIn;
					System.out.println("After HttpTransportSE");
					// The reply's first property is the status string; only "True" leads on to
					// payment.
					authenticated = result.getProperty(0).toString();
					System.out.println("authenticated="+authenticated);
					
				}
				catch (Exception e)
				{
					// Marks the failure for onPostExecute and sends exceptiontext to the bug
					// report service through WorkerTaskInsertVersionName.
					authenticated = "exception";
					
					exceptiontext="Exeption in update card number--"+e.toString();
					workerversionname = new WorkerTaskInsertVersionName();
					workerversionname.execute();
						
				}
			return authenticated;
		}
		protected void onPostExecute(String result)
		{
			pd.dismiss();
			// Compares the task's own field, which holds the same value that doInBackground
			// returned as result.
			if(authenticated.equals("exception")) 
			{
				 System.out.println(exceptiontext);
            	 AlertDialog.Builder builder = new AlertDialog.Builder(
				Show_online_feebill.this);
				builder.setMessage("Unable to connect to server, please try again or contact to the school.");
				builder.setCancelable(false).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
					}
				});
				builder.show();
				
			}
			else if(authenticated.equals("True"))
		      {
				    String paymenturl;
				    // Query string carries the transaction reference and the Locale.US total, e.g.
				    // reference "A1" and total "1525.50" give MerchantTxnRef=A1&Amount=1525.50.
				    paymenturl="http://webservice.example/OnlinePayment/PaymentReceieve.aspx?MerchantTxnRef="+seprated[1]+"&Amount="+totalfee_amount;
				    System.out.println("paymenturl paymenturl --"+paymenturl);
				    Intent x=new Intent(Show_online_feebill.this,Show_payment_page.class);
					x.putExtra("paymenturl", paymenturl);
			        // Request code 100; the page's result code comes back in onActivityResult.
			        startActivityForResult(x, 100);
		      }
			else
			{
				
				AlertDialog.Builder builder = new AlertDialog.Builder(
				Show_online_feebill.this);
				builder.setMessage("Unable to connect to server, please try again.");
				builder.setCancelable(false).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
					}
				});
				builder.show();
			}
		}
	}

// insert response split on '%': status first, transaction reference second
String[] seprated ;
/**
 * Registers the bill with the fee service before payment; it must return "True" before the payment
 * button appears.
 */
private class WorkerTask_FeebilInsert extends AsyncTask<String,Void,String>
{
	String authenticated="true";
	int count=0;

	protected void onPreExecute()
	{
		
		pd=ProgressDialog.show(Show_online_feebill.this, "", "Loading...", true,false);
		
	}
	protected String doInBackground(String... params) 
	{
		
		 SOAP_ACTION="http://tempuri.org/InsertForPaymentGateway";
	     NAMESPACE="http://tempuri.org/";
	     METHOD_NAME="InsertForPaymentGateway";
	     URL="http://webservice.example/webservice/FeeService.asmx";
	     
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			// Values sent here come from the intent extras and the login preferences, plus the
			// total computed in onCreate.
			request.addProperty("FinID", finid);
			request.addProperty("RollNo", admno);
			request.addProperty("InstallmentNo", installmentno);
			request.addProperty("Amount", feeamount);
			request.addProperty("SurCharge", surchargevalue);
			request.addProperty("TotAmount", totalfee_amount);
			request.addProperty("Latefee", latefee);
			// Card number is sent empty at insert time; the update task supplies it later.
			request.addProperty("CardNum", "");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			System.out.println("ClientId"+SchId+"FinID"+finid+"RollNo"+admno+"InstallmentNo"+installmentno);
			System.out.println("Amount"+feeamount+"\n SurCharge="+surchargevalue+"\n  TotAmount="+totalfee_amount+"\n Latefee="+latefee);
			System.out.println("Before try");
			try 
			{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);	
				System.out.println("After HttpTransportSE");
			    androidHttpTransport.call(SOAP_ACTION, envelope);
			    System.out.println("After HttpTransportSE");
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated="+authenticated);
				
			}
			catch (Exception e)
			{
				authenticated = "exception";
				
				exceptiontext="Exeption in Insert payment--"+e.toString();
				workerversionname = new WorkerTaskInsertVersionName();
				workerversionname.execute();
					
			}
		return authenticated;
	}
	protected void onPostExecute(String result)
	{
		pd.dismiss();
		// The split runs for every reply, e.g. "True%A1" gives ["True","A1"], while "exception"
		// gives one element and is handled by the first branch.
		seprated=authenticated.split("%");
		if(authenticated.equals("exception")) 
		{
			 System.out.println(exceptiontext);
    	 AlertDialog.Builder builder = new AlertDialog.Builder(
		Show_online_feebill.this);
		builder.setMessage("Unable to connect to server, please try again or contact to the school.");
		builder.setCancelable(false).setPositiveButton("Ok",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
			}
		});
		builder.show();
		
	}
		
		else if(seprated[0].equals("True"))
		 {
			// 0 is View.VISIBLE; showing the button is the only effect of a successful insert.
			onlinepayment.setVisibility(0);
			
			
		 }
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(
		     Show_online_feebill.this);
	    	 builder.setMessage("Unable to connect to server, please try again.");
		     builder.setCancelable(false).setPositiveButton("Ok",
		     new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog,
				 int id) {
				 
				 // Unlike the exception branch, dismissing this dialog also closes the screen, as
				 // the payment button would stay hidden anyway.
				 finish();
			   }
		     });
		     builder.show();
		     
		}
	}
}

/**
 * Sends exceptiontext with user, app version and device id to a separate bug report service; its
 * outcome only reaches the console.
 */
private class WorkerTaskInsertVersionName extends AsyncTask<String,Void,String>
{

		String authenticated="true";
		int count=0;
		String pwd,usrname,shortname;
		String[] usernameShortName=new String[1];
	
		protected void onPreExecute()
		{
		
			
		}
		protected String doInBackground(String... params) 
		{
			
	       
	        SOAP_ACTION="http://tempuri.org/MobileAppExceptionReport";
		     NAMESPACE="http://tempuri.org/";
		     METHOD_NAME="MobileAppExceptionReport";
		     URL="http://webservice.example/Webservice/BugReportService.asmx";
		     
				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				// usr1 is sent with a fixed suffix appended.
				request.addProperty("Userid", usr1+"@MisDoh");
				request.addProperty("Exceptionmsg", exceptiontext);
				request.addProperty("Deviceversion", versionname);
				request.addProperty("Technology", "android");
				// Password is always sent empty.
				request.addProperty("Password", "");
				request.addProperty("DeviceId", device_id);
				
				System.out.println("Userid--="+usr1+"\n Exceptionmsg--="+exceptiontext +"\n Deviceversion--="+versionname);
	     
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				
				System.out.println("Before try");
				try 
				{
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);	
					System.out.println("After HttpTransportSE");
				    androidHttpTransport.call(SOAP_ACTION, envelope);
				    System.out.println("After HttpTransportSE");
					result = (SoapObject) envelope.bodyIn;
					System.out.println("After HttpTransportSE");
					// A reply of "1" counts as success in onPostExecute.
					authenticated = result.getProperty(0).toString();
					System.out.println("authenticated="+authenticated);
					
				}
				catch (Exception e)
				{
					authenticated = "exception";
					
					// A failure of the report itself overwrites exceptiontext, and nothing further
					// is sent.
					exceptiontext="Exeption in ProgressMessage"+e.toString();
					
					
						
				}
				
			return authenticated;
			
		}
		protected void onPostExecute(String result)
		{
			// No dialog is shown either way, so a failed report is not visible to the user.
			if(authenticated.equals("1"))
			{
				System.out.println("After Insert Sucessfull");
				
			}
			
		}
}
}

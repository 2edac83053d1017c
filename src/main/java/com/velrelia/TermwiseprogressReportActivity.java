/*
 * Shows a student's term-wise progress report: it reads the saved login profile from Home.sp1,
 * picks which student code to report on, fetches that student's terms from a SOAP service and
 * loads the chosen term's page in a WebView. onCreate fills the profile fields and StudentC, then
 * starts WorkerTaskTerm only when ConnectionDetector reports a connection. The task fills three
 * parallel arrays off the main thread, and onPostExecute binds the term names to the spinner. Each
 * selection loads the matching URL through Myclient, which shows and hides the progress bar. The
 * exit button finishes with result 100 for accounts with two or more children, and logout finishes
 * with 200 after clearing the stored login.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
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

public class TermwiseprogressReportActivity extends Activity {
	
	/**
	 * Static, and assigned only inside WorkerTaskTerm.doInBackground, so they are null until the
	 * first fetch runs.
	 */
	private static String METHOD_NAME,NAMESPACE,SOAP_ACTION,URL;
	private static int myProgress;
	private ProgressBar progressBar;

	SoapObject soapObject;
	ProgressDialog pd;
	static boolean active3=false;
	ImageView exitBtn;
	/**
	 * Static, so these values outlive this activity and are shared by every instance of it.
	 */
	public static String mobilenum,name,email,stdclass;
	public static SharedPreferences prefs;
	static String regId;
	Boolean GCMPageStatus;
	String mobileNum,membertype,lastupdate,weburl;
	String firstName,lastName,memberType,fName,lName,SchId,schoolname,selectedTermname,monthrgidweb;
	Boolean loginStatus;
	String WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,category,ClassName,monthidweb,TotalChild,StudentRollno,StudentCode,Studentid;
	/**
	 * Student code sent as the SOAP "StudentCode" argument; chosen in onCreate from the profile or
	 * from the intent extras.
	 */
	public static String StudentC;
	Spinner SPIsubject,termspinner;
	WebView mWebView;
	TextView head;
	ImageView Lout;
	ConnectionDetector cd;
	WorkerTaskTerm workerTaskTerm;
	/**
	 * Parallel arrays filled from one response: index i of each holds the Url, Guid and Term of
	 * the same response entry.
	 */
	String[] Url_webview,RGID,Term_Name;

	TextView tv1,tv2;
	String usr1;
	AsyncTask<Void, Void, Void> mRegisterTask;
	AlertDialogManager alert = new AlertDialogManager();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_termwiseprogress_report);
		
		exitBtn = (ImageView) findViewById(R.id.imageView1);		 	
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing child count counts as 0; a non-numeric stored value would make
				// parseInt throw here.
				int chld=(TotalChild==null)?0:Integer.parseInt(TotalChild);
				if(chld < 2){
					finish();
				}
				else
				{
					setResult(100);
					finish();
				}
			}
		});
		
		cd=new ConnectionDetector(getApplicationContext());
		tv1=(TextView) findViewById(R.id.textView1);
		tv2=(TextView) findViewById(R.id.textView2);

		termspinner=(Spinner)findViewById(R.id.spinner1);
		mWebView=(WebView)findViewById(R.id.monthlyreport_webview);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.setWebViewClient(new WebViewClient());

		head=(TextView)findViewById(R.id.head_time);
		// When the login flag is false, every profile field below stays null, so the header shows
		// "null null" and StudentC may come only from the extras.
		loginStatus=Home.sp1.getBoolean("login", false);

		if(loginStatus){
			usr1=Home.sp1.getString("usrname", null);
			System.out.println("USER NAME IS="+usr1);
			firstName=Home.sp1.getString("fName", null);
			lastName=Home.sp1.getString("lName", null);
			mobileNum=Home.sp1.getString("mobilenum", null);
			SchId=Home.sp1.getString("SchId", null);
			schoolname=Home.sp1.getString("sch", null);
			StudentRollno=Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo="+StudentRollno);
			name= Home.sp1.getString("fName", null);
			email=Home.sp1.getString("mobilenum", null);
			category=Home.sp1.getString("category", null);
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			TotalChild=Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentCode=Home.sp1.getString("StudentCode", null);
			System.out.println("StudentCode"+StudentCode);
			Studentid=Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is="+Studentid);
		}
		// Picks the student: a Parent with fewer than two children uses the stored Studentid, a
		// Student uses StudentCode, and anyone else (for example a Parent with TotalChild "3")
		// takes STDCode and STDclass from the launching intent.
		int chld=(TotalChild==null)?0:Integer.parseInt(TotalChild);
		if(chld < 2 && "Parent".equals(category)){

			StudentC=Studentid;
			stdclass=ClassName;

		}
		else if("Student".equals(category)){
			StudentC=StudentCode;

		}
		else
		{
			Bundle bundle = this.getIntent().getExtras();
			// With no extras, StudentC keeps whatever static value an earlier instance left.
			if(bundle!=null){
				stdclass = bundle.getString("STDclass");
				StudentC     = bundle.getString("STDCode");
			}
		}

		String fullname=firstName+" "+lastName;
		tv1.setText(fullname);
		tv2.setText(schoolname);
		Calendar c = Calendar.getInstance();
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		int mMonth = c.get(Calendar.MONTH);
		int mYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so a MONTH of 0 shows as 1; day and month are not
		// zero-padded, so the 5th shows as "5".
		lastupdate=String.valueOf(mDay)+"/"+String.valueOf(mMonth+1)+"/"+String.valueOf(mYear);
		head.setText("Last Update:- "+lastupdate);

		   // Without a connection no task starts, so the spinner stays empty and nothing loads.
		   if (cd.isConnectingToInternet()) {
		         
		        workerTaskTerm = new WorkerTaskTerm();
		        workerTaskTerm.execute();
		    }
		    else
		    {
		         Toast.makeText(TermwiseprogressReportActivity.this,"Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
		    }
		    
		    
		   Lout=(ImageView)findViewById(R.id.imageView2);
			Lout.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder=new AlertDialog.Builder(TermwiseprogressReportActivity.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						
						// Result 200 tells the caller a logout happened; putting null into
						// SharedPreferences removes that key.
						setResult(200);
						SharedPreferences sp1=getSharedPreferences("Login", 0);
						SharedPreferences.Editor Ed=sp1.edit();
						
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
						
						Ed.putString("feebillstatus", null);
						Ed.putString("alertstatus", null);
						Ed.putString("MsgToSchstatus", null);
						Ed.putString("StudentCode", null);
						// commit writes synchronously before finish, so the cleared login is on
						// disk when the caller resumes.
						Ed.commit();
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
				
				AlertDialog alertDialog=builder.create();
				alertDialog.show();
				
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Cancelling keeps onPostExecute from running against this finished activity; the
		// AsyncTask then calls onCancelled instead.
		if (workerTaskTerm != null) workerTaskTerm.cancel(true);
		super.onDestroy();
	}
	private class WorkerTaskTerm  extends AsyncTask<String, Void, String>
	{
		int count = 0;
		String authenticated;
		String exceptiontext;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			// Sets the shared static SOAP settings each time the task runs.
			SOAP_ACTION = "http://tempuri.org/GetTermDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetTermDetail";
			URL ="http://webservice.example/webservice/service.asmx";



			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
			// Sends StudentC as the only argument; if it is null, the request carries no usable
			// code.
			request.addProperty("StudentCode",StudentC);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Uses .NET-style encoding, as an asmx service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try
			{
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");



				httpTransport.call(SOAP_ACTION, envelope);
				// Each child property of the response is one term record.
				SoapObject response = (SoapObject)envelope.getResponse();

				count = response.getPropertyCount();


				// Only logs; neither branch changes the data.
				if (!(response instanceof SoapObject)) {
					System.out.println("sahkajshk");
				}

				else{

					System.out.println("xxxxxxxxxxxxSHOWSMS");

				}

				final HashMap<String, String> map = new HashMap<String, String>();
				Term_Name=new String[count];
				RGID = new String[count];
				Url_webview= new String[count];

				// Any exception in the call, the cast or a missing Term, Guid or Url field lands
				// in the catch, which can leave the arrays partly filled.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);

					Term_Name[i] = soapObject.getProperty("Term").toString();
					RGID[i] = soapObject.getProperty("Guid").toString();
					Url_webview[i] = soapObject.getProperty("Url").toString();
				}	
			}

			catch(Exception e)
			{
				authenticated = "exception";
				exceptiontext = "Exeption in busAlert "+e.toString(); 

			}
			// Stays null on success, so only the "exception" value marks a failure.
			return authenticated;
		}
		protected void onPostExecute(String result)
		{

			System.out.println("itemsid itemsid John Doe");

			// Tests the field, not result; both hold the same string, so the literal comparison
			// matches after a failure.
			if(authenticated=="exception")
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(TermwiseprogressReportActivity.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please try again or contact to the school."); 
				// The dialog's OK button only closes it; the spinner stays empty and the fetch is
				// not retried.
				builder.setCancelable(false)
				.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
				builder.show();
			}
			else
			{
				ArrayAdapter<String> schoolstd_adapter1;
				// With zero terms the adapter is empty and no selection callback ever fires.
				schoolstd_adapter1 = new ArrayAdapter<String>(TermwiseprogressReportActivity.this,R.layout.spinner_textsize, Term_Name);
				termspinner.setAdapter(schoolstd_adapter1);
				// A Spinner reports its initial selection after its adapter is set, so the first
				// term's page loads without the user touching it.
				termspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int pos, long id) {
						// pos indexes all three arrays, so the name, URL and Guid come from the
						// same response entry.
						selectedTermname=Term_Name[pos];
						weburl=Url_webview[pos];
						monthrgidweb=RGID[pos];

						mWebView.loadUrl(weburl);
						// Replaces the plain client set in onCreate, so the progress handling
						// below covers this page's loads and every later one.
						mWebView.setWebViewClient(new Myclient());

						
					}
					
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});


			}


		}

	}
	/**
	 * Shows the progress bar while the WebView follows a link and hides it when a page finishes.
	 * Clearing history leaves no earlier report page to go back to.
	 */
	private class Myclient extends WebViewClient{
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
	        progressBar.setVisibility(View.VISIBLE);
	        view.clearHistory();

	        // The default returns false, so the WebView loads the link itself and does not hand it
	        // to another app.
	        return super.shouldOverrideUrlLoading(view, request);
	    }

	    @Override
	    public void onPageFinished(WebView view, String url) {
	        super.onPageFinished(view, url);
	        // Also hides the bar after a loadUrl from the spinner, which never passes through
	        // shouldOverrideUrlLoading.
	        progressBar.setVisibility(View.GONE);
	        view.clearHistory();

	    }
	}

}

/*
 * Shows a student's report page in a full-screen web view for the logged-in user. onCreate reads
 * the stored login details from Home.sp1 and uses the category and child count to choose the
 * student code to query. It then shows the name, school and today's date, and starts a background
 * SOAP request when a connection is available. That task fills parallel arrays from the response
 * rows and, on success, loads the report for the first row's RGID. The exit and logout buttons
 * finish the activity with result codes the caller can check.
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

public class DaReportActivity extends Activity {
 SoapObject soapObject;

 ImageView exitBtn, Lout;
 
 private ProgressBar progressBar;
 /**
  * Static field set in onCreate from ClassName or from the "STDclass" extra.
  */
 public static String stdclass;
 
 WebView mWebView;
 private static int myProgress;
 
 Spinner SPIsubject;
 
 String fName, lName, firstName, lastName, mobileNum, SchId, schoolname,
 usr1, StudentRollno, membertype, StudentCode, Studentid=null;
 
 public static SharedPreferences prefs;
 
 String category, ClassName, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, TotalChild;

 Boolean loginStatus;

 WorkerTaskRgid workerTaskTerm;
 /**
  * Student code sent as the StudentCode SOAP property. It is static, so when no branch in onCreate
  * assigns it (for example when there are no extras), it keeps the value from an earlier instance.
  */
 public static String StudentC;
 
 /**
  * These endpoint fields are assigned at the start of every doInBackground run.
  */
 private static String SOAP_ACTION;

 private static String METHOD_NAME;

 private static String NAMESPACE;

 private static String URL;
 
 ProgressDialog pd;
 
 ConnectionDetector cd;

 AlertDialogManager alert = new AlertDialogManager();

 AsyncTask<Void, Void, Void> mRegisterTask;

 // UI elements
 TextView tv1, tv2, head;

 static boolean active3 = false;

 public static String name;
 public static String email;
 public static String mobilenum;

 /**
  * Parallel arrays in which index i of each holds a field of the i-th response row. They are sized
  * by the response's property count.
  */
 String Month_Name[], MonthNo[], RGID[], weburl;
 String[] Url_webview;
 String lastupdate, selectedMonthname;
 static String regId;

 String monthidweb;
 String monthrgidweb;
 String memberType;

 Boolean GCMPageStatus;

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  requestWindowFeature(Window.FEATURE_NO_TITLE);
  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    WindowManager.LayoutParams.FLAG_FULLSCREEN);
  setContentView(R.layout.activity_da_report);
  exitBtn = (ImageView) findViewById(R.id.imageView1);

  exitBtn.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View arg0) {
    // Result 100 is returned only when TotalChild parses to 2 or more, for example "3". Otherwise
    // the activity finishes with no result set.
    if (TotalChild == null || Integer.parseInt(TotalChild) < 2) {
     finish();
    } else {
     setResult(100);
     finish();
    }
   }

  });

  cd = new ConnectionDetector(getApplicationContext());

  tv1 = (TextView) findViewById(R.id.textView1);
  tv2 = (TextView) findViewById(R.id.textView2);
  mWebView = (WebView) findViewById(R.id.monthlyreport_webview);
  progressBar = (ProgressBar) findViewById(R.id.progressBar);
  // JavaScript is enabled for the report page. Zoom is allowed, but the on-screen zoom buttons are
  // hidden, so only pinch zoom works.
  mWebView.getSettings().setJavaScriptEnabled(true);
  mWebView.getSettings().setBuiltInZoomControls(true);
  mWebView.getSettings().setDisplayZoomControls(false);
  mWebView.setInitialScale(200);
  // This plain client keeps link navigation inside the web view until Myclient replaces it after
  // the report loads.
  mWebView.setWebViewClient(new WebViewClient());

  head = (TextView) findViewById(R.id.head_time);

  // When login is false, every field below stays null, so the header shows "null null".
  loginStatus = Home.sp1.getBoolean("login", false);
  if (loginStatus) {
   usr1 = Home.sp1.getString("usrname", null);
   System.out.println("USER NAME IS=" + usr1);
   firstName = Home.sp1.getString("fName", null);
   lastName = Home.sp1.getString("lName", null);
   mobileNum = Home.sp1.getString("mobilenum", null);
   SchId = Home.sp1.getString("SchId", null);
   schoolname = Home.sp1.getString("sch", null);
   StudentRollno = Home.sp1.getString("StudentRollno", null);
   System.out.println("RollNo=" + StudentRollno);
   name = Home.sp1.getString("fName", null);
   email = Home.sp1.getString("mobilenum", null);
   category = Home.sp1.getString("category", null);
   ClassName = Home.sp1.getString("ClassName", null);
   WeekStartDay = Home.sp1.getString("WeekStartDay", null);
   WeekEnd1 = Home.sp1.getString("WeekEnd1", null);

   TotalChild = Home.sp1.getString("TotalChild", null);
   System.out.println(TotalChild);
   StudentCode = Home.sp1.getString("StudentCode", null);
   System.out.println("StudentCode" + StudentCode);
   Studentid = Home.sp1.getString("Studentid", null);
   System.out.println("Studentid  is="+Studentid);

  }

  // A parent with fewer than two children uses the stored Studentid and ClassName. A student uses
  // StudentCode. Any other case, such as a parent with three children, takes the code and class
  // from the intent extras.
  if ((TotalChild == null || Integer.parseInt(TotalChild) < 2) && "Parent".equals(category)) {

   StudentC=Studentid;
   stdclass=ClassName;
  }

  else if("Student".equals(category))
   
  {
   StudentC = StudentCode;
   
  }
  
  else {
   Bundle bundlegetbus = getIntent().getExtras();

   if (bundlegetbus != null) {
    stdclass = bundlegetbus.getString("STDclass");
    StudentC = bundlegetbus.getString("STDCode");
   } 
  }

  String fullName = firstName + " " + lastName;
  tv1.setText(fullName);
  tv2.setText(schoolname);

  Calendar cal = Calendar.getInstance(); 
  int mDay = cal.get(Calendar.DAY_OF_MONTH); 
  int mMonth = cal.get(Calendar.MONTH); 
  int mYear = cal.get(Calendar.YEAR); 

  // Calendar months are zero-based, so day 5 with month index 2 gives "5/3/" followed by the year.
  lastupdate = String.valueOf(mDay) + "/" + String.valueOf(mMonth + 1) + "/"
    + String.valueOf(mYear);

  // display the current date
  String headTimeText = "Last Update:- " + lastupdate;
  head.setText(headTimeText);

  Lout = (ImageView) findViewById(R.id.imageView2);
  Lout.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View arg0) {
    AlertDialog.Builder builder = new AlertDialog.Builder(
      DaReportActivity.this);
    builder.setMessage(R.string.logouttext)
      .setCancelable(false)
      .setPositiveButton("OK",
        new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog,
           int id) {
          // Result 200 is set before finish so the caller can tell a logout from a plain exit.
          setResult(200);
          SharedPreferences pref = getSharedPreferences("Login",
            MODE_PRIVATE);

          // Each login key is overwritten with null and login is set to false. commit writes
          // synchronously, so the values are saved before finish runs.
          SharedPreferences.Editor editor = pref.edit();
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

          // The static credentials held by Home are cleared as well.
          Home.usr1 = null;
          Home.pass1 = null;

          finish();

         }
        })
      .setNegativeButton("Cancel",
        new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog,
           int id) {
          dialog.cancel();
         }
        });
    AlertDialog alert = builder.create();
    alert.show();

   }

  });

  // The report is requested only when a connection is reported. Otherwise a toast appears and the
  // web view stays blank.
  if (cd.isConnectingToInternet()) {
   workerTaskTerm = new WorkerTaskRgid();
   workerTaskTerm.execute();

  } else {
   Toast.makeText(DaReportActivity.this,
     "Please check your Internet Connection", Toast.LENGTH_SHORT)
     .show();
  }
 }

 @Override
 protected void onDestroy() {
  // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so no dialog or page
  // load runs against the destroyed activity.
  if (workerTaskTerm != null) workerTaskTerm.cancel(true);
  super.onDestroy();
 }

 /**
  * authenticated stays null on success and becomes "exception" on any failure. onPostExecute
  * decides on this field, not on its result argument.
  */
 private class WorkerTaskRgid extends AsyncTask<String, Void, String> {
  String authenticated;

  String exceptiontext;
  int count = 0;

  @Override
  protected String doInBackground(String... arg0) {
   SOAP_ACTION = "http://tempuri.org/prMonth";
   NAMESPACE = "http://tempuri.org/";
   METHOD_NAME = "prMonth";
   URL = "http://mwebservice.example/webservice/webservice_school.asmx";

   SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

   request.addProperty("StudentCode", StudentC);

   SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
     SoapEnvelope.VER11);
   // The dotNet flag makes ksoap2 format the envelope the way ASMX services expect.
   envelope.dotNet = true;
   envelope.setOutputSoapObject(request);

   try {
    HttpTransportSE androidHttpTransport = new HttpTransportSE(
      URL);
    System.out.println("After HttpTransportSE");
    androidHttpTransport.call(SOAP_ACTION, envelope);
    // getResponse returns the body's result element. If it is not a SoapObject, the cast throws,
    // the catch below handles it, and the result is shown as a server error.
    SoapObject response = (SoapObject) envelope.getResponse();
    count = response.getPropertyCount();
    if (response instanceof SoapObject) {
     System.out.println("xxxxxxxxxxxxSHOWSMS");
    } else {
     System.out.println("sahkajshk");
    }
    new HashMap<String, String>();

    MonthNo = new String[count];

    Month_Name = new String[count];
    RGID = new String[count];
    Url_webview = new String[count];

    // Each row is read by the property names MonthNo, MonthName, RGID and url. An exception while
    // reading any row goes to the catch below, so the whole fetch counts as failed.
    for (int i = 0; i < count; i++) {
     soapObject = (SoapObject) response.getProperty(i);

     MonthNo[i] = soapObject.getProperty("MonthNo")
       .toString();
     Month_Name[i] = soapObject.getProperty("MonthName")
       .toString();
     RGID[i] = soapObject.getProperty("RGID").toString();
     Url_webview[i] = soapObject.getProperty("url").toString();

    }
   } catch (Exception ex) {
    // exceptiontext keeps the message, but only the marker in authenticated is checked later.
    authenticated = "exception";
    exceptiontext = "Exeption in busAlert " + ex.toString();
   }
   return authenticated;
  }

  @Override
  protected void onPostExecute(String result) {

   System.out.println("itemsid itemsid Jane Doe");
   // On failure, a non-cancelable dialog appears whose OK button only closes it, and the web view
   // stays empty.
   if (authenticated == "exception") {

    AlertDialog.Builder builder = new AlertDialog.Builder(
      DaReportActivity.this);
    builder.setIcon(R.drawable.errorred);
    builder.setTitle("Server Error");
    builder.setMessage("Unable to connect to server, please try again or contact to the school.");
    builder.setCancelable(false).setPositiveButton("Ok",
      new DialogInterface.OnClickListener() {
       public void onClick(DialogInterface dialog,
         int which) {

       }
      });

    AlertDialog alert = builder.create();
    alert.show();

   }

   else {
    
    
    // -------------------------FetchData--------------------------

    monthrgidweb = RGID[0];

    // Only the first row's RGID is used to build the report address. The other arrays filled above
    // are not read in this class.
    String reportUrl = "http://portal.example/ObjectivePaperGenerator/MyWardResultOPForApp?rowGuid="+monthrgidweb;
    mWebView.loadUrl(reportUrl);
    // The new client ties the progress bar to page loads and keeps followed links inside the web
    // view.
    mWebView.setWebViewClient(new Myclient());
   }

  }

  @Override
  protected void onPreExecute() {

  }
 }

 // ---------------------------------------------inner class Myclient--------------------

 private class Myclient extends WebViewClient {

  @Override
  public boolean shouldOverrideUrlLoading(WebView view,
    WebResourceRequest request) {
   // The progress bar is shown whenever a link in the page is followed. The default WebViewClient
   // returns false here, so the web view loads the link itself.
   progressBar.setVisibility(View.VISIBLE);
   // History is cleared on every navigation and page finish, so the web view keeps no back stack.
   view.clearHistory();
   return super.shouldOverrideUrlLoading(view, request);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
   super.onPageFinished(view, url);
   // The bar is hidden when any page finishes, including the first report page.
   progressBar.setVisibility(View.GONE);
   view.clearHistory();
  }
 }

}

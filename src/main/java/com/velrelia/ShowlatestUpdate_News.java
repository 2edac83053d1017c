/*
 * Shows a list of school news items fetched from a SOAP web service, stores them in a local cache,
 * and opens each item's link in an external viewer. onCreate fills the header from saved login
 * values, then either reads the cache when there is no connection or starts WorkerTask.
 * WorkerTask's onPostExecute builds the adapter through DisplayNews, rewrites the cache and sets
 * up the row clicks. A click on an unread item also starts WorkerUpdate to report the read to the
 * server, using a news id stored in a field just before that task runs. The list data and the
 * arrays str, readingStatus, readingStatusWithImg and newsID are filled together in the background
 * and read on the UI thread afterwards, so they must stay index-aligned.
 */
package com.velrelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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

public class ShowlatestUpdate_News extends Activity {
	/**
	 * URL for each news row, at the same index as data; it is opened on click and stored in the
	 * cache.
	 */
	String[] str; 
	/**
	 * These are static and shared by every instance. WorkerTask writes its endpoint values here,
	 * while WorkerUpdate declares its own fields with the same names and leaves these untouched.
	 */
	private static String SOAP_ACTION, METHOD_NAME,NAMESPACE,URL;
	public static String email ,name,mobilenum;
	private static int myProgress;

	/**
	 * Static flag read by onStart. When it is false, the next onStart is the first since onCreate
	 * started a fetch. When it is true, the activity is returning to the screen and fetches again.
	 * onDestroy resets it.
	 */
	static boolean	 active3= false;
	static String regId;
	/**
	 * Display text for each news row, built by WorkerTask as the headline, a newline, then the
	 * start date in parentheses; read by DisplayNews and by the cache loop.
	 */
	private List<String> data; 
	ListAdapternews adapter;
	WorkerTask worker;
	WorkerUpdate workerUpdate;
	Handler handler;
	Handler handler1;
	ProgressDialog show ,pd;
	TextView heading;
	ConnectionDetector cd; 
	AsyncTask<Void, Void, Void> mRegisterTask;
	SoapObject soapObject;
	WebView mWebView;
	/**
	 * Set on the UI thread by the list click handler just before WorkerUpdate runs. The task reads
	 * getNewsID in the background, so it must be assigned before execute.
	 */
	String getNewsID,getReagingStatusValue;
	public static String StudentRollno;
	String Studentid,StudentCode;
	static latestupdate_database latestnews;
	String WeekStartDay, WeekEnd1,WeekEnd2,WeekEnd3,category;
	private ProgressBar progressBar;
	ProgressDialog show2;
	/**
	 * Filled together with str and data, one entry per server row; readingStatusWithImg holds the
	 * row background colour derived from readingStatus.
	 */
	String[]  readingStatus,readingStatusWithImg,newsID;
	TextView tv1,tv2,head;
	ImageView  Lout;
	String firstName;
	String lastName;
	String mobileNum;
	String	schoolname;
	String newscatname;
	String ClassName;
	String SchId;

	String memberType;
	String membertype;
	public static int newscat;
	Boolean   GCMPageStatus;
	private Handler myHandler = new Handler();
	int totalNews=0;								
	int firstIndex=1;								
	int lastIndex=15;								
	/**
	 * Number of rows in the latest server response; it sizes the arrays and bounds the
	 * cache-writing loop in WorkerTask.onPostExecute.
	 */
	int count=0;	
	String[] listurl= new String[100];
	ImageView  exitBtn ;
	String fName,lName;
	Boolean  loginStatus;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.latest_updatenews);

		System.out.println("Inside SHOWNews");
		System.out.println("before imgbtn");
		// The close image ends the activity and leaves the login state as it is.
		exitBtn=(ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		System.out.println("after imgbtn");
	
		System.out.println("Internet Connected");
		
			System.out.println("loginStatus = "+loginStatus);
			tv1=(TextView)findViewById(R.id.textView1);
			tv2=(TextView)findViewById(R.id.textView2);
			Lout=(ImageView) findViewById(R.id.imageView2);
			head=(TextView)findViewById(R.id.head_time);
			// Login values come from Home.sp1. When login is false these fields stay null and the
			// guest texts are shown, so the null name parts are never displayed.
			loginStatus=Home.sp1.getBoolean("login",false);
			if(loginStatus){
				
				firstName=Home.sp1.getString("fName", null);
				lastName=Home.sp1.getString("lName", null);
				mobileNum=Home.sp1.getString("mobilenum", null);
				SchId=Home.sp1.getString("SchId", null);
				schoolname=Home.sp1.getString("sch", null);		
				StudentRollno=Home.sp1.getString("StudentRollno", null);
				System.out.println("RollNo="+StudentRollno);
				Studentid=Home.sp1.getString("Studentid", null);
				StudentCode=Home.sp1.getString("StudentCode", null);
				// name and email are static, so they keep the last logged-in values after this
				// screen closes; email takes the saved mobile number.
				name=Home.sp1.getString("fName", null);
				email = Home.sp1.getString("mobilenum", null);
				category=Home.sp1.getString("category", null);
				ClassName=Home.sp1.getString("ClassName", null);
				WeekStartDay=Home.sp1.getString("WeekStartDay", null);
				WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			}
			String  fullname=firstName+" "+lastName;
			System.out.println("loginStatus jordan");
			// Lout is visible only for a logged-in user, since its click handler below clears the
			// login.
			if(loginStatus){
				tv1.setText(fullname);
				tv2.setText(schoolname);
			
				Lout.setVisibility(View.VISIBLE);	
			}else{
				System.out.println("loginStatus jordan******");
				tv1.setText("Welcome Guest");
				tv2.setText("MIS Doha");
				System.out.println("loginStatus jordan");
				Lout.setVisibility(View.INVISIBLE);
				System.out.println("loginStatus jordan #########");
			}
			System.out.println("loginStatus jordan");

		// The cache helper is kept in a static field and built from the application context rather
		// than from this activity.
		latestnews=new latestupdate_database(getApplicationContext());
		cd=new ConnectionDetector(getApplicationContext());
		// Without a connection, the list is filled from the cache written by the last successful
		// fetch instead of calling the server.
		if(!cd.isConnectingToInternet())
		{
			Toast.makeText(ShowlatestUpdate_News.this,"Please check your internet connection." ,Toast.LENGTH_LONG).show();
			System.out.println("internet is not connected");     
			ListView lv=(ListView)findViewById(R.id.list);
			ArrayList<String> mydata=new ArrayList<String>();
			ArrayList<String> listurl=new ArrayList<String>();
           
            // Cached headline texts and their stored row colours are read as separate lists, and
            // the adapter pairs them by position.
            final ArrayList<String> listimage = latestnews.selectNEWS();  
            ArrayList<String> listreadingStatus = latestnews.selectReadingStatusColor();
            String[] readingStatus=listreadingStatus.toArray(new String[listreadingStatus.size()]);
            // The header shows the date saved with the cached rows, not today's date.
            String	listtimelasttime=latestnews.SelectTIME();
            System.out.println("listtimelisttimelisttimelisttisttime="+listtimelasttime);
           // With an empty cache there is nothing to show, so a non-cancelable dialog closes the
           // activity when Ok is pressed.
           if(listimage.size()==0)
           {
        	   System.out.println("mylist.size()()()()()="+listimage.size());
        	   AlertDialog.Builder builder = new AlertDialog.Builder(ShowlatestUpdate_News.this);
	    			builder.setMessage("Please check your internet connection.");
	    			builder.setCancelable(false)
	    		    .setPositiveButton("Ok", new DialogInterface.OnClickListener() { @Override
					public void onClick(DialogInterface dialog, int which) {
	    		    	ShowlatestUpdate_News.this.finish();
	    		    	
					}
	    		});
	    			builder.show();
           }
           else
           {
        	   String timestamp = listtimelasttime;
               head.setText("Last Update "+timestamp);
               adapter=new ListAdapternews(ShowlatestUpdate_News.this, listimage,readingStatus);
        	   lv.setAdapter(adapter);
               
               // getting common data item on selection of list item
               lv.setOnItemClickListener(new OnItemClickListener() {
     		   @Override
           					public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
     		   		{
     		
                 				Toast.makeText(ShowlatestUpdate_News.this,"Unable to connect to internet." ,Toast.LENGTH_LONG).show();

        					}     
               });	

           } 
		}
		else
		{	
            System.out.println("internet is not connected");      
			 ListView lv=(ListView)findViewById(R.id.list);
			 ArrayList<String> mydata=new ArrayList<String>();
          ArrayList<String> listtime=new ArrayList<String>();
       
		
         listurl = latestnews.SelectURL();  
         System.out.println("listurllisturllisturllisturllisturllisturl="+listurl);
         if(mydata.size()>0)
         {
          	  Calendar c=Calendar.getInstance();
              int day = c.get(Calendar.DATE);
              int month = c.get(Calendar.MONTH);
              System.out.println("month = "+month);
              int year = c.get(Calendar.YEAR);
              // Calendar.MONTH counts from zero, hence the +1: a DATE of 7 and a MONTH of 2 give
              // "7/3/" followed by the year.
              String timestamp = day+"/"+(month+1)+"/"+year;
              head.setText("Last Update "+timestamp);
          	adapter=new ListAdapternews(ShowlatestUpdate_News.this, mydata,readingStatusWithImg);
      		lv.setAdapter(adapter);
          // getting common data item on selection of list item
          lv.setOnItemClickListener(new OnItemClickListener() {
		   	@Override
      					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        				// The adapter's item id is used as an index into listurl, so the adapter
        				// ids must match positions in that array.
        				long ListItemClickedNumber = parent.getItemIdAtPosition(position); 
        				Uri uri = Uri.parse(listurl[(int)ListItemClickedNumber]);
    					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    					startActivity(intent);
					}     

          });	     	
         
           myProgress = 0;
           progressBar = (ProgressBar) findViewById(R.id.myProgress);
           progressBar.setVisibility(View.VISIBLE);
           System.out.println("inside else of Jordan internet is connected");
         
           // WorkerTask runs the SOAP call off the UI thread, and its onPostExecute hides the
           // progress bar made visible just above.
           worker=new WorkerTask();
           worker.execute();
        
         }  
         else
           {
        	  		Calendar c=Calendar.getInstance();
        	  		int day = c.get(Calendar.DATE);
        	  		int month = c.get(Calendar.MONTH);
        	  		System.out.println("month = "+month);
        	  		int year = c.get(Calendar.YEAR);
        	  		// Today's date is shown as the last update because a fresh fetch starts now;
        	  		// it uses the same day/month/year form that is written into the cache.
        	  		String timestamp = day+"/"+(month+1)+"/"+year;
        	  		head.setText("Last Update "+timestamp);

        	  		//for showing progeress bar  
        	  		myProgress = 0;
        	  		progressBar = (ProgressBar) findViewById(R.id.myProgress);
        	  		progressBar.setVisibility(View.VISIBLE);
        	  		System.out.println("inside else of fbfgjdbfgjbfgj internet is connected");
        	  		worker=new WorkerTask();
		     		worker.execute(); 
           	 }
		}
		// logout button
		
				Lout.setOnClickListener(new OnClickListener() {
					
					@SuppressLint("CommitPrefEdits")
					@Override
					public void onClick(View v) {
						// Asks for confirmation first; Cancel only dismisses the dialog and leaves
						// every stored value in place.
						Builder builder = new AlertDialog.Builder(ShowlatestUpdate_News.this);
			    		int title = R.string.logouttext;
			    		builder.setMessage(title);
			    		builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    		    public void onClick(DialogInterface dialog, int id) {
			    		    
			    		    	// Result 200 is the same code that onActivityResult in this class
			    		    	// treats as a reason to finish, so a caller using this class
			    		    	// closes too.
			    		    	setResult(200);
			    		    	
			    		    	System.out.println("loginStatus LOGOUT if"+loginStatus);
			    		    	System.out.println("Inside login "+"loginStatus"+loginStatus);
			    		    	// Each listed key is set to null, then clear() empties the Login
			    		    	// file, and the single commit makes both permanent.
			    		    	SharedPreferences.Editor editor = getSharedPreferences("Login", 0).edit();
			    	    		editor.putString("pwd",null);
			    	    		editor.putString("usrname",null);
			    	    		editor.putString("sch",null);
			    	    		editor.putString("SchId",null);
			    	    		editor.putBoolean("login",false);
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

			    	    		editor.clear();
			    	    		editor.commit();
			    	    		// The credentials held in Home's static fields are set to null as
			    	    		// well.
			    	    		Home.usr1=null;
			    	    		Home.pass1=null;
			    	    		System.out.println("before finish"+Home.usr1);
			    	    		// A second preferences file, index, has its listed keys set to
			    	    		// null and is committed separately before the screen closes.
			    	    		SharedPreferences.Editor editor21 = getSharedPreferences("index", 0).edit();
			    	    		editor21.putString("ClientIdStattus",null);
			    		    	editor21.putString("SchoolNameStattus",null);
			    		    	editor21.putString("PTypeStattus",null);
			    		    	editor21.putString("SMSStattus",null);
			    		    	editor21.putString("NewsStattus",null);
			    		    	editor21.putString("TimeTableStattus",null);
			    		    	editor21.putString("AssignmentStattus",null);
			    		    	editor21.putString("ProgresAlertStattus",null);
			    		    	editor21.putString("FeeStattus",null);
			    		    	editor21.putString("MessageFromParentStattus",null);
			    	    		editor21.putString("PhotoGalleryStattus",null);
			    	    		editor21.putString("BusAlertStattus",null);
			    	    		editor21.putString("BusDetail",null);
			    	    		editor21.commit();
			    	    	
			    		    	ShowlatestUpdate_News.this.finish();
			    	    		
			    		    	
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
	public void onBackPressed() {

		// Cancelling the AsyncTask means its onPostExecute does not run, so no dialog or list
		// update reaches the finishing activity.
		if (worker != null) worker.cancel(true);
		//on Back button finish current activity
		finish();
	}

	//Build the adapter for the loaded news
	public void DisplayNews() 
	{
		// Only builds the adapter; the caller must set it on the ListView. data and
		// readingStatusWithImg must already have been filled by WorkerTask.
		adapter=new ListAdapternews(this, data,readingStatusWithImg);
	}
	@Override
	protected void onDestroy() 
	{
		// Resetting the static flag makes the next instance's first onStart skip a second fetch,
		// because its onCreate has already started one.
		active3=false;
		if (worker != null) worker.cancel(true);
		super.onDestroy();

	}   
	@Override
	public void onStart()
	{
		super.onStart();
		// For example, onCreate starts a fetch, and the first onStart finds active3 false and only
		// sets it. When the user comes back from the opened link, onStart finds it true and
		// fetches again, so the reading status is reloaded.
		if(active3)
		{
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			progressBar.setVisibility(View.VISIBLE);    	 
		    worker=new WorkerTask();
	        worker.execute();
		} 
		else 
		{
			active3=true;
		}    
		
	}
	
	/**
	 * Reports one news item as read. It sends the client id, StudentCode and the stored getNewsID,
	 * and returns either the first property of the response or the word exception.
	 */
	private class WorkerUpdate extends AsyncTask<String, Void,String>
	{
		private String NAMESPACE,METHOD_NAME,URL,SOAP_ACTION;
		String mobileNum;
		SoapObject soapObject,result;
		/**
		 * Starts as true. It is replaced by the server's first property on success or by exception
		 * on failure, and onPostExecute compares it with exception and True.
		 */
		String authenticated="true";
		int count=0;
		String exceptiontext;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected String doInBackground(String... params)
		{

			SOAP_ACTION="http://tempuri.org/InsertNewsRead";
			NAMESPACE="http://tempuri.org/";
			METHOD_NAME="InsertNewsRead";
			URL="http://mwebservice.example/webservice/webservice_misdoha.asmx";
			
			SoapObject request=new SoapObject(NAMESPACE, METHOD_NAME);
			
			request.addProperty("ClientId","98");
			request.addProperty("CommMem_Id", StudentCode);
			request.addProperty("NewsId", getNewsID);
					
			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet mode makes ksoap2 encode the request in the form expected by the ASP.NET
			// .asmx service it calls.
			envelope.dotNet=true;
			envelope.setOutputSoapObject(request) ;
			System.out.println("Before try");
			try
			{
				HttpTransportSE htse=new HttpTransportSE(URL);	
				System.out.println("After HttpTransportSE");
				htse.call(SOAP_ACTION, envelope);
			   
				System.out.println("After HttpTransportSE");
				// bodyIn holds the parsed response body, and getProperty(0) takes the method's
				// result value from it.
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE");
				authenticated=result.getProperty(0).toString();
				System.out.println("authenticated="+authenticated);
			}
				
			catch(Exception e)
			{
				// Any failure, including a network error or a response that is not a SoapObject,
				// ends here and is shown by onPostExecute as a server error dialog.
				authenticated="exception";
				exceptiontext="Exeption in ProgressMessage"+e.toString();
			}
			return authenticated;
		}
		@Override  
		protected void onPostExecute(String result) 
		{
			// The dialog's Ok only closes it; the news link has already been opened by the click
			// handler that started this task.
			if(authenticated.equals("exception"))
			{
				System.out.println(exceptiontext);

				     
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowlatestUpdate_News.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please contact the school.");builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() { @Override
					public void onClick(DialogInterface dialog,int which) {
									
				}
				});
				builder.show();
					
				
			}
			else if (authenticated.equals("True")) 
			{
                    System.out.println("inside Record Inserted Successfully");			
									
			}
		}
	}
	/**
	 * Fetches the latest news list in the background and fills the shared arrays. On the UI thread
	 * it then either reports no events, reports a server error, or shows and caches the list.
	 */
	private class WorkerTask extends AsyncTask<String, Void,String>
	{
		/**
		 * Left null on success and set to exception on failure; onPostExecute reads this field,
		 * not its result parameter.
		 */
		String authenticated;
		String exceptiontext;
		/**
		 * Only slot 0 is used. It ends up holding the Id of the last row processed, which
		 * onPostExecute compares with BLANK.
		 */
		String[] BlankTest = new String[5];
		String name;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		@Override
		protected void onPreExecute() 
		{
			
		}	
		@Override
		protected String doInBackground(String... params) 
		{
			SOAP_ACTION="http://tempuri.org/LatestUpdateNews";							//Action to call
			NAMESPACE="http://tempuri.org/";									//Namespace to use
			METHOD_NAME="LatestUpdateNews";									//Function to call
			URL="http://mwebservice.example/webservice/webservice_misdoha.asmx";

			SoapObject request=new SoapObject(NAMESPACE,METHOD_NAME);
			
			request.addProperty("ClientId","98");
			
	     	// An empty member id is sent for guests, whose StudentCode stays null.
	     	if(StudentCode!= null)
             {
            	 request.addProperty("CommMem_Id",StudentCode); 
             }
             else
             {
            	 request.addProperty("CommMem_Id","");
             }
	   		
			SoapSerializationEnvelope envlope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		   	envlope.dotNet = true;
		   	envlope.setOutputSoapObject(request);
		    try		
		   	{
		   		HttpTransportSE ht= new HttpTransportSE(URL);
		   		ht.call(SOAP_ACTION, envlope);
		   		// getResponse returns the result element, and each of its properties is one news
		   		// row, so count is the number of rows.
		   		SoapObject response = (SoapObject)envlope.getResponse();		   		
		 	    count = response.getPropertyCount();
		   		System.out.println("count"+count);

		   		if (!(response instanceof  SoapObject )) 
		   		{			
		   			System.out.println("sahkajshk");
		   		}
		   		else 
		   		{								 
		   			System.out.println("xxxxxxxxxxxxSHOWSMS");
		   		}
		   		// All arrays are sized to count and recreated on every fetch, so a refetch
		   		// replaces the previous rows rather than adding to them.
		   		data = new ArrayList<String>();
		   		str=new String[count];
		   		readingStatus=new String[count];
		   		readingStatusWithImg=new String[count];
		   		newsID= new String[count];
		   		for (int i = 0; i < count; i++) 
		   		{	    		
		   			// Each row supplies Id, N_headline, StartDate, Path and ReadUnreadStatus. An
		   			// exception while reading any row sends the whole fetch to the catch block,
		   			// leaving the arrays partly filled.
		   			soapObject = (SoapObject) response.getProperty(i);
		   			BlankTest[0]=(soapObject.getProperty("Id").toString());
		   			data.add(soapObject.getProperty("N_headline").toString()+"\n"+"("+soapObject.getProperty("StartDate").toString()+")");
		   			
		   			str[i]=soapObject.getProperty("Path").toString();
		   			readingStatus[i]=soapObject.getProperty("ReadUnreadStatus").toString();
		   			newsID[i]=soapObject.getProperty("Id").toString();
		   		}
		   		for(int i=0;i<readingStatus.length;i++)
		   		{
		   			
		   			// The match is exact and case-sensitive: only UnRead gets #b4dff5, and every
		   			// other value gets #ECF4F8.
		   			if(readingStatus[i].equals("UnRead"))
		   			{
		   				
		   				readingStatusWithImg[i]="#b4dff5";
		   			}
		   			else
		   			{
		   				readingStatusWithImg[i]="#ECF4F8";
		   			}
		   			System.out.println("@@@@@@@@@-------@@@@@@readingStatusWithImg"+readingStatusWithImg[i]);
		   		}
		   	}
		   	catch (Exception e)
		   	{
		   		// The arrays may hold only some rows at this point; the exception branch of
		   		// onPostExecute does not read them.
		   		authenticated="exception";
		   		exceptiontext="Exeption in bus alert"+e.toString();

		   	}
		   	return authenticated;
		}
		
		@Override  
		protected void onPostExecute(String result) 
		{
			// The bar is hidden before any branch, so every outcome clears it.
			progressBar.setVisibility(View.GONE);	 					//hide progress bar   
    		// This is checked before the error case. When the Id compared is BLANK in any letter
    		// case, a message is shown and the activity closes on Ok. With three rows, only the
    		// third row's Id is tested.
    		if(BlankTest[0]!=null && BlankTest[0].equalsIgnoreCase("BLANK"))
	    	{
	    		AlertDialog.Builder builder = new AlertDialog.Builder(ShowlatestUpdate_News.this);
    			builder.setIcon(R.drawable.errorred);
	    		builder.setMessage("Events not available.");
	    		builder.setCancelable(false)
	    		    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    		    	 @Override
						     public void onClick(DialogInterface dialog, int which) {
	    		    	 ShowlatestUpdate_News.this.finish();
	    		    	 }
					});
	    			builder.show();
    			
	    	}
			else if(authenticated=="exception")
			{
	        	AlertDialog.Builder builder = new AlertDialog.Builder(ShowlatestUpdate_News.this);
		    			builder.setMessage("Unable to connect to server, please try again or contact to the school.");
		    			builder.setCancelable(false)
		    		    .setPositiveButton("Ok", new DialogInterface.OnClickListener() { @Override
						public void onClick(DialogInterface dialog, int which) {
		    		    	
		    		    	
							}
		    		});
		    			builder.show();
	    		 }
			else 
			{
				DisplayNews();
				final ListView lv=(ListView)findViewById(R.id.list);
			
				lv.setAdapter(adapter);
		          System.out.println("delet the record");                   //  DELETE SQLITE DATA
		       // The old cache is wiped before inserting, so the cache holds only the rows of this
		       // fetch, each stamped with today's date.
		       latestnews.deleteallNEWS();
		          System.out.println("...........");
		      
		          for(int ai=0;ai<count;ai++)
		          {
		              
		              System.out.println("**********");
		                 System.out.println("id="+ai);
		                 String listgcmimg=data.get(ai);
		                 System.out.println("SMS="+listgcmimg);
		             
		               System.out.println("...........");
		                 String listgcmtitle=str[ai];
		                 System.out.println("url="+listgcmtitle);
		            
		                 // Rows are stored under the roll number, which stays null for a guest.
		                 String studentcode=StudentRollno;
		               
		                 System.out.println("code="+studentcode);
		                 
		                 String readingStatuscolorstore=readingStatusWithImg[ai];
		                 
		                  Calendar c=Calendar.getInstance();
		                  int day = c.get(Calendar.DATE);
		                  int month = c.get(Calendar.MONTH);
		                  System.out.println("month = "+month);
		                  int year = c.get(Calendar.YEAR);
		                  String timestamp = day+"/"+(month+1)+"/"+year;
		                  System.out.println("time="+timestamp);
		                 
		                 // Each row is stored with its index ai, display text, URL, roll number,
		                 // date and colour; the offline branch reads the text and colour back.
		                 latestnews.insertlatestNEWS(ai, listgcmimg, listgcmtitle, studentcode, timestamp,readingStatuscolorstore);
		                 System.out.println("data stored");
		          }
		    			    			            
				lv.setOnItemClickListener(new OnItemClickListener() 
        		{
	    		@Override
    			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
        		{
        				// The item id indexes newsID, readingStatus and str, so the adapter's ids
        				// must follow the order in which WorkerTask filled them.
        				long ListItemClickedNumber = parent.getItemIdAtPosition(position); 
        				getNewsID=newsID[(int)ListItemClickedNumber];
        				getReagingStatusValue=readingStatus[(int)ListItemClickedNumber];
        				// mark an unread news item as read on the server
        				if(getReagingStatusValue.equals("UnRead") && Studentid!=null)
        				{
        					// Guests have no Studentid, so they never send the report. The link
        					// opens right away without waiting for WorkerUpdate to finish.
        					workerUpdate=new WorkerUpdate();
        					workerUpdate.execute();
        				}
        				// ACTION_VIEW hands the Path URL to whichever app handles it; when the
        				// user returns, onStart fetches the list again.
        				Uri uri = Uri.parse(str[(int)ListItemClickedNumber]);
    					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    					startActivity(intent);

        			}     
        		});	 
			}				 
		}
	}
	
	 	   
	protected void onActivityResult(int requestCode, int resultCode,Intent arg2) {

		
		// Any child activity started for a result that returns 200, the code set by logout here,
		// also closes this screen.
		if (resultCode == 200) {
			finish();
		}}
}

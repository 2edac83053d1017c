/*
 * Shows a student's school-bus route and driver as a two-column list, using rows stored on the
 * device by TransportDetailManager both as the offline view and as an instant first view. onCreate
 * reads the signed-in user from Home.sp1, picks the roll number, then either shows stored rows or
 * starts the SOAP tasks. With one child, WorkerBusMember turns the roll number into a member code
 * in StdCODE and then starts WorkerTaskDetail; with several children the code comes in the intent.
 * WorkerTaskDetail fetches five route fields, shows them and replaces the stored rows. Result
 * codes 200 and 100 are passed back to the caller.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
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

public class ShowbusDetails extends Activity{
	ProgressDialog pd;
	/**
	 * Static so both AsyncTask inner classes can read and write them: Stdrollno is the roll number
	 * sent in the BusMember request, and StdCODE is the member code sent in the detail request.
	 */
	public static String Stdrollno,StdCODE;
	public static String mobilenum,name,email;
	String usr1,firstName,lastName,mobileNum,usrname,category,ClassName,WeekEnd1,WeekEnd2,WeekEnd3,WeekStartDay;
	ConnectionDetector cd;
	/**
	 * authenticated here is the outer field that WorkerBusMember writes with the returned member
	 * code or "exception"; WorkerTaskDetail declares its own field of that name and never touches
	 * this one.
	 */
	String schoolname,SchId,authenticated,TotalChild,StudentRollno,StudentCode;
	Button route;
	String fName, lName;
	static boolean active3 = false;
	/**
	 * Static handle to the local store of bus rows; it is created again in onCreate and again
	 * before the detail task starts.
	 */
	static TransportDetailManager Transportdatabase;
	/**
	 * Today's date as day/month/year; it is shown when nothing is stored and is saved with every
	 * inserted row.
	 */
	String time;
	AlertDialogManager alert = new AlertDialogManager();
	WorkerTaskDetail workerDetail;
	WorkerBusMember busmember;
	AsyncTask<Void, Void, Void> mRegisterTask;
	SoapObject result;
	SoapObject soapObject;
	TextView tv1,tv2,detail,head,heading;
	ImageView exitBtn,Lout;
	ListView myListView;
	ProgressDialog show2,show;
	private ProgressBar progressBar; 
	Handler handler;
	Boolean GCMPageStatus;
	private static int myProgress;
	 private List<String> data;
	 String[] usrAndSchid= new String[2];
	 private Handler myHandler = new Handler();
	 ListAdapter adapter;
	 Handler handler1;
	 static String regId = null; 
	 /**
	  * Each task's doInBackground fills these in just before building its request. They are shared
	  * statics, which works because in the flow shown the two tasks run one after the other, never
	  * side by side.
	  */
	 private static  String NAMESPACE ;
	 private static  String URL ;
	 private static  String SOAP_ACTION;
	 private static String METHOD_NAME ;
	 String ComMemberId;
	 Boolean loginStatus;
	 WebView mWebView;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.busdetailslayout);
		exitBtn = (ImageView) findViewById(R.id.imageView1);
	   
		 exitBtn.setOnClickListener(new View.OnClickListener() { 
			 public void onClick(View v) {
	        		System.out.println("inside imgbtn");
	        		// Closes without setting a result, so the caller receives RESULT_CANCELED and
	        		// is not asked to close as well.
	        		ShowbusDetails.this.finish();
	         }
	        });
		
		Lout =(ImageView) findViewById(R.id.imageView2);
		 Lout.setOnClickListener(new View.OnClickListener() { 
			 public void onClick(View v) {
				 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShowbusDetails.this);
					alertDialogBuilder.setMessage(R.string.logouttext);
					alertDialogBuilder.setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						 // Clear the stored login and close this screen
						 setResult(200);
						 // Both the nulls and clear() end with every key in the "Login" file
						 // removed. On commit, clear() is applied first wherever it sits in the
						 // chain, and putting a null string acts as a remove.
						 SharedPreferences.Editor editor = getSharedPreferences("Login", 0).edit();
							editor.putString("pwd", null);
							editor.putString("usrname", null);
							editor.putString("sch",null);
							editor.putBoolean("login",false);
							editor.putString("fName", null);
							editor.putString("lName",null);
							editor.putString("mobilenum", null);
							editor.putString("category", null);
							editor.putString("ClassName",null);
							editor.putString("WeekStartDay", null);
							editor.putString("WeekEnd1",null);
							editor.putString("WeekEnd2",null);
							editor.putString("WeekEnd3",null);
							editor.putString("TotalChild",null);
							editor.putString("StudentRollno", null);
							editor.putString("feebillstatus",null);
							editor.putString("StudentCode", null);
							editor.putString("classteacherStatus",null);
							editor.clear();
							editor.commit();
							// Home.pass1 is a static field of Home, so clearing preferences does
							// not reset it and it is cleared here as well.
							Home.pass1=null;
							 System.out.println("before finish"+Home.usr1);
							 // Result 200 makes the caller's onActivityResult close it in turn, as
							 // this class does in its own onActivityResult.
							 ShowbusDetails.this.finish();
							
					    }
					  }).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
					  });
					 AlertDialog alertDialog = alertDialogBuilder.create();
					 alertDialog.show(); 
		 
			 }
	         
	        });
		System.out.println("Internet Connected");
		System.out.println("loginStatus = "+loginStatus);
         route = (Button)findViewById(R.id.route);
         route.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ShowbusDetails.this,AdminBusDetail.class);
					// Request code 100. Whatever AdminBusDetail returns arrives in
					// onActivityResult, which acts only on result codes 200 and 100.
					startActivityForResult(i,100);
				}
			});		
			 tv1=(TextView)findViewById(R.id.textView1);
	 		 tv2=(TextView)findViewById(R.id.textView2);
	 		 detail=(TextView)findViewById(R.id.deatil);
	 		 head=(TextView)findViewById(R.id.head_time);
	 		 detail.setVisibility(View.INVISIBLE);
	 		// Without a stored login every field below stays null.
	 		loginStatus = Home.sp1.getBoolean("login", false);
	 		if(loginStatus){
	 		usr1 = Home.sp1.getString("usrname", null);
	 		firstName = Home.sp1.getString("fName", null);
	 		lastName = Home.sp1.getString("lName", null);
	 		mobileNum = Home.sp1.getString("mobilenum", null);
			 SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("fName", null);
		    email = Home.sp1.getString("mobilenum", null);
			 category = Home.sp1.getString("category", null);
			 ClassName = Home.sp1.getString("ClassName", null);
			 WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			 WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			 StudentCode = Home.sp1.getString("StudentCode", null);
			 TotalChild = Home.sp1.getString("TotalChild", null);
			 StudentRollno = Home.sp1.getString("StudentRollno", null);
			}
			 // With one child the roll number comes from preferences; with two or more it comes
			 // from the STDrollno extra sent by the screen that picked the child. For example,
			 // TotalChild "1" gives Stdrollno = StudentRollno.
			 if((Integer.parseInt(TotalChild))<2){
		            Stdrollno=StudentRollno;
		            }else{
		            Bundle extras = getIntent().getExtras();
					if (extras != null) {
		            	Stdrollno = extras.getString("STDrollno");
		            	}
		            }
			Transportdatabase = new TransportDetailManager(getApplicationContext());
			String Schoollname = firstName +" "+lastName;
			 tv1.setText(Schoollname);
			 tv2.setText(schoolname);
			 // Calendar.MONTH counts from 0, hence mnth+1. Day 7 of MONTH 0 gives "7/1/" followed
			 // by the year, with no zero padding.
			 final Calendar c=Calendar.getInstance();
		      int dy=c.get(Calendar.DAY_OF_MONTH);
		      int mnth=c.get(Calendar.MONTH);
		      int yr=c.get(Calendar.YEAR);
		      String day=String.valueOf(dy);
		      String month=String.valueOf(mnth+1);
		      String year=String.valueOf(yr);
		      time=(day+"/"+month+"/"+year);
		      cd = new ConnectionDetector(getApplicationContext());
		      if(!cd.isConnectingToInternet())
		    	  {
		    	  	// Offline: show the last stored bus details, if any
		    	  	Toast.makeText(this,"Please check your internet connection.", Toast.LENGTH_LONG).show();
		    	  	Transportdatabase = new TransportDetailManager(getApplicationContext());
				     ListView lv = (ListView) findViewById(R.id.mylist);
				     List<String> bustimes = new ArrayList<String>();
				     ArrayList<HashMap<String, String>> mylist2= Transportdatabase.selectTranspdetail();
				     String MY_TIME=Transportdatabase.SelectTIME();
				     // An empty store means no details were ever saved. The detail text appears
				     // only after the user presses Ok.
				     if(mylist2.size()==0)
						{
							final AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setIcon(R.drawable.errorred);
							builder.setMessage("Please check your internet connection.");
							  builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								   public void onClick(DialogInterface dialog, int id) {
									   detail.setVisibility(View.VISIBLE);
										detail.setText("You are not using the transport facility.");
								   }
								  });
				           builder.show();
						}else{
					 // MY_TIME is the date saved with the stored rows, so the header shows when
					 // they were fetched, not today's date.
					 head.setText("Last Update "+MY_TIME);
					 // "train" holds each row's label and "from" its value, bound to column1 and
					 // column2. WorkerTaskDetail builds its rows with the same keys, so stored
					 // rows and fetched rows display the same way.
					 SimpleAdapter busadapter = new SimpleAdapter(ShowbusDetails.this, mylist2,
								R.layout.busdetailslistrow, new String[] { "train",
										"from" }, new int[] { R.id.column1,
										R.id.column2 });
					 lv.setAdapter(busadapter);
		    	  }
		       }else{
			Transportdatabase = new TransportDetailManager(getApplicationContext());
			ListView lv = (ListView) findViewById(R.id.mylist);
			 ArrayList<HashMap<String, String>> mylist3 = new ArrayList<HashMap<String, String>>();
			 mylist3= Transportdatabase.selectTranspdetail();
			 String MY_TIME=Transportdatabase.SelectTIME();
			 if(mylist3.size()>0){
				 // Show the stored details while fresh ones are loaded
				 head.setText("Last Update "+MY_TIME);
				 SimpleAdapter busadapter1 = new SimpleAdapter(ShowbusDetails.this, mylist3,
							R.layout.busdetailslistrow, new String[] { "train",
									"from" }, new int[] { R.id.column1,
									R.id.column2 });
				 lv.setAdapter(busadapter1);
				 // Each task's onPostExecute hides this bar again once its request finishes.
				 myProgress = 0;
					progressBar = (ProgressBar) findViewById(R.id.myProgress); 
					 progressBar.setVisibility(View.VISIBLE);
					 // The same choice as for Stdrollno: one child needs the BusMember lookup
					 // first, while several children carry the member code in the STDCode extra.
					 if((Integer.parseInt(TotalChild))<2){
				  busmember=new WorkerBusMember();
				 busmember.execute();
				 // WorkerBusMember.onPostExecute assigns StdCODE again from the server reply
				 // before WorkerTaskDetail runs, so the detail request uses that value.
				 StdCODE=authenticated;
				 }else{
					 Bundle extras = getIntent().getExtras();
						// Without extras no request is started on this path.
						if (extras != null) {
			            	 StdCODE= extras.getString("STDCode");						 
			            	 workerDetail=new WorkerTaskDetail();
			            	 workerDetail.execute();
			            	}

				 }
			 }else{head.setText("Last Update "+time);
			 System.out.println("internet is connected");
			 myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress); 
				 progressBar.setVisibility(View.VISIBLE);
				 if((Integer.parseInt(TotalChild))<2){
			 busmember=new WorkerBusMember();
			 busmember.execute();
			 StdCODE=authenticated;
			 System.out.println("authenticated StdCODEeeeeee"+StdCODE);
			 }else{
				 Bundle extras = getIntent().getExtras();
					if (extras != null) {
		            	 StdCODE= extras.getString("STDCode");						 
		            	 workerDetail=new WorkerTaskDetail();
		            	 workerDetail.execute();
		            	
		            	}

			 }
			 }
		       }
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes 200 (the code this screen sends after logout) or 100 up to this screen's caller
		// and closes. Any other code leaves this screen open.
		if (resultCode == 200)
		{
			setResult(200);
			ShowbusDetails.this.finish();
		}
		else if(resultCode == 100)
		{
			setResult(100);
			ShowbusDetails.this.finish();
		}
	}
	@Override
	protected void onDestroy() {
		// cancel(true) also interrupts a running doInBackground, and a cancelled task skips
		// onPostExecute, so no dialog or list update reaches the destroyed activity.
		if (busmember != null) busmember.cancel(true);
		if (workerDetail != null) workerDetail.cancel(true);
		super.onDestroy();
	}
	// Loads the bus route and driver details for StdCODE and stores them locally
	private class WorkerTaskDetail extends AsyncTask <String, Void, String> {
		/**
		 * Own field, shadowing the outer one. It stays null on success and is "exception" only
		 * after a failed call; onPostExecute reads this field.
		 */
		String authenticated;
		String exceptiontext;
		String name;
		int count=0;
		/**
		 * Only slot 0 is used. It holds the RouteId, which onPostExecute compares with "BLANK".
		 */
		String[] BlankTest =new String[5];
		/**
		 * Five label/value rows for the list and the store. Each row is its own map because map is
		 * replaced after every add.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		 HashMap<String, String> map = new HashMap<String, String>(); 
		 ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION="http://tempuri.org/PassangerBusDetails_DPSDoha"; 
		 	NAMESPACE="http://tempuri.org/"; 
		    METHOD_NAME="PassangerBusDetails_DPSDoha";
		    URL = "http://webservice.example/webservice/webservice_app.asmx";
		    SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		     // ClientId is the school id from preferences, and CommmemId is the member code held
		     // in StdCODE.
		     request.addProperty("ClientId", SchId);
		     request.addProperty("CommmemId", StdCODE);
		     System.out.println("\n UserId="+SchId
		       +"\nMemberId="+StdCODE);
		    SoapSerializationEnvelope envolpe = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    // dotNet makes ksoap2 encode the request the way .NET web services expect.
		    envolpe.dotNet=true;
		    envolpe.setOutputSoapObject(request);
		    System.out.println("Before try");
				try{
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
					System.out.println("After HttpTransportSE");
					androidHttpTransport.call(SOAP_ACTION, envolpe);
					System.out.println("After HttpTransportSE");
					// getResponse returns the first element of the reply body. If the reply has
					// another shape, the cast or the named getProperty calls below throw, which
					// lands in the catch and leads to the Server Error dialog.
					SoapObject response = (SoapObject)envolpe.getResponse();
					count=response.getPropertyCount();
					if (response instanceof SoapObject) {
						System.out.println("xxxxxxxxxxxxSHOW BUS DETAILS");
					}else{
						System.out.println("sahkajshk");
					}
					  String[] k1 = {"Route ID","Route Name","Area","Driver Name","Mobile Number(Driver)"};
					      // Property 0 is the first record. Only its five fields are read, in a
					      // fixed order that sets the row order on screen and in the store.
					      soapObject=(SoapObject) response.getProperty(0);
					      BlankTest[0] = soapObject.getProperty("RouteId").toString();
					          map.put("train", "Route ID");
					         map.put("from", soapObject.getProperty("RouteId").toString());
					          mylist.add(map);
					          map = new HashMap<String, String>();
					          map.put("train", "Route Name");
					          map.put("from", soapObject.getProperty("RouteName").toString());
					          mylist.add(map);
					         map = new HashMap<String, String>();
					          map.put("train", "Area");
					          map.put("from", soapObject.getProperty("Area").toString());
					          mylist.add(map);
					          map = new HashMap<String, String>();
					          map.put("train", "Driver Name");
					          map.put("from", soapObject.getProperty("DriverName").toString());
					          mylist.add(map);
					          map = new HashMap<String, String>();
					          map.put("train", "Driver's Mobile Number");
					          map.put("from", soapObject.getProperty("MobileDriver").toString());
					          mylist.add(map);
					          System.out.println("After map");
					   
			      }
			    catch( Exception exception ) {
			    	// Any failure, network or parsing, ends here. Rows already added to mylist are
			    	// then neither shown nor stored.
			    	authenticated="exception";
			    	 exceptiontext="Exeption in bus Detail  "+exception.toString();
			}
				
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so views and dialogs can be touched here.
			progressBar.setVisibility(View.GONE);
			// Checked before the error flag. "BLANK".equals is null-safe, so a failed call that
			// left BlankTest[0] null falls through to the error branch. A RouteId of BLANK means
			// no transport, and nothing is shown or stored.
			if("BLANK".equals(BlankTest[0]))
				{	
					final AlertDialog.Builder builder = new AlertDialog.Builder(ShowbusDetails.this);
				builder.setIcon(R.drawable.errorred);
					builder.setMessage("You are not using the transport facility.");
					  builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog, int id) {
							   detail.setVisibility(View.VISIBLE);
								detail.setText("You are not using the transport facility.");
						   }
						  });
		           builder.show();
				}
		           else
		            {
		            	if(authenticated=="exception"){
		        			 final AlertDialog.Builder builder = new AlertDialog.Builder(ShowbusDetails.this);
		        				builder.setIcon(R.drawable.errorred);
		        				builder.setTitle("Server Error");
		        				builder.setMessage("Unable to connect to server, please try again or contact to the school.");
		        				  builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		        					   public void onClick(DialogInterface dialog, int id) {
		        						  
		        					   }
		        					  });
		        				  builder.show();
		        		}else{
		        		ListView lv = (ListView) findViewById(R.id.mylist);
				         SimpleAdapter busadapter = new SimpleAdapter(ShowbusDetails.this, mylist,
								R.layout.busdetailslistrow, new String[] { "train","from" }, 
								new int[] { R.id.column1,R.id.column2 });
				         lv.setAdapter(busadapter);
				         // Both branches end the same way: deleteTranspdetail runs, then the five
				         // new rows are inserted with Stdrollno and today's date, which the next
				         // offline visit shows with that date as Last Update.
				         if((Integer.parseInt(TotalChild))>1){
				        	 mylist2= Transportdatabase.selectTranspdetail();
				        		Transportdatabase.deleteTranspdetail();
				        				mylist2.clear();
				        				String GET_TrainNum,GET_from,rollno;
				        				for(HashMap<String, String> crt : mylist){
				        					GET_TrainNum=crt.get("train");
				        					GET_from=crt.get("from");
				        					rollno=Stdrollno;
				        					 Transportdatabase.insertTranspdetail(GET_TrainNum,GET_from,rollno,time);
				        				}

				         	}else{
				         		Transportdatabase.deleteTranspdetail();
				         		String GET_TrainNum,GET_from,rollno;
          	 for(HashMap<String, String> crt : mylist){
 					GET_TrainNum=crt.get("train");
 					GET_from=crt.get("from");
 					rollno=Stdrollno;
 					 Transportdatabase.insertTranspdetail(GET_TrainNum,GET_from,rollno,time);
         	 }
         		}
		        	}
		           }
		}

		@Override
		protected void onPreExecute() {
		}
	    
	}
// Looks up the member code for the roll number, then loads the bus details
private class WorkerBusMember extends AsyncTask <String, Void, String> {
		String exceptiontext;
		String name;
		int count=0;
		String[] BlankTest =new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		 HashMap<String, String> map = new HashMap<String, String>(); 
		 ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		@Override
		protected String doInBackground(String... params) {
			 SOAP_ACTION="http://tempuri.org/BusMember";
		 
		 	NAMESPACE="http://tempuri.org/"; 
		    METHOD_NAME="BusMember";
		    URL = "http://webservice.example/webservice/webservice_app.asmx";
		    SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
		     request.addProperty("ClientId", SchId);
		     // RollNo is Stdrollno, which the one-child path that starts this task took from
		     // preferences.
		     request.addProperty("RollNo", Stdrollno);
		     System.out.println("\n UserId="+SchId
		       +"\n RollNo="+Stdrollno);
		    SoapSerializationEnvelope envolpe = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		    envolpe.dotNet=true;
		    envolpe.setOutputSoapObject(request);
		    System.out.println("Before try");
			try{
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envolpe);
				// bodyIn is the whole reply body, and its first property, as a string, is taken as
				// the member code. This writes the outer authenticated field, since this class
				// declares none of its own.
				result =( SoapObject)envolpe.bodyIn;
				authenticated = result.getProperty(0).toString();
			    }
			    catch( Exception exception ) {
			    	authenticated="exception";
			    	 exceptiontext="Exeption in bus Detail  "+exception.toString();
			}
				
			return authenticated;
		}
		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			// On success StdCODE takes the code and WorkerTaskDetail starts, so the two requests
			// run in this order. On failure no detail request is made.
			if(authenticated=="exception"){
   			 final AlertDialog.Builder builder = new AlertDialog.Builder(ShowbusDetails.this);
   				builder.setIcon(R.drawable.errorred);
   				builder.setTitle("Server Error");
   				builder.setMessage("Unable to connect to server, please try again or contact to the school.");
   				  builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
   					   public void onClick(DialogInterface dialog, int id) {
   						  
   					   }
   					  });
   				  builder.show();
   		}else{
   			StdCODE=authenticated;
       				// The store handle is created again before the detail task writes to it.
       				Transportdatabase = new TransportDetailManager(getApplicationContext());	
       				 workerDetail=new WorkerTaskDetail();
       				 workerDetail.execute();
   		}
			
		}

		@Override
		protected void onPreExecute() {
		}

	    
	}
}

/*
 * Shows a school admin the bus routes of their school and the buses on the route picked in a
 * spinner, fetched over SOAP or read from local storage when offline. onCreate reads the login
 * fields from Home.sp1 and then takes one of three paths. Offline, it fills the spinner from
 * routes cached in the "preferencename" preferences and lists rows stored by
 * AdminTransportDetailManager. Online, it runs WorkerTaskRoote, either at once or after showing
 * the cached data. WorkerTaskRoote refreshes and caches the routes, and its selection listener
 * runs WorkerTaskDetail, which lists the chosen route's buses and replaces the stored rows.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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

public class AdminBusDetail extends Activity {
	ImageView exitBtn, Lout ;
	/**
	 * Shared preferences named "preferencename" that hold the route cache: "_size" is the count,
	 * and "_array<i>"/"_arrayid<i>" are the name and id at index i. The field is reassigned
	 * wherever the cache is read or written.
	 */
	public static SharedPreferences prefs;
	private List<String> data;
	String lastupdate;
	public static String StdCODE;
	String schoolname, mobileNum;
	ProgressDialog pd;
	Boolean loginStatus;
	SoapObject soapObject;
	SoapObject result;

	WorkerTaskRoote workerRoote;
	WorkerTaskDetail workerDetail;
	TextView tv1, tv2, head, heading;
	String RouName, category, ClassName, WeekStartDay, WeekEnd1, WeekEnd2, WeekEnd3, StudentCode,TotalChild;
	Boolean GCMPageStatus;
	/**
	 * RouteID is set by every spinner listener from the selected position and read by
	 * WorkerTaskDetail, both as the request parameter and as the route column it stores.
	 */
	public static String RouteID,name,email,mobilenum;
	/**
	 * These four statics are overwritten at the start of each doInBackground, so every task sets
	 * its own endpoint and method before building a request.
	 */
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	private static String NAMESPACE ;
	private static String URL ;
	Spinner s1;
	/**
	 * items and itemsid are parallel arrays filled by WorkerTaskRoote: the route name and route id
	 * at the same index describe one route.
	 */
	String[] items;
	String[] itemsid;
	String[] RouteName;
	String SchId,fName,lName, lastName,firstName,usr1,usrname,Busnum;
	ListView myListView;
	/**
	 * Static store of bus rows and their update time, read and rewritten by both the offline and
	 * online paths; several listeners recreate it before use.
	 */
	static AdminTransportDetailManager AdminTransportdatabase;
	ConnectionDetector cd;
	ListAdapter adapter;
	EditText ed1;
	private ProgressBar progressBar;
    private static int myProgress;
    ProgressDialog show,show2;
	static boolean active3;
	
    private Handler myHandler = new Handler();
   AsyncTask<Void, Void, Void> mRegisterTask;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.adminbusdetaillayout);
		
		exitBtn = (ImageView) findViewById(R.id.imageView1);

		// The exit icon returns result code 100 to the caller and closes only this screen.
		exitBtn.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				System.out.println("inside imgbtn");
				setResult(100);
				finish();
			}

		});
		Lout=(ImageView)findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Logout asks for confirmation first; Cancel just dismisses the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AdminBusDetail.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
						.setPositiveButton(
								"OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										
										// Result 200 tells the calling activity the user logged
										// out, the same code onActivityResult passes back up.
										setResult(200);
										SharedPreferences sp = getSharedPreferences("Login", 0);
										SharedPreferences.Editor Ed = sp.edit();
										Ed.putString("pwd", null);
										Ed.putString("usrname", null);
										Ed.putString("sch", null);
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
					                     Ed.putString("StudentCode",null);
					                     Ed.putString("classteacherStatus",null);
										
										// On commit, clear() is applied before the queued puts, so
										// the Login file ends up holding only login=false; the
										// null strings just remove their keys.
										Ed.clear();
										Ed.commit();
										Home.pass1 = null;
										finish();
										
									}
								});

						
						builder.setNegativeButton("Cancel",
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
		
		s1 = (Spinner) findViewById(R.id.spinner1);

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);

		// When the login flag is false, every field below stays null, so the header text becomes
		// "null null".
		loginStatus = Home.sp1.getBoolean("login", false);

		if (loginStatus) {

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

		}

		String pager = firstName + " " + lastName;
		tv1.setText(pager);
		tv2.setText(schoolname);

		Calendar c = Calendar.getInstance();
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		int mMonth = c.get(Calendar.MONTH);
		int mYear = c.get(Calendar.YEAR);
		
		// Builds an unpadded day/month/year stamp, adding 1 because Calendar.MONTH counts from 0:
		// day 5 of January gives "5/1/" followed by the year. It is saved with every stored bus
		// row.
		lastupdate = String.valueOf(mDay) + "/" + String.valueOf(mMonth + 1)+ "/" + String.valueOf(mYear);
		
		AdminTransportdatabase =new AdminTransportDetailManager(getApplicationContext());

		cd = new ConnectionDetector(getApplicationContext());
		boolean isInternetPresent;
		isInternetPresent = cd.isConnectingToInternet();

		// Offline path: it uses only what earlier online runs cached and never calls the service.
		if (!isInternetPresent) {

			Toast.makeText(AdminBusDetail.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();

			// Offline: use the route list cached from the last successful load
			prefs = getSharedPreferences("preferencename", 0);

			// A size of 0 means routes were never fetched successfully, so the else branch shows a
			// dialog that closes the screen.
			int size = prefs.getInt("_size", 0);

			if (size > 0) {

				String array[] = new String[size];
				String arrayid[] = new String[size];
				for (int i = 0; i < size; i++) {
					array[i] = prefs.getString("_array" + i, null);
					arrayid[i] = prefs.getString("_arrayid" + i, null);

				}

				ArrayAdapter<String> spinnerArrayAdapter11 = new ArrayAdapter<String>(
						this, R.layout.spinner_textsize, array);
				s1.setAdapter(spinnerArrayAdapter11);

				s1.setOnItemSelectedListener(new OnItemSelectedListener() {
					// Android fires this once when the adapter is first laid out, so the first
					// cached route is selected and listed without user action.
					public void onItemSelected(AdapterView<?> parent, View v,
							int position, long id) {

						// array and arrayid are parallel, so the same position gives a route's
						// name and id.
						RouName = array[position];
						RouteID = arrayid[position];
		
						 Context c1 = getApplicationContext();
						 AdminTransportdatabase = new AdminTransportDetailManager(c1);

							final ListView listView = (ListView) findViewById(R.id.mylist);
							ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
							
						    // selectTranspdetail takes no route, so this shows whatever rows
						    // WorkerTaskDetail stored last, with the time from SelectTIME.
						    mylist=AdminTransportdatabase.selectTranspdetail();
						    String updatetime = AdminTransportdatabase.SelectTIME();
						    	
						    // Nothing stored yet: the list is emptied and the user is told to
						    // connect, but the screen stays open so another route can be picked.
						    if(mylist.size()==0){
						    		
								   listView.setAdapter(null);
								 
								   android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AdminBusDetail.this);
								   builder.setMessage("Please check your internet connection.");
								   builder.setCancelable(false)
								   .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								            public void onClick(DialogInterface dialog, int id) {
								              
								            }
								        });
								   
								   android.app.AlertDialog alert = builder.create();
								   alert.show();
								   
								}   
								else{
								head.setText("Last Update "+updatetime);
							// Keys map to columns as filled by WorkerTaskDetail: "train"=RouteId,
							// "from"=Area, "to"=DriverName, "the"=Mobile.
							String[] from = new String[] {"train", "from", "to","the" };
							int[] to = new int[] { R.id.column1, R.id.column2, R.id.column3,R.id.column4 };
							SimpleAdapter adapter8 = new SimpleAdapter(AdminBusDetail.this, mylist, R.layout.adminbuslist, from, to);
							listView.setAdapter(adapter8);
								}
						  
					}
					
					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});
				}
			else {
				
				 AlertDialog.Builder builder = new AlertDialog.Builder(AdminBusDetail.this);
				   builder.setMessage("Please check your internet connection.");
				   builder.setCancelable(false)
				   .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int id) {
				              
				            	// With no cached routes there is nothing to show offline, so OK
				            	// closes the screen.
				            	finish();
				                                        
				            }
				        });
				   
				 AlertDialog alert = builder.create();
				   alert.show();
				   
			}
			
		}
		else{
		
		// Online path: whether rows are already stored decides whether cached data is shown before
		// the refresh.
		ListView listView =(ListView) findViewById(R.id.mylist);
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();			
		mylist = AdminTransportdatabase.selectTranspdetail();
		String updatetime = AdminTransportdatabase.SelectTIME();
		
		// Stored rows exist, so the header uses the saved time and the spinner starts from the
		// cached routes while the refresh runs.
		if(mylist.size()>0){
					head.setText("Last Update "+updatetime);

					prefs = getSharedPreferences("preferencename", 0);
					int size1 = prefs.getInt("_size", 0);
					String array1[] = new String[size1];
					String arrayid1[] = new String[size1];
					for (int i = 0; i < size1; i++) {
						array1[i] = prefs.getString("_array" + i, null);
						arrayid1[i] = prefs.getString("_arrayid" + i, null);	
					}
					ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(this,R.layout.spinner_textsize, array1);
					s1.setAdapter(spinnerArrayAdapter1);

					s1.setOnItemSelectedListener(new OnItemSelectedListener() {
						// Both branches below start WorkerTaskRoote; they differ only in whether
						// the stored rows are shown first, so the list is not blank while the
						// routes reload.
						public void onItemSelected(AdapterView<?> parent, View v,int position, long id) {
							
							RouName = array1[position];
							RouteID = arrayid1[position];
							
							Context c = getApplicationContext();
							
							 AdminTransportdatabase = new AdminTransportDetailManager(c);
							 
							 final ListView listView = (ListView) findViewById(R.id.mylist);
								ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();			
							    mylist=AdminTransportdatabase.selectTranspdetail();
							    if(mylist.size()>0){
							    	String[] from = new String[] {"train", "from", "to","the" };
									int[] to = new int[] { R.id.column1, R.id.column2, R.id.column3,R.id.column4 };
									SimpleAdapter adapter = new SimpleAdapter(AdminBusDetail.this, mylist, R.layout.adminbuslist, from, to);
									listView.setAdapter(adapter);
									
							    	myProgress = 0;
									progressBar = (ProgressBar) findViewById(R.id.myProgress);
									progressBar.setVisibility(progressBar.VISIBLE);
									workerRoote = new WorkerTaskRoote();
									workerRoote.execute();
							    }else{
							    	
							    	Context navig = getApplicationContext();
									AdminTransportdatabase = new AdminTransportDetailManager(navig);
									
							    	myProgress = 0;
									progressBar = (ProgressBar) findViewById(R.id.myProgress);
									progressBar.setVisibility(progressBar.VISIBLE);
									workerRoote = new WorkerTaskRoote();
									workerRoote.execute();
							    	
							    }
							
						}

						public void onNothingSelected(AdapterView<?> arg0) {

						}

					});

		}else{
			System.out.println("Alex alex ******");
				// With no stored rows, the header shows today's stamp and the routes are loaded
				// straight from the service.
				head.setText("Last Update "+lastupdate);
			 	myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(progressBar.VISIBLE);
				workerRoote = new WorkerTaskRoote();
				workerRoote.execute();
		}
		
	}
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
	        final Intent intent) {
	    // Code 200 from a child activity means logout, so it is passed up and this screen closes
	    // too.
	    if (resultCode == 200) {
	       
	    	setResult(200);
			finish();
	    }
	}
	
	// Loads the route list for the school into the spinner and caches it
	private class WorkerTaskRoote extends AsyncTask<String, Void, String> {

		/**
		 * authenticated stays null on success and becomes "exception" only in the catch block;
		 * onPostExecute checks this field rather than its parameter, which holds the same returned
		 * value.
		 */
		String authenticated, exceptiontext;
		int count = 0;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/SchoolBusRoute_DPSDoha";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolBusRoute_DPSDoha";
   	        URL="http://webservice.example/webservice/webservice_school.asmx";
   	  	                
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// The school id comes from the "SchId" login preference; the service returns that
			// school's routes.
			request.addProperty("ClientId", SchId);
			
			 System.out.println("SchId="+SchId);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the envelope in the style an .asmx service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);

				SoapObject response1 = (SoapObject) envelope.getResponse();

				// Each child property is one route object with "RouteName" and "RouteId" fields.
				count = response1.getPropertyCount();

				if (!(response1 instanceof SoapObject)) {

					System.out.println("sahkajshk");

				} else {
					
					System.out.println("xxxxxxxxxxxxSHOWSMS");

				}

				HashMap<String, String> mylist = new HashMap<String, String>();

				// The arrays are filled on the worker thread and read in onPostExecute, which runs
				// on the UI thread after doInBackground finishes.
				items = new String[count];
				itemsid = new String[count];
	
				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) response1.getProperty(i);

					items[i]= soapObject.getProperty("RouteName").toString();
					itemsid[i] = soapObject.getProperty("RouteId").toString();

					System.out.println("items items-----="
							+ items[i]);
					System.out.println("itemsid itemsid=" + itemsid[i]);

				}

			} catch (Exception e) {
				// Any failure ends up here, including a transport error, a failed cast or a
				// missing property; items may then be null or only partly filled.
				authenticated = "exception";
				exceptiontext = "Exeption in busAlert " + e.toString();

			}

			return authenticated;

		}

		protected void onPostExecute(String authenticated) {
			progressBar.setVisibility(progressBar.GONE);
			System.out.println("itemsid itemsid Alex Doe");

			// On failure the spinner and the route cache are left as they were, so cached routes
			// stay usable.
			if (this.authenticated == "exception") {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AdminBusDetail.this);
				builder.setIcon(R.drawable.errorred);

				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please try again or contact to the school.");
				builder.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

									}
								});

				AlertDialog alert = builder.create();

				alert.show();
			} else {

				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
						AdminBusDetail.this,
						R.layout.spinner_textsize, items);
				s1.setAdapter(spinnerArrayAdapter);

				AdminBusDetail.prefs = getSharedPreferences("preferencename",
						0);
				SharedPreferences.Editor editor = AdminBusDetail.prefs.edit();
				// Only the first _size entries are ever read, so leftover keys from a longer
				// earlier list are ignored.
				editor.putInt("_size", items.length);
				for (int i = 0; i < items.length; i++) {
					
					 editor.putString("_array" + i, items[i]);
					 editor.putString("_arrayid"+i,itemsid[i]);
				}
				
				editor.commit();
              
				// Choosing a route records its name and id and starts WorkerTaskDetail, which uses
				// the static RouteID set here.
				s1.setOnItemSelectedListener(new OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View v,
							int position, long id) {

							RouName = items[position];
							RouteID = itemsid[position];
						AdminTransportdatabase = new AdminTransportDetailManager(getApplicationContext()); 
						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(progressBar.VISIBLE);
						workerDetail = new WorkerTaskDetail();
						workerDetail.execute();
						
					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});
				
			}

		}

	}

	// Loads the bus details of the selected route and stores them locally
	private class WorkerTaskDetail extends AsyncTask<String, Void, String> {

		String authenticated, exceptiontext;
		int count = 0;
		/**
		 * Only index 0 is written; after the loop it holds the route name of the last entry.
		 */
		String BlankTest[]=new String[5];

		@Override
		protected void onPreExecute() {

		}

		/**
		 * mylist collects one map per bus for both the list view and local storage.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();
		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/AllBusRouteDetails_DPSDoha";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "AllBusRouteDetails_DPSDoha";
   	        URL="http://webservice.example/webservice/webservice_school.asmx";
   	       
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			// The route id picked in the spinner narrows the details to that route.
			request.addProperty("RouteId", RouteID);
			
			System.out.println("\n UserId="+SchId+"\n RouteID="+RouteID);
		
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				androidHttpTransport.call(SOAP_ACTION, envelope);

				SoapObject response = (SoapObject) envelope.getResponse();

				count = response.getPropertyCount();

				if (!(response instanceof SoapObject)) {

					System.out.println("sahkajshk");

				} else {
					
					System.out.println("xxxxxxxxxxxxSHOWSMS");

				}

				HashMap<String, String> map = new HashMap<String, String>();

				for (int i = 0; i < count; i++) {

					soapObject = (SoapObject) response.getProperty(i);
					BlankTest[0]=soapObject.getProperty("RouteName").toString();
					map.put("train", soapObject.getProperty("RouteId").toString());
					map.put("from", soapObject.getProperty("Area").toString());
					map.put("to", soapObject.getProperty("DriverName").toString());
					map.put("the", soapObject.getProperty("Mobile").toString());
					
					mylist.add(map);
				
					// A new map is needed for each entry because mylist keeps a reference to the
					// old one; reusing it would make every row identical.
					map = new HashMap<String, String>();

				}
				
				System.out.println("outside for loop");
				
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();

			}

			return authenticated;

		}

		protected void onPostExecute(String authenticated) {
			progressBar.setVisibility(progressBar.GONE);
			// The service returns the route name "BLANK" when no buses are set up
			if("BLANK".equals(BlankTest[0]))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AdminBusDetail.this);
				builder.setIcon(R.drawable.errorred);

				builder.setMessage("Bus Details are not define for this route.");
				builder.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

									}
								});

				AlertDialog alert = builder.create();

				alert.show();
				
			}
			
			if (this.authenticated == "exception") {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AdminBusDetail.this);
				builder.setIcon(R.drawable.errorred);

				builder.setTitle("Server Error");
				builder.setMessage("Unable to connect to server, please try again or contact to the school.");
				builder.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

									}
								});

				AlertDialog alert = builder.create();

				alert.show();
			} else {
				
				 // On success the rows fetched for this route replace the list contents.
				 final ListView listView = (ListView) findViewById(R.id.mylist);
				 String[] from1 = new String[] {"train", "from", "to","the" };
				 int[] to1 = new int[] { R.id.column1, R.id.column2, R.id.column3,R.id.column4 };
				 SimpleAdapter adapter7 = new SimpleAdapter(AdminBusDetail.this, mylist, R.layout.adminbuslist, from1, to1);
				 listView.setAdapter(adapter7);
				 
				 // Both branches end the same way: the stored table is emptied and refilled with
				 // this route's rows, each stamped with lastupdate and tagged with RouteID. Later
				 // offline reads therefore show only the route fetched most recently.
				 if(Integer.parseInt(TotalChild)>1)
				     {
				     	
				     	// The previous rows are read before deletion, but the copy is cleared at
				     	// once and not used.
				     	mylist2=AdminTransportdatabase.selectTranspdetail();
					    AdminTransportdatabase.deleteTranspdetail();
					    mylist2.clear();

						for(HashMap<String, String> map: mylist){
							String train = map.get("train");
							String from = map.get("from");
							String to = map.get("to");
							String the = map.get("the");
							String route=RouteID;
						
						     	AdminTransportdatabase.insertTranspdetail(train, from, to, the, route, lastupdate);
						     	
						}
					  
                  	}
				 else{
					 
					 // The delete runs before the inserts so rows from the route fetched earlier
					 // do not mix with this one.
					 AdminTransportdatabase.deleteTranspdetail();
							
				       for(HashMap<String, String> map : mylist){
					   String train = map.get("train");
					   String from = map.get("from");
					   String to = map.get("to");
					   String the = map.get("the");
					   String route=RouteID;
					   String bnum=Busnum;
					   
						AdminTransportdatabase.insertTranspdetail(train, from, to, the, route, lastupdate);
				       }
				 }
                
			}

		}

	}


}

/*
 * Shows school bus routes in a spinner and the students on the chosen route in a list, with a
 * local cache for offline use. onCreate reads the login values from Home.sp1 and then takes one of
 * three paths. Offline, it shows cached routes and students. Online with cached students, it shows
 * the cache and refreshes on each selection. Online with no cached students, it fetches routes
 * through WorkerTask. WorkerTask calls the AdminRouteDetail SOAP method, rebuilds the spinner and
 * route cache, and installs a listener that starts WorkerTask_RooteDetails for the chosen route.
 * That task calls RouteWiseStudentDetail and replaces that route's cached students. Both tasks
 * write the shared fields count, soapObject and progressBar, and the student task reads
 * selectedrooteid.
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
import android.widget.ArrayAdapter;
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Finishes with result 100 from the exit icon and 200 after logout, so the calling activity can
 * tell the two apart.
 */
public class ShowTransportDetails extends Activity {

	ImageView Lout,exitBtn;
	TextView head,tv1,tv2,heading;
	Spinner rootedetail;
	
	WorkerTask worker;
	
	String memberType;
	/**
	 * Endpoint for the route list; the request carries no parameters.
	 */
	private static final String SOAP_ACTION ="http://tempuri.org/AdminRouteDetail";
	private static final String METHOD_NAME = "AdminRouteDetail";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String URL = "http://schoolservice.example/webservice/webservice_school.asmx";
	
	/**
	 * Endpoint for the students on one route; same namespace and service URL as the route call,
	 * but a different method.
	 */
	private static final String SOAP_ACTION_bus ="http://tempuri.org/RouteWiseStudentDetail";
	private static final String METHOD_NAME_bus = "RouteWiseStudentDetail";
	private static final String NAMESPACE_bus = "http://tempuri.org/";
	private static final String URL_bus = "http://schoolservice.example/webservice/webservice_school.asmx";

	
	String firstName;
	String lastName;
	String mobileNum;
	String SchId;
	String schoolname;
	public static String StudentRollno;
	String membertype;
	
	public static String name;
	public static String email;
	public static int newscat=0;
	public static String mobilenum;
	String category; 
	String ClassName;
	String WeekStartDay;
	String WeekEnd1;
	String WeekEnd2;
	String WeekEnd3;
	
	ListView list_student;
	
	String fName;
	String lName;
	
	/**
	 * Parallel arrays filled by WorkerTask: index i holds one route's id and name, and the same
	 * index is the spinner position.
	 */
	String[] rooteid;
	String[] rootename;
	static String regId;
	
	/**
	 * Set by the spinner listeners before WorkerTask_RooteDetails starts; that task sends it as
	 * RouteId and uses it as the cache key.
	 */
	String selectedrooteid;
	
	
	/**
	 * Today's date as day/month/year, shown as "Last Update" and stored with each cached student
	 * row.
	 */
	String update;
	
	Boolean loginStatus;
	
	/**
	 * Static so it outlives the instance; onStart uses it to close an instance that starts while
	 * the flag is still set.
	 */
	static boolean active3 = false;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	
	TextView totalstudent;
	
	ProgressDialog show,show2;

	/**
	 * Recreated in every onCreate; the spinner listeners and both tasks reach the cache through
	 * it.
	 */
	static ContactDetails_databasemanager database;
	AsyncTask<Void, Void, Void> mRegisterTask;
	Boolean GCMPageStatus;

    //for progress bar at the start of the page
	private ProgressBar progressBar;
	private static int myProgress;
	ProgressDialog pd;
	SoapObject soapObject;
	private Handler myHandler = new Handler();
	String[] str;
	/**
	 * Row count of the last SOAP response, overwritten by whichever task runs.
	 */
	int count=0;
	
	WorkerTask_RooteDetails worker_roote;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature has to be requested before setContentView, otherwise Android
		// rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.adminbusdetaillayoutadmi);
		
		System.out.println("Inside SHOWNews");

		System.out.println("before imgbtn");
		exitBtn = (ImageView)findViewById(R.id.imageView1);
		// Leaving through this icon reports result 100, not the logout code 200.
		exitBtn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				System.out.println("inside imgbtn");
				ShowTransportDetails.this.setResult(100);
				ShowTransportDetails.this.finish();
			}
		});

		
		tv1=(TextView) findViewById(R.id.textView1);
		tv2=(TextView) findViewById(R.id.textView2);
		rootedetail=(Spinner)findViewById(R.id.rooteid);
		list_student=(ListView)findViewById(R.id.mylist);
		head=(TextView)findViewById(R.id.head_time);
		totalstudent=(TextView)findViewById(R.id.total_student);

		// The profile fields below are filled only when logged in; otherwise they stay null.
		loginStatus = Home.sp1.getBoolean("login", false);
        
		if(loginStatus){
        	
			firstName = Home.sp1.getString("fName", null);
	        lastName = Home.sp1.getString("lName", null);
	        mobileNum = Home.sp1.getString("mobilenum", null);
	        SchId = Home.sp1.getString("SchId", null);
	        schoolname = Home.sp1.getString("sch", null);
	        StudentRollno=Home.sp1.getString("StudentRollno", null);    
	        System.out.println("RollNo="+StudentRollno);
	        name = Home.sp1.getString("fName", null);
	        email = Home.sp1.getString("mobilenum", null);
	        category=Home.sp1.getString("category", null);
	        ClassName=Home.sp1.getString("ClassName", null);
	        WeekStartDay=Home.sp1.getString("WeekStartDay", null);
	        WeekEnd1=Home.sp1.getString("WeekEnd1", null);
        }
		database=new ContactDetails_databasemanager(getApplicationContext());

	  String h= firstName +" "+lastName; 
     tv1.setText(h.toUpperCase());
     tv2.setText(schoolname);
     
     Calendar cal1 = Calendar.getInstance();

    int date = cal1.get(Calendar.DAY_OF_MONTH);
    int month = cal1.get(Calendar.MONTH);
    int year = cal1.get(Calendar.YEAR);
    
   // Calendar.MONTH is zero-based, hence month+1, and the parts are not zero-padded, so day 5 of
   // March in year Y gives "5/3/Y".
   update=String.valueOf(date)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
     
		 // Three paths: offline (cache only), online with cached students (cache first, then
		 // refresh), online with no cached students (fetch at once).
		 cd = new ConnectionDetector(this.getApplicationContext());
				if (!cd.isConnectingToInternet()) {

					Toast.makeText(this, "Please check your internet connection.",Toast.LENGTH_LONG).show();
					// With an empty route cache, the offline path shows only the toast and leaves
					// the spinner empty.
					if (database.GetRouteName().length>0) 
					{
						head.setText("Last Update " +database.Get_Lastupdate());
						ArrayAdapter<String>	adapter = new ArrayAdapter<String>(this,R.layout.spinner_textsize, database.GetRouteName());
						rootedetail.setAdapter(adapter);
						// Restores the route picked last time by matching the stored selected id.
						// Each miss resets to position 0, so with no match the first route stays
						// selected.
						for (int i = 0; i < database.GetRouteId().length; i++) {
							if (database.GetRouteId()[i].equals(database.GetselectedRouteid())) {
								rootedetail.setSelection(i);
								break;
							} else {
								rootedetail.setSelection(0);
							}
						}
	   
						rootedetail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
						{
							
							public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
							{
								// Offline, students come only from the cache. A route with no
								// cached rows clears the list and count and repeats the connection
								// warning.
								selectedrooteid = database.GetRouteId()[position];
								if(database.GetStudentDetails(selectedrooteid).size()>0)
								{
								SimpleAdapter adapter = new SimpleAdapter(ShowTransportDetails.this,database.GetStudentDetails(selectedrooteid),R.layout.transport_detail_listitem,
			    	               		  new String[] { "admission","stuname",
			    	                  		"stuclass","picktime" }, new int[] {R.id.admission_no,R.id.Student_Name,R.id.class_section,
			    	                  				R.id.pick_time});
			    			                list_student.setAdapter(adapter);
			    			                totalstudent.setText(String.valueOf(database.GetStudentDetails(selectedrooteid).size()));
								}
								else{
									list_student.setAdapter(null);
									 totalstudent.setText("");
									Toast.makeText(ShowTransportDetails.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();

								}
							}
							public void onNothingSelected(AdapterView<?> arg0) {
								
							}
						});
					}
					
				}
				else if (database.GetStudentName().length>0)
				{
					
					head.setText("Last Update " +database.Get_Lastupdate());
					 ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_textsize, database.GetRouteName());
		                rootedetail.setAdapter(adapter);
		   
		                for(int i = 0; i<database.GetRouteId().length; i++) {
		                    if(database.GetRouteId()[i].equals(database.GetselectedRouteid())) {
		                    	rootedetail.setSelection(i);
		                        break;
		                    } else {
		                    	rootedetail.setSelection(0);
		                    }
		                }
		                
		                rootedetail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								selectedrooteid=database.GetRouteId()[position];
								
								  // The cached rows are copied into a new ArrayList before being
								  // handed to the adapter.
								  SimpleAdapter adapter = new SimpleAdapter(ShowTransportDetails.this,new ArrayList<HashMap<String, String>>(
	                             		  database.GetStudentDetails(selectedrooteid)),R.layout.transport_detail_listitem,
	 	    	               		  new String[] { "admission","stuname",
	 	    	                  		"stuclass","picktime" }, new int[] {R.id.admission_no,R.id.Student_Name,R.id.class_section,
	 	    	                  				R.id.pick_time});
	 			                list_student.setAdapter(adapter);
	 			               totalstudent.setText(String.valueOf(database.GetStudentDetails(selectedrooteid).size()));
	 			               
	 			              myProgress = 0;
	  		      			progressBar = (ProgressBar) findViewById(R.id.myProgress);
	  		      			progressBar.setVisibility(View.VISIBLE);
	  		      			// Each selection here reloads the route list. When that WorkerTask
	  		      			// succeeds, it installs its own listener in place of this one.
	  		      			worker = new WorkerTask();
	  		      			worker.execute();
								
							}          
		 
							public void onNothingSelected(AdapterView<?> arg0) {
								
							}
						});
				}
			else
			{
				head.setText("Last Update " +update);
				 myProgress = 0;
		      			progressBar = (ProgressBar) findViewById(R.id.myProgress);
		      			progressBar.setVisibility(View.VISIBLE);
		      			worker = new WorkerTask();
		      			worker.execute();
			}
		Lout=(ImageView)findViewById(R.id.imageView2);
		// Logout asks for confirmation. OK sets result 200, empties the "Login" and "index"
		// preference files, clears Home.usr1 and Home.pass1, and finishes.
		Lout.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				

				AlertDialog.Builder builder = new AlertDialog.Builder(ShowTransportDetails.this);
				builder.setMessage(R.string.logouttext);	
				builder.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,int id) 
					{
						ShowTransportDetails.this.setResult(200);
						
						System.out.println("loginStatus LOGOUT if"+loginStatus);
						
					    System.out.println("Inside login loginStatus"+loginStatus);
					    // putString with a null value removes the key, and editor.clear() is
					    // applied first on commit, so the whole "Login" file ends up empty.
					    SharedPreferences preferences = getSharedPreferences("Login",Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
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
						
						
						editor.clear();
						editor.commit();
						
						Home.usr1 = null;
						Home.pass1 = null;
						
						
						System.out.println("before finish" + Home.usr1);
						
						
						
						
						// Only the listed keys are removed here; without clear(), other keys in
						// "index" stay.
						SharedPreferences preferences1 = getSharedPreferences("index",Context.MODE_PRIVATE);
						SharedPreferences.Editor editor21 = preferences1.edit();
						editor21.putString("ClientIdStattus", null);
						editor21.putString("SchoolNameStattus", null);
						editor21.putString("PTypeStattus", null);
						editor21.putString("SMSStattus", null);
						editor21.putString("NewsStattus", null);
						editor21.putString("TimeTableStattus", null);
						editor21.putString("AssignmentStattus", null);
						editor21.putString("ProgresAlertStattus", null);
						editor21.putString("FeeStattus", null);
						editor21.putString("MessageFromParentStattus", null);
						editor21.putString("PhotoGalleryStattus", null);
						editor21.putString("BusAlertStattus", null);
						editor21.putString("BusDetail", null);

						editor21.commit();
						
						
						ShowTransportDetails.this.finish();
						
					
						
					}
				}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				builder.create().show();
			}
		});
	}
	
	
	@Override
	public void onBackPressed() {
		// Cancelling before finish means a task that is still running gets onCancelled instead of
		// onPostExecute, so it will not update views or the cache afterwards.
		if (worker != null) worker.cancel(true);
		if (worker_roote != null) worker_roote.cancel(true);
		finish();
	}
	
		
@Override
protected void onDestroy() {
	active3 = false;
	if (worker != null) worker.cancel(true);
	if (worker_roote != null) worker_roote.cancel(true);
	super.onDestroy();
} 


@Override
protected void onStop() {
	active3 = false;
	super.onStop();
}

@Override
public void onStart() {
	super.onStart();
	// A normal start finds the flag false and sets it, and onStop clears it again. If it is
	// already set, another start came before onStop, and this instance finishes at once.
	if (active3) {
		active3 = false;
		finish();
	} else {
		active3 = true;
	}
}
/**
 * Any activity started for a result that returns 200 (the logout code) closes this one too,
 * passing the logout back down the stack.
 */
protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	switch(resultCode) {
	   case 200: finish();
	   break;
	}

	
}
	/**
	 * Loads the route list in doInBackground. onPostExecute on the UI thread then shows it, wires
	 * the selection to the student task, and rewrites the route cache.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {
		String exceptiontext,authenticated;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String doInBackground(String... params) {	

			SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);	
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {
				HttpTransportSE ht = new HttpTransportSE(URL);
				ht.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();     
				// The arrays are sized from the property count, so a response with 3 entries gives
				// rooteid and rootename of length 3.
				count=response.getPropertyCount();
				System.out.println("count"+count);  
				rooteid=new String[count];
				rootename=new String[count];
					for (int i = 0; i < count; i++) {
						soapObject = (SoapObject) response.getProperty(i);
						rooteid[i]=soapObject.getProperty("RouteId").toString(); 
						rootename[i]=soapObject.getProperty("RouteName").toString();
						// Result is the first route name; a first name of "blank" in any letter
						// case marks an empty route list in onPostExecute.
						authenticated=rootename[0];
						
						
					}

			} catch (Exception e) {

				// Any failure, including a response that is not a SoapObject, is reported as the
				// literal "exception".
				authenticated = "exception";
				exceptiontext="Exeption in bus alert"+e.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String Authenticated) {
			
			// progressBar is the field set just before execute(), so it must be assigned before
			// this task starts.
			progressBar.setVisibility(View.GONE);
			
			// Reads the field, not the parameter. It matches by reference because doInBackground
			// assigned the same interned literal.
			if(authenticated=="exception")
			{
				System.out.println(exceptiontext);
				
			// A server error also empties the route cache, so an offline start afterwards shows no
			// routes.
			database.deleteall_Route();
					
		 AlertDialog.Builder builder1 = new AlertDialog.Builder(ShowTransportDetails.this);
		 builder1.setIcon(R.drawable.errorred);
		 builder1.setTitle("Server Error");
		builder1.setMessage("Unable to connect to server, please contact the school.");
		builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder1.show();
			}
				
			else if(authenticated.toLowerCase().equals("blank"))
			{
				// No routes: the list and route cache are cleared, and confirming the dialog
				// closes the activity.
				list_student.setAdapter(null);
				database.deleteall_Route();
		     
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowTransportDetails.this);
				builder.setMessage("Route not available at this route.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				
				builder.show();
			}
			
			else
			{

				head.setText("Last Update " +update);
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(ShowTransportDetails.this, R.layout.spinner_textsize, rootename);                 
				rootedetail.setAdapter(adapter);	
				
				// The saved selection is restored only when cached students exist; otherwise the
				// spinner starts at the first route.
				if (database.GetStudentName().length>0) 
				 {
					for (int i = 0; i < rooteid.length; i++) {
						if (rooteid[i].equals(database.GetselectedRouteid())) {
							rootedetail.setSelection(i);
							break;
						} else {
							rootedetail.setSelection(0);
						}
					}
				 }
				// Replaces any earlier listener. Setting the adapter triggers an initial
				// selection, which fetches students for the shown route when online.
				rootedetail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int position, long arg3) {
						selectedrooteid=rooteid[position];
						   if(cd.isConnectingToInternet())
						   {
						   myProgress = 0;
						   progressBar = (ProgressBar) findViewById(R.id.myProgress);
						   progressBar.setVisibility(View.VISIBLE);
						   worker_roote = new WorkerTask_RooteDetails();					      			
						   worker_roote.execute();
						   }
						   else
						   {
							   list_student.setAdapter(null);
							   totalstudent.setText("");
								Toast.makeText(ShowTransportDetails.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();

						   }
				    					          								
					}          
		 
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
				
				// The route cache is rebuilt from the fresh arrays, pairing id and name by index.
				database.deleteall_Route();
				
				for(int i=0;i<rooteid.length;i++){
					database.InsertRoute(rooteid[i], rootename[i]);
				}
	         
			}
		}		
	}
    /**
     * Loads the students of selectedrooteid, shows them, and replaces that route's cached rows.
     */
    private class WorkerTask_RooteDetails extends AsyncTask<String, Void, String> {
		String exceptiontext,authenticated,blanktext;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String doInBackground(String... params) {	

			SoapObject request = new SoapObject(NAMESPACE_bus,METHOD_NAME_bus);	
			// selectedrooteid is read here on the background thread, so it must be set before
			// execute() is called.
			request.addProperty("RouteId", selectedrooteid);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {
				HttpTransportSE ht = new HttpTransportSE(URL_bus);
				ht.call(SOAP_ACTION_bus, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();     
				count=response.getPropertyCount();
				System.out.println("count"+count);  
			
					// A fresh map follows every add, so each list entry is its own row and not the
					// same map reused. The keys match the adapter's from-array.
					HashMap<String, String> map = new HashMap<String, String>();
					for (int i = 0; i < count; i++) {
						soapObject = (SoapObject) response.getProperty(i);
						// Ends holding the last row's StudentName; a value of "blank" in any
						// letter case means the route has no students.
						blanktext=soapObject.getProperty("StudentName").toString(); 
						map.put("picktime", soapObject.getProperty("PickingTime").toString());
						map.put("stuname",soapObject.getProperty("StudentName").toString());
						map.put("stuclass",soapObject.getProperty("StudentClass").toString());
						map.put("admission",soapObject.getProperty("Rollno").toString());
						
						mylist.add(map);
						map = new HashMap<String, String>();
					}

			} catch (Exception e) {

				authenticated = "exception";
				exceptiontext="Exeption in bus alert"+e.toString();
			}
			return authenticated;
		}
		@Override
		protected void onPostExecute(String Authenticated) {
			
			
			progressBar.setVisibility(View.GONE);
			
			// On a server error the list and cache keep their earlier contents, and only the alert
			// is shown.
			if(authenticated=="exception")
			{
				System.out.println(exceptiontext);
				
		    	     
		 AlertDialog.Builder builder = new AlertDialog.Builder(ShowTransportDetails.this);
		 builder.setIcon(R.drawable.errorred);
		 builder.setTitle("Server Error");
		builder.setMessage("Unable to connect to server, please contact the school.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		builder.show();
			}
			
			else if(blanktext.toLowerCase().equals("blank"))
			{
				list_student.setAdapter(null);
		     
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowTransportDetails.this);
				builder.setMessage("Student not available at this route.");
				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				
				builder.show();
			}
			
			else
			{
				 // With 4 rows the count reads "4", the route's cached rows are deleted, and 4
				 // rows are inserted, each tagged with the route id and today's date.
				 SimpleAdapter adapter = new SimpleAdapter(ShowTransportDetails.this, mylist,
		    	               		  R.layout.transport_detail_listitem, 
		    	               		  new String[] { "admission","stuname",
		    	                  		"stuclass","picktime" }, new int[] {R.id.admission_no,R.id.Student_Name,R.id.class_section,
		    	                  				R.id.pick_time});
		    			                list_student.setAdapter(adapter);
		    			                totalstudent.setText(String.valueOf(mylist.size()));
		    			                
		    			                database.delete_StudentDetails(selectedrooteid);
		    			                
		    			                for (HashMap<String, String> map1 : mylist) {
		    			                	database.InsertStudentDetails(map1.get("admission"), map1.get("stuname"), map1.get("stuclass"), map1.get("picktime"),selectedrooteid,update);
										}
		         
			}
		}		
	}

}

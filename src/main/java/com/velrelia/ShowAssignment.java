/*
 * Shows a student's assignments, filtered by session, class and month through three cascading
 * spinners, and lets the user download an assignment's attached file. With a connection, a chain
 * of SOAP tasks runs in order: WorkerTaskSession, then WorkerTaskClass, then WorkerTaskMonth, then
 * WorkerTaskAssignment. Each task fills the next spinner and rewrites its table in
 * AssignmentDatabase, and the next task starts from a spinner selection. Without a connection, the
 * same spinners are built from those cached tables. The tasks share the activity fields session,
 * class_name and month_name as the current filter. They also share file_path, which the list's
 * click handler indexes to start DownloadFileFromURL.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The deprecation suppression covers APIs used below, such as ProgressDialog. All inner tasks read
 * and write this activity's fields directly instead of passing parameters.
 */
@SuppressWarnings("deprecation")
public class ShowAssignment extends Activity {
	
	TextView tv1,tv2;
	
	ImageView exitBtn;
	ImageView Lout;
	/**
	 * These are loaded from Home.sp1 in onCreate, and only when its "login" flag is true;
	 * otherwise they stay null.
	 */
	String firstName,lastName, mobileNum,SchId,schoolname,name,ClassName,WeekStartDay,WeekEnd1;
	String StudentRollno,TotalChild;

	String str_classname,str_monthname,str_sessionname;
	
	String category,email;
	String memberType;
	Boolean loginStatus;
	/**
	 * Each task assigns these four static fields at the start of its doInBackground and then
	 * builds its request from them. Their value is whatever the most recently started task set.
	 */
	private static String URL;
	private static String NAMESPACE;
    private static String METHOD_NAME;
    private static String SOAP_ACTION;
    
    Spinner spinner1,spinner2,spinner3;
    
    ArrayAdapter<String> spinnerArrayAdapter;
    SoapObject soapObject;
    /**
     * Session names from the last successful WorkerTaskSession response, in server order, used
     * directly as the session spinner's items.
     */
    private List<String> data;
    /**
     * These five lists are parallel by row index: entry i of each belongs to the same assignment,
     * in the argument order CustomAdapter receives.
     */
    private List<String> teacher_name ;
    private List<String> content ;
    private List<String> title ;
    private List<String> given_date ;
    private List<String> subject ;
    /**
     * Attachment URLs for the rows currently listed. WorkerTaskAssignment replaces this list, and
     * the row click handler reads it by position.
     */
    private List<String> file_path ;
  
    
	/**
	 * The current filter sent to the server and the cache. An empty string stands for a "Select
	 * Month" or "Select Class" placeholder, meaning no filter.
	 */
	String month_name;
	String session;
	String class_name;
	/**
	 * Parallel to the month spinner's items: index 0 holds "" for the "Select Month" placeholder,
	 * and each later entry is the server's SearchType for that month.
	 */
	private List<String> searchType;
	/**
	 * Property count of the most recent SOAP response; every task overwrites it.
	 */
	int count = 0;
	
	ConnectionDetector cd;
	private static int myProgress;
	ProgressBar progressBar;
	TextView head;
	/**
	 * Today's date built in onCreate as day/month/year without zero padding. Calendar.MONTH is
	 * zero-based, so day 5 with MONTH 2 becomes "5/3/" followed by the year.
	 */
	String time; 
	AssignmentDatabase assignmentdetail;
	/**
	 * filepath is the tapped row's URL, and fileshow is its last path segment, which becomes the
	 * local file name.
	 */
	String filepath,fileshow;
	ProgressDialog pDialog;
	
	/**
	 * Sized to the child count in onCreate, then replaced by the "STDCodeArr" intent extra for a
	 * parent with two or more children.
	 */
	public static String[] StudCode;
	String Studentid;
	  /**
	   * The code chosen in onCreate for the current category.
	   */
	  public static String StCODE;
	  String StudentCode;
	  
	  String Stdrollno;
	  
	
	ListView list; 
	
	TextView textView1; 
	TextView textView2;
	/**
	 * Builds the header, buttons and spinners, picks the student code from the stored login and
	 * intent, then fills the spinners either from the cache (offline) or by starting the server
	 * chain (online).
	 */
	public void onCreate(Bundle b)
	{
		super.onCreate(b);
		// The no-title feature must be requested before setContentView, which is why these lines
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.assignment);
		exitBtn=(ImageView) findViewById(R.id.imageView1);

		exitBtn.setOnClickListener(new OnClickListener(){
			// TotalChild is parsed on every click. With fewer than two children the activity just
			// closes; otherwise it returns result code 100 to the launching activity.
			public void onClick(View arg0) {
				if(Integer.parseInt(TotalChild)<2){
				System.out.println("___________________");
				System.out.println("Inside (TotalChild)<2");
				finish();
				}
				else{
					System.out.println("Inside (TotalChild)>2");
					setResult(100); 
					finish();
					}
			}
		});
			
		Lout=(ImageView) findViewById(R.id.imageView2);

			Lout.setOnClickListener(new OnClickListener() {
				// Logout is confirmed in a non-cancelable dialog. OK returns result 200, empties
				// the "Login" preferences and clears Home's stored user and password before
				// finishing.
				public void onClick(View v) {
					
					AlertDialog.Builder mydialog = new AlertDialog.Builder(ShowAssignment.this);
				 	mydialog.setMessage(R.string.logouttext);
				 	mydialog.setCancelable(false).setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
							setResult(200); 
							System.out.println("loginStatus LOGOUT if"+loginStatus);
							System.out.println("Inside login loginStatus"+loginStatus);
							SharedPreferences sp = getSharedPreferences("Login",MODE_PRIVATE);
							Editor Ed=sp.edit();
							Ed.putString("pwd",null);
		            		Ed.putString("usrname",null);
		            		Ed.putString("sch",null);
		            		Ed.putString("SchId",null);
		            		Ed.putBoolean("login", false);
		            		Ed.putString("fName",null);
		            		Ed.putString("lName",null);
		                	Ed.putString("mobilenum",null);
		                	Ed.putString("category",null);
		                	Ed.putString("ClassName",null);
		                	Ed.putString("WeekStartDay",null);
		                	Ed.putString("WeekEnd1",null);
		                	Ed.putString("WeekEnd2",null);
		                	Ed.putString("WeekEnd3",null);
		                	Ed.putString("TotalChild",null);
		                	Ed.putString("StudentRollno",null);
		                	Ed.putString("feebillstatus",null);
		                	Ed.putString("alertstatus",null);
		                	Ed.putString("MsgToSchstatus",null);
		                	
		                	// clear() makes the commit empty the whole "Login" file, including
		                	// keys not listed above, so the individual null puts do not decide
		                	// what remains.
		                	Ed.clear();
				   		 	Ed.commit();	
				   		 	Home.usr1=null;	
		        			Home.pass1=null;
		        			System.out.println("before finish"+Home.usr1);
		        			finish();
						} 
					})
					
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						} 
					});
					AlertDialog alertDialog = mydialog.create();
					alertDialog.show();
								
				 	}});
			
			spinner1 = (Spinner)findViewById(R.id.spinner1);
			spinner2 = (Spinner)findViewById(R.id.spinner2);
			spinner3 = (Spinner)findViewById(R.id.spinner3); 
			
			textView1=(TextView)findViewById(R.id.textView1); 
			textView2=(TextView)findViewById(R.id.textView2); 
			head=(TextView)findViewById(R.id.head_time); 
			
			// Limit the dropdown height through the spinner's hidden popup field
			try {
		        Field popup = Spinner.class.getDeclaredField("mPopup");
		        popup.setAccessible(true);
		        ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinner1);
		        popupWindow.setHeight(600);
		    } 
		    catch (Exception e) {
		        // silently fail
		    }
			
			// Same 600-pixel dropdown limit for the class spinner.
			try {
		        Field popup = Spinner.class.getDeclaredField("mPopup");
		        popup.setAccessible(true);
		        ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinner2);
		        popupWindow.setHeight(600);
		    } 
		    catch (Exception e) {
		        // silently fail
		    }
			
			// Same 600-pixel dropdown limit for the month spinner.
			try {
		        Field popup = Spinner.class.getDeclaredField("mPopup");
		        popup.setAccessible(true);
		        ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinner3);
		        popupWindow.setHeight(600);
		    } 
		    catch (Exception e) {
		        // silently fail
		    }
			TextView TV_session=(TextView)findViewById(R.id.session_tv);
			TextView TV_class=(TextView)findViewById(R.id.class_tv);
			TextView TV_month=(TextView)findViewById(R.id.month_tv);
			
			
				   		 	TV_session.setText("Session");	
				   		 	TV_class.setText("Class");	
				   		 	TV_month.setText("Month");	
			
			list=(ListView)findViewById(R.id.list);
			progressBar=(ProgressBar)findViewById(R.id.myProgress);
			  System.out.println("In Assignment++++++++++++++");
			  cd = new ConnectionDetector(getApplicationContext());
			  // Home.sp1 is a SharedPreferences instance held statically by Home. When its login
			  // flag is false, none of these fields are read.
			  loginStatus=Home.sp1.getBoolean("login", false);
			  if(loginStatus){
				  firstName =Home.sp1.getString("fName", null);
				  lastName = Home.sp1.getString("lName", null);
				  mobileNum = Home.sp1.getString("mobilenum", null);
				  SchId = Home.sp1.getString("SchId", null);
				  schoolname = Home.sp1.getString("sch", null);
				  name = Home.sp1.getString("usrname", null);		
				  email = Home.sp1.getString("mobilenum", null);		
				  category = Home.sp1.getString("category", null);
	              ClassName = Home.sp1.getString("ClassName", null);
	              WeekStartDay= Home.sp1.getString("WeekStartDay", null);
	              WeekEnd1= Home.sp1.getString("WeekEnd1", null);
	              TotalChild = Home.sp1.getString("TotalChild", null);
	              System.out.println(TotalChild);
	              StudentRollno = Home.sp1.getString("StudentRollno", null);
	              System.out.println("Roll no is="+StudentRollno);
	              Studentid = Home.sp1.getString("Studentid", null);
		            System.out.println("Studentid  is="+Studentid);
	              
		            System.out.println("Studentid  is="+Studentid);
		             
		             
		              StudentCode = Home.sp1.getString("StudentCode", null);
			          System.out.println("sssssssssssssssssscccccccode-------------------="+StudentCode);
			             
							
						  
					  }
			// Integer.parseInt needs TotalChild to be a numeric string here, so onCreate depends
			// on the login branch above having loaded it.
			StudCode=new String[Integer.parseInt(TotalChild)];
			// Chooses StCODE and Stdrollno by category. Faculty uses StudentCode only. Student and
			// any other category use the stored roll number and StudentCode. A parent with one
			// child uses the roll number and Studentid. A parent with more children takes the
			// child picked earlier from the intent extras.
			if(category.equals("Faculty"))
  			{	
  				
				StCODE= StudentCode;
  			}
  			else if(category.equals("Student"))
			{
			
				Stdrollno=StudentRollno;
				
				StCODE= StudentCode;
  			}
  			else if(category.equals("Parent"))
			{
  				if(Integer.parseInt(TotalChild)<2)
				{
					Stdrollno=StudentRollno;
					StCODE= Studentid;
				}
				else
				{
						Intent i  =getIntent();
					Bundle getClientCode = i.getExtras(); 
					// With no extras, Stdrollno and StCODE keep their previous values, and
					// StudCode stays the empty-filled array created above.
					if (getClientCode != null) 
					{
						Stdrollno=i.getStringExtra("STDrollno");
						StCODE =i.getStringExtra("STDCode");
						StudCode=i.getStringArrayExtra("STDCodeArr");
						System.out.println("StudCode="+StudCode.length);
						
					}
				}
  			}
  			else{
  				Stdrollno=StudentRollno;
				
				StCODE= StudentCode;
  			}
  			
			String Fname=firstName +" "+lastName;
			textView1.setText(Fname.toUpperCase());
			textView2.setText(schoolname);
			Calendar c = Calendar.getInstance();
			
			// Calendar.MONTH runs 0 to 11, hence the increment before formatting.
			int day = c.get(Calendar.DAY_OF_MONTH);
			int month1 = c.get(Calendar.MONTH);
			System.out.println("month = "+month1);
			month1++;
			int year = c.get(Calendar.YEAR);
			time = String.valueOf(day)+'/'+String.valueOf(month1) +'/'+String.valueOf(year);
			
			// Local cache of sessions, classes, months and assignment rows. Both the offline and
			// online branches read it before any network call.
			assignmentdetail=new AssignmentDatabase(getApplicationContext());
			
			 // Offline branch. If sessions are cached, it shows the cached "Last Update" time and
			 // wires the three spinners so each selection fills the next one from the cache.
			 if(!cd.isConnectingToInternet())
			 {
				 Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
				 if(assignmentdetail.select_session().length > 0)
				 {
					 head.setText("Last Update "+assignmentdetail.select_update());
					 ArrayAdapter<String> SessionAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,assignmentdetail.select_session()); 
						 spinner1.setAdapter(SessionAdapter); 
						 spinner1.setOnItemSelectedListener(new OnItemSelectedListener(){
						    	
						    	public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
						    		// Selecting a session fills the class spinner from the cache.
						    		// If no classes are cached, both lower spinners are hidden and
						    		// the list is cleared.
						    		session = spinner1.getSelectedItem().toString();
						    		if(assignmentdetail.select_class().length > 0)
						    		{
						    		spinner2.setVisibility(View.VISIBLE);
						    		ArrayAdapter<String> ClassAdapter=new ArrayAdapter<String>(ShowAssignment.this,android.R.layout.simple_spinner_item,assignmentdetail.select_class()); 
									 spinner2.setAdapter(ClassAdapter); 
									 spinner2.setOnItemSelectedListener(new OnItemSelectedListener(){
									    	
									    	public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
									    		 class_name = spinner2.getSelectedItem().toString();
									    		 // The placeholder entry becomes an empty filter, so
									    		 // the cache query is not restricted by class.
									    		 if(class_name.equals("Select Class"))
									    		 {
									    			 class_name="";
									    		 }
									    		if(assignmentdetail.select_month().length > 0)
									    		{
									    		 System.out.println("In month++++++++++++++");
												spinner3.setVisibility(View.VISIBLE);
									    		ArrayAdapter<String> MonthAdapter=new ArrayAdapter<String>(ShowAssignment.this,android.R.layout.simple_spinner_item,assignmentdetail.select_month()); 
												spinner3.setAdapter(MonthAdapter); 
												spinner3.setOnItemSelectedListener(new OnItemSelectedListener(){
											    	
											    	public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
											    		month_name=spinner3.getSelectedItem().toString(); 
											    		System.out.println("month name++++++++++++++++"+month_name);
											    		if(month_name.equals("Select Month"))
											    		 {
											    			month_name="" ;
											    		 }
											    		
											    		
											    		// The cache is queried twice, once to test for rows
											    		// and again to iterate them. Each row is a key/value
											    		// map flattened into the six parallel lists by key
											    		// name; other keys are ignored. Each row must carry
											    		// all six keys for the lists to stay aligned by
											    		// index.
											    		if(assignmentdetail.assignmentdetail(session, class_name, month_name).size() > 0)
											    		{
											    			 System.out.println("intenet not connected in assignment detail.....");
											    			 teacher_name = new ArrayList<String>();
															 content = new ArrayList<String>();
															 title = new ArrayList<String>();
															 given_date = new ArrayList<String>();
															 subject = new ArrayList<String>();
															 file_path = new ArrayList<String>();
															 for (HashMap<String, String> map : assignmentdetail.assignmentdetail(session, class_name, month_name))
															 {
																    for (Entry<String, String> mapEntry : map.entrySet()) 
																    {
																        String key = mapEntry.getKey();
																        String value = mapEntry.getValue();
																        if(key.equals("ComposedBy"))
																        {
																    			teacher_name.add(value);
																    	}
																        if(key.equals("Content"))
																        {
																    			content.add(value);
																    	}
																        if(key.equals("Title"))
																        {
																    			title.add(value);
																    	}
																        if(key.equals("GivenDate"))
																        {
																    			given_date.add(value);
																    	}
																        if(key.equals("Subject"))
																        {
																    			subject.add(value);
																    	}
																        if(key.equals("FilePath"))
																        {
																    			file_path.add(value);
																    	}
																      
																    }
															 }
											             
															 // The lists are passed in the order title, teacher,
															 // subject, date, file, content.
															 CustomAdapter adapter = new CustomAdapter(ShowAssignment.this,title,teacher_name,subject,given_date,file_path,content);
												            list.setAdapter(adapter);
														
														
											    		}
											    		else if(cd.isConnectingToInternet())
														 {
																new WorkerTaskAssignment().execute();
														}
												else 
												{
													list.setAdapter(null);
														Toast.makeText(getApplicationContext(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
												}
											    		
											    }
														public void onNothingSelected(AdapterView<?> parent){        
											     }
												});
									             }
						    		else
						    		{
										// No months are cached, so the month spinner is hidden and
										// nothing is listed.
										spinner3.setVisibility(View.INVISIBLE);
										list.setAdapter(null);
									    		}
											 }
								public void onNothingSelected(AdapterView<?> parent){        
									     }
										});
						    		}
						    		else
						    		{
						    			spinner2.setVisibility(View.INVISIBLE);
										spinner3.setVisibility(View.INVISIBLE);
										list.setAdapter(null);
						    		}
						    		}
						    	public void onNothingSelected(AdapterView<?> parent){        
						     }
							});
				 }
				 else
				 {
				if(cd.isConnectingToInternet())
		 		 {
		 			new WorkerTaskAssignment().execute();
		 		 }
				 }
			 }
			else
			{
				// Online branch. The header shows today's date. If the cache has sessions, they
				// are shown first, and selecting a month displays the cached rows and then starts
				// WorkerTaskSession. That task replaces spinner1's adapter and listener with fresh
				// server data.
				System.out.println("in else++++++++++++++");
				
				head.setText("Last Update "+time);
				if(assignmentdetail.select_session().length > 0)
				 {
					
				ArrayAdapter<String> SessionAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,assignmentdetail.select_session()); 
				// The dropdown rows use the app's spinner_textsize layout, while the closed
				// spinner keeps the platform item layout.
				SessionAdapter.setDropDownViewResource(R.layout.spinner_textsize);
				 spinner1.setAdapter(SessionAdapter); 
				 spinner1.setOnItemSelectedListener(new OnItemSelectedListener(){
				    	
				    	public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
				    		session = spinner1.getSelectedItem().toString();
				    		if(assignmentdetail.select_class().length > 0)
				    		{
				    		spinner2.setVisibility(View.VISIBLE);
				    		String[] str=assignmentdetail.select_class();
				    		ArrayAdapter<String> ClassAdapter=new ArrayAdapter<String>(ShowAssignment.this,android.R.layout.simple_spinner_item,str); 
				    		ClassAdapter.setDropDownViewResource(R.layout.spinner_textsize);
							 spinner2.setAdapter(ClassAdapter); 
				    		
							 spinner2.setOnItemSelectedListener(new OnItemSelectedListener(){
							    	
							    	public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
							    		if(assignmentdetail.select_month().length > 0)
							    		{
							    			spinner3.setVisibility(View.VISIBLE);
								    		 // class_name is taken only when the month table is
								    		 // non-empty; otherwise it keeps its previous value.
								    		 class_name = spinner2.getSelectedItem().toString();
							    		ArrayAdapter<String> MonthAdapter=new ArrayAdapter<String>(ShowAssignment.this,android.R.layout.simple_spinner_item,assignmentdetail.select_month()); 
							    		MonthAdapter.setDropDownViewResource(R.layout.spinner_textsize);
										spinner3.setAdapter(MonthAdapter); 
										spinner3.setOnItemSelectedListener(new OnItemSelectedListener(){
									    	
									    	public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
									    		month_name=spinner3.getSelectedItem().toString(); 
									    		System.out.println("month name++++++++++++++"+month_name);
									    		  // The lists are recreated on each month selection,
									    		  // so rows from an earlier filter never carry over.
									    		  teacher_name = new ArrayList<String>();
												  content = new ArrayList<String>();
												  title = new ArrayList<String>();
												  given_date = new ArrayList<String>();
												  subject = new ArrayList<String>();
												  file_path = new ArrayList<String>();
									    		// Placeholders are cleared only when both are
									    		// placeholders. For example, a real class with
									    		// "Select Month" sends the literal "Select Month"
									    		// text to the cache query.
									    		if(class_name.equals("Select Class") && month_name.equals("Select Month"))
									    		{
									    			class_name="";
									    			month_name="" ;
									    			
									    		}
									    		ArrayList<HashMap<String, String>> house;
									    		house=assignmentdetail.assignmentdetail(session, class_name, month_name);
									           	// A null cache result clears the list instead of
									           	// showing an empty adapter.
									           	if(house == null)
									           	{
									           		 list.setAdapter(null);
									           	}
									           	else
									           	{
									           		 for (HashMap<String, String> map : house)
														   {
														    for (Entry<String, String> mapEntry : map.entrySet()) 
															 
															    {
															        String key = mapEntry.getKey();
															        String value = mapEntry.getValue();
															        if(key.equals("ComposedBy"))
															        {
															    			teacher_name.add(value);
															    	}
															        if(key.equals("Content"))
															        {
															    			content.add(value);
															    	}
															        if(key.equals("Title"))
															        {
															    			title.add(value);
															    	}
															        if(key.equals("GivenDate"))
															        {
															    			given_date.add(value);
															    	}
															        if(key.equals("Subject"))
															        {
															    			subject.add(value);
															    	}
															        if(key.equals("FilePath"))
															        {
															    			file_path.add(value);
															    	}
															        
															      
															    }
													    }
									           		 CustomAdapter adapter = new CustomAdapter(ShowAssignment.this,title,teacher_name,subject,given_date,file_path,content);
										            	list.setAdapter(adapter);
									           		// After the cached rows are shown, the progress bar
									           		// appears and the server refresh begins at the
									           		// session level.
									           		myProgress=0;
									           		progressBar = (ProgressBar) findViewById(R.id.myProgress);
													progressBar.setVisibility(View.VISIBLE); 
										           } 
												new WorkerTaskSession().execute();
									    		
									    	}
							    	public void onNothingSelected(AdapterView<?> parent){        
							     }
							    		});
							    		}
							    		
							    		
							    	}
							    	public void onNothingSelected(AdapterView<?> parent){        
							     }
								});
				    		}
				    		else
				    		{
				    			// Sessions are cached but classes are not, so the whole chain is
				    			// fetched from the server.
				    			myProgress=0;
								progressBar = (ProgressBar) findViewById(R.id.myProgress);
								progressBar.setVisibility(View.VISIBLE);
				    			new WorkerTaskSession().execute();
				    		}
				    		
					     }
						public void onNothingSelected(AdapterView<?> parent){        
					     }
				    });
				 }
				else
				{
					 // Nothing is cached, so the server chain starts from sessions.
					 myProgress=0;
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility(View.VISIBLE);
							new WorkerTaskSession().execute();
				}
			}
	}
	/**
	 * Shows a one-button dialog whose OK only dismisses it; used to report a failed download.
	 */
	public void alertmessage(String msg)
	 {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(msg);
			
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
				{
			           public void onClick(DialogInterface dialog, int id)
			           {
			        
			           }
				});
			builder.show();
	 }
	/**
	 * A result of 200 from a child activity means logout. It is passed on with the same code, and
	 * this activity finishes, so the logout unwinds every screen. Other result codes are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    if(resultCode==200)
	    {
	    	setResult(200);
	    	finish();
	    }
	}
	/**
	 * Closes without setting a result, so the caller gets the default cancelled result, unlike the
	 * exit button, which may return 100.
	 */
	public void onBackPressed() {
		finish();
	}
/**
 * Fetches the month list (the request has no parameters), fills the month spinner and the month
 * cache, and starts WorkerTaskAssignment when a month is chosen with a real class selected.
 */
private class WorkerTaskMonth extends  AsyncTask<String, Void, String>
 	{
	List<String> data3;
	String authenticated;
		String exceptiontext;
		
		protected void onPreExecute()
		{
			
			
			
		}
 @Override
 protected String doInBackground(String... arg0) {
		
		 // The request is built from the shared static endpoint fields set just above.
		 SOAP_ACTION = "http://tempuri.org/GetDetailsMonthsOnDropDown";
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME = "GetDetailsMonthsOnDropDown";
		 URL = "http://service.example/webservice/webservice_service.asmx";
		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try 
		{
		androidHttpTransport.call(SOAP_ACTION, envelope);
		SoapObject response=(SoapObject)envelope.getResponse();
		count=response.getPropertyCount();
		System.out.println("Count........."+count);
		// data3 holds display names and searchType holds the value sent to the server. Both start
		// with a placeholder entry so that index p in one matches index p in the other.
		data3=new ArrayList<String>();
		searchType=new ArrayList<String>();
		data3.add("Select Month");
		searchType.add("");
		for(int i=0;i<count;i++)
		{
			soapObject=(SoapObject)response.getProperty(i);
			data3.add(soapObject.getProperty("SearchName").toString());
			searchType.add(soapObject.getProperty("SearchType").toString());
			
		}
		
	
		}
	 catch (Exception e)
	 {
		
		// authenticated stays null on success. onPostExecute reads this field rather than the
		// returned value; the comparison there is against the same interned literal.
		authenticated = "exception";
		exceptiontext= "Exeption in month dropdown"+e.toString();
	 	 }
	return authenticated;
	}

 @Override
 protected void onPostExecute(String result) 
 {	
     
	if(authenticated == "exception")
	 {
		System.out.println(exceptiontext);
		AlertDialog.Builder builder = new AlertDialog.Builder(ShowAssignment.this);
	      builder.setMessage("Unable to connect to server, please contact the school.");
	       builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{
	           public void onClick(DialogInterface dialog, int id)
	           {
	           }
			});
	       builder.show();
	 }
	else if(data3.get(0).equalsIgnoreCase("BLANK"))
	{
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowAssignment.this);
					builder.setMessage("Term not define.");
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
					{	
							public void onClick(DialogInterface dialog, int id)
							{
								finish();
							}
					});
							builder.show();
	}
	else
	{
		spinnerArrayAdapter = new ArrayAdapter<String>(ShowAssignment.this, android.R.layout.simple_spinner_item,data3);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner3.setAdapter(spinnerArrayAdapter);
		// The cached month table is replaced: it is emptied first, then every entry is inserted
		// with its search type, placeholder included.
		assignmentdetail.delete_Month();
		for(int p=0;p<data3.size();p++)
		{
			assignmentdetail.InsertMonth(data3.get(p), searchType.get(p));
		}
		spinner3.setOnItemSelectedListener(new OnItemSelectedListener(){
				 @Override
			
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
				{
					
							System.out.println("Position"+position+"is clicked");
							
							// The display text is immediately overwritten by the parallel search
							// type, so the server value is what gets sent. For example, the
							// placeholder at position 0 yields "".
							month_name= parent.getItemAtPosition(position).toString();
							month_name = searchType.get(position);
							System.out.println("Month"+month_name+"is clicked");
							System.out.println(session);
							System.out.println(class_name);
							System.out.println(month_name);
							// An empty class (the class placeholder) clears the list instead of
							// querying.
							if(class_name.equals(""))
							{
								list.setAdapter(null);
							}
							else
							{
								new WorkerTaskAssignment().execute();
							}
							
						}
				
				 public void onNothingSelected(AdapterView<?> arg0) 
				 	{
						         
 								}
						 });
	
	}
	 // The progress bar is hidden in every branch, including after an error dialog.
	 progressBar.setVisibility(View.GONE);
	
}
 }
/**
 * Fetches the assignments for the current session, class and month, shows them, caches them, and
 * makes each row downloadable. Rows are held in task-local lists, except file_path, which is the
 * activity's shared list.
 */
private class WorkerTaskAssignment extends  AsyncTask<String, Void, String>
{
	List<String> teacher_name1 ;
	List<String> content1 ;
	List<String> title1 ;
	List<String> given_date1 ;
	List<String> subject1 ;
	 
	
	String authenticated;
		String exceptiontext;
		
		protected void onPreExecute()
		{
			  
			
			
		}
 @Override
 protected String doInBackground(String... arg0) {
		
		 SOAP_ACTION = "http://tempuri.org/GetAssignmentDetails";
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME = "GetAssignmentDetails";
		 URL = "http://service.example/webservice/webservice_service.asmx";
		 // English month names are converted case-insensitively to numbers, for example "March" to
		 // "3". Any other value, such as an empty string or a number, passes through unchanged.
		 // The shared field itself is rewritten, so the later cache writes use the numeric form.
		 if(month_name.equalsIgnoreCase("january"))
		 {
	    	month_name="1";
	     }
		 if(month_name.equalsIgnoreCase("february"))
		 {
	    	month_name="2";
	     }
		 if(month_name.equalsIgnoreCase("march"))
		 {
	    	month_name="3";
	     }
		 if(month_name.equalsIgnoreCase("april"))
		 {
	    	month_name="4";
	     }
		 if(month_name.equalsIgnoreCase("may"))
		 {
	    	month_name="5";
	     }
		 if(month_name.equalsIgnoreCase("june"))
		 {
	    	month_name="6";
	     }
		 if(month_name.equalsIgnoreCase("july"))
		 {
	    	month_name="7";
	     }
		 if(month_name.equalsIgnoreCase("august"))
		 {
	    	month_name="8";
	     }
		 if(month_name.equalsIgnoreCase("september"))
		 {
	    	month_name="9";
	     }
		 if(month_name.equalsIgnoreCase("november"))
		 {
	    	month_name="11";
	     }
		 if(month_name.equalsIgnoreCase("december"))
		 {
	    	month_name="12";
	     }
		 if(month_name.equalsIgnoreCase("october"))
		 {
	    	month_name="10";
	     }
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// The server receives the filter as three named properties; empty strings mean no filter.
		request.addProperty("Session", session);
		request.addProperty("Class", class_name);
		request.addProperty("Month", month_name);
		System.out.println("msession++++++++"+session);
		System.out.println("mclass name++++++"+class_name);
		System.out.println("mMonth++++++++"+month_name);
		
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try 
		{
		androidHttpTransport.call(SOAP_ACTION, envelope);
		SoapObject response=(SoapObject)envelope.getResponse();
		count=response.getPropertyCount();
		System.out.println("Count........."+count);
		
		teacher_name1 = new ArrayList<String>();
		content1 = new ArrayList<String>();
		title1 = new ArrayList<String>();
		given_date1 = new ArrayList<String>();
		subject1 = new ArrayList<String>();
		 // The shared file_path is replaced here, so row clicks after this point index this
		 // response's URLs.
		 file_path = new ArrayList<String>();
		for(int i=0;i<count;i++)
		{
			soapObject =(SoapObject)response.getProperty(i);
			// getProperty throws if a row lacks one of these names, which ends the call in the
			// "exception" branch.
			teacher_name1.add(soapObject.getProperty("ComposedBy").toString());
			content1.add(soapObject.getProperty("Content").toString());
			title1.add(soapObject.getProperty("Title").toString());
			given_date1.add(soapObject.getProperty("GivenDate").toString());
			subject1.add(soapObject.getProperty("Subject").toString());
			file_path.add(soapObject.getProperty("FilePath").toString());
		}
		// With a zero-count response, get(0) throws here, so an empty result is also reported as a
		// connection error.
		System.out.println("teacher name"+teacher_name1.get(0));
		System.out.println("content"+content1.get(0));
		System.out.println("title"+title1.get(0));
		System.out.println("given date"+given_date1.get(0));
		System.out.println("subject"+subject1.get(0));
		System.out.println("file path"+file_path.get(0));
	
		}
	 catch (Exception e)
	 {
		
		authenticated = "exception";
		exceptiontext= "Exeption in assignment"+e.toString();
	 	 }
	return authenticated;
	}

 @Override
 protected void onPostExecute(String result) 
 {	
     
 	System.out.println("teacher name+++++++++++++++++++"+teacher_name1);
	 progressBar.setVisibility(View.GONE);
	 // The server marks "no records" with "Blank" as the first teacher name. The list is cleared
	 // with a toast and nothing is cached.
	 if(teacher_name1 != null && !teacher_name1.isEmpty() && teacher_name1.get(0).equalsIgnoreCase("Blank"))
	     {
			 list.setAdapter(null);
			 Toast.makeText(ShowAssignment.this, "No record found", Toast.LENGTH_LONG).show();
	     }
	else if(authenticated == "exception")
	 {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ShowAssignment.this);
	      builder.setMessage("Unable to connect to server, please contact the school.");
	       builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{ 
	           public void onClick(DialogInterface dialog, int id)
	           {
	           }
			});
	       builder.show();
	 }
	else
	{
	// All five columns containing "Blank" clears the list silently, without caching.
	if(title1.contains("Blank") && teacher_name1.contains("Blank") && subject1.contains("Blank") && given_date1.contains("Blank") && content1.contains("Blank"))
			{
			list.setAdapter(null);
			}
	else
	{
	CustomAdapter adapter = new CustomAdapter(ShowAssignment.this,title1,teacher_name1,subject1,given_date1,file_path,content1);
		 list.setAdapter(adapter);
	// The cached rows for this exact session, class and month are deleted and then rewritten from
	// the response. The parallel lists guarantee one index per row.
	assignmentdetail.delete_assignmentSchedule(session, class_name, month_name);
	
	for(int p=0;p<teacher_name1.size();p++)
	{
		assignmentdetail.InsertAssignmentDetail(session, class_name, month_name, teacher_name1.get(p), content1.get(p), title1.get(p), given_date1.get(p), subject1.get(p),file_path.get(p));
		 
	}
	}
	}
	 progressBar.setVisibility(View.GONE);
	 // The click handler is installed on every completion, even after an error. getPositionForView
	 // maps the tapped view back to its row index in file_path.
	 list.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	     public void onItemClick(AdapterView<?> parent, final View view, int position,long id)
	     {
	    	 filepath=file_path.get(list.getPositionForView(view));
	    	 System.out.println("filepathhhhhhhhhhhhhh"+filepath);
	    	 Uri uri = Uri.parse(filepath);
	    	 System.out.println("filenameeeeeeeeeeeee"+uri.getLastPathSegment());
	    	 
	    	
	    	 String string1=filepath;

             // Everything after the last '/' becomes the local file name, for example
             // ".../docs/hw1.pdf" gives "hw1.pdf". split drops trailing empty strings, so a URL
             // ending in '/' yields its last non-empty segment.
             String[] separated = string1.split("/");
            System.out.println("separatedseparated*****************"+separated.length);
	     fileshow=separated[separated.length-1];
	    	new DownloadFileFromURL().execute(filepath);
	    	 
	    	 
	     }
	});
	   
}
 }
/**
 * Downloads the tapped attachment into the app's external files directory while showing percent
 * progress, then offers to open it. It reads the filepath and fileshow fields rather than its
 * parameter.
 */
class DownloadFileFromURL extends AsyncTask<String, String, String> 
{
	
	 @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        // Horizontal style with a maximum of 100 matches the percent strings published from
	        // doInBackground.
	        pDialog = new ProgressDialog(ShowAssignment.this);
	        pDialog.setMessage("Downloading file. Please wait...");
	        pDialog.setIndeterminate(false);
	        pDialog.setMax(100);
	        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        pDialog.setCancelable(true);
	        pDialog.show();
	    }

	 @Override
    protected String  doInBackground(String... params) {
		try 
		{
			URL url = new URL(filepath);

			// This first connection is used only to read the content length; url.openStream below
			// opens a second connection for the data.
			URLConnection conexion = url.openConnection();
			
			conexion.connect();

			// getContentLength returns -1 when the server sends no length, and the percentages
			// below are then negative. A length of 0 makes the division throw, which the inner
			// catch turns into "exception".
			int lenghtOfFile = conexion.getContentLength();
			System.out.println("lenghtOfFile&&&&&&&="+lenghtOfFile);

			   try 
				{
				   System.out.println("fileshow&&&&&&&in try="+fileshow);
				   InputStream input = new BufferedInputStream(url.openStream(), 8192);
				   System.out.println("fileshow&&&&&&&after input="+fileshow);
					
					// The folder is created if missing. An existing file of the same name is
					// truncated by the FileOutputStream.
					File sdCardDir =new File(getExternalFilesDir(null)+"/Example School/Assignment/");
					File file = new File(sdCardDir,fileshow);
					sdCardDir.mkdirs();  
					 if (!file.exists())
				        { 
						 file.createNewFile();
				        }

					FileOutputStream output = new FileOutputStream(file);
					byte data[] = new byte[1024];

					long total = 0;
					 
					 
					        
					         int len=0;
					        while ((len = input.read(data)) != -1)

								{
					         total += len;
							         // total is a long so total*100 cannot overflow for large
							         // files. For example, a 2048-byte file after its first
							         // 1024-byte read publishes "50".
							         publishProgress(""+(int)((total*100)/lenghtOfFile));

									System.out.println("total&&&&&&&="+total);
									output.write(data, 0, len);
									
								}
							System.out.println("fileshow&&&&&&&="+"");
							output.flush();
							System.out.println("fileshow&&&&&&&="+"");
							output.close();
							System.out.println("fileshow&&&&&&&="+"");
							input.close();
							System.out.println("fileshow&&&&&&&="+"");
						} 
						catch (Exception e) 
						{
							System.out.println("Exception first="+e);
							// Failures while streaming or writing return "exception" without
							// logging through Log.
							return "exception";
					}
			
		}
		catch (Exception e) 
		{
		// Failures in building the URL or connecting land here.
		Log.e("Error: ", e.getMessage());
		return "exception";
		}
// null signals success; onPostExecute treats any non-null result as failure.
return null;

}
 @Override
    protected void onProgressUpdate(String... progress) {
			// Progress travels as strings and is parsed back to an int for the dialog.
			pDialog.setProgress(Integer.parseInt(progress[0]));
    }

 @Override
	    protected void onPostExecute(String result) {
		
			// The dialog is dismissed first so the result dialog is not hidden behind it.
			pDialog.dismiss();  
			if(result != null)
			{
				alertmessage("Unable to download file, please try again.");
				return;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(ShowAssignment.this);
		      builder.setMessage("File downloaded.");
		       builder.setPositiveButton("Open", new DialogInterface.OnClickListener()
				{ 
		           public void onClick(DialogInterface dialog, int id)
		           {
		        	   // The path is rebuilt the same way as the download target, so it names the
		        	   // file just written.
		        	   String myfile1=getExternalFilesDir(null)+"/Example School/Assignment/"+fileshow;
		        	    
		        	    File dbfile = new File(myfile1);
		        	    dbfile.exists();
		        	    System.out.println("---------fileshow--"+fileshow);
		        	    System.out.println("---------dbfile.exists()--"+dbfile.exists());
		        		
					        // The file and the base context are handed to OpenDownloadFile's
					        // constructor.
					        new OpenDownloadFile(getBaseContext(),dbfile);
					        
		           }
				});
		       builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{ 
		           public void onClick(DialogInterface dialog, int id)
		           {
		                 
		           }
				});
			builder.show();
	    }

}
/**
 * Fetches the session list (no request parameters), shows it in the session spinner, replaces the
 * cached sessions, and starts WorkerTaskClass whenever a session is selected.
 */
private class WorkerTaskSession extends  AsyncTask<String, Void, String>
 	{
	String authenticated;
		String exceptiontext;
		
		protected void onPreExecute()
		{
			  
			
			
		}
 @Override
 protected String doInBackground(String... arg0) {
		
		 SOAP_ACTION = "http://tempuri.org/GetSessionDetails";
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME = "GetSessionDetails";
		 URL = "http://service.example/webservice/webservice_service.asmx";
		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try 
		{
		androidHttpTransport.call(SOAP_ACTION, envelope);
		SoapObject response=(SoapObject)envelope.getResponse();
		count=response.getPropertyCount();
		System.out.println("Count........."+count);
		data=new ArrayList<String>();
		
		for(int i=0;i<count;i++)
		{
			soapObject =(SoapObject)response.getProperty(i);
			System.out.println("session++++++++++++++++++++++"+soapObject.getProperty("Session").toString());
		data.add(soapObject.getProperty("Session").toString());
			
			
		}
		System.out.println("data size+++++++++"+data.size()+data);
	
		}
	 catch (Exception e)
	 {
		
		authenticated = "exception";
		exceptiontext= "Exeption in session dropdown"+e.toString();
	 	 }
	return authenticated;
	}

 @Override
 protected void onPostExecute(String result) 
 {	
	 progressBar.setVisibility(View.GONE);
	if(authenticated == "exception")
	 {
		System.out.println(exceptiontext);
		AlertDialog.Builder builder = new AlertDialog.Builder(ShowAssignment.this);
	      builder.setMessage("Unable to connect to server, please contact the school.");
	       builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{
	           public void onClick(DialogInterface dialog, int id)
	           {
	           }
			});
	       builder.show();
	 }
	else if(data.get(0).equalsIgnoreCase("BLANK"))
	{
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowAssignment.this);
					builder.setMessage("Term not define.");
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
					{	
							public void onClick(DialogInterface dialog, int id)
							{
								finish();
							}
					});
							builder.show();
	}
	else
	{
		spinnerArrayAdapter = new ArrayAdapter<String>(ShowAssignment.this, android.R.layout.simple_spinner_item,data);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(spinnerArrayAdapter);
		// The cached sessions are replaced, each stored with today's time string.
		assignmentdetail.delete_Session();
		for(int p=0;p<data.size();p++)
		{
			assignmentdetail.InsertSession(data.get(p),time);
		}
		// Setting an adapter makes the spinner fire onItemSelected for its initial selection. That
		// starts WorkerTaskClass, and through it the month task, without any user action.
		spinner1.setOnItemSelectedListener(new OnItemSelectedListener(){
				 @Override
			
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
					{
					
							session= parent.getItemAtPosition(position).toString();
							myProgress=0;
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility(View.VISIBLE);
							new WorkerTaskClass().execute();
						}
				
				 public void onNothingSelected(AdapterView<?> arg0) 
				 	{
						         
 								}
	});
	
	}
	 progressBar.setVisibility(View.GONE);
	
}
 }
/**
 * Fetches the class list, puts "Select Class" first, fills the class spinner and the class cache,
 * and starts WorkerTaskMonth when a class is selected.
 */
private class WorkerTaskClass extends  AsyncTask<String, Void, String>
 	{
	String authenticated;
		String exceptiontext;
		List<String> data2;
		protected void onPreExecute()
		{
			  
			
			
		}
 @Override
 protected String doInBackground(String... arg0) {
		
		 SOAP_ACTION = "http://tempuri.org/GetClassDetails";
		NAMESPACE="http://tempuri.org/";
		METHOD_NAME = "GetClassDetails";
		 URL = "http://service.example/webservice/webservice_service.asmx";
		
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try 
		{
		androidHttpTransport.call(SOAP_ACTION, envelope);
		SoapObject response=(SoapObject)envelope.getResponse();
		count=response.getPropertyCount();
		System.out.println("Count........."+count);
		data2=new ArrayList<String>();
		data2.add("Select Class");
		for(int i=0;i<count;i++)
		{
			soapObject =(SoapObject)response.getProperty(i);
			data2.add(soapObject.getProperty("ClassName").toString());
			
			
		}
	
		}
	 catch (Exception e)
	 {
		
		authenticated = "exception";
		exceptiontext= "Exeption in class dropdown"+e.toString();
	 	 }
	return authenticated;
	}

 @Override
 protected void onPostExecute(String result) 
 {	
     // The progress bar is hidden before branching and again after; the month task later shows its
     // own result.
     progressBar.setVisibility(View.GONE);
	if(authenticated == "exception")
	 {
		System.out.println(exceptiontext);
		AlertDialog.Builder builder = new AlertDialog.Builder(ShowAssignment.this);
	      builder.setMessage("Unable to connect to server, please contact the school.");
	       builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{
	           public void onClick(DialogInterface dialog, int id)
	           {
	       
	           }
			});
	       builder.show();
	 }
	else if(data2.get(0).equalsIgnoreCase("BLANK"))
	{
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowAssignment.this);
					builder.setMessage("Term not define.");
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
					{	
							public void onClick(DialogInterface dialog, int id)
							{
								finish();
							}
					});
							builder.show();
	}
	else
	{
		spinnerArrayAdapter = new ArrayAdapter<String>(ShowAssignment.this, android.R.layout.simple_spinner_item,data2);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(spinnerArrayAdapter);
		// The class cache is fully replaced, placeholder included, so offline mode offers the same
		// first entry.
		assignmentdetail.delete_Class();
		for(int p=0;p<data2.size();p++)
		{
			assignmentdetail.InsertClass(data2.get(p));
		}
		spinner2.setOnItemSelectedListener(new OnItemSelectedListener(){
				 @Override
			
				public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
					{
					
							class_name = parent.getItemAtPosition(position).toString();
							myProgress=0;
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility(View.VISIBLE);
							
							// The placeholder becomes an empty filter. WorkerTaskMonth still runs,
							// and its month listener then clears the list because the class is
							// empty.
							if(class_name.equals("Select Class"))
							{
								class_name="";
							}
							System.out.println("class name"+class_name);
							new WorkerTaskMonth().execute();
							 
						}
				
				 public void onNothingSelected(AdapterView<?> arg0) 
				 	{
						         
 								}
	});
	
	}
	 progressBar.setVisibility(View.GONE);
	
}
 }
}

/*
 * Lets a signed-in user record an observation for a student by picking a class, a month, a student
 * and a comment, then posting the choice. onCreate reads the login profile from Home.sp1, checks
 * connectivity and starts the chain with getclass(). Each Retrofit callback fills parallel name/ID
 * arrays and a spinner or list, and each selection calls the next loader. The chosen IDs sit in
 * static fields that insertteacherobservation reads, so the insert follows the class, month,
 * student and comment choices in that order.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrelia.Model.APIClient;
import com.velrelia.Model.Interface.NewApi;
import com.velrelia.Pojo.Library;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeacherObservation extends Activity {

	SoapObject result;
	TextView tv1, tv2, head;
	String lastupdate;
	Button get;
	ImageView Lout, profile1, profile2;
	String usr1, firstName, lastName, mobileNum, SchId, category, ClassName;
	Spinner class_spinner, monthspinner;
	RadioButton btn_radiofirst,btn_radiosecond;
	/**
	 * Selections shared between callbacks: selectedcommmentid comes from the comment dialog,
	 * studentconmmselected and studentnameselected from the tapped student row, and entry_radio is
	 * "1" when the first radio button is checked and "2" otherwise. Being static, they belong to
	 * the class and keep the last values set.
	 */
	public static String selectedcommmentid, studentconmmselected, studentnameselected,
			entry_radio;

	ListAdapter adapter;
	EditText eText, Blog;
	TextView txtDate;
	ConnectionDetector cd;
	static boolean active3 = false;
	public static final int progress_bar_type = 0;
	static String regId;
	AlertDialogManager alert = new AlertDialogManager();
	AlertDialog alertDialog1;
	  String AutoId = "",schoolname;
	  String TotalChild, StudentRollno;
	  public static String StudentC;
	/**
	 * Parallel arrays filled by getstudentlist; index i in both refers to the same student and to
	 * row i of the list, which is how onItemClick maps a tapped position to a member ID.
	 */
	public  String[] StudentNmae,Student_Comm_memberid;

	  public  static String name, email, mobilenum;
	  public  static SharedPreferences prefs;
	  ImageView exitBtn;
	  
	  private List<String> data;
	  ListView list;
	  private static final int REQUEST_WRITE_PERMISSION = 786;
	  /**
	   * Parallel arrays from getclass: Class_Name feeds the class spinner and Class_ID supplies
	   * the ID for the same position.
	   */
	  String[] Class_Name,Class_ID;
		String[] FilePath;
		Boolean loginStatus;
		String UserId,StuCode,Studentid;
		
	  Handler handler, handler1 ;
	  String WeekStartDay;
	  /**
	   * ClassName1 holds the selected class ID, not its name, and is the class argument for both
	   * the student list and the insert; ClassName2 holds the display name.
	   */
	  public static String ClassName1,ClassName2;
	  String membertype,memberType,code,SubjectNameFaculty,WeekEnd1,WeekEnd2,WeekEnd3;
	  private ProgressDialog pDialog;
	  private ProgressBar progressBar;
	  /**
	   * Month_id is the selected month's ID sent with the insert; MonthName is its display text.
	   */
	  public static String Month_id,MonthName;
	  String StudentCode;
	  /**
	   * Month_Name/Month_ID come from getMonth and Comment/Comment_Id from getcommentlist, each
	   * pair aligned by index and replaced on every successful load.
	   */
	  String[] Month,Month_Name,Month_ID,Comment_Id,Comment,session;
	  ProgressDialog show,show2,pd;
	  private static int myProgress;
	  String fName;
	  String lName;
	  String stdclass;
	  
	  ListView  studentlist;
	  /**
	   * Rows for the student ListView, one map per student with the single key "Student" that
	   * SimpleAdapter binds to text_studentlist.
	   */
	  ArrayList<HashMap<String, String>> mylist;
	  public static String studentclass;
	  String[] subject;
	Boolean GCMPageStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, so these window calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_teacher_observation);
		
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Integer.parseInt needs TotalChild to hold a numeric string, else it throws
				// NumberFormatException. With fewer than two children the screen just closes;
				// otherwise result code 100 is returned to the calling activity.
				if (Integer.parseInt(TotalChild) < 2) {
					finish();

				} else {
					setResult(100);
					finish();

				}

			}

		});

		
		 cd = new ConnectionDetector(getApplicationContext());
		 // Profile values are read only when the "login" flag is true; otherwise these fields stay
		 // null.
		 loginStatus = Home.sp1.getBoolean("login", false);
		 tv1 = (TextView) findViewById(R.id.textView1);
		 tv2 = (TextView) findViewById(R.id.textView2);
		 head = (TextView) findViewById(R.id.head_time);
		 get = (Button) findViewById(R.id.get);
		 class_spinner = (Spinner) findViewById(R.id.class_spinner2);
		 monthspinner = (Spinner) findViewById(R.id.monthspinner1);
		 btn_radiofirst = (RadioButton) findViewById(R.id.btn_radiofirst);
		 btn_radiosecond=(RadioButton) findViewById(R.id.btn_radiosecond);
		
		 studentlist = (ListView) findViewById(R.id.studentlist);
		

		if (loginStatus) {

			usr1 = Home.sp1.getString("usrname", null);
			System.out.println("USER NAME IS="+usr1);
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			 SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo="+StudentRollno);
			    name = Home.sp1.getString("fName", null);
		          email = Home.sp1.getString("mobilenum", null);
					category = Home.sp1.getString("category", null);
					 ClassName = Home.sp1.getString("ClassName", null);
					WeekStartDay = Home.sp1.getString("WeekStartDay", null);
					WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
					 TotalChild = Home.sp1.getString("TotalChild", null);
					System.out.println(TotalChild);
					StudentCode = Home.sp1.getString("StudentCode", null);
					System.out.println("StudentCode"+StudentCode);
					Studentid = Home.sp1.getString("Studentid", null);
					System.out.println("Studentid  is="+Studentid);
					
		          UserId = usr1;
					// Keeps the part before the first "@": "user@host" gives "user", and a value
					// with no "@" is kept whole. usr1 must be non-null here.
					UserId = UserId.split("@")[0];
			
			
		}
		
		 // A single child uses the stored Studentid and ClassName; with two or more, STDCode and
		 // STDclass come from the launching intent. With no extras, StudentC keeps whatever static
		 // value it already had and stdclass stays null.
		 if (Integer.parseInt(TotalChild) < 2) {

			 StudentC = Studentid;
			 stdclass =ClassName; 
			
		 }	else
						
						{		
							Bundle b4 = getIntent().getExtras();
							
							if (b4 != null) {

								stdclass = b4.getString("STDclass");
								StudentC = b4.getString("STDCode");
								

							}

						}
		 
		 
		    // If the profile was not loaded, Java string concatenation prints the null names as
		    // "null null".
		    String result = firstName + " " + lastName;
			tv1.setText(result);
			tv2.setText(schoolname);
		
		// retrive last update date
		 Calendar mcurrentDate = Calendar.getInstance();

			int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
			
			int mMonth = mcurrentDate.get(Calendar.MONTH);
			
			int mYear = mcurrentDate.get(Calendar.YEAR);
			
			// Calendar.MONTH is zero-based, hence the +1: the 7th of the first month gives "7/1/"
			// followed by the year, with no zero padding.
			lastupdate = String.valueOf(mDay) + '/' + String.valueOf(mMonth + 1)
					+ '/' + String.valueOf(mYear);

			// Offline, the user can only dismiss a non-cancelable dialog that finishes the
			// activity, so none of the listeners below are wired and no request is made.
			if (!cd.isConnectingToInternet()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TeacherObservation.this);
				builder.setMessage("Please check your internet connection.");
				builder.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {

								finish();
							}
						});

				builder.show();

			} else {
				
				head.setText("Last Update:- " + lastupdate);	
			myProgress = 0;
			progressBar = (ProgressBar) findViewById(R.id.myProgress);
			
			// The Get button reloads students for whatever class ID is currently in ClassName1.
			// Before any class is selected, that is null or a value left from an earlier instance.
			get.setOnClickListener(new View.OnClickListener() 
			{

				@Override
				public void onClick(View v) {
					getstudentlist();
				}
			});
			
				
				 studentlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			         @Override
			         public void onItemClick(AdapterView<?> a, View v, int position, long id) {

			        	// The radio state is captured at tap time, so changing the radio after
			        	// tapping a student does not affect the insert that follows.
			        	if(btn_radiofirst.isChecked())
			        	{
			        		entry_radio="1";
			        	}
			        	else
			        	{
			        		entry_radio="2";
			        	}

			        	// position indexes the parallel arrays built in getstudentlist, which
			        	// match the adapter rows.
			        	String s = Student_Comm_memberid[position];
			        	studentconmmselected=s;
			 
			        	String q = StudentNmae[position];
			        	studentnameselected=q;
			          
			        	getcommentlist();
			        	
			         }
			       });
				 
				 
				 Lout = (ImageView) findViewById(R.id.imageView2);
	    		Lout.setOnClickListener(new View.OnClickListener() {

	    			@Override
	    			public void onClick(View v) {
	    				AlertDialog.Builder builder = new AlertDialog.Builder(TeacherObservation.this);
	    				builder.setMessage(R.string.logouttext);
	    				builder
	    						.setCancelable(false)
	    						.setPositiveButton("OK",
	    								new DialogInterface.OnClickListener() {
	    									@Override
	    									public void onClick(
	    											DialogInterface dialog,
	    											int id) {
	    										
	    										// Result code 200 goes back to the caller. Every
	    										// listed key in the "Login" preferences is set to
	    										// null and the flag to false, then commit writes
	    										// synchronously before the activity finishes.
	    										setResult(200);
	    										SharedPreferences preferences = getSharedPreferences("Login",Context.MODE_PRIVATE);
	    					        			SharedPreferences.Editor editor = preferences.edit();
	    					        			editor.putString("pwd", null);
	    					        			editor.putString("usrname", null);
	    					        			editor.putString("sch", null);
	    					        			editor.putString("SchId", null);
	    					        			editor.putBoolean("login", false);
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
	    					        			editor.putString("StudentCode", null);
	    					        			editor.commit();
	    					        			
	    					        			// Also clears the credentials held in Home's static
	    					        			// fields.
	    					        			Home.usr1 = null;
	    					        			Home.pass1 = null;
	    					        			

	    										finish();
	    									}
	    								})
	    						.setNegativeButton("Cancel",
	    								new DialogInterface.OnClickListener() {
	    									@Override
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
				 	 // Starts the load chain: classes, then months, then students.
				 	 getclass();
				
			}
		
      
	}

	
	/**
	 * Fetches the comment choices; the request carries no student or class argument. On success it
	 * rebuilds Comment and Comment_Id and opens the selection dialog. A null body or a network
	 * failure shows a toast, and a body without a response list shows the server's error message.
	 */
	private void getcommentlist() {
		
			Call call =  APIClient.getClient().create(NewApi.class).Teacherobservation_getcommentlist(); 
			call.enqueue(new Callback<Library>() {
				
				@Override
				public void onResponse(Call<Library> call, Response<Library> response) {
					
					final Library result = response.body();
					if (result == null) {
						Toast.makeText(TeacherObservation.this, "cannot load Comment", Toast.LENGTH_SHORT).show();
						return;
					}
					if(result.getResponse()!= null) {
						
						List<com.velrelia.Pojo.Response> responseList = result.getResponse();
						Comment_Id = new String[responseList.size()];
						Comment = new String[responseList.size()];
						
						for (int i = 0; i < responseList.size(); i ++) {
							Comment_Id[i] = responseList.get(i).getCommentId();
							Comment[i] = responseList.get(i).getComment();
						}
						
						 CreateAlertDialogWithRadioButtonGroup();
					} else {
						alertmessage(result.getError().getMessage());
					}
					
				}
				
				@Override
				public void onFailure(Call<Library> call, Throwable t) {
					Toast.makeText(TeacherObservation.this, "cannot load Comment", Toast.LENGTH_SHORT).show();
				}
			});
				}
	

	 /**
	  * Shows Comment as a single-choice list with nothing preselected (-1). A tap immediately
	  * records the chosen ID, sends the insert and dismisses the dialog, so each dialog yields at
	  * most one submission and there is no confirm button.
	  */
	 public void CreateAlertDialogWithRadioButtonGroup(){
		
		 ContextThemeWrapper cw = new ContextThemeWrapper( this , R.style.AlertDialogTheme );
		 AlertDialog.Builder builder = new AlertDialog.Builder(cw);
		 
	        builder.setTitle("Select Student Observation");
	        
	        builder.setSingleChoiceItems(Comment, -1 , new DialogInterface.OnClickListener() {
	           
	           public void onClick(DialogInterface dialog, int itemIndex) {
	                
	        	  // itemIndex lines up with Comment_Id because both arrays were filled from the
	        	  // same response list in the same order.
	        	  selectedcommmentid= Comment_Id[itemIndex];
	        	  insertteacherobservation();
	              alertDialog1.dismiss();
	              
	           }
	        });
	        alertDialog1=builder.create();
	        alertDialog1.show();
	    									
	      }
		
	private void insertteacherobservation() {

			
	        // Sends the selected student member ID, class ID, comment ID, the stored StudentCode,
	        // month ID, entry type and the fixed source "Android". Each value comes from a field
	        // set by an earlier step, and any value left from a previous selection is sent as it
	        // stands.
	        Call call =  APIClient.getClient().create(NewApi.class).insertTeacherObservation(studentconmmselected, ClassName1, selectedcommmentid, StudentCode, Month_id, entry_radio, "Android");
	        call.enqueue(new Callback<Library>() {


	               @Override
	                public void onResponse(Call<Library> call, Response<Library> response) {

	                    final Library result = response.body();
	                    if (result == null) {
	                    	Toast.makeText(TeacherObservation.this,"cannot load data",Toast.LENGTH_SHORT).show();
	                    	return;
	                    }
	                    if (result.getResponse() == null) {
	                    	alertmessage(result.getError().getMessage());
	                    	return;
	                    }
	                    List<com.velrelia.Pojo.Response> responseList = result.getResponse();

	                    // Each returned entry's result text is shown both as a toast and as its
	                    // own dialog, so several entries open several stacked dialogs.
	                    for (int i = 0; i < responseList.size(); i ++) {

	                 	Toast.makeText(TeacherObservation.this,  responseList.get(i).getResult(),Toast.LENGTH_SHORT).show();
	                 	alertmessage(responseList.get(i).getResult());	                 	
	                    }
	                                   

	                }

	                @Override
	                public void onFailure(Call<Library> call, Throwable t) {
	                	Toast.makeText(TeacherObservation.this,"cannot load data",Toast.LENGTH_SHORT).show();
	                }
	            });

	}

	
	/**
	 * Loads students for the class ID in ClassName1 and rebuilds both arrays and the ListView
	 * adapter. It runs on each month selection and on the Get button. An empty response list gives
	 * an empty list view.
	 */
	private void getstudentlist() {
		
		 Call call  = APIClient.getClient().create(NewApi.class).TeacherObservation_getStudentlist(ClassName1);
		 call.enqueue(new Callback<Library>() {

	      	
	           @Override
	  	    	public void onResponse(Call<Library> call,
	  				Response<Library> response) {
	           final Library result = response.body();
				if (result == null) {
					Toast.makeText(TeacherObservation.this, "cannot load class",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (result.getResponse() != null) {
					List<com.velrelia.Pojo.Response> responseList = result.getResponse();
					Student_Comm_memberid = new String[responseList.size()];
					StudentNmae = new String[responseList.size()];
					
					for (int i = 0; i < responseList.size(); i ++) {
						Student_Comm_memberid[i] = responseList.get(i).getCommMem_id();
						StudentNmae[i] = responseList.get(i).getStudentName();
					}
				
					// A fresh list on each load replaces the previous rows instead of appending to
					// them.
					mylist = new ArrayList<HashMap<String, String>>();	
				
					for(int i=0;i<StudentNmae.length;i++) {
					
						HashMap<String, String> maplist = new HashMap<String, String>();
						maplist.put("Student", StudentNmae[i]);
						mylist.add(maplist);
				
					}
				
				    SimpleAdapter sca = new SimpleAdapter(TeacherObservation.this,mylist,R.layout.teacher_observation_student_list,new String[] { "Student" },new int[] {R.id.text_studentlist});
				    studentlist.setAdapter(sca);
				} else {
					alertmessage(result.getError().getMessage());
				}
			    
				
			}

			@Override
			public void onFailure(Call<Library> call, Throwable t) {
				Toast.makeText(TeacherObservation.this, "cannot load class",
						Toast.LENGTH_SHORT).show();
			}
     });
	}

	
	private void getclass() {
		
		// Requests the class list keyed by StudentCode, the value read from preferences, not
		// StudentC.
		Call call = APIClient.getClient().create(NewApi.class).doCreateUserWithField(StudentCode);
		call.enqueue(new Callback<Library>() {
			
			@Override
			public void onResponse(Call<Library> call, Response<Library> response) {
				final Library result = response.body();
				if (result == null) {
					Toast.makeText(TeacherObservation.this, "cannot load class", Toast.LENGTH_SHORT).show();
					return;
				}
				if(result.getResponse()!= null) {
					List<com.velrelia.Pojo.Response> responseList = result.getResponse();
					Class_Name = new String[responseList.size()];
					Class_ID = new String[responseList.size()];
					
					for (int i = 0; i < responseList.size(); i ++) {
						Class_Name[i] = responseList.get(i).getCLS();
						Class_ID[i] = responseList.get(i).getClassId();
					}

					final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(TeacherObservation.this, R.layout.spinner_textsize, Class_Name);
					class_spinner.setAdapter(spinnerArrayAdapter);
					// Each selection stores the class ID and name and reloads months, which in
					// turn reloads students. The spinner's initial selection after setAdapter
					// starts this chain without user input.
					class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							ClassName1 = Class_ID[position];
							ClassName2 = Class_Name[position]; 
							System.out.println("Session_name"+ Class_Name);
							myProgress = 0;
						
							getMonth();
						}
					
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						
						}
					
					
					});
				} else {
					alertmessage(result.getError().getMessage());
				}
			}


			@Override
			public void onFailure(Call<Library> call, Throwable t) {
				Toast.makeText(TeacherObservation.this, "cannot load class", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
   
	/**
	 * Shows the message in a dialog whose OK button only closes it.
	 */
	private void alertmessage(String message) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(TeacherObservation.this);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			
			public void onClick(DialogInterface dialog, int which) {
			}
			});
		builder.show();
	}

	
	/**
	 * The month list takes no class argument, yet it is fetched again and the spinner rebuilt on
	 * every class selection.
	 */
	private void getMonth() {
		
		Call call = APIClient.getClient().create(NewApi.class).Teacherobservation_getmonth();
		call.enqueue(new Callback<Library>() {
			
			@Override
			public void onResponse(Call<Library> call, Response<Library> response) {
				final Library result = response.body();
				if (result == null) {
					Toast.makeText(TeacherObservation.this, "cannot load month", Toast.LENGTH_SHORT).show();
					return;
				}
				if(result.getResponse()!= null) {
					List<com.velrelia.Pojo.Response> responseList = result.getResponse();
					Month_Name = new String[responseList.size()];
					Month_ID = new String[responseList.size()];
					
					for (int i = 0; i < responseList.size(); i ++) {
						Month_Name[i] = responseList.get(i).getMonthName();
						Month_ID[i] = responseList.get(i).getMonthId();
					}

					final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(TeacherObservation.this, R.layout.spinner_textsize, Month_Name);
					monthspinner.setAdapter(spinnerArrayAdapter);
					monthspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					
						// Selecting a month stores its ID and name and reloads the student list
						// for the current class.
						public void onItemSelected(AdapterView<?> parent, View view,
								int position, long id) {
							MonthName = Month_Name[position];
							Month_id = Month_ID[position]; 
							myProgress = 0;
						
							getstudentlist();
						}
					
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						
						}
					
					
					});
				} else {
					alertmessage(result.getError().getMessage());
				}
			}


			@Override
			public void onFailure(Call<Library> call, Throwable t) {
				Toast.makeText(TeacherObservation.this, "cannot load month", Toast.LENGTH_SHORT).show();
			}
		});
		
	}

		
	
	/**
	 * Restart does no extra work, so the loaded spinners and list keep their contents.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

	}
	
		@Override
	public void onBackPressed() {
		
		// Back closes the screen without setting a result code, unlike the exit button with two or
		// more children and unlike logout.
		super.onBackPressed();
		finish();

	
	}

	
	}

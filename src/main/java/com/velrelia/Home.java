/*
 * Runs the home screen of a school-portal app: it restores a saved login, checks the app version
 * and whether the device is online, and either goes straight to IndexPage or signs in again in the
 * background. On an upgrade (installed version code above the stored "ver1") it wipes the "Login"
 * preferences, so the user has to sign in again. The login popup checks its input and starts
 * WorkerTask. That task calls a SOAP authentication service, splits the '%'-separated reply into
 * profile fields, saves them in the "Login" preferences and opens IndexPage. Failures set
 * exceptiontext and start a new WorkerTaskInsertVersionName, which sends that text with usr,
 * device_id and versionname to an exception-report service. Both tasks overwrite the shared static
 * SOAP endpoint fields just before each call, and onActivityResult closes this screen when a child
 * screen returns 100 or 2000.
 */
package com.velrelia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Field;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Home extends Activity {
	
	/**
	 * Credentials typed into the popup; usr is also read by the exception-report task to build its
	 * Userid.
	 */
	String usr, pass;
	
	/**
	 * Stored credentials loaded from the "Login" preferences; onCreate sets them back to null
	 * whenever the store is cleared, which turns off the automatic sign-in that follows.
	 */
	static String usr1, pass1;
	String SchName1, SchId1;
	/**
	 * Shared handle to the "Login" preferences and its editor; onCreate updates the launch counter
	 * through Ed, and WorkerTask saves the whole profile through it.
	 */
	public static SharedPreferences sp1;
	public static SharedPreferences.Editor Ed;
	
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	String[] usrAndSchid = new String[2];
	SoapObject soapObject;
	
	/**
	 * ver1 and AppCounter1 come from the "ver1" and "counter" keys, AppCounterVal is the counter
	 * plus one that is written back, and appTime comes from the splash preferences and is sent to
	 * the server as ISNew.
	 */
	int ver1, ver, AppCounterVal = 0, appTime = 0;
	String Adminid1,Adminid,classteacherStatus,wing,studentclassid,studentname1,studentname,StudentCode,StudentCode1,GCMPassChangeSP1,GCMPassChangeSP,device_id,imei,versionname, exceptiontext;
	
	String UserID_New, Studentid1, Studentid, feebillstatus1, feebillstatus, alertstatus1, alertstatus, MsgToSchstatus1, MsgToSchstatus, SchId, category, category1;
	
	/**
	 * Endpoint settings shared by both background tasks; each task assigns all four in
	 * doInBackground before building its request.
	 */
	private static String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
	int AppCounter1, AppCounter;
	
	static final Integer  PHONESTATS = 1;
	static final Integer  WRITESTATS = 2;
	static final Integer  ReadStats = 3;
	
	static boolean active0 = false;
	
	/**
	 * loginStatuschk is read in WorkerTask.onPostExecute to decide whether the profile is written
	 * to preferences.
	 */
	Boolean chkBoxStatus, validloginvalue,loginStatus,loginStatuschk;
    WorkerTask worker;
    
    ProgressDialog pd;
    /**
     * Outcome of the last authentication: one of the server's status words, "exception", or the
     * raw '%'-separated profile.
     */
    String authenticated = "true";
    SoapObject result;
    View promptsView;
    
    //*************var for popup
    EditText usrtxt,passtxt;
	ImageView popup_close,popup_login_btn;
	ImageView location_map,latestnews,principal_image,contact_us,photogallery,urgentinfo,login;
	
	CheckBox cb1;

	/**
	 * AsyncTask instances run only once, so every report creates a new one in this field.
	 */
	WorkerTaskInsertVersionName workerversionname;
    
    String SchName, SchoolNameStattus1, MessageFromParentStattus, MessageFromParentStattus1, ProgresAlertStattus, ProgresAlertStattus1, SchoolNameStattus, TimeTableStattus, TimeTableStattus1, NewsStattus, NewsStattus1, PhotoGalleryStattus, PhotoGalleryStattus1, PTypeStattus, PTypeStattus1, BusDetailStattus, BusDetailStattus1, BusAlertStattus, BusAlertStattus1, FeeStattus, FeeStattus1, ClassName, ClassName1, WeekStartDay, WeekStartDay1, WeekEnd1, WeekEnd11, WeekEnd2, WeekEnd21, WeekEnd3, WeekEnd31, fName, fName1, lName, lName1, mobilenum, mobilenum1, TotalChild, TotalChild1, StudentRollno, StudentRollno1, newuseer_id, ClientIdStattus, ClientIdStattus1, AssignmentStattus, AssignmentStattus1, SMSStattus, SMSStattus1, messagestatus, messagestatus1; 
	
	/** Called when the activity is first created. */
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
			// The title feature must be requested before setContentView; requesting it afterwards
			// throws.
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.activity_home);
			
			 login = (ImageView) findViewById(R.id.login_btn);
			 latestnews = (ImageView) findViewById(R.id.latestnews_btn);
			 urgentinfo = (ImageView) findViewById(R.id.urgentinfo_btn);
			 contact_us = (ImageView) findViewById(R.id.contactus_btn);
			 location_map = (ImageView) findViewById(R.id.locationmap_btn);
			 
			    // Permissions are requested at once on start; the result arrives later in
			    // onRequestPermissionsResult.
			    requestruntimepermissions();
		 
		     LayoutInflater.from(Home.this);
		     
			 photogallery = (ImageView) findViewById(R.id.photogallery_btn);
			 
				// ANDROID_ID is sent as DeviceId with every login and exception report.
				device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

				// Builds versionname in the form "android : <release> : <code name> :
				// sdk=<level>", e.g. "android : 10 : Q : sdk=29" on API 29, by finding the
				// VERSION_CODES constant equal to SDK_INT.
				StringBuilder builder = new StringBuilder();
		        
		        builder.append("android : ").append(Build.VERSION.RELEASE);
		         
		        // The constants are static, so getInt ignores the object passed; a field that
		        // can't be read as an int keeps -1 and matches no level.
		        Field[] fields = Build.VERSION_CODES.class.getFields();
				for (Field field : fields) {
					String fieldName = field.getName();
					int fieldValue = -1;
					try {
						fieldValue = field.getInt(new Object());
					} catch (IllegalArgumentException e) {

						e.printStackTrace();
					} catch (IllegalAccessException e) {

						e.printStackTrace();
					} catch (NullPointerException e) {

						e.printStackTrace();
					}
					if (fieldValue == Build.VERSION.SDK_INT) {

						builder.append(" : ").append(fieldName)
								.append(" : sdk=").append(fieldValue);
					}

				}
				versionname = builder.toString();
		     
		     
				cd = new ConnectionDetector(this.getApplicationContext());
				
				System.out.println("Internet Connection is OK");
				
				// Assigns Splashscreen's static preferences handle; appTime defaults to 0 when the
				// splash screen never stored "app1sttime".
				Splashscreen.sp = this.getSharedPreferences("splash",
						Context.MODE_PRIVATE);
	            appTime = Splashscreen.sp.getInt("app1sttime", 0);
	            
				sp1 = this.getSharedPreferences("Login", MODE_PRIVATE);
	            
				usr1 = sp1.getString("usrname", null);
				System.out.println("USER NAME IS=" + usr1);
				pass1 = sp1.getString("pwd", null);
				SchName1 = sp1.getString("sch", null);
				SchId1 = sp1.getString("SchId", null);
                
                loginStatus = sp1.getBoolean("login", false);
				
				fName1 = sp1.getString("fName", null);
				lName1 = sp1.getString("lName", null);
				mobilenum1 = sp1.getString("mobilenum", null);
				
				category1 = sp1.getString("category", null);
				ClassName1 = sp1.getString("ClassName", null);
				System.out.println("CLASS NAME IS=" + ClassName1);
				WeekStartDay1 = sp1.getString("WeekStartDay", null);
				WeekEnd11 = sp1.getString("WeekEnd1", null);
				WeekEnd21 = sp1.getString("WeekEnd2", null);
				WeekEnd31 = sp1.getString("WeekEnd3", null);
				TotalChild1 = sp1.getString("TotalChild", null);
				StudentRollno1 = sp1.getString("StudentRollno", null);
				feebillstatus1 = sp1.getString("feebillstatus", null);
				alertstatus1 = sp1.getString("alertstatus", null);
				StudentCode1 =  sp1.getString("StudentCode", null);
				System.out.println("sssssssssssssssssscccccccode="+StudentCode1);
				wing = sp1.getString("wing", null);
				MsgToSchstatus1 = sp1.getString("MsgToSchstatus1", null);
				Studentid1 = sp1.getString("Studentid", null);
				Adminid1 = sp1.getString("Adminid", null);
				studentname1= sp1.getString("studentname", null);
				
				ver1 = sp1.getInt("ver1", 0);
				AppCounter1 = sp1.getInt("counter", 0);
				
				GCMPassChangeSP1 = sp1.getString("PassChange", null);
			
				// 0 means no version has been stored (first run or a cleared store), so the
				// upgrade check is skipped.
				int oldver = sp1.getInt("ver1", 0);
				
				System.out.println("oldver = "+oldver);
				
				if (oldver != 0) {
					
					System.out.println("inside oldver!=0");
					System.out.println("oldver = "+oldver);

					// Falls back to 1 if the package lookup fails, and that failure is reported.
					int version=1;
					try {
						version = getPackageManager().getPackageInfo(
								getPackageName(), 0).versionCode;
						System.out.println("Newver = "+version);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						
						exceptiontext="Exeption in olversion---"+e.toString();
				    	workerversionname = new WorkerTaskInsertVersionName();
				    	workerversionname.execute();
					}

					System.out.println("new version = "+version);
					// Upgrade case, e.g. stored 12 and installed 13: the store is wiped, appTime
					// is reset to 0 and the in-memory credentials are dropped, so the online
					// branch below does no automatic sign-in.
					if (oldver < version) {
						
						appTime = 0;
						
						System.out.println("oldver<version");

						SharedPreferences sp = getSharedPreferences("Login",
								MODE_PRIVATE);
						// This local Ed hides the static field of the same name for the rest of
						// this block.
						SharedPreferences.Editor Ed = sp.edit();
						
						loginStatus = sp1.getBoolean("login", false);

						Ed.putString("usrname", null);
						Ed.putString("pwd", null);
						Ed.putBoolean("login", false);
						Ed.putString("fName", null);
						Ed.putString("lName", null);
						Ed.putString("mobilenum", null);
						Ed.putString("sch", null);
						Ed.putString("category", null);
						Ed.putString("ClassName", null);
						Ed.putString("WeekStartDay", null);
						Ed.putString("WeekEnd1", null);
						Ed.putString("WeekEnd2", null);
						Ed.putString("WeekEnd3", null);
						Ed.putString("TotalChild", null);
						Ed.putString("StudentRollno", null);
						Ed.putString("FeedueStattus", null);
						Ed.putString("StudentCode", null);
						Ed.putString("classteacherStatus", null);
						Ed.putString("PassChange", null);

						// Within one commit clear() is applied before the puts, so the commit
						// leaves the "Login" store empty.
						Ed.clear();

						Ed.commit();
						
						usr1=null;
						pass1=null;
					}
				}
				

				// Offline: with stored credentials the user goes straight to IndexPage without a
				// server check; the network toast is shown in both cases.
				if (!cd.isConnectingToInternet()) {
					System.out.println("Net Not Connected");
					
					if(usr1 !=null &&  pass1!=null){
						System.out.println("use name and pass already fill.");
						Intent it1 = new Intent(Home.this, IndexPage.class);
								
						try
						{
							
						System.out.println("use name and under try.");
						startActivityForResult(it1,100);
						}
						catch(Exception e)
						{
							exceptiontext="Exeption in net not conected---"+e.toString();
					    	workerversionname = new WorkerTaskInsertVersionName();
					    	workerversionname.execute();
						}
					}
					
					
					Toast.makeText(Home.this, "Please check your network connection.",
							Toast.LENGTH_LONG).show();
				}
				else if (cd.isConnectingToInternet()) {
					
					System.out.println("AppCounterVal else if=" +AppCounterVal);
					System.out.println("Net Connected");
					if (usr1 != null && pass1 != null) {
						System.out.println("usr1 != null ");
						System.out.println("PassChange = "+GCMPassChangeSP1);
						if (AppCounter1 != 0 && AppCounter1 != 5) {
							System.out.println("Inside else");
							try {
								
								// A missing PassChange value is treated as empty, so the equals
								// check below can't throw.
								if (GCMPassChangeSP1==null){
									
									GCMPassChangeSP1="";
	           						
	           						}
								
								// When PassChange holds "Password Change", the stored login is
								// cleared and the user must sign in again through the popup.
								if (GCMPassChangeSP1.equals("Password Change")) {

									System.out.println("Password Change");
									
									Toast.makeText(Home.this,
											"You have changed your password on the school portal. Please login again.",
											Toast.LENGTH_LONG).show();
									
									SharedPreferences sp = getSharedPreferences("Login",
											MODE_PRIVATE);
									SharedPreferences.Editor Ed = sp.edit();
									Ed.clear();
									Ed.commit();
									
									pass1 = null;
									usr1 = null;
								}
								else {
									
									System.out.println("PassChange = "+GCMPassChangeSP1);
									
									System.out.println("bypass");
									
									Intent it1 = new Intent(Home.this, IndexPage.class);
									try
									{
									
									startActivityForResult(it1,100);
									}
									catch(Exception e)
									{
										exceptiontext="Exeption in password change---"+e.toString();
								    	workerversionname = new WorkerTaskInsertVersionName();
								    	workerversionname.execute();
									}
								}
							}
							catch(Exception e)
							{
								exceptiontext="Exeption in password change else part---"+e.toString();
						    	workerversionname = new WorkerTaskInsertVersionName();
						    	workerversionname.execute();
							}
						} else {
							System.out.println("AppCounter1==0");
							System.out.println("-@@@@@@@@@@@@@@@@@@@@@@@@");
							System.out.println("AppCounterVal="+AppCounterVal);
								
							System.out.println("Data Available");
							pd = ProgressDialog.show(Home.this, "",
									"Loading...", true, false);
							AppCounter1 = 0;
							// Placeholder text fields, because WorkerTask's alert callbacks call
							// passtxt.setText and the popup hasn't created these fields yet.
							usrtxt = new EditText(this);
							passtxt = new EditText(this);
							worker = new WorkerTask();
							// The stored usrname already has the suffix that the popup adds, so it
							// is sent unchanged.
							worker.execute(usr1, pass1);
						}
					}
				
					// Runs on every online launch, with or without stored credentials, so the
					// counter moves toward the next re-check.
					AppCounterVal = AppCounter1 + 1;

					Ed = sp1.edit();
					Ed.putInt("counter", AppCounterVal);
					Ed.commit();
				}

				System.out.println("usr1" + usr1 + "SchName1"
						+ SchName1 + "SchId1" + SchId1);

				// Code For Login************//
				usr = sp1.getString("usrname", null);

				// The login button opens a popup that checks the input and, when online, starts
				// the sign-in.
				login.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// ***Layout.prompts For popup**	  
								    // Custom layout for popup is in res-> Layout.prompts
								    
								    final Dialog builder = new Dialog(Home.this);
								    builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
								    
								    //****Set background Transparent
								    
								    builder.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
								    builder.setContentView(R.layout.prompts);
								    
								  //*****************Hooks For PopUp************************/ 
								     
								    usrtxt = (EditText) builder.findViewById(R.id.editTextDialogUserInput);
								    passtxt = (EditText) builder.findViewById(R.id.passwordtext);
									popup_close = (ImageView) builder.findViewById(R.id.popupclosebutton);
									popup_login_btn = (ImageView) builder.findViewById(R.id.popuploginbutton);
									 //********************End Of Hooks For PopUp**********************//
									
									popup_login_btn.setOnClickListener(new View.OnClickListener() {		
										public void onClick(View arg0) {			
											
											// Offline: empty fields give "Invalid Input";
											// otherwise a network alert is shown and its OK button
											// clears the password.
											if (!cd.isConnectingToInternet()) {
												
												usr = usrtxt.getText().toString();
												pass = passtxt.getText().toString();
												
												if (usr.equals("") || pass.equals("")) {
													
													AlertDialog.Builder alert = new AlertDialog.Builder(
															Home.this);
													alert.setTitle("Invalid Input");
													alert.setMessage("Please enter User Name/Password");
													alert.setCancelable(false).setPositiveButton(
															"Ok",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																}
															});
													alert.show();

												}else{
													
													AlertDialog.Builder alert = new AlertDialog.Builder(
														Home.this);
													alert.setMessage("Please check your network connection.");
													alert.setCancelable(false).setPositiveButton(
															"Ok",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	passtxt.setText("");
																}
															});
													alert.show();
												}
												
										}else{
											
											usr = usrtxt.getText().toString();	
											pass = passtxt.getText().toString();
																			
											System.out.println("usr before" + usr);
											System.out.println("usr" + usr);
											if (usr.equals("") || pass.equals("")) {
												
												AlertDialog.Builder alert = new AlertDialog.Builder(
														Home.this);
												alert.setTitle("Invalid Input");
												alert.setMessage("Please enter User Name/Password");
												alert.setCancelable(false).setPositiveButton(
														"Ok",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
															}
														});
												alert.show();
												

											} else {
												
												try {
												System.out.println("usr" + usr);
												// The progress dialog can't be cancelled by the
												// user; WorkerTask.onPostExecute or onPause
												// dismisses it.
												pd = ProgressDialog.show(Home.this,
														"", "Authenticating...", true,
														false);
												
												worker = new WorkerTask();
												// The typed name plus a fixed suffix forms the
												// account id; WorkerTask saves this full string as
												// "usrname".
												worker.execute(usr+ "@MisDoh", pass);
												
												}
												catch(Exception e){
													exceptiontext="Exeption in user name and password ---"+e.toString();
									    	    	workerversionname = new WorkerTaskInsertVersionName();
											    	workerversionname.execute();
											    	
											    	AlertDialog.Builder alert = new AlertDialog.Builder(
															Home.this);
													alert.setTitle("Server Error");
													alert.setMessage("Unable to connect to server, please try again or contact to the school.");
													alert.setCancelable(false).setPositiveButton(
															"Ok",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	usrtxt.setText("");
																	passtxt.setText("");
																}
															});
													alert.show();
													
												}
												System.out.println("before pass text");
												// The password field can be cleared right away
												// because the task already received the value as an
												// argument.
												passtxt.setText("");
												System.out.println("before pass text");
												usrtxt.requestFocus();
												System.out.println("after usr text");
											}
										}
									  }  		    						
									});
							
									popup_close.setOnClickListener(new View.OnClickListener() {		
										public void onClick(View arg0) {			
											builder.cancel();
									  }  		    						
									});
									
									// With cancelling turned off, the popup closes only through
									// popup_close.
									builder.setCancelable(false);
									builder.show();
							}
						});
				

						// **********New News Code (Latest News)*************
						latestnews.setOnClickListener(new View.OnClickListener() {
			
							 public void onClick(View v) {
							
							 Intent it1 = new Intent(Home.this,
							 ShowlatestUpdate_News.class);
							 // Child screens start with request code 100; onActivityResult closes
							 // Home when they return result 100 or 2000.
							 startActivityForResult(it1, 100);
					 
					 }
					 });
					 
					//*************************Urgent Info Code************************
					 
					 urgentinfo.setOnClickListener(new View.OnClickListener() {
						
								 public void onClick(View v) {
										
									 Intent it1 = new Intent( Home.this,ShowNews.class);
									 startActivityForResult(it1,100);
											 
									}
								 });
					 
					//****************************************Photo gallery code**************
					 
					photogallery.setOnClickListener(new View.OnClickListener() {
						
								 public void onClick(View v) {
									 
									 Intent it1 = new Intent( Home.this, ShowImageGalleryYear.class);
									 startActivityForResult(it1, 100);
											    						 
												}
								 });
					
					//*********************** Contact Us Onclick***********************/
					
					contact_us.setOnClickListener(new View.OnClickListener() {
														
										 public void onClick(View v) {
											 
								    	 Intent intent = new Intent(Home.this,ContactDetails.class);
								    	 startActivityForResult(intent,100);
															
														}
										 }); 
					
					//****************Location Map Code******************************
					 
					location_map.setOnClickListener(new View.OnClickListener() {
									
										 public void onClick(View v) {
											 
											 Intent intent = new Intent(Home.this,MainActivity.class);
									    	 startActivityForResult(intent,100);
									 											
										}
										 }); 
	}
	
	/**
	 * From API 23 on, asks for write storage, phone state and read storage in a single request
	 * with code 1.
	 */
	private void requestruntimepermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            int PermissionStorageWrite = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int PermissionReadPhoneState = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            int PermissionReadStorage = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so a non-zero sum means at
            // least one of the three is missing.
            if (PermissionStorageWrite + PermissionReadPhoneState + PermissionReadStorage != PackageManager.PERMISSION_GRANTED) {
                // Both branches send the same request; the first applies only when the rationale
                // is due for all three permissions.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)&&
                        shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)&&
                        shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // previously permission denied  once we have to explain why we need this permission .....
                    requestPermissions(new String[]
                                    {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                }
            }
        }
    }
	/**
	 * Hides the login button and the two popup text fields; visibleTrue shows them again.
	 */
	void visibleFalse() {

		login.setVisibility(View.INVISIBLE);

		passtxt.setVisibility(View.INVISIBLE);
		usrtxt.setVisibility(View.INVISIBLE);

	}

	void visibleTrue() {

		login.setVisibility(View.VISIBLE);

		passtxt.setVisibility(View.VISIBLE);
		usrtxt.setVisibility(View.VISIBLE);
	}
    @Override
    public void onRequestPermissionsResult(int requestCode , String[] permissions , int[] grantResult)
    {
        super.onRequestPermissionsResult(requestCode , permissions , grantResult);
        if(requestCode == 1)
        {
            // The confirmation toast needs only the first two results (write storage and phone
            // state) to be granted; the third isn't checked.
            if (grantResult.length > 1 && grantResult[0] == PackageManager.PERMISSION_GRANTED && grantResult[1] == PackageManager.PERMISSION_GRANTED ){
                Toast.makeText(this ,"permission granted",Toast.LENGTH_SHORT).show();
            }
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCodeHome=========================="
				+ resultCode);

		// A child screen finishing with 100 or 2000 also closes Home; any other result keeps Home
		// open.
		if (resultCode == 100) {
			finish();

		} else if (resultCode == 2000) {
			finish();

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing on pause keeps a visible progress dialog from outliving the activity's
		// window.
		if (pd != null)
			if (pd.isShowing())
				pd.dismiss();
	}

	/**
	 * Sends args[0] (account id) and args[1] (password) to the authentication service in the
	 * background, then turns the reply into an alert or a saved profile and IndexPage.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {
		String usrname,pwd;
		String[] separated;
		int count = 0;
	    
	    @Override
	    protected String doInBackground(String... args) {
	    	
	    	usrname = args[0];
	    	 pwd = args[1];
	    	          
	    	SOAP_ACTION = "http://tempuri.org/DohaAuthenticationNew";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "DohaAuthenticationNew";
			URL = "https://webservice.schoolportal.example/webservice/webservice_app.asmx";
			
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
						
			request.addProperty("un", usrname);
			request.addProperty("pass", pwd);
			request.addProperty("DeviceId", device_id);
			request.addProperty("Technology", "android");
			// ISNew carries appTime, which is 0 after an upgrade or when the splash screen never
			// set it.
			request.addProperty("ISNew", appTime);
			request.addProperty("LoginApp", " ");
			
			System.out.println("usrname=" + usrname);
			System.out.println("device_id" + device_id);
			System.out.println("appTime" + appTime);
			
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);

				// The dotNet flag makes ksoap2 encode the request the way an ASP.NET service
				// expects.
				envelope.dotNet = true;
			
				System.out.println("Before try inside Authentication");
				
				try {

					HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);

					androidHttpTransport.call(SOAP_ACTION, envelope);
					System.out.println("Before try inside Authentication----------");
					 SoapObject result = (SoapObject) envelope.bodyIn;
					 System.out.println("Before try inside Authentication11");
					
						// Only the first property is read. "false" falls through to the final
						// return; the other three status words return at once.
						if(result.getProperty(0).toString().equals("false"))
						 {
							 
							 authenticated="false";
							 
						 }
					 
						else if(result.getProperty(0).toString().equals("Invalid Mobile No"))
						{
							authenticated="Invalid Mobile No";
							
							return authenticated;
						}
						else if(result.getProperty(0).toString().equals("Not Paid"))
						{
							authenticated="Not Paid";
							
							return authenticated;
						}
						else if(result.getProperty(0).toString().equals("Not Registerd User"))
						{
							authenticated="Not Registerd User";
							
							return authenticated;
							
						}
						
						else{
							// Any other reply is taken as a '%'-delimited profile; count is the
							// number of response properties, not the number of parts.
							count = result.getPropertyCount();
							 authenticated = result.getProperty(0).toString();
							 separated = new String[count];
							 separated = authenticated.split("%");			
							
						}
						
			} catch (Exception e) {
			       System.out.println("Before try exception----------");
			       authenticated = "exception";
					
					exceptiontext="Exeption in Home authentication---"+e.toString();
			    	workerversionname = new WorkerTaskInsertVersionName();
			    	workerversionname.execute();
			}
	
			return authenticated;
	    }
	    @Override
	    protected void onPostExecute(String result) {

   	   if (result != null) {
			
			// Branches on the authenticated field, which always holds the same value as the
			// returned result.
			if(authenticated.equals("false"))
			{
				System.out.println("inside result != null");
			    AlertDialog.Builder alert = new AlertDialog.Builder(
								Home.this);
						alert.setIcon(R.drawable.errorred);
						alert.setTitle("Invalid User");
						alert.setMessage("Invalid User Name/Password");
						alert.setCancelable(false).setPositiveButton(
								"Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
									passtxt.setText("");
									}
								});
						alert.show();
			}
			else if(authenticated.equals("Not Paid"))
			{
				System.out.println("inside result != null");
			    AlertDialog.Builder alert = new AlertDialog.Builder(
								Home.this);
						alert.setMessage("Your free trial period has expired. To continue to use the service please register with the school.");
						alert.setCancelable(false).setPositiveButton(
								"Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
									passtxt.setText("");
									}
								});
						alert.show();
			}
			else if(authenticated.equals("Not Registerd User"))
			{
				System.out.println("inside result != null");
			    AlertDialog.Builder alert = new AlertDialog.Builder(
								Home.this);
						alert.setMessage("This device is already registered for a user. Please use different device.");
						alert.setCancelable(false).setPositiveButton(
								"Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
									passtxt.setText("");
									}
								});
						alert.show();
			}
			else if(authenticated.equals("Invalid Mobile No"))
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(
						Home.this);
				alert.setIcon(R.drawable.errorred);
				alert.setTitle("Invalid Mobile Number");
				alert.setMessage("Please get updated your mobile no. in the school");
				alert.setCancelable(false).setPositiveButton(
						"Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
							passtxt.setText("");
							}
						});
				alert.show();
			}
						
			else if(authenticated.equals("Not Paid"))
			{
				AlertDialog.Builder alert = new AlertDialog.Builder(
						Home.this);
				alert.setIcon(R.drawable.errorred);
				alert.setTitle("Invalid Mobile Number");
				alert.setMessage("You are not registered for this service. For registration please contact to the school.");
				alert.setCancelable(false).setPositiveButton(
						"Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
							passtxt.setText("");
							}
						});
				alert.show();
			}
			else if (authenticated.equals("exception"))
	    	  {
				System.out.println("Exception in login="+exceptiontext);
			
				AlertDialog.Builder alert = new AlertDialog.Builder(
						Home.this);
				alert.setIcon(R.drawable.errorred);
				alert.setTitle("Server Error");
				alert.setMessage("Unable to connect to server, please try again or contact to the school.");
				alert.setCancelable(false).setPositiveButton(
						"Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
							passtxt.setText("");
							}
						});
				alert.show();
											
	    	  }
			
			else if (separated.length > 2) 
			{
				
				System.out.println("Count"+count);
				// This local array hides the field and is filled by splitting the same string
				// again; each pass of the loop gives the same array.
				String separated[] = new String[count];
				System.out.println("complete string="+authenticated);
				for(int l=0;l<=count;l++)
				{
				separated = authenticated.split("%");
				}
				System.out.println("separated.length" + separated.length);
				
				// Blank school id, school name, first name and mobile mean the server has an
				// incomplete profile, so nothing is saved and IndexPage isn't opened.
				if (separated.length > 4 && " ".equals(separated[0]) && " ".equals(separated[1]) && " ".equals(separated[2]) && " ".equals(separated[4]))
				{
					AlertDialog.Builder alert = new AlertDialog.Builder(
							Home.this);
					alert.setIcon(R.drawable.errorred);
					alert.setTitle("Incomplete user information");
					alert.setMessage("Please get updated your details in the school");
					alert.setCancelable(false).setPositiveButton(
							"Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
								passtxt.setText("");
								}
							});
					alert.show();
				}
				else
				{
					// Part layout: 0 school id, 1 school name, 2 first name, 3 last name, 4
					// mobile, 5 category, 6 class name, 7–10 week days, 11 child count, 12 roll
					// number, 13–15 status flags, 16 student code, 17 class-teacher flag, 18
					// student id, 19 admin id, 20 student name, 21 wing, 23 class id. A reply with
					// fewer than 24 parts throws ArrayIndexOutOfBoundsException here.
					SchId = separated[0];
				SchName = separated[1];
				fName = separated[2].toUpperCase();
				lName = separated[3].toUpperCase();
				mobilenum = separated[4];
				
				category = separated[5];
		    	// Only the four listed categories may continue; anything else gets "not a valid
		    	// user" and both fields are cleared.
		    	if (!(category.equals("Parent") || category.equals("Faculty") || category.equals("Student") || category.equals("Staff/Owner"))) {
		    		AlertDialog.Builder alert = new AlertDialog.Builder(
							Home.this);
					alert.setMessage("You are not a valid user.");					
					alert.setCancelable(false).setPositiveButton(
							"Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int id) {
								usrtxt.setText("");
								passtxt.setText("");
								}
							});
					alert.show();
					
		    	}
		    	else {
	    	  	
	    	  	// Faculty and staff get an empty class name; part 6 is read only for students and
	    	  	// parents.
	    	  	if (category.equals("Faculty") || category.equals("Staff/Owner")){
						
						ClassName = "";
						System.out.println("ClassName" + ClassName);
					}
					else if(category.equals("Student") || category.equals("Parent"))
					{
							ClassName = separated[6];
							System.out.println("ClassName" + ClassName);
						}	
				
				WeekStartDay = separated[7];
				WeekEnd1 = separated[8];
				WeekEnd2 = separated[9];
				WeekEnd3 = separated[10];
				TotalChild = separated[11];
				StudentRollno = separated[12];
				feebillstatus = separated[13];
				alertstatus = separated[14];
				MsgToSchstatus = separated[15];
				StudentCode= separated[16];
				System.out.println("sssssssssssssssssscccccccode="+StudentCode);
				classteacherStatus = separated[17];
				
				Studentid = separated[18];
				System.out.println("sssssssssssssssssscccccccSTDID="+Studentid);
				Adminid = separated[19];
				
				studentname= separated[20];
				
				wing = separated[21];
				
				studentclassid =  separated[23];
				
				System.out.println("-------wing"+wing);
				
				// A roll number of "0" is stored as empty.
				if (StudentRollno.equals("0"))
				{
					StudentRollno="";
				}
				
				// The profile is written only when no login is stored yet, so a background
				// re-check keeps the stored data and just opens IndexPage.
				loginStatuschk = sp1.getBoolean("login", false);
				
				System.out.println("after loginstatus");
				Intent it1 = new Intent(Home.this, IndexPage.class);
						if (loginStatuschk == false) {
						
						Ed = sp1.edit();
						Ed.putString("usrname", usrname);
						Ed.putString("pwd", pwd);
						Ed.putString("SchId", SchId);
						Ed.putBoolean("login", true);
						Ed.putString("fName", fName);
						Ed.putString("lName", lName);
						Ed.putString("mobilenum", mobilenum);
						Ed.putString("sch", SchName);
						Ed.putString("category", category);
						Ed.putString("ClassName", ClassName);
						Ed.putString("WeekStartDay", WeekStartDay);
						Ed.putString("WeekEnd1", WeekEnd1);
						Ed.putString("WeekEnd2", WeekEnd2);
						Ed.putString("WeekEnd3", WeekEnd3);
						Ed.putString("TotalChild", TotalChild);
						Ed.putString("StudentRollno", StudentRollno);
						Ed.putString("feebillstatus", feebillstatus);
						Ed.putString("alertstatus", alertstatus);
						Ed.putString("MsgToSchstatus", MsgToSchstatus);
						Ed.putString("StudentCode", StudentCode);
						Ed.putString("Studentid", Studentid);
						
						Ed.putString("classteacherStatus", classteacherStatus);
						
						Ed.putString("Adminid", Adminid);
						
						Ed.putString("studentname", studentname);
						
						// The OS description and device id are saved as well, under the keys
						// "verionname" and "deviceid".
						Ed.putString("verionname", versionname);
						Ed.putString("deviceid", device_id);
						Ed.putString("wing", wing);
						Ed.putString("Classid", studentclassid);
											
						// The counter is saved as the launch count plus one, in the same commit as
						// the profile.
						AppCounterVal = AppCounter1 + 1 ;
						Ed.putInt("counter", AppCounterVal);
	
						int version=1;
						try {
							version = getPackageManager()
									.getPackageInfo(getPackageName(), 0).versionCode;
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
							
					    	workerversionname = new WorkerTaskInsertVersionName();
					    	workerversionname.execute();
							
						}
						// Storing the installed version code lets the next launch's upgrade check
						// compare against it.
						Ed.putInt("ver1", version);
	
						Ed.commit();
						System.out.println("inside cb chk");
						}
						try{
						
							// IndexPage is opened after a valid profile whether or not it was just
							// saved.
							startActivityForResult(it1, 100);
						
						}
						catch(Exception e)
						{
							workerversionname = new WorkerTaskInsertVersionName();
					    	workerversionname.execute();
						}
						
					System.out.println("AFTER INTENT");
		    	}
				}

		}
				
				else{
					
					//********if response is out of valid user
					
					AlertDialog.Builder alert = new AlertDialog.Builder(
								Home.this);
						// Any other reply, such as one with two or fewer '%' parts, is shown to
						// the user as it is.
						alert.setMessage(authenticated);
						alert.setCancelable(false).setPositiveButton(
								"Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
									
									}
								});
						alert.show();
				}
				
				pd.dismiss();
	
		}
   }
	    
	}
	
	
	/**
	 * Sends exceptiontext to the exception-report service, together with usr plus the fixed
	 * suffix, versionname and device_id, all read from Home's fields when the task runs.
	 */
	private class WorkerTaskInsertVersionName extends AsyncTask<String, Void, String> {
		
		int  count = 0;
		String [] usernameShortName = new String[1];
		String usrname,pwd,shortname;
		String authenticated = "true";
	    
	    @Override
	    protected void onPreExecute()
	    {
	    }
	    @Override
	    protected String doInBackground(String... args) {
	    	
	    	SOAP_ACTION = "http://tempuri.org/MobileAppExceptionReport";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "MobileAppExceptionReport";
			// Overwrites the shared endpoint fields; a WorkerTask that starts later sets its own
			// values again before calling.
			URL = "https://webservice.schoolportal.example/Webservice/WebService_MobileAppBugreport.asmx";
			
			 SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		      request.addProperty("Userid", usr+ "@MisDoh");
		      request.addProperty("Exceptionmsg",exceptiontext); 
		      request.addProperty("Deviceversion",versionname);
		      request.addProperty("Technology","android");
		      request.addProperty("Password","");
		      request.addProperty("DeviceId",device_id);
		      
		      System.out.println( "Userid--="+usr+ "\n Exceptionmsg--="+exceptiontext+ "\n Deviceversion--="+versionname);
		      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
		        SoapEnvelope.VER11);
		      
		      envelope.dotNet = true;
		      envelope.setOutputSoapObject(request);
		      System.out.println("Before try");
		      try {
		       HttpTransportSE httpTransport = new HttpTransportSE(URL);
		       System.out.println("After HttpTransportSE");
		       httpTransport.call(SOAP_ACTION, envelope);
		       System.out.println("After HttpTransportSE");
		        // Writes Home's result field, not a field of this task.
		        result = (SoapObject) envelope.bodyIn;
		        System.out.println("After HttpTransportSE");
		 
		         authenticated = result.getProperty(0).toString();      
		         System.out.println("authenticated="+authenticated);
				
		      } catch (Exception e) {
	          
			     authenticated="exception";
	          
			     // A failed report only replaces exceptiontext; nothing is retried.
			     exceptiontext="Exeption in ProgressMessage"+e.toString();
		      }
        return authenticated;
	    }
	 
	    @Override
	    protected void onPostExecute(String result) {

	   // "1" from the service means the report was stored; this only logs it.
	   if (authenticated.equals("1")) {
		   System.out.println("After Insert Sucessfull");
	   }
	    
	}
}
}

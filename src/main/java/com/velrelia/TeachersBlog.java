/*
 * Lets a teacher write and save a daily note for one class and subject with up to two images, and
 * reload a saved note for a chosen date. On creation it reads the signed-in user from Home's
 * "Login" preferences and, if the device is online, asks the server for classes; picking a class
 * fetches its subjects, and picking a subject sets the subject used by load and submit. Loading
 * fills the text, images and AutoId from the server, and submitting sends them back with the same
 * class, subject and date. Images go through a browser upload page: a fresh attach id is kept in
 * the preferences, and when the screen resumes the uploaded file path is fetched and shown. All
 * server calls are asynchronous Retrofit calls whose callbacks update shared fields, so what load
 * and submit send depends on the order in which the user picks class, subject and date.
 */
package com.velrelia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.velrelia.Model.APIClient;
import com.velrelia.Model.Interface.NewApi;
import com.velrelia.Pojo.Library;
import com.squareup.picasso.Picasso;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeachersBlog extends Activity {
	SoapObject soapObject;
	private static String NAMESPACE;
	private static String URL;
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	private static int myProgress;
	/**
	 * Static, so this value and the other static fields below outlive one instance of the screen
	 * and are shared by every instance.
	 */
	public static SharedPreferences prefs;
	public static String name;
	/**
	 * Filled from the "mobilenum" preference, not from an email entry.
	 */
	public static String email;
	static String regId;
	public static  String mobilenum;
	ListAdapter adapter;
	ImageView submit_btn;
	Boolean loginStatus;
	private static final int REQUEST_WRITE_PERMISSION = 786;
	AlertDialogManager alert = new AlertDialogManager();
	ArrayList<String> data1 = new ArrayList<>();
	private List<String> data;
	String fName;
	String lName ;
	String firstName, lastName;
	ProgressDialog show,show2;
	String mobileNum;
	TextView tv1;
	TextView tv2;
	String membertype, memberType;
	ListView list;
	TextView head;
	ImageView Lout,exitBtn;
	WebView mWebView;
 	String schoolname;
	ConnectionDetector cd;
	static boolean active3;
	LinearLayout download;
	SoapObject result;
	String[] FilePath;
	/**
	 * Subject name picked in the second spinner; load and submit send it.
	 */
	public static String MonthName;
	String StuCode,StudentRollno;
	String stdclass;
	/**
	 * Set from the stored Studentid when TotalChild is below 2, otherwise from the intent extra
	 * "STDCode".
	 */
	public static String StudentC;
	Uri image1;
	Uri image2;
	byte[] imageBytes;
	byte[] imageBytes1;
	/**
	 * Server file paths of the uploaded images, sent on submit; they stay empty strings until
	 * getImagepath fills them.
	 */
	String Image1 = "",Image2 = "";
	TextView txtDate;
	static WeeklyLessonPlanDatabase weeklyLessonPlanDatabase;
	EditText eText;
	public static final int progress_bar_type = 0;
	private int mYear;
	private int mMonth;
	private int mDay;
	Handler handler, handler1;
	ImageView profile1;String[] session;
	ImageView profile2;
	String SubjectNameFaculty,category,ClassName;
	Spinner class_spinner;
	EditText Blog;
	/**
	 * Number of children as stored in preferences; below 2 the student comes from preferences,
	 * otherwise from the intent, and the exit button also sets result 100.
	 */
	String TotalChild;
	String WeekStartDay;
	String WeekEnd1,StudentCode,lastupdate,Studentid;
	String WeekEnd2;
	String WeekEnd3;
	String filepath_ID;
	String fileshow;
	/**
	 * Class_ID and Class_Name are parallel arrays indexed by class spinner position.
	 */
	String[] Class_ID;
	String code;
	String usr1;
	Spinner monthspinner;
	String[] Class_Name;
	/**
	 * Name of the picked class; ClassName1 holds its id. Being static, a new instance starts with
	 * the previous picks until the spinner fires.
	 */
	public static String ClassName2;
	private ProgressBar progressBar;
	public static String ClassName1;
	/**
	 * Subject names in spinner order, filled by getSubject.
	 */
	String[] Month;
	String[] Monthid;
	public static String studentclass;
	String[] subject;
	/**
	 * Record id from the last load; it stays an empty string until a load returns a row, so a
	 * submit before any load sends "". ClickProfile is "Profile1" or "Profile2" after an image box
	 * is tapped.
	 */
	String AutoId="",SchId,ClickProfile;
	/**
	 * Username part before "@", sent with every server call that needs the user.
	 */
	String UserId;
	Boolean GCMPageStatus;
	AsyncTask<Void, Void, Void> mRegisterTask;
	private ProgressDialog pDialog;
	Button get;
	ProgressDialog pd ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_teachers_blog);

		System.out.println("Inside lessonplan");

		exitBtn=(ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Example: TotalChild "1" parses to 1 and the screen just closes; "3" sets result
				// 100 first, which the starting activity receives.
				if(Integer.parseInt(TotalChild)<2){
					finish();
				}

				else

				{
					TeachersBlog.this.setResult(100);
					finish();
				}


			}
		});

		//---------------------------Check Internet--------------------------


		cd = new ConnectionDetector(getApplicationContext());


		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);

		get=(Button)findViewById(R.id.get);
		eText=(EditText) findViewById(R.id.editText1);
		// Input type 0 keeps the soft keyboard away, so the date changes only through the picker
		// opened on click.
		eText.setInputType(0);

		profile1=(ImageView)findViewById(R.id.profile1);
		profile2=(ImageView)findViewById(R.id.profile2);

		class_spinner= (Spinner) findViewById(R.id.class_spinner2);
		monthspinner= (Spinner)findViewById(R.id.monthspinner1);
		Blog=(EditText) findViewById(R.id.Value1);
 
		// Home.sp1 must already be set up by Home; when login is false the fields read below stay
		// null.
		loginStatus = Home.sp1.getBoolean("login",false);

		head = (TextView) findViewById(R.id.head_time);
		submit_btn=(ImageView)findViewById(R.id.submit_btn);
 
		// The initial date is today as MM/dd/yyyy with zero-padded month and day, the same text
		// that load and submit send.
		SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
		String date = dateformat.format(new Date());
		eText.setText(date);


		if(loginStatus==true)
		{
			usr1=Home.sp1.getString("usrname",null);
			System.out.println("USER NAME IS="+usr1);
			firstName=Home.sp1.getString("fName",null);
			lastName=Home.sp1.getString("lName",null);
			mobileNum=Home.sp1.getString("mobilenum",null);
			SchId=Home.sp1.getString("SchId",null);
			schoolname=Home.sp1.getString("sch",null);
			StudentRollno=Home.sp1.getString("StudentRollno",null);
			System.out.println("RollNo="+StudentRollno);
			name = Home.sp1.getString("fName",null);
			email = Home.sp1.getString("mobilenum",null);
			category=Home.sp1.getString("category",null);
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay=Home.sp1.getString("WeekStartDay", null);
			WeekEnd1=Home.sp1.getString("WeekEnd1", null);
			TotalChild=Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("StudentCode" + StudentCode);
			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is="+Studentid);
			UserId=usr1;
			// Keeps the text before the first "@": "abc@school" becomes "abc", and a name without
			// "@" stays whole.
			UserId=UserId.split("@")[0];


		}

		// TotalChild must hold an integer here. With several children the class and student code
		// come from the launching intent and stay unset when it has no extras.
		if(Integer.parseInt(TotalChild)<2){

			StudentC=Studentid;

			stdclass=ClassName;
		}
		else{

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				stdclass = extras.getString("STDclass");
				StudentC = extras.getString("STDCode");

			}
		}
		
		// Kept in a static field, so every instance shares the last one made.
		weeklyLessonPlanDatabase = new WeeklyLessonPlanDatabase(getApplicationContext());


		tv1.setText(firstName+" "+lastName);
		tv2.setText(schoolname);

		final Calendar c = Calendar.getInstance();
		// mYear holds the day of month and mDay the year; lastupdate joins them as day/month/year
		// with the zero-based month plus one, unpadded, e.g. day 5 of the fourth month gives
		// "5/4/" followed by the year.
		final int mYear = c.get(Calendar.DAY_OF_MONTH);
		final int mMonth = c.get(Calendar.MONTH);
		final int mDay = c.get(Calendar.YEAR);

		// day/month/year of today
		lastupdate= (String.valueOf(mYear)+"/"+String.valueOf(mMonth + 1)+"/"+String.valueOf(mDay));


		// When offline only the alert is shown and OK closes the screen; no listeners for date,
		// images, submit or load are attached and no class request is sent, though the logout
		// button below is still wired.
		if (!cd.isConnectingToInternet()) {
			//Intenet Connection is not present
			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage("Please check your internet connection.");
			alertDialogBuilder.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {

	
				finish();

				}
			});
			alertDialogBuilder.show();
		}else{
			        
			//=========TITLEDISPLAY ON HEADING=================

			head.setText("Last Update:- "+lastupdate);
			myProgress = 0;

			progressBar = (ProgressBar) findViewById(R.id.myProgress);


			eText.setOnClickListener(new View.OnClickListener() {  
				@Override
				public void onClick(View v) {

					final Calendar c = Calendar.getInstance();
					// The same swap applies: mDay carries the year and mYear the day, passed in
					// the year, month, day order the dialog takes, so it opens on today.
					int mYear = c.get(Calendar.DAY_OF_MONTH);
					int mMonth = c.get(Calendar.MONTH);
					int mDay = c.get(Calendar.YEAR);

					DatePickerDialog datePickerDialog = new DatePickerDialog(TeachersBlog.this, 

							new DatePickerDialog.OnDateSetListener() {

								@Override
								public void onDateSet(DatePicker view, int year,int monthOfYear, 
										int dayOfMonth) {

									// Picker months are zero-based. Example: monthOfYear 2 becomes
									// 3 and is padded to "03"; day 7 yields "03/7/" plus the year,
									// so only the month is padded, unlike the initial MM/dd/yyyy
									// text.
									monthOfYear=monthOfYear+1;


									String DateM = ""+monthOfYear;

									if(monthOfYear<10){
										String pattern = "0";
										DateM = pattern + monthOfYear;

									}
									


									eText.setText(DateM + "/" + dayOfMonth + "/"+ year);

								}
							}, mDay, mMonth, mYear);
					datePickerDialog.show();
				}
			});

			profile1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {

					//---------Get Attachidfetch-----------

					getAttachId("profile1");

					// The preferences are reloaded here, but the attach id itself is stored later
					// by getAttachId's callback.
					Home.sp1 = getApplicationContext().getSharedPreferences("Login",Context.MODE_PRIVATE);
					Home.Ed=Home.sp1.edit();
					// Set as soon as the async request starts, so onResume after the browser
					// returns knows which image to fetch.
					ClickProfile="Profile1";

				}
			});

			profile2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {

					//---------Get Attachid-------------------

					getAttachId("profile2");
					Home.sp1 = getApplicationContext().getSharedPreferences("Login",Context.MODE_PRIVATE);
					Home.Ed=Home.sp1.edit();
					ClickProfile="Profile2";


				}
			});
			
			submit_btn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {

					submitdetails();

				}
			});

			// Must run before load or submit have a class: ClassName1 and MonthName are filled
			// only by the spinner callbacks started here.
			getclass();

			get.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The form is cleared first so a date with no saved note shows empty, since
					// getTeacherBlog changes nothing when the reply list is empty.
					Blog.setText("");
					profile1.setImageResource(R.drawable.upload);
					profile2.setImageResource(R.drawable.upload);
					getTeacherBlog(); 
				}
			});

		}


		Lout=(ImageView)findViewById(R.id.imageView2);

		Lout.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {

				AlertDialog.Builder dialog3 = new AlertDialog.Builder(TeachersBlog.this);

				dialog3.setMessage(R.string.logouttext);
				dialog3.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
												int id) {

								// The result is set before finish so the starting activity
								// receives 200.
								TeachersBlog.this.setResult(200);

								//------------Logout----------

								SharedPreferences prefs = getSharedPreferences("Login", Context.MODE_PRIVATE); 
								// Every login key is set to null and login to false, then
								// committed synchronously before Home's static credentials are
								// cleared and the screen closes.
								SharedPreferences.Editor logoutpages=prefs.edit();

								logoutpages.putString("pwd",null);
								logoutpages.putString("usrname",null);
								logoutpages.putString("sch",null);
								logoutpages.putString("SchId",null);
								logoutpages.putBoolean("login",false);
								logoutpages.putString("fName",null);
								logoutpages.putString("lName",null);
								logoutpages.putString("mobilenum",null);
								logoutpages.putString("category",null);
								logoutpages.putString("ClassName", null);
								logoutpages.putString("WeekStartDay", null);
								logoutpages.putString("WeekEnd1", null);
								logoutpages.putString("WeekEnd2", null);
								logoutpages.putString("WeekEnd3", null);
								logoutpages.putString("TotalChild", null);
								logoutpages.putString("StudentRollno",null);
								logoutpages.putString("feebillstatus", null);
								logoutpages.putString("alertstatus", null);
								logoutpages.putString("MsgToSchstatus", null);
                                logoutpages.putString("StudentCode", null);



                                logoutpages.commit();
								Home.usr1=null;
								Home.pass1=null;
								//-------------------LogoutClicked--------------
								finish(); 

							} }).setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int id) {

										// Cancel only dismisses the dialog; the preferences stay
										// as they are.
										dialog.cancel();

									}
								});
				AlertDialog alert = dialog3.create();
				alert.show();


			}
		});


	}

	//----------SubmitButton------------------------------------------------

	private void submitdetails() {

		// Sends the note text, the date exactly as shown, the class id, the subject, AutoId from
		// the last load and the uploaded image paths; any field not yet filled goes as it is, e.g.
		// "" for Image1 before an upload.
		String TeacherComments = Blog.getText().toString();
		String date1 = eText.getText().toString();

		APIClient.getClient().create(NewApi.class)
				.insertTeacherBlog(AutoId,UserId,StudentCode,ClassName1,"",MonthName,TeacherComments,Image1,Image2,"Android",date1)
				.enqueue(new Callback<Library>() {
			@Override
			public void onResponse(Call<Library> call, Response<Library> response) {
				// Retrofit gives a null body for a non-success status or an empty reply.
				if (response.body() == null) {
					Toast.makeText(TeachersBlog.this, "cannot load data", Toast.LENGTH_SHORT).show();
					return;
				}
				List<com.velrelia.Pojo.Response> responses = response.body().getResponse();
				// A missing response list means the server sent an error object instead;
				// alertmessage shows it.
				if (responses == null) {
					alertmessage(response.body().getError().getMessage());
					return;
				}
				// Shows one toast for each result entry the server returns.
				for (int i = 0; i < responses.size(); i++) {
					Toast.makeText(TeachersBlog.this, responses.get(i).getResult(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<Library> call, Throwable t) {
				Toast.makeText(TeachersBlog.this, "cannot load data", Toast.LENGTH_SHORT).show();
			}
		});



	}

	//--------------Get ReadExternal Permission----------------------------------

	private void getreadexternalpermission() {

		// Runtime permission checks exist only from Android M; on older versions nothing is asked.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

			int hasReadExternalStoragePermission = 0;
			hasReadExternalStoragePermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
			if (hasReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
				// Both branches send the same request with code 1, which
				// onRequestPermissionsResult checks.
				if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
					requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);



				} else {

					ActivityCompat.requestPermissions(TeachersBlog.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},

							1);

				}

			}

		}

	}


	@Override
	public void onBackPressed()
	{
		// Finishes without setting a result, unlike the exit button with several children.
		TeachersBlog.this.finish();

	}

	//---------Get class-------------

	private void getclass() {
		// Requests the class list for StudentCode.
		APIClient.getClient().create(NewApi.class).doCreateUserWithField(StudentCode).enqueue(new Callback<Library>() {
			@Override
			public void onResponse(Call<Library> call, Response<Library> response) {
				Library library = response.body();
				if (library == null) {
					Toast.makeText(TeachersBlog.this, "cannot load data", Toast.LENGTH_SHORT).show();
					return;
				}
				if (library.getResponse() != null) {
					List<com.velrelia.Pojo.Response> responses = library.getResponse();
					// Both arrays are sized to the reply, so spinner position i maps to the same
					// class in each.
					Class_Name = new String[responses.size()];
					Class_ID = new String[responses.size()];

					for (int i = 0; i < responses.size(); i++) {
						Class_Name[i] = responses.get(i).getCLS();
						Class_ID[i] = responses.get(i).getClassId();
					}

					ArrayAdapter adapter11 = new ArrayAdapter<>(TeachersBlog.this, R.layout.spinner_textsize,Class_Name);

					class_spinner.setAdapter(adapter11);

					// A spinner reports its first item once the adapter is set, so a non-empty
					// list selects class 0 and loads its subjects without a tap.
					class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1,
												   int position, long arg3) {

							// Selection of Value from Spinner

							ClassName1 = Class_ID[position];
							// getSubject sends both the name and the id; load and submit send only
							// the id.
							ClassName2 = Class_Name[position];
							System.out.println("Session_name"+Class_Name);
							myProgress = 0;

							//------Get subject-------------

							getSubject();



						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
				} else {
					// With no list and an error object, the message is shown and the screen closes
					// on OK.
					alertmessage(library.getError().getMessage());
				}
			}

			@Override
			public void onFailure(Call<Library> call, Throwable t) {
				Toast.makeText(TeachersBlog.this, "cannot load data", Toast.LENGTH_SHORT).show();
			}
		});


	}

	// Shows the message and closes the screen on OK
	private void alertmessage(String message) {
		// The builder is cancelable by default, so back dismisses this dialog without finishing
		// the screen.
		AlertDialog.Builder dialog3 = new AlertDialog.Builder(this);
		dialog3.setMessage(message);
		dialog3.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				finish();

			}
		});

		dialog3.show();

	}
	
	private void getSubject() {
		// Asks for this user's subjects in the picked class, by name and id.
		APIClient.getClient().create(NewApi.class).doCreateUserWithField1(UserId, ClassName2, ClassName1)
				.enqueue(new Callback<Library>() {
			@Override
			public void onResponse(Call<Library> call, Response<Library> response) {
				Library library = response.body();
				if (library == null) {
					Toast.makeText(TeachersBlog.this, "cannot load data", Toast.LENGTH_SHORT).show();
					return;
				}
				if (library.getResponse() != null) {
					List<com.velrelia.Pojo.Response> responses = library.getResponse();
			
					Month = new String[responses.size()];
					Monthid = new String[responses.size()];

					for (int i = 0; i < responses.size(); i++) {

						// Only the subject name is kept; the spinner position indexes Month
						// directly.
						Month[i] = responses.get(i).getSubject();

					}
					ArrayAdapter adapter11 = new ArrayAdapter<>(TeachersBlog.this, R.layout.spinner_textsize,Month);

					monthspinner.setAdapter(adapter11);

					// As with classes, setting the adapter selects the first subject, so MonthName
					// is set once the list arrives; an empty list leaves the previous MonthName.
					monthspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1,
												   int position, long arg3) {

							// Selection of Value from Spinner
							MonthName = Month[position];

							myProgress = 0;

						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
				} else {
					alertmessage(library.getError().getMessage());
				}
			}

			@Override
			public void onFailure(Call<Library> call, Throwable t) {
				Toast.makeText(TeachersBlog.this, "cannot load data", Toast.LENGTH_SHORT).show();
			}
		});
		
		
	}

	

	//----------------------Get TeacherBlogDetails-------------------------

	private void getTeacherBlog() {
		// Looks up the saved note for user, student, class id, subject and the date text exactly
		// as shown in the field.
		APIClient.getClient().create(NewApi.class)
				.doCreateUserWithField2(UserId, StudentCode, ClassName1, "", MonthName, eText.getText().toString())
				.enqueue(new Callback<Library>() {
			@Override
			public void onResponse(Call<Library> call, Response<Library> response) {
				Library library = response.body();
				if (library == null) {
					Toast.makeText(TeachersBlog.this, "cannot load data", Toast.LENGTH_SHORT).show();
					return;
				}
				if (library.getResponse() != null) {
					List<com.velrelia.Pojo.Response> responses = library.getResponse();

					// Each row overwrites the text, AutoId and images, so with several rows the
					// last one wins; with none, the cleared form stays and AutoId keeps its old
					// value.
					for (int i = 0; i < responses.size(); i++) {

						String Taught = responses.get(i).getTaught();

						AutoId = responses.get(i).getAUTOID();

						String Img1 = responses.get(i).getImage1();

						String Img2 = responses.get(i).getImage2();

						Blog.setText(Taught);
						// An empty image address leaves the upload placeholder set by the load
						// button.
						if(!Img1.equals("")){
							Picasso.get().load(Img1)
									.placeholder(R.drawable.upload).into(profile1);

							// The background marks a box that holds a loaded image.
							profile1.setBackgroundResource(R.drawable.teacher_image_bk);
						}

						if(!Img2.equals("")){
							Picasso.get().load(Img2)
									.placeholder(R.drawable.upload).into(profile2);

							profile2.setBackgroundResource(R.drawable.teacher_image_bk);
						}

					}
				} else {
					// Unlike the other calls, a server error here is only toasted and the screen
					// stays open.
					Toast.makeText(TeachersBlog.this, library.getError().getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Call<Library> call, Throwable t) {
				Toast.makeText(TeachersBlog.this, "cannot load data", Toast.LENGTH_SHORT).show();
			}
		});


	}

	// Fetches a new attachment id and opens the upload page in the browser
	private void getAttachId(String profile) {
		// The profile argument picks which preference key receives the new id: "profile1" uses
		// getAttachid1, any other value getAttachid2.
		APIClient.getClient().create(NewApi.class).GetDohaAttachId().enqueue(new Callback<Library>() {
			@Override
			public void onResponse(Call<Library> call, Response<Library> response) {
				if (response.body() == null) {
					Toast.makeText(TeachersBlog.this, "cannot load data", Toast.LENGTH_SHORT).show();
					return;
				}
				List<com.velrelia.Pojo.Response> responses = response.body().getResponse();

				// Every row opens a browser page, so a reply with one row opens one.
				for (int i = 0; i < responses.size(); i++) {

					if(profile.equals("profile1")){

						Home.sp1 = getApplicationContext().getSharedPreferences("Login",Context.MODE_PRIVATE);
						Home.Ed=Home.sp1.edit();

						// commit writes synchronously, so getImagepath on the next resume reads
						// the new id.
						Home.Ed.putString("getAttachid1", responses.get(i).getAttachid());
						Home.Ed.commit();

						Home.sp1.getString("getAttachid1",null);

						String username = UserId;

						String schoolcode = SchId;

						//---------Http-------------------
						Uri uriURL = Uri
								.parse("http://203.0.113.10:950//UploadAttachement/UploadFile.aspx?UserId="+ username+"&AttachId="+responses.get(i).getAttachid()+"&schoolcode="+schoolcode);


						// The browser gets the upload page with user, attach id and school id as
						// query values; the upload happens outside the app and onResume picks up
						// its result.
						System.out.println("uriURL--"+uriURL);
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriURL);
						startActivity(launchBrowser);

					}

					else{

						// Any profile other than "profile1" lands here and stores under
						// getAttachid2.
						Home.sp1 = getApplicationContext().getSharedPreferences("Login",Context.MODE_PRIVATE);
						Home.Ed=Home.sp1.edit();

						Home.Ed.putString("getAttachid2", responses.get(i).getAttachid());
						Home.Ed.commit();

						Home.sp1.getString("getAttachid1",null);

						String username = UserId;

						String schoolcode = SchId;

						//---------Http-------------------
						Uri uriURL = Uri
								.parse("http://203.0.113.10:950//UploadAttachement/UploadFile.aspx?UserId="+ username+"&AttachId="+responses.get(i).getAttachid()+"&schoolcode="+schoolcode);


						System.out.println("uriURL--"+uriURL);
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriURL);
						startActivity(launchBrowser);


					}

				}
			}

			@Override
			public void onFailure(Call<Library> call, Throwable t) {
				Toast.makeText(TeachersBlog.this, "cannot load data", Toast.LENGTH_SHORT).show();
			}
		});



	}


	private void getImagepath(String profile) {
		
		// Reads the attach id stored by getAttachId; profile is "Profile1" or "Profile2" as set by
		// the image click listeners.
		Home.sp1 = getApplicationContext().getSharedPreferences("Login",Context.MODE_PRIVATE);
		Home.Ed=Home.sp1.edit();
		
		// An unrecognised profile sends an empty attach id, and its reply rows match neither
		// branch below.
		String attachid = "";

		if(profile!=null)

		{
			if(profile.equals("Profile1"))
			{
				attachid=Home.sp1.getString("getAttachid1",null);
			}

			else if(profile.equals("Profile2"))
			{
				attachid=Home.sp1.getString("getAttachid2",null);

			}

		}

		APIClient.getClient().create(NewApi.class).AttachmentDisplay_GetMISDOHA(UserId, attachid)
				.enqueue(new Callback<Library>() {
			@Override
			public void onResponse(Call<Library> call, Response<Library> response) {
				if (response.body() == null) {
					Toast.makeText(TeachersBlog.this, "cannot load data", Toast.LENGTH_SHORT).show();
					return;
				}
				List<com.velrelia.Pojo.Response> responses = response.body().getResponse();

				// A null list is ignored without any message.
				if (responses != null) {

					for (int i = 0; i < responses.size(); i++) {

						if(profile.equals("Profile1")) {

							// FilePath is kept for submit, while FullFilePath is the address
							// loaded into the preview.
							Image1 = responses.get(i).getFilePath();//----Get Title
							String Path2=responses.get(i).getFullFilePath();

							if(!Path2.equals("")){
								Picasso.get().load(Path2).placeholder(R.drawable.upload).into(profile1);

							}



						}

						else if(profile.equals("Profile2")){


							// Same as the first image but for the second box, feeding Image2 on
							// submit.
							Image2 = responses.get(i).getFilePath();//----Get Title

							String imgpath2 =responses.get(i).getFullFilePath();

							if(!imgpath2.equals("")){
								Picasso.get().load(imgpath2).placeholder(R.drawable.upload).into(profile2);

							}




						}


					}
				}
			}

			@Override
			public void onFailure(Call<Library> call, Throwable t) {
				Toast.makeText(TeachersBlog.this, "cannot load data", Toast.LENGTH_SHORT).show();
			}
		});
		
		
	}

	   //-----------Images-----------
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);

			// Code 100 belongs to the first image box and 101 to the second; a cancelled pick or
			// missing data changes nothing.
			if (requestCode == 100 && resultCode == RESULT_OK && data != null) {

				try
				{
					final Uri imageUri = data.getData();
					image1 = imageUri;
					// Opening the stream is the step that can throw FileNotFoundException, which
					// skips the preview and background; image1 is already set by then.
					getContentResolver().openInputStream(data.getData());

					Picasso.get().load(imageUri).noPlaceholder().centerCrop().fit().into(profile1);
					profile1.setBackgroundResource(R.drawable.teacher_image_bk);

				}

				catch (final FileNotFoundException e) {
					e.printStackTrace();

				} catch (final IOException e1) {
					e1.printStackTrace();
				}




			}




			if (requestCode == 101 && resultCode == RESULT_OK && data != null) {
				try
				{

					final Uri imageUri = data.getData();
					// Here the stream opens before image2 is set, so a failed open leaves image2
					// unchanged.
					getContentResolver().openInputStream(data.getData());


					Picasso.get().load(imageUri).noPlaceholder().centerCrop().fit().into(profile2);
					image2 = imageUri;

					profile2.setBackgroundResource(R.drawable.teacher_image_bk);


				}

				catch (final FileNotFoundException e) {
					e.printStackTrace();

				} catch (final IOException e1) {
					e1.printStackTrace();
				}



			}



		}

	//---------------Permission--------------------------
		
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only code 1 from getreadexternalpermission is handled; a denial shows nothing.
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, "permission granted", Toast.LENGTH_SHORT).show();

			}
		}

	
	}

	//----------------Destroy----------------
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	//----------------Resume------------------
	
	@Override
	protected void onResume() {
		super.onResume();

		// ClickProfile stays set after the first image tap, so every later resume, not only the
		// return from the browser, fetches that path again and overwrites Image1 or Image2.
		if(ClickProfile!= null) {

			getImagepath(ClickProfile);
		}

	}


	//------------------Start------------------
	
	@Override
	public void onStart() {
		super.onStart();
		// active3 is static, so the flip is shared across instances: false becomes true on one
		// start and true becomes false on the next.
		if (active3 == true) {
			active3 = false;
		} else {
			active3 = true;
		}
	}
}

/*
 * Shows a student's old exam papers and lets the user download them. onCreate reads the login data
 * from Home.sp1 and picks the student's class, either the logged-in one or the one passed in the
 * intent extras. It fills the screen from cached data, SharedPreferences "preferenceoldexam" for
 * sessions and studentdatabase for subjects and papers. When online, it runs a chain of three SOAP
 * tasks. WorkerTaskSession loads the sessions, and choosing a session runs WorkerTaskSubject.
 * Choosing a subject runs WorkerTask, whose rows start DownloadFileFromURL after the permission
 * request. The tasks share the static Session_name, SubjectName and studentclass, which the
 * spinner listeners set before each task starts.
 */
package com.velrelia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Each listener, background task and dialog callback reads and writes the fields below, so a
 * field's value at any moment depends on which selection or task ran last.
 */
public class Showold_ExamPaper extends Activity {
	private List<String> data;
	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
	 * start the download.
	 */
	private static final int REQUEST_WRITE_PERMISSION = 786;

	/**
	 * Static and overwritten at the start of each task's doInBackground, so they hold the values
	 * of whichever task ran most recently.
	 */
	private static String SOAP_ACTION, METHOD_NAME;
	private static String URL, NAMESPACE;
	/**
	 * TotalChild is kept as text from the preferences and parsed with Integer.parseInt; a value
	 * below 2 selects the single-student path in onCreate and in the exit button.
	 */
	String Studentid,firstName,WeekStartDay,WeekEnd1,TotalChild;
	String StudentRollno,WeekEnd3,WeekEnd2;
	TextView tv1;
	String mobileNum,stdclass;
	TextView tv2;
	static boolean active3 = false;
	ImageView exitBtn;
	/**
	 * Set in onCreate from the preferences; email receives the "mobilenum" value, not an e-mail
	 * address.
	 */
	public static String name, email, mobilenum;
	// Connection detector class
	ConnectionDetector cd;
	/**
	 * File name taken from the last path segment of the chosen URL; used both as the download
	 * target name and to reopen the file afterwards.
	 */
	String fileshow;
	/**
	 * Filled by WorkerTask in the same order as its list rows, so the row position in the ListView
	 * is the index of that row's file URL.
	 */
	String[] FilePath;

	/**
	 * Static selection state: the spinner listeners set Session_name and SubjectName, and the
	 * tasks send them as request properties and store them with the cached rows.
	 */
	public static String Session_name;
	public static String SubjectName;
	/**
	 * studentclass holds the first two space-separated words of the class text and is the
	 * ClassName sent to the service.
	 */
	public static String StudentC, studentclass;
	// Alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();
	TextView head;
	String lastupdate,schoolname,lastName,StudentCode,fName,lName,
	ClassName,category,membertype,memberType,code,
	SchId,StuCode,usr1,SubjectNameFaculty;
	Boolean loginStatus;
	SoapObject soapObject,result;
	public static SharedPreferences prefs;
	LinearLayout download;
	/**
	 * Subject names read back from studentdatabase; the offline and cached subject listeners index
	 * into it by spinner position.
	 */
	ArrayList<String> data1 = new ArrayList<String>();
	// define Listview object
	ListView list;
	ListAdapter adapter;
	Spinner subject_spinner, session_spinner;

	String[] subject,session;
	/**
	 * Static and recreated by most listeners before they use it; the tasks' onPostExecute methods
	 * use whatever instance was set last.
	 */
	static MyStudentProfileDataBase studentdatabase;

	/**
	 * Handles kept only so that onBackPressed and onDestroy can cancel whichever tasks were
	 * started.
	 */
	WorkerTask worker;
	WorkerTaskSubject workersubject;
	WorkerTaskSession workersession;
	AsyncTask<String, String, String> downloadtask;

	/**
	 * Created in onCreateDialog when showDialog(progress_bar_type) runs, then updated by the
	 * download task's onProgressUpdate.
	 */
	private ProgressDialog pDialog;
	private ProgressBar progressBar;
	private static int myProgress;
	/**
	 * Dialog id shared by showDialog, dismissDialog and the switch in onCreateDialog.
	 */
	public static final int progress_bar_type = 0;

	ProgressDialog pd,show,show2;
	Boolean GCMPageStatus;
	static String regId;
	/**
	 * URL of the file picked in the list, with spaces already replaced by %20.
	 */
	String filepath_ID;
	AsyncTask<Void, Void, Void> mRegisterTask;
	Handler handler,handler1;
	WebView mWebView;
	ImageView	Lout ;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window feature requests after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.oldexam_paper);
		System.out.println("Inside SHOWassigment");

		// With fewer than two students the button only finishes. Otherwise it first sets result
		// code 100, so the calling activity receives that code.
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(Integer.parseInt(TotalChild)<2){
					finish();
				}else{
					setResult(100);
					finish();
				}

			}

		});

		cd = new ConnectionDetector(getApplicationContext());

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		session_spinner = (Spinner) findViewById(R.id.session_spinner);
		subject_spinner = (Spinner) findViewById(R.id.subjectspinner);
		// Defaults to false, and in that case none of the profile fields below are read and they
		// stay null.
		loginStatus = Home.sp1.getBoolean("login", false);
		head = (TextView) findViewById(R.id.head_time);
		list = (ListView) findViewById(R.id.mylist);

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
			name=Home.sp1.getString("fName", null);
			email=Home.sp1.getString("mobilenum", null);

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
		}

		// With a single student the logged-in Studentid and ClassName are used. With more, the
		// caller supplies the class and code through the "STDclass" and "STDCode" extras.
		if(Integer.parseInt(TotalChild)<2){
			StudentC=Studentid;
			stdclass=ClassName;

		}else{
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				stdclass= extras.getString("STDclass");
				StudentC= extras.getString("STDCode");
			}
		}

		// The class text needs at least two space-separated words. For example "Class 10 A" splits
		// into three parts and gives studentclass "Class 10". A value of exactly " " skips this
		// and leaves the previous static value in place.
		if(!stdclass.equals(" ")){
			String[] stdArray = stdclass.split(" ");
			studentclass = stdArray[0]+" "+stdArray[1];
		}

		studentdatabase = new MyStudentProfileDataBase(getApplicationContext());

		// This local name hides the static field of the same name; only the header text uses it.
		String name = firstName + " " + lastName;
		tv1.setText(name);
		tv2.setText(schoolname);
		// lastupdate is built without zero padding, and Calendar.MONTH counts from zero. For
		// example day 5 with a month index of 2 becomes "5/3/" followed by the four-digit year.
		final Calendar c = Calendar.getInstance();
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		int mMonth = c.get(Calendar.MONTH);
		int mYear = c.get(Calendar.YEAR);
		this.lastupdate = String.valueOf(mDay)+"/"+String.valueOf(mMonth+1)+"/"+String.valueOf(mYear);

		if (!cd.isConnectingToInternet()) {
			// Offline: show the sessions and data cached from the last online visit
			Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG)
			.show();
			// WorkerTaskSession writes the sessions here as a count under "_size" and one entry
			// per "_array" plus index key; a count of 0 means no session was ever cached.
			prefs = getSharedPreferences("preferenceoldexam", MODE_PRIVATE);
			int size = prefs.getInt("_size", 0);
			if (size > 0) {
				String[] array = new String[size];
				for (int i = 0; i < size; i++) {
					array[i] = prefs.getString("_array" + i, null);

				}
				ArrayAdapter adapter = new ArrayAdapter(Showold_ExamPaper.this,
						R.layout.spinner_textsize, array);
				session_spinner.setAdapter(adapter);
				// Each session selection rebuilds the subject spinner and attaches a new subject
				// listener, so subject positions always index the data1 list read for that
				// session.
				session_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					public void onItemSelected(
							AdapterView<?> parent, View v, int position,
							long id) {
						Session_name = array[position];
						studentdatabase = new MyStudentProfileDataBase(
								getApplicationContext());
						data1 = studentdatabase.selectoldexampaper();
						// The time shown as "Last Update" comes from the database, not from
						// today's date, because no refresh happens offline.
						String lastUpdateNotice=studentdatabase.SelectTIME();
						if (data1.size() > 0) {
							head.setText("Last Update:- "+lastUpdateNotice);
							ArrayAdapter adapter = new ArrayAdapter(
									Showold_ExamPaper.this,
									R.layout.spinner_textsize, data1);
							subject_spinner.setAdapter(adapter);
							// Offline subject choice only reads cached report rows; no server call
							// is made.
							subject_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
								public void onItemSelected(
										AdapterView<?> parent,
										View v, int position,
										long id) {
									SubjectName = data1
											.get(position);
									System.out
									.println("SubjectName-----*****="
											+ SubjectName);
									studentdatabase = new MyStudentProfileDataBase(
											getApplicationContext());
									ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
									mylist = studentdatabase
											.selectoldexamreport();
									System.out
									.println("mylist-----*****="
											+ mylist.size());
									// No cached papers for this choice: the list is emptied before
									// the dialog, so rows from an earlier subject are not left on
									// screen.
									if (mylist.size() == 0) {
										list.setAdapter(null);
										AlertDialog.Builder builder = new AlertDialog.Builder(
												Showold_ExamPaper.this);
										builder.setMessage(
												"Please check your internet connection.")
												.setCancelable(
														false)
														.setPositiveButton(
																"Ok",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int which) {

																	}
																});
										builder.show();
									} else {

										// SimpleAdapter copies the "s_no", "Examname" and "Title"
										// values of each map into the sirialno, examname and title
										// views of a row.
										SimpleAdapter adapter = new SimpleAdapter(
												Showold_ExamPaper.this, mylist,
												R.layout.oldexampaper_list, new String[] {
														"s_no", "Examname",
														"Title" }, new int[] {
																R.id.sirialno,
																R.id.examname,
																R.id.title }) {
															// getView runs for every row that is shown,
															// including reused views, so the click listener is
															// attached again each time. Offline it only shows a
															// message instead of downloading.
															@Override
															public View getView(
																	int position,
																	View view,
																	ViewGroup viewgroup) {
																view = super
																		.getView(
																				position,
																				view,
																				viewgroup);

																download = (LinearLayout) view
																		.findViewById(R.id.examnamedownload);
																download.setOnClickListener(new OnClickListener() {
																	@Override
																	public void onClick(
																			View v) {
																		Toast.makeText(
																				Showold_ExamPaper.this,
																				"Please check your internet connection.",
																				Toast.LENGTH_LONG)
																				.show();

																	}
																});
																return view;
															}
														};
														list.setAdapter(adapter);
									}

								}

								public void onNothingSelected(
										AdapterView<?> parent) {

								}
							});

						} else {
							// Nothing cached for this session, so both the subject spinner and the
							// paper list are cleared.
							subject_spinner.setAdapter(null);
							list.setAdapter(null);
							AlertDialog.Builder builder = new AlertDialog.Builder(
									Showold_ExamPaper.this);
							builder.setMessage(
									"Please check your internet connection.")
									.setCancelable(false)
									.setPositiveButton(
											"Ok",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											});
							builder.show();
						}

					}

					public void onNothingSelected(
							AdapterView<?> parent) {

					}
				});

			}else{
				// Offline with no cached sessions there is nothing to show. The dialog cannot be
				// dismissed by touching outside it, and its button closes the activity.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Showold_ExamPaper.this);
				builder.setMessage(
						"Please check your internet connection.")
						.setCancelable(false)
						.setPositiveButton(
								"Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										finish();
									}
								});
				builder.show();
			}

		}

		else {
			// Online: show cached data first, then refresh the sessions from the server

			prefs = getSharedPreferences("preferenceoldexam", MODE_PRIVATE);
			// The cached sessions are shown at once; every path below still ends by starting
			// WorkerTaskSession, which replaces this adapter and listener with fresh server data.
			int size = prefs.getInt("_size", 0);
			if (size > 0) {
				String[] array = new String[size];
				for (int i = 0; i < size; i++) {
					array[i] = prefs.getString("_array" + i, null);

				}
				ArrayAdapter adapter = new ArrayAdapter(Showold_ExamPaper.this,
						R.layout.spinner_textsize, array);
				session_spinner.setAdapter(adapter);
				// This listener only stays in use until WorkerTaskSession finishes successfully
				// and sets its own listener on the same spinner.
				session_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

					public void onItemSelected(
							AdapterView<?> parent, View v,
							int position, long id) {
						Session_name = array[position];
						studentdatabase = new MyStudentProfileDataBase(
								getApplicationContext());
						data1 = studentdatabase
								.selectoldexampaper();
						if (data1.size() > 0) {
							ArrayAdapter adapter = new ArrayAdapter(
									Showold_ExamPaper.this,
									R.layout.spinner_textsize, data1);
							subject_spinner
							.setAdapter(adapter);
							subject_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

								public void onItemSelected(
										AdapterView<?> parent,
										View v, int position,
										long id) {
									SubjectName =
											data1.get(position);
									System.out
									.println("SubjectName-----*****="
											+ SubjectName);
									studentdatabase = new MyStudentProfileDataBase(
											getApplicationContext());
									ArrayList<HashMap<String, String>> mylist =
											new ArrayList<HashMap<String, String>>();
									mylist = studentdatabase
											.selectoldexamreport();
									System.out
									.println("mylist-----*****="
											+ mylist.size());
									// Both branches start the same session refresh. The cached
									// rows in the else branch get no download listener, so they
									// cannot start a download until WorkerTask refills the list.
									if (mylist.size() == 0) {
										head.setText("Last Update:- "+lastupdate);
										myProgress = 0;
										progressBar = (ProgressBar) findViewById(R.id.myProgress);
										progressBar.setVisibility(View.VISIBLE);
										workersession = new WorkerTaskSession();
										workersession.execute();
									} else {
										SimpleAdapter adapter = new SimpleAdapter(
												Showold_ExamPaper.this, mylist,
												R.layout.oldexampaper_list,
												new String[] {
														"s_no",
														"Examname",
														"Title" },
														new int[] {
																R.id.sirialno,
																R.id.examname,
																R.id.title });
										list.setAdapter(adapter);
										head.setText("Last Update:- "+lastupdate);
										myProgress = 0;
										progressBar = (ProgressBar) findViewById(R.id.myProgress);
										progressBar.setVisibility(View.VISIBLE);
										workersession = new WorkerTaskSession();
										workersession.execute();
									}

								}

								public void onNothingSelected(
										AdapterView<?> parent) {

								}
							});

						} else {
							// No cached subjects for the session: only the header is updated
							// before the refresh starts.
							head.setText("Last Update:- "+lastupdate);
							myProgress = 0;
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility(View.VISIBLE);
							workersession = new WorkerTaskSession();
							workersession.execute();
						}

					}

					public void onNothingSelected(
							AdapterView<?> parent) {

					}
				});

			}else{
				// Nothing cached at all: the list stays empty until the session, subject and paper
				// tasks fill it in turn.
				head.setText("Last Update:- "+lastupdate);
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				workersession = new WorkerTaskSession();
				workersession.execute();
			}

		}

		Lout=(ImageView)findViewById(R.id.imageView2);
		// Logging out needs a confirmation. Cancel only closes the dialog, and OK clears the
		// stored login data before finishing.
		Lout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				AlertDialog.Builder builder = new AlertDialog.Builder(Showold_ExamPaper.this);
				builder.setMessage(R.string.logouttext)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {


						// Result code 200 is set before finishing, so the calling activity
						// receives it. Each login key is then overwritten with null or false in
						// the "Login" preferences.
						setResult(200);
						SharedPreferences sp=getSharedPreferences("Login", 0);
						SharedPreferences.Editor Ed=sp.edit();
						Ed.putString("pwd",null);
						Ed.putString("usrname", null);
						Ed.putString("sch", null);
						Ed.putString("SchId", null);
						Ed.putBoolean("login",false);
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
						Ed.putString("alertstatus",null );
						Ed.putString("MsgToSchstatus",null);
						Ed.putString("StudentCode",null );
						// commit writes synchronously, so the cleared values are stored before
						// finish() runs.
						Ed.commit();
						Home.usr1=null;
						Home.pass1=null;
						finish();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

	}

	/**
	 * Downloads one file, showing a percentage dialog while it runs. The downloading field stays
	 * null on success and becomes "exception" on any failure, and onPostExecute uses it to pick
	 * the failure dialog or the open prompt.
	 */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		String downloading;
		/**
		 * Before starting background thread
		 * Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The first showDialog for this id calls onCreateDialog, which builds pDialog; later
			// calls reuse the dialog the activity already manages.
			showDialog(progress_bar_type);
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				// The URL comes from the filepath_ID field rather than from f_url; both callers
				// pass that same field, so the two hold the same text.
				URL url = new URL(filepath_ID);
				URLConnection conection = url.openConnection();
				// Connecting first lets getContentLength read the reported size; URLConnection
				// returns -1 when the server sends no length.
				conection.connect();
				// this will be useful so that you can show a tipical 0-100% progress bar
				int lenghtOfFile = conection.getContentLength();
				System.out.println("lenghtOfFile&&&&&&&="+lenghtOfFile);

				// download the file
				try {
					// The data is read through a second stream from url.openStream, with an 8 KB
					// buffer around it.
					InputStream input = new BufferedInputStream(url.openStream(), 8192);


					// The folder lives under the app's own external files directory; mkdirs does
					// nothing when the folder already exists.
					String dir=getExternalFilesDir(null)+"/School App/OldExamPaper/";

					File folder = new File(dir);
					folder.mkdirs();
					File file = new File(folder,fileshow);

					// Opens a file to write
					FileOutputStream output = new FileOutputStream(file);

					byte data[] = new byte[1024];

					long total = 0;

					// Each chunk of up to 1024 bytes raises the total and publishes a percentage
					// of the reported length. For example, with a length of 2048, the first full
					// chunk publishes 50 and the second 100.
					while ((count = input.read(data)) != -1) {
						total += count;
						// publishing the progress....
						// After this onProgressUpdate will be called
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));

						// writing data to file
						output.write(data, 0, count);
					}

					// flushing output
					output.flush();

					// closing streams
					output.close();
					input.close();
				} catch (Exception e) {
					// Failures while opening or writing the file are caught here, and outer
					// failures such as a bad URL are caught below; both only mark downloading, so
					// onPostExecute reports them.
					downloading="exception";
					System.out.println("Exception first="+e);
				}

			} catch (Exception e) {
				downloading="exception";
				Log.e("Error: ", e.getMessage());
			}

			// The return value is not used; the outcome travels through the downloading field.
			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is dismissed before either result dialog is shown, so the two
			// never overlap.
			dismissDialog(progress_bar_type);
			if(downloading=="exception"){
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Showold_ExamPaper.this);
				builder.setMessage("Downloading Failed.")
				.setCancelable(false)
				.setPositiveButton("Ok",	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int which) {

					}
				});
				builder.show();
			}else{
				System.out.println("download");
				Toast.makeText(Showold_ExamPaper.this, "File downloaded.", Toast.LENGTH_LONG)
				.show();

				AlertDialog.Builder builder = new AlertDialog.Builder(
						Showold_ExamPaper.this);
				builder.setMessage("File downloaded.")
				.setPositiveButton("Open",	new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int which) {
						// The path is rebuilt the same way as in doInBackground, so it points at
						// the file just written, and that File is handed to OpenDownloadFile.
						String dir=getExternalFilesDir(null)+"/School App/OldExamPaper/"+fileshow;
						File file=new File(dir);
						file.exists();
						new OpenDownloadFile(Showold_ExamPaper.this,file);

					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.show();
			}



		}

	}

	/**
	 * Only the progress_bar_type id builds a dialog: a horizontal bar with a maximum of 100,
	 * matching the percentages published by the download. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type: // we set this to 0
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}


	private void requestPermission() {
		// Asks permission to write to external storage before downloading.
		if (Build.VERSION.SDK_INT >= 23) {
			requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					REQUEST_WRITE_PERMISSION);
		} else {

			downloadtask = new DownloadFileFromURL().execute(filepath_ID);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The download writes only to the app-specific folder, so it starts whatever the answer.
		if (requestCode == REQUEST_WRITE_PERMISSION) {
			downloadtask = new DownloadFileFromURL().execute(filepath_ID);
		}
	}


	/**
	 * Fetches the papers for the current SchId, SubjectName, Session_name and studentclass. On
	 * success it shows them with download buttons and replaces the cached report rows in
	 * studentdatabase.
	 */
	private class WorkerTask extends AsyncTask<String, Void, String> {

		String authenticated, exceptiontext, Schid, classname;
		int count = 0;
		/**
		 * Only slot 0 is used; it ends up holding the Examination value of the last row, and the
		 * text "Blank" there means the service returned no papers.
		 */
		String[] BlankTest = new String[5];
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> mylist2 = new ArrayList<HashMap<String, String>>();

		WorkerTask() {

		}

		@Override
		protected String doInBackground(String... arg0) {

			// These fields are static and shared with the other two tasks, so they are set again
			// here before the request is built.
			SOAP_ACTION = "http://tempuri.org/SchoolOldPaper";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SchoolOldPaper";
			URL = "http://mwebservice.school.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("Subject", SubjectName);
			request.addProperty("Session", Session_name);
			request.addProperty("ClassName", studentclass);
			System.out.println("ClientId="+ SchId+ "\n Subject="+ SubjectName+ "\n Session="+Session_name+ "\n ClassName="+studentclass);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			// dotNet makes ksoap2 write the request in the form that .NET web services expect.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// A response that is not a SoapObject fails this cast, and the exception goes to
				// the catch below like any network error.
				SoapObject result = (SoapObject) envelope
						.getResponse();
				count = result.getPropertyCount();
				System.out.println("count" + count);

				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");

				}
				System.out.println("Before HashMap");
				HashMap<String, String> sms = new HashMap<String, String>();
				// FilePath is rebuilt for every response. A new map is created after each row, so
				// every list entry is a separate map; s_no is 1-based, so j = 0 gives "1".
				FilePath=new String[count];
				for (int j = 0; j < count; j++) {
					soapObject = (SoapObject) result.getProperty(j);
					sms.put("Examname", soapObject.getProperty("Examination")
							.toString());
					BlankTest[0] = soapObject.getProperty("Examination")
							.toString();

					sms.put("Title", soapObject.getProperty("Title")
							.toString());
					sms.put("s_no", String.valueOf(j+1));

					FilePath[j]=soapObject.getProperty("Url")
							.toString();
					mylist.add(sms);
					sms = new HashMap<String, String>();

				}
			} catch (Exception e) {

				// authenticated is set only here, so doInBackground returns null on success and
				// "exception" on failure.
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();

			}
			return authenticated;
		}

		protected void onPostExecute(String result) {

			// The bar is hidden first, and the checks follow in order: the "Blank" marker, then a
			// failure, then the normal list.
			progressBar.setVisibility(View.GONE);

			if ("Blank".equals(BlankTest[0])) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Showold_ExamPaper.this);
				builder.setMessage("NO Showold_ExamPaper Pending")
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {
						list.setAdapter(null);
					}
				});
				builder.show();
			} else {
				if (authenticated == "exception") {
					System.out.println(exceptiontext);
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Showold_ExamPaper.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage(
							"Unable to connect to server, please try again or contact to the school.")
							.setCancelable(false)
							.setPositiveButton(
									"Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
					builder.show();
				} else {

					SimpleAdapter adapter = new SimpleAdapter(
							Showold_ExamPaper.this, mylist,
							R.layout.oldexampaper_list, new String[] {
									"s_no", "Examname", "Title" }, new int[] {
											R.id.sirialno, R.id.examname,
											R.id.title }) {
										@Override
										public View getView(int position,
												View view, ViewGroup viewgroup) {
											view = super.getView(position,
													view, viewgroup);

											// The listener is reattached on every getView.
											// getPositionForView turns the tapped view into its
											// row index, which picks the matching entry in
											// FilePath.
											download = (LinearLayout) view
													.findViewById(R.id.examnamedownload);
											download.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {

													int position = list.getPositionForView(v);
													filepath_ID=FilePath[position];
													System.out.println("filepath_ID filepath_ID filepath_ID"+filepath_ID);
													// Spaces become %20 before the name is split off.
													// For example "a/b/Term 1.pdf" becomes
													// "a/b/Term%201.pdf", and fileshow becomes
													// "Term%201.pdf".
													filepath_ID=filepath_ID.replaceAll(" ","%20");
													System.out.println("filepath_ID filepath_ID filepath_ID"+filepath_ID);
													String[] filepathArr=filepath_ID.split("/");
													fileshow=filepathArr[filepathArr.length-1];


													requestPermission();
												}
											});
											return view;
										}
									};
									list.setAdapter(adapter);
									// Old report rows are deleted before the fresh ones are
									// inserted, so the cache the offline path reads holds only the
									// latest response.
									int deletereport = studentdatabase
											.deleteoldexamreport();
									System.out
									.println("delete report---"
											+ deletereport);
									for (HashMap<String, String> map : mylist) {
										String examname = map
												.get("Examname");
										String title = map.get("Title");
										String s_no = map.get("s_no");
										String subject = SubjectName;
										String session = Session_name;
										// This local variable hides nothing important; it reads
										// the static studentclass that was sent with the request.
										String studentclass = Showold_ExamPaper.studentclass;
										studentdatabase
										.insertoldexamreport(
												examname,
												title,
												s_no,
												subject,
												session,
												studentclass);
										System.out
										.println("------------************------------------");
									}


							}
			}
		}

		protected void onPreExecute() {

		}
	}

	@Override
	public void onBackPressed() {
		// Cancelling each started task keeps its onPostExecute from running, because AsyncTask
		// calls onCancelled instead once a task has been cancelled.
		if (worker != null) worker.cancel(true);
		if (workersubject != null) workersubject.cancel(true);
		if (workersession != null) workersession.cancel(true);
		if (downloadtask != null) downloadtask.cancel(true);
		finish();
	}

	/**
	 * Fetches the subjects for Session_name and studentclass. It then fills the subject spinner,
	 * replaces the cached subjects in studentdatabase and wires the spinner to start WorkerTask.
	 */
	private class WorkerTaskSubject extends AsyncTask<String, Void, String> {

		String authenticated, exceptiontext;
		int count = 0;
		/**
		 * Only slot 0 is used; it ends up holding the last Subject value, and "Blank" there means
		 * the session has no subjects.
		 */
		String[] BlankText = new String[5];

		WorkerTaskSubject() {

		}

		@Override
		protected String doInBackground(String... arg0) {
			SOAP_ACTION = "http://tempuri.org/SubjectForSchoolOldPaper";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SubjectForSchoolOldPaper";
			URL = "http://mwebservice.school.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			request.addProperty("Session", Session_name);
			request.addProperty("ClassName", studentclass);

			System.out.println("ClientId="+ SchId+ "\n Session="+Session_name+ "\n ClassName="+studentclass);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope
						.getResponse();
				count = result.getPropertyCount();

				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");

				}
				HashMap<String, String> sms=new HashMap<String, String>();
				// The array is sized to the response count, and row j goes to index j, so spinner
				// positions and subject indexes match.
				subject=new String[count];
				for (int j = 0; j < count; j++) {

					soapObject = (SoapObject) result.getProperty(j);

					BlankText[0] = soapObject.getProperty("Subject")
							.toString();
					subject[j]= soapObject.getProperty("Subject")
							.toString();
				}

			} catch (Exception e) {

				authenticated = "exception";
				exceptiontext = "Exeption in busAlert " + e.toString();

			}
			return authenticated;
		}

		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			// A "Blank" reply clears the paper list and shows its own message instead of the
			// server-error dialog.
			if ("Blank".equals(BlankText[0])) {
				list.setAdapter(null);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Showold_ExamPaper.this);
				builder.setMessage("Subject not available for this session.")
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

					}
				});
				builder.show();
			} else {
				if (authenticated == "exception") {

					AlertDialog.Builder builder = new AlertDialog.Builder(
							Showold_ExamPaper.this);
					builder.setIcon(R.drawable.errorred);
					builder.setTitle("Server Error");
					builder.setMessage(
							"Unable to connect to server, please try again or contact to the school.")
							.setCancelable(false)
							.setPositiveButton(
									"Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									});
					builder.show();
				} else {


					ArrayAdapter adapter = new ArrayAdapter(Showold_ExamPaper.this,
							R.layout.spinner_textsize, subject);
					subject_spinner.setAdapter(adapter);
					// The cached subjects are deleted before the loop inserts each new subject,
					// together with the class, the session and lastupdate as the date.
					int deletesubject = studentdatabase
							.deleteoldexampaper();
					System.out.println("delete subject---"
							+ deletesubject);
					for (int k = 0; k < count; k++){
						String oldexamsubject=subject[k];
						String oldexamclass=studentclass;
						String oldexamsession=Session_name;
						String date=lastupdate;
						studentdatabase.insertoldexampaper(oldexamsubject, oldexamclass, oldexamsession, date);
					}
					// Spinner reports its first selection once it is laid out, so setting this
					// listener starts WorkerTask for the first subject without a tap.
					subject_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,View view, int position,long id) {
							SubjectName=subject[position];
							System.out.println("SubjectName"+SubjectName);
							studentdatabase = new MyStudentProfileDataBase(
									getApplicationContext());
							// The shared progress bar is shown again here; WorkerTask hides it
							// when it finishes.
							myProgress = 0;
							progressBar = (ProgressBar) findViewById(R.id.myProgress);
							progressBar.setVisibility(View.VISIBLE);
							worker = new WorkerTask();
							worker.execute();
						}

						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
				}

			}

		}

		protected void onPreExecute() {

		}
	}

	/**
	 * Fetches the list of sessions for SchId, the first step of the chain. On success it shows
	 * them, caches them in preferences for offline use and wires the session spinner to
	 * WorkerTaskSubject.
	 */
	private class WorkerTaskSession extends AsyncTask<String, Void, String> {

		String authenticated, exceptiontext;
		int count = 0;

		WorkerTaskSession() {

		}

		@Override
		protected String doInBackground(String... arg0) {
			SOAP_ACTION = "http://tempuri.org/SessionForSchoolOldPaper";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SessionForSchoolOldPaper";
			URL = "http://mwebservice.school.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", SchId);
			System.out.println("ClientId="+ SchId);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					110);
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);
			try {
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				httpTransport.call(SOAP_ACTION, envelope);
				SoapObject result = (SoapObject) envelope
						.getResponse();
				count = result.getPropertyCount();

				if (result instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				} else {
					System.out.println("sahkajshk");

				}
				HashMap<String, String> sms=new HashMap<String, String>();
				// session is sized to the response count, so onPostExecute can use session.length
				// as the number of entries to show and cache.
				session=new String[count];
				for (int j = 0; j < count; j++) {

					soapObject = (SoapObject) result.getProperty(j);

					session[j]= soapObject.getProperty("Session")
							.toString();
				}


			} catch (Exception e) {

				authenticated = "exception";
				exceptiontext = "Exeption in busAlert " + e.toString();

			}
			return authenticated;
		}

		protected void onPostExecute(String result) {

			progressBar.setVisibility(View.GONE);
			// On failure the session spinner keeps whatever cached adapter onCreate set, if any.
			if (authenticated == "exception") {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Showold_ExamPaper.this);
				builder.setIcon(R.drawable.errorred);
				builder.setTitle("Server Error");
				builder.setMessage(
						"Unable to connect to server, please try again or contact to the school.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {

							}
						});
				builder.show();
			} else {

				// This adapter and the listener below replace the ones onCreate attached to the
				// cached sessions.
				ArrayAdapter adapter = new ArrayAdapter(
						Showold_ExamPaper.this,
						R.layout.spinner_textsize, session);
				session_spinner.setAdapter(adapter);

				// Cache the sessions for offline use
				prefs = getSharedPreferences("preferenceoldexam", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// Example: three sessions write _size 3 and keys _array0 to _array2. Keys left
				// from a longer earlier list stay stored, but readers stop at _size, so they are
				// never read.
				editor.putInt("_size", session.length);

				for (int j = 0; j < session.length; j++)
				{
					editor.putString("_array" + j, session[j]);
					System.out
					.println("itemssssssssssssssssssssssssssss"
							+ session[j]);
				}
				editor.commit();

				// As with the subject spinner, the first selection is reported on layout, so the
				// whole session, subject and paper chain runs without any user input.
				session_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						Session_name=session[position];
						System.out.println("Session_name"+Session_name);
						studentdatabase = new MyStudentProfileDataBase(getApplicationContext());

						myProgress = 0;
						progressBar = (ProgressBar) findViewById(R.id.myProgress);
						progressBar.setVisibility(View.VISIBLE);
						workersubject = new WorkerTaskSubject();
						workersubject.execute();
					}

					public void onNothingSelected(AdapterView<?> arg0) {



					}
				});

			}
		}

		protected void onPreExecute() {

		}
	}




	@Override
	protected void onDestroy() {
		// Clearing the flag and cancelling every started task here keeps their onPostExecute from
		// touching the views of a destroyed activity.
		active3=false;
		if (worker != null) worker.cancel(true);
		if (workersubject != null) workersubject.cancel(true);
		if (workersession != null) workersession.cancel(true);
		if (downloadtask != null) downloadtask.cancel(true);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Clearing the flag on every stop means the next onStart of this same instance sets it
		// again instead of finishing.
		active3=false;
		super.onStop();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The flag is static and cleared in onStop and onDestroy. onStart sets it, and an onStart
		// while it is still set (a second instance) finishes the activity instead of showing it.
		if (active3)
		{
			active3=false;
			finish();
		}
		else{
			active3=true;
		}
	}

}

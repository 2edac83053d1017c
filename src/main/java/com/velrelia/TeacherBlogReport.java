/*
 * Shows a list of teacher blog entries and, on a row tap, that entry's text and up to two
 * pictures. onCreate reads the logged-in profile from Home.sp1 and picks the request by category:
 * Faculty fetches by StudentCode, everyone else by class id. Each successful Retrofit callback
 * fills the parallel blogr_* arrays, binds the rows and rewrites a local database cache. Offline,
 * the arrays and rows are rebuilt from that cache instead. A row tap looks up the entry's AutoId
 * in those arrays, fetches its details with UserId and opens them in a full-screen dialog.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrelia.Model.APIClient;
import com.velrelia.Model.Interface.NewApi;
import com.velrelia.Pojo.LibraryTeacherblogReport;
import com.velrelia.Pojo.TeacherblogreportRepo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeacherBlogReport extends Activity {
	private int mYear;
	private int mMonth;
	private int mDay;
	TextView tv1,tv2,head;
	ImageView exitBtn;
	 public static SharedPreferences prefs;
	 public static String name;
	 public static String email;
	 public static String mobilenum;
	 public static String studentclass;
	 static String regId;
	 /**
	  * Static, so one flag is shared by every instance; onStart flips it on each start.
	  */
	 static boolean active3;
	private List<String> data;
	private ProgressBar progressBar;
	String UserId,mobileNum,firstName,lastName,code,membertype;
	Handler handler1,handler;
	String usr1;
	Boolean GCMPageStatus,loginStatus;
	SoapObject result;
	private ProgressDialog pDialog;
	 AsyncTask<Void, Void, Void> mRegisterTask;
	String SchId,schoolname,category,ClassName,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,TotalChild,StudentRollno;
	String StudentCode;
	String Studentid;
	String stdclass;
	String AutoId="";
	String[] FilePath;
	 /**
	  * Set from the tapped row's index just before the details request and read by
	  * showdetailsalert to fill the dialog's class, subject and date lines.
	  */
	 String selectedclass,selectedsubject,selecteddate;
	String studentclassid,ClickProfile,fName,lName,StuCode,memberType;
	ListAdapter adapter;
	 TextView txtDate;
	 String filepath_ID;
	 byte[] imageBytes, imageBytes1;
	String SubjectNameFaculty,classid;
	/**
	 * Parallel arrays indexed by list row position, so blogr_autoid[i] and blogr_date[i] describe
	 * row i; the online callbacks and the offline cache loops both rebuild them.
	 */
	String[] blogr_autoid,blogr_Classname,blogr_Subject,blogr_date,blogr_Teachername;
	/**
	 * Row maps for the SimpleAdapter; the keys put into each map must match the from-keys given to
	 * that adapter or the columns stay blank.
	 */
	ArrayList<HashMap<String,String>> mylist;
	ArrayList<String> autoidlist,classlist,datelist,Teachernamelist;
	ArrayList<String> Subjectlist;
	 String blograutoid,blogrClassname,blogrSubject,blogrdate;
	 String[] b_thaught,b_image1,b_image2;
	 String[] subject;
	 AlertDialogManager alert = new AlertDialogManager();
	Uri image1,image2;
	String Image1="", Image2="";
	 String[] session;
	 String[] Class_Name;
	 String[] Class_ID;
	public static String MonthName,StudentC,ClassName1;
	Spinner class_spinner,monthspinner;
	Button get;
	ConnectionDetector cd;
	ArrayList<String> data1=new ArrayList<String>();
	String[] Month;
	String[] Monthid;
	WebView mWebView;
	ImageView profile1,profile2,submit_btn,Lout;
	public static final int progress_bar_type = 0;
    private static int myProgress;
    /**
     * Cache helper for the parent and student list; unlike the Faculty cache it also stores the
     * teacher name.
     */
    static Teacherblogdb_parentstu teacherblogreport_dataparentstu;
    /**
     * Cache helper for the Faculty list, cleared and refilled after each successful Faculty fetch.
     */
    static TeacherblogReport_database teacherblogReport_database;
	EditText Blog, eText;
	 String fileshow;
	 ListView list,blogreportlist;
	  ProgressDialog pd;
	  LinearLayout download,headerfaculty,headerparent;
	 public static String ClassName2;
	 /**
	  * Today's date as day/month/year, shown in the header when online and stored with every
	  * cached row.
	  */
	 String lastupdate;
	 ProgressDialog show,show2;
	 private OnItemClickListener onItemClickListener;
	 
	@Override	  
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_teacher_blog_report);
        
        headerfaculty=(LinearLayout) findViewById(R.id.hraderfaculty);
        headerparent=(LinearLayout) findViewById(R.id.headerstudentparent);
        
        exitBtn = (ImageView) findViewById(R.id.imageView1);
        exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // A parent with fewer than two children simply closes; otherwise result code 100
				 // is set first so the launching activity can tell how this screen was left.
				 if(Integer.parseInt(TotalChild)<2){
					finish(); 
				 }
				 else{
					 setResult(100);
	        			// close this activity
					 TeacherBlogReport.this.finish();
				 }
				
			}
		});
		
		cd = new ConnectionDetector(getApplicationContext());
	    teacherblogReport_database = new TeacherblogReport_database(getApplicationContext());
	    teacherblogreport_dataparentstu= new Teacherblogdb_parentstu(getApplicationContext());
		
		// When login is false none of the profile fields below are read, so they stay null.
		loginStatus= Home.sp1.getBoolean("login", false);
		tv1 = (TextView)findViewById(R.id.textView1);
		tv2 = (TextView)findViewById(R.id.textView2);
		head = (TextView)findViewById(R.id.head_time);
		blogreportlist=(ListView) findViewById(R.id.bloglist);
		if(loginStatus==true){
			usr1 = Home.sp1.getString("usrname", null);
			System.out.println("USER NAME IS="+usr1);
			firstName=Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum=Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname=Home.sp1.getString("sch", null);
			StudentRollno=Home.sp1.getString("StudentRollno", null);
			System.out.println("RollNo="+StudentRollno);
			name=Home.sp1.getString("fName", null);
			email=Home.sp1.getString("mobilenum", null);
			category =Home.sp1.getString("category", null);
			ClassName=Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			TotalChild=Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentCode=Home.sp1.getString("StudentCode", null);
			System.out.println("StudentCode"+StudentCode);
			Studentid=Home.sp1.getString("Studentid", null);
            System.out.println("Studentid  is="+Studentid);
			studentclassid =Home.sp1.getString("Classid", null);
			UserId=usr1;
			// Keeps only the part before the first "@", e.g. "abc@xyz" becomes "abc"; a name
			// without "@" is kept whole. This trimmed id is what the details request sends.
			String sp[]=UserId.split("@");
			UserId = sp[0];
		}

		// Every category other than Faculty swaps the faculty header for the parent/student
		// header; for Faculty the visibility set in the layout is kept.
		if (!category.equals("Faculty")) {
			
			headerfaculty.setVisibility(View.GONE);
			headerparent.setVisibility(View.VISIBLE);
			
		}
		// A single-child parent or a student uses the class id saved at login. Faculty and parents
		// with two or more children take it from the launching Intent's "ClasssectionId" extra.
		// For example, TotalChild "1" with Parent uses the stored id, while "3" with Parent reads
		// the extra. Without extras classid stays null.
		if ((Integer.parseInt(TotalChild)<2) && category.equals("Parent")) {
			 
			 classid = studentclassid;
		} 
		else if(category.equals("Student")){
			classid=studentclassid;
		}
		else {
			Bundle extras = getIntent().getExtras(); 
			if(extras != null){
			stdclass = extras.getString("STDclass");
			StudentC = extras.getString("STDCode");
			classid = extras.getString("ClasssectionId");
			}
		}
				String n =  firstName+" "+lastName;
				tv1.setText(n);
				tv2.setText(schoolname);

				 // Calendar.MONTH is zero-based, so one is added; the parts are not zero-padded,
				 // so a single-digit day or month stays one digit.
				 Calendar cal = Calendar.getInstance();
			      int day = cal.get(Calendar.DAY_OF_MONTH);
			      int month = cal.get(Calendar.MONTH);
			      int year = cal.get(Calendar.YEAR);
				 lastupdate = String.valueOf(day) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year);
			 Lout =(ImageView)findViewById(R.id.imageView2);
				Lout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// On OK, result code 200 is set, every stored login key is nulled, and
						// commit writes synchronously before the activity finishes. Cancel only
						// closes the dialog.
						AlertDialog.Builder alert = new AlertDialog.Builder(TeacherBlogReport.this);
			    				alert.setMessage(R.string.logouttext);
			        			alert.setCancelable(false)
			        					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			        						public void onClick(DialogInterface dialog, int id) {
			        							setResult(200);
			        							SharedPreferences appPreferences = getSharedPreferences("Login", MODE_PRIVATE);
			        							SharedPreferences.Editor userDetails = appPreferences.edit();
			        							userDetails.putString("pwd", null);
			        							userDetails.putString("usrname", null);
			        							userDetails.putString("sch", null);
			        							userDetails.putString("SchId", null);
			        							userDetails.putBoolean("login", false);
			        							userDetails.putString("fName", null);
			        							userDetails.putString("lName", null);
			        							userDetails.putString("mobilenum", null);
			        							userDetails.putString("category", null);
			        							userDetails.putString("ClassName", null);
			        							userDetails.putString("WeekStartDay", null);
			        							userDetails.putString("WeekEnd1", null);
			        							userDetails.putString("WeekEnd2", null);
			        							userDetails.putString("WeekEnd3", null);
		        								userDetails.putString("TotalChild", null);
		        								userDetails.putString("StudentRollno", null);
		        								userDetails.putString("feebillstatus", null);
		        								userDetails.putString("alertstatus", null);
		        								userDetails.putString("MsgToSchstatus", null);
		        								userDetails.putString("StudentCode", null);
									        	userDetails.putString("Classid", null);
		    				        			userDetails.commit();
		    				        			// Also clears the credentials held in Home's static
		    				        			// fields, not just the stored copies.
		    				        			Home.usr1 = null;
		                   						Home.pass1 = null;
			            					 	finish();
			        						}
			        				    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						        					@Override
					                   				 public void onClick(DialogInterface dialog, int id) {
					                        					dialog.cancel();
					                    				}
					                    			});
			        		AlertDialog alert1 = alert.create();
			        		alert1.show();
					}
				});
			 
		
			 if(cd.isConnectingToInternet()){
				 head.setText("Last Update:- "+lastupdate);
				 // Resets the shared static counter before a fresh load.
				 myProgress=0;
                 
                 progressBar =(ProgressBar) findViewById(R.id.myProgress);
				 // Faculty lists by StudentCode; every other category lists by classid.
				 if(category.equals("Faculty")){
					 getTeacherBlogReportlist();
				 }
				 else{
					 getTeacherBlogReportlistparentstu();
				 }
                  

			   }else{
				   // offline: show the list cached by the last successful load
				   if(category.equals("Faculty")){
				   Toast.makeText(TeacherBlogReport.this, "Please check your internet", Toast.LENGTH_SHORT).show();
		        	mylist = new ArrayList<HashMap<String, String>>();
		        autoidlist = new ArrayList<String>();
		         Subjectlist= new ArrayList<String>();
		         classlist = new ArrayList<String>();
		         datelist = new ArrayList<String>();
		         // The adapter below binds the keys "studentclass", "subject" and "date" as
		         // returned by selectblogreportlist.
		         mylist =teacherblogReport_database.selectblogreportlist();
		         // The time saved with the cached rows, shown in the header instead of today's
		         // date.
		         final String s4 = teacherblogReport_database.SelectTIME();
		         autoidlist= teacherblogReport_database.Autoid();
		         Subjectlist = teacherblogReport_database.getsubjectname_db();
		         classlist = teacherblogReport_database.getclassname_db();
		         datelist= teacherblogReport_database.getdate_db();
		         
		        // The loop bound is autoidlist's size, so the other cached lists need at least
		        // that many entries for index i to exist.
		        blogr_autoid = new String[autoidlist.size()];
		        blogr_Subject = new String[Subjectlist.size()];
	            blogr_Classname = new String[classlist.size()]; 
	             blogr_date = new String[datelist.size()]; 
	             
	        // Rebuilds the arrays a row tap indexes, so taps keep pointing at the right cached
	        // entry while offline.
	        for (int i = 0; i<autoidlist.size(); i++) {
	        	blogr_autoid[i]=autoidlist.get(i);
	        	blogr_Classname[i]	=classlist.get(i);
	        blogr_Subject[i] = Subjectlist.get(i);
	            blogr_date[i] = datelist.get(i);   
	       
	}
	// An empty cache means nothing has ever loaded, so an alert is shown; OK clears any adapter.
	if (mylist.size() == 0) {
		 AlertDialog.Builder alert = new AlertDialog.Builder(TeacherBlogReport.this);
			alert.setIcon(R.drawable.errorred);
    		alert.setMessage("Please check your internet connection.");
   			alert.setCancelable(false)
			.setPositiveButton("Ok",
			new DialogInterface.OnClickListener() {
				public void onClick(
						DialogInterface dialog,
						int id) {
					blogreportlist.setAdapter(null);
				}
				});
				alert.show();
		}
        else {
    		 head.setText("Last Update "+s4);
    		SimpleAdapter listAdapter = new SimpleAdapter(
    				TeacherBlogReport.this, mylist,
    				R.layout.teacher_blog_report_list, new String[] {
          	        "studentclass", "subject","date", }, new int[] {
            		R.id.column2, R.id.column3, R.id.column4
                    }){
                    @Override
                    public View getView(int position, View view, ViewGroup parent){
                        view = super.getView(position, view, parent);
                        // Odd positions get a light blue tint and even ones white, giving
                        // alternating stripes, e.g. rows 0 and 2 white, row 1 tinted.
                        if(position % 2 == 1){
                            view.setBackgroundColor(Color.parseColor("#D9E2F3"));
                           
                        }
                        else{
                            view.setBackgroundColor(Color.WHITE);
                        }
                        // Keeps the row from handling the touch itself, so the list's item click
                        // listener below still receives taps.
                        view.setClickable(false);
                        return view;
                    }
            };
            blogreportlist.setAdapter(listAdapter);
    		 
        }
				   }
				   else{
					   Toast.makeText(TeacherBlogReport.this, "Please check your internet", Toast.LENGTH_SHORT).show();
			        	mylist = new ArrayList<HashMap<String, String>>();
			        autoidlist = new ArrayList<String>();
			         Subjectlist= new ArrayList<String>();
			         classlist = new ArrayList<String>();
			         datelist = new ArrayList<String>();
			         Teachernamelist = new ArrayList<>();
			         // Same offline flow as the Faculty branch, but read from the parent/student
			         // cache, which also returns teacher names.
			         mylist =teacherblogreport_dataparentstu.selectblogreportlist();
			         final String s5 = teacherblogreport_dataparentstu.SelectTIME();
			         autoidlist= teacherblogreport_dataparentstu.Autoid();
			         Subjectlist = teacherblogreport_dataparentstu.getsubjectname_db();
			         classlist = teacherblogreport_dataparentstu.getclassname_db();
			         datelist= teacherblogreport_dataparentstu.getdate_db();
			          Teachernamelist = teacherblogreport_dataparentstu.getTeachername_db();
			         
			        // These arrays are sized from the cached lists, and the loop uses autoidlist's
			        // size for all five.
			        blogr_autoid = new String[autoidlist.size()];
			        blogr_Subject = new String[Subjectlist.size()];
		            blogr_Classname = new String[classlist.size()]; 
		             blogr_date = new String[datelist.size()];
		             blogr_Teachername =new String[Teachernamelist.size()];
		             
		        for (int i = 0; i<autoidlist.size(); i++) {
		        	blogr_autoid[i]=autoidlist.get(i);
		        	blogr_Classname[i]	=classlist.get(i);
		        blogr_Subject[i] = Subjectlist.get(i);
		            blogr_date[i] = datelist.get(i);   
		            blogr_Teachername[i] = Teachernamelist.get(i) ;
		       
		}
		if (mylist.size() == 0) {
			 AlertDialog.Builder alert = new AlertDialog.Builder(TeacherBlogReport.this);
				alert.setIcon(R.drawable.errorred);
	    		alert.setMessage("Please check your internet connection.");
	   			alert.setCancelable(false)
				.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int id) {
						blogreportlist.setAdapter(null);
					}
					});
					alert.show();
			}
	        else {
	    		 // Shows the time saved with the cached parent/student rows.
	    		 head.setText("Last Update "+s5);
	    		SimpleAdapter listAdapter = new SimpleAdapter(
	    				TeacherBlogReport.this, mylist,
	    				R.layout.teacher_blog_report_list, new String[] {
	          	        "subject","date", "Teachername", }, new int[] {
	            		R.id.column2, R.id.column3, R.id.column4
	                    }){
	                    @Override
	                    public View getView(int position, View view, ViewGroup parent){
	                        view = super.getView(position, view, parent);
	                        if(position % 2 == 1){
	                            view.setBackgroundColor(Color.parseColor("#D9E2F3"));
	                           
	                        }
	                        else{
	                            view.setBackgroundColor(Color.WHITE);
	                        }
	                        view.setClickable(false);
	                        return view;
	                    }
	            };
	            blogreportlist.setAdapter(listAdapter);
	   
	        }
					   
				   }
				  }
			 
			 // Registered whatever the connection state, but the details request is made only when
			 // online. The tap position indexes the blogr_* arrays, which must therefore line up
			 // with the rows on screen.
			 blogreportlist.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> a, View v, int position, long id) {
						if(cd.isConnectingToInternet()){
							  String autoid=blogr_autoid[position];
							  selectedclass=blogr_Classname[position];
							  selectedsubject=blogr_Subject[position];
							  selecteddate=blogr_date[position];
							  getTeacherBlogReportdetails(autoid);
							  }
							  else{
							   Toast.makeText(TeacherBlogReport.this, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
							  }
						
					}
				});
		}
	
	/**
	 * Requests the list for classid, binds the rows and replaces the parent/student cache. On
	 * success every array is resized to the response length, so an empty response gives an empty
	 * list and an emptied cache.
	 */
	private void getTeacherBlogReportlistparentstu() {
		
		APIClient.getClient().create(NewApi.class)
				.Teacherblogreport_getbloglistparent(classid)
				.enqueue(new Callback<LibraryTeacherblogReport>() {
					@Override
					public void onResponse(Call<LibraryTeacherblogReport> call, Response<LibraryTeacherblogReport> response) {

						// Retrofit returns a null body for a non-successful HTTP status, which
						// falls through to the "No data available" toast.
						LibraryTeacherblogReport predQuestionResponse = response.body();

						if (predQuestionResponse != null && predQuestionResponse.getResponse() != null) {

							List<TeacherblogreportRepo> questions = predQuestionResponse.getResponse();

							blogr_Classname = new String[questions.size()];
							blogr_Subject = new String[questions.size()];
							blogr_autoid = new String[questions.size()];
							blogr_date = new String[questions.size()];
							blogr_Teachername = new String[questions.size()];

							// Copies each entry into all five arrays at the same index, keeping
							// them parallel.
							for (int i = 0; i < questions.size(); i++) {
								{
									blogr_autoid[i] = questions.get(i).getAutoId();
									blogr_Teachername[i] = questions.get(i).getTeachername();
									blogr_Classname[i] = questions.get(i).getClassName();
									blogr_Subject[i] = questions.get(i).getSubject();
									blogr_date[i] = questions.get(i).getBlogDate();
                                }
									

							}

							// Builds one map per entry. Only "Subject", "Date" and "Teachername"
							// are shown, but AutoId and class name are stored with them.
							mylist = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < blogr_autoid.length; i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("Autoid", blogr_autoid[i]);
								map.put("Classname", blogr_Classname[i]);
								map.put("Subject", blogr_Subject[i]);
								map.put("Date", blogr_date[i]);
								map.put("Teachername", blogr_Teachername[i]);

								mylist.add(map);
							}
							SimpleAdapter listAdapter = new SimpleAdapter(
									TeacherBlogReport.this, mylist,
									R.layout.teacher_blog_report_list, new String[] {
									"Subject", "Date","Teachername", }, new int[] {
									R.id.column2, R.id.column3, R.id.column4
							}){
								@Override
								public View getView(int position, View view, ViewGroup parent){
									view = super.getView(position, view, parent);
									if(position % 2 == 1){
										view.setBackgroundColor(Color.parseColor("#D9E2F3"));

									}
									else{
										view.setBackgroundColor(Color.WHITE);
									}
									view.setClickable(false);
									return view;
								}
							};
							blogreportlist.setAdapter(listAdapter);

							// Deleting before inserting leaves the cache holding only this
							// response, stamped with today's date.
							teacherblogreport_dataparentstu.deleteallbloglist();
							for (int j = 0; j < blogr_autoid.length; j++) {
								teacherblogreport_dataparentstu.insertblogreportlist(blogr_autoid[j], blogr_Classname[j], blogr_Subject[j],blogr_date[j], blogr_Teachername[j],lastupdate);
							}
						} else {
							Toast.makeText(TeacherBlogReport.this, "No data available", Toast.LENGTH_SHORT).show();
						}

					}
					@Override
					public void onFailure(Call<LibraryTeacherblogReport> call, Throwable t) {

						// Retrofit calls this on network errors or when the request or response
						// cannot be handled; nothing is cached or cleared then.
						Toast.makeText(TeacherBlogReport.this, "Cannot load data", Toast.LENGTH_SHORT).show();

					}
				});
	}

	/**
	 * Requests one blog entry's details for the tapped AutoId and the trimmed UserId. It passes
	 * the first returned entry's text and picture addresses to showdetailsalert; a null body or
	 * null list shows nothing.
	 */
	private void getTeacherBlogReportdetails(String teacher_bid) {
		APIClient.getClient().create(NewApi.class)
				.Teacherblogreport_getblogdetails(teacher_bid,UserId)
				.enqueue(new Callback<LibraryTeacherblogReport>() {
					@Override
					public void onResponse(Call<LibraryTeacherblogReport> call, Response<LibraryTeacherblogReport> response) {

						LibraryTeacherblogReport predQuestionResponse = response.body();

						if (predQuestionResponse != null && predQuestionResponse.getResponse() != null) {
							List<TeacherblogreportRepo> questions = predQuestionResponse.getResponse();

							// Arrays sized to the response. Every entry is copied, but only index
							// 0 is shown below.
							b_thaught = new String[questions.size()];
							b_image1 = new String[questions.size()];
							b_image2 = new String[questions.size()];
							for (int i = 0; i < questions.size(); i++) {

								b_thaught[i]=questions.get(i).getThaught();
								b_image1[i]=questions.get(i).getImage1();
								b_image2[i]=questions.get(i).getImage2();


							}
							String thot=b_thaught[0];
							String img1=b_image1[0];
							String img2=b_image2[0];
							showdetailsalert(thot,img1,img2);

						}
					}
					@Override
					public void onFailure(Call<LibraryTeacherblogReport> call, Throwable t) {

						Toast.makeText(TeacherBlogReport.this, "Cannot load data", Toast.LENGTH_SHORT).show();

					}
				});

	}

	/**
	 * Fills the details dialog from the selected* fields and the fetched text. Each picture slot
	 * shows a placeholder when its address is empty; otherwise Picasso loads it and a tap opens it
	 * full screen.
	 */
	private void showdetailsalert(String thot, final String img1, final String img2) {
		final Dialog alertdialogbuilder2;
		alertdialogbuilder2 = new Dialog(TeacherBlogReport.this,
				android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder2.setContentView(R.layout.teacher_blog_report_details);
		ImageView btn_close = (ImageView) alertdialogbuilder2
				.findViewById(R.id.btn_close);
		TextView txttaughtdetails  =(TextView) alertdialogbuilder2.findViewById(R.id.text_taught);
		TextView txtclassdetails  =(TextView) alertdialogbuilder2.findViewById(R.id.text_classdetails);
		TextView txtsubjetcdetails   =(TextView) alertdialogbuilder2.findViewById(R.id.text_subjectdetails);
		TextView txtbogdatedetails   =(TextView) alertdialogbuilder2.findViewById(R.id.text_blogdate);
		ImageView imageViewTeacherP1   =(ImageView) alertdialogbuilder2.findViewById(R.id.image_p1);
		ImageView imageViewTeacherP2   =(ImageView) alertdialogbuilder2.findViewById(R.id.image_p2);
		ImageView imagefullscreen   =(ImageView) alertdialogbuilder2.findViewById(R.id.imageviewfullscreen);

		txtclassdetails.setText("Class: "+selectedclass);
		txtsubjetcdetails.setText("Subject: "+selectedsubject);
		txtbogdatedetails.setText("Blog date: "+selecteddate);
		txttaughtdetails.setText(thot);

		// The empty branch attaches no click listener, so tapping a placeholder does nothing.
		if (img1 == "" || (img1 == null) || (img1.isEmpty()) || (img1.equals(""))) {
			Picasso.get().load(R.drawable.noimageava).into(imageViewTeacherP1);
			imageViewTeacherP1.setBackgroundResource(R.drawable.teacher_image_bk);
		}
		else {
			Picasso.get().load(img1).placeholder(R.drawable.noimageava).into(imageViewTeacherP1);
			imageViewTeacherP1.setBackgroundResource(R.drawable.teacher_image_bk);
			imageViewTeacherP1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getimagefullscreen(img1);
				}
			});
			
		}
		
		if (img2 == "" || (img2 == null) || (img2.isEmpty()) || (img2.equals(""))) {
			Picasso.get().load(R.drawable.noimageava).into(imageViewTeacherP2);
			imageViewTeacherP2.setBackgroundResource(R.drawable.teacher_image_bk);
		}
		else {
			Picasso.get().load(img2).placeholder(R.drawable.noimageava).into(imageViewTeacherP2);
			imageViewTeacherP2.setBackgroundResource(R.drawable.teacher_image_bk);
			imageViewTeacherP2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getimagefullscreen(img2);
				}
			});
		}
		   
		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertdialogbuilder2.cancel();
			}
		});
		
		// Returns true for every key, so the dialog consumes all key events. Back is handled here
		// by cancelling, which still closes the dialog even though it is non-cancelable.
		alertdialogbuilder2.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					System.out.println("Onback pressed+++");
					alertdialogbuilder2.cancel();
				}
				return true;
			}
		});
		// Non-cancelable, so a touch outside does not close it; only the close icon or Back does.
		alertdialogbuilder2.setCancelable(false);
		alertdialogbuilder2.show();
		
	}
	
	/**
	 * Opens a second full-screen dialog that loads the given picture address with Picasso, showing
	 * the placeholder until it arrives.
	 */
	private void getimagefullscreen(String python) {
		final Dialog alertdialogbuilder2;
		alertdialogbuilder2 = new Dialog(TeacherBlogReport.this,
				android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder2.setContentView(R.layout.alert_imageview);
		ImageView btn_close = (ImageView) alertdialogbuilder2
				.findViewById(R.id.btn_close);
		ImageView imageViewTeacherP2  =(ImageView) alertdialogbuilder2.findViewById(R.id.imageviewfullscreen);

		Picasso.get().load(python).placeholder(R.drawable.noimageava).into(imageViewTeacherP2);
		
		btn_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertdialogbuilder2.cancel();
			}
		});
		
		// As in the details dialog, every key is consumed, and Back cancels.
		alertdialogbuilder2.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					System.out.println("Onback pressed+++");
					alertdialogbuilder2.cancel();
				}
				return true;
			}
		});
		// Unlike the details dialog, this one may also be dismissed by touching outside it.
		alertdialogbuilder2.setCancelable(true);
		alertdialogbuilder2.show();
		
	}

	/**
	 * Faculty counterpart of getTeacherBlogReportlistparentstu: requests by StudentCode, reads the
	 * date through getDate, stores no teacher name, and rewrites the Faculty cache.
	 */
	private void getTeacherBlogReportlist() {
		APIClient.getClient().create(NewApi.class)
				.Teacherblogreport_getbloglist(StudentCode)
				.enqueue(new Callback<LibraryTeacherblogReport>() {
					@Override
					public void onResponse(Call<LibraryTeacherblogReport> call, Response<LibraryTeacherblogReport> response) {

						LibraryTeacherblogReport predQuestionResponse = response.body();

						if (predQuestionResponse != null && predQuestionResponse.getResponse() != null) {

							List<TeacherblogreportRepo> questions = predQuestionResponse.getResponse();

							blogr_Classname = new String[questions.size()];
							blogr_Subject = new String[questions.size()];
							blogr_autoid = new String[questions.size()];
							blogr_date = new String[questions.size()];

							// Fills the four arrays at the same index, so row i's AutoId matches
							// its class, subject and date.
							for (int i = 0; i < questions.size(); i++) {
								{
									blogr_autoid[i] = questions.get(i).getAutoId();
									blogr_Classname[i] = questions.get(i).getClassName();
									blogr_Subject[i] = questions.get(i).getSubject();
									blogr_date[i] = questions.get(i).getDate();
								}


							}

							mylist = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < blogr_autoid.length; i++) {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("Autoid", blogr_autoid[i]);
								map.put("Classname", blogr_Classname[i]);
								map.put("Subject", blogr_Subject[i]);
								map.put("Date", blogr_date[i]);

								mylist.add(map);
							}
							SimpleAdapter listAdapter = new SimpleAdapter(
									TeacherBlogReport.this, mylist,
									R.layout.teacher_blog_report_list, new String[] {
									"Classname", "Subject","Date", }, new int[] {
									R.id.column2, R.id.column3, R.id.column4
							}){
								@Override
								public View getView(int position, View view, ViewGroup parent){
									view = super.getView(position, view, parent);
									if(position % 2 == 1){
										view.setBackgroundColor(Color.parseColor("#D9E2F3"));

									}
									else{
										view.setBackgroundColor(Color.WHITE);
									}
									view.setClickable(false);
									return view;
								}
							};
							blogreportlist.setAdapter(listAdapter);

							// Clears the whole Faculty cache before storing this response, so
							// offline mode later shows only the latest successful list.
							teacherblogReport_database.deleteallbloglist();
							for (int j = 0; j < blogr_autoid.length; j++) {
								teacherblogReport_database.insertblogreportlist(blogr_autoid[j], blogr_Classname[j], blogr_Subject[j],blogr_date[j],lastupdate);

							}
						} else {
							// Here the server's own error message is shown instead of a fixed
							// text when a body arrives.
							Toast.makeText(TeacherBlogReport.this, predQuestionResponse != null ? predQuestionResponse.getError().getMessage() : "Cannot load data", Toast.LENGTH_SHORT).show();
						}

					}
					@Override
					public void onFailure(Call<LibraryTeacherblogReport> call, Throwable t) {

						// Leaves the current list and cache unchanged and only reports the
						// failure.
						Toast.makeText(TeacherBlogReport.this, "Cannot load data", Toast.LENGTH_SHORT).show();

					}
				});
	}
	
	/**
	 * Toggles the static active3 flag on every start: false becomes true and true becomes false.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		if (active3){
			active3 = false;
		}
		else{
			active3=true;
		}
	}

	
	}

/*
 * Shows the students of one class for a chosen assessment, lets the teacher enter a mark or an
 * absence code for each student, and sends only the changed rows to a SOAP web service. On create,
 * the activity reads the logged-in user from Home's shared preferences and the selection from the
 * launching intent. WorkerTaskDetail then loads the rows into parallel arrays indexed by student,
 * and keeps a copy of each mark and absence code as it arrived. CustomMarksEntryAdapter binds
 * those arrays to list rows and writes edits back into the same arrays. The save button compares
 * them with the copies and hands comma-joined lists to WorkerProgressReportInsert; a successful
 * save reloads the rows so the copies match the server again.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * All row state lives in fields, so the listeners, the adapter and both tasks read and write the
 * same arrays.
 */
public class AssessmentEntry extends Activity{
	
	/**
	 * Each task's doInBackground sets these just before its call. Because they are static, every
	 * instance of the activity shares them.
	 */
	private static String URL;
	private static String METHOD_NAME;
	private static String NAMESPACE;
	private static String SOAP_ACTION;
	/**
	 * Shared by both tasks: each onPreExecute stores its dialog here, and onPostExecute dismisses
	 * whatever is stored at that moment.
	 */
	ProgressDialog pd;
	SoapObject soapObject;
	EditText setmarks_et;
	
	/**
	 * WorkerTaskDetail fills these with one entry per row of the server response, so index i in
	 * every array is the same student. old_marks and old_absentism keep the loaded values and are
	 * never edited, which is how a save finds the changed rows.
	 */
	String [] admission_no,student_code,student_Fname,marks,max_marks,min_marks,grade,absent,studentuser_id,studentSchool_status,absentism,assesment_id,old_absentism,old_marks,p_message;
	/**
	 * The adapter constructor points these at the arrays it is given, which are marks and
	 * absentism themselves. Writing through either name therefore changes both.
	 */
	String [] student_marks,absentismm;
	String admission_string;
	/**
	 * Paired by index with absent_message. Index 0, the empty code, means no absence, and a
	 * spinner position is used directly as an index into both arrays.
	 */
	String [] absent_type={"","AB","ML","PL","OS","FA"};
    String [] absent_message={"","Absent","Medical Leave","Permitted Leave","Optional Subject","Fresh Admission"};
    String absent_string;
    String marks_string;
    String studentcode_string;
    ArrayList<String> selected_marks=new ArrayList<String>();
    ArrayList<String> selected_absent=new ArrayList<String>();
    /**
     * updated_marks, updated_absent and updated_studentcode are cleared and refilled together on
     * each save tap. They stay the same length, so index i in each list is the same student.
     */
    ArrayList<String> updated_marks=new ArrayList<String>();
    ArrayList<String> updated_absent=new ArrayList<String>();
    ArrayList<String> updated_admission=new ArrayList<String>();
    ArrayList<String> updated_studentcode=new ArrayList<String>();
    SoapObject result;
    /**
     * Consulted once in onCreate to decide whether to load the rows and wire the save controls.
     */
    ConnectionDetector cd; 
    String StudentRollno,Studentid,StudentCode;
    /**
     * Kept in a field so the success dialog can start a fresh load after a save.
     */
    WorkerTaskDetail taskDetail;
	Boolean loginStatus;
	Button save_btn; 
	
	ImageView exitBtn,Lout;
	 
	String firstName;
	String lastName;
	String mobileNum;
	String email;
	String schoolname;
	String name;
	String category;
	String ClassName;
	String WeekStartDay;
	String WeekEnd1;
	String TotalChild;
	String SchId;
	TextView absentism_tv,tv1,tv2;
	ListView listView;
	
	/**
	 * Copied from the launching intent. They become request parameters for both SOAP calls and
	 * build the header breadcrumb.
	 */
	String current_session,selected_class,selected_term,selected_examtype,core_assessment,selected_classid,selected_examtypeid,selected_header;
	String selected_category;
	String selected_subcategory;
	String selected_classname;
    
    TextView head_name,head;
	 
	 /**
	  * Builds the screen and reads the session and selection data. It then starts the student load
	  * and wires the save and bulk-entry controls without waiting for the load to finish.
	  */
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		System.out.println("@@@@@@@@@@@"); 
		setContentView(R.layout.assessment_entry);
		absentism_tv= (TextView) findViewById(R.id.absentism);
		
	      listView = (ListView) findViewById(R.id.list);
	//---------------------initializing and setting Label according to data recieved from Home----------------------------------------------------------//
	      
		setmarks_et=(EditText)findViewById(R.id.setmarks_et);
		head_name=(TextView)findViewById(R.id.header_text);
		exitBtn=(ImageView)findViewById(R.id.imageView1);
		// Both branches do the same thing: result code 100 asks the calling activity to close as
		// well, as onActivityResult here does for its own children.
		exitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// TotalChild comes from preferences and is parsed on every tap.
				if(Integer.parseInt(TotalChild)<2)
				{
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					
					setResult(100);
					finish();
				}else{
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
				}
			}
		});
		
		Lout=(ImageView)findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logout confirmation; only the OK path changes stored state.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						AssessmentEntry.this);

				// set dialog message
				alertDialogBuilder
						.setMessage(R.string.logouttext)
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										// Result 200 makes the caller close too, so logout unwinds
										// the whole chain of screens.
										setResult(200);
										System.out.println("loginStatus LOGOUT if"+loginStatus);
                                        System.out.println("Inside login"+" "+"loginStatus"+loginStatus);
										
SharedPreferences.Editor editor = AssessmentEntry.this.getSharedPreferences("Login", 0).edit();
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
editor.putString("TotalChild", null);
editor.commit();
// Home's static credentials live outside the preferences and are cleared separately.
Home.usr1 = null;
Home.pass1 = null;
System.out.println("before finish" + Home.usr1);

// Clears the per-child keys SC0 through SC(n-1), where n is TotalChild; for example, TotalChild
// "3" nulls SC0, SC1 and SC2.
SharedPreferences spnTransalert = AssessmentEntry.this.getSharedPreferences("transalert", 0);
editor = spnTransalert.edit();
for (int i = 0; i <Integer.parseInt(TotalChild); i++) {
	editor.putString("SC"+i, null);
}
editor.commit();
AssessmentEntry.this.finish();

									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										dialog.cancel();
									}
								});

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show it
				alertDialog.show();

				
			}
		});
		
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		cd=new ConnectionDetector(getApplicationContext());
        // The profile values are read only when the login flag is set; otherwise they keep their
        // null defaults.
        loginStatus= Home.sp1.getBoolean("login", false);
        if (loginStatus) {
        firstName=Home.sp1.getString("fName", null);
		lastName=Home.sp1.getString("lName", null);
		mobileNum=Home.sp1.getString("mobilenum", null);
		SchId=Home.sp1.getString("SchId", null);
		schoolname=Home.sp1.getString("sch", null);
	    name =Home.sp1.getString("usrname", null);
	    email=Home.sp1.getString("mobilenum", null);
	    category=Home.sp1.getString("category", null);
        ClassName=Home.sp1.getString("ClassName", null);
        WeekStartDay=Home.sp1.getString("WeekStartDay", null);
        WeekEnd1=Home.sp1.getString("WeekEnd1", null);
        TotalChild=Home.sp1.getString("TotalChild", null);
        System.out.println(TotalChild);
        // StudentCode is later sent as FacultyId in both requests.
        StudentRollno=Home.sp1.getString("StudentRollno", null);
		System.out.println("Roll no is="+StudentRollno);
		
		Studentid=Home.sp1.getString("Studentid", null);
		System.out.println("Studentid  is="+Studentid);
		
		StudentCode=Home.sp1.getString("StudentCode", null);
		System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);
        }
	    String stat = firstName + " " + lastName;
        tv1.setText(stat);
        tv2.setText(schoolname);
			
	    
	    Intent intent=getIntent();
	    
	    	// Any extra that is missing reads as null and goes into the SOAP requests unchanged.
	    	if (intent!=null) {
				   current_session=intent.getStringExtra("current_session");
				   selected_class=intent.getStringExtra("selected_class");
				   selected_term=intent.getStringExtra("selected_term");
				   selected_examtype=intent.getStringExtra("selected_examtype");
				   core_assessment=intent.getStringExtra("core_assessment");
				   selected_classid=intent.getStringExtra("selected_classid");
				   selected_examtypeid=intent.getStringExtra("selected_examtypeid");
				   selected_header=intent.getStringExtra("selected_header");
				   selected_category=intent.getStringExtra("selected_category");
				   selected_subcategory=intent.getStringExtra("selected_subcategory");
				   selected_classname=intent.getStringExtra("selected_classname");
				   
				   System.out.println("mmm-----current_session"+current_session);
				   System.out.println("mmm-----selected_class"+selected_class);
				   System.out.println("mmm-----selected_term"+selected_term);
				   System.out.println("mmm-----selected_examtype"+selected_examtype);
				   System.out.println("mmm-----core_assessment"+core_assessment);
				   System.out.println("mmm-----selected_classid"+selected_classid);
				   System.out.println("mmm-----selected_examtypeid"+selected_examtypeid);
				   System.out.println("mmm-----selected_header"+selected_header);
				   System.out.println("mmm-----selected_category"+selected_category);
				   System.out.println("mmm-----selected_subcategory"+selected_subcategory);
				   System.out.println("mmm-----selected_classname"+selected_classname);
				   
				}
	    
	    //-----------------------------------------------------------------------------------Setting labels------------------------------------	
	    
	    String headData=selected_classname+" >> "+selected_term+" >> "+selected_examtype+" >> "+selected_header+" >> "+selected_category+" >> "+selected_subcategory;
	    // Shows the breadcrumb of class, term, exam type, header, category and subcategory.
	    head_name.setText(headData);
	    
	    absentism_tv.setText(selected_subcategory);

		// Without a connection nothing loads, and neither the save button nor the bulk-marks field
		// gets a listener.
		if (cd.isConnectingToInternet()) {
			
			// The load runs asynchronously. The arrays that the listeners below use are filled
			// only when WorkerTaskDetail finishes.
			taskDetail = new WorkerTaskDetail();
			taskDetail.execute();
			
			// save_btn is assigned only on this path, and WorkerTaskDetail hides it when the
			// server reports no students.
			save_btn=(Button)findViewById(R.id.save_btn);
			save_btn.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v) {

					// The lists are cleared first so a second tap does not resend the rows from
					// the first tap.
					updated_absent.clear();
					updated_marks.clear();
					updated_studentcode.clear();
					
					System.out.println("student_marks size"+student_marks.length);
					System.out.println("marks size"+marks.length);
					
					System.out.println("absentismm size"+absentismm.length);
					System.out.println("absentism size"+absentism.length);
					
					// A row counts as changed when its mark or its code differs from the loaded
					// copy. Loaded "40" with no code and now "45" is sent; a mark edited and then
					// set back to "40" is not.
					for(int i=0;i<marks.length;i++)
					{
						
						System.out.println("absentismm "+absentismm[i]);
						System.out.println("old "+old_absentism[i]);
						System.out.println("student_marks "+student_marks[i]);
						System.out.println("old_marks "+old_marks[i]);
						
						if((student_marks[i].equals(old_marks[i])==false)||(absentismm[i].equals(old_absentism[i])==false))
						{
							System.out.println("kkk");
							
							updated_absent.add(absentismm[i]);
							updated_marks.add(student_marks[i]);
							updated_studentcode.add(student_code[i]);
						}
						
					}
					marks_string="";
					absent_string="";
					studentcode_string="";
					
					// Joins the lists with commas and no leading comma. Two changed rows with
					// marks 45 and 30, no codes and student codes S1 and S2 give marks "45,30",
					// absent "," and students "S1,S2".
					for(int i=0;i<updated_absent.size();i++)
					{
						if(i==0)
						{
							marks_string+=updated_marks.get(0);
							absent_string+=updated_absent.get(0);
							studentcode_string+=updated_studentcode.get(0);
						}else{
							marks_string+=","+updated_marks.get(i);
							absent_string+=","+updated_absent.get(i);
							studentcode_string+=","+updated_studentcode.get(i);
						}
						
					}
					
					 System.out.println("marks_string: "+marks_string);
					 System.out.println("absent_string: "+absent_string);
					 System.out.println("studentcode_string: "+studentcode_string);
					 
					// Both strings are empty when no row changed, or when the single changed row
					// has an empty mark and no code.
					if((marks_string.equals(""))&&(absent_string.equals(""))){
						
						Toast.makeText(AssessmentEntry.this, "Please select fields.", Toast.LENGTH_SHORT).show();
						
					 }else{
					
					 System.out.println("sss-----current_session"+current_session);
						System.out.println("sss-----selected_class"+selected_class);
						System.out.println("sss-----marks_string"+marks_string);
						System.out.println("sss-----absent_string"+absent_string);
						System.out.println("sss-----selected_class"+selected_class);
						System.out.println("sss-----facultyid"+StudentCode);
						System.out.println("sss-----studentcode_string"+studentcode_string);
						System.out.println("sss-----core_assessment"+core_assessment);
						System.out.println("sss-----selected_header"+selected_header);
						System.out.println("sss-----selected_category"+selected_category);
						System.out.println("sss-----selected_subcategory"+selected_subcategory);
						
						
					// The insert task reads marks_string, absent_string and studentcode_string
					// from fields, so they must be set before execute.
					new WorkerProgressReportInsert().execute();
					 }
				}
			});
			// Bulk entry: one value typed here is applied to every row.
			setmarks_et.setOnEditorActionListener(new OnEditorActionListener(){

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Responds to the Enter key or to the soft keyboard's Done action.
					if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
						
						String marks_up=setmarks_et.getText().toString().trim();
						if(marks_up.equals(""))
						{
							AlertDialog.Builder alterDialog=new AlertDialog.Builder(AssessmentEntry.this);
							alterDialog.setIcon(R.drawable.errorred);
							alterDialog.setMessage("Please enter valid marks between maximum and minimum Marks.");
							alterDialog.setPositiveButton("Ok",
								    new DialogInterface.OnClickListener() {
					                     public void onClick(DialogInterface dialog, int id) {
					                    	 setmarks_et.setText("");
					                     }
					                 });
					                 alterDialog.show();
						}else{
						
							double ii;
							try {
								// Text that cannot be parsed becomes NaN, which fails both
								// comparisons below and so ends in the error dialog.
								ii = Double.parseDouble(marks_up.trim());
							} catch (NumberFormatException e) {
								ii = Double.NaN;
							}
							// The range comes from the first row only, so every row is treated as
							// sharing one minimum and one maximum.
							double i = Double.parseDouble(min_marks[0]);
							double iii = Double.parseDouble(max_marks[0]);

							System.out.println("i"+i);
							System.out.println("iii"+iii);
							System.out.println("ii"+ii);
							
					
					if (ii <= iii && ii >= i) {

						  // Writes into marks, the same array the adapter reads as student_marks.
						  // invalidateViews then redraws every row with the new value, and the
						  // next save sees those rows as changed; absence codes are left alone.
						  for(int j=0;j<marks.length;j++)
							 {
								 
								 marks[j]=marks_up;
								 
							 }
						 listView.invalidateViews();
					}else{
						AlertDialog.Builder alterDialog=new AlertDialog.Builder(AssessmentEntry.this);
						alterDialog.setIcon(R.drawable.errorred);
						alterDialog.setMessage("Please enter valid marks between maximum and minimum Marks.");
						alterDialog.setPositiveButton("Ok",
							    new DialogInterface.OnClickListener() {
			                     public void onClick(DialogInterface dialog, int id) {
			                    	 setmarks_et.setText("");
			                     }
			                 });
			                 alterDialog.show();
						
					}
					}
					}
					// Returning false leaves the action unconsumed, so the editor's default
					// handling still runs.
					return false;
				}
				
			});
		
		}
			
		}

	/**
	 * Lets a tap outside the focused text field end editing there.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
	   // Acts only on a press that starts outside the focused EditText; a tap inside it is passed
	   // on untouched.
	   if (event.getAction() == MotionEvent.ACTION_DOWN) {
	       View v = getCurrentFocus();
	       if ( v instanceof EditText) {
	           Rect outRect = new Rect();
	           v.getGlobalVisibleRect(outRect);
	           if (!outRect.contains((int)event.getRawX(), (int)event.getRawY())) {
	               // Clearing focus fires the row's focus listener, so tapping elsewhere is what
	               // commits and validates a typed mark.
	               v.clearFocus();
	               InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	               imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	           }
	       }
	   }
	   // The event is always passed on, so the tap still reaches the view beneath.
	   return super.dispatchTouchEvent( event );
	}
	
	/**
	 * Passes close requests up the chain.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// 200 follows a logout and 100 follows an exit; any other code leaves this screen open.
		if(resultCode==200)
		{
			setResult(200);
			finish();
		}else if(resultCode==100)
		{
			setResult(100);
			finish();
		}
	}

//--------------------------CustomMarksEntryAdapter to set data into List View-----------------------------------------------------------//

class CustomMarksEntryAdapter extends ArrayAdapter<String> {
	
	private String URL;
	private String METHOD_NAME;
	private String NAMESPACE;
	private String SOAP_ACTION;

	ProgressDialog pd;
	public String StdCODE;
	private final Context context;
    /**
     * absent_type and absent_message here hide the outer fields of the same names, but the caller
     * passes in the outer arrays.
     */
    private final String[] student_name,absent_type,absent_message,admission_no,studentSchool_status;
    View rowView;
    /**
     * Scratch values rewritten on each getView and listener call and shared by all rows.
     */
    int absent_position,spinner_position;
    View dayView;

	/**
	 * values supplies the names and sets the row count.
	 */
	public CustomMarksEntryAdapter(Context context, String[] values,
			String []student_marks,String []absentism_type,String []absentism_message,
			String []absentism,String [] admission_no,String [] studentSchool_status) {
		super(context, R.layout.coreentry_row, values);
		this.context = context;
		this.student_name = values;
		// The arrays are stored by reference, not copied, which is how row edits reach the save
		// button's comparison.
		AssessmentEntry.this.student_marks=student_marks;
		this.absent_type=absentism_type;
		this.absent_message=absentism_message;
		AssessmentEntry.this.absentismm=absentism;
		this.admission_no=admission_no;
		this.studentSchool_status=studentSchool_status;
		
		
}
	@Override
	public View getView(final int position_j, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is never reused, so each row's
		// listeners close over their own position_j and views.
		rowView = LayoutInflater.from(getContext())
				.inflate(R.layout.coreentry_row, null, true);
		TextView student_name_tv = (TextView) rowView
				.findViewById(R.id.student_name);
		
		LinearLayout name_layout = (LinearLayout) rowView
				.findViewById(R.id.name_layout);
		LinearLayout spinner_layout = (LinearLayout) rowView
				.findViewById(R.id.linear);
		
		final EditText marks_et = (EditText) rowView
				.findViewById(R.id.marks);

		final Spinner absentism_spinner=(Spinner) rowView.findViewById(R.id.absentism);
		
		student_name_tv.setText(student_name[position_j]+" "+"("+admission_no[position_j]+")");
		
		// A status of "YES", in any letter case, strikes the name through and hides the inputs, so
		// that row cannot be edited from the list.
		if(studentSchool_status[position_j].toUpperCase().equals("YES"))
		{
			student_name_tv.setPaintFlags(student_name_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			marks_et.setVisibility(View.GONE);
			absentism_spinner.setVisibility(View.GONE);
		}else{
			marks_et.setVisibility(View.VISIBLE);
			absentism_spinner.setVisibility(View.VISIBLE);
			student_name_tv.setPaintFlags(student_name_tv.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
			marks_et.setText(student_marks[position_j]);
			// The spinner lists absent_message, so spinner position n stands for absent_type[n].
			absentism_spinner.setAdapter(new ArrayAdapter(AssessmentEntry.this,R.layout.spinner_layout,AssessmentEntry.this.absent_message));
		}
		// Finds the spinner index for the stored code. An empty code or one that matches nothing
		// leaves index 0; for example, "ML" gives 2, shown as "Medical Leave".
		absent_position=0;
		for(int jj=0;jj<absent_type.length;jj++)
         {
             if(absentism[position_j].equals(absent_type[jj]))
             {
            	 
            	 absent_position=jj;
            	 break;
             }
         }
	   
		absentism_spinner.setSelection(absent_position);
		
		// The listener changes the code in absentism and the text shown in the field, but never
		// the stored mark in student_marks.
		absentism_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedView,
					int position, long id) {
				  spinner_position=position;
				// Choosing a code blanks the field and stores the code. Choosing the blank entry
				// shows the stored mark again and clears the code.
				if(spinner_position!=0)
		        {
					marks_et.setText("");
					System.out.println("vvvvvv"+absent_type[position]);
					absentism[position_j]=absent_type[position];
		        }else{
		        	marks_et.setText(student_marks[position_j]);
		        	absentism[position_j]="";
		        }
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				
			}});

//---------------------------------------------------------For Checking MaxMarks on OnFocusChange-------------------------------------------------------------------//
		
			 
			 marks_et.setOnFocusChangeListener(new OnFocusChangeListener() {
				 
				    
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						
						// Validation runs when the field loses focus; gaining focus goes to the
						// branch that resets the spinner.
						if (!hasFocus) {
							
							
							String marks_jk=marks_et.getText().toString();

							System.out.println("jjj"+marks_jk.length());
						    
							// An emptied field clears the stored mark and points the spinner back
							// at the row's stored code, leaving the code itself unchanged.
							if(marks_jk.length()==0)
						        {
								student_marks[position_j]="";
								absent_position=0;
								for(int jj=0;jj<absent_message.length;jj++)
					                 {
					                     if(absentism[position_j].equals(absent_type[jj]))
					                     {
					                    	 
					                    	 absent_position=jj;
					                    	 break;
					                     }
					                 }
						        		absentism_spinner.setSelection(absent_position);
						        }else{
				        	
							
							System.out.println("hhh");
							String marks_up=marks_et.getText().toString().trim();
							// Reached only when the text is all whitespace, since its length was
							// checked as non-zero above.
							if(marks_up.equals(""))
							{
								AlertDialog.Builder alterDialog=new AlertDialog.Builder(AssessmentEntry.this);
								alterDialog.setIcon(R.drawable.errorred);
								alterDialog.setMessage("Please enter valid marks between maximum and minimum Marks.");
								alterDialog.setPositiveButton("Ok",
									    new DialogInterface.OnClickListener() {
						                     public void onClick(DialogInterface dialog, int id) {
						                    	 marks_et.setText("");
						                     }
						                 });
						                 alterDialog.show();
							}else{
							
								double ii;
								try {
									ii = Double.parseDouble(marks_up.trim());
								} catch (NumberFormatException e) {
									ii = Double.NaN;
								}
								// Here the lower bound is fixed at 0 and the upper bound is the
								// first row's MaxMarks. With a maximum of "50", "50" is accepted
								// while "50.5" and "-1" are rejected.
								double i = Double.parseDouble("0");
								double iii = Double.parseDouble(max_marks[0]);

								System.out.println("i"+i);
								System.out.println("iii"+iii);
								System.out.println("ii"+ii);
								
						
						if (ii <= iii && ii >= i) {

							

							// A valid mark replaces any absence code on the row.
							student_marks[position_j]=marks_et.getText().toString();
	                        absentism[position_j]="";
							
							System.out.println("ppp");
                            
                            }else{
									AlertDialog.Builder alterDialog=new AlertDialog.Builder(AssessmentEntry.this);
									alterDialog.setIcon(R.drawable.errorred);
									alterDialog.setMessage("Please enter valid marks between maximum and minimum Marks.");
									alterDialog.setPositiveButton("Ok",
										    new DialogInterface.OnClickListener() {
							                     public void onClick(DialogInterface dialog, int id) {
							                    	 // OK puts back the last accepted mark and discards
							                    	 // the rejected text.
							                    	 marks_et.setText(student_marks[position_j]);
							                     }
							                 });
							                 alterDialog.show();
                            }
							}
							
							
						}
						
						}else{
							
							// If the spinner showed a code, selecting the blank entry runs its
							// listener, which restores the stored mark and clears the code.
							absentism_spinner.setSelection(0);
		                					
								}
					}
								});
			 
			return rowView;
		}

	}
	
//---------------------ProgressReportInsert AsynTask---------------------//

	private class WorkerProgressReportInsert extends AsyncTask<String, Void, String> {

		/**
		 * Holds the outcome that onPostExecute branches on: "exception" on any failure, otherwise
		 * the server's first result property.
		 */
		String exceptiontext;
		String authenticated = "true";
		int count = 0;

		@Override
		protected void onPreExecute() {
			
			pd = ProgressDialog.show(AssessmentEntry.this, "", "Loading...",
					true, false);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/InsertPRDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "InsertPRDetail";
			URL = "http://service.schoolerp.example/webservice/webservice.asmx";

			// Sends the comma-joined lists, which line up by position, along with the selection
			// and the user's code; Grade is always sent empty.
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("SessionId", current_session);
			request.addProperty("Classid", selected_classid);
            request.addProperty("Marks", marks_string);
            request.addProperty("Absent", absent_string);
            request.addProperty("Grade", "");
            request.addProperty("ClassName", selected_class);
            request.addProperty("FacultyId", StudentCode);
            request.addProperty("StudentId", studentcode_string);
            request.addProperty("CoreAssesment", core_assessment);
            request.addProperty("Header", selected_header);
            request.addProperty("Category", selected_category);
            request.addProperty("SubCategory", selected_subcategory);
            // The assessment id is taken from the first loaded row only.
            request.addProperty("AssesmentId", assesment_id[0]);
            
            System.out.println("sss-----current_session"+current_session);
			System.out.println("sss-----selected_class"+selected_class);
			System.out.println("sss-----marks_string"+marks_string);
			System.out.println("sss-----absent_string"+absent_string);
			System.out.println("sss-----selected_class"+selected_class);
			System.out.println("sss-----facultyid"+StudentCode);
			System.out.println("sss-----studentcode_string"+studentcode_string);
			System.out.println("sss-----core_assessment"+core_assessment);
			System.out.println("sss-----selected_header"+selected_header);
			System.out.println("sss-----selected_category"+selected_category);
			System.out.println("sss-----selected_subcategory"+selected_subcategory);
			

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 format the request the way ASP.NET services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// Any failure in the call, in the cast of the body or in reading its first
				// property is caught below as "exception".
				result = (SoapObject) envelope.bodyIn;
				System.out.println("After HttpTransportSE------------");
                authenticated = result.getProperty(0).toString();
                System.out.println("authenticated="+authenticated);
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in ProgressMessage" + e.toString();

			}

			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {

			// Dismisses the dialog that onPreExecute stored in the shared pd field.
			pd.dismiss();
			if (authenticated.equals("exception")) {
				System.out.println(exceptiontext);
				
				AlertDialog.Builder alterDialog=new AlertDialog.Builder(AssessmentEntry.this);
				alterDialog.setIcon(R.drawable.errorred);
				alterDialog.setTitle("Server Error");
				alterDialog.setMessage("Unable to connect to server, please contact the school.");
				alterDialog.setPositiveButton("Ok",
					    new DialogInterface.OnClickListener() {
	                     public void onClick(DialogInterface dialog, int id) {
	                    	 
	                     }
	                 });
	                 alterDialog.show();

			}else{
				
				// Only the exact text "True" counts as saved; any other reply shows "Record Not
				// saved".
				if (authenticated.equals("True")) {
					System.out.println("inside Record Inserted Successfully");
					
					AlertDialog.Builder alterDialog=new AlertDialog.Builder(AssessmentEntry.this);
					alterDialog.setIcon(R.drawable.done);
					alterDialog.setMessage("Record saved successfully.");
					alterDialog.setPositiveButton("Ok",
						    new DialogInterface.OnClickListener() {
		                     public void onClick(DialogInterface dialog, int id) {
		                    	 // The reload refreshes old_marks and old_absentism, so later
		                    	 // saves compare against what the server now holds.
		                    	 taskDetail = new WorkerTaskDetail();
		                    	 taskDetail.execute();
		                     }
		                 });
		                 alterDialog.show();
					
				} else{
					
					AlertDialog.Builder alterDialog=new AlertDialog.Builder(AssessmentEntry.this);
					alterDialog.setIcon(R.drawable.done);
					alterDialog.setMessage("Record Not saved.");
					alterDialog.setPositiveButton("Ok",
						    new DialogInterface.OnClickListener() {
		                     public void onClick(DialogInterface dialog, int id) {
		                     // Redraws the rows from the arrays, unchanged, and sets result 100
		                     // without finishing, so that code takes effect only when the activity
		                     // later closes.
		                     listView.invalidateViews();	
		                     setResult(100);
		                     }
		                 });
		                 alterDialog.show();
		              
				}

			}

		}

	}

//---------------------TaskDetail AsynTask---------------------//
private class WorkerTaskDetail extends AsyncTask<String, Void, String> {

	String exceptiontext;
	/**
	 * Same outcome protocol as the insert task: "exception" on failure, otherwise left at "true".
	 */
	String authenticated = "true";
	int count = 0;

	@Override
	protected void onPreExecute() {
		pd = ProgressDialog.show(AssessmentEntry.this, "", "Loading...",
				true, false);
	}

	@Override
	protected String doInBackground(String... params) {

		SOAP_ACTION = "http://tempuri.org/ProgressReportDetail";
		NAMESPACE = "http://tempuri.org/";
		METHOD_NAME = "ProgressReportDetail";
		URL = "http://service.schoolerp.example/webservice/webservice.asmx";

		// Asks for the rows matching the selection passed in from the previous screen and the
		// logged-in user's code.
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SessionId", current_session);
		request.addProperty("ClassName", selected_class);
		request.addProperty("Term", selected_term);
		request.addProperty("ExamType", selected_examtype);
		request.addProperty("ExamCoreAssesment", core_assessment);
		request.addProperty("ClassId", selected_classid);
		request.addProperty("ExamTypeId", selected_examtypeid);
		request.addProperty("Header", selected_header);
		request.addProperty("Category", selected_category);
		request.addProperty("SubCategory", selected_subcategory);
		request.addProperty("FacultyId", StudentCode);

		
		System.out.println("jjjj--------current_session"+current_session);
		System.out.println("jjjj--------selected_class"+selected_class);
		System.out.println("jjjj--------selected_term"+selected_term);
		System.out.println("jjjj--------selected_examtype"+selected_examtype);
		System.out.println("jjjj--------core_assessment"+core_assessment);
		System.out.println("jjjj--------selected_classid"+selected_classid);
		System.out.println("jjjj--------selected_examtypeid"+selected_examtypeid);
		System.out.println("jjjj--------selected_header"+selected_header);
		System.out.println("jjjj--------selected_category"+selected_category);
		System.out.println("jjjj--------selected_subcategory"+selected_subcategory);
		System.out.println("jjjj--------FacultyId"+StudentCode);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			System.out.println("After HttpTransportSE");
			androidHttpTransport.call(SOAP_ACTION, envelope);
			System.out.println("After HttpTransportSE");
			// getResponse returns the list, and each of its children is one student.
			SoapObject response = (SoapObject) envelope.getResponse();
			
			// count sets the length of every array, which keeps them parallel.
			count = response.getPropertyCount();
			System.out.println("inside try3="+ count);
			
			// Each load replaces the arrays rather than reusing them, and the adapter built in
			// onPostExecute receives the new ones.
			studentuser_id=new String[count];
			student_code = new String[count];
			student_Fname = new String[count];
			admission_no= new String[count];
			marks=new String[count];
			max_marks=new String[count];
			min_marks=new String[count];
			grade=new String[count];
			absent=new String[count];
			absentism=new String[count];
			old_marks=new String[count];
			old_absentism=new String[count];
			
			assesment_id=new String[count];
			studentSchool_status=new String[count];
			p_message=new String[count];
			
			for(int i=0;i<count;i++)
            {
				soapObject= (SoapObject) response.getProperty(i);

				studentuser_id[i]= soapObject.getProperty("StudentUserId").toString();
				student_code[i] = soapObject.getProperty("StudentCode").toString();
				student_Fname[i] = soapObject.getProperty("StudentFName").toString();
				admission_no[i] = soapObject.getProperty("AdmissionNo").toString();
				// Marks and Absentism are each read twice, so marks and absentism can be edited
				// while the old_ copies keep the loaded values. Absentism is trimmed so it matches
				// the absent_type codes exactly.
				marks[i]=soapObject.getProperty("Marks").toString();
				max_marks[i]=soapObject.getProperty("MaxMarks").toString();
				min_marks[i]=soapObject.getProperty("MinMarks").toString();
				grade[i]=soapObject.getProperty("Grade").toString();
				absentism[i]=soapObject.getProperty("Absentism").toString().trim();
				old_marks[i]=soapObject.getProperty("Marks").toString();
				old_absentism[i]=soapObject.getProperty("Absentism").toString().trim();
				// Looking up a property by name throws if the field is missing, which ends the
				// loop in the catch below.
				assesment_id[i]=soapObject.getProperty("StudentAssesmentID").toString().trim();
				studentSchool_status[i]=soapObject.getProperty("StudentSchoolStatus").toString().trim();
				p_message[i]=soapObject.getProperty("PRMessage").toString();
				
            }

		} catch (Exception e) {
			// After a failure some arrays may be only partly filled; onPostExecute then shows only
			// the error.
			authenticated = "exception";
			exceptiontext = "Exeption in IndexPage " + e.toString();

		}

		return authenticated;
	}

	@Override
	protected void onPostExecute(String result) {
		System.out.println("progress bar");
		pd.dismiss();
		// A load failure closes the screen once OK is tapped.
		if (authenticated.equals("exception")) {
			
			AlertDialog.Builder alterDialog=new AlertDialog.Builder(AssessmentEntry.this);
			alterDialog.setMessage("Unable to connect to server, please contact the school.");
			alterDialog.setPositiveButton("Ok",
				    new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int id) {
                                      	 finish();
                 }
             });
             alterDialog.show();
			
			
		} else if (studentuser_id[0].toUpperCase().equals("BLANK")) {

			// The server marks an empty result with "BLANK" as the first row's user id. Its
			// PRMessage is shown unless it is also "BLANK", and OK closes the screen.
			if(!p_message[0].toUpperCase().equals("BLANK"))
			{
			AlertDialog.Builder alterDialog=new AlertDialog.Builder(AssessmentEntry.this);
			alterDialog.setMessage(p_message[0]);
			alterDialog.setPositiveButton("Ok",
				    new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int id) {
                                      	 finish();
                 }
             });
             alterDialog.show();
			}
			// Hiding save means nothing can be posted for an empty list.
			save_btn.setVisibility(View.GONE);
			
		} else{
			
			// Passing marks and absentism makes the adapter share them as student_marks and
			// absentismm.
			CustomMarksEntryAdapter customSchoolMarksAdapter = new CustomMarksEntryAdapter(
					AssessmentEntry.this, student_Fname, marks,absent_type,
					absent_message,absentism,admission_no,studentSchool_status);
			listView.setAdapter(customSchoolMarksAdapter);

		}

	}

}
}

/*
 * Shows one button per child of the logged-in parent and, when a button is tapped, opens the
 * screen chosen earlier by the stored button name, passing that child's code, class and roll
 * number. onCreate reads the parent's details from Home.sp1 and each child's fields from
 * IndexPage.sp2 under keys with an index suffix, then calls creatbutton to build the buttons and
 * attach their click handlers. Every child screen is started for a result, and onActivityResult
 * passes result codes 200 and 100 back to this activity's caller before closing. The logout dialog
 * clears the stored login fields and child codes, then finishes with result 200.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import org.ksoap2.serialization.SoapObject;

public class ParentChildPage extends Activity {
	ConnectionDetector cd; 
	ImageView exitBtn;
	/**
	 * Static editor and preferences that creatbutton points at the "transalert" store; the logout
	 * handler reads child codes back through sp2 after clearing them.
	 */
	public static SharedPreferences.Editor Ed ;	
	String buttonName;
	/**
	 * Parallel arrays indexed by child position; entry i in each array describes the same child,
	 * and all are sized from TotalChild in onCreate.
	 */
	String[] StudentCode;
	String[] StudentRollNo;
	String[] StudentName;
	String[] Classid;
	String[] Classsectionid;
	String[] ClaName;  
	String ClassName,category;
	/**
	 * Filled from the "usrname" login key when logged in.
	 */
	public static String name;
	/**
	 * Holds the value stored under "mobilenum", not a separate email key.
	 */
	public static String email;
	public static SharedPreferences sp2;
	String SchId;
	ImageView Lout; 
	String fName, lName,schoolname,stuclass,stucode,sturollno,stuname;
	String mobileNum,firstName,lastName;
	AlertDialogManager alert = new AlertDialogManager();
	SoapObject soapObject;
	Boolean loginStatus;
	ProgressDialog pd;
	TextView tv1,tv2;
	String membertype;
	String WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3;
	static String regId;
	public static String mobilenum;
	AsyncTask<Void, Void, Void> mRegisterTask ;

	  private static String NAMESPACE;
	  private static String URL;
	  String memberType;
	  String TotalChild;
	 private static String SOAP_ACTION;
     private static String METHOD_NAME;
@Override
public void onCreate(final Bundle savedInstanceState) {
	System.out.println("inside busparentchild");
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);   //Remove title bar
	 this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); //Remove notification bar
  	setContentView(R.layout.parentchildpagelayout);
  	System.out.println("after view created");
  	// Chooses which screen a child button opens; the click handler calls equals on it, so it must
  	// not be null by the time a button is tapped.
  	buttonName = IndexPage.sp2.getString("btnName", null);
  	System.out.println("Inside Parent Child for Fee");
  
    pd = ProgressDialog.show(this,"", "Loading...", true, false);
    cd = new ConnectionDetector(getApplicationContext());
	   System.out.println("Internet Connected");
	    
	  System.out.println("loginStatus = "+ loginStatus);
	  tv1= (TextView)findViewById(R.id.textView1);
	  tv2= (TextView) findViewById(R.id.textView2);
	  // The login fields below are read only when this is true; otherwise they stay null and the
	  // header shows "null null".
	  loginStatus = Home.sp1.getBoolean("login", false);
	  if(loginStatus != false)
		  {
  	       firstName = Home.sp1.getString("fName", null);
 		    lastName =Home.sp1.getString("lName", null);
 		    mobileNum= Home.sp1.getString("mobilenum", null);
 		    SchId = Home.sp1.getString("SchId", null);
 		    schoolname = Home.sp1.getString("sch", null);
		    name=Home.sp1.getString("usrname", null);
		    System.out.println("name"+name);
		    email=Home.sp1.getString("mobilenum", null);
		    category=Home.sp1.getString("category", null);
		    ClassName=Home.sp1.getString("ClassName", null);
		    WeekStartDay =Home.sp1.getString("WeekStartDay", null);
		    WeekEnd1=Home.sp1.getString("WeekEnd1", null);
		    TotalChild=Home.sp1.getString("TotalChild", null);
		  }
	  System.out.println("schoolname="+schoolname);
	  System.out.println("name+Phone=" +name +"/"+email);
	  System.out.println("loginStatus SHOW"+loginStatus);
	  // String concatenation turns a null name part into the text "null".
	  String s = firstName+" "+lastName;
	  tv1.setText(s);
	  tv2.setText(schoolname);
	  System.out.println("schoolname="+schoolname);
	  // TotalChild must hold a decimal integer, or Integer.parseInt throws NumberFormatException.
	  // For example, "3" gives arrays of length 3, filled from keys SC0 to SC2, SN0 to SN2, and so
	  // on.
	  StudentCode  = new String[Integer.parseInt(TotalChild)];
	  StudentName = new String[Integer.parseInt(TotalChild)];
	  ClaName = new String[Integer.parseInt(TotalChild)];
	  StudentRollNo = new String[Integer.parseInt(TotalChild)];
	  Classid  = new String[Integer.parseInt(TotalChild)];
	  Classsectionid = new String[Integer.parseInt(TotalChild)];
  	   
		   System.out.println(" connected to internet");
		   for (int i = 0; i < Integer.parseInt(TotalChild); i++) 
     	  {
				System.out.println(" inside for");
				// Each field for child i is read under its prefix plus i, e.g. "SC1" for the
				// second child's code. A missing key yields null.
				StudentCode[i] = IndexPage.sp2.getString("SC"+i,null);
				StudentName[i] = IndexPage.sp2.getString("SN"+i,null);
				ClaName[i] = IndexPage.sp2.getString("CN"+i,null);
				StudentRollNo[i] = IndexPage.sp2.getString("SRN"+i,null);
				Classid[i] = IndexPage.sp2.getString("Classid"+i,null);
				Classsectionid[i] = IndexPage.sp2.getString("Classsectionid"+i,null);
			   	System.out.println("StudentCode[i]="+StudentCode[i]);
			   	System.out.println("StudentName[i]="+StudentName[i]);
			   	System.out.println("ClaName[i]="+ClaName[i]);
			   	System.out.println("StudentRollNo[i]="+StudentRollNo[i]);
			}
		   // Reads index 0, so this line needs TotalChild to be at least 1.
		   System.out.println(" inside for000000="+StudentCode[0]);
    	   // Must run after the arrays are filled, because each button captures the values for its
    	   // own index.
    	   creatbutton();
		   System.out.println("connected to internnnnnnnnnet");
					System.out.println("name" +name);
		            String name1= name; 
		            System.out.println("UserId of login parent"+name1); 
		            System.out.println("getchild called");
  	    exitBtn=(ImageView)findViewById(R.id.imageView1);
        exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both branches call finish without setting a result, so the caller receives the
				// default canceled result. The comparison only selects the log message.
				if(Integer.parseInt(TotalChild)<2)
				{
					System.out.println("___________________");
				    System.out.println("Inside (TotalChild)<2");
					finish();
				}
				else
				{
					System.out.println("Inside (TotalChild)>2");
					finish();
				}
			}
			
		});
       
        Lout =(ImageView)findViewById(R.id.imageView2);
        Lout.setOnClickListener(new OnClickListener()
    	{

		public void onClick(View arg0) {
            // The dialog cannot be dismissed by back or an outside tap (setCancelable(false)), so
            // the user must choose OK or Cancel.
            AlertDialog.Builder builder = new AlertDialog.Builder(ParentChildPage.this);
  	        builder.setMessage(R.string.logouttext);
  	        builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener()
  			   {
  		   	    	public void onClick(DialogInterface dialog, int id)
  		   	    	{
  		   	    		// Result 200 reaches the activity that started this one once finish runs
  		   	    		// below.
  		   	    		setResult(200); 
  		   	    		System.out.println("loginStatus LOGOUT if"+loginStatus);
     	 				System.out.println("Inside login loginStatus"+loginStatus);
     	 				// This Ed is a local variable that hides the static field. Putting a null
     	 				// string is treated as removing the key.
     	 				SharedPreferences sp = getSharedPreferences("Login",0);
     	 				SharedPreferences.Editor Ed = sp.edit();
     	 				Ed.putString("pwd", null);
     	 				Ed.putString("usrname", null);
     	 				Ed.putString("sch",null);
     	 				Ed.putString("SchId", null);
     	 				// Stores false for the flag that onCreate checks before reading the other
     	 				// login fields.
     	 				Ed.putBoolean("login", false);
     	 				Ed.putString("fName",null);
     	 				Ed.putString("lName",null);
     	 				Ed.putString("mobilenum", null);
     	 				Ed.putString("category", null);
     	 				Ed.putString("ClassName",null);
     	 				Ed.putString("WeekStartDay", null);
     	 				Ed.putString("WeekEnd1",null);
     	 				Ed.putString("TotalChild", null);
     	 				Ed.commit();
     	 			    
     	 				
     	 				// Clears the static credentials held on Home.
     	 				Home.usr1=null;
						Home.pass1=null;
     	 				System.out.println("before finish"+Home.usr1);
     	 			    
     		          	// Reuses the local variable for the "transalert" store. Only the SC keys
     		          	// for indices below the current TotalChild are cleared; the SN, CN and SRN
     		          	// entries stay.
     		          	Ed   = getSharedPreferences("transalert",0).edit();
     		          for (int i = 0; i < Integer.parseInt(TotalChild); i++)
  					   {
  						    Ed.putString("SC"+i, null);
  					   }	
  		 			    Ed.commit();
  		 			// sp2 is the "transalert" store set in creatbutton, so after the commit these
  		 			// reads return null for the cleared indices.
  		 			System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+0,null));
          	 		   System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+1,null));
     	 			    finish();
  		   	    	}
  		   	   })
  		   	 .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
  		   	 {
  			   public void onClick(DialogInterface dialog, int id)
  			   {
  			   dialog.cancel();
  			   }
  		   	 });
  	        AlertDialog alert = builder.create();
  	         alert.show();
		}
			
		}
       );      
        
}

//Create ParentChild button dynamically
public void creatbutton() 
{   
	// Opens the store that the loop below writes each child's fields back into.
	sp2 = getSharedPreferences("transalert",0);			
	Ed   = sp2.edit();
	final LinearLayout ll = (LinearLayout) findViewById(R.id.main); 
	ll.setGravity(Gravity.CENTER);
	System.out.println("for loop for dynamic button");
	// Adds two views per child, a labelled button and a blank spacer, so n children give 2n views
	// in the layout.
	for (int i = 0; i < Integer.parseInt(TotalChild); i++) 
	{
		System.out.println("total child in loop"+Integer.parseInt(TotalChild));
		//Create parameter for the LinearLayout			
		LayoutParams bp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		Button exitbutton=new Button(this);
		// Uses the loop index as the view id (0 to n-1), which the lookup below relies on to find
		// this button again.
		exitbutton.setId(i);
		// The id and the per-child values below are final locals so the anonymous listener can
		// capture them. Each button then keeps its own child's data, not the loop's last values.
		final int id = exitbutton.getId();
		final String StdCode = StudentCode[i];
		final String StdClass = ClaName[i];
		final String Stdrollno = StudentRollNo[i];
		final String stdname = StudentName[i];
		final String ClassId= Classid[i];
		final String ClassSectionId= Classsectionid[i]; 
		// The label is the name followed by the class in parentheses, e.g. "Student1 (7B)".
		exitbutton.setText(StudentName[i]+" "+"("+ClaName[i]+")");
		System.out.println("i="+i);
		exitbutton.setBackgroundResource(R.drawable.parent_childbutton);
		//create text color
		exitbutton.setTextColor(Color.parseColor("#034262"));
		System.out.println("exitbutton");
		//Add Button to LinearLayout
		ll.addView(exitbutton, bp);
		System.out.println("params");
		// The listener goes on whatever view findViewById returns for this id, which is expected
		// to be the button just added.
		Button mybutton = (Button)findViewById(id);
		System.out.println("Button");
		//Set Click Listener
		mybutton.setOnClickListener(new OnClickListener() 
		{
			
			// The "TimeTable" test is a separate if. The checks from "CommunicationMessage" onward
			// form their own else-if chain, so at most one of them matches. A name that matches no
			// branch starts nothing.
			public void onClick(View v)
			{		
				//TimeTable
				if(buttonName.equals("TimeTable"))
				{
					Intent TimeTable = new Intent(ParentChildPage.this,ShowTimeTable.class);
					TimeTable.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno"+Stdrollno);
					TimeTable.putExtra("STDCode", StdCode);
					System.out.println("STDCode"+StdCode);
					TimeTable.putExtra("STDclass", StdClass);
					System.out.println("STDclass"+StdClass);
					// Every launch uses request code 100; onActivityResult ignores the request
					// code and looks only at the result code.
					startActivityForResult(TimeTable, 100);
				}
				
		    	//CommunicationMessage
				if(buttonName.equals("CommunicationMessage"))
				{
					Intent CommMessage = new Intent(ParentChildPage.this,ShowComuicationMessageBox.class);
					CommMessage.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno"+Stdrollno);
					CommMessage.putExtra("STDCode", StdCode);
					System.out.println("STDCode"+StdCode);
					CommMessage.putExtra("STDclass", StdClass);
					System.out.println("STDclass"+StdClass);
					startActivityForResult(CommMessage, 100);
				}
				
				
				//Bus detail parent child
				else if(buttonName.equals("BusDetailparent"))
				{
				Intent BusDetail = new Intent(ParentChildPage.this,ShowbusDetails.class);
				BusDetail.putExtra("STDrollno", Stdrollno);
				System.out.println("STDrollno"+Stdrollno);
				BusDetail.putExtra("STDCode", StdCode);
				System.out.println("STDCode"+StdCode);
				// This is the only branch that also sends the whole StudentCode array, so the bus
				// screen gets every child's code as well as the tapped one.
				BusDetail.putExtra("STDCodeArr", StudentCode);
				System.out.println("STDCodeArr"+StudentCode);
				startActivityForResult(BusDetail, 100);
				}
				
				//Assignment
				else if(buttonName.equals("Assignment"))
				{
					Intent Assign = new Intent(ParentChildPage.this,Assignment.class);
					Assign.putExtra("STDCode", StdCode);
					System.out.println("STDCode"+StdCode);
					Assign.putExtra("STDclass", StdClass);
					System.out.println("STDclass"+StdClass);
					Assign.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno"+Stdrollno);
					startActivityForResult(Assign, 100);
				}
				 //Syllabus
				else if(buttonName.equals("Syllabus"))
				{
					Intent Syllabus = new Intent(ParentChildPage.this,ShowSyllabus.class);
					Syllabus.putExtra("STDCode", StdCode);
					System.out.println("STDCode"+StdCode);
					Syllabus.putExtra("STDclass", StdClass);
					System.out.println("STDclass"+StdClass);
					Syllabus.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno"+Stdrollno);
					startActivityForResult(Syllabus, 100);
				}
				//StudentProfile
				else if(buttonName.equals("StudentProfile"))
				{
					Intent Sprofile = new Intent(ParentChildPage.this,StudentProfile.class);
					Sprofile.putExtra("STDCode", StdCode);
					System.out.println("STDCode"+StdCode);
					Sprofile.putExtra("STDclass", StdClass);
					System.out.println("STDclass"+StdClass);
					Sprofile.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno"+Stdrollno);
					startActivityForResult(Sprofile, 100);
				}
				else if(buttonName.equals("Oldexam_paper"))
				{
					Intent Oldexampaper = new Intent(ParentChildPage.this,Showold_ExamPaper.class);
					Oldexampaper.putExtra("STDCode", StdCode);
					System.out.println("STDCode"+StdCode);
					Oldexampaper.putExtra("STDclass", StdClass);
					System.out.println("STDclass"+StdClass);
					Oldexampaper.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno"+Stdrollno);
					startActivityForResult(Oldexampaper, 100);
				}
				//Academy_progressreport
				else if(buttonName.equals("Academy_progressreport"))
				{
					Intent Acdreport = new Intent(ParentChildPage.this,ShowAcademic_progressreport.class);
					Acdreport.putExtra("STDCode", StdCode);
					System.out.println("STDCode"+StdCode);
					Acdreport.putExtra("STDclass", StdClass);
					System.out.println("STDclass"+StdClass);
					Acdreport.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno"+Stdrollno);
					startActivityForResult(Acdreport, 100);
				}
				//Monthlyprogressreport
				else if(buttonName.equals("Monthlyprogressreport"))
				{
					Intent Monthlyreport = new Intent(ParentChildPage.this,MonthlyProgressReport.class);
					Monthlyreport.putExtra("STDCode", StdCode);
					System.out.println("STDCode"+StdCode);
					Monthlyreport.putExtra("STDclass", StdClass);
					System.out.println("STDclass"+StdClass);
					Monthlyreport.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno"+Stdrollno);
					startActivityForResult(Monthlyreport, 100);
				}
				//Termwiseprogressreport
				else if(buttonName.equals("Termwiseprogressreport"))
				{
					Intent termwisereport = new Intent(ParentChildPage.this,TermwiseprogressReportActivity.class);
					termwisereport.putExtra("STDCode", StdCode);
					System.out.println("STDCode"+StdCode);
					termwisereport.putExtra("STDclass", StdClass);
					System.out.println("STDclass"+StdClass);
					termwisereport.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno"+Stdrollno);
					startActivityForResult(termwisereport, 100);
				}
				//DaReport
				else if(buttonName.equals("DaReport"))
				{
					Intent DaReport = new Intent(ParentChildPage.this,DaReportActivity.class);
					DaReport.putExtra("STDCode", StdCode);
					System.out.println("STDCode"+StdCode);
					DaReport.putExtra("STDclass", StdClass);
					System.out.println("STDclass"+StdClass);
					DaReport.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno"+Stdrollno);
					startActivityForResult(DaReport, 100);
				}
				//fee bill button
				else if(buttonName.equals("Fee_bill"))
				{
					Intent Fee = new Intent(ParentChildPage.this,Show_Feebill.class);
					Fee.putExtra("STDCode", StdCode);
					System.out.println("STDCode"+StdCode);
					Fee.putExtra("STDclass", StdClass);
					System.out.println("STDclass"+StdClass);
					Fee.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno"+Stdrollno);
					// The fee screen also receives the child's name, which most other branches
					// don't send.
					Fee.putExtra("stdname", stdname);
					System.out.println("student name student name--"+stdname);
					startActivityForResult(Fee, 100);
				}
				else if(buttonName.equals("TBlog_report"))
				{
					Intent teacherblog_report = new Intent(ParentChildPage.this,TeacherBlogReport.class);
					teacherblog_report.putExtra("STDCode", StdCode);
					System.out.println("STDCode"+StdCode);
					teacherblog_report.putExtra("STDclass", StdClass);
					System.out.println("STDclass"+StdClass);
					teacherblog_report.putExtra("STDrollno", Stdrollno);
					System.out.println("STDrollno"+Stdrollno);
					teacherblog_report.putExtra("stdname", stdname);
					System.out.println("student name student name--"+stdname);
					// This is the only place the Classid and Classsectionid arrays are used; they
					// are passed for the tapped child only.
					teacherblog_report.putExtra("ClassId", ClassId);
					teacherblog_report.putExtra("ClasssectionId", ClassSectionId);
					
					startActivityForResult(teacherblog_report, 100);
				}
		    }
		  });//end.
		System.out.println("LinearLayout ");
    	LayoutParams blank=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    	System.out.println("Button");
		Button blankbutton=new Button(this);
		blankbutton.setBackgroundResource(R.drawable.blank);// set background image
		System.out.println("setBackgroundResource");
		
		// The spacer is added with the same fill-width parameters as the child button, not with
		// the wrap-content ones built just above.
		ll.addView(blankbutton, bp);
		
		Button mybutton2 =(Button)findViewById(id);
		System.out.println("i="+i);
     	// Writes the child's code, name, class and roll number back to "transalert" under the same
     	// indexed keys. Classid and Classsectionid are not written back. Committing inside the
     	// loop saves each child's entries as soon as they are added.
     	Ed.putString("SC"+i, StudentCode[i]);
     	Ed.putString("SN"+i, StudentName[i]);
     	Ed.putString("CN"+i, ClaName[i]);
     	Ed.putString("SRN"+i, StudentRollNo[i]);
     	Ed.commit();
     	System.out.println("StudentCodeeeeeeeeeeee="+sp2.getString("SC"+i,null));
		System.out.println("ParentChildFeebill");
	    // This runs on every pass through the loop; the first call closes the loading dialog shown
	    // in onCreate.
	    pd.dismiss();
	}
	
}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) 
{  // From the calling activity
	// Result 200 (set by a child screen or by logout) and result 100 are each passed on to this
	// activity's caller, and this screen closes. Any other result, such as canceled, keeps the
	// child list open.
	if(resultCode == 200)
	{
     	setResult(200); 
     	finish();
	}
	else if (resultCode == 100)
	{
		setResult(100); 
		finish();
	}
	
}
@Override
public void onBackPressed() {
	// Closes without setting a result, so the caller sees the default canceled result, the same as
	// the exit button.
	finish(); 
    return;
}


}//END.

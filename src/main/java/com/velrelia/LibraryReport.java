/*
 * Runs the library report screen. It shows the logged-in user's name and school, and three tab
 * buttons swap a report fragment into the frame container. On creation it first shows the
 * books-issued fragment, then reads profile values from Home.sp1, but only when that store's login
 * flag is true. The exit icon sets result 100 when TotalChild is two or more, and otherwise just
 * finishes. The logout icon asks for confirmation, wipes the "Login" preferences and Home's static
 * credentials, sets result 200 and finishes.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LibraryReport extends Activity {
	ImageView exitBtn,Lout;
	Button btn_book_issued,btn_default,btn_freq_issued;
	/**
	 * These profile strings, and those below, stay null unless the login flag read in onCreate is
	 * true.
	 */
	String WeekStartDay,WeekEnd1,ClassName,StudentRollno,Studentid;
	LibraryDatabase libraryDatabase;
	ProgressBar progressBar;
	TextView textView1,textView2,head;
	Boolean loginStatus;
	String firstName,lastName,mobileNum,TotalChild;
	String SchId,schoolname,name,email,category,StudentCode;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.library_report);
		exitBtn= (ImageView)findViewById(R.id.imageView1);	
		Lout= (ImageView)findViewById(R.id.imageView2);
		textView1= (TextView) findViewById(R.id.textView1);
		textView2= (TextView) findViewById(R.id.textView2);
		btn_book_issued=(Button) findViewById(R.id.btn_book_issued);
		btn_default=(Button) findViewById(R.id.btn_default);
		btn_freq_issued=(Button) findViewById(R.id.btn_freq_issued);
		head= (TextView) findViewById(R.id.head_time);
        progressBar = (ProgressBar) findViewById(R.id.myProgress); 
        libraryDatabase=new LibraryDatabase(this);
   		// A fragment is placed in the frame before any tab is tapped, so the screen never opens
   		// with an empty report area.
   		loadFragment(new BookIssuedFragment());
               
   		
   		
   		//---------------------------click EVENTS HERE----------------------------
   		exitBtn.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// TotalChild must hold a decimal integer. It is filled from the login preferences
				// further down, and only when the stored login flag is true.
				// When it is unset, the screen closes as with fewer than two children.
				int child=(TotalChild==null)?0:Integer.parseInt(TotalChild);
				// For example, TotalChild "3" gives 3 and takes the else branch with result 100.
				// "1" or null finishes without setting a result, so the caller gets the default
				// RESULT_CANCELED.
				if(child<2)
				{
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				}
				else
				{
			        System.out.println("Inside (TotalChild)>2");
					// Result code 100 lets the starting activity tell this exit apart from the
					// logout path, which sets 200.
					setResult(100);
					finish();
				}			
			}

		  });
		  
		  Lout.setOnClickListener(new View.OnClickListener()
		  {
			
			@Override
			public void onClick(View v) 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(LibraryReport.this);
				builder.setMessage(R.string.logouttext);
				// With cancelable false, neither Back nor an outside touch dismisses the dialog,
				// so only OK or Cancel closes it.
				builder.setCancelable(false)  
				.setPositiveButton("OK",new DialogInterface.OnClickListener()
				{             
				    public void onClick(DialogInterface dialog, int id)
				   {
					    System.out.println("loginStatus OUTSIDE LOGOUT if"+loginStatus);
					    // The result must be set before finish() so that it reaches the activity
					    // that started this one.
					    setResult(200);
						System.out.println("loginStatus LOGOUT if"+loginStatus);
						System.out.println("Inside login loginStatus" +loginStatus);
						// On commit, clear() is applied before the puts no matter where it was
						// called. Null puts remove keys, so afterwards the file holds only
						// login=false, and every other key is gone, listed here or not. commit()
						// writes synchronously before finish() runs.
						SharedPreferences.Editor mEditor1 = getSharedPreferences("Login",Context.MODE_PRIVATE).edit();
						mEditor1.putString("pwd", null);
						mEditor1.putString("usrname", null);
						mEditor1.putString("sch", null);
						mEditor1.putString("SchId", null);
						mEditor1.putBoolean("login", false);
						mEditor1.putString("fName", null);
						mEditor1.putString("lName", null);
						mEditor1.putString("mobilenum", null);
						mEditor1.putString("category", null);
						mEditor1.putString("ClassName", null);
						mEditor1.putString("WeekStartDay", null);
						mEditor1.putString("WeekEnd1", null);
						mEditor1.putString("WeekEnd2", null);
						mEditor1.putString("WeekEnd3", null);
						mEditor1.putString("TotalChild", null);
						mEditor1.putString("StudentRollno", null);
						mEditor1.putString("feebillstatus", null);
						mEditor1.putString("alertstatus", null);
						mEditor1.putString("MsgToSchstatus", null);
						mEditor1.clear();
						mEditor1.commit(); 
						// The static copies of the username and password on Home are cleared along
						// with the stored ones.
						Home.usr1=null;
						Home.pass1=null;
						System.out.println("before finish"+Home.usr1);
						finish();
				   }})
				
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
				{
				    public void onClick(DialogInterface dialog, int id)
				    {
				        	// Cancel only closes the dialog; preferences and result stay
				        	// unchanged.
				        	dialog.cancel();
				    }
				});
				builder.create().show();
					
			}
	});
		  
		  
        //------------- SHOW PROFILE DETAILS HERE---------------------
  	    loginStatus=Home.sp1.getBoolean("login", false);
  	    if(loginStatus)
  	    {
  	    	firstName=Home.sp1.getString("fName", null);
  	    	lastName=Home.sp1.getString("lName", null);
  	    	mobileNum=Home.sp1.getString("mobilenum", null);
  	    	SchId =Home.sp1.getString("SchId", null);
  	    	schoolname =Home.sp1.getString("sch", null);
  	    	name =Home.sp1.getString("usrname", null);
  	    	email =Home.sp1.getString("mobilenum", null);
  	    	category =Home.sp1.getString("category", null);
  	    	ClassName =Home.sp1.getString("ClassName", null);
  	    	WeekStartDay=Home.sp1.getString("WeekStartDay", null);
  	    	WeekEnd1=Home.sp1.getString("WeekEnd1", null);
  	    	TotalChild=Home.sp1.getString("TotalChild", null);
        	System.out.println((TotalChild));
        	StudentRollno=Home.sp1.getString("StudentRollno", null);
  	    	System.out.println("Roll no is="+ StudentRollno);
  	    	Studentid=Home.sp1.getString("Studentid", null);
  	    	System.out.println("Studentid  is="+ Studentid);
  	    	System.out.println("Studentid  is="+ Studentid);
  	    	StudentCode=Home.sp1.getString("StudentCode", null);
  	    	
  	    }
  	    // When the login flag is false, both names are still null, and string concatenation turns
  	    // each null into the literal text null.
  	    String fullname=firstName+" "+lastName;
        textView1.setText(fullname.toUpperCase());	
        textView2.setText(schoolname);
        
        
        
        //--------------BUTTON EVENTS HERE--------
    	btn_book_issued.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{  
				// Each tab handler gives its own button button_shape and the other two
				// button_shape1, so only the tapped tab shows the selected shape; all three keep
				// white text.
				btn_book_issued.setBackgroundResource(R.drawable.button_shape);
				btn_book_issued.setTextColor(Color.WHITE);
				btn_default.setBackgroundResource(R.drawable.button_shape1);
				btn_default.setTextColor(Color.WHITE);
				btn_freq_issued.setBackgroundResource(R.drawable.button_shape1);
				btn_freq_issued.setTextColor(Color.WHITE);
				// A new fragment instance is built on every tap, even if the same tab is tapped
				// twice.
				loadFragment(new BookIssuedFragment());
			}
			});
        
    	btn_default.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{  
				btn_default.setBackgroundResource(R.drawable.button_shape);
    			btn_default.setTextColor(Color.WHITE);
				btn_book_issued.setBackgroundResource(R.drawable.button_shape1);
				btn_book_issued.setTextColor(Color.WHITE);
				btn_freq_issued.setBackgroundResource(R.drawable.button_shape1);
				btn_freq_issued.setTextColor(Color.WHITE);
                loadFragment(new DefaultersFragment());
			}
			});
    	
    	btn_freq_issued.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{  
				btn_freq_issued.setBackgroundResource(R.drawable.button_shape);
				btn_freq_issued.setTextColor(Color.WHITE);
				btn_book_issued.setBackgroundResource(R.drawable.button_shape1);
				btn_book_issued.setTextColor(Color.WHITE);
				btn_default.setBackgroundResource(R.drawable.button_shape1);
				btn_default.setTextColor(Color.WHITE);
				loadFragment(new FrequentlyIssuedFragment());
			}
			});
	
    	
	}
	

	
	//___________FRAGMENT LOAD FOR THIS ACTIVITY______________________

	private void loadFragment(Fragment fragment) 
    {
		// The activity's platform FragmentManager is used, so the fragments passed in must be
		// android.app.Fragment subclasses.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();                              
		// replace removes whatever fragment sits in R.id.frame and adds this one. No back-stack
		// entry is added, so Back leaves the activity instead of returning to the previous tab.
		transaction.replace(R.id.frame, fragment);
		// commit() schedules the transaction to run asynchronously on the main thread; it is not
		// applied before this method returns.
		transaction.commit();
    }
	
	


}

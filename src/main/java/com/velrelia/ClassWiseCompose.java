/*
 * Sets up a full-screen activity that greets the logged-in user by name and shows the school name
 * from the session stored in Home.sp1. The exit button finishes the activity, first setting result
 * 100 when the stored child count is two or more. Session values stay null unless the stored login
 * flag is true.
 */
package com.velrelia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ClassWiseCompose extends Activity 
{
	ImageView exitBtn; 
	Boolean loginStatus;
	TextView tv1, tv2, head;
	Button send_btn;
	ConnectionDetector cd;
	String SchId, name, email, category, mobileNum, firstName, lastName, schoolname;
	
	String ClassName, TotalChild, StudentRollno, Studentid, WeekStartDay,
	WeekEnd1, StudentCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.classwise_compose);
		
		exitBtn=(ImageView)findViewById(R.id.imageView1);
		
		// The listener reads TotalChild only when tapped, after onCreate has loaded it from the
		// session below.
		exitBtn.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				if(Integer.parseInt(TotalChild)<2)
				{
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					ClassWiseCompose.this.finish();
					
				}
				else
				{
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					ClassWiseCompose.this.finish();
				} 
				
			}
			});
		
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		cd=new ConnectionDetector(getApplicationContext());
		
		// Home.sp1 must already be set by Home before this activity starts.
		loginStatus =Home.sp1.getBoolean("login", false);
		if (loginStatus == true) 
		{
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			WeekStartDay = Home.sp1.getString("WeekStartDay", null);
			WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
			// Stored as a string and parsed by the exit listener, e.g. "2" leads to result 100.
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is=" + StudentRollno);
			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is=" + Studentid);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode-----="
					+ StudentCode);
		}

		// fName and lName are stored only for a logged-in session, so each is checked.
		tv1.setText("WELCOME "+(firstName != null ? firstName.toUpperCase() : "")+" "+(lastName != null ? lastName.toUpperCase() : ""));
		 // schoolname is null when not logged in, which leaves the text view empty.
		 tv2.setText(schoolname);
		cd.isConnectingToInternet();
	}
}

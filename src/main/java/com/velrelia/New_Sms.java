/*
 * Shows a full-screen menu with a welcome line and three buttons, each opening a messaging screen
 * (ShowSMS, IndividualSMS, ClassWiseSMS) for a result. Profile details come from values stored in
 * Home.sp1 and are read only when the login flag there is true. When a child screen ends with
 * result 100 or 200, this screen passes the same code to its own caller and closes. The exit icon
 * also closes it, setting result 100 only when TotalChild is 2 or more.
 */
package com.velrelia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class New_Sms extends Activity {
	String schoolname, name, email, mobileNum, firstName, lastName;
	TextView tv1, tv2, head;
	Boolean loginStatus;
	ConnectionDetector cd;
	Button inbox_btn, individualsms_btn, classwisesms_btn;
	String WeekStartDay, WeekEnd1, TotalChild, ClassName, category;
	String StudentRollno, Studentid, StudentCode;
	String SchId;
	ImageView exitBtn;
	

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which would otherwise throw; the
		// flags then hide the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.smsbutton_fragment);
	
		exitBtn = (ImageView)findViewById(R.id.imageView1);
		
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// with several children, result 100 tells the caller to go back to child selection
				if(Integer.parseInt(TotalChild)<2)
				{
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					
					// With fewer than two children no result is set, so the caller gets the
					// default canceled result; TotalChild 1 ends here, while 3 takes the else
					// branch.
					New_Sms.this.finish();
				}
				else
				{
					System.out.println("Inside (TotalChild)>2");
					
					New_Sms.this.setResult(100);
					New_Sms.this.finish();
				}			
			}
		});
		
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);

		cd = new ConnectionDetector(getApplicationContext());
		// Every profile field stays null unless this flag is true.
		loginStatus = Home.sp1.getBoolean("login", false);

		if (loginStatus) 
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
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno",	null);
			System.out.println("Roll no is=" + StudentRollno);
			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is=" + Studentid);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode-----="
					+ StudentCode);
		}

		// Null names become empty strings so toUpperCase is never called on null; firstName x with
		// lastName null gives "WELCOME X ".
		String wlcome = "WELCOME "+(firstName == null ? "" : firstName.toUpperCase())+" "+(lastName == null ? "" : lastName.toUpperCase());
			
		tv1.setText(wlcome);
		tv2.setText(schoolname);
		cd.isConnectingToInternet();

		inbox_btn = (Button) findViewById(R.id.inbox);
		inbox_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				Intent i = new Intent(New_Sms.this, ShowSMS.class);
				// All three buttons use request code 100, and onActivityResult checks only
				// resultCode, so the request code does not change what happens.
				startActivityForResult(i, 100);
			}

		});

		individualsms_btn = (Button) findViewById(R.id.individual_sms);
		individualsms_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(New_Sms.this, IndividualSMS.class);
				startActivityForResult(i, 100);
			}
		});
		
		classwisesms_btn = (Button) findViewById(R.id.classwise_btn);
		classwisesms_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(New_Sms.this, ClassWiseSMS.class);
				startActivityForResult(i, 100);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other code, such as the default canceled result, leaves this screen showing.
		if (resultCode == 200 || resultCode == 100) {
			setResult(resultCode);
			finish();
		}
	}

}

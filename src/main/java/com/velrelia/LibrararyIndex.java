/*
 * Shows the library home screen full screen without a title bar, greeting the logged-in user by
 * name and school read from the shared preferences in Home.sp1. The search button opens
 * LibrararySearch for a result with request code 100. The exit image closes the screen, first
 * reporting result code 100 to the caller when the stored child count is 2 or more.
 */
package com.velrelia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class LibrararyIndex extends Activity {
	TextView head,tv1,tv2;
	Button libsearch_btn, libhistory_btn;
	String firstName, lastName, mobileNum, email, category;
	Boolean loginStatus;
	String name,SchId,schoolname,ClassName,WeekStartDay,WeekEnd1;
	ConnectionDetector cd;
	ImageView exitBtn;
	String TotalChild;
	String StudentRollno;
	String Studentid;
	String StudentCode;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// requestWindowFeature has to run before setContentView; the framework throws if a feature
		// is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.librarary_index);
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// TotalChild must hold a decimal integer string here, because parseInt throws on
				// null or non-numeric text. For example, "1" just finishes with the default
				// result, while "2" or "3" sets result code 100 first.
				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					LibrararyIndex.this.finish();
				} else {
					System.out.println("Inside (TotalChild)>2");

					setResult(100);
					LibrararyIndex.this.finish();
				}

			}

		});

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		cd = new ConnectionDetector(getApplicationContext());

		// Profile fields are loaded only when the login flag is stored as true; otherwise they
		// stay null.
		loginStatus = Home.sp1.getBoolean("login",false);
		if (loginStatus == true) {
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
			TotalChild=Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			
			
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);
			
			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is="+Studentid);
			
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);
			
			}

		// Needs firstName and lastName from the block above, so this line relies on the login flag
		// having been true.
		String ttt = "WELCOME " + firstName.toUpperCase() + " " + lastName.toUpperCase();
		tv1.setText(ttt);
		tv2.setText(schoolname);
		cd.isConnectingToInternet();
		libsearch_btn = (Button) findViewById(R.id.search_btn);
		libsearch_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(LibrararyIndex.this,LibrararySearch.class);
				// Request code 100 comes back with the result to this activity's onActivityResult.
				startActivityForResult(i, 100);
			}
		});
		libhistory_btn = (Button) findViewById(R.id.history_btn);
		libhistory_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}


}

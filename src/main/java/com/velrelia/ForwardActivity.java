/*
 * Screen shown before forwarding a message. It reads the logged-in user's profile through Home.sp1
 * for the header and keeps the message extras from the starting Intent. When a connection is
 * available, the community button passes those extras to ForwardCommunity. Result codes tie it to
 * its caller: the exit button returns 100 when two or more children are registered, logout returns
 * 200, and either code coming back from ForwardCommunity is passed up before this screen finishes.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ForwardActivity extends Activity{
	Button community_btn, individual_btn;
	Boolean loginStatus;
	ImageView exitBtn,Lout;
	TextView tv1,tv2,head;
	ConnectionDetector cd;
	String msgbody,subject,sendername,msgid,senderid,StudentRollno,StudentCode,Studentid;
	String firstName,lastName,mobileNum,SchId,category,WeekStartDay,WeekEnd1,TotalChild,schoolname,name,email,ClassName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");

		setContentView(R.layout.forward);
		exitBtn=(ImageView)findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// TotalChild is read from preferences in onCreate only when logged in; for example
				// "1" finishes with no result set, while "3" returns result 100.
				if(Integer.parseInt(TotalChild)<2)
				{ System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();

				}
				else
				{System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();

				}

			}
		});
		Lout=(ImageView)findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(ForwardActivity.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {

						// Result 200 tells the calling activity that the user logged out.
						setResult(200);
						System.out.println("loginStatus LOGOUT if"+loginStatus);

						System.out.println("Inside login loginStatus"+loginStatus);
						// Each stored profile field is overwritten with null and the login flag
						// with false, under the same key names that onCreate reads through
						// Home.sp1.
						SharedPreferences preferences = getSharedPreferences("Login", MODE_PRIVATE);
						Editor editor = preferences.edit();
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
						Home.usr1=null;
						Home.pass1=null;
						System.out.println("before finish"+Home.usr1);

						SharedPreferences SharedPreferences = getSharedPreferences("transalert", 0); 

						Editor SharedPreferencesEditor = SharedPreferences.edit(); 

						// One SC entry per child is cleared, using the TotalChild field read in
						// onCreate, which the preference edits above do not change; for example
						// "3" clears SC0, SC1 and SC2.
						for(int k=0;k<Integer.parseInt(TotalChild);k++)

						{SharedPreferencesEditor.putString("SC"+k, null);

						}

						SharedPreferencesEditor.commit(); 

						finish();

					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();

			}
		});

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head=(TextView)findViewById(R.id.head_time);
		cd=new ConnectionDetector(getApplicationContext());
		//getting elements from sharedpreferences
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {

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
			
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is="+StudentRollno);

			
			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is="+Studentid);
			
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);
			

		}
		
		// firstName and lastName are still null here when loginStatus is false, so each is checked.
		String name = "WELCOME " + (firstName != null ? firstName.toUpperCase() : "") + " " + (lastName != null ? lastName.toUpperCase() : "") + "";

		tv1.setText(name);
		tv2.setText(schoolname);
		
		// The message extras are kept in fields so the community button can forward them
		// unchanged.
		Intent i=getIntent();
		if(i!=null)
		{
			subject=i.getStringExtra("subject");
			sendername=i.getStringExtra("sendername");
			senderid=i.getStringExtra("senderid");
			msgbody=i.getStringExtra("msgbody");
			msgid=i.getStringExtra("msgid");
			
		}
		
		community_btn = (Button) findViewById(R.id.community_btn);
		community_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!cd.isConnectingToInternet()) {
					  // The literal 1 is the value of Toast.LENGTH_LONG.
					  Toast toast1 = Toast.makeText(ForwardActivity.this,"Please check your internet connection.", 1);
				  		
				  		toast1.show();
					
				}
				else {
					
					
					Intent i = new Intent(ForwardActivity.this,ForwardCommunity.class);
					i.putExtra("subject", subject);
					i.putExtra("sendername", sendername);
					i.putExtra("senderid", senderid);
					i.putExtra("msgbody", msgbody);
					i.putExtra("msgid", msgid);
					// Request code 100; onActivityResult checks only the result code, not this
					// request code.
					startActivityForResult(i, 100);
				}
			}
		});
		individual_btn = (Button) findViewById(R.id.individual_btn);
		individual_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!cd.isConnectingToInternet()) {
					  Toast toast1 = Toast.makeText(ForwardActivity.this,"Please check your internet connection.", 1);
				  		
				  		toast1.show();
					
				}
				
			}
		});
	}
	/**
	 * Passes logout (200) or exit (100) from the forward screen up to this activity's caller and
	 * finishes, so the whole chain of screens closes; any other result code, such as a cancel,
	 * leaves this screen open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{ 

		System.out.println("resultCode"+resultCode);
		if(resultCode==200)
		{
			System.out.println("uuu");
		
			setResult(200);
			finish();

		}
		else if(resultCode==100)
		{
			System.out.println("yyy");
			setResult(100);
			finish();
			
		}

	}
}

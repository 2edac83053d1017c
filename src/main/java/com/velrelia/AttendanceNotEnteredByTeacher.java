/*
 * Shows a screen that swaps a date-wise and a month-wise fragment inside one frame, switched by
 * two buttons that restyle each other. onCreate reads the logged-in session from Home.sp1 and
 * fills the header. Then, by the stored category, it picks the student code it publishes in the
 * public static StCODE and StudCode fields. The exit button finishes with result 100 when two or
 * more children are stored. The logout dialog finishes with result 200 after emptying the Login
 * preferences and the static credentials in Home.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Calendar;

public class AttendanceNotEnteredByTeacher extends Activity {

	TextView textView1, textView2, head;
	Button btn_datewise, btn_monthwise;
	String ClassName, TotalChild, StudentRollno, Studentid, WeekStartDay,
			WeekEnd1, Stdrollno, StudentCode, SchId, name, email, category,
			mobileNum, firstName, lastName, schoolname,
			time;
	
	ImageView exitBtn, Lout;
	/**
	 * Set at the end of onCreate to the code chosen for the current category; being static, it
	 * keeps its last value after this screen finishes.
	 */
	public static String StCODE;
	/**
	 * Allocated with one slot per stored child in onCreate. It is replaced by the Intent's
	 * STDCodeArr array when a parent with several children opens the screen with extras.
	 */
	public static String[] StudCode;
	FrameLayout frame;
	private AttendanceDatabase attendanceDatabase;
	ProgressBar progressBar;
	Boolean loginStatus;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window calls run before setContentView, since a window feature must be requested
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.attendance_not_entered_by_teacher);
		
		textView1=(TextView)findViewById(R.id.textView1);
		textView2=(TextView)findViewById(R.id.textView2);
		
		exitBtn=(ImageView)findViewById(R.id.imageView1);
		Lout=(ImageView)findViewById(R.id.imageView2);
		frame = (FrameLayout) findViewById(R.id.frame);

		btn_datewise = (Button) findViewById(R.id.btn_datewise);
		btn_monthwise = (Button) findViewById(R.id.btn_monthwise);
		head = (TextView) findViewById(R.id.head_time);

		// The date-wise fragment is shown first, before either button is tapped.
		loadFragment(new DateWiseFragment());
		attendanceDatabase = new AttendanceDatabase(AttendanceNotEnteredByTeacher.this);

		progressBar = (ProgressBar) findViewById(R.id.myProgress);

		btn_datewise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pressed button gets the filled colour and the other reverts to the
				// buttonshape2 drawable, so the pair marks which fragment was loaded last.
				btn_datewise.setBackgroundColor(Color.parseColor("#3A619C"));
				btn_datewise.setTextColor(Color.WHITE);

				btn_monthwise.setBackgroundResource(R.drawable.buttonshape2);
				btn_monthwise.setTextColor(Color.parseColor("#3A619C"));

				Fragment fragment1 = new DateWiseFragment();
				loadFragment(fragment1);
			}
		});

		btn_monthwise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_datewise.setBackgroundResource(R.drawable.buttonshape2);
				btn_datewise.setTextColor(Color.parseColor("#3A619C"));

				btn_monthwise.setBackgroundColor(Color.parseColor("#3A619C"));
				btn_monthwise.setTextColor(Color.WHITE);

				Fragment fragment2 = new MonthWiseFragment();
				loadFragment(fragment2);
			}
		});

		Calendar cln = Calendar.getInstance();
		int day = cln.get(Calendar.DAY_OF_MONTH);
		int month = cln.get(Calendar.MONTH);
		System.out.println("month = " + month);
		int year = cln.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, hence the +1: day 5 of March, month index 2, becomes
		// "5/3/" followed by the year.
		time = String.valueOf(day) + "/" + String.valueOf(month + 1) + "/"
				+ String.valueOf(year);

		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// TotalChild comes from the session read further down in onCreate. With fewer than
				// two children the screen just closes; otherwise result 100 is set first and the
				// caller receives it.
				if (Integer.parseInt(TotalChild) < 2) {
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					AttendanceNotEnteredByTeacher.this.finish();
				} else {
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					AttendanceNotEnteredByTeacher.this.finish();
				}

			}
		});

		Lout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						AttendanceNotEnteredByTeacher.this);
				builder.setMessage(R.string.logouttext);

				builder.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								System.out.println("loginStatus OUTSIDE LOGOUT if"
										+ loginStatus);

								// Result 200 is set before finish() so the launching activity
								// receives it.
								AttendanceNotEnteredByTeacher.this.setResult(200);

								System.out.println("loginStatus LOGOUT if"
										+ loginStatus);
								System.out.println("Inside login loginStatus"
										+ loginStatus);
								// On commit the editor applies clear() first and then the queued
								// puts, whatever the call order. Each null put removes its key, so
								// the Login file is left holding only login=false.
								SharedPreferences.Editor edt = AttendanceNotEnteredByTeacher.this
										.getSharedPreferences("Login",
												Context.MODE_PRIVATE).edit();
								edt.putString("pwd", null);
								edt.putString("usrname", null);
								edt.putString("sch", null);
								edt.putString("SchId", null);
								edt.putBoolean("login", false);
								edt.putString("fName", null);
								edt.putString("lName", null);
								edt.putString("mobilenum", null);
								edt.putString("category", null);
								edt.putString("ClassName", null);

								edt.putString("WeekStartDay", null);
								edt.putString("WeekEnd1", null);
								edt.putString("WeekEnd2", null);
								edt.putString("WeekEnd3", null);
								edt.putString("TotalChild", null);
								edt.putString("StudentRollno", null);

								edt.putString("feebillstatus", null);
								edt.putString("alertstatus", null);
								edt.putString("MsgToSchstatus", null);
								
								edt.clear();

								// commit() writes synchronously, so the cleared file is on disk
								// before the static credentials are reset and the screen closes.
								edt.commit();
								Home.usr1 = null;
								Home.pass1 = null;
								System.out.println("before finish" + Home.usr1);
								AttendanceNotEnteredByTeacher.this.finish();
							}
						})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();

			}
		});

		// Session fields stay null unless the stored login flag is true.
		loginStatus = Home.sp1.getBoolean("login", false);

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
			TotalChild = Home.sp1.getString("TotalChild", null);
			System.out.println(TotalChild);
			StudentRollno = Home.sp1.getString("StudentRollno", null);
			System.out.println("Roll no is=" + StudentRollno);
			Studentid = Home.sp1.getString("Studentid", null);
			System.out.println("Studentid  is=" + Studentid);
			System.out.println("Studentid  is=" + Studentid);
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out
					.println("sssssssssssssssssscccccccode-------------------="
							+ StudentCode);
		}
		// This local name hides the field name, which keeps the stored user name.
		String name=firstName+" "+lastName;
		textView1.setText(name.toUpperCase());
		textView2.setText(schoolname);
		// Sized from TotalChild, e.g. "3" gives three empty slots.
		StudCode = new String[Integer.parseInt(TotalChild)];
		// Faculty, Student and any other category use the stored StudentCode. A Parent with one
		// child uses Studentid instead, and a Parent with two or more takes the roll number and
		// codes from the launching Intent.
		if (category.equals("Faculty")) {
			StCODE = StudentCode;
		} else if (category.equals("Student")) {
			Stdrollno = StudentRollno;
			StCODE = StudentCode;
		} else if (category.equals("Parent")) {
			{
				if (Integer.parseInt(TotalChild) < 2) {
					Stdrollno = StudentRollno;
					StCODE = Studentid;
				} else {

					Intent i = getIntent();

					Bundle extras = i.getExtras();
					// Without extras, Stdrollno, StCODE and StudCode keep their earlier values.
					if (extras != null) {

						Stdrollno = extras.getString("STDrollno");
						StCODE = extras.getString("STDCode");
						StudCode = i.getStringArrayExtra("STDCodeArr");
						System.out.println("StudCode=" + StudCode.length);

					}

				}
			}
		} else {
			Stdrollno = StudentRollno;
			StCODE = StudentCode;
		}
	}

	/**
	 * Replaces whatever fragment sits in R.id.frame; commit() schedules the swap rather than
	 * running it at once.
	 */
	private void loadFragment(Fragment fragment) {
		// get the FragmentManager
		FragmentManager fm = getFragmentManager();
		// create a FragmentTransaction to begin the transaction and replace the
		// Fragment
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// replace the FrameLayout with new Fragment
		fragmentTransaction.replace(R.id.frame, fragment);
		fragmentTransaction.commit(); // save the changes
	}
	/**
	 * Gives theView a rectangle with a 20-pixel corner radius filled with color. A borderColor of
	 * 0 skips the 2-pixel stroke, so fully transparent black cannot be used as a border.
	 */
	public static void setRoundedDrawable(Context context, View theView,
										  int color, int borderColor) {
		GradientDrawable localGradientDrawable = new GradientDrawable();
		localGradientDrawable.setShape(GradientDrawable.RECTANGLE);
		localGradientDrawable.setCornerRadius(20.0F);
		localGradientDrawable.setColor(color);
		if (borderColor != 0)
			localGradientDrawable.setStroke(2, borderColor);
		theView.setBackgroundDrawable(localGradientDrawable);
	}

}

/*
 * Loads the photo-gallery keywords for one category and shows each as a radio button. onCreate
 * checks connectivity, reads login details from Home.sp1 and the category, session and wing from
 * the intent extras, then starts WorkerTaskSubCategory. The task calls the SOAP service off the UI
 * thread, fills the parallel KeyWordId and KeyWord arrays and count, and onPostExecute either
 * shows a server error dialog or builds the buttons through addRadioButtons. Tapping a button
 * opens pagermainactivity with request code 100, and result codes 200 or 100 coming back are
 * passed on to this screen's caller before it closes.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowImagesubCategory extends Activity {
	private static final String SOAP_ACTION = "http://tempuri.org/PhotoGallerySubCategory";
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String METHOD_NAME = "PhotoGallerySubCategory";
	private static final String URL = "http://service.example/webservice/webservice_PhotoGallery.asmx";

	
	private GridView girGridView;
	/**
	 * Static, so it is shared by every instance; this class only clears it, in onDestroy.
	 */
	static ArrayList<String> resim_list = new ArrayList<String>();
	static boolean active = false;
	/**
	 * Parallel to KeyWord: index i of both arrays describes the same keyword. Both arrays are
	 * sized and filled by the background task and read later on the UI thread by addRadioButtons.
	 */
	int KeyWordId[];
	String KeyWord[];
	/**
	 * Static, so when the intent carries no extras it keeps the value left by an earlier instance,
	 * or 0 on first use.
	 */
	static int CategoryID;
	String Wing,Category ,CategoryNAME,WeekStartDay,WeekEnd1,WeekEnd2,WeekEnd3,ClassName,StudentRollno,TotalChild,StudentCode;
	ProgressDialog pd;
	static SoapObject soapObject;
	TextView tv1, tv2;
	ImageView exitBtn, Lout;
	public static String name;
	public static String email, mobilenum;
	static String regId;
	static String SchId;
	String mobileNum, schoolname, memberType, membertype, firstName, lastName, fName, lName,feebillstatus, category;
	Boolean GCMPageStatus, loginStatus;
	ConnectionDetector cd;
	RadioGroup rgroup;
	TextView heading;
	WorkerTaskSubCategory workertask;

	static String MOBILE_OS[], keyName[], keyId[], keyFile[];

	String Session,FlagBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.imagecategorylayout);

		System.out.println("inside Subcat");
		Lout = (ImageView) findViewById(R.id.imageView2);

		exitBtn = (ImageView) findViewById(R.id.imageView1);

		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cd = new ConnectionDetector(getApplicationContext());
		// Without a connection only the dialog is shown and the worker task is never started; Ok
		// closes the screen.
		if (!cd.isConnectingToInternet()) {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setIcon(R.drawable.errorred);
			alertDialog.setTitle("Internet Connection Error");
			alertDialog.setMessage("Please check your network connection or try again later");
			alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});

			// Showing Alert Message
			alertDialog.show();

		} else {
			tv1 = (TextView) findViewById(R.id.textView1);
			tv2 = (TextView) findViewById(R.id.textView2);
			// When login is false, the name and school fields stay null; the guest branch below
			// replaces them on screen.
			loginStatus = Home.sp1.getBoolean("login", false);
			if (loginStatus) {

				firstName = Home.sp1.getString("fName", null);
				lastName = Home.sp1.getString("lName", null);
				mobileNum = Home.sp1.getString("mobilenum", null);
				SchId = Home.sp1.getString("SchId", null);
				schoolname = Home.sp1.getString("sch", null);
				name=Home.sp1.getString("usrname", null);

				email = Home.sp1.getString("mobilenum", null);
				category = Home.sp1.getString("category", null);
				ClassName = Home.sp1.getString("ClassName", null);
				WeekStartDay = Home.sp1.getString("WeekStartDay", null);
				WeekEnd1 = Home.sp1.getString("WeekEnd1", null);
				WeekEnd2 = Home.sp1.getString("WeekEnd2", null);
				WeekEnd3 = Home.sp1.getString("WeekEnd3", null);
				TotalChild = Home.sp1.getString("TotalChild", null);
				StudentRollno = Home.sp1.getString("StudentRollno", null);
				feebillstatus = Home.sp1.getString("feebillstatus", null);
				StudentCode = Home.sp1.getString("StudentCode", null);

			}
			Bundle extra = getIntent().getExtras();
			if (extra != null) {

				Session = extra.getString("Session");

				// Bundle.getInt returns 0 when CATid is absent, which sends the check below to the
				// category name.
				CategoryID = extra.getInt("CATid");
				CategoryNAME = extra.getString("CATNAME");

				Wing=extra.getString("Wing");
				
			}
			// A category id of 0 means the category is identified by its name
			if (CategoryID != 0)
				Category = String.valueOf(CategoryID);
			else
				Category = CategoryNAME;

			// Built in every case, so it reads "null null" for a guest, but it is displayed only
			// in the logged-in branch.
			String f_n = firstName + " " + lastName;
			
			if (loginStatus) {
				tv1.setText(f_n);
				tv2.setText(schoolname);
				// Lout acts as the logout button, so it is shown only to a logged-in user.
				Lout.setVisibility(View.VISIBLE);

			} else {
				tv1.setText("Welcome Guest");
				tv2.setText("Sample School");
				Lout.setVisibility(View.INVISIBLE);

			}

			Lout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ShowImagesubCategory.this);
					builder.setMessage(R.string.logouttext);

					builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Result 200 tells the caller to close as well, the same code
							// onActivityResult passes upward.
							setResult(200);
							SharedPreferences sp = getSharedPreferences("Login", 0);
							SharedPreferences.Editor Ed = sp.edit();

							Ed.putString("pwd", null);
							Ed.putString("usrname", null);
							Ed.putString("sch", null);
							Ed.putString("SchId", null);

							Ed.putBoolean("login", false);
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
							Ed.putString("alertstatus", null);
							Ed.putString("MsgToSchstatus", null);
							// clear() removes every entry in the "Login" preferences, and commit()
							// writes the change synchronously before the screen finishes.
							Ed.clear().commit();
							Home.usr1=null;
							Home.pass1=null;
							System.out.println("before finish" + Home.usr1);
							

							finish();
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {

							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});

			
			// Runs only in the connected branch, after Category, Session and Wing have been set,
			// because doInBackground reads those fields.
			workertask = new WorkerTaskSubCategory();
			workertask.execute();
		}

	}

	/**
	 * The String result is the authenticated field: null after a successful call, "exception"
	 * after any failure.
	 */
	private class WorkerTaskSubCategory extends AsyncTask<String, Void, String> {
		String authenticated, name, exceptiontext;
		int count = 0;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
			
			
			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it.
			pd = ProgressDialog.show(ShowImagesubCategory.this, "", "Loading...", true, false);
		}

		@Override
		protected String doInBackground(String... params) {
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("ClientId", "98");
			// Holds either the numeric id as text or the category name, depending on the check in
			// onCreate.
			request.addProperty("CategoryId", Category);
			request.addProperty("SessionYear", Session);
			request.addProperty("Wing", Wing);
			
			System.out.println( "\n UserId="+SchId + "SessionYear="+Session+ "CategoryId="+Category);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Formats the envelope for a .NET ASMX service, which matches the .asmx endpoint.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			System.out.println("Before try");
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// If the response is not a SoapObject, the cast throws and the catch below marks
				// the call as failed.
				SoapObject response = (SoapObject) envelope.getResponse();


				// Sets the array sizes. If parsing then fails partway, count keeps its value, but
				// the catch sets "exception", so no buttons are built from half-filled arrays.
				count = response.getPropertyCount();
				KeyWordId = new int[count];
				KeyWord = new String[count];
				System.out.println("count"+count);
				if (!(response instanceof SoapObject)) {
					System.out.println("sahkajshk");
				} else {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				
						for (int i = 0; i < count; i++) {
							soapObject = (SoapObject) response.getProperty(i);

							// Every child must carry an integer KeyWordId; a missing or
							// non-numeric value throws and the whole load is reported as a server
							// error.
							KeyWordId[i] = Integer.parseInt(soapObject.getProperty("KeyWordId").toString());
							KeyWord[i] = soapObject.getProperty("KeyWord").toString();
						}

				}
			} catch (Exception e) {
				authenticated = "exception";
				exceptiontext = "Exeption in Show SMS " + e.toString();
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(final String result) {

			pd.dismiss();


			// This reference comparison matches because authenticated is assigned the same
			// interned literal.
			if (authenticated == "exception") {

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(ShowImagesubCategory.this);
				alertDialog.setIcon(R.drawable.errorred);
				alertDialog.setTitle("Server Error");
				alertDialog.setMessage("Unable to connect to server, please try again or contact to the school.");
				alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						finish();
					}
				});
				// Showing Alert Message
				alertDialog.show();

			} else {

				rgroup = (RadioGroup) findViewById(R.id.optionRadioGroup);
				rgroup.setOrientation(RadioGroup.VERTICAL);
				// With a count of 0 the group stays empty and no error is shown.
				addRadioButtons(count);
			}
		}
	}

	/**
	 * number must not exceed the length of the KeyWord and KeyWordId arrays. For example, a count
	 * of 3 creates buttons for indexes 0, 1 and 2, and each button's view id becomes its keyword
	 * id.
	 */
	private void addRadioButtons(int number) {
		for (int row = 0; row < number; row++) {

			final RadioButton radioButton = new RadioButton(this);
			radioButton.setChecked(false);
			radioButton.setText(KeyWord[row]);
			// The view id carries the keyword id to the click handler, which reads it back with
			// getId.
			radioButton.setId(KeyWordId[row]);
			rgroup.addView(radioButton);

			radioButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					int getKeyWordId = radioButton.getId();
					String getKey = radioButton.getText().toString();
					Intent i = new Intent(ShowImagesubCategory.this, pagermainactivity.class);
					i.putExtra("Session", Session);
					i.putExtra("KEYid", getKeyWordId);
					i.putExtra("KEYNAME", getKey);
					i.putExtra("CATNAME", Category);
					i.putExtra("Wing", Wing);
					// Unchecking keeps the button tappable again after the user returns from the
					// pager screen.
					radioButton.setChecked(false);
					// Request code 100; onActivityResult looks only at the result code, not at
					// this request code.
					startActivityForResult(i, 100);

				}
			});
		}

	}


	@Override
	protected void onDestroy() {

		resim_list.clear();
		// Reports 200 to the caller whenever this screen is torn down.
		setResult(200);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 200 and 100 are passed up and close this screen too. Any other code, such as a
		// plain back press, leaves it open.
		if (resultCode == 200) {
			setResult(200);

			finish();
		}
		else if(resultCode == 100) {
			setResult(100);
			
			finish();
		}
	}

}

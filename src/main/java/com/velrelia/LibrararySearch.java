/*
 * Lets a logged-in user browse library books through a three-level category hierarchy and search
 * them by book name, author and publisher, using SOAP calls run in AsyncTasks. onCreate reads the
 * saved login details and starts the top-level category fetch. Picking a category fetches its
 * subcategories, and picking a subcategory fetches its sub-subcategories. The chosen ids and the
 * text typed in the fields are kept in activity fields that the book-detail task reads off the UI
 * thread. That task fills a list inside a bottom dialog, which is opened just before it runs.
 * Result codes 100 and 200 are passed back to the caller when the screen closes.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LibrararySearch extends Activity {
	ImageView Lout, exitBtn, exit_btn;
	TextView tv1,tv2, head;
	ConnectionDetector cd;
	SoapObject soapObject;
	ProgressDialog pd;
	String alertmessage;
	
	Spinner category_spnr,subcategory_spnr,subsubcategory_spnr;
	/**
	 * Shared by every task: each doInBackground overwrites all four before building its request,
	 * so their values only hold for the call that just set them.
	 */
	private static String URL;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	private static String SOAP_ACTION;
	public static String StdCODE;
	WorkerTaskSearch search;
	WorkerTaskSubCategory subCategory;
	WorkerTaskSubSubCategory subSubCategory;
	WorkerTaskBookDetails bookDetails;
	/**
	 * Parallel arrays: the id at index i belongs to the name at index i. The sub and sub-sub
	 * arrays keep a "Select" entry with an empty id at index 0.
	 */
	String[] category_name, category_id, subcategory_id, subcategory_name, subsubcategory_name, subsubcategory_id;
	/**
	 * Ids of the current spinner choices. The next-level task reads them, and the book-detail task
	 * sends all three.
	 */
	String slected_id, subslected_id, subsubslected_id;
	Button search_btn;
	EditText bookname_et, authorname_et, publishername_et;
	ListView book_list;
	/**
	 * Snapshot of the three search fields, taken on the UI thread when search is clicked, so the
	 * background task sees the values from that moment.
	 */
	String current_book_name, current_publisher_name, current_author_name;
	/**
	 * One array per book attribute, all indexed by result position and rebuilt from scratch on
	 * every search.
	 */
	String[] accessionNo, bookName, author, publisher,  for_Class, toClass, rackNumber, bookStatus, bookWing, bookCategoryId, bookSubCategoryId, bookSubSubCategoryId, bookAvailable;
	
	String[] for_class, to_class;	
	Spinner forclass_spnr, to_spnr;
	
	String name, email, schoolname,mobileNum,usr1,SchId;
	String firstName,lastName;
	/**
	 * TotalChild is stored as a string and parsed as an int by both the exit and the logout
	 * handlers.
	 */
	String category,ClassName,WeekStartDay,WeekEnd1,TotalChild,StudentRollno,Studentid,StudentCode;
     Boolean loginStatus;
     /**
      * usr1 split at '@'. Element 0 is sent as User_Id and handed to the list adapter.
      */
     String[] userName;

     /**
      * Captured when the instance is constructed and later handed to the book list adapter as its
      * context.
      */
     Context context=this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.librarary_search);

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			   
			 // With fewer than two children the screen just closes. Otherwise result 100 is set
			 // first, so the caller can tell the cases apart. Example: "1" finishes with no
			 // result, while "3" finishes with 100.
			 if(Integer.parseInt(TotalChild)<2)
				
			 {  
				 System.out.println("___________________");
				 System.out.println("Inside (TotalChild)<2");
				
				 finish();
			}
			 else
			 {
				 System.out.println("Inside (TotalChild)>2");
			     setResult(100);
				 finish();
				 }
			}
		});
		

		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				final AlertDialog.Builder builder = new AlertDialog.Builder(
						LibrararySearch.this);
				builder.setMessage(R.string.logouttext)
						.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
											// Result 200 tells the caller this screen closed
											// through logout. The preferences are then wiped
											// before finishing.
											setResult(200);
										System.out
												.println("loginStatus LOGOUT if"
														+ loginStatus);	

										System.out.println("Inside login loginStatus"
												+ loginStatus); 
										SharedPreferences sharedPreferences = getSharedPreferences(
												"Login", MODE_PRIVATE);
										SharedPreferences.Editor editor = sharedPreferences
												.edit();
										// Writing null for a SharedPreferences string removes the
										// key. With login set to false, the next read of "login"
										// reports logged out.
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
										// Clears the static copies kept on Home as well as the
										// stored preferences.
										Home.usr1 = null;
										Home.pass1 = null;
										System.out
												.println("before finish"
														+ Home.usr1);

										
										SharedPreferences spstudnt = getSharedPreferences("transalert", MODE_PRIVATE);
				
				      				  	SharedPreferences.Editor editorst=spstudnt.edit();
				      				  	// One "SC" key per child is removed from "transalert". For
				      				  	// example, TotalChild "2" clears SC0 and SC1. The edits
				      				  	// only take effect at commit.
				      				  	for(int i=0;i<Integer.parseInt(TotalChild);i++)
				      				  	{
				      				  		editorst.putString("SC"+i, null);
				      				  	}
				      				 
				      				  	
				                          editorst.commit();
				                          finish();
				         
										
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				final AlertDialog alert = builder.create();
				alert.show();
			}
		});

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);

		category_spnr = (Spinner) findViewById(R.id.books_category_spnr);
		subcategory_spnr = (Spinner) findViewById(R.id.sub_category_spnr);
		subsubcategory_spnr = (Spinner) findViewById(R.id.subsub_category_spnr);		
		
		bookname_et = (EditText) findViewById(R.id.bookname_spnr);
		authorname_et = (EditText) findViewById(R.id.authorname_spnr);
		publishername_et = (EditText) findViewById(R.id.publishername_spnr);
		
		
		cd = new ConnectionDetector(getApplicationContext());
		// Login state comes from Home.sp1. The profile fields below are copied from it once, only
		// when it reports logged in.
		loginStatus = Home.sp1.getBoolean("login", false);
		
		if (loginStatus) {

			 usr1 = Home.sp1.getString("usrname", null);
			 firstName = Home.sp1.getString("fName", null);
			 lastName = Home.sp1.getString("lName", null);
			 mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);
			 schoolname = Home.sp1.getString("sch", null);
			 name = Home.sp1.getString("usrname", null);
			 email = Home.sp1.getString("mobilenum", null);
			 category = Home.sp1.getString("category", null);
			 ClassName = Home.sp1.getString("ClassName", null);
			 WeekStartDay= Home.sp1.getString("WeekStartDay", null);
			 WeekEnd1= Home.sp1.getString("WeekEnd1", null);
			 TotalChild=Home.sp1.getString("TotalChild", null);
			 System.out.println(TotalChild);
			 StudentRollno=Home.sp1.getString("StudentRollno", null);
			 System.out.println("Roll no is="+ StudentRollno);
			 Studentid=Home.sp1.getString("Studentid", null);
			 System.out.println("Studentid  is="+ Studentid);
			 StudentCode=Home.sp1.getString("StudentCode", null);
			 System.out.println("sssssssssssssssssscccccccode-----="+ StudentCode);
		}
		
		String fullname=firstName+" "+lastName;
		tv1.setText(fullname);
		tv2.setText(schoolname);
		
		  // For example, "abc@school" gives ["abc", "school"]. A value with no '@' becomes the
		  // single element 0.
		  userName = usr1.split("@");
			
		// Without a connection only a toast appears. No category task runs, so the spinners stay
		// empty and the selection chain below never starts.
		if (!cd.isConnectingToInternet()) {
			Toast t = Toast.makeText(this,
					"Please check your internet connection.", Toast.LENGTH_LONG);
			t.show();
		} else {
			search = new WorkerTaskSearch();
			search.execute();
		}
		
		
	 	// Setting a Spinner adapter normally selects position 0, which fires this listener.
	 	// Loading the categories therefore also loads the first category's subcategories. A new
	 	// task object is created each time because an AsyncTask can run only once.
	 	category_spnr.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> a1, View v1, int pos1,
					long id1) {
				slected_id = category_id[pos1];
				subCategory = new WorkerTaskSubCategory();
				subCategory.execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> a1) {

			}
		});

		// Position 0 here is the "Select" placeholder, whose id is "", so choosing it requests
		// sub-subcategories for an empty SubCategoryId.
		subcategory_spnr.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> a1, View v1, int pos1,
					long id1) {
				subslected_id = subcategory_id[pos1];
				subSubCategory = new WorkerTaskSubSubCategory();
				subSubCategory.execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> a1) {

			}
		});
		
		
		// The deepest level only records its id. Nothing is fetched until search is clicked.
		subsubcategory_spnr.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> a1, View v1, int pos1,
					long id1) {
				subsubslected_id = subsubcategory_id[pos1];
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> a1) {

			}
		});
		
		search_btn = (Button) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The text is read here on the UI thread, because the background task must not
				// touch the views.
				current_book_name = bookname_et.getText().toString();
				current_author_name = authorname_et.getText().toString();
				current_publisher_name = publishername_et.getText().toString();				
				
				// The dialog must be shown before the task starts, since it assigns book_list,
				// which onPostExecute later fills.
				alertDailog();
				
				bookDetails = new WorkerTaskBookDetails();
				bookDetails.execute();		
			}
		});
		
		
	  
	  // The IME "next" action moves focus from book name to author to publisher. Returning true
	  // consumes the action, and any other action falls through to the default handling.
	  bookname_et.setOnEditorActionListener(new OnEditorActionListener() { 
          @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
          if(actionId == EditorInfo.IME_ACTION_NEXT ) { 
        	  authorname_et.requestFocus(); 
          return true; }
          return false;
          } 
          });
	  
	  authorname_et.setOnEditorActionListener(new OnEditorActionListener() { 
          @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
          if(actionId == EditorInfo.IME_ACTION_NEXT ) { 
        	  publishername_et.requestFocus(); 
          return true; }
          return false;
          } 
          });
		
	
	}
	
	/**
	 * Builds a full-width dialog 820 pixels tall, pinned to the bottom of the screen, that hosts
	 * the result list. Each search builds a new dialog and points book_list at its ListView.
	 */
	private void alertDailog() {
		
		final Dialog alertdialogbuilder2 = new Dialog(this);
		alertdialogbuilder2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder2.setContentView(R.layout.librararybook_list);
		alertdialogbuilder2.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, 820);

		WindowManager.LayoutParams wmlp = alertdialogbuilder2.getWindow()
				.getAttributes();
		wmlp.gravity = Gravity.BOTTOM;
		// keep the activity behind the bottom sheet undimmed
		wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		alertdialogbuilder2.getWindow().setAttributes(wmlp);
		
		// These views belong to the dialog's layout, so they are looked up on the dialog, not the
		// activity.
		book_list = (ListView) alertdialogbuilder2.findViewById(R.id.booklist);
		exit_btn = (ImageView) alertdialogbuilder2.findViewById(R.id.exit_btn);
		
	
		
		exit_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertdialogbuilder2.cancel();
			}
		});
		
		// Cancelable, so the back key dismisses the sheet just as the exit icon does.
		alertdialogbuilder2.setCancelable(true);
		
		alertdialogbuilder2.show();

	
	}

/**
 * Informational dialog whose OK button closes the whole activity. It is used when the server
 * reports an empty category level.
 */
private void alertmessage(String message) {

		
		final AlertDialog.Builder b = new AlertDialog.Builder(
				LibrararySearch.this);
		b.setMessage(message);

		b.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
			}
		});
		b.show();

		
	}

/**
 * Passes 200 or 100 from a returning activity on to this activity's caller and closes. Any other
 * code leaves this screen open.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {

 if(resultCode==200)
 {  setResult(200);
    finish();
 }
 else if(resultCode==100)
 {
 	setResult(100);
    finish();
 }
}

	
	/**
	 * Fetches the top-level book categories and binds them to category_spnr.
	 */
	private class WorkerTaskSearch extends AsyncTask<String, Void, String> {

		String exceptiontext;
		/**
		 * Set to "exception" by doInBackground on any failure. onPostExecute reads this field
		 * rather than its result parameter, and the two hold the same value.
		 */
		String authenticated = "true";
		int count = 0;

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		/**
		 * Shows a non-cancelable, indeterminate progress dialog. It is stored in the activity-wide
		 * pd so onPostExecute can dismiss it.
		 */
		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(LibrararySearch.this, "", "Loading...",
					true, false);

		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/BookCategory";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "BookCategory";
			URL = "http://webservice.example/webservice/service.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Makes ksoap2 serialize the request in the form ASP.NET web services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				// Each child of the response is a SoapObject that carries CategoryId and
				// CategoryName properties.
				SoapObject root = (SoapObject) envelope.getResponse();
				

				count = root.getPropertyCount();
				System.out.println("inside try3=" + count);
				
				// Sized to the number of children and filled in response order, keeping ids and
				// names aligned.
				category_id = new String[count]; 
				category_name = new String[count];

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) root.getProperty(i);
					
					category_id[i] = soapObject.getProperty("CategoryId").toString();
					category_name[i] = soapObject.getProperty("CategoryName").toString();
					
				
				}

			} catch (Exception e) {

				// Any failure, whether network, cast or a missing property, lands here and marks
				// the task as failed.
				authenticated = "exception";

				exceptiontext = "Exeption in IndexPage " + e.toString();
				
			}

			return authenticated;
		}

		protected void onPostExecute(String result) {

			// this method will be running on UI thread

			System.out.println("progress bar");
			pd.dismiss();

			 
			// On failure the user is told, and pressing Ok closes the activity.
			if (authenticated.equals("exception")) {

				final AlertDialog.Builder b = new AlertDialog.Builder(LibrararySearch.this);
				b.setMessage("Unable to connect to server, please contact the school.");

				b.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
								finish();

							}
						});
				b.show();
			}
			else 
			{			
				// The server signals "no data" with a first name of "BLANK", matched in any case.
				// The spinner is then cleared, and the message dialog closes the screen.
				if (category_name[0].toUpperCase().equals("BLANK")) {
					
					category_spnr.setAdapter(null);
					alertmessage("No Book category available"); 														
				}
			else			
					{
				
					
					// The spinner shows only the names. A selected position maps back to
					// category_id through the shared index.
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(LibrararySearch.this, R.layout.spinner_layout,category_name);
	
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	
					// Apply the adapter to the spinner
					category_spnr.setAdapter(adapter);
									}

			}
			
			
			}

	}
	
	
	/**
	 * Fetches the subcategories of slected_id and binds them to subcategory_spnr behind a "Select"
	 * entry.
	 */
	private class WorkerTaskSubCategory extends AsyncTask<String, Void, String> {

		String exceptiontext;
		String authenticated = "true";
		int count = 0;

		

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(LibrararySearch.this, "", "Loading...",
					true, false);

		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/BookSubCategory";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "BookSubCategory";
			URL = "http://webservice.example/webservice/service.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// Sends the id recorded by the category listener before this task was created.
			request.addProperty("CategoryId", slected_id);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject root = (SoapObject) envelope.getResponse();
				

				count = root.getPropertyCount();
				System.out.println("inside try3=" + count);
				
				// One extra slot holds the placeholder. For example, 3 subcategories give arrays
				// of length 4, with server item i stored at i+1.
				subcategory_id = new String[count+1]; 
				subcategory_name = new String[count+1];
				
				// first entry is the "Select" placeholder
				subcategory_id[0] = ""; 
				subcategory_name[0] = "Select";

				

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) root.getProperty(i);
					
					subcategory_id[i+1] = soapObject.getProperty("SubCategoryId").toString();
					subcategory_name[i+1] = soapObject.getProperty("SubCategoryName").toString();									
				
				}

			} catch (Exception e) {

				authenticated = "exception";

				exceptiontext = "Exeption in IndexPage " + e.toString();
				System.out.println("e"+exceptiontext);				
			}

			return authenticated;
		}

		protected void onPostExecute(String result) {

			// this method will be running on UI thread

			System.out.println("progress bar");
			pd.dismiss();

			 
			if (authenticated.equals("exception")) {

				final AlertDialog.Builder b = new AlertDialog.Builder(LibrararySearch.this);
				b.setMessage("Unable to connect to server, please contact the school.");

				b.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
								finish();

							}
						});
				b.show();
			}
			else 
			{
			
				// Index 1 is checked because it holds the first server item. Index 0 is always the
				// placeholder.
				if (subcategory_name[1].toUpperCase().equals("BLANK")) {
					
				
					subcategory_spnr.setAdapter(null);
					alertmessage("No Sub-category available"); 
					
				}
				else
				{
					
				  
				    // Binding the new adapter replaces any list from an earlier category.
				    ArrayAdapter<String> adapter = new ArrayAdapter<String>(LibrararySearch.this, R.layout.spinner_layout,subcategory_name);

					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	
					// Apply the adapter to the spinner
					subcategory_spnr.setAdapter(adapter); 

				}
			
		  }			
		}
	}	
	
	
	/**
	 * Fetches the sub-subcategories of subslected_id and binds them to subsubcategory_spnr behind
	 * a "Select" entry.
	 */
	private class WorkerTaskSubSubCategory extends AsyncTask<String, Void, String> {

		String exceptiontext;
		String authenticated = "true";
		int count = 0;
	
		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(LibrararySearch.this, "", "Loading...",
					true, false);

		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/BookSubSubCategory";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "BookSubSubCategory";
			URL = "http://webservice.example/webservice/service.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("SubCategoryId", subslected_id);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject root = (SoapObject) envelope.getResponse();
				

				count = root.getPropertyCount();
				System.out.println("inside try3=" + count);
				
				
				// Same offset layout as the subcategory arrays: server item i goes to i+1, and
				// slot 0 holds "Select" with an empty id.
				subsubcategory_id = new String[count+1]; 
				subsubcategory_name = new String[count+1];
				
				// first entry is the "Select" placeholder
				subsubcategory_id[0] = ""; 
				subsubcategory_name[0] = "Select";
				

				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) root.getProperty(i);
					
					subsubcategory_id[i+1] = soapObject.getProperty("SubSubCategoryId").toString();
					subsubcategory_name[i+1] = soapObject.getProperty("SubSubCategoryName").toString();			
					

				}

			} catch (Exception e) {

				authenticated = "exception";

				exceptiontext = "Exeption in IndexPage " + e.toString();
			}

			return authenticated;
		}

		protected void onPostExecute(String result) {

			// this method will be running on UI thread
			System.out.println("progress bar");
			pd.dismiss();
			if (authenticated.equals("exception")) {

				final AlertDialog.Builder b = new AlertDialog.Builder(LibrararySearch.this);
				b.setMessage("Unable to connect to server, please contact the school.");

				b.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
								finish();

							}
						});
				b.show();

			} else {
				// As with subcategories, the first server item sits at index 1, and a "BLANK"
				// there means this level has no entries.
				if (subsubcategory_name[1].toUpperCase().equals("BLANK")) {
					
					
					subsubcategory_spnr.setAdapter(null);
					alertmessage("No sub sub category "); 
					
				}
				else
				{
								  
					  	ArrayAdapter<String> adapter = new ArrayAdapter<String>(LibrararySearch.this, R.layout.spinner_layout,subsubcategory_name);

						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);	
						// Apply the adapter to the spinner
						subsubcategory_spnr.setAdapter(adapter); 

				} }

}
	}	
	
/**
 * Runs the book search with the current category choices, the search text and the user id, then
 * fills book_list with the results.
 */
private class WorkerTaskBookDetails extends AsyncTask<String, Void, String> {

	String exceptiontext;
	String authenticated = "true";
	int count = 0;
	
		

		@Override
		protected void onPreExecute() {
			pd = ProgressDialog.show(LibrararySearch.this, "", "Loading...",
					true, false);

		}

		
		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/BookDetail";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "BookDetail";
			URL = "http://webservice.example/webservice/service.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// Sends all seven parameters on every search. The ids are whatever the spinner
			// listeners last recorded.
			request.addProperty("Categoryid", slected_id);
			request.addProperty("SubCategoryid", subslected_id);
			request.addProperty("SubSubCategoryid", subsubslected_id);			
			request.addProperty("Publisher", current_publisher_name);
			request.addProperty("BookName", current_book_name);
			request.addProperty("Author", current_author_name);						
			// Only the part of the login name before '@' is sent as the user id.
			request.addProperty("User_Id", userName[0]);													

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				System.out.println("After HttpTransportSE");
				androidHttpTransport.call(SOAP_ACTION, envelope);
				System.out.println("After HttpTransportSE");
				SoapObject root = (SoapObject) envelope.getResponse();
				
				
			   
				// One child per matching book. Every array below is sized to this count.
				count = root.getPropertyCount();
				
				System.out.println("inside try3=" + count);

				
				
				accessionNo = new String[count]; 
				bookName = new String[count];
				author = new String[count];
				publisher = new String[count];
				for_Class = new String[count];
				toClass = new String[count];
				rackNumber = new String[count];
				bookStatus = new String[count];
				bookWing = new String[count];
				bookCategoryId = new String[count];
				bookSubCategoryId = new String[count];
				bookSubSubCategoryId = new String[count];
				bookAvailable = new String[count];			
				

				// Each book's thirteen properties are copied into the parallel arrays at the same
				// index.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) root.getProperty(i);

					
					
					accessionNo[i] = soapObject.getProperty("AccessionNo").toString(); 
					bookName[i] = soapObject.getProperty("BookName").toString();
					author[i] = soapObject.getProperty("Author").toString();
					publisher[i] = soapObject.getProperty("Publisher").toString();
					for_Class[i] = soapObject.getProperty("ForClass").toString();
					toClass[i] = soapObject.getProperty("ToClass").toString();
					rackNumber[i] = soapObject.getProperty("RackNumber").toString();
					bookStatus[i] = soapObject.getProperty("BookStatus").toString();
					bookWing[i] = soapObject.getProperty("BookWing").toString();
					bookCategoryId[i] = soapObject.getProperty("BookCategoryId").toString();
					bookSubCategoryId[i] = soapObject.getProperty("BookSubCategoryId").toString();
					bookSubSubCategoryId[i] = soapObject.getProperty("BookSubSubCategoryId").toString();
					bookAvailable[i] = soapObject.getProperty("BookAvailable").toString();
					
					System.out.println("Categoryid: "+slected_id+" SubCategoryid: "+subslected_id+" SubSubCategoryid: "+subsubslected_id+" current_publisher_name: "+current_publisher_name+" BookName: "+current_book_name+" Author: "+current_author_name);
				}

			} catch (Exception e) {

				authenticated = "exception";

				exceptiontext = "Exeption in IndexPage " + e.toString();
				
			}

			return authenticated;
		}

		protected void onPostExecute(String result) {

			// this method will be running on UI thread

			System.out.println("progress bar");
			pd.dismiss();

			 
			if (authenticated.equals("exception")) {

				final AlertDialog.Builder b = new AlertDialog.Builder(LibrararySearch.this);
				b.setMessage("Unable to connect to server, please contact the school.");

				b.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
								finish();

							}
						});
				b.show();
			}
			else 
			{			
				// The count check runs first, so an empty result never reads bookName[0]. For
				// example, count 0 shows the toast and leaves the list without an adapter.
				if ((count<1) || (bookName[0].toUpperCase().equals("BLANK"))) {
					
					Toast.makeText(LibrararySearch.this, "No Record Found.", Toast.LENGTH_LONG).show();
					
				}
				else
				{
					
					// The adapter receives the parallel arrays by position, along with the user id
					// part and StudentCode, and book_list belongs to the dialog opened when search
					// was clicked.
					CustomBookListAdapter adapter = new CustomBookListAdapter(context,accessionNo, bookName, author, publisher, for_Class, toClass, rackNumber, bookCategoryId, bookSubCategoryId, bookSubSubCategoryId, bookWing, userName[0], StudentCode, bookStatus); 	
					
					book_list.setAdapter(adapter);
					
				  }					
				
		  }			
		}

}	


}

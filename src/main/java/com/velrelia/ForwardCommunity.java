/*
 * Lets a logged-in user forward a received message to a chosen community by picking classes or
 * sections, then opens CommunityCompose with the original message fields and a comma-joined
 * recipient string. The spinner choice decides what loads. Parent and Student fetch a class list
 * over SOAP. Administrator fills the list locally from admin_array. The class or section mode in
 * radiobtn_staus decides how the compose button builds its selection. The parallel arrays
 * class_name, chkbox_status and section_editbox are filled by the tasks and changed in place by
 * the adapters and listeners. Result codes 100 and 200 are passed back up to the caller.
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
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ForwardCommunity extends Activity {
	Spinner community_spnr;
	Button compose_btn, ok_btn;
	TextView head, tv1, tv2, selectall_tv;
	CheckBox allselect_chekbox;
	ImageView Lout,exitBtn, exit_btn;
	ListView list,section_list;
	LinearLayout radiobtn_layout;
	RadioButton section_radiobtn, class_radiobtn;
	/**
	 * Login fields come from Home.sp1 in onCreate and message fields from the launching intent.
	 * selcted_class and selcted_section are rebuilt on each compose press or row tap before a task
	 * reads them.
	 */
	String firstName, lastName, mobileNum, SchId, email, category,
			WeekStartDay, WeekEnd1, TotalChild, schoolname, ClassName, msgid,
			msgbody, senderid, sendername, subject, selcted_section,
			selcted_section_new, selcted_class,StudentRollno, StudentCode, Studentid;
	/**
	 * Index of the list row whose class name was tapped in section mode; the dialog's OK button
	 * writes the chosen sections into section_editbox at this index.
	 */
	int pos;
	WorkerTaskClassParent taskClassParent;
	WorkerTaskClassPrincipalAdminFaculty taskClassPrincipalAdminFaculty;
	WorkerTaskClassSectionStudentParent taskClassSectionStudentParent;
	/**
	 * Static and shared by all three tasks; each doInBackground overwrites all four before
	 * building its request.
	 */
	private static String NAMESPACE, METHOD_NAME, URL, SOAP_ACTION;
	SoapObject result;
	/**
	 * radiobtn_staus is true for class mode (checkbox rows) and false for section mode (class name
	 * plus section text rows). It is read by the compose button, the class adapter's getView and
	 * the section task's onPostExecute.
	 */
	Boolean radiobtn_staus, loginStatus;
	ConnectionDetector cd;
	/**
	 * Parallel arrays indexed by list row, with flags stored as the strings "1" and "0".
	 * section_editbox holds each class's comma-joined section names. section_name and
	 * section_chekbox are a second parallel pair used by the section dialog.
	 */
	String[] class_name, chkbox_status, section_chekbox, section_editbox,
			section_name,class_id;
	/**
	 * Each task's onPreExecute replaces this dialog and its onPostExecute dismisses whichever one
	 * is current.
	 */
	ProgressDialog pd;
	SoapObject soapObject;
	 String name;
	/**
	 * Spinner labels, indexed in step with community_array_value; position 0 "Parent" sends "P" to
	 * the server as ShowType or FacType.
	 */
	String[] community_array = { "Parent", "Student", "Administrator", "Faculties",
			"All", "All Alumni","Virtual Class Student" };

	String[] community_array_value = { "P", "S", "Administrator", "Faculties",
			"All", "All Alumni","Virtual Class Student" };

	/**
	 * admin_array and adminid_array share an index, so a checked "All Admin" row (index 1)
	 * contributes "A" to the selection.
	 */
	String[] admin_array = { "Principal", "All Admin" };
	String[] adminid_array = { "P", "A" };
	/**
	 * Stay empty until the spinner reports a selection; the radio and compose listeners compare
	 * the uppercased label against them.
	 */
	String selected_community = "", selected_comm = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window requests must come before setContentView to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.forward_community);

		selectall_tv = (TextView) findViewById(R.id.class_name1);
		allselect_chekbox = (CheckBox) findViewById(R.id.class_chkbox1);
		section_radiobtn = (RadioButton) findViewById(R.id.section_rb);
		class_radiobtn = (RadioButton) findViewById(R.id.class_rb);
		radiobtn_layout = (LinearLayout) findViewById(R.id.linear1);
		compose_btn = (Button) findViewById(R.id.next_btn);
		list = (ListView) findViewById(R.id.listview);

		exitBtn = (ImageView) findViewById(R.id.imageView1);
		// Exit sets result 100 only when TotalChild is 2 or more; otherwise it finishes with no
		// result set.
		exitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				int totalchild = Integer.parseInt(TotalChild);
				if (totalchild < 2) {
					System.out.println("___________________");
					System.out.println("Inside (TotalChild)<2");
					finish();
				} else {
					System.out.println("Inside (TotalChild)>2");
					setResult(100);
					finish();
				}

			}
		});
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						ForwardCommunity.this);
				alert.setMessage(R.string.logouttext);
				alert.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 200 tells the calling screen that the user logged out;
										// onActivityResult also forwards a 200 coming back from
										// CommunityCompose.
										setResult(200);
										System.out
												.println("loginStatus LOGOUT if"
														+ loginStatus);

										System.out
												.println("Inside login loginStatus"
														+ loginStatus);

										// Nulls every stored login field and clears the "login"
										// flag, so the next read of Home.sp1 treats the user as
										// logged out.
										SharedPreferences loginDetails = getSharedPreferences(
												"Login", MODE_PRIVATE);
										SharedPreferences.Editor editor = loginDetails
												.edit();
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

										Home.usr1 = null;
										Home.pass1 = null;

										System.out.println("before finish"
												+ Home.usr1);

										SharedPreferences transalert = getSharedPreferences(
												"transalert", MODE_PRIVATE);
										SharedPreferences.Editor editor1 = transalert
												.edit();
										// Clears the per-child keys SC0 to SC(n-1) in the
										// "transalert" preferences; for example, TotalChild "3"
										// clears SC0, SC1 and SC2.
										int count = Integer.parseInt(TotalChild);
										for (int i = 0; i < count; i++) {
											editor1.putString("SC" + i, null);
										}

										editor1.commit();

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
				AlertDialog alert11 = alert.create();
				alert11.show();

			}
		});

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);

		cd = new ConnectionDetector(getApplicationContext());

		// All of these fields stay null when the stored login flag is false.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			mobileNum = Home.sp1.getString("mobilenum", null);
			SchId = Home.sp1.getString("SchId", null);

			schoolname = Home.sp1.getString("sch", null);
			name = Home.sp1.getString("usrname", null);
			email = Home.sp1.getString("mobilenum", null);
			category = Home.sp1.getString("category",
					null);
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

		// Null-safe assembly; firstName "ana" with a null lastName gives "WELCOME ANA " with a
		// trailing space.
		String welcome = "WELCOME " + (firstName != null ? firstName.toUpperCase() : "") + " "
				+ (lastName != null ? lastName.toUpperCase() : "");
		tv1.setText(welcome);
		tv2.setText(schoolname);

		// Message fields of the item being forwarded; every path to CommunityCompose passes them
		// on unchanged.
		Intent i = getIntent();
		if (i != null) {
			subject = i.getStringExtra("subject");
			sendername = i.getStringExtra("sendername");
			senderid = i.getStringExtra("senderid");
			msgbody = i.getStringExtra("msgbody");
			msgid = i.getStringExtra("msgid");

		}

		cd.isConnectingToInternet();

		community_spnr = (Spinner) findViewById(R.id.community_spinner);
	    // A Spinner also reports its initial selection, so position 0 "Parent" starts the class
	    // fetch as soon as the screen is laid out.
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, community_array);
		community_spnr.setAdapter(adapter);

		community_spnr
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					
					public void onItemSelected(AdapterView<?> arg0, View view,
							int position, long row) {
						// The two arrays share the spinner index, so the label and the server code
						// always match.
						selected_community = community_array[position];
						selected_comm = community_array_value[position];
						

						// Parent and Student both load the server class list. Entries other than
						// these and Administrator only update the two selection fields and leave
						// the list as it was.
						if (selected_community.toUpperCase().equals("PARENT")
								|| selected_community.toUpperCase().equals(
										"STUDENT")) {
							selectall_tv.setVisibility(View.VISIBLE);
							allselect_chekbox.setVisibility(View.VISIBLE);
							radiobtn_layout.setVisibility(View.VISIBLE);
							// A fresh task is created each time because an AsyncTask instance can
							// execute only once.
							taskClassParent = new WorkerTaskClassParent();
							taskClassParent.execute();

						} else if (selected_community.toUpperCase().equals(
								"ADMINISTRATOR")) {
							selectall_tv.setVisibility(View.GONE);
							allselect_chekbox.setVisibility(View.GONE);
							radiobtn_layout.setVisibility(View.GONE);
							// Administrator rows are checkbox-only, so class mode is forced and
							// the mode radios and select-all are hidden.
							radiobtn_staus = true;
							class_radiobtn.setChecked(true);
							section_radiobtn.setChecked(false);
							// Rebuilds the parallel arrays at admin_array's length of 2, with
							// every row unchecked and no sections.
							class_name = new String[admin_array.length];
							chkbox_status = new String[admin_array.length];
							section_editbox = new String[admin_array.length];
							for (int i = 0; i < admin_array.length; i++) {
								class_name[i] = admin_array[i];
								chkbox_status[i] = "0";
								section_editbox[i] = "";
							}
							// The adapter shares these arrays, so row checkbox taps write straight
							// into chkbox_status for the compose button to read.
							CustomForwardCommunicationAdapter adapter = new CustomForwardCommunicationAdapter(
									ForwardCommunity.this, class_name,
									chkbox_status, section_editbox);
							list.setAdapter(adapter);

						}

					}

				
					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});

		// Class mode is the default until a radio is tapped.
		class_radiobtn.setChecked(true);
		radiobtn_staus = true;

		class_radiobtn.setOnClickListener(new OnClickListener() {

			
			// Switching mode reloads the class list, which also resets every check and section
			// entry because the task rebuilds the arrays.
			public void onClick(View arg0) {
				radiobtn_staus = true;
				section_radiobtn.setChecked(false);
				allselect_chekbox.setVisibility(View.VISIBLE);
				selectall_tv.setVisibility(View.VISIBLE);
				if (selected_community.toUpperCase().equals("PARENT")
						|| selected_community.toUpperCase().equals("STUDENT")) {
					taskClassParent = new WorkerTaskClassParent();
					taskClassParent.execute();

				}

			}

		});

		section_radiobtn.setOnClickListener(new OnClickListener() {

		
			// In section mode the adapter draws tappable class names with a section field instead
			// of checkboxes; the reload redraws the rows in that layout.
			public void onClick(View arg0) {
				radiobtn_staus = false;
				class_radiobtn.setChecked(false);
				allselect_chekbox.setVisibility(View.GONE);
				selectall_tv.setVisibility(View.GONE);
				System.out.println("aaa");
				if (selected_community.toUpperCase().equals("PARENT")
						|| selected_community.toUpperCase().equals("STUDENT")) {
					taskClassParent = new WorkerTaskClassParent();
					taskClassParent.execute();

				}

			}

		});

		compose_btn.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {

				// In class mode the selection is built from the checked rows.
				if (radiobtn_staus) {
					selcted_class = "";
					for (int i = 0; i < chkbox_status.length; i++) {
						System.out.println("chkbox_status"
								+ chkbox_status[i]);

						// Administrator rows contribute codes rather than names; with both rows
						// checked the result is "P,A".
						if (chkbox_status[i].equals("1") && selected_community.toUpperCase().equals("ADMINISTRATOR")) {
							System.out.println("dddd" + class_name[i] + " : "
									+ i);
							if (selcted_class.length() == 0) {
								selcted_class += adminid_array[i];
							} else {
								selcted_class += "," + adminid_array[i];
							}
						
						} else if (chkbox_status[i].equals("1")) {
							System.out.println("dddd" + class_name[i] + " : "
									+ i);
							if (selcted_class.length() == 0) {
								selcted_class += "'" + class_name[i] + "'";
							} else {
								selcted_class += ",'" + class_name[i]+ "'";
							}

						}

					}

					System.out.println("ffff: " + selcted_class);

					if (selcted_class.length() == 0) {
						Toast.makeText(ForwardCommunity.this,
								"Please select class.", Toast.LENGTH_SHORT)
								.show();
					} else {

						// Parent and Student send the quoted classes to the section task, which
						// opens compose with every section it returns. Administrator sends the
						// codes to the principal/admin task, which opens compose with the server's
						// reply.
						if (selected_community.toUpperCase().equals("PARENT")
								|| selected_community.toUpperCase().equals(
										"STUDENT")) {
							taskClassSectionStudentParent = new WorkerTaskClassSectionStudentParent();
							taskClassSectionStudentParent.execute();
						} else if (selected_community.toUpperCase().equals(
								"ADMINISTRATOR")) {
							taskClassPrincipalAdminFaculty = new WorkerTaskClassPrincipalAdminFaculty();
							taskClassPrincipalAdminFaculty.execute();
						}

					}

				} else if (!radiobtn_staus) {
					selcted_section = "";
					for (int i = 0; i < section_editbox.length; i++) {
						 

						if (section_editbox[i].length() != 0) {
							if (selcted_section.length() == 0) {
								selcted_section += section_editbox[i];
							} else {
								selcted_section += "," + section_editbox[i];
							}

						}

					}

					System.out.println("ffff: " + selcted_section);

					if (selcted_section.length() == 0) {
						Toast.makeText(ForwardCommunity.this,
								"Please select section.", Toast.LENGTH_SHORT)
								.show();
					} else {

						

						Intent i = new Intent(ForwardCommunity.this,
								CommunityCompose.class);
						i.putExtra("subject", subject);
						i.putExtra("sendername", sendername);
						i.putExtra("senderid", senderid);
						i.putExtra("msgbody", msgbody);
						i.putExtra("msgid", msgid);

						i.putExtra("selcted_section", selcted_section);
						// Request code 100; whatever CommunityCompose returns is handled in
						// onActivityResult.
						startActivityForResult(i, 100);
					}
				}

			}
		});

		// Overwrites every flag and then invalidates the list so getView redraws each checkbox
		// from chkbox_status. It relies on the arrays having been filled by a task or by the
		// Administrator branch.
		allselect_chekbox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							for (int i = 0; i < chkbox_status.length; i++) {
								chkbox_status[i] = "1";
							}
							list.invalidateViews();
						} else {
							for (int i = 0; i < chkbox_status.length; i++) {
								chkbox_status[i] = "0";
							}
							list.invalidateViews();
						}

					}
				});

	}

	/**
	 * Shows a bottom-anchored sheet holding section_list. The caller then runs the section task,
	 * whose onPostExecute fills this list while the sheet is open. OK joins the checked sections
	 * into the tapped row.
	 */
	private void alertDailog() {
		final Dialog alertdialogbuilder = new Dialog(this);
		alertdialogbuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertdialogbuilder.setContentView(R.layout.classsection_list);
		// Full width and 820 pixels tall.
		alertdialogbuilder.getWindow().setLayout(LayoutParams.FILL_PARENT, 820);

		WindowManager.LayoutParams wmlp = alertdialogbuilder.getWindow()
				.getAttributes();
		wmlp.gravity = Gravity.BOTTOM;
		// Clearing FLAG_DIM_BEHIND leaves the activity behind the sheet undimmed.
		wmlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		alertdialogbuilder.getWindow().setAttributes(wmlp);
		// Stored in a field because the section task's onPostExecute sets its adapter; this is why
		// the row tap calls this method before starting that task.
		section_list = (ListView) alertdialogbuilder
				.findViewById(R.id.sectionlist);
		exit_btn = (ImageView) alertdialogbuilder.findViewById(R.id.exit_btn);
		ok_btn = (Button) alertdialogbuilder.findViewById(R.id.done_btn);

		exit_btn.setOnClickListener(new OnClickListener() {
			 

		
			public void onClick(View v) {
				alertdialogbuilder.cancel();
			}
		});

		ok_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				selcted_section_new = "";
				// Joins the names whose flags are "1"; sections ["A","B","C"] with flags
				// ["1","0","1"] give "A,C".
				for (int i = 0; i < section_chekbox.length; i++) {
					System.out.println("section_chekbox"
							+ section_chekbox[i]);

					if (section_chekbox[i].equals("1")) {
						System.out
								.println("dddd" + class_name[i] + " : " + i);
						if (selcted_section_new.length() == 0) {
							selcted_section_new += section_name[i];
						} else {
							selcted_section_new += ","
									+ section_name[i];
						}

					}

				}

				System.out.println("ffff: " + selcted_section_new);
				// Writes into the tapped row's entry and invalidates the list so that row's
				// EditText shows the new string.
				section_editbox[pos] = selcted_section_new; 
				list.invalidateViews();
				 
				alertdialogbuilder.cancel();

			}

		});

		alertdialogbuilder.setCancelable(true);
		alertdialogbuilder.show();
	}

	/**
	 * Passes a logout (200) or exit (100) from CommunityCompose on to this screen's caller and
	 * finishes. Any other result code leaves this screen open.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		System.out.println("resultCode" + resultCode);
		if (resultCode == 200) {

			System.out.println("uuu");
			setResult(200);
			finish();
		} else if (resultCode == 100) {

			System.out.println("yyy");
			setResult(100);
			finish();

		}

	}

	/**
	 * Sends the Administrator codes in selcted_class with selected_comm, and uses the first
	 * property of the response body as the recipient string for compose.
	 */
	private class WorkerTaskClassPrincipalAdminFaculty extends
			AsyncTask<String, Void, String> {

		/**
		 * Serves as both status and payload: "exception" on any failure, otherwise the string the
		 * server returned.
		 */
		String authenticated = "true";
		int count = 0;
		String exceptiontext;

		
		/**
		 * Indeterminate, non-cancelable progress dialog that stays up until onPostExecute
		 * dismisses it.
		 */
		protected void onPreExecute() {
			// show dialog until progress completes

			pd = ProgressDialog.show(ForwardCommunity.this, "", "Loading...",
					true, false);

		}

		
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ClassDetailsMessagePrincipalAdminFacultyAll";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ClassDetailsMessagePrincipalAdminFacultyAll";
			URL="http://mwebservice.school.example/webservice/webservice_school.asmx";
			SoapObject soapObject1 = new SoapObject(NAMESPACE, METHOD_NAME);

			
			soapObject1.addProperty("Type", selcted_class);
			soapObject1.addProperty("FacType", selected_comm);
			

			SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the request the way a .NET ASMX service expects.
			soapEnvelop.dotNet = true;
			soapEnvelop.setOutputSoapObject(soapObject1);
			HttpTransportSE ht = null;
			try {
				ht = new HttpTransportSE(URL);

				System.out.println("After HttpTransportSE");

				ht.call(SOAP_ACTION, soapEnvelop);
				System.out.println("After HttpTransportSE");
				// bodyIn is the whole response element, so property 0 is the returned value
				// itself.
				result = (SoapObject) soapEnvelop.bodyIn;
				System.out.println("After HttpTransportSE------------");
				authenticated = result.getProperty(0).toString();
				System.out.println("authenticated=" + authenticated);

			} catch (Exception ex) {
				
				// Any failure, whether network, cast or missing property, is reduced to
				// "exception".
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + ex.toString();
				
			}

			return authenticated;

		}

	
		
		/**
		 * Reads the authenticated field rather than the parameter; both hold the same value. On
		 * error the alert's Ok button finishes this activity.
		 */
		protected void onPostExecute(String result) {
			System.out.println("progress bar");
			// close dialog
			pd.dismiss();

			if (authenticated.equals("exception")) {

				String backFunc = "Unable to connect to server, please contact the school.";
				AlertDialog.Builder builder = new AlertDialog.Builder(ForwardCommunity.this);
				builder.setMessage(backFunc);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
						
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
				builder.show();

			} else {

				
				
				// On success the server's string becomes selcted_section for CommunityCompose.
				Intent i = new Intent(ForwardCommunity.this,
						CommunityCompose.class);
				i.putExtra("subject", subject);
				i.putExtra("sendername", sendername);
				i.putExtra("senderid", senderid);
				i.putExtra("msgbody", msgbody);
				i.putExtra("msgid", msgid);

				i.putExtra("selcted_section", authenticated);
				startActivityForResult(i, 100);
			
				
				
			}
		}
	}

	/**
	 * Sends the quoted classes in selcted_class with selected_comm. It fills section_name with
	 * unchecked flags in section_chekbox and rebuilds selcted_section as all names joined. It is
	 * used by the compose button in class mode and by a row tap in section mode.
	 */
	private class WorkerTaskClassSectionStudentParent extends
			AsyncTask<String, Void, String> {

		String authenticated = "true";
		int count = 0;
		String exceptiontext;

		
		protected void onPreExecute() {
			// show dialog until progress completes

			pd = ProgressDialog.show(ForwardCommunity.this, "", "Loading...",
					true, false);

		}

		
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/ClassDetailsMessageParentStudent";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "ClassDetailsMessageParentStudent";
			URL="http://mwebservice.school.example/webservice/webservice_school.asmx";
			SoapObject soapObject1 = new SoapObject(NAMESPACE, METHOD_NAME);

			
			soapObject1.addProperty("ClassName", selcted_class);
			soapObject1.addProperty("ShowType", selected_comm);
			System.out.println("-------"+selcted_class);
			System.out.println("-------"+selected_comm);

			SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelop.dotNet = true;
			soapEnvelop.setOutputSoapObject(soapObject1);
			HttpTransportSE ht = null;
			try {
				ht = new HttpTransportSE(URL);

				System.out.println("After HttpTransportSE");

				ht.call(SOAP_ACTION, soapEnvelop);
				System.out.println("After HttpTransportSE");
				// getResponse yields the result element, and each child is read as a SoapObject
				// carrying ClassSectionName.
				SoapObject result = (SoapObject) soapEnvelop.getResponse();
				count = result.getPropertyCount();
				System.out.println("inside try3=" + count);
				// Replaces both arrays, so only adapters built after this point, such as the one
				// in onPostExecute, see the new sections.
				section_name = new String[count];
				section_chekbox = new String[count];
				selcted_section = "";
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					section_name[i] = soapObject.getProperty("ClassSectionName")
							.toString();
					 
					section_chekbox[i] = "0";
					// Children "1A-A" and "1A-B" produce "1A-A,1A-B".
					if (selcted_section.length() == 0) {
						selcted_section += section_name[i];
					} else {
						selcted_section += ","
								+ section_name[i];
					}

				}

				

			} catch (Exception ex) {
				
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + ex.toString();
				
			}

			return authenticated;

		}

	
		
		protected void onPostExecute(String result) {
			System.out.println("progress bar");
			// close dialog
			pd.dismiss();

			if (authenticated.equals("exception")) {

				String backFunc = "Unable to connect to server, please contact the school.";
				AlertDialog.Builder builder = new AlertDialog.Builder(ForwardCommunity.this);
				builder.setMessage(backFunc);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
						
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
				builder.show();

			} else if (section_name[0].toUpperCase().equals("BLANK")) {

		

			} else {

				
				// Class mode goes straight to compose with every returned section. Section mode
				// fills the open dialog's list so the user can pick.
				if (radiobtn_staus) {
					Intent i = new Intent(ForwardCommunity.this,
							CommunityCompose.class);
					i.putExtra("subject", subject);
					i.putExtra("sendername", sendername);
					i.putExtra("senderid", senderid);
					i.putExtra("msgbody", msgbody);
					i.putExtra("msgid", msgid);

					i.putExtra("selcted_section", selcted_section);
					startActivityForResult(i, 100);

				} else if (!radiobtn_staus) {

					// The adapter writes checkbox changes into section_chekbox in place, and the
					// dialog's OK button reads them from there.
					CustomForwardCommunicationSectionAdapter adapter = new CustomForwardCommunicationSectionAdapter(
							ForwardCommunity.this, section_name, section_chekbox);
					section_list.setAdapter(adapter);

				}
			}
		}
	}

	/**
	 * Takes no request properties. It refills class_name, resets every flag to "0" and clears
	 * every section entry, discarding earlier selections.
	 */
	private class WorkerTaskClassParent extends
			AsyncTask<String, Void, String> {

		String authenticated = "true";
		int count = 0;
		String exceptiontext;

		
		protected void onPreExecute() {
			// show dialog until progress completes

			pd = ProgressDialog.show(ForwardCommunity.this, "", "Loading...",
					true, false);

		}

		
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/GetDetailsClassParentMessage";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetDetailsClassParentMessage";
			URL="http://mwebservice.school.example/webservice/webservice_school.asmx";
			SoapObject soapObject1 = new SoapObject(NAMESPACE, METHOD_NAME);

			SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			soapEnvelop.dotNet = true;
			soapEnvelop.setOutputSoapObject(soapObject1);
			HttpTransportSE ht = null;
			try {
				ht = new HttpTransportSE(URL);

				System.out.println("After HttpTransportSE");

				ht.call(SOAP_ACTION, soapEnvelop);
				System.out.println("After HttpTransportSE");
				SoapObject result = (SoapObject) soapEnvelop.getResponse();
				count = result.getPropertyCount();
				System.out.println("inside try3=" + count);
				// New arrays are created here, and onPostExecute hands them to a new list adapter.
				class_name = new String[count];
				chkbox_status = new String[count];
				section_editbox = new String[count];
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) result.getProperty(i);
					class_name[i] = soapObject.getProperty("ClassName")
							.toString();
					chkbox_status[i] = "0";
					section_editbox[i] = "";

				}

				

			} catch (Exception ex) {
				
				authenticated = "exception";
				exceptiontext = "Exeption in IndexPage " + ex.toString();
				
			}

			return authenticated;

		}

	
		
		/**
		 * A first class name of "BLANK" in any case leaves the list unchanged; otherwise the fresh
		 * arrays are shown.
		 */
		protected void onPostExecute(String result) {
			System.out.println("progress bar");
			// close dialog
			pd.dismiss();

			if (authenticated.equals("exception")) {

				String backFunc = "Unable to connect to server, please contact the school.";
				AlertDialog.Builder builder = new AlertDialog.Builder(ForwardCommunity.this);
				builder.setMessage(backFunc);
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
						
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
				builder.show();

			} else if (class_name[0].toUpperCase().equals("BLANK")) {

		

			} else {

				CustomForwardCommunicationAdapter adapter = new CustomForwardCommunicationAdapter(
						ForwardCommunity.this, class_name, chkbox_status,
						section_editbox);
				list.setAdapter(adapter);
			}
		}
	}

	/**
	 * One checkbox row per section. Each row's state comes from the shared flag array, and taps
	 * are written back into it.
	 */
	class CustomForwardCommunicationSectionAdapter extends ArrayAdapter<String> {

		private final Context context;
		private final String[] section_name;
		private final String[] chkbox_status;

		View rowView;
		View dayView;

		public CustomForwardCommunicationSectionAdapter(Context context,
				String[] section_name, String[] chkbox_status) {
			super(context, R.layout.forwardcommunity_row, section_name);
			this.context = context;
			this.section_name = section_name;
			this.chkbox_status = chkbox_status;
		
		}

		/**
		 * Inflates a new row on every call, so the displayed state always comes from chkbox_status
		 * and never from a recycled view.
		 */
		public View getView(final int position, View view, ViewGroup parent) {
			rowView = LayoutInflater.from(getContext()).inflate(
					R.layout.forwardcommunity_row, null, true);

			
			TextView childdetails = (TextView) rowView
					.findViewById(R.id.class_name);

			CheckBox chkbox = (CheckBox) rowView
					.findViewById(R.id.class_chkbox);

			childdetails.setText(section_name[position]);

			if (chkbox_status[position].equals("1")) {
				chkbox.setChecked(true);
			} else {
				chkbox.setChecked(false);
			}
		
			
			// Attached after setChecked, so restoring the saved state does not trigger this
			// listener.
			chkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				

			
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					if (isChecked) {
						chkbox_status[position] = "1";
					
					} else {
						chkbox_status[position] = "0";
					
					}

				}
			});

			return rowView;
		}

	}

	/**
	 * Draws class rows in one of two layouts depending on radiobtn_staus. Checkbox rows write into
	 * the shared flag array. Section rows open the section dialog and show the activity's
	 * section_editbox entry.
	 */
	class CustomForwardCommunicationAdapter extends ArrayAdapter<String> {

		private final Context context;
		private final String[] class_name;
		private final String[] chkbox_status;
		private final String[] selcted_section;
		private String SOAP_ACTION, NAMESPACE, METHOD_NAME, URL;
		ProgressDialog pd;

		View rowView;
		View dayView;
		int spinner_position, absent_position;
		public String StdCODE;

		public CustomForwardCommunicationAdapter(Context context,
				String[] class_name, String[] chkbox_status,
				String[] section_editbox) {
			super(context, R.layout.forwardcommunity_row, class_name);
			this.context = context;
			this.class_name = class_name;
			this.chkbox_status = chkbox_status;
			this.selcted_section = section_editbox;
		}

		/**
		 * radiobtn_staus is read at draw time, so a mode change shows up only after the list is
		 * redrawn, which the radio listeners cause through the reload.
		 */
		public View getView(final int position, View view, ViewGroup parent) {
			LayoutInflater mLayoutInflator = LayoutInflater.from(getContext());

			if (radiobtn_staus) {

				rowView = mLayoutInflator.inflate(
						R.layout.forwardcommunity_row, null, true);

				TextView childdetails = (TextView) rowView
						.findViewById(R.id.class_name);

				CheckBox chkbox = (CheckBox) rowView
						.findViewById(R.id.class_chkbox);

				childdetails.setText(class_name[position]);

				if (chkbox_status[position].equals("1")) {
					chkbox.setChecked(true);
				} else {
					chkbox.setChecked(false);
				}
			
				
				// Set after the initial setChecked so redraws do not rewrite the array; each tap
				// sets "1" or "0" at this row's index.
				chkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					

				
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							chkbox_status[position] = "1";
						
						} else {
							chkbox_status[position] = "0";
						
						}

					}
				});
			} else if (!radiobtn_staus) {
				// Section mode row: the class name is drawn in blue as the tap target, and the
				// EditText shows the sections picked for it.
				rowView = mLayoutInflator.inflate(
						R.layout.forward_communitysession_row, null, true);

				TextView childdetails = (TextView) rowView
						.findViewById(R.id.class_name);

				EditText edittext = (EditText) rowView
						.findViewById(R.id.section);

				childdetails.setText(class_name[position]);

				childdetails.setTextColor(Color.BLUE);
				childdetails.setOnClickListener(new View.OnClickListener() {

					
					public void onClick(View v) {
						// Records the row and sends just this class, for example "'3C'". The
						// dialog is created first so section_list exists when the task's
						// onPostExecute fills it.
						pos = position;
						selcted_class = "'" + class_name[position] + "'";
						alertDailog();
						taskClassSectionStudentParent = new WorkerTaskClassSectionStudentParent();
						taskClassSectionStudentParent.execute();
					}
				});

				// Reads the activity's section_editbox field, which the dialog's OK button updates
				// before invalidating the list.
				edittext.setText(section_editbox[position]);

			}

			return rowView;
		}

	}

}

/*
 * Shows one communication message for the logged-in member. onCreate reads the member details from
 * Home.sp1 and the message id and attachment flag from the intent extras, shows any cached copy
 * from URLDataBaseManager, and, when online, starts WorkerTask4ASP to fetch the message over SOAP.
 * That task fills shared fields (FlashDate, SenderName, Subject, Body, separated_path,
 * separated_name), which its onPostExecute renders and caches again. The reply and forward buttons
 * and the attachment download handlers read those same fields later. Tapping an attachment sets
 * select_filepath and select_name, then DownloadFileFromURL saves the file under the app's
 * external files folder while a progress dialog shows.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ShowCommunictionURL extends Activity {
	ImageView Lout;
	ImageView download;
	WorkerTask4ASP workerasp;
	ImageView exitBtn;
	WebView showmessage;
	/**
	 * Message id from the "StrMsg" extra. It is static, so every instance shares it. It is sent as
	 * MId in the SOAP request, passed to reply and forward as "msgid", and stored with the cached
	 * row.
	 */
	public static String StrURL;
	ListView list;
	static String regId;
	AsyncTask<Void, Void, Void> mRegisterTask;
	TextView head, txtdate, txtfrom, txtsub;
	String lastName, firstName;
	Button forward_btn, reply_btn;
	Button downlink, news;
	public static String mobilenum, email;
	String mobileNum;
	public static String name;
	/**
	 * Static, but onCreate creates it again every time, before either branch reads the cache.
	 */
	static URLDataBaseManager dataBase;
	static CommunicationDataBaseManager dataBaseMan;
	String category;

	String membertype;
	String memberType;
	static boolean active2;
	String FlashDate, SenderName, FileName, Subject, FilePath, Body, PROJType,
			AttachType;
	String StudentCode;
	private ProgressBar progressBar;
	private static int myProgress;
	private Handler myHandler = new Handler();
	String schoolname, fName, lName, SchId, ClassName, WeekStartDay, WeekEnd1,
			WeekEnd2, WeekEnd3;
	Boolean loginStatus, GCMPageStatus;
	TextView tv1, tv2;

	/**
	 * Endpoint settings shared by every WorkerTask4ASP. Each doInBackground assigns them before it
	 * builds the request.
	 */
	private static String URL;
	private static String NAMESPACE;
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	ProgressDialog pd;
	int totalSMS = 0;
	SoapObject result;
	SoapObject soapObject;
	int firstIndex = 1, lastIndex = 5;
	AlertDialogManager alert = new AlertDialogManager();
	String StdCode = "", StdClass = "", Stdrollno = "";
	LinearLayout newlayout;
	ConnectionDetector cd;
	String SenderID;
	/**
	 * Number of rows in the last SOAP response, set by WorkerTask4ASP. DownloadFileFromURL
	 * declares a local count that hides this field.
	 */
	int count = 0;
	/**
	 * separated_path and separated_name are parallel arrays: a list row's position indexes both.
	 * The fetch replaces them with the "~"-split FilePath and FileName.
	 */
	String[] separated_namepath;
	/**
	 * The click handlers set these just before DownloadFileFromURL starts. The task reads the
	 * fields rather than its argument, and the Open button rebuilds the saved path from
	 * select_name.
	 */
	String select_filepath, select_name;
	String filename;
	String[] separated_name;
	LinearLayout attatchlayout;
	String[] fileshow = new String[50];
	String[] separated_path = new String[10];
	private ProgressDialog pDialog;
	/**
	 * Dialog id shared by showDialog, onCreateDialog and dismissDialog, so all three refer to the
	 * same managed progress dialog.
	 */
	public static final int progress_bar_type = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this order is needed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.showcommunicationsurl);
		System.out.println("inside shownewsurl");

		System.out.println("before imgbtn");

		reply_btn = (Button) findViewById(R.id.reply_btn);
		forward_btn = (Button) findViewById(R.id.forward_btn);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);

		txtdate = (TextView) findViewById(R.id.txt_date);
		txtfrom = (TextView) findViewById(R.id.txt_from);

		txtsub = (TextView) findViewById(R.id.txt_sub);
		newlayout = (LinearLayout) findViewById(R.id.laynew);
		attatchlayout = (LinearLayout) findViewById(R.id.lay_attatchment);
		showmessage = (WebView) findViewById(R.id.webView1);
		download = (ImageView) findViewById(R.id.down);

		// Member fields are filled only when the stored login flag is true. Otherwise they stay
		// null, and concatenating the names below shows "null null".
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
			StudentCode = Home.sp1.getString("StudentCode", null);
			System.out.println("sssssssssssssssssscccccccode=" + StudentCode);

		}
		// AttachType is read with equals() in WorkerTask4ASP.onPostExecute on a successful fetch,
		// so the extra must be present for that path.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			StrURL = extras.getString("StrMsg");
			PROJType = extras.getString("PROJType");
			AttachType = extras.getString("AttachType");

		}

		// The attachment area stays hidden until a successful fetch finds AttachType equal to
		// "Yes".
		attatchlayout.setVisibility(View.INVISIBLE);
		exitBtn = (ImageView) findViewById(R.id.imageView1);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Result 100 tells the caller the user closed the message. onActivityResult passes
				// the same code up from child screens.
				setResult(100);
				System.out.println("inside imgbtn");
				finish();

			}
		});
		System.out.println("after imgbtn");
		Lout = (ImageView) findViewById(R.id.imageView2);
		Lout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder builder3 = new AlertDialog.Builder(
						ShowCommunictionURL.this);
				builder3.setMessage(R.string.logouttext);

				builder3.setCancelable(false)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Result 200 marks logout. The "Login" preferences are
										// cleared key by key, the login flag is set false, and
										// commit writes them before Home's cached credentials are
										// nulled and the screen finishes.
										setResult(200);
										System.out
												.println("loginStatus LOGOUT if"
														+ loginStatus);

										System.out
												.println("Inside login loginStatus"
														+ loginStatus);
										SharedPreferences.Editor Ed = getSharedPreferences(
												"Login", 0).edit();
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
										Ed.commit();
										Home.usr1 = null;
										Home.pass1 = null;
										System.out.println("before finish"
												+ Home.usr1);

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

				AlertDialog alert = builder3.create();
				alert.show();

			}

		});
		dataBase = new URLDataBaseManager(getApplicationContext());

		String fullName = firstName + " " + lastName;
		tv1.setText(fullName);
		tv2.setText(schoolname);
		cd = new ConnectionDetector(getApplicationContext());
		// Offline, only the cache can be shown. selectCOMM's list is read at indexes 0 to 3 as
		// date, sender, subject and HTML body. An empty list means nothing is cached, and the
		// dialog's Ok closes the screen.
		if (!cd.isConnectingToInternet()) {

			Toast.makeText(
					ShowCommunictionURL.this,
					"Please check your internet connection.",
					Toast.LENGTH_LONG).show();
			System.out.println("internet is not connected");
			attatchlayout.setVisibility(View.INVISIBLE);
			ArrayList<String> listname = new ArrayList<String>();

			listname = dataBase.selectCOMM();

			String listtime = dataBase.Selecttime();
			System.out.println("listtimelisttimelisttimelisttisttime="
					+ listtime);

			if (listname.size() == 0) {
				AlertDialog.Builder msgbox = new AlertDialog.Builder(
						ShowCommunictionURL.this);
				msgbox.setMessage("Please check your internet connection.");
				msgbox.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								finish();
							}
						});
				msgbox.show();
			} else {
				head.setText("Last Update " + listtime);

				txtdate.setText(listname.get(0));
				txtfrom.setText(listname.get(1));
				txtsub.setText(listname.get(2));

				String htmlofficialUrl = listname.get(3);
				// The body is HTML, loaded with an empty base URL so it renders as inline markup.
				showmessage.loadDataWithBaseURL("", htmlofficialUrl,
						"text/html", "UTF-8", "");

			}

		} else {
			// Online with a cached row, the cached copy shows at once and the task then refreshes
			// it. The progress bar stays visible until onPostExecute hides it.
			ArrayList<String> listname = new ArrayList<String>();

			listname = dataBase.selectCOMM();

			String listtime = dataBase.Selecttime();
			if (listname.size() > 0) {
				head.setText("Last Update " + listtime);

				txtdate.setText(listname.get(0));
				txtfrom.setText(listname.get(1));
				txtsub.setText(listname.get(2));

				String htmlofficialUrl = listname.get(3);
				showmessage.loadDataWithBaseURL("", htmlofficialUrl,
						"text/html", "UTF-8", "");
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				workerasp = new WorkerTask4ASP();
				workerasp.execute();
			} else {
				// With no cache, the header shows today's date as day/month/year. Calendar.MONTH
				// counts from 0, so DATE 5 and MONTH 2 give "5/3/" followed by the year.
				Calendar cal = Calendar.getInstance();
				int tempdate = cal.get(Calendar.DATE);
				int tempmonth = cal.get(Calendar.MONTH);

				int tempyear = cal.get(Calendar.YEAR);
				String mytime = String.valueOf(tempdate) + "/"
						+ String.valueOf(tempmonth + 1) + "/"
						+ String.valueOf(tempyear);
				head.setText("Last Update " + mytime);
				myProgress = 0;
				progressBar = (ProgressBar) findViewById(R.id.myProgress);
				progressBar.setVisibility(View.VISIBLE);
				workerasp = new WorkerTask4ASP();
				workerasp.execute();
			}

		}

		// Reply needs a connection. It passes the fields WorkerTask4ASP filled, so tapping before
		// the fetch ends sends "Re: null" and null sender values.
		reply_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!cd.isConnectingToInternet()) {

					Toast.makeText(
							ShowCommunictionURL.this,
							"Please check your internet connection.",
							Toast.LENGTH_LONG).show();

				} else {

					Intent reply = new Intent(ShowCommunictionURL.this,
							CommunicationReply.class);
					reply.putExtra("subject", "Re: " + Subject);
					reply.putExtra("sendername", SenderName);
					reply.putExtra("senderid", SenderID);
					reply.putExtra("msgbody", Body);
					reply.putExtra("msgid", StrURL);
					// Request code 100. Whatever the child returns is handled in onActivityResult.
					startActivityForResult(reply, 100);

				}
			}

		});

		// Same as reply, but opens ForwardActivity with a "Fwd: " prefix.
		forward_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!cd.isConnectingToInternet()) {

					Toast.makeText(
							ShowCommunictionURL.this,
							"Please check your internet connection.",
							Toast.LENGTH_LONG).show();

				} else {

					Intent reply = new Intent(ShowCommunictionURL.this,
							ForwardActivity.class);
					reply.putExtra("subject", "Fwd: " + Subject);
					reply.putExtra("sendername", SenderName);
					reply.putExtra("senderid", SenderID);
					reply.putExtra("msgbody", Body);
					reply.putExtra("msgid", StrURL);
					startActivityForResult(reply, 100);

				}
			}

		});

	}

	/**
	 * Opens a borderless dialog with one row per separated_path entry, named from separated_name
	 * at the same index, and each row's icon starts a download. It reads separated_name by
	 * separated_path's length, so separated_name must have at least as many entries.
	 */
	private void showPopUp() {
		final ArrayList<String> page_name = new ArrayList<String>();
		HashMap<String, String> hashit = new HashMap<String, String>();
		System.out.println("inside showpopup");
		Dialog dialog = new Dialog(ShowCommunictionURL.this);

		final View view = this.getLayoutInflater().inflate(
				R.layout.communicationurlprompts, null);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setContentView(view);

		dialog.show();
		final ListView jobList = (ListView) view.findViewById(R.id.mylist);
		final List<Map<String, String>> tasks = new ArrayList<Map<String, String>>();
		System.out.println("inside showpopup1111");
		// After each add, a new map is swapped in. Reusing one map would make every row point at
		// the same entry and show the last name.
		for (int i = 0; i < separated_path.length; i++) {
			System.out.println("inside fr");

			hashit.put("name", separated_name[i]);
			hashit.put("to", "");
			tasks.add(hashit);
			HashMap<String, String> hashit2 = new HashMap<String, String>();
			hashit = hashit2;
		}

		// The "to" value is an empty string bound to the download icon, so the row layout's own
		// image stays visible.
		jobList.setAdapter(new SimpleAdapter(ShowCommunictionURL.this, tasks,
				R.layout.communicationlist, new String[] { "name", "to" },
				new int[] { R.id.column1, R.id.down }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);

				ImageView imgbtn = (ImageView) v.findViewById(R.id.down);
				imgbtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// getPositionForView maps the tapped icon back to its row, and that index
						// picks the matching path and name.
						select_filepath = separated_path[jobList
								.getPositionForView(v)];
						System.out.println("select_filepathselect_filepath="
								+ select_filepath);
						select_name = separated_name[jobList
								.getPositionForView(v)];
						System.out.println("select_nameselect_nam**************e="+select_name);

						new DownloadFileFromURL().execute(select_filepath);

					}
				});

				return v;
			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type: // we set this to 0
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(true);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}

	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		/**
		 * Stays null on success and is set to "exception" by either catch block. onPostExecute
		 * chooses its message from it.
		 */
		String downloading;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown on the UI thread before the background work starts, and
			// dismissDialog in onPostExecute closes it.
			showDialog(progress_bar_type);
		}

		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {

				System.out.println("filepath_ID&&&&&&&=" + select_filepath);
				URL url = new URL(select_filepath);
				System.out.println("filepath_ID&&&&&&&=" + select_filepath);
				URLConnection conection = url.openConnection();
				conection.connect();
				// Content length drives the percentage below. A length of 0 makes the division
				// throw, and the outer catch reports that as a failed download.
				int lenghtOfFile = conection.getContentLength();
				System.out.println("lenghtOfFile&&&&&&&=" + lenghtOfFile);

				try {

					// The folder sits under getExternalFilesDir(null), and mkdirs creates any
					// missing parents. Its result is not checked, and a missing folder then fails
					// when the stream opens.
					File folder = new File(getExternalFilesDir(null)
							+ "/SchoolApp/Communication/");
					folder.mkdirs();

					File f = new File(folder, select_name);
					// A name whose canonical path falls outside the folder, for example one with
					// "../", is refused with an IOException. The inner catch turns that into a
					// failed download.
					if (!f.getCanonicalPath().startsWith(
							folder.getCanonicalPath() + File.separator)) {
						throw new IOException("Invalid file name: "
								+ select_name);
					}
					// The bytes come from a second stream opened by url.openStream, separate from
					// the connection used only to read the length.
					InputStream input = new BufferedInputStream(
							url.openStream(), 8192);
					OutputStream output = new FileOutputStream(f);

					System.out.println("fileshow&&&&&&&=" + select_name);
					byte data[] = new byte[1024];

					long total = 0;

					while ((count = input.read(data)) != -1) {
						total += count;

						// Progress is computed in long arithmetic so total*100 cannot overflow int
						// before the cast. For example, 512 of 2048 bytes gives 25.
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						System.out.println("total&&&&&&&=" + total);
						output.write(data, 0, count);
					}
					System.out.println("fileshow&&&&&&&=");
					output.flush();
					System.out.println("fileshow&&&&&&&=");
					output.close();
					System.out.println("fileshow&&&&&&&=");

					input.close();
					System.out.println("fileshow&&&&&&&=");
				} catch (Exception e) {
					downloading = "exception";
					System.out.println("Exception first=" + e);
				}

			} catch (Exception e) {
				downloading = "exception";
				Log.e("Error: ", e.getMessage());
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// The percentage arrives as a string from publishProgress and is parsed back before
			// the bar is set.
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String file_url) {
			dismissDialog(progress_bar_type);
			// On failure, an alert whose Ok does nothing is shown. On success, a toast and a
			// dialog offer to open the file.
			if (downloading == "exception") {
				AlertDialog.Builder msgbox = new AlertDialog.Builder(
						ShowCommunictionURL.this);
				msgbox.setMessage("Downloading Failed..");
				msgbox.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
				msgbox.show();

			} else {
				System.out.println("download");
				Toast.makeText(ShowCommunictionURL.this,
						"File downloaded.", Toast.LENGTH_LONG).show();

				AlertDialog.Builder msgbox = new AlertDialog.Builder(
						ShowCommunictionURL.this);
				msgbox.setMessage("File downloaded.");

				msgbox.setPositiveButton("Open",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								File file = null;
								// Rebuilds the same path the download wrote to. It relies on
								// select_name being unchanged since the download started.
								String path = getExternalFilesDir(null)
										+ "/SchoolApp/Communication/"
										+ select_name;
								file = new File(path);
								boolean exists = file.exists();
								new OpenDownloadFile(ShowCommunictionURL.this,
										file);

							}
						});

				msgbox.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				msgbox.show();

			}

		}

	}

	@Override
	protected void onDestroy() {
		// Result 200 is also set when the activity is destroyed.
		setResult(200);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When a reply or forward screen returns 200 or 100, this screen finishes with the same
		// code, so the result passes up the stack. Any other code keeps it open.
		if (resultCode == 200) {
			setResult(200);
			finish();
		} else if (resultCode == 100) {
			setResult(100);
			finish();
		}
	}

	private class WorkerTask4ASP extends AsyncTask<String, Void, String> {
		/**
		 * BlankTest[0] holds the subject of the last row read. The value "Blank" means the server
		 * has no detail for this message.
		 */
		String[] BlankTest = new String[5];
		/**
		 * Stays null on success and is set to "exception" in the catch. onPostExecute branches on
		 * it.
		 */
		String authenticated;

		String name;
		String exceptiontext;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... args) {

			SOAP_ACTION = "http://tempuri.org/SMSReadCommunication_Asp";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "SMSReadCommunication_Asp";
			URL = "http://service.example/webservice/webservice.asmx";
			SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The request carries the school id, the student code and the message id, all read
			// from fields set in onCreate.
			Request.addProperty("ClientId", SchId);
			Request.addProperty("MemberCode", StudentCode);
			Request.addProperty("MId", StrURL);
			System.out.println("SchIddddddddddd=" + SchId + "StrURL=" + StrURL
					+ "StudentCode=" + StudentCode);
			SoapSerializationEnvelope se = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The dotNet flag makes ksoap2 encode the request in the style a .NET ASMX service
			// expects.
			se.dotNet = true;
			se.setOutputSoapObject(Request);

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

				androidHttpTransport.call(SOAP_ACTION, se);
				// If the response is not a SoapObject, the cast throws and the catch marks the
				// task as failed.
				SoapObject response = (SoapObject) se.getResponse();
				count = response.getPropertyCount();
				System.out.println("count" + count);

				if (response instanceof SoapObject) {

					System.out.println("xxxxxxxxxxxxSHOWSMS");

				} else {
					System.out.println("sahkajshk");
				}

				// Each top-level property is one message row. The scalar fields are overwritten on
				// each pass, so the last row's values are the ones shown and cached.
				separated_name = new String[count];
				HashMap<String, String> hashit = new HashMap<String, String>();
				for (int p = 0; p < count; p++) {
					soapObject = (SoapObject) response.getProperty(p);
					BlankTest[0] = soapObject.getProperty("Subject").toString();

					FlashDate = soapObject.getProperty("FlashDate").toString();
					SenderName = soapObject.getProperty("SenderName")
							.toString();
					SenderID = soapObject.getProperty("SenderId").toString();
					Subject = soapObject.getProperty("Subject").toString();
					// A FilePath of "NA" means no attachment. FilePath and FileName then keep
					// their earlier values, which may still be null.
					if(soapObject.getProperty("FilePath").toString().equals("NA"))
					{
						System.out.println("xxxxxxxxxxxxSHOWSMS");
						hashit.put("train", "");
					} 
					else
					{
					FilePath = soapObject.getProperty("FilePath").toString();
					FileName = soapObject.getProperty("FileName").toString();
					System.out.println("xxxxxxxxxxxxSHOWSMS111111");
					

					// Multiple files arrive joined by "~". For example, "a~b" gives two paths, and
					// FileName must split into at least as many names because both arrays share an
					// index.
					separated_path = FilePath.split("~");
					System.out.println("separatedseparated*****************"
							+ separated_path.length);

					separated_name = FileName.split("~");
					System.out.println("separated_nameseparated_name*****************"
							+ separated_name.length);

					for (int k = 0; k < separated_path.length; k++) {
						// These rows feed the inline attachment list through the "train" key, with
						// a fresh map for each row as in showPopUp.
						hashit.put("train", separated_name[k]);
						hashit.put("to", "");
						mylist.add(hashit);
						HashMap<String, String> hashit2 = new HashMap<String, String>();
						hashit = hashit2;
					}
					}
					System.out.println("xxxxxxxxxxxxSHOWSMS33333");
					Body = soapObject.getProperty("Body").toString();

					System.out.println("xxxxxxxxxxxxSHOWSMS99993");

				}
			} catch (Exception e) {
				// Any failure marks the task. Fields set from rows read before the failure keep
				// their values.
				authenticated = "exception";
				exceptiontext = "Exeption in bus alert" + e.toString();
				System.out.println("exceptiontextexceptiontext="
						+ exceptiontext);

			}

			return authenticated;

		}

		@Override
		protected void onPostExecute(String result) {

			// The bar is hidden first, so it goes away whatever the result.
			progressBar.setVisibility(View.GONE);

			System.out.println("inside on pot");
			// the subject stays unset when the request failed or returned nothing
			if ("Blank".equals(BlankTest[0])) {
				// This check does not return. The cache is cleared and the dialog's Ok closes the
				// screen, but the branch below still runs.
				dataBase.deleteCOMM();
				System.out.println("No alert found");
				AlertDialog.Builder msgbox = new AlertDialog.Builder(
						ShowCommunictionURL.this);
				msgbox.setMessage("No Message Detail Define");
				msgbox.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								finish();
							}
						});
				msgbox.show();

			}

			// On failure, the server error alert's Ok only dismisses it, and the cached copy shown
			// in onCreate stays on screen.
			if (authenticated == "exception") {

				System.out.println(exceptiontext);

				AlertDialog.Builder msgbox = new AlertDialog.Builder(
						ShowCommunictionURL.this);
				msgbox.setIcon(R.drawable.errorred);
				msgbox.setTitle("Server Error");
				msgbox.setMessage("Unable to connect to server, please try again or contact to the school.");
				msgbox.setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
				msgbox.show();
			} else {
				System.out.println("inide else");

				txtdate.setText(FlashDate);
				txtfrom.setText(SenderName);
				txtsub.setText(Subject);

				System.out.println("inside else of onpost");
				// With more than one file, a single attachment button opens showPopUp. Otherwise,
				// an inline list built from mylist shows the file. Each successful run adds a new
				// view to newlayout.
				if (AttachType.equals("Yes")) {
					attatchlayout.setVisibility(View.VISIBLE);

					if (separated_path.length > 1) {

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						final ImageButton b = new ImageButton(
								ShowCommunictionURL.this);

						b.setBackgroundResource(R.drawable.attachment);

						newlayout.addView(b, params);
						b.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								System.out.println("inside button click");

								showPopUp();
							}
						});
					} else {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT);
						final ListView lv = new ListView(
								ShowCommunictionURL.this);

						newlayout.addView(lv, params);
						lv.setAdapter(new SimpleAdapter(
								ShowCommunictionURL.this, mylist,
								R.layout.communicationlist, new String[] {
										"train", "to" }, new int[] {
										R.id.column1, R.id.down }) {
							@Override
							public View getView(int position,
									View convertView, ViewGroup parent) {
								View v = super.getView(position, convertView,
										parent);

								ImageView imgbtn = (ImageView) v
										.findViewById(R.id.down);
								imgbtn.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Same row-to-index mapping as in showPopUp, using the
										// inline list's positions.
										select_filepath = separated_path[lv
												.getPositionForView(v)];
										System.out
												.println("select_filepathselect_filepath="
														+ select_filepath);
										select_name = separated_name[lv
												.getPositionForView(v)];
										System.out
												.println("select_nameselect_nam**************e="+select_name);

										new DownloadFileFromURL()
												.execute(select_filepath);

									}
								});

								return v;
							}
						});

					}
				} else {
					attatchlayout.setVisibility(View.INVISIBLE);
				}
				String htmlofficialUrl = Body;

				// The body renders at the WebView's smaller text size, but only on this fetched
				// path, not for the cached copy in onCreate.
				showmessage.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
				showmessage.loadDataWithBaseURL("", htmlofficialUrl,
						"text/html", "UTF-8", "");

				System.out.println("delet the record");
				// The cache keeps one message: deleteCOMM runs before insertCOMM, so the new row
				// replaces whatever the offline path would read next.
				dataBase.deleteCOMM();

				System.out.println("...........");

				System.out.println("**********");

				String Vdate = FlashDate;
				System.out.println("DATE=" + Vdate);
				String sender = SenderName;
				System.out.println("Sender=" + sender);
				String subj = Subject;

				System.out.println("SUBJECT=" + subj);
				String fileComplete = FilePath;

				System.out.println("fileComplete=" + fileComplete);
				String Vbody = Body;

				System.out.println("BODY=" + Vbody);

				// Same day/month/year form as the header in onCreate. It is stored with the row as
				// the fetch day.
				Calendar cal = Calendar.getInstance();
				int tempdate = cal.get(Calendar.DATE);
				int tempmonth = cal.get(Calendar.MONTH);
				System.out.println("month = " + tempmonth);
				int tempyear = cal.get(Calendar.YEAR);
				String mytime = String.valueOf(tempdate) + "/"
						+ String.valueOf(tempmonth + 1) + "/"
						+ String.valueOf(tempyear);

				System.out.println("time=" + mytime);
				String Vmsgid = StrURL;

				System.out.println("msgid=" + Vmsgid);

				dataBase.insertCOMM(Vdate, sender, subj, fileComplete, Vbody,
						mytime, Vmsgid);
				System.out.println("data stored");

			}

		}
	}
}

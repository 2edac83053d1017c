/*
 * Shows a student's marks for a chosen term and exam, fetched over SOAP and cached for offline
 * use. onCreate takes the student code and class from the login preferences or from intent extras,
 * then loads the terms. Choosing a term loads its exams, and choosing an exam loads its report,
 * each step through its own AsyncTask or, when offline, from the cache. The tasks share the static
 * term and exam_str with the spinner listeners, drop their result if the user has since moved on,
 * and replace cached rows only after a successful fetch.
 */
package com.velrelia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

// The student's progress report: term (GetTermDetail) -> exam -> subject-wise marks, grade and a
// message. Exams and reports are cached in MyStudentProfileDataBase (acc_exampaper,
// acc_exampaperreport), the terms in the preferences "preferenceacademic".
public class ShowAcademic_progressreport extends Activity {

	/**
	 * Static, so tasks and listeners read one current selection. term and exam_str are what each
	 * task's onPostExecute compares its own copies against to drop stale answers.
	 */
	public static String studentclass, term, exam_str, StudentC;
	/**
	 * Replaced by a new helper on every term or exam choice, while each task keeps the reference
	 * it was given.
	 */
	static MyStudentProfileDataBase studentdatabase;
	TextView tv1, tv2, head, message;
	Spinner term_spinner, exam_spinner;
	ListView list;
	ProgressBar progressBar;
	ConnectionDetector cd;
	Boolean loginStatus;
	String firstName, lastName, SchId, schoolname, category, ClassName, TotalChild,
			StudentCode, Studentid, lastupdate;
	/**
	 * Parallel to the term spinner's items, so the listener indexes it by the chosen position.
	 */
	String[] terms;
	/**
	 * Parallel to the exam spinner's items, and replaced rather than cleared by setExams.
	 */
	ArrayList<String> exams = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.show_academic_progressreport);

		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		head = (TextView) findViewById(R.id.head_time);
		message = (TextView) findViewById(R.id.textmessage);
		term_spinner = (Spinner) findViewById(R.id.termspinner);
		exam_spinner = (Spinner) findViewById(R.id.examspinner);
		list = (ListView) findViewById(R.id.mylist);
		progressBar = (ProgressBar) findViewById(R.id.myProgress);
		cd = new ConnectionDetector(getApplicationContext());

		// Home.sp1 is read directly, so Home must have set it before this screen starts.
		loginStatus = Home.sp1.getBoolean("login", false);
		if (loginStatus) {
			firstName = Home.sp1.getString("fName", null);
			lastName = Home.sp1.getString("lName", null);
			SchId = Home.sp1.getString("SchId", null);
			schoolname = Home.sp1.getString("sch", null);
			category = Home.sp1.getString("category", null);
			ClassName = Home.sp1.getString("ClassName", null);
			TotalChild = Home.sp1.getString("TotalChild", null);
			StudentCode = Home.sp1.getString("StudentCode", null);
			Studentid = Home.sp1.getString("Studentid", null);
		}
		// Chooses whose report is shown. A Student uses their own code, a parent with one child
		// uses the stored Studentid, and a parent of two or more takes the class and code from the
		// STDclass and STDCode extras. For example, TotalChild "2" takes the extras branch.
		if (category.equals("Student")) {
			StudentC = StudentCode;
			studentclass = ClassName;
		} else if (Integer.parseInt(TotalChild) < 2) {
			StudentC = Studentid;
			studentclass = ClassName;
		} else {
			Bundle extras = getIntent().getExtras();
			// Without extras, both statics keep whatever values they last held.
			if (extras != null) {
				studentclass = extras.getString("STDclass");
				StudentC = extras.getString("STDCode");
			}
		}
		tv1.setText(firstName + " " + lastName);
		tv2.setText(schoolname);
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1, and no part is zero-padded.
		lastupdate = c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);

		term_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// term is set first: the new helper copies it for its exam queries.
				term = terms[position];
				// A fresh helper per choice, and the exam task writes into the instance handed to
				// it.
				studentdatabase = new MyStudentProfileDataBase(getApplicationContext());
				// Clears the previous term's report and message before the new term's exams
				// arrive.
				list.setAdapter(null);
				message.setText("");
				if (cd.isConnectingToInternet()) {
					progressBar.setVisibility(View.VISIBLE);
					// The term is copied into the task, so a later change of term does not alter
					// its query. onPostExecute compares the copy with term to decide whether to
					// apply the result.
					new WorkerTaskExam(term, studentdatabase).execute();
				} else {
					// Offline, the exam names come from the helper's cache, and an empty list
					// still resets the exam spinner before the alert.
					ArrayList<String> cached = studentdatabase.selectexampaper();
					if (cached.size() > 0) {
						head.setText("Last Update " + studentdatabase.Selectupdate());
						setExams(cached);
					} else {
						setExams(new ArrayList<String>());
						ScreenAlerts.offlineAlert(ShowAcademic_progressreport.this, false);
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		exam_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				// Indexing by position relies on exams matching the spinner's adapter, which
				// setExams keeps together.
				exam_str = exams.get(position);
				studentdatabase = new MyStudentProfileDataBase(getApplicationContext());
				if (cd.isConnectingToInternet()) {
					progressBar.setVisibility(View.VISIBLE);
					// Both term and exam are copied into the task for the staleness check in its
					// onPostExecute.
					new WorkerTaskReport(term, exam_str, studentdatabase).execute();
				} else {
					ArrayList<HashMap<String, String>> cached = studentdatabase.selectexampaperreport();
					if (cached.size() > 0) {
						showReport(cached, studentdatabase.Selectmessage());
					} else {
						list.setAdapter(null);
						ScreenAlerts.offlineAlert(ShowAcademic_progressreport.this, false);
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Terms are cached per student under StudentC_size and StudentC_array0 to N-1. For
		// example, code "42" with three terms writes 42_size=3, then 42_array0 to 42_array2.
		SharedPreferences prefs = getSharedPreferences("preferenceacademic", MODE_PRIVATE);
		if (cd.isConnectingToInternet()) {
			progressBar.setVisibility(View.VISIBLE);
			new WorkerTaskTerm().execute();
		} else if (prefs.getInt(StudentC + "_size", 0) > 0) {
			String[] cached = new String[prefs.getInt(StudentC + "_size", 0)];
			for (int i = 0; i < cached.length; i++) {
				cached[i] = prefs.getString(StudentC + "_array" + i, null);
			}
			setTerms(cached);
		} else {
			ScreenAlerts.offlineAlert(ShowAcademic_progressreport.this, true);
		}

		// Installed last, and its exit button parses TotalChild as an integer.
		HeaderButtons.set(this, TotalChild);
	}

	void setTerms(String[] t) {
		// Setting the adapter makes the spinner select item 0, which runs the term listener and so
		// loads that term's exams. That is why terms is assigned first.
		terms = t;
		term_spinner.setAdapter(new ArrayAdapter<String>(ShowAcademic_progressreport.this,
				android.R.layout.simple_spinner_item, terms));
	}

	void setExams(ArrayList<String> e) {
		// Likewise, the spinner then selects the first exam, which loads its report.
		exams = e;
		exam_spinner.setAdapter(new ArrayAdapter<String>(ShowAcademic_progressreport.this,
				android.R.layout.simple_spinner_item, exams));
	}

	/**
	 * Maps the row keys subject, marksobtained and grade onto column1 to column3. The per-row
	 * message key is not shown, and msg fills the message view instead.
	 */
	void showReport(ArrayList<HashMap<String, String>> rows, String msg) {
		SimpleAdapter adapter = new SimpleAdapter(ShowAcademic_progressreport.this, rows,
				R.layout.show_academic_progressreport_row,
				new String[] { "subject", "marksobtained", "grade" },
				new int[] { R.id.column1, R.id.column2, R.id.column3 });
		list.setAdapter(adapter);
		message.setText(msg);
	}

	// One SOAP call; the answer's rows are read by the caller.
	static SoapObject callService(String method, String url, String... namesAndValues) throws Exception {
		// Arguments alternate as name, value, name, value, so an odd count makes namesAndValues[i
		// + 1] throw. The SOAPAction is the namespace plus the method name. Any failure propagates
		// to the calling task, which marks itself failed.
		String NAMESPACE = "http://tempuri.org/";
		SoapObject request = new SoapObject(NAMESPACE, method);
		for (int i = 0; i < namesAndValues.length; i += 2) {
			request.addProperty(namesAndValues[i], namesAndValues[i + 1]);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet makes ksoap2 format the request for an ASP.NET-style service.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
		androidHttpTransport.call(NAMESPACE + method, envelope);
		// A primitive answer makes this cast throw, which the caller treats as a failure.
		return (SoapObject) envelope.getResponse();
	}

	private class WorkerTaskTerm extends AsyncTask<String, Void, String> {

		/**
		 * Stays null on success, and doInBackground sets it to "exception" on any failure for
		 * onPostExecute to check.
		 */
		String authenticated;
		String[] result_terms;

		protected String doInBackground(String... params) {
			try {
				SoapObject result = callService("GetTermDetail",
						"http://webservice.example/webservice/service.asmx", "StudentCode", StudentC);
				// One term per child property, read from its Term element, so three children give
				// a three-item array.
				result_terms = new String[result.getPropertyCount()];
				for (int i = 0; i < result_terms.length; i++) {
					result_terms[i] = ((SoapObject) result.getProperty(i)).getProperty("Term").toString();
				}
			} catch (Exception e) {
				authenticated = "exception";
				System.out.println("Exeption in Term " + e.toString());
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			if (authenticated == "exception") {
				ScreenAlerts.serverError(ShowAcademic_progressreport.this);
			} else {
				// Only a successful fetch reaches this cache write, so a failure keeps the
				// previously cached terms for offline use.
				setTerms(result_terms);
				Editor editor = getSharedPreferences("preferenceacademic", MODE_PRIVATE).edit();
				editor.putInt(StudentC + "_size", result_terms.length);
				for (int i = 0; i < result_terms.length; i++) {
					editor.putString(StudentC + "_array" + i, result_terms[i]);
				}
				editor.commit();
			}
		}
	}

	private class WorkerTaskExam extends AsyncTask<String, Void, String> {

		/**
		 * BlankTest holds the first exam name, and a first name of "Blank" is treated as no exams
		 * for the term.
		 */
		String authenticated, BlankTest, taskTerm;
		MyStudentProfileDataBase db;
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> ids = new ArrayList<String>();

		/**
		 * taskTerm pins the query and the staleness check to the term chosen when the task
		 * started.
		 */
		WorkerTaskExam(String taskTerm, MyStudentProfileDataBase db) {
			this.taskTerm = taskTerm;
			this.db = db;
		}

		protected String doInBackground(String... params) {
			try {
				SoapObject result = callService("AcademicExamList",
						"http://webservice.example/webservice/webservice.asmx",
						"ClientId", SchId, "ClassName", studentclass, "Term", taskTerm);
				// names and ids grow in step, one pair per child, so index i in each refers to the
				// same exam.
				for (int i = 0; i < result.getPropertyCount(); i++) {
					SoapObject soapObject = (SoapObject) result.getProperty(i);
					names.add(soapObject.getProperty("ExamName").toString());
					ids.add(soapObject.getProperty("ExamId").toString());
				}
				if (names.size() > 0) {
					BlankTest = names.get(0);
				}
			} catch (Exception e) {
				authenticated = "exception";
				System.out.println("Exeption in Exam " + e.toString());
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			// If the term changed while this ran, a newer task owns the screen, and returning
			// early also leaves the progress bar to that task.
			if (!taskTerm.equals(term)) {
				return;
			}
			progressBar.setVisibility(View.GONE);
			// A "Blank" first item empties the exam spinner and shows a plain message rather than
			// an error.
			if ("Blank".equals(BlankTest)) {
				setExams(new ArrayList<String>());
				ScreenAlerts.showMessage(ShowAcademic_progressreport.this, "Exam not available for this term.", false);
			} else if (authenticated == "exception") {
				ScreenAlerts.serverError(ShowAcademic_progressreport.this);
			} else {
				head.setText("Last Update " + lastupdate);
				// names becomes the spinner's list, so the spinner and the cache hold exams in the
				// same order.
				setExams(names);
				// The cached exam rows are replaced as a whole, each stored with its id, class,
				// term and this fetch's date.
				db.deleteacc_exampaper();
				for (int i = 0; i < names.size(); i++) {
					db.insertacc_exampaper(names.get(i), ids.get(i), studentclass, taskTerm, lastupdate);
				}
			}
		}
	}

	private class WorkerTaskReport extends AsyncTask<String, Void, String> {

		/**
		 * msg ends as the Message of the last row, since each row overwrites it.
		 */
		String authenticated, BlankTest, taskTerm, taskExam, msg;
		MyStudentProfileDataBase db;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		WorkerTaskReport(String taskTerm, String taskExam, MyStudentProfileDataBase db) {
			this.taskTerm = taskTerm;
			this.taskExam = taskExam;
			this.db = db;
		}

		protected String doInBackground(String... params) {
			try {
				SoapObject result = callService("AcademicProgressReport",
						"http://webservice.example/webservice/webservice.asmx",
						"ClientId", SchId, "StudentCode", StudentC, "Term", taskTerm, "ExamName", taskExam);
				for (int i = 0; i < result.getPropertyCount(); i++) {
					SoapObject soapObject = (SoapObject) result.getProperty(i);
					// Only the first row's Subject decides the "Blank" case.
					if (i == 0) {
						BlankTest = soapObject.getProperty("Subject").toString();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("subject", soapObject.getProperty("Subject").toString());
					map.put("marksobtained", soapObject.getProperty("MarksObtained").toString());
					map.put("grade", soapObject.getProperty("Grade").toString());
					// Every row must carry Subject, MarksObtained, Grade and Message, since
					// getProperty throws on a missing name and the whole fetch then counts as
					// failed.
					map.put("message", soapObject.getProperty("Message").toString());
					msg = map.get("message");
					mylist.add(map);
				}
			} catch (Exception e) {
				authenticated = "exception";
				System.out.println("Exeption in Progress Report " + e.toString());
			}
			return authenticated;
		}

		@Override
		protected void onPostExecute(String result) {
			// Stale if either the term or the exam changed since the task started. For example,
			// picking a new term before this returns drops the result.
			if (!taskTerm.equals(term) || !taskExam.equals(exam_str)) {
				return;
			}
			progressBar.setVisibility(View.GONE);
			// Clears the list and message before the plain alert, so no earlier report stays on
			// screen.
			if ("Blank".equals(BlankTest)) {
				list.setAdapter(null);
				message.setText("");
				ScreenAlerts.showMessage(ShowAcademic_progressreport.this, "No Details available.", false);
			} else if (authenticated == "exception") {
				ScreenAlerts.serverError(ShowAcademic_progressreport.this);
			} else {
				head.setText("Last Update " + lastupdate);
				showReport(mylist, msg);
				// The cached report is replaced wholesale with this exam's rows, each tagged with
				// term, exam and student code.
				db.deleteacc_exampaperreport();
				for (HashMap<String, String> map : mylist) {
					db.insertacc_exampaperreport(map.get("subject"), map.get("marksobtained"),
							map.get("grade"), map.get("message"), taskTerm, taskExam, StudentC);
				}
			}
		}
	}
}

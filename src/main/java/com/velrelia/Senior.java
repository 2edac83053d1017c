/*
 * Shows a library report of issued books for one member type, filling a class spinner and a result
 * list either from a SOAP web service or, when there is no connection, from the local
 * LibraryDatabase cache. Choosing a type shows or hides the class row and loads the class list:
 * online through WorkerTaskClassName, which also rewrites the cache, and offline straight from the
 * cache. Pressing the button checks type and class, then empties the list, reads cached issue
 * rows, or runs WorkerTaskBookIssuedReportForSenior, which calls the service, re-caches the rows
 * and fills the list. The fields item, cls_id and accNum carry the user's choices from the
 * listeners into the tasks.
 */
package com.velrelia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The host activity must be a LibraryReport, because the report task casts getActivity() to it to
 * reach its progressBar.
 */
public class Senior extends Fragment {
	Spinner spinner_class, spinner_type;
	LinearLayout ll, space1;
	/**
	 * item holds the type spinner text, cls_id the chosen class id ("blank" for the placeholder,
	 * null for faculty and staff), and accNum the typed number; the report task sends all three as
	 * request values.
	 */
	String item, cls_id, accNum;
	List<String> class_id, class_name;
	/**
	 * Both tasks overwrite count with the row count of their latest response before looping over
	 * it.
	 */
	int count = 0;
	ProgressBar progressBar;
	EditText accno;
	/**
	 * Scratch holder for the response row being read in a task loop; both tasks reuse it.
	 */
	SoapObject soapObject;
	Button get;
	ConnectionDetector cd;
	ListView list_senior;
	LibraryDatabase libraryDatabase;
	/**
	 * Each task reassigns these four SOAP settings at the start of doInBackground, so they hold
	 * whichever task ran last.
	 */
	private static String NAMESPACE;
	private static String URL;
	private static String SOAP_ACTION;
	private static String METHOD_NAME;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.senior, container, false);
		spinner_type = (Spinner) v.findViewById(R.id.spinner_type);

		spinner_class = (Spinner) v.findViewById(R.id.spinner_class);
		ll = (LinearLayout) v.findViewById(R.id.ll12);
		get = (Button) v.findViewById(R.id.get);
		accno = (EditText) v.findViewById(R.id.accno);
		list_senior = (ListView) v.findViewById(R.id.list_senior);
		space1 = (LinearLayout) v.findViewById(R.id.space1);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		cd = new ConnectionDetector(getActivity().getApplicationContext());
		libraryDatabase = new LibraryDatabase(getActivity());
		// Position 0 is a prompt; the click handler treats "Select Type" as no report.
		List<String> list1 = new ArrayList<String>();
		list1.add("Select Type");
		list1.add("Student");
		list1.add("Faculty");
		list1.add("Staff");

		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, list1);
		dataAdapter1
				.setDropDownViewResource(R.layout.spinner_textsize);
		spinner_type.setAdapter(dataAdapter1);
		spinner_type.setOnItemSelectedListener(new OnItemSelectedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				item = parent.getItemAtPosition(position).toString();
				// Only student shows the class row and spacer; "Select Type" leaves their
				// visibility as it was.
				if (item.equalsIgnoreCase("student")) {
					ll.setVisibility(View.VISIBLE);
					space1.setVisibility(View.VISIBLE);
				} else if (item.equalsIgnoreCase("faculty")
						|| item.equalsIgnoreCase("staff")) {
					ll.setVisibility(View.GONE);
					space1.setVisibility(View.GONE);
				}

				// The class list is reloaded on every type change, whichever type is picked.
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getActivity(), "No internet connection",Toast.LENGTH_LONG).show();
					// Rows are cached under the key "s", the same key WorkerTaskClassName uses
					// when it stores the class list.
					ArrayList<LinkedHashMap<String,String>> finalClassList=libraryDatabase.selectClassDetail("s");
					System.out.println("Senior class detail"+finalClassList);
					List<String> classid=new ArrayList<>();
					List<String> classname=new ArrayList<>();

					// Each row map is scanned for its ClassId and ClassName entries, which are
					// appended to two parallel lists so that spinner position i in classname maps
					// to classid[i].
					for(LinkedHashMap<String ,String > value:finalClassList){
						Set<Entry<String, String>> allRows=value.entrySet();
						for(Entry<String, String> ETname:allRows){
							String Key=ETname.getKey();
							String Value=ETname.getValue();
							if(Key.equals("ClassId"))
								classid.add(Value);
							if(Key.equals("ClassName"))
								classname.add(Value);
						}
					}

					// Reflection reaches Spinner's private mPopup; if the field is missing or is
					// not a ListPopupWindow, the exception is swallowed and the drop-down keeps
					// its default height.
					try {
						Field popup = Spinner.class.getDeclaredField("mPopup");
						popup.setAccessible(true);

						// Get private mPopup member variable and try cast to
						// ListPopupWindow
						android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup
								.get(spinner_class);
						if (popupWindow != null) {
							// Set popupWindow height to 600px
							popupWindow.setHeight(600);

						}
					} catch (Exception e) {
						// silently fail...
					}

					ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
							getActivity(),android.R.layout.simple_spinner_item, classname);
					dataAdapter.setDropDownViewResource(
							R.layout.spinner_textsize);
					spinner_class.setAdapter(dataAdapter);
					// This listener captures the local classid list, so a selection maps to the
					// ids read from the cache in this pass, not to the class_id field.
					spinner_class.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,View arg1, int position, final long id) {
							cls_id = classid.get(position);
						}
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {}
					});
				}
				else{
					// Online path: the task fetches, caches and binds the class list off the UI
					// thread.
					new WorkerTaskClassName().execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		get.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Read at click time so the report task sends the text as it is now.
				accNum = accno.getText().toString();

				// Checks run in order: with no type chosen, or with a student and no real class
				// (null before any class list is bound, "blank" for the placeholder), the list is
				// just emptied.
				if (item.equalsIgnoreCase("select type")) {
					list_senior.setAdapter(null);
				} else if (item.equalsIgnoreCase("student")
						&& (cls_id == null || cls_id.equals("blank"))) {
					list_senior.setAdapter(null);
				} else {

					if (item.equalsIgnoreCase("faculty")
							|| item.equalsIgnoreCase("staff")) {
						// Faculty and staff reports are not per class, so the ClassId sent to the
						// service becomes null.
						cls_id = null;
					}

					if (!cd.isConnectingToInternet()) {
						Toast.makeText(getActivity(),"No internet connection",Toast.LENGTH_LONG).show();
						// Six parallel lists, in the order CustomAdapterJunior takes them, are
						// filled entry by entry from the cached rows.
						List<String> AccNoNumList = new ArrayList<String>();
						List<String> Name = new ArrayList<String>();
						List<String> BookTitleList = new ArrayList<String>();
						List<String> NoOfBookIssuedList = new ArrayList<String>();
						List<String> IssuedDateList = new ArrayList<String>();
						List<String> ReturnDateList = new ArrayList<String>();

						 if (item.equalsIgnoreCase("student")) {
							// Student rows are looked up by class id, the key the report task uses
							// when it stores them.
							ArrayList<LinkedHashMap<String, String>> finalBookIssuedList = libraryDatabase.selectBookIssuedDetail(cls_id);
							for (LinkedHashMap<String, String> value : finalBookIssuedList) {
								Set<Entry<String, String>> allRows = value.entrySet();
								for (Entry<String, String> ETname : allRows) {
									String Key = ETname.getKey();
									String Value = ETname.getValue();
									if (Key.equals("Name"))
										Name.add(Value);
									if (Key.equals("AccNo"))
										AccNoNumList.add(Value);
									if (Key.equals("BookTitle"))
										BookTitleList.add(Value);
									if (Key.equals("NoOfBookIssued"))
										NoOfBookIssuedList.add(Value);
									if (Key.equals("IssuedDate"))
										IssuedDateList.add(Value);
									if (Key.equals("ReturnDate"))
										ReturnDateList.add(Value);
								}
							}
							CustomAdapterJunior customadapterJunior = new CustomAdapterJunior(
									getActivity(), AccNoNumList,
									NoOfBookIssuedList, Name, BookTitleList,
									IssuedDateList, ReturnDateList);
							list_senior.setAdapter(customadapterJunior);

						} else if (item.equalsIgnoreCase("faculty")) {
							 // Faculty rows use the fixed key "faculty_s", matching the report
							 // task's insert.
							 ArrayList<LinkedHashMap<String, String>> finalBookIssuedList = libraryDatabase.selectBookIssuedDetail("faculty_s");
							 for (LinkedHashMap<String, String> value : finalBookIssuedList) {
								 Set<Entry<String, String>> allRows = value.entrySet();
								 for (Entry<String, String> ETname : allRows) {
									 String Key = ETname.getKey();
									 String Value = ETname.getValue();
									 if (Key.equals("Name"))
										 Name.add(Value);
									 if (Key.equals("AccNo"))
										 AccNoNumList.add(Value);
									 if (Key.equals("BookTitle"))
										 BookTitleList.add(Value);
									 if (Key.equals("NoOfBookIssued"))
										 NoOfBookIssuedList.add(Value);
									 if (Key.equals("IssuedDate"))
										 IssuedDateList.add(Value);
									 if (Key.equals("ReturnDate"))
										 ReturnDateList.add(Value);
								 }
							 }
							 CustomAdapterJunior customadapterJunior = new CustomAdapterJunior(getActivity(), AccNoNumList,NoOfBookIssuedList, Name, BookTitleList,IssuedDateList, ReturnDateList);
							 list_senior.setAdapter(customadapterJunior);
						}
						else{
							 // Any type that reaches here is neither student nor faculty and is
							 // read from "staff_s".
							 ArrayList<LinkedHashMap<String, String>> finalBookIssuedList = libraryDatabase.selectBookIssuedDetail("staff_s");
							 System.out.println();
							 for (LinkedHashMap<String, String> value : finalBookIssuedList) {
								 Set<Entry<String, String>> allRows = value.entrySet();
								 for (Entry<String, String> ETname : allRows) {
									 String Key = ETname.getKey();
									 String Value = ETname.getValue();
									 if (Key.equals("Name"))
										 Name.add(Value);
									 if (Key.equals("AccNo"))
										 AccNoNumList.add(Value);
									 if (Key.equals("BookTitle"))
										 BookTitleList.add(Value);
									 if (Key.equals("NoOfBookIssued"))
										 NoOfBookIssuedList.add(Value);
									 if (Key.equals("IssuedDate"))
										 IssuedDateList.add(Value);
									 if (Key.equals("ReturnDate"))
										 ReturnDateList.add(Value);
								 }
							 }
							 CustomAdapterJunior customadapterJunior = new CustomAdapterJunior(getActivity(), AccNoNumList,NoOfBookIssuedList, Name, BookTitleList,IssuedDateList, ReturnDateList);
							 list_senior.setAdapter(customadapterJunior);
						}
					} else {
						// Online path: the report is fetched, cached and bound by the task.
						new WorkerTaskBookIssuedReportForSenior().execute();
					}
				}
			}
		});
		return v;
	}

	/**
	 * Fetches the class list for wing "S", replaces the cached "s" classes and binds the list to
	 * the class spinner.
	 */
	private class WorkerTaskClassName extends AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;

		List<String> blankTest;

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/GetClassList";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetClassList";
			URL = "http://mwebservice.erp.example/webservice/webservice_school.asmx";
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			request.addProperty("Wing", "S");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// dotNet makes ksoap2 encode the envelope the way an ASP.NET service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				// The cache is cleared only after the call has returned a response; a network
				// failure jumps to the catch and leaves the old rows in place.
				libraryDatabase.delete_ClassDetail("s");
				count = response.getPropertyCount();
				System.out.println("Count........." + count);
				// Both lists start with a placeholder pair, so spinner position 0 shows "Select
				// Class" and maps to "blank", which the click handler treats as no class chosen.
				class_id = new ArrayList<String>();
				class_name = new ArrayList<String>();
				class_name.add("Select Class");
				class_id.add("blank");
				for (int i = 0; i < count; i++) {
					System.out.println("Inside for loop ");
					soapObject = (SoapObject) response.getProperty(i);
					class_id.add(soapObject.getProperty("ClassId").toString());
					class_name.add(soapObject.getProperty("ClassName")
							.toString());
				}
				// The +1 skips the placeholder so only server rows are cached; with count 3 each
				// list holds 4 entries and indexes 1 to 3 are inserted.
				for (int i1 = 0; i1 < count; i1++) {
					libraryDatabase.InsertClass("s",class_name.get(i1+1),class_id.get(i1+1));
				}
				System.out.println(class_id);
			} catch (Exception e) {
				// onPostExecute here does not read this flag; it decides by whether class_name was
				// built.
				authenticated = "exception";
				exceptiontext = "Exeption in classdetail" + e.toString();
			}
			return authenticated;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(final String result) {
				// class_name is null if no call has yet built the lists, and getActivity() is null
				// once the fragment is detached; in either case the spinner is left as it is.
				if (class_name == null || getActivity() == null)
					return;
				try {
					Field popup = Spinner.class.getDeclaredField("mPopup");
					popup.setAccessible(true);
					// Get private mPopup member variable and try cast to
					// ListPopupWindow
					android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup
							.get(spinner_class);
					if (popupWindow != null) {
						// Set popupWindow height to 600px
						popupWindow.setHeight(600);

					}
				} catch (Exception e) {
					// silently fail...
				}

				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						getActivity(),
						android.R.layout.simple_spinner_item, class_name);
				dataAdapter
						.setDropDownViewResource(R.layout.spinner_textsize);
				spinner_class.setAdapter(dataAdapter);
				spinner_class.setOnItemSelectedListener(new 
						OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> arg0,View arg1, int position, final long id) {
								// Positions line up with class_id because both lists were built in
								// the same order with the same placeholder at index 0.
								cls_id = class_id.get(position);
								
							}
				
							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});

		}

		@Override
		protected void onPreExecute() {

		}
	}

	/**
	 * Fetches issued-book rows for the chosen type, class and accession number, caches them under
	 * a key for that type, and shows them or a dialog when the call fails or returns no records.
	 */
	private class WorkerTaskBookIssuedReportForSenior extends
			AsyncTask<String, Void, String> {
		String authenticated;
		String exceptiontext;

		List<String> accountNo;
		List<String> numberOfTimesBookIssued;
		List<String> name;
		List<String> bookTitle;
		List<String> issueDate;
		List<String> returnDate;
		List<String> commmemid;
		List<String> type;
		List<String> blankTest;

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			((LibraryReport) getActivity()).progressBar
					.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			SOAP_ACTION = "http://tempuri.org/BookIssuedReportForSenior";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "BookIssuedReportForSenior";
			URL = "http://mwebservice.erp.example/webservice/webservice_school.asmx";
			System.out.println("MemType++++++" + item);
			System.out.println("BookId++++++++" + accNum);
			System.out.println("ClassId++++++++++" + cls_id);
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			// The three shared fields are sent as they stand at run time; ClassId is null for
			// faculty and staff.
			request.addProperty("MemType", item);
			request.addProperty("BookId", accNum);
			request.addProperty("ClassId", cls_id);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				// Called with no key, before this response's rows are stored.
				libraryDatabase.delete_BookIssuedDetail();
				count = response.getPropertyCount();
				System.out.println("Count........." + count);
				accountNo = new ArrayList<String>();
				numberOfTimesBookIssued = new ArrayList<String>();
				name = new ArrayList<String>();
				bookTitle = new ArrayList<String>();
				issueDate = new ArrayList<String>();
				returnDate = new ArrayList<String>();
				commmemid = new ArrayList<String>();
				type = new ArrayList<String>();
				blankTest = new ArrayList<String>();
				// Each response child is one issued book; all nine lists grow together so index i
				// describes the same row in each.
				for (int i = 0; i < count; i++) {
					soapObject = (SoapObject) response.getProperty(i);
					// blankTest repeats AccountNo so onPostExecute can check the first value for
					// the "Blank" marker.
					blankTest.add(soapObject.getProperty("AccountNo")
							.toString());
					accountNo.add(soapObject.getProperty("AccountNo")
							.toString());
					numberOfTimesBookIssued.add(soapObject.getProperty(
							"NumberOfTimesBookIssued").toString());
					name.add(soapObject.getProperty("Name").toString());
					bookTitle.add(soapObject.getProperty("BookTitle")
							.toString());
					issueDate.add(soapObject.getProperty("IssueDate")
							.toString());
					returnDate.add(soapObject.getProperty("ReturnDate")
							.toString());
					commmemid.add(soapObject.getProperty("Commmemid")
							.toString());
					type.add(soapObject.getProperty("Type").toString());
					System.out.println(accountNo);
				}
				// The cache key depends on type and matches what onClick reads offline: the class
				// id for students, "faculty_s" for faculty and "staff_s" otherwise.
				for (int i1 = 0; i1 < count; i1++) {
					System.out.println("Inside for loop in senior++++++++++++++++++");
					if(item.equalsIgnoreCase("student")){
						libraryDatabase.InsertBookIssuedDetail(cls_id, name.get(i1), accountNo.get(i1), bookTitle.get(i1), numberOfTimesBookIssued.get(i1), issueDate.get(i1), returnDate.get(i1));
					}
					else if(item.equalsIgnoreCase("faculty")){
						libraryDatabase.InsertBookIssuedDetail("faculty_s", name.get(i1), accountNo.get(i1), bookTitle.get(i1), numberOfTimesBookIssued.get(i1), issueDate.get(i1), returnDate.get(i1));
					}
					else{
						libraryDatabase.InsertBookIssuedDetail("staff_s", name.get(i1), accountNo.get(i1), bookTitle.get(i1), numberOfTimesBookIssued.get(i1), issueDate.get(i1), returnDate.get(i1));
					}
				}
				System.out.println(accountNo);
			} catch (Exception e) {
				// Any failure, from the network or from a missing property while parsing, marks
				// the run as failed for onPostExecute.
				authenticated = "exception";
				exceptiontext = "Exeption in BookIssuedReportForJunior"+ e.toString();
			}
			return authenticated;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(final String result) {
			// Once the fragment is detached there is no activity to update, so nothing is shown.
			if (getActivity() == null) return;
			((LibraryReport) getActivity()).progressBar
					.setVisibility(View.GONE);
			// authenticated is only ever assigned the literal "exception", so this identity check
			// matches the same interned string after a failure; on success it stays null.
			if (authenticated == "exception") {
				list_senior.setAdapter(null);
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setMessage("Unable to connect to server, please contact the school.");
				alert.setPositiveButton("Ok", null);
				alert.show();
			} else if (blankTest == null || blankTest.isEmpty()
					|| blankTest.get(0).equalsIgnoreCase("Blank")) {
				list_senior.setAdapter(null);
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getActivity());
				alert.setMessage("No record found.");
				alert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								list_senior.setAdapter(null);
							}
						});
				alert.show();
			} else {
				// The arguments follow the same order as on the offline path, so the adapter shows
				// cached and fresh rows alike.
				CustomAdapterJunior customadapterJunior = new CustomAdapterJunior(
						getActivity(), accountNo, numberOfTimesBookIssued,
						name, bookTitle, issueDate, returnDate);
				list_senior.setAdapter(customadapterJunior);
			}
		}
	}
}

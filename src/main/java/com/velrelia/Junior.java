/*
 * A screen that reports issued books for one group of library members, chosen by type (Student,
 * Faculty or Staff) and, for students, by class and account number. It reads the data from a SOAP
 * web service, or from a local database cache when there is no connection. Picking a type loads
 * the class list through WorkerTaskClassName, which also refreshes the cached classes under the
 * key "j". The Get button starts WorkerTaskBookIssuedReportForJunior, which stores the rows under
 * the class id or "faculty_j"/"staff_j" so the offline path can read them back later. The
 * listeners write the fields item, cls_id and accNum, and the background task reads them, while
 * each task overwrites the static SOAP fields before it builds its request.
 */
package com.velrelia;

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
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Junior extends Fragment 
{
	/**
	 * The UI listeners set item, cls_id and accNum, and the worker tasks read them when they build
	 * requests and choose cache keys, so these fields carry state between the screen and the
	 * tasks.
	 */
	Spinner spinner_type, spinner_class;
	List<String> class_name, class_id;
	String item, cls_id;
	ListView list_junior;
	Button get;
	EditText accno;
	LinearLayout ll,space1;
	ProgressBar progressBar;
	/**
	 * These are static, so every instance shares them, and each task assigns all four before it
	 * builds its envelope.
	 */
	private static String SOAP_ACTION, METHOD_NAME, NAMESPACE, URL;
	SoapObject soapObject;
	/**
	 * Each worker task overwrites this with the number of records in its last response.
	 */
	int count = 0;
	String accNum;
	ConnectionDetector cd;
	LibraryDatabase libraryDatabase;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{

		View view = inflater.inflate(R.layout.junior, container, false);
		spinner_type=(Spinner)view.findViewById(R.id.spinner_type);
		spinner_class=(Spinner)view.findViewById(R.id.spinner_class);
		ll=(LinearLayout)view.findViewById(R.id.ll12);
		space1=(LinearLayout)view.findViewById(R.id.space1);
		get=(Button)view.findViewById(R.id.get);
		accno=(EditText)view.findViewById(R.id.accno);
		list_junior=(ListView)view.findViewById(R.id.list_junior);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		cd= new ConnectionDetector(getActivity().getApplicationContext());
		libraryDatabase=new LibraryDatabase(getActivity());
		// Position 0 is a placeholder, and the Get button clears the list while it is selected.
		List<String> itemtyp;
		itemtyp = new ArrayList<String>();
		itemtyp.add("Select Type");
		itemtyp.add("Student");
		itemtyp.add("Faculty");
		itemtyp.add("Staff");
		
		
		
		final ArrayAdapter<String> classdataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, itemtyp);
		classdataAdapter.setDropDownViewResource(R.layout.spinner_textsize);
		spinner_type.setAdapter(classdataAdapter);
		spinner_type.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1, int arg2, long arg3)
			{
				item=parent.getItemAtPosition(arg2).toString();
				// Only students pick a class, so the class row and its spacer show only for
				// Student. Selecting "Select Type" leaves their visibility unchanged.
				if(item.equalsIgnoreCase("student"))
				{
					ll.setVisibility(View.VISIBLE);
					space1.setVisibility(View.VISIBLE);
				}
				else if(item.equalsIgnoreCase("faculty")||item.equalsIgnoreCase("staff"))
				{
					ll.setVisibility(View.GONE);
					space1.setVisibility(View.GONE);
				}
				// Every type selection, including the placeholder, reloads the class list, either
				// from the cache or from the service.
				if(!cd.isConnectingToInternet())
				{
					Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
					
					// These are classes cached by an earlier successful WorkerTaskClassName run.
					// The cache holds only real classes, with no "Select Class"/"blank"
					// placeholder, so spinner positions map straight to classId.
					ArrayList<LinkedHashMap<String, String>> a = libraryDatabase.selectClassDetail("j");
					final List<String> classId = new ArrayList<String>();
					final List<String> className = new ArrayList<String>();
					// The keys of each row map are matched by name, so classId and className stay
					// parallel only while every row has both keys.
					for (LinkedHashMap<String, String> ttmap : a) 
					{
						for (Map.Entry<String, String> entry : ttmap.entrySet())
						{
							String key = entry.getKey();
							String value = entry.getValue();
							if (key.equals("ClassId")) 
							{
								classId.add(value);
							}
							if (key.equals("ClassName")) 
							{
								className.add(value);
							}
						}
					}
					// Limit the dropdown height of the class spinner
					try
					{
						// Reads Spinner's private popup field by reflection to cap the dropdown
						// height at 600 pixels. Any exception, such as the field being absent or
						// of another type, is swallowed, and the spinner keeps its default height.
						Field popup = Spinner.class.getDeclaredField("mPopup");
						popup.setAccessible(true);
						ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinner_class);
						popupWindow.setHeight(600);
					}
					catch (Exception e)
					{
					}
					final ArrayAdapter<String> classdataAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, className);
					classdataAdapter.setDropDownViewResource(R.layout.spinner_textsize);
					spinner_class.setAdapter(classdataAdapter);
					spinner_class.setOnItemSelectedListener(new OnItemSelectedListener() 
					{
						@Override
						public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) 
						{
							// Position arg2 indexes classId directly, because both lists were
							// built from the same rows in the same order.
							cls_id = classId.get(arg2);
						}
						
						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
							
						}
						});
				}
				else
				{
				// Online, the class list is fetched in the background, and the spinner is filled
				// in its onPostExecute.
				new WorkerTaskClassName().execute();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}});
		get.setOnClickListener(new OnClickListener()
		{

			
			@Override
			public void onClick(View view) 
			{
				
				// Read on each click, then sent by the worker task as the BookId parameter.
				accNum=accno.getText().toString();
				if(!(item.equalsIgnoreCase("select type")))
				{
					// The "blank" id comes from the online placeholder at spinner position 0, so a
					// student report needs a real class to be chosen first.
					if(item.equalsIgnoreCase("student")&&(cls_id==null||cls_id.equals("blank")))
					{
						Toast.makeText(getActivity(),"Please select class",Toast.LENGTH_SHORT).show();
						list_junior.setAdapter(null);
					}
					else
					{
						// Clearing the class id keeps a class picked earlier from being sent with
						// a faculty or staff request.
						if(item.equalsIgnoreCase("faculty")||item.equalsIgnoreCase("staff"))
							cls_id=null;
						
						if(!cd.isConnectingToInternet())
						{
							Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
							
							// These six lists are filled in parallel from cached rows and passed
							// to CustomAdapterJunior in the same order as the online path.
							List<String> name,accNo,bookTitle,noOfTimesBookIssued,issuedDate,retDate;
							name = new ArrayList<String>();
							accNo = new ArrayList<String>();
							bookTitle= new ArrayList<String>();
							noOfTimesBookIssued=new ArrayList<String>();
							issuedDate = new ArrayList<String>();
							retDate = new ArrayList<String>();
							if(item.equalsIgnoreCase("student"))
							{
								// The class id serves as the cache key, matching the first
								// argument the worker task gives InsertBookIssuedDetail for
								// students.
								ArrayList<LinkedHashMap<String, String>> a = libraryDatabase.selectBookIssuedDetail(cls_id);
								for (LinkedHashMap<String, String> ttmap : a) 
								{
									// Each cached row is a map keyed by column name. The lists
									// stay aligned only while every row carries all six keys once.
									for (Map.Entry<String, String> entry : ttmap.entrySet())
									{
										String key = entry.getKey();
										String value = entry.getValue();
										if (key.equals("Name")) 
										{
											name.add(value);
										}
										if (key.equals("AccNo")) 
										{
											accNo.add(value);
										}
										{
											if (key.equals("BookTitle")) 
											bookTitle.add(value);
										}
										if (key.equals("NoOfBookIssued")) 
										{
											noOfTimesBookIssued.add(value);
										}
										if (key.equals("IssuedDate")) 
										{
											issuedDate.add(value);
										}
										if(key.equals("ReturnDate")) 
										{
											retDate.add(value);
										}
									}
								}
								
								CustomAdapterJunior junior = new CustomAdapterJunior(getActivity(),accNo,noOfTimesBookIssued,name,bookTitle,issuedDate,retDate);
								list_junior.setAdapter(junior);
							}
							else if(item.equalsIgnoreCase("faculty"))
							{
								// Faculty rows are cached under the fixed key "faculty_j", which
								// the worker task also uses when it stores them.
								ArrayList<LinkedHashMap<String, String>> a = libraryDatabase.selectBookIssuedDetail("faculty_j");
								for (LinkedHashMap<String, String> ttmap : a) 
								{
									for (Map.Entry<String, String> entry : ttmap.entrySet())
									{
										String key = entry.getKey();
										String value = entry.getValue();
										if (key.equals("Name")) 
										{
											name.add(value);
										}
										if (key.equals("AccNo")) 
										{
											accNo.add(value);
										}
										{
											if (key.equals("BookTitle")) 
											bookTitle.add(value);
										}
										if (key.equals("NoOfBookIssued")) 
										{
											noOfTimesBookIssued.add(value);
										}
										if (key.equals("IssuedDate")) 
										{
											issuedDate.add(value);
										}
										if(key.equals("ReturnDate")) 
										{
											retDate.add(value);
										}
									}
								}
								
								CustomAdapterJunior junior = new CustomAdapterJunior(getActivity(),accNo,noOfTimesBookIssued,name,bookTitle,issuedDate,retDate);
								list_junior.setAdapter(junior);
							}
							else
							{
								// Any type other than student or faculty reaches this branch, and
								// its rows are read from the "staff_j" key.
								ArrayList<LinkedHashMap<String, String>> a = libraryDatabase.selectBookIssuedDetail("staff_j");
						
								System.out.println();
								
								for (LinkedHashMap<String, String> ttmap : a) 
								{
									for (Map.Entry<String, String> entry : ttmap.entrySet())
									{
										String key = entry.getKey();
										String value = entry.getValue();
										if (key.equals("Name")) 
										{
											name.add(value);
										}
										if (key.equals("AccNo")) 
										{
											accNo.add(value);
										}
										{
											if (key.equals("BookTitle")) 
											bookTitle.add(value);
										}
										if (key.equals("NoOfBookIssued")) 
										{
											noOfTimesBookIssued.add(value);
										}
										if (key.equals("IssuedDate")) 
										{
											issuedDate.add(value);
										}
										if(key.equals("ReturnDate")) 
										{
											retDate.add(value);
										}
									}
								}
								
								CustomAdapterJunior junior = new CustomAdapterJunior(getActivity(),accNo,noOfTimesBookIssued,name,bookTitle,issuedDate,retDate);
								list_junior.setAdapter(junior);
								
							}
							
						}
						else
						{
                          // The online report is fetched in the background. The worker task
                          // updates the cache and then the list.
                          new WorkerTaskBookIssuedReportForJunior().execute();
						}	}
			}
					else
					{
						// With the "Select Type" placeholder chosen, the list is simply emptied.
						list_junior.setAdapter(null);
					}
					}
		});
		
		
		return view;
	}
	/**
	 * Fetches the class list for wing "J", refreshes the cached classes, and then fills the class
	 * spinner on the UI thread.
	 */
	private class WorkerTaskClassName extends AsyncTask<String, Void, String>
	{
		String authenticated;
		List<String> blankTest;
		String exceptiontext;
		/**
		 * mylist and blankTest are declared here, but this task's code never fills them.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		@Override
		protected String doInBackground(String... arg0) 
		{
			
			SOAP_ACTION = "http://tempuri.org/GetClassList";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "GetClassList";
			URL = "http://soap.example/webservice/webservice_library.asmx";

			SoapObject allosoapObject = new SoapObject(NAMESPACE, METHOD_NAME);

		// Asks the service only for classes of wing "J", which matches the "j" cache key used
		// below.
		allosoapObject.addProperty("Wing", "J");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// Tells ksoap2 to format the request in the style ASP.NET .asmx services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(allosoapObject);

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// The response is a container whose child properties are class records, each
				// holding ClassId and ClassName.
				SoapObject response =(SoapObject) envelope.getResponse();
				// The old cache is deleted only after a response has arrived, so a failed call
				// leaves the earlier classes in place for offline use.
				libraryDatabase.delete_ClassDetail("j");
				
				count=response.getPropertyCount();
				System.out.println("Count........."+count);		
						// Index 0 of both lists is the "Select Class"/"blank" placeholder, which
						// shifts each real class one position down.
						class_id= new ArrayList<String>();
						class_name= new ArrayList<String>();
						class_name.add("Select Class");
						class_id.add("blank");
					
					for (int i = 0; i < count; i++)
					{
						System.out.println("Inside for loop ");
						soapObject = (SoapObject) response.getProperty(i);
						
						class_id.add(soapObject.getProperty("ClassId").toString());
						class_name.add(soapObject.getProperty("ClassName").toString());
					}
					// The i+1 skips the placeholder, so only real classes are cached. For example,
					// when count is 3, entries 1 to 3 are inserted and entry 0 is left out.
					for (int i = 0; i < count; i++)
					{
						libraryDatabase.InsertClass("j",class_name.get(i+1), class_id.get(i+1));
					}
					
					System.out.println(class_id);
				} 
			catch(Exception e)
				
			{
				// On success authenticated stays null. onPostExecute does not check it and relies
				// on class_name instead.
				authenticated = "exception";
				exceptiontext = "Exeption in classdetail" + e.toString();

			}
			return authenticated;

		}
		@Override
		protected void onPreExecute() 
		{
			
		}
		
		protected void onPostExecute(String authenticated) 
		{
			// class_name is a fragment field, so after a failed call it holds the last successful
			// list, or null if none has succeeded. getActivity() is null if the fragment was
			// detached while the task ran.
			if (class_name == null || getActivity() == null)
				return;
			// Limit the dropdown height of the class spinner
			try
			{
				Field popup = Spinner.class.getDeclaredField("mPopup");
				popup.setAccessible(true);
				ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinner_class);
				popupWindow.setHeight(600);
			}
			catch (Exception e)
			{
			}
			final ArrayAdapter<String> classdataAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, class_name);
			classdataAdapter.setDropDownViewResource(R.layout.spinner_textsize);
			spinner_class.setAdapter(classdataAdapter);
			spinner_class.setOnItemSelectedListener(new OnItemSelectedListener() 
			{
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) 
				{
					// Both lists start with the placeholder, so position arg2 maps to the matching
					// id. Position 0 gives "blank", and position 2 gives the id of the second
					// class returned.
					cls_id = class_id.get(arg2);
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
			
		}
		}
	/**
	 * Requests issued-book rows for the selected type, account number and class, rewrites the
	 * local cache, and shows the rows or a dialog.
	 */
	private class WorkerTaskBookIssuedReportForJunior extends AsyncTask<String, Void, String> 
	{
		String authenticated;
		List<String> accountNo,numberOfTimesBookIssued,name,bookTitle,issueDate,returnDate,commmemid,type,blankTest;
		String exceptiontext;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		/**
		 * Assumes the host activity is LibraryReport and uses that activity's progress bar. Any
		 * other host makes this cast throw.
		 */
		protected void onPreExecute() 
		{
			((LibraryReport) getActivity()).progressBar.setVisibility(View.VISIBLE);
		}
		@Override
		protected String doInBackground(String... arg0) 
		{
			
			
			SOAP_ACTION = "http://tempuri.org/BookIssuedReportForJunior";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "BookIssuedReportForJunior";
			URL = "http://soap.example/webservice/webservice_library.asmx";
			
			System.out.println("MemType++++++"+item);
			System.out.println("BookId++++++++"+accNum);
			System.out.println("ClassId++++++++++"+cls_id);
			
			SoapObject allosoapObject = new SoapObject(NAMESPACE, METHOD_NAME);

		// These values are read from fragment fields on the background thread. cls_id is null for
		// faculty and staff because the click handler cleared it.
		allosoapObject.addProperty("MemType", item);
			allosoapObject.addProperty("BookId", accNum);
			allosoapObject.addProperty("ClassId", cls_id);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(allosoapObject);

			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject response =(SoapObject) envelope.getResponse();
				// The stored report is cleared only once a response has arrived, so a failed call
				// leaves the previous cache in place.
				libraryDatabase.delete_BookIssuedDetail();
				
				count=response.getPropertyCount();
				System.out.println("Count........."+count);		
				accountNo= new ArrayList<String>();
				numberOfTimesBookIssued=new ArrayList<String>();
				name=new ArrayList<String>();
				bookTitle= new ArrayList<String>();
				issueDate= new ArrayList<String>();
				returnDate= new ArrayList<String>();
				commmemid= new ArrayList<String>();
				type= new ArrayList<String>();
				blankTest = new ArrayList<String>();
					// Every record must carry all eight named properties. A missing one throws,
					// which sends control to the catch block and leaves the later lists partly
					// filled.
					for (int i = 0; i < count; i++)
					{
						soapObject = (SoapObject) response.getProperty(i);
						// blankTest duplicates the account numbers and is used only to detect an
						// empty result in onPostExecute.
						blankTest.add(soapObject.getProperty("AccountNo").toString());
						accountNo.add(soapObject.getProperty("AccountNo").toString());
						numberOfTimesBookIssued.add(soapObject.getProperty("NumberOfTimesBookIssued").toString());
						name.add(soapObject.getProperty("Name").toString());
						bookTitle.add(soapObject.getProperty("BookTitle").toString());
						issueDate.add(soapObject.getProperty("IssueDate").toString());
						returnDate.add(soapObject.getProperty("ReturnDate").toString());
						commmemid.add(soapObject.getProperty("Commmemid").toString());
						type.add(soapObject.getProperty("Type").toString());
						System.out.println(accountNo);
					}
					
					for(int i=0;i<count;i++)
					{
						System.out.println("Inside for loop in junior+++++++++++++++++");
						// The cache key chosen here must match the one the offline branch of the
						// click handler reads: the class id for students, "faculty_j" for faculty
						// and "staff_j" for every other type.
						if(item.equalsIgnoreCase("student"))
							libraryDatabase.InsertBookIssuedDetail(cls_id,name.get(i),accountNo.get(i),bookTitle.get(i),numberOfTimesBookIssued.get(i),issueDate.get(i),returnDate.get(i));
						else if(item.equalsIgnoreCase("faculty"))
							libraryDatabase.InsertBookIssuedDetail("faculty_j",name.get(i),accountNo.get(i),bookTitle.get(i),numberOfTimesBookIssued.get(i),issueDate.get(i),returnDate.get(i));
						else
							libraryDatabase.InsertBookIssuedDetail("staff_j",name.get(i),accountNo.get(i),bookTitle.get(i),numberOfTimesBookIssued.get(i),issueDate.get(i),returnDate.get(i));
					
					}
					System.out.println(accountNo);
					
					
				} 
			catch(Exception e)
				
			{
				authenticated = "exception";
				exceptiontext = "Exeption in BookIssuedReportForJunior" + e.toString();

			}
			return authenticated;

		}
		
		protected void onPostExecute(String authenticated) 
		{
			// Skips all UI work if the fragment was detached while the request ran.
			if (getActivity() == null) return;
			((LibraryReport) getActivity()).progressBar.setVisibility(View.GONE);
			// authenticated is assigned only in the catch block, so it is either that literal or
			// null.
			if(authenticated == "exception")
			{
				list_junior.setAdapter(null);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("Unable to connect to server, please contact the school.");
				builder.setPositiveButton("Ok", null);
				builder.show();
			}
			else if(blankTest == null || blankTest.isEmpty() || blankTest.get(0).equalsIgnoreCase("Blank"))
			{
				// This branch is reached when no rows were parsed, or when the first account
				// number equals "Blank" in any letter case, which is treated as the service's
				// no-record marker.
				list_junior.setAdapter(null);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("No record found.");
				builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which)
					{
							list_junior.setAdapter(null);
					}
				});
				builder.show();
			}
			else
			{
			// Argument order matches the offline path: account numbers, issue counts, names,
			// titles, issue dates, return dates.
			CustomAdapterJunior junior = new CustomAdapterJunior(getActivity(),accountNo,numberOfTimesBookIssued,name,bookTitle,issueDate,returnDate);
			list_junior.setAdapter(junior);
			}
							
		}
		}
	
}

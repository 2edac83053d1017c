/*
 * Fragment that lists, for the month chosen in a spinner, the classes with their teacher and date.
 * It lives inside AttendanceNotEnteredByTeacher and casts getActivity() to that type to reach its
 * head text and progressBar. With a connection, choosing a month calls the SOAP method
 * FacultyAttandanceNotEnteredDetail in a background task. That task replaces the cached rows in
 * AttendanceDatabase and records the fetched month, and the list is then read back from the
 * database. Without a connection, cached rows are shown only when the stored month matches the
 * selection.
 */
package com.velrelia;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MonthWiseFragment extends Fragment {
	
	/**
	 * These static SOAP settings are assigned inside doInBackground before each call rather than
	 * at class load.
	 */
	private static String NAMESPACE;

	private static String METHOD_NAME;

	private static String URL;

	  ListView list;
	  String day,monthh,year, time;
	
	    ConnectionDetector cd;
	  AttendanceDatabase attendanceDatabase;	
	  ProgressBar progressBar;
	/**
	 * Holds the property count of the latest response; both loops in doInBackground iterate up to
	 * it.
	 */
	int count = 0;

	 /**
	  * The one-based month number as a string, written by the spinner listener and read by the
	  * task; selecting "March" at position 2 gives "3".
	  */
	 String month_no;
	
	List<String> months_name;
	private Spinner month;
	
	ArrayAdapter<String> spinnerArrayAdapter;
	
	SoapObject soapObject;
	
	private static String SOAP_ACTION;

    int mYear, mMonth, mDay;
    
	@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
		View rootView = inflater.inflate(R.layout.monthwise, container, false);
		list=(ListView)rootView.findViewById(R.id.list_monthwise);
		month=(Spinner)rootView.findViewById(R.id.month);
		progressBar=(ProgressBar)rootView.findViewById(R.id.progressBar);
		
		 attendanceDatabase = new AttendanceDatabase(getActivity());	
		 
		 // Calendar.MONTH is zero-based, hence the +1 below. The date is formatted day/month/year
		 // without padding, so day 5 of month index 2 gives "5/3/" followed by the year.
		 final Calendar c = Calendar.getInstance();
         mYear = c.get(Calendar.YEAR);
         mMonth = c.get(Calendar.MONTH);
         mDay = c.get(Calendar.DAY_OF_MONTH);
         
         day = String.valueOf(mDay);
  			monthh = String.valueOf(mMonth+1);
  			year=  String.valueOf(mYear);
  			// time is fixed when the view is created, and onPostExecute reuses it, so the header
  			// shows this date rather than the moment of the fetch.
  			time = day + "/" + monthh + "/" + year;
  			
  			((AttendanceNotEnteredByTeacher) getActivity()).head.setText("Last Update "+time);
  			
  			
  			cd=new ConnectionDetector(getActivity().getApplicationContext());
 		  
 		  // This is only a warning; the spinner still fires its selection and takes the offline
 		  // branch.
 		  if(!cd.isConnectingToInternet())
 		  {
 			 Toast.makeText(getActivity(), "No internet connection" , Toast.LENGTH_LONG).show();
 		  }
		
         // Spinner positions map to month numbers by index, so this list must keep twelve entries
         // in calendar order.
         months_name=new ArrayList<String>();
         
         months_name.add("January");
         months_name.add("Febraury");
         months_name.add("March");
         months_name.add("April");
         months_name.add("May");
         months_name.add("June");
         months_name.add("July");
         months_name.add("August");
         months_name.add("September");
         months_name.add("October");
         months_name.add("November");
         months_name.add("December");
         
         
         // Any exception here leaves the dropdown at its default height; nothing else in setup
         // depends on this block.
         try {
				Field popup = Spinner.class.getDeclaredField("mPopup");
				popup.setAccessible(true);

				// Get private mPopup member variable and try cast to ListPopupWindow
				android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup.get(month);

				// Set popupWindow height to 600px
				popupWindow.setHeight(600);
			}
			catch (Exception e) {
				// silently fail...
			}


		 spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, months_name); 
		    
		 spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_textsize);   
		 
		 month.setAdapter(spinnerArrayAdapter);  
		  
		 month.setOnItemSelectedListener(new OnItemSelectedListener() {

		     // A Spinner also reports its initial selection, position 0 (January), after the
		     // adapter is attached, so a fetch or cache read happens without user input.
		     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		             month_no=String.valueOf(position+1);
		             
		             System.out.println("month number++++++"+month_no);
		            
		             
		             if(!cd.isConnectingToInternet())
		     		 { 
		            	 
		            	 if(attendanceDatabase.selectMonthWiseDetail(month_no).size()<0)
		            	 {
		            		 list.setAdapter(null);
		            	 }
		            	 else
		            	 {
		            		
		        	    	 // Offline path: the cached rows are split into parallel lists by
		        	    	 // their map keys "Class_name", "ClassTeacherName", "Date" and
		        	    	 // "Month".
		        	    	 ArrayList<HashMap<String, String>> aList=attendanceDatabase.selectMonthWiseDetail(month_no);
		        	    	 
		        	    	 List<String> tech_name=new ArrayList<String>(); 
		        			 List<String> class_name=new ArrayList<String>();
		        			 List<String> date=new ArrayList<String>(); 
		        			 List<String> month=new ArrayList<String>(); 
		        			
		        			 for(HashMap<String, String> ds : aList){ 
		        				 for(Entry<String,String> dsaa:ds.entrySet()){ 
		        					 String key=dsaa.getKey(); 
		        					 
		        					 String value=dsaa.getValue(); 
		        					 if(key.equals("Class_name")){ 
		        						 class_name.add(value); 
		        						 } 
		        					 if(key.equals("ClassTeacherName")){ 
		        						 tech_name.add(value);
		        					} if(key.equals("Date")){ 
		        						date.add(value); }
		        					if(key.equals("Month")){ 
		        						month.add(value); } } }
		        			 
		        			 System.out.println("month++++++++"+attendanceDatabase.select_Month());
		        			 
		        			// Cached rows are shown only when the month stored by InsertMonth
		        			// equals the selection; if the cache holds "4" and the user picks May
		        			// ("5"), the list is cleared.
		        			if(attendanceDatabase.select_Month().equals(month_no))
		        			{
		        				// A first teacher name of "Blank", in any case, is treated as no
		        				// data and produces a toast instead of a list.
		        				if(!tech_name.isEmpty() && tech_name.get(0).equalsIgnoreCase("Blank"))
				    	 		{
		        					Toast.makeText(getActivity(),"No record found" , Toast.LENGTH_LONG).show();
				    	 		}
		        				else{
		        				  MonthWiseAdapter adapter = new MonthWiseAdapter(getActivity(), tech_name, class_name,date); 
		        				   list.setAdapter(adapter);
		        				  }
		            	 }
		        			else 
		        			{
		        				 list.setAdapter(null);
		        			}
		        			
		        				// The no-connection toast appears on every offline selection,
		        				// whichever branch ran above.
		        				Toast.makeText(getActivity(), "No internet connection" , Toast.LENGTH_LONG).show();
		            	 }
		            	 
		     		 }
					
		     		
					else {
						// A new task instance is created for each selection, because an AsyncTask
						// can be executed only once.
						WorkerTaskMonthWise work_month_wise=new WorkerTaskMonthWise();
			    	 	work_month_wise.execute();
					}
		     		 		 
		     }

		     		 public void onNothingSelected(AdapterView<?> parentView) {

		     		 }

		     		});
         
		return rootView;
		}
	
	private class WorkerTaskMonthWise extends AsyncTask<String, Void, String> {


		/**
		 * authenticated stays null on success and becomes "exception" after any failure in the
		 * call or parsing; onPostExecute branches on it.
		 */
		String authenticated, exceptiontext;

		List<String> tech_name; 
		 List<String> class_name; 
		 List<String> date;
		
		 
		
		/**
		 * Runs on the UI thread before doInBackground, showing the host activity's progress bar.
		 */
		protected void onPreExecute() {

			((AttendanceNotEnteredByTeacher) getActivity()).progressBar.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... type) {

			SOAP_ACTION = "http://tempuri.org/FacultyAttandanceNotEnteredDetail";

			NAMESPACE = "http://tempuri.org/";

			METHOD_NAME = "FacultyAttandanceNotEnteredDetail";

			
		URL="http://webservice.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// Use this to add parameters
			request.addProperty("Date", "");
			// Date is sent empty, so only Month selects the rows returned.
			request.addProperty("Month", month_no);
			

			// Declare the version of the SOAP request

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// Setting dotNet makes ksoap2 encode the request in the form a .NET ASMX service
			// expects.
			envelope.dotNet = true;

			envelope.setOutputSoapObject(request);

			HttpTransportSE ht = new HttpTransportSE(URL);

			try {

				ht.call(SOAP_ACTION, envelope);
				// Each child property of the response is one record carrying ClassName, Name and
				// Date.
				SoapObject response = (SoapObject) envelope.getResponse();
				count = response.getPropertyCount();
				
				System.out.println("Count........." + count);


				tech_name = new ArrayList<String>();

				class_name = new ArrayList<String>();
				 date = new ArrayList<String>();
				 
				// The cached rows and stored month are cleared only after the call has returned. A
				// failed call therefore keeps the old cache, but an exception while reading a
				// record leaves both tables empty.
				attendanceDatabase.delete_MonthWiseDetail();
				 
				attendanceDatabase.delete_Month();
				 
				for (int i = 0; i < count; i++) 

				{ 
					System.out.println("Inside for loop ");
					soapObject = (SoapObject) response.getProperty(i);
					System.out.println("class_name++++++++++++++++++++++"+ soapObject.getProperty("ClassName").toString());

		        	
					System.out.println("Name++++++++++++++++++++++"+ soapObject.getProperty("Name").toString());
					System.out.println("DAte++++++++++++++++++++++"+ soapObject.getProperty("Date").toString());
					
					
				class_name.add(soapObject.getProperty("ClassName").toString());
				
				tech_name.add(soapObject.getProperty("Name").toString());
				
				date.add(soapObject.getProperty("Date").toString());

				}				
				
				System.out.println("tech_name++++++++++in dobg"+tech_name.size());
				 
		         Calendar c1 = Calendar.getInstance(); // today

		 		String Day = String.valueOf(c1.get(Calendar.DAY_OF_MONTH));// days

		 		String Month = String.valueOf(c1.get(Calendar.MONTH)+1);// month
		 		System.out.println("month = "+c1.get(Calendar.MONTH));

		 		String Year = String.valueOf(c1.get(Calendar.YEAR));// year
		 		
		 		
		 	     String lastupdate= Day+"/"+ Month+"/"+ Year;
		 		
				   System.out.println("lastupdate="+lastupdate);
			
				// Rows are written only after every record has been read. InsertMonth then tags
				// the cache with month_no, which the offline branch compares against the
				// selection.
				for (int i = 0; i < count; i++) 

				{
					attendanceDatabase.InsertMonthWiseDetail(month_no, date.get(i), class_name.get(i), tech_name.get(i));
				}
					attendanceDatabase.InsertMonth(month_no);
					
				


			} catch (Exception exception) {

				authenticated = "exception";

				exceptiontext = "Exeption in monthwise" + exception.toString();

			}

			return authenticated;


		}

		@Override
		protected void onPostExecute(String result) {
			// The fragment may be detached when the task finishes; returning early avoids casting
			// a null activity.
			if (getActivity() == null) {
				return;
			}
			((AttendanceNotEnteredByTeacher) getActivity()).progressBar.setVisibility(View.GONE);
				((AttendanceNotEnteredByTeacher) getActivity()).head.setText("Last Update "+time);
			
				
				
				System.out.println("tech_name++++++++++in onpost"+(tech_name == null ? 0 : tech_name.size()));
				
				
				// The checks run in this order: the "Blank" marker first, then a failure, and only
				// then the list display.
				if(tech_name != null && !tech_name.isEmpty() && tech_name.get(0).equalsIgnoreCase("Blank"))
				{
					Toast.makeText(getActivity(),"No record found" , Toast.LENGTH_LONG).show();
				}
				else if (authenticated == "exception") {
					// On failure a dialog is shown whose OK button only dismisses it; the list
					// keeps its previous adapter.
					final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					
					builder.setMessage("Unable to connect to server, please contact the school.");
					
						builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				 		               public void onClick(DialogInterface dialog, int which) {
				 		    	  }
							
				 		          
				 		           });
				 			builder.show();
					

				}

			
				else {
					
					
					 					
					    	 System.out.println("teacher name"+tech_name);
					    	 System.out.println("Class name"+class_name);
					    	 System.out.println("date"+date);
					    	 
					    	 // The list is rebuilt from the database rather than from the task's
					    	 // lists, so online and offline display use the same key mapping;
					    	 // these local lists shadow the task fields of the same names.
					    	 ArrayList<HashMap<String, String>> aList=attendanceDatabase.selectMonthWiseDetail(month_no);
					    	 
					    	 List<String> tech_name=new ArrayList<String>(); 
							 List<String> class_name=new ArrayList<String>();
							 List<String> date=new ArrayList<String>(); 
							 
							 for(HashMap<String, String> ds : aList){ 
								 for(Entry<String,String> dsaa:ds.entrySet()){ 
									 String key=dsaa.getKey(); 
									 
									 String value=dsaa.getValue(); 
									 if(key.equals("Class_name")){ 
										 class_name.add(value); 
										 } 
									 if(key.equals("ClassTeacherName")){ 
										 tech_name.add(value);
										 } 
									  
									 if(key.equals("Date")){ 
										 date.add(value); } } }
							 
							
							 
			    	    	MonthWiseAdapter adapter = new MonthWiseAdapter(getActivity(), tech_name, class_name,date); 
							
							
							
							 
							   list.setAdapter(adapter);
							 
					
					

				}

		}

	}

	

	

}

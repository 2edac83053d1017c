/*
 * Shows which classes have no attendance entered for a chosen day, pairing each class with its
 * teacher's name. On creation it formats today as dd-mm-yyyy. It then fetches rows from the SOAP
 * service through WorkerTaskDateWise, or reads them from the AttendanceDatabase cache when there
 * is no connection. The date button and passDate repeat that same online or offline choice for a
 * new selectedDate, which the worker reads when it runs. The host activity must be an
 * AttendanceNotEnteredByTeacher, because its header and progress bar are reached by casting
 * getActivity().
 */
package com.velrelia;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DateWiseFragment extends Fragment implements DateToFragment
{
	ListView list;
	private static String SOAP_ACTION;
	/** The name of the operation we intend to call. */
	private static String METHOD_NAME ;
	private static String NAMESPACE;
	private static String URL;
	/**
	 * Number of rows in the last service response. It is written on the worker's background
	 * thread.
	 */
	int count=0 ;
	 /**
	  * time holds today's date as dd/mm/yyyy and is shown in the host header as the last update
	  * time in every branch.
	  */
	 String currentDate,time;
	ProgressBar progressBar ;
	AttendanceDatabase attendanceDatabase;
	TextView date;
	Button cal;
	ConnectionDetector cd;
	SoapObject soapObject;
	/**
	 * The day in dd-mm-yyyy form. It is sent to the service and compared with the date saved
	 * alongside the cache.
	 */
	String selectedDate;
	private DatePickerDialog datePickerDialog;
    /**
     * Today's year, 0-based month index and day. They are set once in onCreateView and used as the
     * picker's initial date.
     */
    private int mYear, mMonth, mDay;
    DatePickerDialog.OnDateSetListener mDateSetListener;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
    {
        View view = inflater.inflate(R.layout.datewise, container, false);
        
    	date = (TextView) view.findViewById(R.id.date);
    	
    	list = (ListView) view.findViewById(R.id.list_datewise);
    	progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    	
    	attendanceDatabase = new AttendanceDatabase(getActivity());
    	cal = (Button) view.findViewById(R.id.cal);
    	
    	
    	/*Get the Current Date*/
        final Calendar c = Calendar.getInstance();
        	mYear = c.get(Calendar.YEAR); // current year
            mMonth = c.get(Calendar.MONTH); // current month
            mDay = c.get(Calendar.DAY_OF_MONTH); // current day
            // Calendar months start at 0, hence mMonth+1. Day and month are zero-padded to two
            // digits, e.g. day 5 and month index 2 give "05" and "03".
            String dd=String.valueOf(mDay);
            String mm1=String.valueOf(mMonth+1);
            String yyyy1 = String.valueOf(mYear);
			if(dd.length()<2)  
		    {  
			dd="0"+dd;  
		    }  
			if(mm1.length()<2)  
		    {  
			mm1="0"+mm1;
		    }
			
			/*Show last update time*/
			
        	time = dd+"/"+mm1+"/"+yyyy1;
        	((AttendanceNotEnteredByTeacher)getActivity()).head.setText("Last Update "+time);
            System.out.println("Timeeeeeeeeeeeeeeeeeeeee"+time);
            
            // selectedDate uses dashes, unlike time, because this is the form sent to the service
            // and compared with the cached date.
            selectedDate = dd+"-"+mm1+"-"+yyyy1;
            date.setText(selectedDate);
            // The detector is kept in cd so that the picker callback and passDate can repeat the
            // same connectivity check.
            cd = new ConnectionDetector(getActivity().getApplicationContext());
			if(!cd.isConnectingToInternet())
			{
				Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
				((AttendanceNotEnteredByTeacher)getActivity()).head.setText("Last Update "+time);
				
				// Offline, rows come only from the local cache.
				int x=attendanceDatabase.selectDateWiseDetail().size();
				if(x<0)
				{
						list.setAdapter(null);
				}
				else
				{
					// Each cached row is a map whose Class_name and ClassTeacherName values go
					// into two parallel lists. Index i in both lists refers to the same row only
					// while every map holds exactly one of each key.
					ArrayList<HashMap<String, String>> datawisedetail = attendanceDatabase.selectDateWiseDetail();
					List<String> class_name = new ArrayList<String>();
			        List<String> tech_name = new ArrayList<String>();
			        List<String> date = new ArrayList<String>();
					for (HashMap<String, String> rs : datawisedetail)
			    	{
			            for (Entry<String, String> currentEntry: rs.entrySet()) 
			            {
			                String key = currentEntry.getKey();
			                String value = currentEntry.getValue();
			                if(key.equals("Class_name"))
			                {
			                	class_name.add(value);
			                }
			                if(key.equals("ClassTeacherName"))
			                {
			                	tech_name.add(value);
			                }
			                if(key.equals("Date"))
			                {
			                	date.add(value);
			                }
			            }
			    	}
					System.out.println("Date1+++++++++++"+date);
					// select_Date gives the day the cache was filled for. The cached rows are
					// shown only if that day matches selectedDate exactly; otherwise the list is
					// emptied.
					String date1=attendanceDatabase.select_Date();
					if(date1.equals(selectedDate))
					{
						DateWiseAdapter techname = new DateWiseAdapter(getActivity(),tech_name,class_name);
						list.setAdapter(techname);
					}
					else
						list.setAdapter(null);
				}
				
				((AttendanceNotEnteredByTeacher)getActivity()).head.setText("Last Update "+time);
			}
			else
			{
				
				 // Online, the worker fetches rows for selectedDate and refills the cache. A new
				 // task is created each time because an AsyncTask can be executed only once.
				 WorkerTaskDateWise attendanceDateWise = new WorkerTaskDateWise();
				 attendanceDateWise.execute();
			}
	        cal.setOnClickListener(new View.OnClickListener() {
				 
				@Override
				public void onClick(View v) {
					// mYear, mMonth and mDay are not updated after a pick, so the dialog opens on
					// the creation day every time.
					datePickerDialog=new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener()
					{
						public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) 
						{
							// monthOfYear is 0-based like Calendar. The padding matches
							// onCreateView, so a picked day has the same form as the dates stored
							// with the cache.
							String dd = String.valueOf(dayOfMonth);
			                String mm = String.valueOf(monthOfYear+1);
			                String yyyy = String.valueOf(year);
			          		if(dd.length()<2)  
				    	    {  
			          			dd="0"+dd;  
				    	    }  
			          		if(mm.length()<2)  
				    	    {  
			          			mm="0"+mm;
				    	    }
			        		
			        		// The picked day replaces selectedDate before the branch, so both the
			        		// cache comparison and the worker use it.
			        		selectedDate=dd+"-"+mm+"-"+yyyy;
			        		date.setText(selectedDate);
			        		
			        		if(!cd.isConnectingToInternet())
			        		{
			        			Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
			        			((AttendanceNotEnteredByTeacher)getActivity()).head.setText("Last Update "+time);
			        			// This is the same offline path as in onCreateView, now matched
			        			// against the picked day.
			        			int x=attendanceDatabase.selectDateWiseDetail().size();
								if(x<0)
								{
										list.setAdapter(null);
								}
								else
								{
									ArrayList<HashMap<String, String>> datawisedetail = attendanceDatabase.selectDateWiseDetail();
									List<String> class_name = new ArrayList<String>();
							        List<String> tech_name = new ArrayList<String>();
							        List<String> date = new ArrayList<String>();
									for (HashMap<String, String> rs : datawisedetail)
							    	{
							            for (Entry<String, String> currentEntry: rs.entrySet()) 
							            {
							                String key = currentEntry.getKey();
							                String value = currentEntry.getValue();
							                if(key.equals("Class_name"))
							                {
							                	class_name.add(value);
							                }
							                if(key.equals("ClassTeacherName"))
							                {
							                	tech_name.add(value);
							                }
							                if(key.equals("Date"))
							                {
							                	date.add(value);
							                }
							            }
							    	}
									System.out.println("Date1+++++++++++"+date);
									String date1=attendanceDatabase.select_Date();
									if(date1.equals(selectedDate))
									{
										DateWiseAdapter techname = new DateWiseAdapter(getActivity(),tech_name,class_name);
										list.setAdapter(techname);
									}
									else
										list.setAdapter(null);
								}
								((AttendanceNotEnteredByTeacher)getActivity()).head.setText("Last Update "+time);
							}
			        		else
			        		{
			        			WorkerTaskDateWise attendanceDateWise = new WorkerTaskDateWise();
								attendanceDateWise.execute();
			        		}
						}
					},mYear, mMonth, mDay);
					datePickerDialog.show();
				}
			});
	        return view;
    }
	/**
	 * Uses the given string as selectedDate unchanged, so it is sent to the service as is. The
	 * offline branch here shows cached rows only if their stored date equals selectedDate.
	 */
	public void passDate(String date2)
	{
		selectedDate=date2;
		date.setText(selectedDate);
		
		if(!cd.isConnectingToInternet())
		{
			int x=attendanceDatabase.selectDateWiseDetail().size();
			if(x<0)
			{
					list.setAdapter(null);
			}
			else
			{
				// Unlike the other offline branches, only the class and teacher columns are
				// collected here; the Date column is ignored.
				ArrayList<HashMap<String, String>> datawisedetail = attendanceDatabase.selectDateWiseDetail();
				List<String> class_name = new ArrayList<String>();
		        List<String> tech_name = new ArrayList<String>();
				for (HashMap<String, String> rs : datawisedetail)
		    	{
		            for (Entry<String, String> currentEntry: rs.entrySet()) 
		            {
		                String key = currentEntry.getKey();
		                String value = currentEntry.getValue();
		                if(key.equals("Class_name"))
		                {
		                	class_name.add(value);
		                }
		                if(key.equals("ClassTeacherName"))
		                {
		                	tech_name.add(value);
		                }
		               
		            }
		    	}
				
				String date1=attendanceDatabase.select_Date();
				if(date1.equals(selectedDate))
				{
					DateWiseAdapter techname = new DateWiseAdapter(getActivity(),tech_name,class_name);
					list.setAdapter(techname);
				}
				else
					list.setAdapter(null);
			}
		    
			// The notice is shown after the list has already been updated.
			Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
		}
		else
		{
			WorkerTaskDateWise attendanceDateWise = new WorkerTaskDateWise();
            attendanceDateWise.execute();
		}
	}
	
	/**
	 * Runs one FacultyAttandanceNotEnteredDetail call for selectedDate off the main thread and
	 * replaces the cached rows with the response. It then updates the list and dialogs on the main
	 * thread.
	 */
	private class WorkerTaskDateWise extends AsyncTask<String, Void, String>
	{
		List<String> tech_name;
	    List<String> class_name;
	    /**
	     * authenticated stays null on success and becomes "exception" on any failure. It is the
	     * task result handed to onPostExecute.
	     */
	    String authenticated,exceptiontext;

	    @Override
	    protected void onPreExecute() 
	    {
	    	System.out.println("Inside WorkerTskDateWise OnPre++++++++++++++");
	        ((AttendanceNotEnteredByTeacher) getActivity()).progressBar.setVisibility(View.VISIBLE);
	    }
	    
	    @Override
	    protected String doInBackground(String... params) 
	    {
	    	// The static endpoint fields are assigned here on every run, before the request is
	    	// built.
	    	SOAP_ACTION="http://tempuri.org/FacultyAttandanceNotEnteredDetail";
			NAMESPACE="http://tempuri.org/";
			METHOD_NAME="FacultyAttandanceNotEnteredDetail";
			URL = "http://mwebservice.erp.example/webservice/webservice_school.asmx";
	    	
			SoapObject Request = new SoapObject(NAMESPACE,METHOD_NAME);
			// The request sends selectedDate as Date and an empty string as Month.
			Request.addProperty("Date",selectedDate);
			Request.addProperty("Month","");
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 write the envelope in the form ASP.NET services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request); 
			try 
			{
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.call(SOAP_ACTION, envelope);
				// The response must be a SoapObject whose children are rows with ClassName and
				// Name properties. Any other shape throws and is handled by the catch.
				SoapObject Result=  (SoapObject) envelope.getResponse();
				count= Result.getPropertyCount();
				System.out.println("Count........."+count);

				tech_name=new ArrayList<String>();
				class_name=new ArrayList<String>();
				
				
				// Both cache tables are cleared before any row is parsed, so after an exception
				// further down the previous cache is gone.
				attendanceDatabase.delete_DateWiseDetail();
				attendanceDatabase.delete_Date();
				
				for(int i=0;i<count;i++)
				{
					soapObject=(SoapObject) Result.getProperty(i);
					class_name.add(soapObject.getProperty("ClassName").toString());
				    tech_name.add(soapObject.getProperty("Name").toString());
					
				}
				System.out.println("class_name++++++++++++++++++++++"+class_name);
			    System.out.println("Name++++++++++++++++++++++"+tech_name);
			    
			    /*Getting TIME*/
			    Calendar c = Calendar.getInstance();
		          
		            int day = c.get(Calendar.DAY_OF_MONTH);
		            int month=c.get(Calendar.MONTH);
		            System.out.println("month = "+month);
		            int year = c.get(Calendar.YEAR);
					String lastupdate =String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
					System.out.println("lastupdate="+lastupdate);
		            for(int i=0;i<count;i++)
		            {
					// Each row is stored with selectedDate. InsertDate then records that day so
					// the offline branches can check that the cache matches the requested day.
					attendanceDatabase.InsertDateWiseDetail(selectedDate,class_name.get(i), tech_name.get(i));
		            }
					attendanceDatabase.InsertDate(selectedDate);
					
			} 
			catch (Exception e) 
			{
				// Any failure, whether network or parsing, becomes the "exception" result, with
				// the details kept in exceptiontext.
				authenticated ="exception";

				exceptiontext="Exeption in datewise"+e.toString();
			}
	    return authenticated;
	    }
	    
	    @Override
	    protected void onPostExecute(final String authenticated) 
	    {
	    	
	    	
	    	// The fragment may have been detached while the call ran; without an activity there is
	    	// nothing to update.
	    	if (getActivity() == null) return;
	    	((AttendanceNotEnteredByTeacher) getActivity()).progressBar.setVisibility(View.GONE);
	    	((AttendanceNotEnteredByTeacher)getActivity()).head.setText("Last Update "+time);
	    	
	    	// A first teacher name of "Blank" is how the response marks that there is no data for
	    	// the day. tech_name is null when the call failed before the list was created, which
	    	// falls through to the error branch.
	    	if(tech_name != null && !tech_name.isEmpty() && tech_name.get(0).equalsIgnoreCase("Blank"))
			{
				android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
				alertDialog.setMessage("DateWise Details Not Define.");
				alertDialog.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which)
				{
					list.setAdapter(null);
				} 
				});
				alertDialog.show();
			}
		    else
			{
				// On success authenticated is null, so this branch runs only after the catch has
				// set it.
				if(authenticated == "exception")
				{
					android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
					alertDialog.setMessage("Unable to connect to server, please contact the school.");
					alertDialog.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which)
					{
						
					} 
					});
					alertDialog.show();
				}
				else
				{
				
					// On success the list is rebuilt from the refreshed cache, using the same
					// key-to-list split as the offline path. The worker's own fields are not used
					// here; the local lists shadow them.
					ArrayList<HashMap<String, String>> datewisedetail = attendanceDatabase.selectDateWiseDetail();
						System.out.println("datewidsedetail++++++++++++"+datewisedetail);
					List<String> class_name = new ArrayList<String>();
					List<String> tech_name = new ArrayList<String>();
					for (HashMap<String, String> rs : datewisedetail) 
					{
			            for (Entry<String, String> currentEntry: rs.entrySet()) 
			            {
			                String key = currentEntry.getKey();
			                String value = currentEntry.getValue();
			                if(key.equals("Class_name"))
			                {
			                	class_name.add(value);
			                }
			                if(key.equals("ClassTeacherName"))
			                {
			                	tech_name.add(value);
			                }
			            }
			    	} 
					DateWiseAdapter techname = new DateWiseAdapter(getActivity(),tech_name,class_name);
					list.setAdapter(techname);
				
				}
		    }
	    }
	}
}

/*
 * Shows the library's frequently issued books and their issue counts in a list inside a
 * LibraryReport activity, whose progress bar and header it updates. Offline, it lists the rows
 * cached in LibraryDatabase along with the stored last-update time. Online, an AsyncTask calls the
 * FrequentlyIssuedBook SOAP method and replaces the cached table with the response stamped with
 * today's date. onPostExecute then shows a dialog or fills the list, preferring the cached table
 * over the in-memory response.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class FrequentlyIssuedFragment extends Fragment{

	private static String URL;
	private static String SOAP_ACTION;
	private static String METHOD_NAME;
	private static String NAMESPACE;


	ListView freqList;
	ConnectionDetector cd;
	ProgressBar progressBar;
	SoapObject soapObject;
	int count=0;
LibraryDatabase libraryDatabase;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.frequentlyissued, container, false);
		freqList = (ListView)  rootView.findViewById(R.id.list_freq);
		progressBar = (ProgressBar)  rootView.findViewById(R.id.progressBar);
		cd=new ConnectionDetector(getActivity().getApplicationContext());
		libraryDatabase=new LibraryDatabase(getActivity());
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present 
			String lastupdate =libraryDatabase.SelectTIME_freq();
			// The cast requires the hosting activity to be a LibraryReport.
			LibraryReport libraryReport =(LibraryReport)getActivity();
			libraryReport.head.setText("Last Update "+lastupdate);

			
			 Toast toast1 = Toast.makeText(getActivity(),
						"No internet connection", Toast.LENGTH_LONG);
			 toast1.show();
			 
			 if(libraryDatabase.selectFreqIssuedDetail().size()<0)
				{ freqList.setAdapter(null);}
				else
				{
					ArrayList<HashMap<String, String>> mylist2 = libraryDatabase.selectFreqIssuedDetail();
					String[] from2 = new String[] {"BookName","TotalCount"};
				   // The BookName and TotalCount values of each cached row fill book_name and
				   // total_count in one list row.
				   SimpleAdapter daw = new SimpleAdapter(getActivity(), mylist2,
				   	   R.layout.frequentlyissue_row, from2, new int[] {R.id.book_name,
				   	 R.id.total_count });
				   freqList.setAdapter(daw);
				/*************FROM DATA BASE *****************************/}
			
		}
		else
		{
			// calling async task to get frequently issued books
			new WorkerTaskFrequentlyIssued().execute();}
		return rootView;
	}


	/**
	 * doInBackground runs off the main thread and fills the fields below; onPostExecute reads them
	 * afterwards on the main thread.
	 */
	@SuppressWarnings("unchecked")
	private class WorkerTaskFrequentlyIssued extends AsyncTask< String, Void,String>{

		/**
		 * Stays null on success and is set to "exception" only in the catch block, which is how
		 * onPostExecute tells a failed call apart.
		 */
		String authenticated;
		List<String> book_name, total_count,blankTest;
		String exceptiontext;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String,String>>();

		@Override
		protected void onPreExecute()
		{
			LibraryReport libraryReport =(LibraryReport)getActivity();
			libraryReport.progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {

			SOAP_ACTION = "http://tempuri.org/FrequentlyIssuedBook";
			NAMESPACE = "http://tempuri.org/";
			METHOD_NAME = "FrequentlyIssuedBook";
			URL = "http://webservice.erp.example/webservice/webservice_school.asmx";

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Setting dotNet to true makes ksoap2 encode the request in the form an ASP.NET asmx
			// service expects.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(request);

			try
			{

				HttpTransportSE aht = new HttpTransportSE(URL);
				aht.call(SOAP_ACTION, soapEnvelope);
				SoapObject response = (SoapObject) soapEnvelope.getResponse();
				// count is a fragment field, so the insert loop below walks the same number of
				// rows as this parsing loop.
				count = response.getPropertyCount();
				System.out.println("Count........."+count);
				
				book_name = new ArrayList<String>();
				total_count =new ArrayList<String>();
				blankTest=new ArrayList<String>();
				HashMap<String, String> map = new HashMap<String, String>();
				
				
				for(int i=0;i<count;i++)
				{
					soapObject = (SoapObject)response.getProperty(i);
					  // blankTest keeps the names only so onPostExecute can detect a "Blank"
					  // marker row.
					  blankTest.add(soapObject.getProperty("BookName").toString());
					  book_name.add(soapObject.getProperty("BookName").toString());
					  total_count.add(soapObject.getProperty("TotalCount").toString());
					
					  map.put("bookname", soapObject.getProperty("BookName").toString());
					  map.put("totalcount", soapObject.getProperty("TotalCount").toString());
					  mylist.add(map);
					  map = new HashMap<String, String>();
					 
				}
			/************GETINNG LAST UPDTE TIME FREQ**********************/
				Calendar cal = Calendar.getInstance();
			    int day = cal.get(Calendar.DAY_OF_MONTH);
		        int month = cal.get(Calendar.MONTH);
		        System.out.println("month = " + month);
		        int year = cal.get(Calendar.YEAR);
		        // Calendar.MONTH is zero-based, hence month+1; for example day 5 with MONTH 0
		        // gives "5/1/" followed by the year, with no zero padding.
		        String lastupdate=String.valueOf(day)+'/'+String.valueOf(month+1)+'/'+String.valueOf(year);
		        System.out.println("lastupdate="+lastupdate);
				/************INSERTING FREQ.ISSUE TABLE IN DATABASE**********************/
		        libraryDatabase.delete_FreqIssuedDetail();
		        for(int i=0;i<count;i++)
				{ 
					libraryDatabase.InsertFreqIssuedDetail(book_name.get(i),total_count.get(i),lastupdate);
				}	
				
				System.out.println(book_name);
				System.out.println(total_count);
			}
			catch(Exception e)
			{
				authenticated = "exception";
				exceptiontext="Exeption in frquentlyissued"+e.toString();
			}


			return authenticated;
		}

		protected void onPostExecute(String result)
		{
			// Returns early when the fragment is no longer attached, since the casts and dialogs
			// below need an activity.
			if (getActivity() == null) return;
			LibraryReport libraryReport =(LibraryReport)getActivity();
			libraryReport.progressBar.setVisibility(View.GONE);						
			String lastupdate =libraryDatabase.SelectTIME_freq();
			LibraryReport libraryReport1 =(LibraryReport)getActivity();
			libraryReport1.head.setText("Last Update "+lastupdate);
		    // A first book named "Blank" (in any letter case) marks that no data is defined; the
		    // dialog's Ok button clears the list.
		    if(blankTest != null && !blankTest.isEmpty() && blankTest.get(0).equalsIgnoreCase("Blank"))
				
			{
				 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				   builder.setMessage("FrquentlyIssued Details Not Define.");
				    builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int id) {
				    	
				    	freqList.setAdapter(null);	
				    	
				    	}
				   });
				    builder.show();
			}
		    else
		    {
		    if(authenticated =="exception")
			{
				 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				   builder.setMessage("Unable to connect to server, please contact the school.");
				    builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int id) {
				    	
				    	}
				   });
				    builder.show();
			}
			else
			{
			        // Rows read back from the database are shown when any were stored; the
			        // in-memory list, with its lowercase keys, is used only when the table is
			        // empty.
			        if(libraryDatabase.selectFreqIssuedDetail().size()>0)
			        {ArrayList<HashMap<String, String>> mylist2 = libraryDatabase.selectFreqIssuedDetail();
					String[] from2 = new String[] {"BookName","TotalCount"};
				   SimpleAdapter daw = new SimpleAdapter(getActivity(), mylist2,
				   	   R.layout.frequentlyissue_row, from2, new int[] {R.id.book_name,
				   	 R.id.total_count });
				   freqList.setAdapter(daw);
			        /*********SIZE MORE THAN 0*********/}
			        else
			        {
			        	String from[] =new String[] {"bookname","totalcount"};
						SimpleAdapter adapter = new SimpleAdapter(getActivity(), mylist,R.layout.frequentlyissue_row,from,new int[] {R.id.book_name,R.id.total_count});
						freqList.setAdapter(adapter);
			        }
					
		    }}
		}


	}
}

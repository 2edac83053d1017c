/*
 * Lists library defaulters (book id, book name, defaulter name and type) in a ListView backed by a
 * SimpleAdapter. With no connection it shows rows from the LibraryDatabase cache. Otherwise
 * WorkerTaskDefaulter calls the GetDefaulters SOAP operation, replaces the cache and then displays
 * the result. The host activity must be a LibraryReport, whose header shows the stored update time
 * and whose progress bar the worker toggles.
 */
package com.velrelia;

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

public class DefaultersFragment extends Fragment{
	ListView defList;
	int count=0 ;
	ProgressBar progressBar ;
	private static String SOAP_ACTION;
	/** The name of the operation we intend to call. */
	private static String METHOD_NAME ;
	private static String NAMESPACE;
	private static String URL;
	ConnectionDetector cd;
	LibraryDatabase libraryDatabase;
	
	SoapObject soapObject;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
    {
        View view = inflater.inflate(R.layout.defaulters, container, false);
        
        defList = (ListView) view.findViewById(R.id.list_def);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        
        cd = new ConnectionDetector(getActivity().getApplicationContext());
        libraryDatabase = new LibraryDatabase(getActivity());
        
        if(!cd.isConnectingToInternet())
		{
			Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();
			// The header time is read from the cache rather than from the clock.
			String time = libraryDatabase.SelectTIME();
			((LibraryReport)getActivity()).head.setText("Last Update "+time);
			
			int x=libraryDatabase.selectDefaultersDetail().size();
			if(x<0)
			{
					defList.setAdapter(null);
			}
			else
			{

				ArrayList<HashMap<String, String>> defaultersdetail = libraryDatabase.selectDefaultersDetail();
				// SimpleAdapter puts each map's value under from[k] into the view whose id sits at
				// the same position in the int array, so the two arrays must stay in step.
				String[] from = { "BookId","BookName","DefaultersName","Type" };
				SimpleAdapter adapter = new SimpleAdapter(getActivity(), defaultersdetail,
						R.layout.defaulters_row, from, new int[] { R.id.book_id,
								R.id.book_name, R.id.deafaulter_name,
								R.id.type });
				defList.setAdapter(adapter);
			}
		}
		else
		{
			
			 WorkerTaskDefaulter defaulters = new WorkerTaskDefaulter();
			 defaulters.execute();
		}
        
        return view;
    }

/**
 * Runs GetDefaulters with no parameters. It keeps each response row both in parallel lists, used
 * for the cache inserts, and in mylist, used as a display fallback.
 */
private class WorkerTaskDefaulter extends AsyncTask<String, Void, String>
	{
		String authenticated,exceptiontext;
		/**
		 * mylist holds the response rows under lowercase keys. It is shown only when the cache
		 * turns out empty after a successful call.
		 */
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		/**
		 * blankTest repeats the BookId column and exists only for the "Blank" check in
		 * onPostExecute.
		 */
		List<String> blankTest;
		List<String> book_id;
        List<String> book_name;
        List<String> defaulters_name;
        List<String> type;

	    @Override
	    protected void onPreExecute() 
	    {
	        ((LibraryReport) getActivity()).progressBar.setVisibility(View.VISIBLE);
	    }
	    @Override
	    protected String doInBackground(String... params) 
	    {
	    	SOAP_ACTION="http://tempuri.org/GetDefaulters";
			NAMESPACE="http://tempuri.org/";
			METHOD_NAME="GetDefaulters";
			URL = "http://mwebservice.erp.example/webservice/webservice_school.asmx";
	    	
			SoapObject Request = new SoapObject(NAMESPACE,METHOD_NAME);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Request); 
			try 
			{
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.call(SOAP_ACTION, envelope);
				SoapObject Result=  (SoapObject) envelope.getResponse();
				// The cache is cleared before parsing, so an exception further down leaves it
				// without the earlier rows.
				libraryDatabase.delete_DefaultersDetail();
				count= Result.getPropertyCount();
				System.out.println("Count........."+count);
				
				blankTest=new ArrayList<String>();
				book_id=new ArrayList<String>();
				book_name=new ArrayList<String>();
				defaulters_name=new ArrayList<String>();
				type=new ArrayList<String>();
				
				HashMap<String, String> hashMap =new HashMap<String, String>();
				
				
				for(int i=0;i<count;i++)
				{
					// Each child is cast to SoapObject and read by property name. A missing
					// property or a different type throws into the catch.
					soapObject=(SoapObject) Result.getProperty(i);
					blankTest.add(soapObject.getProperty("BookId").toString());
					book_id.add(soapObject.getProperty("BookId").toString());
					book_name.add(soapObject.getProperty("BookName").toString());
					defaulters_name.add(soapObject.getProperty("DefaultersName").toString());
					type.add(soapObject.getProperty("Type").toString());
					
					
					hashMap.put("bookid",soapObject.getProperty("BookId").toString());
					hashMap.put("bookname", soapObject.getProperty("BookName").toString());
					hashMap.put("defname",soapObject.getProperty("DefaultersName").toString());
					hashMap.put("type",soapObject.getProperty("Type").toString());
					mylist.add(hashMap);
					// A new map is created after each add so that rows do not share one map.
					// Without it, every entry in mylist would hold the last row's values.
					hashMap =new HashMap<String, String>();
				}
				
				Calendar c = Calendar.getInstance();
		          
	            int day = c.get(Calendar.DAY_OF_MONTH);
	            int month=c.get(Calendar.MONTH);
	            System.out.println("month = "+month);
	            int year = c.get(Calendar.YEAR);
	            // lastupdate is day/month/year without zero padding, e.g. day 5 and month index 2
	            // give "5/3/" followed by the year. It is stored with every row.
	            String lastupdate =String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year);
				System.out.println("lastupdate="+lastupdate);
				for(int i=0;i<count;i++)
	            {
					libraryDatabase.InsertDefaultersDetail(book_id.get(i),book_name.get(i),defaulters_name.get(i), type.get(i),lastupdate);
	            }
				System.out.println("map"+hashMap);
				System.out.println("mylist"+mylist);
			} 
			catch (Exception e) 
			{
				// authenticated stays null on success, which is what onPostExecute tests for.
				authenticated ="exception";
				
				exceptiontext="Exeption in datewise"+e.toString();
			}
			
	    return authenticated;
	    }
	    
	    @Override
	    protected void onPostExecute(final String authenticated) 
	    {
	    	
	    // The fragment may have been detached during the call, and then there is no activity to
	    // update.
	    if (getActivity() == null) return;
	    ((LibraryReport) getActivity()).progressBar.setVisibility(View.GONE);
	    
	    // The time is read after the worker's inserts, not before them.
	    String time = libraryDatabase.SelectTIME();
		((LibraryReport)getActivity()).head.setText("Last Update "+time);
		
	    // A first BookId of "Blank" marks an empty result from the service. Pressing OK on the
	    // dialog empties the list.
	    if(blankTest != null && !blankTest.isEmpty() && blankTest.get(0).equalsIgnoreCase("Blank"))
		{
			android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
			alertDialog.setMessage("Defaulters Details Not Define.");
			alertDialog.setPositiveButton("Ok",
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which)
			{
				defList.setAdapter(null);
			} 
			});
			alertDialog.show();
		}
	    else
		{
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
				// The refreshed cache is preferred. If it holds no rows, the in-memory mylist with
				// its lowercase keys is shown instead, so each source needs its own from array.
				int x=libraryDatabase.selectDefaultersDetail().size();
				if(x>0)
				{
					ArrayList<HashMap<String, String>> defaultersdetail = libraryDatabase.selectDefaultersDetail();
					String[] from = { "BookId","BookName","DefaultersName","Type" };
					SimpleAdapter adapter = new SimpleAdapter(getActivity(), defaultersdetail,
							R.layout.defaulters_row, from, new int[] { R.id.book_id,
									R.id.book_name, R.id.deafaulter_name,
									R.id.type });
					defList.setAdapter(adapter);
				}
				else
				{
					String[] from = { "bookid","bookname","defname","type" };
					SimpleAdapter adapter = new SimpleAdapter(getActivity(), mylist,
							R.layout.defaulters_row, from, new int[] { R.id.book_id,
									R.id.book_name, R.id.deafaulter_name,
									R.id.type });
					defList.setAdapter(adapter);
				}
			}
	    }
	}
	
	
}
}

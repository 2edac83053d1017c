/*
 * Wraps a SQLite database, "appMISDetails_db", whose single table MIS_Details has the text columns
 * priority, count_number, days and lastupdate. Rows are added with insert_misDetail and read back
 * as maps for display. The filter key rollno is copied from the Day field of a new
 * ShowMIS_Priority once, when this object is built. delete_misdetail, SelectTIME and
 * selectMIS_Details are all scoped to that one days value. The database is opened writable in the
 * constructor and stays open until closeDB.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class Mis_priority_database {
	

	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	MyOpenHelper helper;
	ShowMIS_Priority tc = new ShowMIS_Priority();
	
	/**
	 * Because this field is evaluated only at construction, later changes to Day are not seen
	 * here; a new instance is needed to pick up a different value.
	 */
	String rollno=tc.Day;
	
	
	 public Mis_priority_database(Context Context) {
       	 
       	  mContext = Context;
              
       	  helper = new MyOpenHelper(Context);       // Assign Context to OpenHelper
       	  
              // On first use getWritableDatabase creates the file and runs MyOpenHelper.onCreate
              // to build the table.
              sqLiteDatabase = helper.getWritableDatabase(); // Create/ Open database


	}
	 
	 class MyOpenHelper extends SQLiteOpenHelper{

         public MyOpenHelper(Context context) {
                 // The schema is version 1. onUpgrade is empty, so raising this number would leave
                 // the existing table unchanged.
                 super(context, "appMISDetails_db", null,1);
         }

          @Override
          public void onCreate(SQLiteDatabase db) {
               db.execSQL("Create table MIS_Details (priority text, count_number text, days text,lastupdate text)");     // Create Database Table in onCreate method
          }


          @Override
           public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
          }
     }
	 
	 public long insert_misDetail(String priority, String count_number,String days,String lastupdate) {

	        ContentValues initialValues = new ContentValues();

	        initialValues.put("priority", priority);
	        
	        initialValues.put("count_number", count_number);
	        
	        initialValues.put("days", days);
	        
	        initialValues.put("lastupdate", lastupdate);

	        System.out.println("priority=" + priority + "count_number="
					+ count_number + "days=" + days + "lastupdate="+lastupdate);


	        // SQLiteDatabase.insert returns the new row id, or -1 when the row cannot be inserted.
	        long insert = sqLiteDatabase.insert("MIS_Details", null, initialValues);

	        return insert;
     }

	 public int deleteall_misdetail() 
     {   
      // A null where clause removes every row regardless of days; the number of rows removed is
      // returned.
      int deleterecord = sqLiteDatabase.delete("MIS_Details", null, null);   // Deleting all records from database table which we created
    
      System.out.println("record deleted >>>>>> "+ deleterecord);
             
      return deleterecord;
     }
	 
	
	 public int delete_misdetail() 
     {   
		 System.out.println("rollno0000="+rollno);
      
      // Only rows whose days column equals rollno are removed.
      int deleterecord = sqLiteDatabase.delete("MIS_Details", "days= ?", new String[]{String.valueOf(rollno)});
      return deleterecord;
      
      
          
     }
	 
	 
	 
	 public String SelectTIME(){

			String time = null;
			
			String selectQuery = "SELECT lastupdate FROM MIS_Details Where days= ?";

			  System.out.println("selectQuery="+selectQuery);

			Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});

			  cursor.moveToFirst();

			        // When several rows match, each pass overwrites time, so the last row's
			        // lastupdate is returned; when none match, the result is null.
			        for (int i = 0; i < cursor.getCount(); i++) {

			            time = cursor.getString(cursor.getColumnIndex("lastupdate"));
			            
			            System.out.println("smssmssmssmssmssmssms="+time);

			              cursor.moveToNext();
			            
			        }

			       

			  cursor.close();
			  return time;
		}
	

	 
	 public ArrayList<HashMap<String, String>> selectMIS_Details(){

		    ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
		    

		    HashMap<String, String> map = new HashMap<String, String>();

		    System.out.println("rollnoooooooooooo = "+rollno);
		    
		    String selectQuery = "SELECT * FROM MIS_Details Where days= ?";

		            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
		              cursor.moveToFirst();

		              for (int i = 0; i < cursor.getCount(); i++) {
		            	  
		            	  String priority =cursor.getString(cursor.getColumnIndex("priority"));

		                  String count_number =cursor.getString(cursor.getColumnIndex("count_number"));

		                  map.put("from", cursor.getString(cursor.getColumnIndex("priority")));

		                  map.put("train", cursor.getString(cursor.getColumnIndex("count_number")));

		                  // A fresh map is created after each add so that rows do not share one
		                  // map; each map holds "from" for priority and "train" for count_number.
		                  contactList.add(map);                 map = new HashMap<String, String>();

		                  System.out.println("priority : "+priority+"  "+"count_number : "+count_number);

		                  

		                  cursor.moveToNext();
		                  
		                  
		              }

		            cursor.close();
		    return contactList;
		  }
	 

	 public void closeDB() 
	    {
	            // The database is closed only if it is still open, so a second call does nothing.
	            if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
	       sqLiteDatabase.close();
	     }

}

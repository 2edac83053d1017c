/*
 * Wraps one writable SQLite database, attendancedetail, with helpers that insert and clear
 * attendance rows (id, name, status) and read single columns back as arrays or lists. The
 * constructor opens the database through the inner helper, whose onCreate builds only
 * my_Attendance; the reads of my_contact and my_email expect those tables to be in this same
 * database file. selectname and selecstatus run separate queries, so their arrays pair up by index
 * only when both queries return rows in the same order. Every read starts at moveToFirst and calls
 * moveToNext once per counted row.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class My_AttendanceDB {

	/**
	 * Opened once in the constructor and used by every method; no method here closes it.
	 */
	SQLiteDatabase sqLiteDatabase;
	
	Context mContext;
	
	Attendance_faculty contact=new Attendance_faculty();
	
	public My_AttendanceDB(Context context) {
		mContext=context;
		MyOpenHelper myOpenHelperObj=new MyOpenHelper(mContext);
		// getWritableDatabase creates the file and runs onCreate on first use, so my_Attendance
		// exists before any method below runs.
		sqLiteDatabase=myOpenHelperObj.getWritableDatabase();
	}
	
	public long insertcontact(int id, String name, String status)
	{
		ContentValues contentValues=new ContentValues();
		contentValues.put("id", id);
		contentValues.put("name", name);
		contentValues.put("status", status);

		System.out.println("id="+id+"\n name="+name+"\n status="+status);

		// Returns the new row ID, or -1 if SQLite rejects the insert; the table has no key, so the
		// same id can be inserted more than once.
		return sqLiteDatabase.insert("my_Attendance", null, contentValues);
	}
	
	public int deleteall_attendance()
	{
		// A null where clause removes every row; the returned count is how many went, 0 on an
		// empty table.
		int record=sqLiteDatabase.delete("my_Attendance", null, null);
		System.out.println("record deleted >>>>>> "+record);
		return record;
	}
	
	
	public String[] selectname()
	{
		String selectQuery="SELECT name FROM my_Attendance";

		System.out.println("selectQuery="+selectQuery);
		Cursor c=sqLiteDatabase.rawQuery(selectQuery, null);
		c.moveToFirst();
		// Sized from the row count, so an empty table gives a zero-length array and the loop never
		// reads the cursor.
		String[] Arrystatus=new String[c.getCount()];
		for(int i=0;i<c.getCount();i++)
		{
			Arrystatus[i]=c.getString(c.getColumnIndex("name"));
			
			System.out.println("smssmssmssmssmssmssms="+Arrystatus);
			c.moveToNext();
		}
		return Arrystatus;
	}
	public String[] selecstatus()
	{
		String selectQuery="SELECT status FROM my_Attendance";

		System.out.println("selectQuery="+selectQuery);
		Cursor c=sqLiteDatabase.rawQuery(selectQuery, null);
		c.moveToFirst();
		// Index i here names the same row as index i from selectname only if both queries return
		// rows in the same order.
		String[] Arrystatus1=new String[c.getCount()];
		for(int i=0;i<c.getCount();i++)
		{
			Arrystatus1[i]=c.getString(c.getColumnIndex("status"));
			
			System.out.println("smssmssmssmssmssmssms="+Arrystatus1);
			c.moveToNext();
		}
		return Arrystatus1;
	}
	
	public String SelectFacimilenumber()
	{
		String selectQuery="SELECT facsimilenum FROM my_contact limit 1";
		Cursor c;
		try {
			c=sqLiteDatabase.rawQuery(selectQuery, null);
		} catch (SQLiteException e) {
			// my_contact is not created by this helper, so it may be missing.
			return null;
		}
		c.moveToFirst();
		String FacimileLoop=null;
		// With limit 1 this loop runs at most once; when my_contact has no row the method returns
		// null.
		for(int i=0;i<c.getCount();i++)
		{
			FacimileLoop=c.getString(c.getColumnIndex("facsimilenum"));
			c.moveToNext();
		}
		return FacimileLoop;
	}
	
	public String Select_schooladdress()
	{
		String selectQuery="SELECT schooladdre FROM my_contact limit 1";
		// No exception is caught here, so an SQLiteException from this query reaches the caller;
		// an empty table gives null.
		Cursor c=sqLiteDatabase.rawQuery(selectQuery, null);
		c.moveToFirst();
		String Schooladdress=null;
		for(int i=0;i<c.getCount();i++)
		{
			Schooladdress=c.getString(c.getColumnIndex("schooladdre"));
			c.moveToNext();
		}
		return Schooladdress;
	}

	public String[] selectcontactnumber_arr()
	{
		String selectQuery="SELECT telephonenum FROM my_contact";

		System.out.println("selectQuery="+selectQuery);
		Cursor c=sqLiteDatabase.rawQuery(selectQuery, null);
		c.moveToFirst();
		String[] ArryNo=new String[c.getCount()];
		for(int i=0;i<c.getCount();i++)
		{
			ArryNo[i]=c.getString(c.getColumnIndex("telephonenum"));
			
			System.out.println("smssmssmssmssmssmssms="+ArryNo);
			c.moveToNext();
		}
		return ArryNo;
	}
	
	public ArrayList<HashMap<String, String>> select_contactnumber() {
		
		ArrayList<HashMap<String, String>> arrCommentGetSet = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> item = new HashMap<String, String>();
				
		String selectQuery="SELECT telephonenum FROM my_contact";

		Cursor c=sqLiteDatabase.rawQuery(selectQuery, null);
		c.moveToFirst();

		for(int i=0;i<c.getCount();i++)
		{
			// Each row gets its own map: the filled map is added and item is then replaced, so
			// later puts never change an entry already in the list. Two rows 111 and 222 give
			// [{telephonenum=111}, {telephonenum=222}].
			item.put("telephonenum", c.getString(c.getColumnIndex("telephonenum")));
			arrCommentGetSet.add(item);
			item = new HashMap<String, String>();
					
			String comment = c.getString(c.getColumnIndex("telephonenum"));
			System.out.println("telephonenum : "+comment);
			c.moveToNext();
		}//for ends
		
		c.close();
		return arrCommentGetSet;
	}
	
	public int deleteall_emailid()
	{
		int record;
		try {
			record=sqLiteDatabase.delete("my_email", null, null);
		} catch (SQLiteException e) {
			// my_email is not created by this helper, so there may be nothing to delete.
			record=0;
		}
		System.out.println("record deleted >>>>>> "+record);
		return record;
	}
	public String[] selectemail_arr()
	{
		String selectQuery="SELECT * FROM my_email";

		System.out.println("selectQuery="+selectQuery);
		Cursor c=sqLiteDatabase.rawQuery(selectQuery, null);
		c.moveToFirst();
		// SELECT * returns every column, but only email_id is copied; getColumnIndex finds it by
		// name wherever it sits.
		String[] ArryNo=new String[c.getCount()];
		for(int i=0;i<c.getCount();i++)
		{
			ArryNo[i]=c.getString(c.getColumnIndex("email_id"));
			
			System.out.println("smssmssmssmssmssmssms="+ArryNo);
			c.moveToNext();

		}
		return ArryNo;
	}
	public ArrayList<HashMap<String, String>> select_email() {
		
		ArrayList<HashMap<String, String>> arrCommentGetSet = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> item = new HashMap<String, String>();
				
		String selectQuery="SELECT * FROM my_email";

		Cursor c=sqLiteDatabase.rawQuery(selectQuery, null);
		c.moveToFirst();

		for(int i=0;i<c.getCount();i++)
		{
			// Same one-map-per-row pattern as select_contactnumber, keyed by email_id.
			item.put("email_id", c.getString(c.getColumnIndex("email_id")));
			arrCommentGetSet.add(item);
			item = new HashMap<String, String>();

				String comment = c.getString(c.getColumnIndex("email_id"));
			System.out.println("email_id : "+comment);
			c.moveToNext();
		}//for ends
		
		c.close();
		return arrCommentGetSet;
	}

	/**
	 * Opens attendancedetail at version 1; onCreate runs only when the database file does not yet
	 * exist.
	 */
	class MyOpenHelper extends SQLiteOpenHelper
	{
		public MyOpenHelper(Context context) {
			super(context, "attendancedetail", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String table="Create table my_Attendance(id text, name text, status text);";

			db.execSQL(table);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
		
	}

}

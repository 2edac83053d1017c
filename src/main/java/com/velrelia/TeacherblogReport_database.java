/*
 * Caches teacher blog report rows in a local SQLite table with five text columns: autoid,
 * studentclass, subject, date and lastupdate. Callers insert one row at a time and can clear the
 * whole table. They read data back either as one list per column or as a list of per-row maps.
 * Every read scans the full table with no filter or ORDER BY, and returns an empty list, or null
 * for SelectTIME, when the table is empty.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class TeacherblogReport_database {

	SQLiteDatabase sqLiteDatabase;
	Context mContext;
	TeacherBlogReport shn =new TeacherBlogReport();

	/**
	 * Opens the database as writable at construction, which creates the table on first use; every
	 * method below uses this handle.
	 */
	public TeacherblogReport_database(Context mContext) {

		this.mContext = mContext;

		MyOpenHelper mhelp = new MyOpenHelper(mContext);
		sqLiteDatabase = mhelp.getWritableDatabase();

	}
	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			// Version 1; raising it runs onUpgrade, which drops the table and all cached rows
			// before recreating it.
			super(context, "appteacherblogreport_data", null, 1);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// No key or unique constraint, so inserting the same autoid twice stores two rows.
			String sql = "Create table teacherblogreport_data(autoid text,studentclass text,subject text,date text,lastupdate text)";

			db.execSQL(sql);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			String sql = "DROP TABLE IF EXISTS teacherblogreport_data";
			db.execSQL(sql);
			onCreate(db);

		}
	}
	
	
	/**
	 * Arguments map in order to autoid, studentclass, subject, date and lastupdate. Returns the
	 * new row id, or -1 if SQLite rejects the insert.
	 */
	public long insertblogreportlist(String str1, String str2,
			String str3, String str4, String str5) {
		ContentValues cont = new ContentValues();
		cont.put("autoid", str1);
		cont.put("studentclass", str2);
		cont.put("subject", str3);
		cont.put("date", str4);
		cont.put("lastupdate", str5);
		
		long inserted1 = sqLiteDatabase.insert("teacherblogreport_data", null, cont);

		return inserted1;
	}

	/**
	 * Walks every row and keeps overwriting lastupdate, so the result is the value in the last row
	 * the cursor returns.
	 */
	public String SelectTIME() {

		String selectQuery = "SELECT lastupdate FROM teacherblogreport_data";
		System.out.println("selectQuery=" + selectQuery);

		String lastupdate = null;

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

		cursor.moveToFirst();

		for (int i = 0; i < cursor.getCount(); i++) {

			lastupdate = cursor.getString(cursor.getColumnIndex("lastupdate"));
			System.out.println("smssmssmssmssmssmssms=" + lastupdate);
			cursor.moveToNext();
		}
		cursor.close();

		return lastupdate;
	}

	
	/**
	 * One entry per row, duplicates included; the class, subject and date getters below use the
	 * same scan, one column each.
	 */
	public ArrayList<String> Autoid() {

		ArrayList<String> mylist = new ArrayList<String>();
		
		
		String selectQuery1 = "SELECT * FROM teacherblogreport_data";

		System.out.println("selectQuery=" + selectQuery1);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery1, null);

		cursor.moveToFirst();


		for (int i = 0; i < cursor.getCount(); i++) {
			String autoid = cursor.getString(cursor
					.getColumnIndex("autoid"));

			System.out.println("smssmssmssmssmssmssms=" + autoid);

			mylist.add(autoid);

			cursor.moveToNext();
		}
		cursor.close();
		return mylist;
	}

	
	
	public ArrayList<String> getclassname_db() {

		ArrayList<String> mylist = new ArrayList<String>();
		
		
		String selectQuery1 = "SELECT * FROM teacherblogreport_data";

		System.out.println("selectQuery=" + selectQuery1);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery1, null);

		cursor.moveToFirst();


		for (int i = 0; i < cursor.getCount(); i++) {
			String studentClass = cursor.getString(cursor
					.getColumnIndex("studentclass"));

			System.out.println("smssmssmssmssmssmssms=" + studentClass);

			mylist.add(studentClass);

			cursor.moveToNext();
		}
		cursor.close();
		return mylist;
	}

	
	public ArrayList<String> getsubjectname_db() {

		ArrayList<String> mylist = new ArrayList<String>();
		
		
		String selectQuery1 = "SELECT * FROM teacherblogreport_data";

		System.out.println("selectQuery=" + selectQuery1);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery1, null);

		cursor.moveToFirst();


		for (int i = 0; i < cursor.getCount(); i++) {
			String subject = cursor.getString(cursor
					.getColumnIndex("subject"));

			System.out.println("smssmssmssmssmssmssms=" + subject);

			mylist.add(subject);

			cursor.moveToNext();
		}
		cursor.close();
		return mylist;
	}

	
	
	
	public ArrayList<String> getdate_db() {

		ArrayList<String> mylist = new ArrayList<String>();
		
		
		String selectQuery1 = "SELECT * FROM teacherblogreport_data";

		System.out.println("selectQuery=" + selectQuery1);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery1, null);

		cursor.moveToFirst();


		for (int i = 0; i < cursor.getCount(); i++) {
			String date = cursor.getString(cursor
					.getColumnIndex("date"));

			System.out.println("smssmssmssmssmssmssms=" + date);

			mylist.add(date);

			cursor.moveToNext();
		}
		cursor.close();
		return mylist;
	}

	
	/**
	 * A null where-clause deletes every row; the return value is how many rows were removed.
	 */
	public int deleteallbloglist() {

		
		int record_deleted=sqLiteDatabase.delete("teacherblogreport_data", null, null);
		System.out.println("record deleted >>>>>> "+record_deleted);
		return record_deleted;
	}


	/**
	 * Each map holds only studentclass, subject and date; autoid and lastupdate are left out.
	 */
	public ArrayList<HashMap<String, String>> selectblogreportlist()
	{
		
		ArrayList<HashMap<String, String>> SMSarraylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();

		String selectQuery1 = "SELECT * FROM teacherblogreport_data";

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery1, null);

		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) 
		{
			
			map.put("studentclass",
					cursor.getString(cursor.getColumnIndex("studentclass")));
			map.put("subject",
					cursor.getString(cursor.getColumnIndex("subject")));

			map.put("date", 
					cursor.getString(cursor.getColumnIndex("date")));

			SMSarraylist.add(map);
			// A new map is made after each add, so the list entries do not all point to the last
			// row's values.
			map = new HashMap<String, String>();

			cursor.moveToNext();

		}
		cursor.close();

		return SMSarraylist;
	}
}

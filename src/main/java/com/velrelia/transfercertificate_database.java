/*
 * Keeps a local SQLite copy of rows in the TC_Details table, each holding a class section and
 * total, tagged with a days value and a last-update text. The constructor opens the database
 * writable and it stays open until closeDB. The filtered delete, time lookup and select all match
 * days against rollno, which is fixed when the object is built.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class transfercertificate_database 
{
	ShowTransfer_certificate tc = new ShowTransfer_certificate();
	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	MyOpenHelper helper;
	/**
	 * Copied once from the Day field of a new ShowTransfer_certificate while fields initialise,
	 * before the constructor body runs.
	 */
	String rollno = tc.Day;

	public transfercertificate_database(Context mContext)
	{
		this.mContext = mContext;
		helper = new MyOpenHelper(mContext);
		sqLiteDatabase = helper.getWritableDatabase();
	}

	class MyOpenHelper extends SQLiteOpenHelper
	{
		public MyOpenHelper(Context context)
		{
			// Version 1 with an empty onUpgrade, so an existing database keeps its first schema.
			super(context, "appTCDetails_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase arg0) 
		{
			// All columns are text with no key, so repeated inserts for one days value add
			// duplicate rows.
			String f = "Create table TC_Details(class_section text, total_student text, days text,lastupdate text)";
			arg0.execSQL(f);
		}

		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) 
		{

		}

	}

	public long insert_TCDetail(String class_section,String total_student,String days,String lastupdate)
	{
		ContentValues cv = new ContentValues();
		cv.put("class_section", class_section);
		cv.put("total_student", total_student);
		cv.put("days", days);
		cv.put("lastupdate", lastupdate);

		System.out.println("class_section="+class_section+"total_student="+total_student+"days="+days+"lastupdate="+lastupdate);
		// Returns the new row id, or -1 on failure.
		long result = sqLiteDatabase.insert("TC_Details", null, cv);

		return result;
	}

	public int deleteall_TCdetail() 
	{
		// With no where clause this clears every row for all days values and returns how many were
		// removed.
		int cnt  = sqLiteDatabase.delete("TC_Details", null , null);
		System.out.println("record deleted >>>>>> "+ cnt);
		return cnt;
	}

	public int delete_TCdetail()
	{
		System.out.println("rollno0000="+rollno);
		// A null rollno is sent as the text "null" by String.valueOf.
		int cnt  = sqLiteDatabase.delete("TC_Details", "days= ?" , new String[]{String.valueOf(rollno)});
		return cnt;
	}

	/**
	 * Returns the lastupdate of the last matching row the cursor gives, or null when no row
	 * matches rollno.
	 */
	public String SelectTIME()
	{
		String lastupdate = null;
		String selectQuery = "SELECT lastupdate FROM TC_Details"+" Where days= ?";
		System.out.println("selectQuery="+selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
		cursor.moveToFirst();
		for(int m=0;m<cursor.getCount();m++)	
		{
			lastupdate = cursor.getString(cursor.getColumnIndex("lastupdate"));

			System.out.println("smssmssmssmssmssmssms="+lastupdate);
			cursor.moveToNext();
		}
		cursor.close();

		return lastupdate;
	}


	//To select from database
	public ArrayList<HashMap<String, String>> selectTC_Details()
	{
		// Each matching row yields a map with "from" for class_section and "train" for
		// total_student; days and lastupdate are not copied.
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map_val = new HashMap<String, String>();

		System.out.println("rollnoooooooooooo = "+rollno);
		String selectQuery = "SELECT * FROM TC_Details"+" Where days= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
		cursor.moveToFirst();
		for(int m=0;m<cursor.getCount();m++)	
		{
			map_val.put("from" , cursor.getString(cursor.getColumnIndex("class_section")));
			map_val.put("train" , cursor.getString(cursor.getColumnIndex("total_student")));
			mylist.add(map_val);
			// A new map per row keeps the list entries independent of one another.
			map_val = new HashMap<String, String>();

			String class_section = cursor.getString(cursor.getColumnIndex("class_section"));
			String total_student = cursor.getString(cursor.getColumnIndex("total_student"));

			System.out.println("class_section : "+class_section +"  total_student : " +total_student);

			cursor.moveToNext();
		}
		cursor.close();
		return mylist;
	}

	public void closeDB()
	{
		// Closing twice is harmless because of this check, but later queries on this object need
		// an open database.
		if (sqLiteDatabase != null &&sqLiteDatabase.isOpen())
		{
			sqLiteDatabase.close();
		}
	}

}

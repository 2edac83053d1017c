/*
 * Wraps a SQLite database named calenderdata_db that holds one table, CALtable, whose five text
 * columns store a message, date, time, code and last-update value. The constructor opens it
 * writable once, and every method reuses that handle until closeDB closes it. The rollno field is
 * copied from ShowCalender.currentmonth when the manager is built and is read by the code-filtered
 * delete.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CalanderDataBaseManager
{
	Context mContext;


	MyOpenHelper helper;
	SQLiteDatabase sqLiteDatabase;
	ShowCalender sm=new ShowCalender();
	/**
	 * Captured once at construction, so later changes to ShowCalender.currentmonth do not reach
	 * this instance.
	 */
	String rollno=ShowCalender.currentmonth;
	public CalanderDataBaseManager(Context mContext)
	{
		this.mContext = mContext;
		helper = new MyOpenHelper(mContext);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);
	}

	class MyOpenHelper extends SQLiteOpenHelper
	{
		public MyOpenHelper(Context context)
		{
			// Version 1. onUpgrade does nothing, so raising the version would leave the existing
			// table unchanged.
			super(context, "calenderdata_db", null, 1);
		}
		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase)
		{
			sqLiteDatabase.execSQL("Create table CALtable (sms text, date text, time text,code text,lastupdate text)");
		}
		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1)
		{
		}
	}
	/**
	 * Returns the new rowid from SQLiteDatabase.insert, or -1 if the insert fails.
	 */
	public long insertSMS(String sms, String date, String timee,String code, String lastupdate)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("sms", sms);
		contentValues.put("date", date);
		contentValues.put("time", timee);
		contentValues.put("code", code);
		contentValues.put("lastupdate", lastupdate);

		System.out.println("sms=" + sms + "date=" + date + "time=" + timee+ "lastupdate=" + lastupdate+ "code="+ code);
		long res = sqLiteDatabase.insert(
				"CALtable", null, contentValues);
		return res;
	}

	/**
	 * A null where clause removes every row; the returned count is the number deleted.
	 */
	public  int deleteallSMS()
	{
		int cnt = sqLiteDatabase.delete("CALtable", null , null);
		System.out.println("record deleted >>>>>> " + cnt);
		return cnt;
	}
	
	public int deleteSMS()
	{
		return sqLiteDatabase.delete("CALtable", "code= + '"+rollno+"'",null);	
	}
	
	/**
	 * Changes only sms and date of the row whose implicit rowid equals _id; time, code and
	 * lastupdate are untouched.
	 */
	public void updateSMS(long _id, String quoteNo, String timer)
	{
		ContentValues values = new ContentValues();
		values.put("sms", quoteNo);
		values.put("date", timer);

		sqLiteDatabase.update("CALtable", values, "rowid = ?",
				new String[] { String.valueOf(_id) });
	}
	/**
	 * The LIMIT 1 query yields at most one row, so the loop runs zero or one time and null is
	 * returned for an empty table.
	 */
	public String SelectTIME()
	{
		String lastupdate = null;
		String selectQuery = "SELECT lastupdate FROM CALtable limit 1";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) 
		{
			lastupdate=cursor.getString(cursor
					.getColumnIndex("lastupdate"));
			System.out.println("smssmssmssmssmssmssms="+lastupdate);
			cursor.moveToNext();
		}
		cursor.close();
		return lastupdate;
	}
	
	
	/**
	 * Returns one code per row in cursor order; an empty table gives an empty array.
	 */
	public String[] Selectmsg()
	{
		String message[];
		String selectQuery = "SELECT code FROM CALtable";
		System.out.println("selectQuery=" + selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		message = new String[(cursor.getCount())];
		for (int i = 0; i < cursor.getCount(); i++) 
		{
			message[i]= cursor.getString(cursor
					.getColumnIndex("code"));
			System.out.println("subjectsubjectsubjectsubject="+message);
			cursor.moveToNext();
		}
		cursor.close();
		return message;
	}

	/**
	 * Each row becomes a map whose keys train, from and to take the sms, date and time columns.
	 */
	public ArrayList<HashMap<String, String>> selectSMS() 
	{
		ShowSMS ss = new ShowSMS();
		ArrayList<HashMap<String, String>> smsList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		System.out.println("rollnoooooooooooo = "+rollno);
		String selectQuery = "SELECT * FROM CALtable";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) 
		{
			map.put("train", cursor.getString(cursor
					.getColumnIndex("sms")));
			map.put("from", cursor.getString(cursor
					.getColumnIndex("date")));
			map.put("to", cursor.getString(cursor
					.getColumnIndex("time")));
			smsList.add(map);
			// A fresh map is made after each add so rows do not share one map object.
			map = new HashMap<String, String>();
			
			
			String sms = cursor.getString(cursor
					.getColumnIndex("sms"));
			String timer = cursor.getString(cursor
					.getColumnIndex("date"));
			String prasent = cursor.getString(cursor
					.getColumnIndex("time"));

			System.out.println("sms : " + sms + "  date : "+ timer+"time :="+prasent);
			cursor.moveToNext();
		}
		cursor.close();
		return smsList;
	}

	public void closeDB() 
	{
		// Closing is skipped when the handle is null or already closed, so a second call does
		// nothing.
		SQLiteDatabase db = sqLiteDatabase;
		if (db != null && db.isOpen())
			db.close();
	}
}

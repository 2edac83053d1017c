/*
 * Stores received messages in a local SQLite table and reads them back by a code. The constructor
 * opens a writable connection through the inner helper, which creates the single table the first
 * time the database file is made, and every method reuses that connection. The code used by
 * deleteSMS, SelectTIME and selectSMS is copied from ShowSMS.StCODE when the instance is built, so
 * an instance made before that value is set keeps the earlier value.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyDataBaseManager {
		ShowSMS sm=new ShowSMS();
		Context mContext;
		SQLiteDatabase sqLiteDatabase;
		MyOpenHelper helper;
		
		String rollno = ShowSMS.StCODE;
		
		
		/**
		 * Opening the connection here means the table exists before any insert or select runs,
		 * since getWritableDatabase calls onCreate only for a new database file.
		 */
		public MyDataBaseManager(Context mContext) {
			super();
			this.mContext=mContext;
			
			
			helper =new MyOpenHelper(mContext);
			sqLiteDatabase=helper.getWritableDatabase();
			System.out.println("rollno1111111111111111111111111111111111111"+rollno);
			
		}
		
		class MyOpenHelper extends SQLiteOpenHelper{

			public MyOpenHelper(Context context) {
				// Version 1 with an empty onUpgrade, so raising this number would leave the
				// existing table as it is.
				super(context, "appsavedata_db", null, 1);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				// No key column is declared, so rows are addressed by SQLite's implicit rowid, as
				// updateSMS does.
				String sqls="Create table SMStable (sms text, date text, code text, time text)";
				db.execSQL(sqls);
				
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
			
		}
		
		/**
		 * Returns the new row's rowid, or -1 if the insert fails.
		 */
		public long insertSMS(String sms, String date, String code, String time){
			ContentValues cValues=new ContentValues();
			cValues.put("sms", sms);
			cValues.put("date", date);
			cValues.put("code", code);
			cValues.put("time", time);
			System.out.println("sms="+sms+"date="+date+"code="+code+"time="+time);
			
			return sqLiteDatabase.insert("SMStable", null, cValues);
		}
		public int deleteallSMS() {
			int d = sqLiteDatabase.delete("SMStable", null, null);
			System.out.println("record deleted >>>>>> "+d);
			return d;
		}
		public int deleteSMS() {
			// Removes only rows whose code equals rollno: with rollno "12", a row with code "12"
			// goes and one with "13" stays.
			int dd = sqLiteDatabase.delete("SMStable", "code= ?", new String[]{String.valueOf(rollno)});
			return dd;
		}
		public void updateSMS(long rowId, String sms, String date) {
			ContentValues cValues=new ContentValues();
			cValues.put("sms", sms);
			cValues.put("date", date);
				// Changes only sms and date, leaving code and time as they were; rowId is the
				// value insertSMS returned.
				sqLiteDatabase.update("SMStable", cValues, "rowid = ?",
						new String[]{String.valueOf(rowId)});
		}
		
	public String SelectTIME() {
		String time = null;
	    String selectQuery = "SELECT time FROM SMStable Where code= ?";
	    System.out.println("selectQuery="+selectQuery);
	    Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
	    // the last row's time wins
	    cursor.moveToFirst();
	    for (int i = 0; i < cursor.getCount(); i++) {
	    		time = cursor.getString(cursor.getColumnIndex("time"));
				System.out.println("smssmssmssmssmssmssms="+time);
				cursor.moveToNext();
			}
		cursor.close();
		return time;
	 }
	public  ArrayList<HashMap<String,String>> selectSMS() {
		ShowSMS s=new ShowSMS();
		ArrayList<HashMap<String,String>> attendlist=new ArrayList<HashMap<String,String>>();
		HashMap<String,String> maplist=new HashMap<String, String>();
		System.out.println("rollnoooooooooooo = "+rollno);
		String selectQuery = "SELECT * FROM SMStable Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
	    // looping through all rows and adding to list
	    cursor.moveToFirst();
	    // Each row becomes its own map with "train" holding the sms column and "from" holding the
	    // date column, and a fresh map is made after each add so list entries never share one
	    // object; no matching rows gives an empty list.
	    for (int i = 0; i < cursor.getCount(); i++) {
	    		String train = cursor.getString(cursor.getColumnIndex("sms"));
	    		maplist.put("train", train);
	    		String fromData = cursor.getString(cursor.getColumnIndex("date"));
				
	    		maplist.put("from",fromData);
				
				attendlist.add(maplist);
				maplist = new HashMap<String, String>();
				cursor.getString(cursor.getColumnIndex("sms"));
				cursor.getString(cursor.getColumnIndex("date"));
				cursor.moveToNext();
			}
	    cursor.close();
		return attendlist;
	 }
}

/*
 * Saves the bus detail rows fetched for a student in SQLite and reads them back for the same
 * student. Each instance captures ShowbusDetails.Stdrollno as rollno when it is built. rollno is
 * the filter for the delete and the selects, while insert takes its code from the caller. A row is
 * read back only when that code equals rollno.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Local cache of the student's bus detail rows (label, value) in table Transpdetail. Reads and the
 * delete only touch rows whose code equals rollno.
 */
public class TransportDetailManager {
	Context mContext;
	MyOpenHelper helper;
	SQLiteDatabase sqLiteDatabase;
	/**
	 * Read once, when the instance is created, so ShowbusDetails.Stdrollno must be set first.
	 */
	String rollno = ShowbusDetails.Stdrollno;

	public TransportDetailManager(Context context) {
		mContext = context;
		helper = new MyOpenHelper(mContext);
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno=" + rollno);
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			// Version 1 with an empty onUpgrade: the table is created once and is never changed by
			// an upgrade.
			super(context, "appsaveTranspdetail_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDatabase) {
			sqLiteDatabase.execSQL("Create table Transpdetail (sms text, date text, code text, lastupdate text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	/**
	 * code is stored as given; rows whose code differs from rollno are saved but never read or
	 * deleted by this instance.
	 */
	public long insertTranspdetail(String sms, String date, String code, String lastupdate) {
		ContentValues cv = new ContentValues();
		cv.put("sms", sms);
		cv.put("date", date);
		cv.put("code", code);
		cv.put("lastupdate", lastupdate);
		System.out.println("sms=" + sms + "date=" + date + "code=" + code + "lastupdate=" + lastupdate);
		return sqLiteDatabase.insert("Transpdetail", null, cv);
	}

	public int deleteTranspdetail() {
		// String.valueOf turns a null rollno into the text "null", which is then matched like any
		// other code.
		return sqLiteDatabase.delete("Transpdetail", "code = ?",
				new String[] { String.valueOf(rollno) });
	}

	/**
	 * The last matching row's lastupdate, or null when none match.
	 */
	public String SelectTIME() {
		// Walks every matching row and keeps overwriting time, so the cost grows with the number
		// of rows.
		String time = null;
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT lastupdate FROM Transpdetail Where code= ?",
				new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			time = cursor.getString(cursor.getColumnIndex("lastupdate"));
			cursor.moveToNext();
		}
		cursor.close();
		return time;
	}

	/**
	 * One map per matching row: "train" = sms (label), "from" = date (value).
	 */
	public ArrayList<HashMap<String, String>> selectTranspdetail() {
		ArrayList<HashMap<String, String>> map_list = new ArrayList<HashMap<String, String>>();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM Transpdetail Where code= ?",
				new String[] { String.valueOf(rollno) });
		cursor.moveToFirst();
		// The loop runs by count after moveToFirst, so an empty cursor yields an empty list
		// without any read.
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> map_value = new HashMap<String, String>();
			map_value.put("train", cursor.getString(cursor.getColumnIndex("sms")));
			map_value.put("from", cursor.getString(cursor.getColumnIndex("date")));
			map_list.add(map_value);
			cursor.moveToNext();
		}
		cursor.close();
		return map_list;
	}
}

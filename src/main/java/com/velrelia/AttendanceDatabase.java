/*
 * Keeps attendance data in a private SQLite database with four tables: a list of dates, a list of
 * months, and per-date and per-month class details naming each class teacher. Inserts append one
 * row each and deletes clear a whole table, so refreshing a table means deleting and then
 * inserting. select_Date and select_Month return one stored value, and the two detail selects
 * return each distinct row as a map.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class AttendanceDatabase {

	SQLiteDatabase sqlitedatabase;
	Context mcontext;

	public AttendanceDatabase(Context c) {

		this.mcontext = c;		
		MyOpenHelper helper = new MyOpenHelper(c);
		// Opening for writing here creates all four tables on first use, before any other method
		// runs.
		sqlitedatabase = helper.getWritableDatabase();

	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "Attendance", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Date and Month serve as both table and column names; each query names the table and
			// getColumnIndex names the column.
			db.execSQL("Create table Date(Date text);");
			db
					.execSQL("Create table Month(Month text);");
			db
			.execSQL("Create table DateWiseDetail(Date text,Class_name text, ClassTeacherName text);");
			db
			.execSQL("Create table MonthWiseDetail(Month text,Date text, Class_name text, ClassTeacherName text);");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}	

	public void InsertDate(String Date) {
		ContentValues values = new ContentValues();
		values.put("Date", Date);		


		sqlitedatabase.insert("Date", null, values);
	}

	public void InsertMonth(String Month) {
		ContentValues values = new ContentValues();
		values.put("Month", Month);

		sqlitedatabase.insert("Month", null, values);
	}

	
	public void InsertDateWiseDetail(String Date,String Class_name,String ClassTeacherName) {
		ContentValues values = new ContentValues();
		values.put("Date", Date);
		values.put("Class_name", Class_name);
		values.put("ClassTeacherName", ClassTeacherName);

		sqlitedatabase.insert("DateWiseDetail", null, values);
	}
	
	public void InsertMonthWiseDetail(String Month,String Date,String Class_name,String ClassTeacherName) {
		ContentValues values = new ContentValues();
		values.put("Month", Month);
		values.put("Date", Date);
		values.put("Class_name", Class_name);
		values.put("ClassTeacherName", ClassTeacherName);
		sqlitedatabase.insert("MonthWiseDetail", null, values);
	}
	
	public void delete_Date() {
		sqlitedatabase.delete("Date", null, null);
	}

	public void delete_Month() {
		sqlitedatabase.delete("Month", null, null);
	}
	
	public void delete_DateWiseDetail() {
		sqlitedatabase.delete("DateWiseDetail", null, null);
	}
	
	public void delete_MonthWiseDetail() {
		sqlitedatabase.delete("MonthWiseDetail", null, null);
	}


	public String select_Date() {
		Cursor cursor_mobile = sqlitedatabase
				.rawQuery("Select * from Date ", null);
		cursor_mobile.moveToFirst();

		String SNo = "";

		

		// With no ORDER BY, the value comes from whichever row SQLite returns first; an empty
		// table gives "".
		if (cursor_mobile.getCount() > 0) {
			SNo = cursor_mobile
					.getString(cursor_mobile.getColumnIndex("Date"));
		}

		cursor_mobile.close();

		return SNo;
	}

	public String select_Month() {
		Cursor cursor_mobile = sqlitedatabase
				.rawQuery("Select * from Month ", null);
		cursor_mobile.moveToFirst();

		String SNo = "";

		

		// Same first-row rule as select_Date, reading the Month column.
		if (cursor_mobile.getCount() > 0) {
			SNo = cursor_mobile.getString(cursor_mobile.getColumnIndex("Month"));
		}

		cursor_mobile.close();

		return SNo;
	}

	
	public ArrayList<HashMap<String, String>> selectDateWiseDetail() {
		ArrayList<HashMap<String, String>> map_list = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> map_value = new HashMap<String, String>();

		// DISTINCT compares whole rows, so two rows inserted with the same date, class and teacher
		// come back as one map, while rows differing in any column stay separate.
		Cursor cursor_mobile = sqlitedatabase
				.rawQuery("Select DISTINCT * from DateWiseDetail ", null);
		cursor_mobile.moveToFirst();

		for (int i = 0; i < cursor_mobile.getCount(); i++) {
			map_value.put("Date", cursor_mobile.getString(cursor_mobile
					.getColumnIndex("Date")));
			map_value.put("Class_name", cursor_mobile.getString(cursor_mobile
					.getColumnIndex("Class_name")));
			map_value.put("ClassTeacherName", cursor_mobile.getString(cursor_mobile
					.getColumnIndex("ClassTeacherName")));		

			map_list.add(map_value);
			// A fresh map per row keeps later rows from overwriting entries already in the list.
			map_value = new HashMap<String, String>();

			cursor_mobile.moveToNext();

		}

		cursor_mobile.close();

		return map_list;

	}

	
	public ArrayList<HashMap<String, String>> selectMonthWiseDetail(String month) {
		ArrayList<HashMap<String, String>> map_list = new ArrayList<HashMap<String, String>>();

		HashMap<String, String> map_value = new HashMap<String, String>();

		// The query has no WHERE clause, so rows of every stored month come back, and DISTINCT
		// spans all four columns, so only a row repeated in every column is collapsed.
		Cursor cursor_mobile = sqlitedatabase
				.rawQuery("Select DISTINCT * from MonthWiseDetail ", null);
		cursor_mobile.moveToFirst();

		for (int i = 0; i < cursor_mobile.getCount(); i++) {
			map_value.put("Month", cursor_mobile.getString(cursor_mobile
					.getColumnIndex("Month")));
			map_value.put("Date", cursor_mobile.getString(cursor_mobile
					.getColumnIndex("Date")));
			map_value.put("Class_name", cursor_mobile.getString(cursor_mobile
					.getColumnIndex("Class_name")));
			map_value.put("ClassTeacherName", cursor_mobile.getString(cursor_mobile
					.getColumnIndex("ClassTeacherName")));		

			map_list.add(map_value);
			map_value = new HashMap<String, String>();

			cursor_mobile.moveToNext();

		}

		// An empty table leaves the loop unrun and returns an empty list.
		cursor_mobile.close();

		return map_list;

	}
}

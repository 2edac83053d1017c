/*
 * Stores timetable rows in a single SQLite table named TimeTable. The constructor opens a writable
 * database through MyOpenHelper, which creates the table the first time it is used. rollno and
 * NAME are copied from ShowTimeTable statics when the manager is built, and most queries filter on
 * them as the head and code columns. Rows come back as lists of maps keyed "train", "the", "from"
 * and "to". After closeDB closes the shared connection, the manager cannot be used.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class TimeTableDataBaseManager {
Context mContext;
ShowTimeTable tt=new ShowTimeTable();
/**
 * These are snapshots taken at construction, so later changes to ShowTimeTable.value or StdCode
 * are not seen until a new manager is created.
 */
String rollno=ShowTimeTable.value;
String NAME=ShowTimeTable.StdCode;

MyOpenHelper helper;
SQLiteDatabase sqLiteDatabase;
	public TimeTableDataBaseManager(Context mContext){
		this.mContext=mContext;
		helper = new MyOpenHelper(mContext);
		// Opening writable triggers MyOpenHelper.onCreate on the first run, when the database file
		// does not exist yet.
		sqLiteDatabase = helper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);
		System.out.println("NAMEEEEEEEEEEEEEEEEEEEEEEEEEEEE "+NAME);
	}
	class MyOpenHelper extends SQLiteOpenHelper{
	
		
		public MyOpenHelper(Context context ) {
			// Version 1; onUpgrade does nothing, so raising the version number would leave the
			// existing table unchanged.
			super(context, "appTimeTabledata_db",null, 1);
			
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String timetable="Create table TimeTable (id integer primary key,sms text, date text, time text,faculty text, head text, code text,lastupdate text)";
			db.execSQL(timetable);
			
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			
			
		}
	}
	/**
	 * The rollno parameter shadows the field and is stored in the head column. Returns the new row
	 * id, or -1 if SQLite rejects the insert.
	 */
	public long inserttimetable(String sms,String date,String time,String fasult,String rollno,String code,String lastupdate) {

		 ContentValues m = new ContentValues();
	        m.put("sms", sms);
	        m.put("date", date);
	        m.put("time", time);
	        m.put("faculty", fasult);
	        m.put("head", rollno);
	        m.put("code", code);
	        m.put("lastupdate", lastupdate);
	       
	        System.out.println("sms="+sms+"date="+date+"faculty="+fasult+"time="+time+"head="+rollno+"code="+code+"lastupdate="+lastupdate);
	        
	        return sqLiteDatabase.insert("TimeTable", null ,m);

	    
	}
	/**
	 * Removes every row regardless of student and returns the number deleted.
	 */
	public int deleteAlltimetable() {

		int i = sqLiteDatabase.delete("TimeTable", null, null);

		System.out.println("record deleted >>>>>> "+i);

		return i;
	}

	/**
	 * Deletes only rows whose head and code match the values snapshotted at construction, and
	 * returns the count.
	 */
	public int deletetimetable() {

		return sqLiteDatabase.delete("TimeTable", "head= ? and code= ?",
				new String[] {String.valueOf(rollno), String.valueOf(NAME)});	


	}

	public void updatetimetable(String sms,String date,String time,String fasult,String rollno,String code){

		ContentValues values = new ContentValues();
		values.put("sms", sms);
		values.put("date", date);
		values.put("time", time);
		values.put("faculty", fasult);
		values.put("head", rollno);
		values.put("code", code);
		sqLiteDatabase.update("TimeTable", values,"sms = ? AND date = ?"
				+ "AND time = ?" + "AND faculty = ?" + "AND head = ?" + "AND code = ?",
				new String[] {"sample","1234567890"});


	}
	/**
	 * Visits every matching row and keeps overwriting lastupdate, so it returns the value from the
	 * last row, or null when none match.
	 */
	public String SelectTIME() {

		String selectQuery ="SELECT lastupdate FROM TimeTable Where head= ? and code= ?";
		System.out.println("selectQuery="+selectQuery);

		String lastupdate = null;
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,new String[] {String.valueOf(rollno), String.valueOf(NAME)});
		if (cursor.moveToFirst()){
			for(int i=0; i<cursor.getCount();i++){
				lastupdate = cursor.getString(cursor.getColumnIndex("lastupdate"));
				System.out.println("smssmssmssmssmssmssms="+lastupdate);
				cursor.moveToNext();
			}
		}

		cursor.close();
		return lastupdate;
	}
	public String[] Selectmsg() {

		// Ordering by id descending with limit 1 picks the most recently inserted row for the
		// code, so the array has at most one element and is empty when nothing matches.
		String selectQuery ="SELECT head FROM timetable where code=? order by id desc limit 1";
		System.out.println("selectQuery="+selectQuery);

		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,new String[] {String.valueOf(NAME)});
		
		
		cursor.moveToFirst();
		String []subject=new String[cursor.getCount()];
		
		for(int i=0; i<cursor.getCount();i++){
			subject[i] = cursor.getString(cursor.getColumnIndex("head"));
			System.out.println("subjectsubjectsubjectsubject="+subject);
			
			cursor.moveToNext();
		}
		cursor.close();
		return subject;
		
	}
	/**
	 * Filters on code alone, unlike selecttimetable, which also requires head to match rollno.
	 */
	public ArrayList<HashMap<String, String>> selecttimetable1(){

		ArrayList<HashMap<String, String>> listTRAIN = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> trainMap = new HashMap<String, String>();

		System.out.println("rollnoooooooooooo = "+rollno);

		String selectQuery ="SELECT * FROM TimeTable Where code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,new String[] {String.valueOf(NAME)});

		if (cursor.moveToFirst()){
			for(int i=0; i<cursor.getCount();i++){
				trainMap.put("train", cursor.getString(cursor.getColumnIndex("sms")));
				trainMap.put("the", cursor.getString(cursor.getColumnIndex("date")));
				trainMap.put("from", cursor.getString(cursor.getColumnIndex("time")));
				trainMap.put("to", cursor.getString(cursor.getColumnIndex("faculty")));
				listTRAIN.add(trainMap);
				// A fresh map is needed for each row because the list holds references; reusing
				// one map would make every entry show the last row.
				trainMap = new HashMap<String, String>();
				String sms = cursor.getString(cursor.getColumnIndex("sms"));
				String date = cursor.getString(cursor.getColumnIndex("date"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String faculty = cursor.getString(cursor.getColumnIndex("faculty"));
				System.out.println("sms : "+sms+"  date : "+date+"  time : "+time+"  faculty : "+faculty);
				cursor.moveToNext();
			}
		}
		cursor.close();

		return listTRAIN;

	}
	
	public ArrayList<HashMap<String, String>> selecttimetable(){

		ArrayList<HashMap<String, String>> listTRAIN = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> trainMap = new HashMap<String, String>();

		System.out.println("rollnoooooooooooo = "+rollno);

		// Matches both the snapshotted roll number (head) and student code; the maps map sms,
		// date, time and faculty to train, the, from and to.
		String selectQuery ="SELECT * FROM TimeTable Where head= ? and code= ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,new String[] {String.valueOf(rollno), String.valueOf(NAME)});

		if (cursor.moveToFirst()){
			for(int i=0; i<cursor.getCount();i++){
				trainMap.put("train", cursor.getString(cursor.getColumnIndex("sms")));
				trainMap.put("the", cursor.getString(cursor.getColumnIndex("date")));
				trainMap.put("from", cursor.getString(cursor.getColumnIndex("time")));
				trainMap.put("to", cursor.getString(cursor.getColumnIndex("faculty")));
				listTRAIN.add(trainMap);
				trainMap = new HashMap<String, String>();
				String sms = cursor.getString(cursor.getColumnIndex("sms"));
				String date = cursor.getString(cursor.getColumnIndex("date"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String faculty = cursor.getString(cursor.getColumnIndex("faculty"));
				System.out.println("sms : "+sms+"  date : "+date+"  time : "+time+"  faculty : "+faculty);
				cursor.moveToNext();
			}
		}
		cursor.close();

		return listTRAIN;

	}
	public void closeDB() {
		// Checks isOpen so a second call does not close an already closed connection.
		if(sqLiteDatabase != null && sqLiteDatabase.isOpen())
			sqLiteDatabase.close();
		}
	

}

/*
 * Stores subjects and syllabus topics for offline display in a local SQLite database named
 * "syllabus_database". The constructor opens it for writing; the first open creates two tables,
 * mysubject (subjects per class with a last update time) and mysyllabus (units, topics and
 * subtopics per class, subject and month). The delete and select methods filter by class, subject
 * and month values copied from ShowSyllabus static fields when the manager is built.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SyllabusDataBaseManager {
	Context mContext;
	MyOpenHelper helper;
	SQLiteDatabase sqLiteDataBase;

	ShowSyllabus syllabus = new ShowSyllabus();

	/**
	 * Copied once at construction, so changes to ShowSyllabus fields afterwards only apply through
	 * a new manager.
	 */
	String class_name = ShowSyllabus.ClassName;
	String subjc = ShowSyllabus.subjectname;
	String mont = ShowSyllabus.monthname;


	public SyllabusDataBaseManager(Context context) {
		mContext = context;
		helper = new MyOpenHelper(mContext);
		// The first call creates the database file and runs onCreate; later calls open the
		// existing file.
		sqLiteDataBase = helper.getWritableDatabase();
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			// Version 1 with an empty onUpgrade: raising the version would leave the existing
			// tables as they are.
			super(context, "syllabus_database", null, 1);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every column is text and there is no key, so repeated inserts add duplicate rows.
			db.execSQL("Create table mysubject(subject text,subjectid text,classname text,lastupdatetime text)");
			db.execSQL("Create table mysyllabus(unitName text,topicName text,subtopicName text,className text,subjectId text,subjectName text,month_id text,month_Name text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}


	//insert
	public long insertsubject(String subject, String subjectid,
							  String classname, String lastupdatetime) {
		ContentValues values = new ContentValues();
		values.put("subject", subject);
		values.put("subjectid", subjectid);
		values.put("classname", classname);
		values.put("lastupdatetime", lastupdatetime);
		// SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails.
		long insert = sqLiteDataBase.insert("mysubject", null, values);
		return insert;
	}

	//delete
	public int deletesubject() {
		// Returns the number of deleted rows; a null class_name becomes the string "null" through
		// String.valueOf and matches only that text.
		return sqLiteDataBase.delete("mysubject",
				"classname = ?", new String[] { String.valueOf(class_name) });
	}

	//select TIME
	public String SelectTIME() {
		// With limit 1 the loop below runs at most once; an empty result returns null.
		String selectQuery = "SELECT lastupdatetime "
				+ " FROM mysubject where classname=? limit 1";
		System.out.println("selectQuery=" + selectQuery);

		Cursor cursor = sqLiteDataBase.rawQuery(selectQuery, new String[] { String.valueOf(class_name) });

		cursor.moveToFirst();
		String subject = null;
		// After moveToFirst, getCount bounds the loop, so an empty cursor is never read.
		for (int index = 0; index < cursor.getCount(); index++) {
			 subject = cursor.getString(cursor
					.getColumnIndex("lastupdatetime"));

			System.out.println("subjectsubjectsubjectsubject=" + subject);
			cursor.moveToNext();

		}
		cursor.close();
		return subject;
	}

	//select subject name
	public ArrayList<String> selectsubjectname() {

		ArrayList<String> arrayList = new ArrayList<String>();
		String selectQuery = "SELECT subject "
				+ " FROM mysubject where classname=?";

		// Subject names come back in the order SQLite returns them; an unknown class gives an
		// empty list.
		Cursor cursor = sqLiteDataBase.rawQuery(selectQuery, new String[] { String.valueOf(class_name) });

		cursor.moveToFirst();
		for (int index = 0; index < cursor.getCount(); index++) {
			String subject = cursor.getString(cursor
					.getColumnIndex("subject"));

			arrayList.add(subject);
			System.out.println("subject : " + subject);

			cursor.moveToNext();
		}
		cursor.close();
		return arrayList;
	}

	//syllabus Delete
	public int deletesyllabus() {

		System.out.println("Class name---=" + class_name);
		System.out.println("subject name---=" + subjc);
		System.out.println("month name---=" + mont);

		// Rows are removed only when class, subject and month all match the stored values.
		return sqLiteDataBase.delete("mysyllabus",
				"className = ? and subjectName = ? and month_Name = ?",
				new String[] { String.valueOf(class_name), String.valueOf(subjc), String.valueOf(mont) });
	}

	//syllabus insert
	public long insertsyllabus(String unitName, String topicName,
							   String subtopicName,String className, String subjectId,
							   String subjectName, String month_id, String month_Name) {
		ContentValues values = new ContentValues();
		values.put("unitName", unitName);
		values.put("topicName", topicName);
		values.put("subtopicName", subtopicName);
		values.put("className", className);
		values.put("subjectId", subjectId);
		values.put("subjectName", subjectName);
		values.put("month_id", month_id);
		values.put("month_Name", month_Name);
		long insert = sqLiteDataBase.insert("mysyllabus", null, values);
		return insert;
	}

	//-----------------Get syllabus list--------------------//
	public ArrayList<HashMap<String, String>> selectSyllabus() {

		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> obj = new HashMap<String, String>();
		// Select All Query
		String selectQuery = "SELECT "
				+ " * FROM mysyllabus where className=? and subjectName=? and month_Name=?";

		Cursor cursor = sqLiteDataBase.rawQuery(selectQuery,
				new String[] { String.valueOf(class_name), String.valueOf(subjc), String.valueOf(mont) });

		cursor.moveToFirst();
		for (int index = 0; index < cursor.getCount(); index++) {
			String unitName = cursor.getString(cursor
					.getColumnIndex("unitName"));
			String topicName = cursor.getString(cursor
					.getColumnIndex("topicName"));
			String subtopicName = cursor.getString(cursor
					.getColumnIndex("subtopicName"));

			// Each row becomes a map keyed "from", "to" and "the": unit "U1", topic "T1" and
			// subtopic "S1" give {from=U1, to=T1, the=S1}.
			obj.put("from", unitName);
			obj.put("to", topicName);
			obj.put("the",subtopicName);
			arrayList.add(obj);
			// A fresh map after each add keeps list entries from sharing one map; reusing it would
			// make every entry show the last row.
			obj = new HashMap<String, String>();

			System.out.println("unitName : " + unitName + "  "
					+ "topicName : " + topicName + " " +"subtopicName :"+ subtopicName);

			cursor.moveToNext();
		}
		cursor.close();
		return arrayList;
	}
}

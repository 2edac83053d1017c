/*
 * Stores a faculty member's classes, the subjects of each class and syllabus rows (unit, topic and
 * subtopic per class, subject and month) in a local SQLite file, with every column stored as text.
 * The constructor opens a writable database right away, and every method then works on that one
 * handle. Insert methods take their values as arguments. The subject and syllabus delete and
 * select methods instead filter on class, subject and month fields read from a ShowFacultySyllabus
 * instance while this object is built, so the filter values stay fixed for the life of the
 * instance.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class FacultySyllabusDatabase {
	
	/**
	 * Created per instance; the three fields below read its values once during construction,
	 * before the constructor body runs.
	 */
	ShowFacultySyllabus syllabus =new ShowFacultySyllabus();
	
	String class_name =syllabus.classname1;
	
	String subjc =syllabus.subjectname;
	String mont =syllabus.monthname;
	Context mContext;
	SQLiteDatabase sqLiteDataBase;
	MyOpenHelper helper;

	public FacultySyllabusDatabase(Context context) {
		this.mContext = context;
		helper = new MyOpenHelper(mContext);
		// Opening the database here makes onCreate build the tables on first use, so no later
		// method has to check that they exist.
		sqLiteDataBase = helper.getWritableDatabase();
	}
	 class MyOpenHelper extends SQLiteOpenHelper
	{

		public MyOpenHelper(Context context) {
			super(context, "fuacultysyllabus_database.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			// The tables have no keys or unique constraints, so inserting the same values twice
			// stores two rows.
			db.execSQL("Create table mysubject(subject text,subjectid text,classname text,lastupdatetime text)");
			db.execSQL("Create table myclass(classname text,classid text)");
			db.execSQL("Create table mysyllabus(unitName text,topicName text,subtopicName text,className text,subjectId text,subjectName text,month_id text,month_Name text)");
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}}
	 /**
	  * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
	  */
	 public long insertsubject(String subject,String subjectid,String classname,String time)
	 { 
		 ContentValues cv=new ContentValues();
	  	 cv.put("subject", subject);
	     cv.put("subjectid", subjectid);
	     cv.put("classname", classname); 
	     cv.put("lastupdatetime", time); 
			long k=sqLiteDataBase.insert("mysubject", null, cv);
			return k;}
	 public int deletesubject()
		{
		 // String.valueOf turns a null class name into the text "null", so the filter then matches
		 // only rows stored with that literal text; the return value is the number of rows
		 // removed.
		 int i = sqLiteDataBase.delete("mysubject", "classname= ?", new String[] {String.valueOf(class_name)});
	  	    return i;   	    
	  	}
	 
	 public long insertclass(String classname,String classid)
	 { 
		 ContentValues cv=new ContentValues();
		 cv.put("classname", classname);
	 	 cv.put("classid", classid);
			long k=sqLiteDataBase.insert("myclass", null, cv);
			return k;}
	 public int deleteclass()
		{
		 // A null where clause removes every row of myclass, and the count of removed rows is
		 // returned.
		 int i = sqLiteDataBase.delete("myclass", null, null);
	  	    return i;   	    
	  	}
	 public String SelectTIME()
	  {
			String timedate=null;
			// Because of limit 1 the loop below runs at most once; with no matching row the method
			// returns null.
			String selectQuery = "SELECT lastupdatetime  FROM mysubject where classname=? limit 1";
			System.out.println("selectQuery="+selectQuery);
			Cursor cursor = sqLiteDataBase.rawQuery(selectQuery,new String[] {String.valueOf(class_name)});
			cursor.moveToFirst();
			for(int i=0; i<cursor.getCount(); i++)
			{ timedate=cursor.getString(cursor.getColumnIndex("lastupdatetime"));
				System.out.println("subjectsubjectsubjectsubject="+timedate);
				cursor.moveToNext();}
			
			cursor.close();
			return timedate;	
		}
public ArrayList<String> selectclassname()
{

		ArrayList<String> arrallnotice = new ArrayList<String>();
		
		String selectQuery = "SELECT classname"+" "+" FROM myclass ";
		Cursor cursor = sqLiteDataBase.rawQuery(selectQuery, null);
		// moveToFirst followed by getCount iterations visits each row once; on an empty cursor
		// getCount is 0, the loop body never runs and an empty list is returned.
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++)
		{ arrallnotice.add(cursor.getString(cursor.getColumnIndex("classname")));
			String nottt=cursor.getString(cursor.getColumnIndex("classname"));
			System.out.println("classname : "+nottt);
			cursor.moveToNext();
		}


	
	cursor.close();
	return arrallnotice;
}

/**
 * Lists the subject names stored for the class name captured at construction, one entry per row
 * with duplicates kept.
 */
public ArrayList<String> selectsubjectname()
{

		ArrayList<String> arrall = new ArrayList<String>();
		
		String selectQuery = "SELECT subject FROM mysubject where classname=?";
		Cursor cursor = sqLiteDataBase.rawQuery(selectQuery, new String[] {String.valueOf(class_name)});
		cursor.moveToFirst();
		for(int i=0; i<cursor.getCount(); i++)
		{ arrall.add(cursor.getString(cursor.getColumnIndex("subject")));
			String subj=cursor.getString(cursor.getColumnIndex("subject"));
			System.out.println("subject : "+subj);
			cursor.moveToNext();
		}


	
	cursor.close();
	return arrall;
}

	 
	 public int deletesyllabus()
		{
		System.out.println("Class name---="+class_name);
		System.out.println("subject name---="+subjc);
		System.out.println("month name---="+mont);
		 // All three filters must match; for example, rows with the same class and subject but
		 // another month are kept.
		 int i = sqLiteDataBase.delete("mysyllabus", "className= ? and subjectName= ? and month_Name= ?",
				 new String[] {String.valueOf(class_name), String.valueOf(subjc), String.valueOf(mont)});
	  	    return i;   	    
	  	}
	 /**
	  * month_idd and month_name go to month_id and month_Name; of these columns, only className,
	  * subjectName and month_Name are used by the select and delete filters.
	  */
	 public long insertsyllabus(String unitName,String topicName,String subtopicName,String className,String subjectId,String subjectName,String month_idd,String month_name)
	 { 
		 ContentValues cv=new ContentValues();
	     cv.put("unitName", unitName);
	     cv.put("topicName", topicName);
	     cv.put("subtopicName", subtopicName);
	     cv.put("className", className);
	     cv.put("subjectId", subjectId);
	     cv.put("subjectName", subjectName);
	     cv.put("month_id", month_idd);
	     cv.put("month_Name", month_name);
			long k=sqLiteDataBase.insert("mysyllabus", null, cv);
			return k;}
	 
	 /**
	  * Each returned map holds a row's unitName under "from", topicName under "to" and
	  * subtopicName under "the".
	  */
	 public ArrayList<HashMap<String, String>> selectSyllabus()
	 {

			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String,String>>();
			HashMap<String, String> map = new HashMap<String, String>();
			String selectQuery = "SELECT * FROM mysyllabus where className= ? and subjectName= ? and month_Name= ?";
			Cursor cursor = sqLiteDataBase.rawQuery(selectQuery,
					new String[] {String.valueOf(class_name), String.valueOf(subjc), String.valueOf(mont)});
			cursor.moveToFirst();
			for(int i=0; i<cursor.getCount(); i++)
			{    
				map.put("from", cursor.getString(cursor.getColumnIndex("unitName")));
				map.put("to", cursor.getString(cursor.getColumnIndex("topicName")));
				map.put("the", cursor.getString(cursor.getColumnIndex("subtopicName")));
	            mylist.add(map);
			    // Creating a fresh map after each add keeps earlier list entries from being
			    // overwritten by the next row.
			    map = new HashMap<String, String>();
				String unitname=cursor.getString(cursor.getColumnIndex("unitName"));
				String topicna=cursor.getString(cursor.getColumnIndex("topicName"));
				String subtopicna=cursor.getString(cursor.getColumnIndex("subtopicName"));
				System.out.println("unitName : "+unitname+"  "+"topicName : "+topicna+" "+"subtopicName :"+subtopicna);
				cursor.moveToNext();
				

			}


		
		cursor.close();
		return mylist;
	}
	 
	 
}

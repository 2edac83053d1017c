/*
 * Keeps a local SQLite copy of student strength rows in the studentData table: class section,
 * boys, girls and total, each tagged with a class type name and a last-update text. The
 * constructor opens the table writable and it stays open until closeDB. The filtered delete and
 * select both use rollno, so a delete, insert and read done with one object all work on the same
 * class type.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class studentstrength_database_newpage 
{
	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	MyOpenHelper helper;
	showstudent_strength_newpage sm =new showstudent_strength_newpage();
	/**
	 * Read once, while fields are initialised, from the class_type of a new
	 * showstudent_strength_newpage; it never changes for this object.
	 */
	String rollno=sm.class_type;
	    
	public studentstrength_database_newpage(Context mContext)
	{
		this.mContext = mContext;
		helper = new MyOpenHelper(mContext); 
		// Opening creates the file on first use, which makes MyOpenHelper.onCreate build the
		// table.
		sqLiteDatabase = helper.getWritableDatabase();		
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);
	}
	
	class MyOpenHelper extends SQLiteOpenHelper
	{
		public MyOpenHelper(Context context)
		{
			// Version 1 with an empty onUpgrade, so an existing database keeps the table as it was
			// first created.
			super(context, "studentStrength_database", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase arg0) 
		{
			// Every column is text and there is no key, so counts are stored as strings and
			// duplicate rows are allowed.
			String f = "Create table studentData(class_section text,boys text,girl text,total_student text,class_type_name text,lastupdate text);";
			
			arg0.execSQL(f);
		}

		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
			
		}
	}
	
	public long insertdetails(String class_section, String boys,String girl,String total_student,String class_type_name,String lastupdate)
	{
		ContentValues cv = new ContentValues();
		cv.put("class_section", class_section);
		cv.put("boys", boys);
		cv.put("girl", girl);
		cv.put("total_student", total_student);
		cv.put("class_type_name", class_type_name);
		cv.put("lastupdate", lastupdate);
		
		System.out.println("class_section="+class_section+"\n total_student="+total_student+"\n lastupdate="+lastupdate);
		
		// Returns the new row id, or -1 if the insert fails.
		long result = sqLiteDatabase.insert("studentData", null, cv);
		return result;		
	}

	public int deleteall_studentdata() 
	{	       
	    // A null where clause deletes every row of every class type; the return is the number
	    // removed.
	    int cnt  = sqLiteDatabase .delete("studentData", null , null);
		System.out.println("record deleted >>>>>> "+ cnt);
		return cnt;
	}
	
	
	public int delete_studentdata() 
	{
		System.out.println("rollno0000="+rollno);
		// String.valueOf turns a null rollno into the text "null", which then matches only rows
		// whose class_type_name is literally "null".
		int cnt  = sqLiteDatabase.delete("studentData", "class_type_name=  ?" , new String[]{String.valueOf(rollno)});
	    return cnt;
	}
	
	public String SelectTIME()
	{
		
		// Stays null when the table is empty.
		String lastupdate=null;
		String selectQuery = "SELECT lastupdate FROM studentData";
	    System.out.println("selectQuery="+selectQuery);
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		// Walks every row of all class types and keeps the last one read, so rows with "a" then
		// "b" give "b".
		for(int m=0;m<cursor.getCount();m++)	
        {
			lastupdate = cursor.getString(cursor.getColumnIndex("lastupdate"));
			 System.out.println("subjectsubjectsubjectsubject="+lastupdate);
			 cursor.moveToNext();
        }
		cursor.close();
		return lastupdate;
	}
	
	
	public ArrayList<HashMap<String, String>> selectstrength()
    {		
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map_val = new HashMap<String, String>();
		
		// Each row becomes a map with keys "from", "to", "the" and "train" for class_section,
		// boys, girl and total_student; class_type_name and lastupdate are not copied.
		String selectQuery = "SELECT * FROM studentData where class_type_name=  ?";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
		cursor.moveToFirst();
		for(int m=0;m<cursor.getCount();m++)	
        {			
			map_val.put("from",cursor.getString(cursor.getColumnIndex("class_section")));
			map_val.put("to",cursor.getString(cursor.getColumnIndex("boys")));
			map_val.put("the",cursor.getString(cursor.getColumnIndex("girl")));
			map_val.put("train",cursor.getString(cursor.getColumnIndex("total_student")));			
			
			mylist.add(map_val);
			// A fresh map after each add keeps the list entries separate; reusing one map would
			// leave every entry showing the last row.
			map_val = new HashMap<String, String>();			
	            
			// These reads only feed the log line below.
			String class_section = cursor.getString(cursor.getColumnIndex("class_section"));
			cursor.getString(cursor.getColumnIndex("boys"));
			cursor.getString(cursor.getColumnIndex("girl"));
			String total_student = cursor.getString(cursor.getColumnIndex("total_student"));			

			System.out.println("class_section : "+class_section +"  total_student : " +total_student);
			
			cursor.moveToNext();
            
        }
		cursor.close();
		return mylist;
    }
	
	
	public void closeDB()
	 {
	  // The check makes a repeat call do nothing; the other methods need the database open.
	  if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
	   sqLiteDatabase.close();
	 }
}

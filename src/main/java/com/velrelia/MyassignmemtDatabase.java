/*
 * Stores assignment entries and per-class subject names in a SQLite database named
 * appsaveASSIGNMENT_db, and reads or deletes them filtered by values taken from an Assignment
 * object. The rollno, sub and studentclas fields are copied from that object when this instance is
 * built, and every filtered query and delete binds them as its ? arguments. insertASSIGNMENT fills
 * my_ASSIGNMENT, which selectfillepath_arr, SelectTIME and selectASSIGNMENT read back for the
 * current code and subject, while insertassignsubject and selectsubject work on Assignment_subject
 * per class.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyassignmemtDatabase {

	SQLiteDatabase sqLiteDatabase;
	
	Context mContext;
	
	Assignment ag = new Assignment();
	
	/**
	 * Field initializers run before the constructor body, so these hold the strings Assignment
	 * held at that moment; a later reassignment there is not seen here.
	 */
	String rollno=ag.StudentC;
	String sub=ag.SubjectName;	
	String studentclas=ag.stdclass;
	
	public MyassignmemtDatabase(Context context) {
		mContext=context;
		MyOpenHelper myOpenHelperObj=new MyOpenHelper(mContext);
		sqLiteDatabase=myOpenHelperObj.getWritableDatabase();
	}
	
	/**
	 * Arguments map to columns by position: evtnameass to sms, evntstartass to date, evendass to
	 * time, njname to code, jbtitleass to Subject, lstupdt to lastupdate. Returns the new row ID
	 * or -1.
	 */
	public long insertASSIGNMENT(String evtnameass, String evntstartass, String evendass, String njname, String jbtitleass, String lstupdt, String filepath) 
	{

		ContentValues contentValues=new ContentValues();
		contentValues.put("sms", evtnameass);
		contentValues.put("date", evntstartass);
		contentValues.put("time", evendass);
		contentValues.put("code", njname);
		contentValues.put("Subject", jbtitleass);
		contentValues.put("lastupdate", lstupdt);
		contentValues.put("filepath", filepath);
		
		
		
		System.out.println("sms="+evtnameass+"date="+evntstartass+"code="+njname+"Subject="+jbtitleass+"lastupdate="+lstupdt);
		return sqLiteDatabase.insert("my_ASSIGNMENT", null, contentValues);
	}
	
	public long insertassignsubject(String asubjectname,  String studentclass) 
	{

		ContentValues contentValues=new ContentValues();
		contentValues.put("subject_name", asubjectname);
		contentValues.put("studentclass", studentclass);
		
		return sqLiteDatabase.insert("Assignment_subject", null, contentValues);
	}
	
	
	public int deleteallASSIGNMENT()
	{
		int record=0;
		
		// A null where clause clears the whole table, whatever the code and subject.
		record=sqLiteDatabase.delete("my_ASSIGNMENT", null, null);
		System.out.println("record deleted >>>>>> "+record);
		return record;
	}
	public int deleteASSIGNMENT()
	{
		int record=0;
		System.out.println("rollno0000="+rollno);
		System.out.println("SubjectSubject="+sub);
		
		// String.valueOf keeps a missing value matching the text "null", as before binding
		String rstrn=("code=? and "+"Subject=?");
		// Removes only rows whose code and Subject equal rollno and sub, and returns how many
		// went.
		record=sqLiteDatabase.delete("my_ASSIGNMENT", rstrn, new String[]{String.valueOf(rollno), String.valueOf(sub)});
		return record;
	}
	
	public int deleteassignmet_sbject()
	{
		int record=0;

		String scs2=("studentclass=?");
		// Removes the subjects of studentclas only; rows for other classes stay.
		record=sqLiteDatabase.delete("Assignment_subject", scs2, new String[]{String.valueOf(studentclas)});
		
		return record;
	}
	
	
	public String[] selectfillepath_arr()
	{
		String selectQuery="SELECT filepath FROM my_ASSIGNMENT Where code= ? and " +"Subject=?";

		System.out.println("selectQuery="+selectQuery);
		Cursor c=sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno), String.valueOf(sub)});
		c.moveToFirst();
		// Zero-length when no row matches the current code and subject.
		String[] Arryfilepath=new String[c.getCount()];
		for(int i=0;i<c.getCount();i++)
		{
			Arryfilepath[i]=c.getString(c.getColumnIndex("filepath"));
			
			System.out.println("smssmssmssmssmssmssms="+Arryfilepath);
			c.moveToNext();
		}
		c.close();
		return Arryfilepath;
	}
		
	public String SelectTIME()
	{
		String selectQuery="SELECT lastupdate FROM my_ASSIGNMENT Where code= ? and Subject= ?";
		System.out.println("selectQuery="+selectQuery);
		Cursor c=sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno), String.valueOf(sub)});
		c.moveToFirst();
		String TIMELOOP=null;
		// The loop keeps overwriting, so the result is the lastupdate of the last row the cursor
		// returns, or null if none match; rows returned as A then B give B's value.
		for(int i=0;i<c.getCount();i++)
		{
			TIMELOOP=c.getString(c.getColumnIndex("lastupdate"));
			System.out.println("smssmssmssmssmssmssms="+TIMELOOP);

			c.moveToNext();
		}
		c.close();
		return TIMELOOP;
	}
	
	public ArrayList<String> selectsubject() 
	{
		ArrayList<String> itemList = new ArrayList<String>();	
		String selectQuery="SELECT subject_name FROM Assignment_subject where studentclass=?";
		Cursor c=sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(studentclas)});
		c.moveToFirst();

		for(int i=0;i<c.getCount();i++)
		{	
			itemList.add(c.getString(c.getColumnIndex("subject_name")));
			String comment = c.getString(c.getColumnIndex("subject_name"));
			c.moveToNext();
		}//for ends
		
		c.close();
		return itemList;
	}
	
	public ArrayList<HashMap<String, String>> selectASSIGNMENT() {
		
		ArrayList<HashMap<String, String>> arrCommentGetSet = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> item = new HashMap<String, String>();
				
		String selectQuery="SELECT * FROM my_ASSIGNMENT Where code= ? and Subject= ?";

		Cursor c=sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno), String.valueOf(sub)});
		c.moveToFirst();

		
		
		for(int i=0; i<c.getCount(); i++)
		{
			// Columns are renamed for the caller: sms becomes train, date becomes from, time
			// becomes to. A row sms=Essay, date=2, time=5 gives {train=Essay, from=2, to=5}.
			item.put("train", c.getString(c.getColumnIndex("sms")));
			item.put("from", c.getString(c.getColumnIndex("date")));
			item.put("to", c.getString(c.getColumnIndex("time")));
			arrCommentGetSet.add(item);
			item = new HashMap<String, String>();
								
			String comment = c.getString(c.getColumnIndex("sms"));
			String date = c.getString(c.getColumnIndex("date"));
			String time = c.getString(c.getColumnIndex("time"));
			
			System.out.println("sms : "+comment + "  date : "+date + "  time : "+time);			
			
			c.moveToNext();
		}//for ends
		
		c.close();
		return arrCommentGetSet;
	}
	

	class MyOpenHelper extends SQLiteOpenHelper
	{
		public MyOpenHelper(Context context) 
		{
			// Version 1, and onCreate builds both tables, so both exist before the first query.
			super(context, "appsaveASSIGNMENT_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			String table="Create table my_ASSIGNMENT(sms text, date text, time text, code text,Subject text,lastupdate text,filepath text);";
	
			db.execSQL(table);
			
			String asTABLE="Create table Assignment_subject(subject_name text, studentclass text);";
			
			db.execSQL(asTABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}
		
	}

}

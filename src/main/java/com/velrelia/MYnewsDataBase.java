/*
 * Wraps a local SQLite database holding one news table, my_NEWS. The constructor opens it writable
 * and creates the table on first use. Rows are inserted one at a time. Reads return a single
 * column from every row in cursor order, with no ORDER BY. Deletion either clears the table or
 * removes rows whose code equals a roll number taken from ShowNews when this object is built.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MYnewsDataBase 
{
	SQLiteDatabase sqLiteDatabase;
	Context mContext;
	ShowNews shn=new ShowNews();
	/**
	 * The static value is copied once, at construction, so later changes to ShowNews.StudentRollno
	 * are not seen by this instance.
	 */
	String rollno = ShowNews.StudentRollno;
	public MYnewsDataBase(Context context)
	{	
		mContext = context;
		// getWritableDatabase creates the database file and runs MyOpenHelper.onCreate the first
		// time it is called.
		sqLiteDatabase=(new MyOpenHelper(context)).getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"+rollno);
	}

	public long insertNEWS(int id,String sms,String url,String code,String time,String readingStatus)
	{
		ContentValues values=new ContentValues();
		values.put("id",id);
		values.put("sms",sms);
		values.put("url",url);
		values.put("code",code);
		values.put("time",time);
		values.put("readingStatus",readingStatus);
		System.out.println("id=" +id);
		System.out.println("sms="+sms);
		System.out.println("url-="+url);
		System.out.println("code="+code);
		System.out.println("time="+time);
		// Returns the new row id, or -1 if the insert fails. The table has no key constraint, so
		// the same id can be inserted repeatedly.
		return sqLiteDatabase.insert("my_NEWS", null, values);

	};
	
	
	public ArrayList<String> selectReadingStatusColor()
	{
		ArrayList<String> tscName=new ArrayList<String>();
		System.out.println("record rollno >>>>>> "+rollno);
		String selectQuery= "SELECT * FROM my_NEWS";
		Cursor c=sqLiteDatabase.rawQuery(selectQuery,null);
		// moveToFirst is followed by exactly getCount() reads, so an empty table returns an empty
		// list.
		c.moveToFirst();
		for(int i=0;i<c.getCount();i++)
		{
			tscName.add(c.getString(c.getColumnIndex("readingStatus")));
			c.moveToNext();
		}
		c.close();
		return tscName;
	}
	
	public int deleteallNEWS()
	{
		// A null where clause deletes every row; the return value is the number removed.
		int count=sqLiteDatabase.delete("my_NEWS",null,null); 
		System.out.println("record deleted >>>>>> "+count);
		return count; 
	}

	public int deleteNEWS()
	{ 
		System.out.println("record deleted >>>>>> "+rollno);
		// If rollno is null, String.valueOf returns the text "null", so only rows whose code is
		// that text match.
		return sqLiteDatabase.delete("my_NEWS", "code= ?", new String[]{String.valueOf(rollno)}); 
	}

	public String SelectTIME()
	{
		// The loop overwrites value on each row, so the last row's time is returned; an empty
		// table returns null.
		String value=null;
		String selectQuery="SELECT time FROM my_NEWS";
		System.out.println("selectQuery="+selectQuery); 
		Cursor c = sqLiteDatabase.rawQuery(selectQuery, null);
		c.moveToFirst();
		for(int i=0;i<c.getCount();i++)
		{	
			value= c.getString(c.getColumnIndex("time"));
			System.out.println("smssmssmssmssmssmssms="+value);
			c.moveToNext();
		}
		c.close();
		return value;

	}


	public String[] SelectURL()
	{
		String[] URLStatus = null;
		String selectQuery="SELECT url FROM my_NEWS";
		System.out.println("selectQuery="+selectQuery); 
		Cursor c = sqLiteDatabase.rawQuery(selectQuery, null);
		c.moveToFirst();
		// The array is sized to the row count, so an empty table gives a zero-length array rather
		// than null.
		URLStatus= new String[c.getCount()];
		
		for(int i=0;i<c.getCount();i++)
		{	
			URLStatus[i] = c.getString(c.getColumnIndex("url"));
			System.out.println("smssmssmssmssmssmssms="+URLStatus);
			c.moveToNext();
		}
		c.close();
		return URLStatus;

	}


	public ArrayList<String> selectNEWS()
	{
	    ArrayList<String> tscName=new ArrayList<String>();
		String selectQuery= "SELECT * FROM my_NEWS";
		Cursor c=sqLiteDatabase.rawQuery(selectQuery,null);
		c.moveToFirst();
		for(int i=0;i<c.getCount();i++)
		{
			tscName.add(c.getString(c.getColumnIndex("sms")));
			c.moveToNext();
		}
		c.close();
		return tscName;
	}








	//ON CREATE OF DB-----------------------
	class MyOpenHelper extends SQLiteOpenHelper
	{
		public MyOpenHelper(Context context)
		{
			// Version 1 is compared with the version stored in the file; a higher number here
			// triggers onUpgrade.
			super(context,"appsaveNEWS_db",null, 1);
		}
		@Override
		public void onCreate(SQLiteDatabase db)
		{	    		    		        
			db.execSQL("Create table my_NEWS(id text,sms text,url text,code String,time String,readingStatus String);");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Upgrading drops the table with all stored news and then rebuilds the empty schema.
			db.execSQL("DROP TABLE IF EXISTS " + "my_NEWS");
			onCreate(db);
		}


	}


}

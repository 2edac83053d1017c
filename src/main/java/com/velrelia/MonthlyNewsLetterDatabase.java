/*
 * Stores newsletter data in a local SQLite database with three tables: newsletter entries keyed by
 * volume and month, a list of volumes, and the months available in each volume. The constructor
 * opens a writable connection through the inner helper, which creates the tables the first time
 * the database file is made. Every method then runs on that one connection. Insert methods return
 * the new row id, delete methods return the number of rows removed, and select methods read
 * cursors row by row into arrays, lists or maps.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MonthlyNewsLetterDatabase {

	Context mContext;
	SQLiteDatabase sqLiteDatabase;
	MonthlyNewsLetter newsLetter=new MonthlyNewsLetter();
	/**
	 * These five string fields copy their values once, when this object is constructed, so later
	 * changes in MonthlyNewsLetter are not seen here.
	 */
	String rollno=newsLetter.StudentC;
	String vol=newsLetter.VolumeName;
	String monname=newsLetter.MonthName;
	String monid=newsLetter.Monthid;
	String studentclas=newsLetter.stdclass;

	/**
	 * Opening the writable database here runs the helper's onCreate on first use, so the tables
	 * exist before any other method is called. The open happens on the calling thread.
	 */
	public MonthlyNewsLetterDatabase(Context mContext) {
		this.mContext = mContext;
		MyOpenHelper myOpenHelper=new MyOpenHelper(mContext);
		sqLiteDatabase=myOpenHelper.getWritableDatabase();
	}

	/**
	 * onCreate runs only when the database file does not exist yet, so editing its statements does
	 * not change tables on devices that already have the file. The version number passed to super
	 * is what decides whether onUpgrade is called.
	 */
	class MyOpenHelper extends SQLiteOpenHelper{

		public MyOpenHelper(Context context) {
			super(context, "MonthlyNewsLetter_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every column is text with no key or uniqueness constraint, so inserting the same
			// values twice stores two rows.
			String query="Create table MonthlyNewsLetter(sno text,subject text, month text, volume text, filepath text, lastupdate text);";
			db.execSQL(query);
			String query1="Create table MonthlyNewsLetter_volume(volume text);";
			db.execSQL(query1);
			String query2="Create table MonthlyNewsLetter_month(volume text,month_id text,month_name text);";
			db.execSQL(query2);

		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {

		}
	}

	/**
	 * lastupdate is not put here, so rows inserted by this method read back null in that column.
	 * Returns the new row id, or -1 if SQLite rejects the insert.
	 */
	public long insertnews(String sno, String subject,String month,String volume,String filepath) {
		ContentValues contentValues=new ContentValues();
		contentValues.put("sno", sno);
		contentValues.put("subject", subject);
		contentValues.put("month", month);
		contentValues.put("volume", volume);
		contentValues.put("filepath", filepath);
		long inserted= sqLiteDatabase.insert("MonthlyNewsLetter", null, contentValues);    		
		return inserted;    		
	}
	/**
	 * Removes every entry matching both volume and month, and returns how many rows went.
	 */
	public int deletenews(String volume,String month)
	{
		int deleted= sqLiteDatabase.delete("MonthlyNewsLetter", "volume=? and month=?", new String[]{String.valueOf(volume), String.valueOf(month)});
		System.out.println("record deleted >>>>>> "+deleted);
		return deleted;
	}
	public long insertvolume(String volume) {
		ContentValues contentValues=new ContentValues();
		contentValues.put("volume", volume);
		long inserted= sqLiteDatabase.insert("MonthlyNewsLetter_volume", null, contentValues);    		
		return inserted;    		
	}

	/**
	 * Empties the whole volume table. Calling this first and then insertvolume for each volume
	 * replaces the stored list instead of adding duplicates.
	 */
	public int deletevolume()
	{
		int deleted= sqLiteDatabase.delete("MonthlyNewsLetter_volume", null, null);
		return deleted;
	}



	/**
	 * Filters on the static VolumeName and Monthid of MonthlyNewsLetter rather than on arguments,
	 * so those must be set before the call. The loop reads getCount rows after moveToFirst, and
	 * with no match the returned array has length 0.
	 */
	public String[] selectfillepath_arr()
	{
		String selectQuery = "SELECT filepath FROM MonthlyNewsLetter Where volume= ? and month= ?";
		System.out.println("selectQuery="+selectQuery);
		Cursor cursor=sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(MonthlyNewsLetter.VolumeName), String.valueOf(MonthlyNewsLetter.Monthid)});
		cursor.moveToFirst();
		String[] smses = new String[cursor.getCount()];
		for(int i=0;i<cursor.getCount();i++){
			smses[i]=cursor.getString(cursor.getColumnIndex("filepath"));
			System.out.println("smssmssmssmssmssmssms="+smses);
			cursor.moveToNext();
		}

		cursor.close();
		return smses;
	}	
	/**
	 * Uses the same static filter. Each matching row overwrites the result, so this returns
	 * lastupdate of the last row read, or null when no row matches.
	 */
	public String SelectTIME()
	{
		String selectQuery = "SELECT lastupdate FROM MonthlyNewsLetter Where volume= ? and month= ?";
		System.out.println("selectQuery="+selectQuery);
		Cursor cursor=sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(MonthlyNewsLetter.VolumeName), String.valueOf(MonthlyNewsLetter.Monthid)});
		cursor.moveToFirst();
		String smses = null;
		for(int i=0;i<cursor.getCount();i++){
			smses=cursor.getString(cursor.getColumnIndex("lastupdate"));
			System.out.println("smssmssmssmssmssmssms="+smses);
			cursor.moveToNext();
		}

		return smses;
	}	
	/**
	 * Returns every stored volume in cursor order, or an empty list when the table is empty.
	 */
	public ArrayList<String> selectvolume()
	{
		ArrayList<String> VOLUME= new ArrayList<String>();
		String selectQuery = "SELECT volume FROM MonthlyNewsLetter_volume";
		Cursor cursor=sqLiteDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		for(int i=0;i<cursor.getCount();i++){			

			VOLUME.add(cursor.getString(cursor.getColumnIndex("volume")));
			String itemss =cursor.getString(cursor.getColumnIndex("volume"));
			cursor.moveToNext();
		}
		cursor.close();
		return VOLUME;
	}


	/**
	 * Each row becomes its own map, with sno under the key "to" and subject under "from". A fresh
	 * map is created after each add, so rows never share one instance.
	 */
	public ArrayList<HashMap<String, String>> selectnews(String volume,String month)
	{
		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String,String>>();
		HashMap<String,String>SMSDATA=new HashMap<String, String>();
		String selectQuery = "SELECT * FROM MonthlyNewsLetter where volume= ? and month= ?";
		System.out.println("SubjectName"+selectQuery+" "+volume);
		Cursor cursor=sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(volume), String.valueOf(month)});
		cursor.moveToFirst();
		for(int i=0;i<cursor.getCount();i++){
			SMSDATA.put("to",cursor.getString(cursor.getColumnIndex("sno")));
			SMSDATA.put("from",cursor.getString(cursor.getColumnIndex("subject")));//subject
			data.add(SMSDATA);
			SMSDATA=new HashMap<String, String>();
			String sms2=cursor.getString(cursor.getColumnIndex("volume"));
			System.out.println("data-11-"+sms2);
			cursor.moveToNext();
		}
		cursor.close();
		return data;

	}
	/**
	 * Collects month_name of each row for the given volume, in cursor order.
	 */
	public ArrayList<String> selectmonth(String volume)
	{
		ArrayList<String> SUBJECTNAME= new ArrayList<String>();
		String selectQuery = "SELECT * FROM MonthlyNewsLetter_month where volume=?";
		Cursor cursor=sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(volume)});
		cursor.moveToFirst();
		for(int i=0;i<cursor.getCount();i++){			

			SUBJECTNAME.add(cursor.getString(cursor.getColumnIndex("month_name")));
			String itemss =cursor.getString(cursor.getColumnIndex("month_id"));
			String itemssss =cursor.getString(cursor.getColumnIndex("month_name"));
			String rgid = cursor.getString(cursor.getColumnIndex("month_id"));
			cursor.moveToNext();
		}
		cursor.close();
		return SUBJECTNAME;
	}
	/**
	 * Same query as selectmonth but collects month_id, so a caller can match ids to names by
	 * position as long as the rows come back in the same order.
	 */
	public ArrayList<String> selectmonth_id(String volume)
	{
		ArrayList<String> SUBJECTNAME= new ArrayList<String>();
		String selectQuery = "SELECT * FROM MonthlyNewsLetter_month where volume=?";
		Cursor cursor=sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(volume)});
		cursor.moveToFirst();
		for(int i=0;i<cursor.getCount();i++){			

			SUBJECTNAME.add(cursor.getString(cursor.getColumnIndex("month_id")));
			cursor.moveToNext();
		}
		cursor.close();
		return SUBJECTNAME;
	}

	/**
	 * Deletes all month rows of one volume; calling it before insertmonth replaces that volume's
	 * month list.
	 */
	public int deletemonth(String volume)
	{
		int deleted= sqLiteDatabase.delete("MonthlyNewsLetter_month", "volume=?", new String[]{String.valueOf(volume)});
		return deleted;
	}
	/**
	 * Returns the new row id, or -1 on failure.
	 */
	public long insertmonth(String volume,String month_id,String month_name) {
		ContentValues contentValues=new ContentValues();
		contentValues.put("volume", volume);
		contentValues.put("month_id", month_id);
		contentValues.put("month_name", month_name);
		long inserted= sqLiteDatabase.insert("MonthlyNewsLetter_month", null, contentValues);    		
		return inserted;    		
	}
}

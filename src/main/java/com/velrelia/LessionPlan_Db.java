/*
 * Keeps lesson-plan data in a local SQLite database: lookup lists of months, weeks, days, subjects
 * and classes, plus per-period lesson detail rows. One writable handle is opened in the
 * constructor and shared by every method, so an instance can be used right after construction.
 * Insert methods append one row built from their string arguments. List readers run a query, copy
 * one column of each returned row into an array sized from the cursor count, and close the cursor.
 * Lession_Details and DeleteRecord select lesson rows by several columns at once.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class LessionPlan_Db extends SQLiteOpenHelper{
private SQLiteDatabase db;
		private static final String DATABASE_NAME ="misdoha_db";
		public LessionPlan_Db(Context context) {
			
			super(context, DATABASE_NAME, null, 1);
			db=getWritableDatabase();
			// Tables use IF NOT EXISTS, so this is safe on every open
			onCreate(db);
		 }

		@Override
		public void onCreate(SQLiteDatabase db) {
	
			// Every column except Id is declared as String, which SQLite does not recognise as a
			// type, so these columns get NUMERIC affinity. A numeric-looking text such as "07" is
			// stored as the integer 7 and read back by getString as "7". A bound "07" compared
			// with such a column is converted the same way, so lookups still match.
			db.execSQL("CREATE TABLE IF NOT EXISTS month_view (Id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "Month_Id String,"
					+ "Month_Name String)");
			db.execSQL("CREATE TABLE IF NOT EXISTS week_view (Id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "Month_Id String,"
					+ "Week_Name String)");
			db.execSQL("CREATE TABLE IF NOT EXISTS subject_view (Id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "member_Id String,"
					+ "subject_id String,"
					+ "subject_name String)");
			db.execSQL("CREATE TABLE IF NOT EXISTS class_view (Id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "member_Id String,"
					+ "class_id String,"
					+ "class_name String,"
					+ "IntClass String)");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS day_view (Id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "day_Id String,"
					+ "day_name String)");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS details_view (Id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "member_Id String,"
					+ "day_name String,"
					+ "subject String,"
					+ "classId String,"
					+ "monthId String,"
					+ "weekName String,"
					+ "DayId String,"
					+ "Details String,"
					+ "Period String,"
					+ "PeriodId String,"
					+ "Status String)");
			
		}

		/**
		 * Runs only when the version passed to super is raised. It re-runs onCreate, which adds
		 * missing tables but leaves existing tables and their columns unchanged, so a column added
		 * to a CREATE statement appears only in newly created databases.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Create new ones
			onCreate(db);
			 
		}
		
	

		/**
		 * Month_Id has no unique constraint, so inserting the same month twice leaves two rows,
		 * and both appear in the readers below.
		 */
		public void Insert_Month(String month_id,String month_name)
		{
			
			ContentValues values = new ContentValues();
			values.put("Month_Id", month_id);
			values.put("Month_Name", month_name);
			db.insert("month_view", null, values);		
		}
		
		public String[] Select_Month_Name()
		{
			Cursor cursor = db.rawQuery("select * from month_view", null);
			cursor.moveToFirst();
			// The array is sized from the row count before the loop. With an empty table the count
			// is 0, moveToFirst finds no row, and an empty array is returned.
			String[] arr=new String[cursor.getCount()];
			for(int i=0;i<cursor.getCount();i++)
			{
				arr[i]=cursor.getString(cursor.getColumnIndex("Month_Name"));
				cursor.moveToNext();
			}
			cursor.close();
			return (arr);
		}
		
		/**
		 * Reads the same table as Select_Month_Name in a separate query with no ORDER BY. Callers
		 * that pair the two arrays by index rely on both queries returning rows in the same order
		 * and on the table not changing between the calls.
		 */
		public String[] Select_Month_Id()
		{
			Cursor cursor = db.rawQuery("select * from month_view", null);

			cursor.moveToFirst();

			String[] arr=new String[cursor.getCount()];
		
			for(int i=0;i<cursor.getCount();i++)
			{
				arr[i]=cursor.getString(cursor.getColumnIndex("Month_Id"));
				cursor.moveToNext();
			}
			cursor.close();

			return (arr);
		}
		
		
		
		
		public void Insert_Week(String month_id,String week_name)
		{
			
			ContentValues values = new ContentValues();
			values.put("Month_Id", month_id);
			values.put("Week_Name", week_name);
			db.insert("week_view", null, values);		
		}
		
		public String[] Select_Week(String month_id)
		{
			String selectQuery ="Select * from week_view where Month_Id=?";
			// String.valueOf turns a null month_id into the text "null" rather than a null bind
			// argument, so the query then matches only rows whose Month_Id is that text.
			Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(month_id)});
			cursor.moveToFirst();
			String[] arr=new String[cursor.getCount()];
			for(int i=0;i<cursor.getCount();i++)
			{
				arr[i]=cursor.getString(cursor.getColumnIndex("Week_Name"));
				cursor.moveToNext();
			}
			cursor.close();
			return (arr);
		}
		
		
		
		
		public void Insert_Subject(String member_id,String subject_id,String subject_name)
		{
			
			ContentValues values = new ContentValues();
			values.put("member_Id", member_id);
			values.put("subject_id", subject_id);
			values.put("subject_name", subject_name);
			db.insert("subject_view", null, values);		
		}
		
		public String[] Select_subject(String member_id)
		{
			String selectQuery ="Select * from subject_view where member_Id=?";
			Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(member_id)});
			cursor.moveToFirst();
			String[] arr=new String[cursor.getCount()];
			for(int i=0;i<cursor.getCount();i++)
			{
				arr[i]=cursor.getString(cursor.getColumnIndex("subject_name"));

				cursor.moveToNext();
			}
			cursor.close();
			return (arr);
		}
		
		
		
		
		public void Insert_Class(String member_id,String class_id,String class_name,String intclass)
		{
			
			ContentValues values = new ContentValues();
			values.put("member_Id", member_id);
			values.put("class_id",class_id);
			values.put("class_name", class_name);
			values.put("Intclass", intclass);
			db.insert("class_view", null, values);		
		}
		
		public String[] Select_Class(String member_id)
		{
			String selectQuery ="Select * from class_view where member_Id=?";
			Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(member_id)});
			cursor.moveToFirst();
			String[] arr=new String[cursor.getCount()];
			for(int i=0;i<cursor.getCount();i++)
			{
				arr[i]=cursor.getString(cursor.getColumnIndex("class_name"));
				cursor.moveToNext();
			}
			cursor.close();
			return (arr);
		}
		
		
		/**
		 * Uses the same filter as Select_Class, so pairing its ids with Select_Class's names by
		 * index relies on both calls returning rows in the same order.
		 */
		public String[] Select_Class_Id(String member_id)
		{
			String selectQuery ="Select * from class_view where member_Id=?";
			Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(member_id)});
			cursor.moveToFirst();
			String[] arr=new String[cursor.getCount()];
			for(int i=0;i<cursor.getCount();i++)
			{
				arr[i]=cursor.getString(cursor.getColumnIndex("class_id"));
				cursor.moveToNext();
			}
			cursor.close();
			return (arr);
		}
		
		
		
		
		public void Insert_Day(String day_id,String day_name)
		{
			
			ContentValues values = new ContentValues();
			values.put("day_Id", day_id);
			values.put("day_name", day_name);
			db.insert("day_view", null, values);		
		}
		
		public String[] Select_DayID()
		{
			String selectQuery ="Select * from day_view";
			Cursor cursor = db.rawQuery(selectQuery, null);
			cursor.moveToFirst();
			String[] arr=new String[cursor.getCount()];
			for(int i=0;i<cursor.getCount();i++)
			{
				arr[i]=cursor.getString(cursor.getColumnIndex("day_Id"));
				cursor.moveToNext();
			}
			cursor.close();
			return (arr);
		}
		
		
		public String[] Select_Day_name()
		{
			String selectQuery ="Select * from day_view";
			Cursor cursor = db.rawQuery(selectQuery, null);
			cursor.moveToFirst();
			String[] arr=new String[cursor.getCount()];
			for(int i=0;i<cursor.getCount();i++)
			{
				arr[i]=cursor.getString(cursor.getColumnIndex("day_name"));
				cursor.moveToNext();
			}
			cursor.close();
			
			return (arr);
		}
		
		
		
		
		/**
		 * Appends one lesson row; the eleven parameters map one to one onto the details_view
		 * columns in declaration order, with day stored as day_name.
		 */
		public void Insert_Details(String member_id,String day,String subject,String classid,
				String monthid,String weekname,String dayid,
				String details,String period,String periodid,String status)
		{
			
			ContentValues values = new ContentValues();
			values.put("member_Id", member_id);
			values.put("day_name", day);
			values.put("subject", subject);
			values.put("classId", classid);
			values.put("monthId", monthid);
			values.put("weekName", weekname);
			values.put("DayId", dayid);
			values.put("Details", details);
			values.put("Period", period);
			values.put("PeriodId", periodid);
			values.put("Status", status);
			db.insert("details_view", null, values);		
		}
		
	public ArrayList<HashMap<String, String>> Lession_Details(String member_id,String day,String subject,
				String classid, String monthid,String weekname,String dayid)
		{
			
			System.out.println("data--qq-1111");
			ArrayList<HashMap<String, String>> Details = new ArrayList<HashMap<String,String>>();
			// One map is filled per row and added to the list, then replaced with a fresh map
			// before the next row. Without that, every list entry would be the same object and
			// show the last row.
			HashMap<String, String> map=new HashMap<String, String>();
			System.out.println("data--qq-77111");

			String selectQuery ="select * from details_view where"
					+" member_Id=? and day_name=? and subject=?"
					+" and classId=? and monthId=? and weekName=? "
					+"and DayId=?";
			System.out.println("data--qq-"+selectQuery);

			
			
			// A row matches only when all seven columns equal the arguments; each argument goes
			// through String.valueOf, so a null is bound as the text "null".
			Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(member_id), String.valueOf(day),
					String.valueOf(subject), String.valueOf(classid), String.valueOf(monthid),
					String.valueOf(weekname), String.valueOf(dayid)});
			cursor.moveToFirst();
		
			

			for(int i=0;i<cursor.getCount();i++)
			{
				// Each map gets six keys, some spelled differently from their columns (ClassId
				// from classId, Subject from subject). Member, day, month and week are not copied,
				// since they equal the arguments.
				map.put("ClassId", cursor.getString(cursor.getColumnIndex("classId")));
				map.put("Details", cursor.getString(cursor.getColumnIndex("Details")));
				map.put("Subject", cursor.getString(cursor.getColumnIndex("subject")));
				map.put("Period", cursor.getString(cursor.getColumnIndex("Period")));
				map.put("PeriodId", cursor.getString(cursor.getColumnIndex("PeriodId")));
				map.put("Status", cursor.getString(cursor.getColumnIndex("Status")));
				
				Details.add(map);

				map=new HashMap<String, String>();

				cursor.moveToNext();
				
			}
			cursor.close();

			return (Details);
		}
		
		/**
		 * Deletes every matching lesson row whatever its member_Id and day_name, which are not in
		 * the filter. The parameter order (subject, classid, dayid, monthid, weekname) differs
		 * from the placeholder order, so the bind array reorders them to subject, classid,
		 * monthid, weekname, dayid.
		 */
		public void DeleteRecord( String subject,  
				 String classid, String dayid, String monthid,String weekname)
		{
			String selectQuery ="DELETE FROM details_view where subject=?"
					+ " and classId=?"
					+ " and monthId=?"
					+ " and weekName=?"
					+ " and DayId=?";
			db.execSQL(selectQuery, new Object[] {String.valueOf(subject), String.valueOf(classid),
					String.valueOf(monthid), String.valueOf(weekname), String.valueOf(dayid)});
		
			
		}



		
		
	}

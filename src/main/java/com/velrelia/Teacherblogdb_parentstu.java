/*
 * Stores teacher blog report rows in SQLite, each stamped with the current child's code, and reads
 * back only that child's rows. Every insert, delete and select builds its filter from
 * TeacherBlogReport.StudentC at call time, so changing that field between calls switches which
 * rows are seen. Each column getter runs the same query through column() and returns one value per
 * row.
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
 * Parent/student twin of TeacherblogReport_database, with the teacher's name. Rows are kept per
 * child (TeacherBlogReport.StudentC), as MyassignmemtDatabase keeps its rows. All reads return the
 * rows in the same order, so the column lists can be indexed together.
 */
public class Teacherblogdb_parentstu {

	/**
	 * Opened writable once in the constructor and kept for the life of the instance.
	 */
	SQLiteDatabase sqLiteDatabase;
	Context mContext;

	public Teacherblogdb_parentstu(Context mContext) {
		this.mContext = mContext;
		MyOpenHelper mhelp = new MyOpenHelper(mContext);
		sqLiteDatabase = mhelp.getWritableDatabase();
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			// Version 2: a database file at an older version goes through onUpgrade, which drops
			// the table and loses every cached row.
			super(context, "appteacherblogparentstu_data", null, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// No key or unique constraint, so each insert adds a row even when the same values are
			// already stored.
			db.execSQL("Create table teacherblogparentstu_data(autoid text,studentclass text,subject text,date text,teachername text,lastupdate text,code text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS teacherblogparentstu_data");
			onCreate(db);
		}
	}

	public long insertblogreportlist(String autoid, String studentclass, String subject,
			String date, String teachername, String lastupdate) {
		ContentValues cont = new ContentValues();
		cont.put("autoid", autoid);
		cont.put("studentclass", studentclass);
		cont.put("subject", subject);
		cont.put("date", date);
		cont.put("teachername", teachername);
		cont.put("lastupdate", lastupdate);
		// code is not a parameter; it comes from code() at the time of the insert.
		cont.put("code", code()[0]);
		return sqLiteDatabase.insert("teacherblogparentstu_data", null, cont);
	}

	public int deleteallbloglist() {
		// Removes only the current child's rows and returns how many were deleted.
		int record_deleted = sqLiteDatabase.delete("teacherblogparentstu_data", "code=?", code());
		System.out.println("record deleted >>>>>> " + record_deleted);
		return record_deleted;
	}

	/**
	 * The last row's lastupdate, or null when the table is empty.
	 */
	public String SelectTIME() {
		ArrayList<String> times = column("lastupdate");
		// Last in cursor order: rows stamped A then B give B.
		return times.size() == 0 ? null : times.get(times.size() - 1);
	}

	public ArrayList<String> Autoid() {
		return column("autoid");
	}

	public ArrayList<String> getclassname_db() {
		return column("studentclass");
	}

	public ArrayList<String> getsubjectname_db() {
		return column("subject");
	}

	public ArrayList<String> getdate_db() {
		return column("date");
	}

	public ArrayList<String> getTeachername_db() {
		return column("teachername");
	}

	/**
	 * One map per row: "subject", "date", "Teachername".
	 */
	public ArrayList<HashMap<String, String>> selectblogreportlist() {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM teacherblogparentstu_data WHERE code=?", code());
		cursor.moveToFirst();
		// The loop runs by count after moveToFirst, so an empty cursor yields an empty list
		// without any read.
		for (int i = 0; i < cursor.getCount(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("subject", cursor.getString(cursor.getColumnIndex("subject")));
			map.put("date", cursor.getString(cursor.getColumnIndex("date")));
			// The map key is "Teachername" with a capital T, unlike the column, so readers must
			// use that exact key.
			map.put("Teachername", cursor.getString(cursor.getColumnIndex("teachername")));
			list.add(map);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	// String.valueOf keeps a missing child matching the text "null", as MyassignmemtDatabase does
	private String[] code() {
		return new String[] {String.valueOf(TeacherBlogReport.StudentC)};
	}

	/**
	 * Shared by every column getter: reads one named column of the current child's rows, so
	 * column("date") returns each row's date in row order.
	 */
	private ArrayList<String> column(String name) {
		ArrayList<String> mylist = new ArrayList<String>();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM teacherblogparentstu_data WHERE code=?", code());
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			mylist.add(cursor.getString(cursor.getColumnIndex(name)));
			cursor.moveToNext();
		}
		cursor.close();
		return mylist;
	}
}

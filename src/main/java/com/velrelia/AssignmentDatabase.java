/*
 * Stores assignment lookup data in a private SQLite database with four tables: sessions with a
 * last-update value, class names, month search entries and assignment details. Each Insert method
 * appends one row and never replaces, so refreshing a list means calling its delete method first,
 * which clears the whole table. The select methods read the tables back as arrays or maps for
 * display, and assignmentdetail filters details by session, class and month together.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class AssignmentDatabase {

	SQLiteDatabase sqlitedatabase;
	Context mcontext;

	public AssignmentDatabase(Context c) {

		this.mcontext = c;
		MyOpenHelper helper = new MyOpenHelper(c);
		// Opening for writing here runs onCreate on first use, so all four tables exist before any
		// insert or select.
		sqlitedatabase = helper.getWritableDatabase();

	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "Assignment", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// LastUpadte is spelled this way in InsertSession and select_update too; renaming it
			// in only one place breaks the others.
			db.execSQL("Create table Session_Name(Session text,LastUpadte text);");
			db.execSQL("Create table Class_Name(ClassName text);");
			db.execSQL("Create table Month_Name(SearchName text,SearchType text);");
			db
					.execSQL("Create table AssignmentDetail(Session text,Class text,Month text,ComposedBy text,Content text,Title text,GivenDate text,Subject text,FilePath text);");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}

	public void InsertSession(String Session, String lastupdate) {
		ContentValues values = new ContentValues();
		values.put("Session", Session);
		values.put("LastUpadte", lastupdate);

		sqlitedatabase.insert("Session_Name", null, values);
	}

	public void InsertClass(String ClassName) {
		ContentValues values = new ContentValues();
		values.put("ClassName", ClassName);

		sqlitedatabase.insert("Class_Name", null, values);
	}

	public void InsertMonth(String SearchName, String SearchType) {
		ContentValues values = new ContentValues();
		values.put("SearchName", SearchName);
		values.put("SearchType", SearchType);

		sqlitedatabase.insert("Month_Name", null, values);
	}

	public void InsertAssignmentDetail(String Session, String Class,
			String Month, String ComposedBy, String Content, String Title,
			String GivenDate, String Subject, String FilePath) {
		ContentValues values = new ContentValues();
		values.put("Session", Session);
		values.put("Class", Class);
		values.put("Month", Month);
		values.put("ComposedBy", ComposedBy);
		values.put("Content", Content);
		values.put("Title", Title);
		values.put("GivenDate", GivenDate);
		values.put("Subject", Subject);
		values.put("FilePath", FilePath);
		sqlitedatabase.insert("AssignmentDetail", null, values);
	}

	public void delete_Session() {
		sqlitedatabase.delete("Session_Name", null, null);
	}

	public void delete_Class() {
		sqlitedatabase.delete("Class_Name", null, null);
	}

	public void delete_Month() {
		sqlitedatabase.delete("Month_Name", null, null);

	}
	public void delete_assignmentSchedule(String session,String classname,String month)
	{
		// Only rows matching all three values are removed; String.valueOf turns a null argument
		// into the text "null", which matches only rows holding that text.
		sqlitedatabase.delete("AssignmentDetail", "Session=? AND Class=? AND Month=?",
				new String[] { String.valueOf(session), String.valueOf(classname), String.valueOf(month) });
	}

	/**
	 * Without ORDER BY, limit 1 returns whichever row SQLite yields first; an empty table gives ""
	 * rather than null.
	 */
	public String select_update() {
		Cursor cursor_mobile = sqlitedatabase
				.rawQuery("Select * from Session_Name limit 1", null);
		cursor_mobile.moveToFirst();

		String SNo = "";

		if (cursor_mobile.getCount() > 0)
			SNo = cursor_mobile.getString(cursor_mobile
					.getColumnIndex("LastUpadte"));

		cursor_mobile.close();

		return SNo;
	}

	public String[] select_session() {
		Cursor cursor_mobile = sqlitedatabase
				.rawQuery("Select * from Session_Name ", null);
		cursor_mobile.moveToFirst();

		// The array is sized from the row count, so each row fills one slot in cursor order,
		// duplicate sessions are kept, and an empty table yields a zero-length array.
		String SNo[] = new String[cursor_mobile.getCount()];

		for (int i = 0; i < cursor_mobile.getCount(); i++) {
			SNo[i] = cursor_mobile.getString(cursor_mobile
					.getColumnIndex("Session"));

			cursor_mobile.moveToNext();
		}

		cursor_mobile.close();

		return SNo;
	}

	public String[] select_class() {
		Cursor cursor_mobile = sqlitedatabase
				.rawQuery("Select * from Class_Name", null);
		cursor_mobile.moveToFirst();

		// Same row-count sizing as select_session, reading the ClassName column.
		String SNo[] = new String[cursor_mobile.getCount()];

		for (int i = 0; i < cursor_mobile.getCount(); i++) {
			SNo[i] = cursor_mobile.getString(cursor_mobile
					.getColumnIndex("ClassName"));

			cursor_mobile.moveToNext();
		}

		cursor_mobile.close();

		return SNo;
	}

	public String[] select_month() {
		Cursor cursor_mobile = sqlitedatabase
				.rawQuery("Select * from Month_Name  ", null);
		cursor_mobile.moveToFirst();

		// Only SearchName is read into the array; SearchType is stored by InsertMonth but not
		// returned here.
		String SNo[] = new String[cursor_mobile.getCount()];

		for (int i = 0; i < cursor_mobile.getCount(); i++) {
			SNo[i] = cursor_mobile.getString(cursor_mobile
					.getColumnIndex("SearchName"));

			cursor_mobile.moveToNext();
		}

		cursor_mobile.close();

		return SNo;
	}

	public ArrayList<HashMap<String, String>> assignmentdetail(String Session,
			String Class, String Month) {
		System.out.println("In Asignment detail+++++++++++++++");
		ArrayList<HashMap<String, String>> map_list = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map_value = new HashMap<String, String>();

		// The query runs when at least one of Class or Month is non-empty; both empty gives an
		// empty list without touching the database, and a null Class throws NullPointerException
		// here.
		if (!Class.equals("") || !Month.equals("")) {
			try {
				// Even when one of Class or Month is empty, all three columns must match, so an
				// empty value matches only rows stored with an empty value.
				String selectQuery = "Select * from AssignmentDetail where Session=?"
						+ " and Class=?"
						+ " and Month=?";

				Cursor c1 = sqlitedatabase.rawQuery(selectQuery, new String[] {
						String.valueOf(Session), String.valueOf(Class),
						String.valueOf(Month) });
				c1.moveToFirst();

				for (int i = 0; i < c1.getCount(); i++) {

					map_value
							.put("ComposedBy", c1.getString(c1
									.getColumnIndex("ComposedBy")));
					map_value.put("Content", c1.getString(c1
							.getColumnIndex("Content")));
					map_value.put("Title", c1.getString(c1
							.getColumnIndex("Title")));
					map_value.put("GivenDate", c1.getString(c1
							.getColumnIndex("GivenDate")));
					map_value.put("Subject", c1.getString(c1
							.getColumnIndex("Subject")));
					map_value.put("FilePath", c1.getString(c1
							.getColumnIndex("FilePath")));
					map_list.add(map_value);
					// A new map per row keeps each list entry separate from the next row's values.
					map_value = new HashMap<String, String>();
					c1.moveToNext();
				}

				c1.close();
			} catch (SQLiteException se) {
				se.printStackTrace();
			}

		}

		return map_list;

	}
}

/*
 * Keeps a local SQLite table of communication messages and reads or deletes rows for one student
 * code and project type. Those two filter values are read from a new ShowComuicationMessageBox
 * when the manager is built, and the open helper creates the table on first use. The constructor
 * opens a writable database, which every method then uses. Most queries filter on code and
 * PROJECTTYPE with bound parameters and return a single column in cursor order.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class CommunicationDataBaseManager {

	SQLiteDatabase sqLiteDatabase;
	Context mContext;
	ShowComuicationMessageBox shn = new ShowComuicationMessageBox();
	/**
	 * Read once during field initialisation, before the constructor body, so a later change to the
	 * source field is not seen by this manager.
	 */
	String rollno = shn.StudentCode;
	String PROTYPE = shn.PROJType;

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			// Database file name and schema version 1; the table is created in onCreate only when
			// the file does not yet exist.
			super(context, "appsaveCommunication_db", null, 1);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("Create table my_Communication(id text,Attmentstatus text,sms text,url text,code String,PROJECTTYPE String,time String);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

	public CommunicationDataBaseManager(Context c) {
		mContext = c;
		MyOpenHelper myOpenhelper = new MyOpenHelper(c);
		sqLiteDatabase = myOpenhelper.getWritableDatabase();
		System.out.println("rollno1111111111111111111111111111111111111"
				+ rollno);
		System.out.println("PROTYPEPROTYPEPROTYPEPROTYPEPROTYPEPROTYPE"
				+ PROTYPE);

	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert failed.
	 */
	public long insertCOMM(String id, String Attmentstatus, String sms,
			String url, String code, String PROJECTTYPE, String time) {
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("Attmentstatus", Attmentstatus);
		cv.put("sms", sms);
		cv.put("url", url);
		cv.put("code", code);
		cv.put("time", time);
		cv.put("PROJECTTYPE", PROJECTTYPE);

		System.out.println("id=" + id);
		System.out.println("Attmentstatus=" + Attmentstatus);
		System.out.println("sms=" + sms);
		System.out.println("url-=" + url);
		System.out.println("code=" + code);
		System.out.println("time=" + time);
		System.out.println("PROJECTTYPE=" + PROJECTTYPE);

		long value = sqLiteDatabase.insert("my_Communication", null, cv);
		return value;
	}

	/**
	 * Passing a null where clause deletes every row; the return is the number of rows removed.
	 */
	public int deleteallCOMM() {
		int value = sqLiteDatabase.delete("my_Communication", null, null);
		System.out.println("record deleted >>>>>> " + value);
		return value;
	}

	public int deleteCOMM() {

		System.out.println("record deleted >>>>>> " + rollno);
		// Bound with String.valueOf on the stored filter values, so a null rollno or PROTYPE would
		// match the text "null".
		int value = sqLiteDatabase.delete("my_Communication", "code= ?"
				+ "  and " + "PROJECTTYPE= ?", new String[] {
				String.valueOf(rollno), String.valueOf(PROTYPE) });
		return value;
	}

	/**
	 * The id column is text, so iid is compared as its decimal string, e.g. 42 matches "42". The
	 * sms column receives Icode and the code column receives Occode.
	 */
	public void updateCOMM(long iid, String Icode, String Occode) {
		ContentValues cv = new ContentValues();
		cv.put("sms", Icode);
		cv.put("code", Occode);
		String where = "id = ? ";
		sqLiteDatabase.update("my_Communication", cv, where, new String[] {
				String.valueOf(iid) });

	}

	public String Selecttime() {

		String time = null;
		String selectQuery = "SELECT time FROM my_Communication Where code= ?"
				+ " and " + "PROJECTTYPE= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[] {
				String.valueOf(rollno), String.valueOf(PROTYPE) });
		c.moveToFirst();

		// Each pass overwrites time, so the result is the time of the last matching row. It is null
		// when nothing matches.
		for (int i = 0; i < c.getCount(); i++) {
			time = c.getString(c.getColumnIndex("time"));
			System.out.println("smssmssmssmssmssmssms=" + time);
			c.moveToNext();
		}
		c.close();
		return time;
	}

	public String[] SelectAttStatus() {

		String selectQuery = "SELECT Attmentstatus FROM my_Communication Where code= ?"
				+ " and " + "PROJECTTYPE= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[] {
				String.valueOf(rollno), String.valueOf(PROTYPE) });
		c.moveToFirst();
		// Sized by the match count, so no matches gives an empty array rather than null.
		String[] sms1 = new String[c.getCount()];
		for (int i = 0; i < c.getCount(); i++) {
			sms1[i] = c.getString(c.getColumnIndex("Attmentstatus"));
			System.out.println("smssmssmssmssmssmssms=" + sms1);
			c.moveToNext();
		}
		c.close();
		return sms1;
	}public String[] SelectID() {

		String selectQuery = "SELECT id FROM my_Communication Where code= ?"
				+ " and " + "PROJECTTYPE= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[] {
				String.valueOf(rollno), String.valueOf(PROTYPE) });
		c.moveToFirst();
		// Same pattern as SelectAttStatus, returning the id column for the current code and
		// project type.
		String[] sms1 = new String[c.getCount()];
		for (int i = 0; i < c.getCount(); i++) {
			sms1[i] = c.getString(c.getColumnIndex("id"));
			System.out.println("smssmssmssmssmssmssms=" + sms1);
			c.moveToNext();
		}
		c.close();
		return sms1;
	}
	public String[] Selecturl() {

		String selectQuery = "SELECT url FROM my_Communication Where code= ?"
				+ " and " + "PROJECTTYPE= ?";
		System.out.println("selectQuery=" + selectQuery);
		Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[] {
				String.valueOf(rollno), String.valueOf(PROTYPE) });
		c.moveToFirst();
		// Entries follow cursor order, so index i lines up with the other Select methods only
		// while the table is not changed between calls.
		String[] sms1 = new String[c.getCount()];
		for (int i = 0; i < c.getCount(); i++) {
			sms1[i] = c.getString(c.getColumnIndex("url"));
			System.out.println("smssmssmssmssmssmssms=" + sms1);
			c.moveToNext();
		}
		return sms1;
	}

	/**
	 * Collects the sms column of every matching row, in cursor order; with no match the list is
	 * empty.
	 */
	public ArrayList<String> selectCOMM() {
		ArrayList<String> alldetails = new ArrayList<String>();
		System.out.println("record rollno >>>>>> " + rollno);
		String selectQuery = "SELECT  * FROM my_Communication Where code= ?"
				+ " and " + "PROJECTTYPE= ?";
		Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[] {
				String.valueOf(rollno), String.valueOf(PROTYPE) });
		c.moveToFirst();
		for (int i = 0; i < c.getCount(); i++) {
			alldetails.add(c.getString(c.getColumnIndex("sms")));
			c.moveToNext();
		}
		c.close();
		return alldetails;
	}

}

/*
 * Keeps an offline SQLite copy of opened communication messages and serves them back by message
 * id. The constructor opens the database through the inner helper, which creates the table the
 * first time the file is made. insertCOMM stores whatever msgid it is given. deleteCOMM,
 * Selecttime and selectCOMM all filter on the msgid field, which is read from a static value when
 * the object is built, so the object must be created after that value is set.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Offline copy of opened communication messages in table CommURL. Reads and the delete only touch
 * rows whose msgid equals the message id copied at construction.
 */
public class URLDataBaseManager {

	/**
	 * Opened once in the constructor and shared by every insert, delete and query below.
	 */
	SQLiteDatabase sqLiteDatabase;
	Context mContext;
	/**
	 * Read once, when the manager is constructed, so ShowCommunictionURL.StrURL must be set first.
	 */
	String msgid = ShowCommunictionURL.StrURL;

	/**
	 * Schema version 1 only: onUpgrade is empty, so raising the version passed to super would keep
	 * the existing table unchanged.
	 */
	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "appsaveCommURL_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every column is text and there is no key, so storing the same message twice gives
			// two rows; Selecttime and selectCOMM then read the last one returned.
			db.execSQL("Create table CommURL(date text,sender text,subject text,filepath text,body text,time text,msgid text);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	public URLDataBaseManager(Context c) {
		mContext = c;
		MyOpenHelper myOpenhelper = new MyOpenHelper(c);
		// The first call creates the database file and runs onCreate; later calls reopen the
		// existing file.
		sqLiteDatabase = myOpenhelper.getWritableDatabase();
		System.out.println("msgid=" + msgid);
	}

	public long insertCOMM(String date, String sender, String subject,
			String filepath, String body, String time, String msgid) {
		ContentValues cv = new ContentValues();
		cv.put("date", date);
		cv.put("sender", sender);
		cv.put("subject", subject);
		cv.put("filepath", filepath);
		cv.put("body", body);
		cv.put("time", time);
		cv.put("msgid", msgid);
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return sqLiteDatabase.insert("CommURL", null, cv);
	}

	public int deleteCOMM() {
		// Returns how many rows were removed, 0 when none match; String.valueOf turns a null msgid
		// into the text "null", which matches no real id.
		return sqLiteDatabase.delete("CommURL", "msgid = ?",
				new String[] { String.valueOf(msgid) });
	}

	/**
	 * Time stamp of the last matching row, or null when none match.
	 */
	public String Selecttime() {
		String time = null;
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT time FROM CommURL Where msgid= ?",
				new String[] { String.valueOf(msgid) });
		// With no rows, moveToFirst returns false and the loop does not run, so time stays null.
		cursor.moveToFirst();
		// Each pass overwrites time, so the value from the last row is the one returned; with
		// three matching rows, the third row's time wins.
		for (int i = 0; i < cursor.getCount(); i++) {
			time = cursor.getString(cursor.getColumnIndex("time"));
			cursor.moveToNext();
		}
		cursor.close();
		return time;
	}

	/**
	 * Date, sender, subject and body of the stored message, in that order; empty when none.
	 */
	public ArrayList<String> selectCOMM() {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM CommURL Where msgid= ?",
				new String[] { String.valueOf(msgid) });
		// moveToLast goes to the last row the query returns and is false when none match, which
		// leaves the list empty; filepath and time are not copied.
		if (cursor.moveToLast()) {
			list.add(cursor.getString(cursor.getColumnIndex("date")));
			list.add(cursor.getString(cursor.getColumnIndex("sender")));
			list.add(cursor.getString(cursor.getColumnIndex("subject")));
			list.add(cursor.getString(cursor.getColumnIndex("body")));
		}
		cursor.close();
		return list;
	}
}

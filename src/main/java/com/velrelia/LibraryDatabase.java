/*
 * Wraps a local SQLite database named Library that caches library data in five tables: defaulters,
 * frequently issued books, types, classes by wing, and books issued per Id. Every value is stored
 * as text and no table has a key, so inserts simply append rows. The constructor opens one
 * writable handle that all methods share. Tables are cleared wholesale, or per wing for classes,
 * and readers turn each cursor row into a map keyed by column name.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class LibraryDatabase {
	Context mcontext;

	SQLiteDatabase sqlitedatabase;

	public LibraryDatabase(Context context) {
		this.mcontext = context;
		// Opening the handle makes the inner helper run onCreate the first time the database file
		// is created; later instances reuse the existing tables.
		sqlitedatabase = new MyOpenHelper(context).getWritableDatabase();
	}

	class MyOpenHelper extends SQLiteOpenHelper {

		public MyOpenHelper(Context context) {
			super(context, "Library", null, 1);
			
		}

	

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			// These statements have no IF NOT EXISTS; the helper calls onCreate only once, when
			// the database file is first created, so edits here reach only newly created
			// databases.
			db.execSQL("Create table DefaultersDetail(BookId text,BookName text, DefaultersName text,Type text,LastUpdate text);");
			db.execSQL("Create table FreqIssuedDetail(BookName text,TotalCount text,LastUpdate text);");
			db.execSQL("Create table TypeDetail(Type text);");
			db.execSQL("Create table ClassDetail(Wing text,ClassName text, ClassId text);");
			db.execSQL("Create table BookIssuedDetail(Id text,Name text,AccNo text,BookTitle text,NoOfBookIssued text,IssuedDate text,ReturnDate text);");

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}


	}

	// ---insert a Defaults into the database---

	public void InsertDefaultersDetail(String BookId, String BookName,
			String DefaultersName, String type,String lasttime) {
		ContentValues cv = new ContentValues();

		cv.put("BookId", BookId);
		cv.put("BookName", BookName);
		cv.put("DefaultersName", DefaultersName);
		cv.put("Type", type);
		cv.put("LastUpdate",lasttime );

		sqlitedatabase.insert("DefaultersDetail", null, cv);

	}
	public void InsertFreqIssuedDetail(String BookName, String TotalCount,
			String lasttime) {
		ContentValues cv = new ContentValues();

		cv.put("BookName", BookName);
		cv.put("TotalCount", TotalCount);
		cv.put("LastUpdate",lasttime );

		sqlitedatabase.insert("FreqIssuedDetail", null, cv);

	}
	
	public void InsertType(String type) {
		ContentValues cv = new ContentValues();

		cv.put("Type", type);

		sqlitedatabase.insert("TypeDetail", null, cv);

	}
	
	public void InsertClass(String Wing, String ClassName, String ClassId) {
		
		ContentValues cv = new ContentValues();

		cv.put("Wing", Wing);
		cv.put("ClassName", ClassName);
		cv.put("ClassId", ClassId);

		sqlitedatabase.insert("ClassDetail", null, cv);

	}
	
	
	public void InsertBookIssuedDetail(String Id, String Name,
			String AccNo, String BookTitle, String NoOfBookIssued,
			String IssuedDate, String ReturnDate) {
		ContentValues cv = new ContentValues();

		cv.put("Id", Id);
		cv.put("Name", Name);
		cv.put("AccNo", AccNo);
		cv.put("BookTitle", BookTitle);
		cv.put("NoOfBookIssued", NoOfBookIssued);
		cv.put("IssuedDate", IssuedDate);
		cv.put("ReturnDate", ReturnDate);

		sqlitedatabase.insert("BookIssuedDetail", null, cv);

	}
	
	
	
	/**
	 * Removes every row. Since inserts only append, clearing the table before inserting a fresh
	 * set is how its contents get replaced.
	 */
	public void delete_DefaultersDetail() {
		sqlitedatabase.delete("DefaultersDetail", null, null);
	}
	
	public void delete_ClassDetail(String wing) {
		// Removes only the rows for the given wing, leaving other wings' classes in place; a null
		// wing is bound as the text "null".
		sqlitedatabase.delete("ClassDetail", "Wing=?", new String[] {String.valueOf(wing)});

	}
	
	public void delete_BookIssuedDetail() {
		sqlitedatabase.delete("BookIssuedDetail", null, null);
	}

	public void delete_FreqIssuedDetail() {
		sqlitedatabase.delete("FreqIssuedDetail", null, null);
	}
	
	public ArrayList<HashMap<String, String>> selectDefaultersDetail() {

		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		// DISTINCT * drops rows that are equal in every column. A defaulter record inserted twice
		// with the same LastUpdate comes back once, while one differing only in LastUpdate comes
		// back twice.
		Cursor cr = sqlitedatabase.rawQuery(
				"Select DISTINCT * from DefaultersDetail ",
				null);
		cr.moveToFirst();
		for (int i = 0; i < cr.getCount(); i++) {
			map.put("BookId", cr.getString(cr.getColumnIndex("BookId")));
			map.put("BookName", cr.getString(cr.getColumnIndex("BookName")));
			map.put("DefaultersName",
					cr.getString(cr.getColumnIndex("DefaultersName")));
			map.put("Type", cr.getString(cr.getColumnIndex("Type")));
			map.put("LastUpdate", cr.getString(cr.getColumnIndex("LastUpdate")));

			data.add(map);
			// A fresh map per row keeps each list entry separate; HashMap does not keep the put
			// order of its keys.
			map = new HashMap<String, String>();
			cr.moveToNext();
		}
		cr.close();

		return data;
	}
	
	public ArrayList<LinkedHashMap<String, String>> selectBookIssuedDetail(String Id) {

		ArrayList<LinkedHashMap<String, String>> data = new ArrayList<LinkedHashMap<String, String>>();
		// LinkedHashMap keeps keys in put order, Name through ReturnDate, for callers that iterate
		// the map; the Id used to filter is not copied.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		String selectQuery = "Select * from BookIssuedDetail where Id=? ";
		Cursor cr = sqlitedatabase.rawQuery(selectQuery, new String[] {String.valueOf(Id)});
		cr.moveToFirst();
		for (int i = 0; i < cr.getCount(); i++) {
			
			map.put("Name", cr.getString(cr.getColumnIndex("Name")));
			map.put("AccNo", cr.getString(cr.getColumnIndex("AccNo")));
			map.put("BookTitle", cr.getString(cr.getColumnIndex("BookTitle")));
			map.put("NoOfBookIssued", cr.getString(cr.getColumnIndex("NoOfBookIssued")));
			map.put("IssuedDate", cr.getString(cr.getColumnIndex("IssuedDate")));
			map.put("ReturnDate", cr.getString(cr.getColumnIndex("ReturnDate")));

			data.add(map);
			map = new LinkedHashMap<String, String>();
			cr.moveToNext();
		}
		cr.close();

		return data;
	}
	
	public ArrayList<HashMap<String, String>> selectFreqIssuedDetail() {

		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		Cursor cr = sqlitedatabase.rawQuery(
				"Select DISTINCT * from FreqIssuedDetail ",
				null);
		cr.moveToFirst();
		for (int i = 0; i < cr.getCount(); i++) {
			map.put("BookName", cr.getString(cr.getColumnIndex("BookName")));
			map.put("TotalCount", cr.getString(cr.getColumnIndex("TotalCount")));
			map.put("LastUpdate", cr.getString(cr.getColumnIndex("LastUpdate")));
			
			data.add(map);
			map = new HashMap<String, String>();
			cr.moveToNext();
		}
		cr.close();

		return data;
	}
	
	
	/**
	 * Returns LastUpdate from the first row the query yields and ignores any others. The table
	 * must have at least one row: on an empty table moveToFirst returns false and getString throws
	 * CursorIndexOutOfBoundsException.
	 */
	public String SelectTIME() {
		Cursor cr = sqlitedatabase.rawQuery(
				"Select LastUpdate from DefaultersDetail ",
				null);
		cr.moveToFirst();
		String s=cr.getString(cr.getColumnIndex("LastUpdate")); 
		cr.close();
		
		return s;
	}
	/**
	 * Same rule as SelectTIME, applied to FreqIssuedDetail.
	 */
	public String SelectTIME_freq() {
		Cursor cr = sqlitedatabase.rawQuery(
				"Select LastUpdate from FreqIssuedDetail ",
				null);
		cr.moveToFirst();
		String s=cr.getString(cr.getColumnIndex("LastUpdate")); 
		cr.close();
		
		return s;
	}
	
	
	
	
	public ArrayList<LinkedHashMap<String, String>> selectClassDetail(String wing) {

		ArrayList<LinkedHashMap<String, String>> data = new ArrayList<LinkedHashMap<String, String>>();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// There is no DISTINCT here, so a class inserted twice for a wing is returned twice; each
		// entry holds ClassName then ClassId.
		String selectQuery = "Select * from ClassDetail where Wing=? ";
		Cursor cr = sqlitedatabase.rawQuery(selectQuery, new String[] {String.valueOf(wing)});
		cr.moveToFirst();
		for (int i = 0; i < cr.getCount(); i++) {
			map.put("ClassName", cr.getString(cr.getColumnIndex("ClassName")));
			map.put("ClassId", cr.getString(cr.getColumnIndex("ClassId")));
		
			data.add(map);
			map = new LinkedHashMap<String, String>();
			cr.moveToNext();
		}
		cr.close();

		return data;
	}
	
	

	
}

/*
 * Keeps profile records in a local SQLite table, with insert, delete, count and select all
 * filtered by a user id string. The constructor opens a writable connection kept in db and then
 * calls onCreate itself; because the CREATE statement uses IF NOT EXISTS, that extra call does
 * nothing when the table is already there. Every method uses that one connection, so an instance
 * must be built before any of them is called.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFaculityProfileDatebase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "FaculityProfileDatabase";
    private static final String PACKAGE_NAME = "com.erpdpsdoha";
    private SQLiteDatabase db;

    public MyFaculityProfileDatebase(Context context) {
        // Version 4: a database on the device with a lower version goes through onUpgrade, which
        // drops the table and rebuilds it empty, so every stored profile is lost on such a change.
        super(context, DATABASE_NAME, null, 4);
        db = getWritableDatabase();
        onCreate(db);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "Create table IF NOT EXISTS FaculityProfileDetails(Faculityname text,textGender text,textDob text,QaterMobile text,textEmail text,textmobile text,userid text,lastupdate text);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onUpgrade method is called when the version is changed
        db.execSQL("DROP TABLE IF EXISTS FaculityProfileDetails");
        // Re-create the table
        onCreate(db);

    }

    /**
     * Returns the new rowid or -1 on failure. Nothing here rejects a second row with the same
     * userid, so countFaculityProfile can report more than one and selectFaculityProfile can
     * return several maps.
     */
    public long insertFaculityProfile(String Faculityname, String textGender, String textDob, String QaterMobile, String textEmail, String textmobile, String UserId, String lastupdate) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Faculityname", Faculityname);
        contentValues.put("textGender", textGender);
        contentValues.put("textDob", textDob);
        contentValues.put("QaterMobile", QaterMobile);
        contentValues.put("textEmail", textEmail);
        contentValues.put("textmobile", textmobile);
        contentValues.put("userid", UserId);
        contentValues.put("lastupdate", lastupdate);
        return db.insert("FaculityProfileDetails", null,
                contentValues);
    }

    /**
     * Returns the number of rows removed, which includes every duplicate for that id, or 0 if none
     * match.
     */
    public int deleteFaculityProfile(String Userid) {
        return db.delete("FaculityProfileDetails", "userid= ?",
                new String[]{String.valueOf(Userid)});
    }

    /**
     * Runs the same full select as selectFaculityProfile and only reads the cursor size; after two
     * inserts with the same id this returns 2.
     */
    public int countFaculityProfile(String UserId) {
        String selectQuery = "SELECT * FROM FaculityProfileDetails where userid=?";
        System.out.println("selectQuery=" + selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(UserId)});
        int size = cursor.getCount();
        cursor.close();
        return size;
    }

    public ArrayList<HashMap<String, String>> selectFaculityProfile(String UserId) {
        ArrayList<HashMap<String, String>> attendlist = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT * FROM FaculityProfileDetails where userid=?";
        System.out.println("selectQuery=" + selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(UserId)});
        // looping through all rows and adding to list
        cursor.moveToFirst();
        // Builds a new map per row, copying seven of the eight columns; userid is not copied into
        // the map. A query with no matches returns an empty list.
        for (int i = 0; i < cursor.getCount(); i++) {
            HashMap<String, String> maplist = new HashMap<String, String>();
            String sno = cursor.getString(cursor.getColumnIndex("Faculityname"));
            maplist.put("Faculityname", sno);
            maplist.put("textGender", cursor.getString(cursor.getColumnIndex("textGender")));
            maplist.put("textDob", cursor.getString(cursor.getColumnIndex("textDob")));
            maplist.put("QaterMobile", cursor.getString(cursor.getColumnIndex("QaterMobile")));
            maplist.put("textEmail", cursor.getString(cursor.getColumnIndex("textEmail")));
            maplist.put("textmobile", cursor.getString(cursor.getColumnIndex("textmobile")));
            maplist.put("lastupdate", cursor.getString(cursor.getColumnIndex("lastupdate")));
            attendlist.add(maplist);
            cursor.moveToNext();
        }
        cursor.close();
        return attendlist;
    }
}

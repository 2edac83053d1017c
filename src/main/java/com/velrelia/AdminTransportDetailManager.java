/*
 * Keeps transport detail rows in a private SQLite database that the constructor opens for writing
 * and closeDB closes. Rows are added by insertTranspdetail and edited by their SQLite rowid. The
 * select methods and deleteTranspdetail filter on the routeId captured at construction, while
 * deleteallTranspdetail clears the table. Each select walks its cursor from first row to last, so
 * a single-value lookup ends with the value of the last matching row.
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
 * Local cache of transport detail rows in table AdminTpdetail. Reads and the single-route delete
 * only touch rows whose code equals routeId.
 */
public class AdminTransportDetailManager {
    Context mContext;
    MyOpenHelper helper;
    SQLiteDatabase sqLiteDatabase;
    AdminBusDetail sd = new AdminBusDetail();
    /**
     * Assigned once when the object is built, so a later change to AdminBusDetail.RouteID is not
     * seen by this instance; switching routes needs a new manager.
     */
    String routeId = AdminBusDetail.RouteID;

    public AdminTransportDetailManager(Context context) {
        mContext = context;
        helper = new MyOpenHelper(mContext);
        sqLiteDatabase = helper.getWritableDatabase();

        System.out.println("rollno1111111111111111111111111111111111111=" + routeId);

    }

    class MyOpenHelper extends SQLiteOpenHelper {

        public MyOpenHelper(Context context) {
            // Version 1 with an empty onUpgrade means that editing the table in onCreate does not
            // alter a database file already created on a device.
            super(context, "appsaveAdminTranpdetails_db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase
                    .execSQL("Create table AdminTpdetail (sms text, date text, picktime text, droptime text, code text,lastupdate text,busno text)");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }


    /**
     * Returns the new row ID, or -1 if the insert fails. A row is read back only when its code
     * equals routeId.
     */
    public long insertTranspdetail(String sms, String date, String picktime,
                                   String droptime,String code,String lastupdate) {
        ContentValues cv = new ContentValues();
        cv.put("sms", sms);
        cv.put("date", date);
        cv.put("picktime", picktime);
        cv.put("droptime", droptime);
        cv.put("code", code);
        cv.put("lastupdate",lastupdate);
        System.out.println("sms=" + sms + "date=" + date + "code=" + code+"droptime="+droptime+"picktime="+picktime+"lastupdate="+lastupdate);
        // No busno value is put, so rows added here store null in that column, and SelectBusNo
        // reads that null back for them.
        return sqLiteDatabase.insert("AdminTpdetail", null, cv);

    }

    public int deleteallTranspdetail() {
        int i = sqLiteDatabase.delete("AdminTpdetail", null, null);
        System.out.println("record deleted >>>>>> " + i);
        return i;
    }

    public int deleteTranspdetail() {
        System.out.println("rollno0000=" + routeId);
        // String.valueOf on a null routeId yields the text "null", so only rows whose code is that
        // text would be removed.
        return sqLiteDatabase.delete("AdminTpdetail", "code = ?",
                new String[] { String.valueOf(routeId) });
    }

    public void updateTranspdetail(long rowID, String token, String Date) {
        ContentValues cv = new ContentValues();
        cv.put("sms", token);
       cv.put("date", Date);
        // rowid is SQLite's implicit row key, the same value insertTranspdetail returns; an
        // unknown rowID updates nothing, and only sms and date change.
        sqLiteDatabase.update("AdminTpdetail", cv, "rowid = ?",
                new String[] { String.valueOf(rowID) });
    }

    public String  SelectTIME() {
        String selectQuery = "SELECT lastupdate FROM AdminTpdetail Where code= ?";
        System.out.println("selectQuery=" + selectQuery);
        String lastupdate = null;
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(routeId) });
        cursor.moveToFirst();
        // The loop overwrites on each row, so with two matching rows whose lastupdate is "x" and
        // then "y" the result is "y"; with no match it stays null.
        for (int i = 0; i < cursor.getCount(); i++) {
            lastupdate = cursor.getString(cursor.getColumnIndex("lastupdate"));
            System.out.println("smssmssmssmssmssmssms=" + lastupdate);

            cursor.moveToNext();

        }

        cursor.close();
        return lastupdate;

    }

    public String  SelectBusNo() {
        String selectQuery = "SELECT busno FROM AdminTpdetail Where code= ?";
        System.out.println("selectQuery=" + selectQuery);
        String busno = null;
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(routeId) });
        cursor.moveToFirst();
        // Same last-row-wins walk as SelectTIME, reading busno; the result is null when no row has
        // code equal to routeId.
        for (int i = 0; i < cursor.getCount(); i++) {
            busno = cursor.getString(cursor.getColumnIndex("busno"));
            System.out.println("smssmssmssmssmssmssms=" + busno);

            cursor.moveToNext();

        }

        return busno;

    }

    /**
     * Each matching row becomes one map whose keys train, from, to and the hold sms, date,
     * picktime and droptime, in cursor order; no match gives an empty list.
     */
    public ArrayList<HashMap<String, String>> selectTranspdetail() {
        ArrayList<HashMap<String, String>> map_list = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> map_value = new HashMap<String, String>();
        System.out.println("rollnoooooooooooo = " + routeId);
        String selectQuery = "SELECT * FROM AdminTpdetail Where code= ?";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(routeId) });
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            map_value.put("train", cursor.getString(cursor.getColumnIndex("sms")));
            map_value.put("from", cursor.getString(cursor.getColumnIndex("date")));
            map_value.put("to", cursor.getString(cursor.getColumnIndex("picktime")));
            map_value.put("the", cursor.getString(cursor.getColumnIndex("droptime")));

            map_list.add(map_value);
            // A fresh map after each add keeps the next row from overwriting entries already
            // placed in the list.
            map_value = new HashMap<String, String>();
            String sms1 = cursor.getString(cursor.getColumnIndex("sms"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            String picktime = cursor.getString(cursor.getColumnIndex("picktime"));
            String droptime = cursor.getString(cursor.getColumnIndex("droptime"));

            System.out.println("sms : " + sms1
                    + "  date : " + date + "picktime :" + picktime+"droptime ="+droptime);

            cursor.moveToNext();

        }
        cursor.close();

        return map_list;
    }

    public void closeDB() {
        // The open check makes a second call harmless, but any other method called after closing
        // throws on the closed database.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}

/*
 * Keeps weekly lesson plan entries in a local SQLite table, WeekLesson, where each row holds a
 * subject, a status, a URL and an update text, tagged with class, month and roll number, all as
 * text. The constructor opens one writable handle, and every method uses it until closeDB closes
 * it.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class WeeklyLessonPlanDatabase {
	Context mContext;
    SQLiteDatabase sqLiteDatabase;
        MyOpenHelper helper;
        public WeeklyLessonPlanDatabase(Context mContext) {
            this.mContext = mContext;
            helper = new MyOpenHelper(mContext);
            // Opening the database here creates the table through onCreate the first time it is
            // used.
            sqLiteDatabase = helper.getWritableDatabase();
        }
       
        //INSERT TABLE.//
       
        public long insertdetails(String Subject,String StatusCheck,String URL,String Lastupdate,String Class_id,String Month_id,String StudentRollno) {
            ContentValues cv = new ContentValues();
            cv.put("Subject", Subject);
            cv.put("StatusCheck", StatusCheck);
            cv.put("URL", URL);
            cv.put("Lastupdate", Lastupdate);
            cv.put("Class_id", Class_id);
            cv.put("Month_id", Month_id);
            cv.put("Roll_no", StudentRollno);
           
            // Returns the new row id, or -1 if SQLite rejects the insert.
            long data_int = sqLiteDatabase.insert("WeekLesson", null, cv);
            return data_int;
        }
       
        public int deleteall_studentdata() {
            // Passing a null where-clause deletes every row; the return value is the number of
            // rows removed.
            return sqLiteDatabase.delete("WeekLesson", null, null);
        }
       
        public void delete_lessonPlan(String roll) {
            // Removes all entries for one roll number across every class and month.
            sqLiteDatabase.delete("WeekLesson", "Roll_no=?", new String[]{String.valueOf(roll)});
        }
       
        /**
         * Walks every row and keeps overwriting the result, so it returns the value from the last
         * row the cursor yields, which follows no set order since the query has no ORDER BY; it
         * returns null when the table is empty.
         */
        public String SelectTIME() {
            String selectQuery = "SELECT lastupdate FROM WeekLesson";
                System.out.println("selectQuery="+"SELECT lastupdate FROM WeekLesson");
                Cursor c = sqLiteDatabase.rawQuery(selectQuery, null);
                c.moveToFirst();
                String lastupdate = null;
                for (int i = 0; i < c.getCount(); i++) {
                    lastupdate = c.getString(c.getColumnIndex("lastupdate"));
                    c.moveToNext();
                }
                c.close();
                return lastupdate;
            }


        
        /**
         * Returns one map per row matching all three ids, with keys Subject, StatusCheck, URL and
         * Lastupdate, or an empty list when nothing matches.
         */
        public ArrayList<HashMap<String, String>> selectstrength(String classid,String monthid,String rollid) {
            ArrayList<HashMap<String, String>> arraylist = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> hashMap = new HashMap<String, String>();
            String selectQuery = "SELECT * FROM WeekLesson where Class_id=? and Month_id=?  and Roll_no=?";
            Cursor c = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(classid), String.valueOf(monthid), String.valueOf(rollid)});
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                hashMap.put("Subject",c.getString(c.getColumnIndex("Subject")));
                hashMap.put("StatusCheck",c.getString(c.getColumnIndex("StatusCheck")));
                hashMap.put("URL",c.getString(c.getColumnIndex("URL")));
                hashMap.put("Lastupdate",c.getString(c.getColumnIndex("Lastupdate")));
               
                arraylist.add(hashMap);
                // A new map is made after each add so the list entries do not share one map.
                hashMap = new HashMap<String, String>();
                c.moveToNext();
            }
            c.close();
            return arraylist;
        }
        public void closeDB() {
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
        class MyOpenHelper extends SQLiteOpenHelper {
            public MyOpenHelper(Context context) {
                // Database file name and schema version 1; onUpgrade does nothing, so the schema
                // is never changed after creation.
                super(context, "WeeklyLessonPlanDatabase", null, 1);
            }
       
            @Override
            public void onCreate(SQLiteDatabase db) {
                // There is no primary key or unique constraint, so inserting the same entry twice
                // keeps two rows.
                String str = "Create table WeekLesson" + "(Subject text,StatusCheck text,URL text,Lastupdate text,Class_id text,Month_id text,Roll_no text);";
                db.execSQL(str);
            }
           
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }

}

/*
 * Stores message rows (id, text, link, code, time, reading status) in one local SQLite table,
 * opened for writing when the object is built. The roll number that filters rows by code is read
 * from ShowlatestUpdate_News once, at construction, so later changes to that static field do not
 * reach an existing instance. selectReadingStatusColor and deleteNEWS act only on rows with that
 * code, while selectNEWS, SelectURL, SelectTIME and deleteallNEWS act on every row.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class latestupdate_database {

    SQLiteDatabase sqLiteDatabase;
    Context mContext;
    ShowlatestUpdate_News shn = new ShowlatestUpdate_News();
    /**
     * The static value is copied when this object is created, and every code filter below uses
     * this copy.
     */
    String rollno = ShowlatestUpdate_News.StudentRollno;
    public latestupdate_database(Context mContext){
        this.mContext=mContext;

        MyOpenHelper openHelper = new MyOpenHelper(mContext);
        // The writable handle is opened here and kept for the object's life, and the helper's
        // onCreate builds the table on the first open.
        sqLiteDatabase = openHelper.getWritableDatabase();

        System.out.println("rollno1111111111111111111111111111111111111"+ rollno);
    }
    public long insertlatestNEWS (int id, String sms, String url,String code,String time, String readingStatus){
        ContentValues contentValues  = new ContentValues();
        contentValues.put("id",id);
        contentValues.put("sms",sms);
        contentValues.put("url",url);
        contentValues.put("code",code);
        contentValues.put("time",time);
        contentValues.put("readingStatus",readingStatus);
        System.out.println("id="+id);
        System.out.println("sms="+sms);
        System.out.println("url-="+url);
        System.out.println("code="+code);
        System.out.println("time="+time);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        long newRowId = sqLiteDatabase.insert("mylatest_NEWS",null,contentValues);
        return  newRowId;
    }

    public int deleteallNEWS(){
        int status =  sqLiteDatabase.delete("mylatest_NEWS",null,null);
        System.out.println("record deleted >>>>>> "+status);
        return status;
    }

    public ArrayList<String> selectReadingStatusColor(){
        ArrayList<String> arrayList = new ArrayList<>();
        System.out.println("record rollno >>>>>> "+rollno);
        // This returns only rows whose code equals the stored roll number, in whatever order
        // SQLite yields them, since there is no ORDER BY.
        String selectQuery ="SELECT * FROM mylatest_NEWS Where code= ?";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,new String[]{String.valueOf(rollno)});
        cursor.moveToFirst();
        for (int i=0;i<cursor.getCount();i++){
            cursor.getString(cursor.getColumnIndex("readingStatus"));
            arrayList.add(cursor.getString(cursor.getColumnIndex("readingStatus")));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }
    public int deleteNEWS(){
        int status =  sqLiteDatabase.delete("mylatest_NEWS","code= + ?",new String[]{String.valueOf(rollno)});
        return status;
    }

    /**
     * The loop walks every row and overwrites the result each time, so the time of the last row
     * read is returned; with an empty table it returns null.
     */
    public String SelectTIME (){
        SQLiteDatabase conn = sqLiteDatabase;
        String selectQuery = "SELECT time FROM mylatest_NEWS";
        System.out.println("selectQuery="+selectQuery);
        Cursor timeCursor= conn.rawQuery(selectQuery, null);
        timeCursor.moveToFirst();
        String myLastUpdateTime = null;
        for(int i=0; i < timeCursor.getCount();i++)
        {
            myLastUpdateTime = timeCursor.getString(timeCursor.getColumnIndex("time"));
            System.out.println("smssmssmssmssmssmssms="+myLastUpdateTime);
            timeCursor.moveToNext();
        }
        timeCursor.close();
        return myLastUpdateTime;
    }

    public String[] SelectURL (){
        SQLiteDatabase conn = sqLiteDatabase;
        String selectQuery = "SELECT url FROM mylatest_NEWS";
        System.out.println("selectQuery="+selectQuery);
        Cursor urlCursor= conn.rawQuery(selectQuery, null);
        urlCursor.moveToFirst();
        // The array is sized from the row count, so an empty table gives an empty array rather
        // than null.
        String[] myLastUpdateUrl = new String[urlCursor.getCount()];
        for(int i=0; i < urlCursor.getCount();i++)
        {
            myLastUpdateUrl[i] = urlCursor.getString(urlCursor.getColumnIndex("url"));
            System.out.println("smssmssmssmssmssmssms="+myLastUpdateUrl);
            urlCursor.moveToNext();
        }
        urlCursor.close();
        return myLastUpdateUrl;
    }

    /**
     * This reads the sms column of every row, without the code filter that
     * selectReadingStatusColor applies, so the two lists line up only when all stored rows share
     * the roll number.
     */
    public  ArrayList<String> selectNEWS(){
        ArrayList<String> arrayList = new ArrayList<>();
        String selectQuery ="SELECT * FROM mylatest_NEWS";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,null);
        cursor.moveToFirst();
        for (int i=0;i<cursor.getCount();i++){
            arrayList.add(cursor.getString(cursor.getColumnIndex("sms")));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;

    }

    class MyOpenHelper extends SQLiteOpenHelper{

        public MyOpenHelper(Context context) {
            super(context, "appslatestNEWS_db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String create_query="Create table mylatest_NEWS(id text,sms text,url text,code String,time String,readingStatus String);";
            db.execSQL( create_query);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int i, int i1) {
            // Any schema version change drops the table with all its rows and rebuilds it empty.
            db.execSQL("DROP TABLE IF EXISTS mylatest_NEWS");
            onCreate(db);
        }
    }
}

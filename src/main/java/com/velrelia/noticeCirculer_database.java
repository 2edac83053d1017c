/*
 * Stores message rows (id, text, link, code, time, reading status) in a local SQLite table, opened
 * for writing at construction. The roll number that filters rows by code is read from
 * ShowNoticeCirculer_News.StudentRollno once, when the object is built. Text, link and time reads,
 * along with deleteNEWS, use that code, but selectReadingStatusColor and deleteallNEWS act on
 * every row. updateNEWS rewrites a row's text and code, matched by id.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class noticeCirculer_database {
    SQLiteDatabase sqLiteDatabase;
    Context mContext;
    ShowNoticeCirculer_News shn = new ShowNoticeCirculer_News();
    /**
     * The static value is copied when this object is created, so each code filter below uses the
     * roll number as it stood then.
     */
    String rollno = ShowNoticeCirculer_News.StudentRollno;
    public noticeCirculer_database(Context mContext){
        this.mContext=mContext;

        MyOpenHelper openHelper = new MyOpenHelper(mContext);
        sqLiteDatabase = openHelper.getWritableDatabase();

        System.out.println("rollno1111111111111111111111111111111111111"+ rollno);
    }
    public long insertNEWS (int id, String sms, String url,String code,String time, String readingStatus){
        ContentValues contentValues  = new ContentValues();
        contentValues.put("id",id);
        contentValues.put("sms",sms);
        contentValues.put("url",url);
        contentValues.put("code",code);
        contentValues.put("time",time);
        // The key is the lowercase readingstatus, which must match the CREATE statement and the
        // column that selectReadingStatusColor reads.
        contentValues.put("readingstatus",readingStatus);
        System.out.println("id="+id);
        System.out.println("sms="+sms);
        System.out.println("url-="+url);
        System.out.println("code="+code);
        System.out.println("time="+time);
        long newRowId = sqLiteDatabase.insert("my_Noticecirculer",null,contentValues);
        return  newRowId;
    }


    /**
     * This reads every row regardless of code, so its list lines up with selectNEWS only when all
     * stored rows carry the roll number.
     */
    public ArrayList<String> selectReadingStatusColor(){
        ArrayList<String> arrayList = new ArrayList<>();
        System.out.println("record rollno >>>>>> "+rollno);
        String selectQuery ="SELECT * FROM my_Noticecirculer";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,null);
        cursor.moveToFirst();
        for (int i=0;i<cursor.getCount();i++){
            arrayList.add(cursor.getString(cursor.getColumnIndex("readingstatus")));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }


    public int deleteallNEWS(){
        int status =  sqLiteDatabase.delete("my_Noticecirculer",null,null);
        System.out.println("record deleted >>>>>> "+status);
        return status;
    }

    public int deleteNEWS(){
        System.out.println("record deleted >>>>>> "+rollno);
        int status =  sqLiteDatabase.delete("my_Noticecirculer","code= + ?",new String[]{String.valueOf(rollno)});
        return status;
    }

    /**
     * Only sms and code change, on rows whose id equals the given one bound as text; url, time and
     * reading status keep their values, and the row count from update is not returned.
     */
    public void updateNEWS(long id, String sms,String code){
        ContentValues contentValues  = new ContentValues();
        contentValues.put("sms",sms);
        contentValues.put("code",code);
        sqLiteDatabase.update(
                "my_Noticecirculer",
                contentValues,
                "id" + " = ? ",
                new String[] { String.valueOf(id) });

    }
    /**
     * The loop overwrites the result on each matching row, so it returns the time of the last one
     * read, or null when none match.
     */
    public String SelectTIME (){
        SQLiteDatabase conn = sqLiteDatabase;
        String selectQuery = "SELECT time FROM my_Noticecirculer Where code= ?";
        System.out.println("selectQuery="+selectQuery);
        Cursor timeCursor= conn.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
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
        String selectQuery = "SELECT url FROM my_Noticecirculer Where code= ?";
        System.out.println("selectQuery="+selectQuery);
        Cursor urlCursor= conn.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
        urlCursor.moveToFirst();
        // The array is sized from the matching row count, so no match gives an empty array, not
        // null.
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

    public  ArrayList<String> selectNEWS(){
        ArrayList<String> arrayList = new ArrayList<>();
        System.out.println("record rollno >>>>>> "+rollno);
        // This is filtered by the roll-number copy, so it lists only texts stored with that code,
        // in the order SQLite yields them.
        String selectQuery ="SELECT * FROM my_Noticecirculer Where code= ?";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,new String[]{String.valueOf(rollno)});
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
            super(context, "appsNoticecirculer_db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String create_query="Create table my_Noticecirculer(id text,sms text,url text,code String,time String,readingstatus String)";
            db.execSQL( create_query);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int i, int i1) {
            // Any schema version change discards all stored rows and recreates the table empty
            // through onCreate.
            db.execSQL("DROP TABLE IF EXISTS my_Noticecirculer");
            onCreate(db);
        }
    }
}

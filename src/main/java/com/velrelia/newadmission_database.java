/*
 * Stores rows of class_section and new_admission values, each with a days key and a last-update
 * time, in a local SQLite table opened for writing at construction. The days value used as the
 * filter is read from ShowNew_AdmissionDetail.Day once, when the object is built. Reads return
 * that value's rows as maps, or its last update time. Deletes clear either all rows or only that
 * value's rows, and closeDB closes the shared handle, which is not reopened afterwards.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class newadmission_database {

    SQLiteDatabase sqLiteDatabase;

    Context mContext;
    ShowNew_AdmissionDetail tc = new ShowNew_AdmissionDetail();
    /**
     * The static Day value is copied at construction, and every days filter below uses this copy.
     */
    String rollno = ShowNew_AdmissionDetail.Day;
    MyOpenHelper helper;
    public newadmission_database(Context mContext){
        this.mContext=mContext;
        helper = new MyOpenHelper(mContext);
        sqLiteDatabase = helper.getWritableDatabase();
    }

    public long insert_admissionDetail(String class_section, String new_admission, String days, String lastupdate){
        ContentValues contentValues = new ContentValues();
        contentValues.put("class_section",class_section);
        contentValues.put("new_admission",new_admission);
        contentValues.put("days",days);
        contentValues.put("lastupdate",lastupdate);
        System.out.println("class_section="+class_section + "new_admission="+ new_admission + "days="+ days+ "lastupdate="+lastupdate);
        long newRowId = sqLiteDatabase.insert("newadmission_Details",null,contentValues);
        return  newRowId;
    }

    public int deleteall_admissiondetail(){
        int status =  sqLiteDatabase.delete("newadmission_Details",null,null);
        System.out.println("record deleted >>>>>> "+status);
        return status;
    }
    public int delete_admissiondetail(){
        System.out.println("rollno0000="+rollno);
        int status =  sqLiteDatabase.delete("newadmission_Details","days= + ?",new String[]{String.valueOf(rollno)});
        return status;
    }

    /**
     * This returns the lastupdate of the last matching row read, or null when no row has this days
     * value.
     */
    public String SelectTIME (){
        SQLiteDatabase conn = sqLiteDatabase;
        String selectQuery = "SELECT lastupdate FROM newadmission_Details Where days= ?";
        System.out.println("selectQuery="+selectQuery);
        Cursor timeCursor= conn.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
        timeCursor.moveToFirst();
        String myLastUpdateTime = null;
        for(int i=0; i < timeCursor.getCount();i++)
        {
            myLastUpdateTime = timeCursor.getString(timeCursor.getColumnIndex("lastupdate"));
            System.out.println("smssmssmssmssmssmssms="+myLastUpdateTime);
            timeCursor.moveToNext();
        }

        timeCursor.close();
        return myLastUpdateTime;
    }


    public ArrayList<HashMap<String, String>> selectadmission_Details() {

        ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> HashMap = new HashMap<String, String>();

        System.out.println("rollnoooooooooooo = "+rollno);
        String selectQuery ="SELECT * FROM newadmission_Details Where days= ?";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery,new String[]{String.valueOf(rollno)});
        cursor.moveToFirst();
        for (int i=0;i<cursor.getCount();i++){
            // Each map holds two keys: "from" carries class_section and "train" carries
            // new_admission.
            HashMap.put("from",cursor.getString(cursor.getColumnIndex("class_section")));
            HashMap.put("train",cursor.getString(cursor.getColumnIndex("new_admission")));
            arrayList.add(HashMap);
            // After each map is added it is replaced by a fresh one, so the next row cannot
            // overwrite entries already in the list.
            HashMap = new HashMap<String, String>();
            String data = cursor.getString(cursor.getColumnIndex("class_section"));
            String data1 = cursor.getString(cursor.getColumnIndex("new_admission"));
            System.out.println("class_section : "+data+"  new_admission : "+data1);

            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;

    }

    public void closeDB() {
        SQLiteDatabase db = this.sqLiteDatabase;
        // The null and isOpen checks make a second call, or a call after a failed open, do
        // nothing.
        if (db != null && db.isOpen())
            db.close();
    }

    class MyOpenHelper extends SQLiteOpenHelper{

        public MyOpenHelper(Context context) {
            super(context, "app_NewadmissionDetails_db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String create_query="Create table newadmission_Details (class_section text, new_admission text, days text,lastupdate text)";
            db.execSQL( create_query);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int i, int i1) {

        }
    }
}

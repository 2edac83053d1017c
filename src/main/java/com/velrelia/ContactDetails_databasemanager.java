/*
 * Stores and reads a school's contact details, email ids, routes and students in a local SQLite
 * database file named contactdetail, at version 1. The constructor opens one writable handle
 * through the inner helper, which creates the four tables the first time the file is made. Every
 * other method runs an insert, delete or query on that shared handle. The select methods walk a
 * cursor row by row and close it before returning null, a String array or a list of one-row maps.
 * No insert checks for duplicates, so inserting the same values twice gives two rows.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactDetails_databasemanager {
    Context mContext;
    /**
     * Writable handle opened once in the constructor and used by every method; nothing in this
     * class closes it.
     */
    SQLiteDatabase sqLiteDatabase;
    ContactDetails contact =new ContactDetails();



    /**
     * Calling getWritableDatabase runs MyOpenHelper.onCreate when the file does not exist yet, so
     * the tables exist before any other method runs.
     */
    public ContactDetails_databasemanager(Context c) {
        mContext = c;
        MyOpenHelper myOpenHelper = new MyOpenHelper(c);
        sqLiteDatabase = myOpenHelper.getWritableDatabase();
    }

    /**
     * The address goes into the column schooladdre, the spelling the schema and
     * Select_schooladdress use. Returns the new row id, or -1 when SQLite rejects the insert.
     */
    public long insertcontact(String telephonenum,String facsimilenum,String schooladdress,String last_update) {
        ContentValues contentvalue = new ContentValues();
        contentvalue.put("telephonenum", telephonenum);
        contentvalue.put("facsimilenum",facsimilenum);
        contentvalue.put("schooladdre", schooladdress);
        contentvalue.put("last_update", last_update);

        System.out.println("telephonenum="+telephonenum+"\n facsimilenum="+facsimilenum+"\n schooladdre="+schooladdress+"\n last_update="+last_update);
        long row = sqLiteDatabase.insert("my_contact", null, contentvalue);
        return row;
    }

	 /**
	  * Adds one email row and returns its row id, or -1 if the insert fails.
	  */
	 public long insert_emailid(String email_id) {
            ContentValues contentvalue = new ContentValues();
        contentvalue.put("email_id", email_id);

        System.out.println("email_id="+email_id);
        long row = sqLiteDatabase.insert("my_email", null, contentvalue);
        return row;
    }

	
 
    /**
     * A null where clause removes every row and returns how many went, e.g. 3 for a table holding
     * three contacts.
     */
    public int deleteall_contact() {
        int count = sqLiteDatabase.delete("my_contact", null, null);
        System.out.println("record deleted >>>>>> " + count);
        return count;
    }

 /**
  * With limit 1 the loop runs at most once. An empty table gives getCount 0, so the loop is
  * skipped and null is returned. With several rows and no order by, SQLite does not define which
  * row comes back.
  */
 public String Selectlastudate(){
       
        String res = null;
        
        String selectQuery = "SELECT last_update FROM my_contact limit 1";
		
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
		  res=cursor.getString(cursor.getColumnIndex("last_update"));
		  cursor.moveToNext();
		  
		}
        cursor.close();
        return res;
    }
	
	 /**
	  * Same pattern as Selectlastudate for facsimilenum: null when my_contact is empty, otherwise
	  * the value from one row.
	  */
	 public String SelectFacimilenumber(){
       
        String res1 = null;
        
        String selectQuery = "SELECT facsimilenum FROM my_contact limit 1";
		
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
		  res1=cursor.getString(cursor.getColumnIndex("facsimilenum"));
		  cursor.moveToNext();
		}
        cursor.close();
        return res1;
    }

	 /**
	  * Same pattern again for the schooladdre column.
	  */
	 public String Select_schooladdress(){
       
        String res = null;
        
        String selectQuery = "SELECT schooladdre FROM my_contact limit 1";
		
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
		  res=cursor.getString(cursor.getColumnIndex("schooladdre"));
		  cursor.moveToNext();
		}
        cursor.close();
        return res;
    }
	
	/**
	 * The array is sized from getCount, so each telephonenum gets one slot in cursor order. An
	 * empty table gives a zero-length array rather than null.
	 */
	public String[] selectcontactnumber_arr() {
        String res[] = null;

        String selectQuery = "SELECT telephonenum FROM my_contact";
       System.out.println("selectQuery="+selectQuery);
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        res= new String[cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {
       
            res[i] = cursor.getString(cursor.getColumnIndex("telephonenum"));                 
         
             System.out.println("smssmssmssmssmssmssms=" + res);
            cursor.moveToNext();

        }
		
        cursor.close();
        return res;

	}
	
    /**
     * Each contact row becomes its own map with the single key telephonenum.
     */
    public ArrayList<HashMap<String, String>> select_contactnumber() {
        ArrayList<HashMap<String,String>> map = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> hashMap = new HashMap<String, String>();
          String selectQuery = "SELECT telephonenum FROM my_contact";

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();
       
        for (int i = 0; i < cursor.getCount(); i++) {
           hashMap.put("telephonenum", cursor.getString(cursor.getColumnIndex("telephonenum")));
		   map.add(hashMap);
		   // A new map after each add keeps the entries distinct. Reusing one map would leave
		   // every list entry pointing at the same object, holding only the last number.
		   hashMap = new HashMap<String, String>();
          System.out.println("telephonenum" + " : " + cursor.getString(cursor.getColumnIndex("telephonenum")));
		   
            cursor.moveToNext();
        }
		 cursor.close();
		
        return map;

	}
	
	public int deleteall_emailid() {
        int count = sqLiteDatabase.delete("my_email", null, null);
        System.out.println("record deleted >>>>>> " + count);
        return count;
    }

	/**
	 * Selects all columns but reads only email_id. An empty my_email gives a zero-length array.
	 */
	public String[] selectemail_arr() {
        String res[] = null;

        String selectQuery = "SELECT * FROM my_email";
       System.out.println("selectQuery="+selectQuery);
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        res= new String[cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {
       
            res[i] = cursor.getString(cursor.getColumnIndex("email_id"));                 
         
             System.out.println("smssmssmssmssmssmssms=" + res);
            cursor.moveToNext();

        }
        cursor.close();
        return res;

	}
	
    /**
     * One map per email row, keyed email_id, in cursor order. An empty table gives an empty list.
     */
    public ArrayList<HashMap<String, String>> select_email() {
        ArrayList<HashMap<String,String>> map = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> hashMap = new HashMap<String, String>();
          String selectQuery = "SELECT * FROM my_email";

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();
       
        for (int i = 0; i < cursor.getCount(); i++) {
           hashMap.put("email_id", cursor.getString(cursor.getColumnIndex("email_id")));
		   map.add(hashMap);
		   hashMap = new HashMap<String, String>();
          System.out.println("email_id" + " : " + cursor.getString(cursor.getColumnIndex("email_id")));
		   
            cursor.moveToNext();
        }
		 cursor.close();
		
        return map;

	}

	/**
	 * Column names Rooteid and RooteName must match what GetRouteId and GetRouteName read back.
	 * The insert result is discarded.
	 */
	public void InsertRoute(String rooteID,String rooteName){
	    ContentValues contentValues=new ContentValues();
	    contentValues.put("Rooteid", rooteID);
	    contentValues.put("RooteName",rooteName);
	    sqLiteDatabase.insert("RooteDetails",null,contentValues);
	}

	
	
	/**
	 * routeid and laste_update are the columns that delete_StudentDetails, GetStudentDetails,
	 * GetselectedRouteid and Get_Lastupdate read. id is left unset, so SQLite assigns it.
	 */
	public void InsertStudentDetails(String admission,String Stuname,String stuclasssection,String picktime,String rooteid,String laste_update){
		ContentValues contentValues=new ContentValues();
		contentValues.put("Admission", admission);
		contentValues.put("StuName",Stuname);
		contentValues.put("Classsection",stuclasssection);
		contentValues.put("picktime",picktime);
		contentValues.put("routeid",rooteid);
		contentValues.put("laste_update",laste_update);
		sqLiteDatabase.insert("StuDetails",null,contentValues);
	}
	
	
	 /**
	  * Clears every route row and returns the count removed.
	  */
	 public int deleteall_Route() {
        int count = sqLiteDatabase.delete("RooteDetails", null, null);
        System.out.println("record deleted >>>>>> " + count);
        return count;
    }
	
	
     /**
      * Clears every student on every route, unlike delete_StudentDetails, which removes one
      * route's students.
      */
     public int deleteall_StudentDetails() {
        int count = sqLiteDatabase.delete("StuDetails", null, null);
        System.out.println("record deleted >>>>>> " + count);
        return count;
    }
	
	/**
	 * The route id is bound as a parameter, so only rows whose routeid equals it are removed. The
	 * return value is the number deleted.
	 */
	public int delete_StudentDetails(String routeid ) {
        // String.valueOf keeps a null id matching the literal 'null' instead of failing the bind
        int count = sqLiteDatabase.delete("StuDetails", "routeid=?", new String[]{String.valueOf(routeid)});
        System.out.println("record deleted >>>>>> " + count);
        return count;
    }


	 /**
	  * GetRouteId and GetRouteName each run the same query with no order by. Index i in the two
	  * arrays matches only while SQLite returns rows in the same order and nothing is inserted or
	  * deleted between the two calls.
	  */
	 public String[] GetRouteId() {
        String res[] = null;

        String selectQuery = "Select * from RooteDetails";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        res= new String[cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {

            res[i] = cursor.getString(cursor.getColumnIndex("Rooteid"));

            cursor.moveToNext();

        }

        cursor.close();
        return res;

    }

	 public String[] GetRouteName() {
        String res[] = null;

        String selectQuery = "Select * from RooteDetails";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        res= new String[cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {

            res[i] = cursor.getString(cursor.getColumnIndex("RooteName"));

            cursor.moveToNext();

        }

        cursor.close();
        return res;

    }

	/**
	 * Returns every student name on every route, with no route filter.
	 */
	public String[] GetStudentName() {
        String res[] = null;

        String selectQuery = "Select * from StuDetails";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        res= new String[cursor.getCount()];
        for (int i = 0; i < cursor.getCount(); i++) {

            res[i] = cursor.getString(cursor.getColumnIndex("StuName"));

            cursor.moveToNext();

        }

        cursor.close();
        return res;

    }

    /**
     * Each matching row becomes a map with the keys picktime, stuname, stuclass and admission,
     * which differ from the column names. A route with two students returns two maps, and an
     * unknown route returns an empty list.
     */
    public ArrayList<HashMap<String, String>> GetStudentDetails(String rooteid) {
        ArrayList<HashMap<String,String>> map = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> hashMap = new HashMap<String, String>();
        String selectQuery = "Select * from StuDetails where routeid=?";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rooteid)});
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            hashMap.put("picktime", cursor.getString(cursor.getColumnIndex("picktime")));
            hashMap.put("stuname", cursor.getString(cursor.getColumnIndex("StuName")));
            hashMap.put("stuclass", cursor.getString(cursor.getColumnIndex("Classsection")));
            hashMap.put("admission", cursor.getString(cursor.getColumnIndex("Admission")));
		   map.add(hashMap);
		   hashMap = new HashMap<String, String>();



            cursor.moveToNext();
        }
        cursor.close();

        return map;

    }
    /**
     * InsertStudentDetails never sets id, so SQLite gives each new row an id one above the current
     * largest, and order by id desc picks the latest surviving insert. StuDetails must have a row:
     * when it is empty, moveToFirst returns false and getString throws.
     */
    public String GetselectedRouteid() {
        String res = null;
        String selectQuery = "Select routeid From StuDetails order by id desc limit 1";
		Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            res = cursor.getString(cursor.getColumnIndex("routeid"));

        cursor.close();
        return res;
    }


    /**
     * Reads laste_update from a single unordered row. Like GetselectedRouteid, it throws when
     * StuDetails is empty.
     */
    public String Get_Lastupdate(){
        String res = null;
        String selectQuery = "Select laste_update From StuDetails limit 1";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        res = cursor.getString(cursor.getColumnIndex("laste_update"));
        cursor.close();
        return res;
    }



    /**
     * Builds the schema when the database file is first created. Only StuDetails has a primary
     * key, so the other three tables accept duplicate rows.
     */
    class MyOpenHelper extends
            SQLiteOpenHelper {
        public MyOpenHelper(Context context) {

            super(context, "contactdetail", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
			sqLiteDatabase.execSQL("Create table my_contact(telephonenum text, facsimilenum text, schooladdre text, last_update text);");
			sqLiteDatabase.execSQL("Create table my_email(email_id text);");
			sqLiteDatabase.execSQL("Create table RooteDetails(Rooteid text,RooteName text)");
			sqLiteDatabase.execSQL("Create table StuDetails(id integer primary key,Admission text,StuName text,Classsection text,picktime text,routeid text,laste_update text)");
        }

        /**
         * The version is 1 and this body is empty, so a device that already has the file keeps its
         * existing tables. onCreate runs only for a new file.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }
    }
}

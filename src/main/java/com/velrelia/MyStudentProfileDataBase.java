/*
 * Stores a student's profile, exam papers, academic report marks, fee bills and attendance in one
 * local SQLite database, and reads them back as lists of strings or of string maps. The
 * constructor opens a writable database through the inner helper, which creates all nine tables
 * the first time the database file is made. Profile, fee and attendance methods take their filter
 * values as arguments. The old exam paper and academic report delete and select methods instead
 * filter by strings copied into fields while this object is built, from new Showold_ExamPaper and
 * ShowAcademic_progressreport instances. Every select uses one cursor pattern: move to the first
 * row, read getCount() rows with moveToNext after each, then close the cursor before returning.
 */
package com.velrelia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MyStudentProfileDataBase {
    Context mContext;
    SQLiteDatabase sqLiteDatabase;
    /**
     * These three strings are read once, during field initialization before the constructor body
     * runs. Reassigning exam.Session_name or the other source fields later does not change them,
     * so the old_exampaper and old_exampaper_report deletes and selects keep filtering by the
     * values seen at construction.
     */
    Showold_ExamPaper exam=new Showold_ExamPaper();
    String sessionname=exam.Session_name;
    String classname=exam.studentclass;
    String subject_name=exam.SubjectName;

    /**
     * Same capture for the progress report: classname1, term, examname and student_id are fixed at
     * construction and are the only filters used by the acc_exampaper and acc_exampaperreport
     * delete and select methods.
     */
    ShowAcademic_progressreport progreport=new ShowAcademic_progressreport();
    String classname1=progreport.studentclass;
    String term=progreport.term;
    String examname=progreport.exam_str;
    String student_id=progreport.StudentC;




    /**
     * All methods below use the single database handle opened here, so each must run after this
     * constructor has completed.
     */
    public MyStudentProfileDataBase(Context context) {
        mContext = context;
        MyOpenHelper helper = new MyOpenHelper(context);
        // On the first call for a new database file, the helper's onCreate runs before the handle
        // is returned, so every table exists by the time any other method here is called.
        sqLiteDatabase = helper.getWritableDatabase();
    }


    /**
     * Returns the new row id, or -1 if SQLite rejects the insert. The table has no key or unique
     * constraint, so inserting the same studentCode twice stores two rows; countStudentProfile can
     * check for an existing row first.
     */
    public long insertStudentProfile(String fullName, String studentClass, String rollNo, String address, String fatherName, String motherName, String studentCode, String lastUpdate) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("FullName", fullName);
        contentValues.put("Class", studentClass);
        contentValues.put("RollNo", rollNo);
        contentValues.put("Address", address);
        contentValues.put("FatherName", fatherName);
        contentValues.put("MotherName", motherName);
        contentValues.put("StudentCode", studentCode);
        contentValues.put("LastUpdate", lastUpdate);
        return sqLiteDatabase.insert("studentProfileDetails" , null , contentValues);
    }


    /**
     * Removes every row with this code and returns how many were removed, 0 when none match. A
     * null code is bound as the text "null" by String.valueOf, so it does not match rows whose
     * StudentCode is NULL.
     */
    public int deleteStudentProfile(String studentCode) {
        return sqLiteDatabase.delete("studentProfileDetails", "StudentCode=?", new String[]{String.valueOf(studentCode)});
    }


    /**
     * Counts matching rows by loading the result cursor; after two inserts with code "S1",
     * countStudentProfile("S1") returns 2.
     */
    public int countStudentProfile(String studentCode) {
        int count = 0;
        String selectQuery = "SELECT * FROM studentProfileDetails where StudentCode=?";
        // Prints the query with its ? placeholder, not the bound code.
        System.out.println("selectQuery="+selectQuery);
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(studentCode)});
        count = cursor.getCount();
        cursor.close();
        return count;
    }



    /**
     * Builds one map per matching row with keys fullName, class, rollNo, address, fatherName,
     * motherName and lastupdate; StudentCode itself is not copied into the map. Returns an empty
     * list when no row matches.
     */
    public ArrayList<HashMap<String, String>> selectStudentProfile(String studentCode) {
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        HashMap<String, String> hashMap;
        String selectQuery = "SELECT * FROM studentProfileDetails where StudentCode=?";
        System.out.println("selectQuery="+selectQuery);
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(studentCode)});

        // On an empty result moveToFirst finds no row and getCount() is 0, so the loop body never
        // reads a column.
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            hashMap = new HashMap<>();
            hashMap.put("fullName", cursor.getString(cursor.getColumnIndex("FullName")));
            hashMap.put("class", cursor.getString(cursor.getColumnIndex("Class")));
            hashMap.put("rollNo", cursor.getString(cursor.getColumnIndex("RollNo")));
            hashMap.put("address", cursor.getString(cursor.getColumnIndex("Address")));
            hashMap.put("fatherName", cursor.getString(cursor.getColumnIndex("FatherName")));
            hashMap.put("motherName", cursor.getString(cursor.getColumnIndex("MotherName")));
            hashMap.put("lastupdate", cursor.getString(cursor.getColumnIndex("LastUpdate")));
            arrayList.add(hashMap);
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }


    /**
     * Owns the schema: every table and column name the outer methods use in their SQL and
     * ContentValues must match what onCreate creates here.
     */
    class MyOpenHelper extends SQLiteOpenHelper{

        public MyOpenHelper(Context context) {
            // Opens or creates the file named StudentProfileDB at version 1; onCreate runs only
            // when that file does not exist yet.
            super(context, "StudentProfileDB", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every column in every table is declared text and no table has a primary key or
            // unique constraint, so duplicates are kept and rows are told apart only by the filter
            // columns used in the queries.
            String CreateQuery="Create table studentProfileDetails(FullName text, Class text, RollNo text, Address text,FatherName text,MotherName text,StudentCode text,LastUpdate text);";
            db.execSQL(CreateQuery);
            String CreateOldExampper = "Create table old_exampaper(subject_name text, classname text, session text, last_update text);";
            db.execSQL(CreateOldExampper);
            String CreateOldExampperreport="Create table old_exampaper_report(examname text, title text, sirial_no text, subject_name text, session text, classname text);";
            db.execSQL(CreateOldExampperreport);

            String Acc_exampper="Create table acc_exampaper(exam text, exam_id text, classname text, termnam text, last_update text);";
            db.execSQL(Acc_exampper);
            String Acc_exampperreport="Create table acc_exampaperreport(subject_nam text, marksobtaine text, grade text, messages text, term_name text, exam_name text, studentid text);";
            db.execSQL(Acc_exampperreport);

            // The fee tables link to the student only through the RollNo text, not through
            // StudentCode.
            String sesssion_fee="Create table sesssion_feebill(sessionname text,RollNo text,updatetime text);";
            db.execSQL(sesssion_fee);
            String term_fee="Create table term_feebill(termname text,termnumber text,RollNo text)";
            db.execSQL(term_fee);
            String fee_details="Create table fee_details(feename text,feebalance text,RollNo text,sessionname text,termname text)";
            db.execSQL(fee_details);

            // The attendance table's radiobutton column is the only filter that the attendance
            // select and delete methods use.
            String My_attendance="Create table My_attendance(id text,name text,status text,radiobutton text, student_status text, std_rollno text)";
            db.execSQL(My_attendance);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
    /**
     * The parameters subject_name and classname share names with fields, so this insert stores the
     * arguments, not the values captured at construction.
     */
    public long insertoldexampaper( String subject_name, String classname, String session, String last_update){
        ContentValues contentValues=new ContentValues();
        contentValues.put("subject_name", subject_name);
        contentValues.put("classname", classname);
        contentValues.put("session", session);
        contentValues.put("last_update", last_update);

        return sqLiteDatabase.insert("old_exampaper",null,contentValues);

    }

    /**
     * Parameters again shadow the fields of the same names; the row holds exactly what the caller
     * passes.
     */
    public long insertoldexamreport( String examname, String title, String sirial_no, String subject_name, String session, String classname){
        ContentValues contentValues=new ContentValues();
        contentValues.put("examname", examname);
        contentValues.put("title", title);
        contentValues.put("sirial_no", sirial_no);
        contentValues.put("subject_name", subject_name);
        contentValues.put("session", session);
        contentValues.put("classname", classname);

        return sqLiteDatabase.insert("old_exampaper_report",null,contentValues);

    }


    /**
     * Takes no arguments: removes the rows matching the sessionname and classname fields captured
     * at construction, and returns the count removed.
     */
    public int deleteoldexampaper() {
        return sqLiteDatabase.delete("old_exampaper", "session=? and classname=?", new String[]{String.valueOf(sessionname), String.valueOf(classname)});
    }
    /**
     * Narrower than deleteoldexampaper: a row is removed only when session, classname and
     * subject_name all equal the captured fields.
     */
    public int deleteoldexamreport() {
        return sqLiteDatabase.delete("old_exampaper_report", "session=? and classname=? and subject_name=?", new String[]{String.valueOf(sessionname), String.valueOf(classname), String.valueOf(subject_name)});
    }

    /**
     * With limit 1 the loop reads at most one row, so this returns that row's last_update, or null
     * when no paper matches the captured class and session. With no ORDER BY, SQL leaves open
     * which matching row is read.
     */
    public String   SelectTIME(){
        Cursor cursor = null;
        String time = null;
        String selectQuery = "SELECT last_update  FROM old_exampaper where classname=? and session=? limit 1";
        cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(classname), String.valueOf(sessionname)});
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            time = cursor.getString(cursor.getColumnIndex("last_update"));
            cursor.moveToNext();
        }
        cursor.close();
        return time;
    }


    /**
     * Returns the subject_name of each matching paper in cursor order, keeping duplicates if the
     * same subject was inserted twice.
     */
    public ArrayList<String> selectoldexampaper() {
        ArrayList<String> arrayList = new ArrayList<String>();
        Cursor cursor = null;
        // SQLite matches table names without regard to case, so old_examPaper reads the
        // old_exampaper table created in onCreate.
        String selectQuery = "SELECT subject_name FROM old_examPaper where classname=? and session=?";
        cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(classname), String.valueOf(sessionname)});
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            arrayList.add(cursor.getString(cursor.getColumnIndex("subject_name")));
            String subject=cursor.getString(cursor.getColumnIndex("subject_name"));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }


    /**
     * Returns one map per report row for the captured subject, session and class, with keys
     * Examname, Title and s_no taken from examname, title and sirial_no.
     */
    public ArrayList<HashMap<String, String>> selectoldexamreport() {
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        Cursor cursor = null;
        String selectQuery = "Select * from old_exampaper_report where subject_name=? and session=? and classname=?";
        cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(subject_name), String.valueOf(sessionname), String.valueOf(classname)});
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            hashMap.put("Examname", cursor.getString(cursor.getColumnIndex("examname")));
            hashMap.put("Title", cursor.getString(cursor.getColumnIndex("title")));
            hashMap.put("s_no", cursor.getString(cursor.getColumnIndex("sirial_no")));
            arrayList.add(hashMap);
            // A fresh map is made after each add, so the next row does not overwrite the entries
            // already stored in the list; the map left after the last row is simply dropped.
            hashMap = new HashMap<String, String>();
            String Examname = cursor.getString(cursor.getColumnIndex("examname"));
            String Title = cursor.getString(cursor.getColumnIndex("title"));
            String s_no = cursor.getString(cursor.getColumnIndex("sirial_no"));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }



    /**
     * Stores the arguments as given; classname here is the parameter, not the captured field.
     */
    public long insertacc_exampaper(String exam, String exam_id, String classname, String termnam, String last_update){
        ContentValues contentValues=new ContentValues();
        contentValues.put("exam", exam);
        contentValues.put("exam_id", exam_id);
        contentValues.put("classname", classname);
        contentValues.put("termnam", termnam);
        contentValues.put("last_update", last_update);


        return sqLiteDatabase.insert("acc_exampaper",null,contentValues);

    }

    /**
     * One row per subject mark; term_name, exam_name and studentid are the columns that the report
     * delete and selects filter by.
     */
    public long insertacc_exampaperreport(String subject_nam, String marksobtaine, String grade, String messages, String term_name, String exam_name, String studentid){
        ContentValues contentValues=new ContentValues();
        contentValues.put("subject_nam", subject_nam);
        contentValues.put("marksobtaine", marksobtaine);
        contentValues.put("grade", grade);
        contentValues.put("messages", messages);
        contentValues.put("term_name", term_name);
        contentValues.put("exam_name", exam_name);
        contentValues.put("studentid", studentid);

        return sqLiteDatabase.insert("acc_exampaperreport",null,contentValues);

    }


    /**
     * Removes the exams for the captured classname1 and term.
     */
    public int deleteacc_exampaper() {
        return sqLiteDatabase.delete("acc_exampaper", "classname=? and termnam=?", new String[]{String.valueOf(classname1), String.valueOf(term)});
    }

    /**
     * Removes the marks for the captured term, exam and student; all three must match.
     */
    public int deleteacc_exampaperreport() {
        return sqLiteDatabase.delete("acc_exampaperreport", "term_name=? and exam_name=? and studentid=?", new String[]{String.valueOf(term), String.valueOf(examname), String.valueOf(student_id)});
    }

    /**
     * Reads at most one row because of limit 1, and returns null when the captured class and term
     * have no exam row.
     */
    public String   Selectupdate(){
        Cursor cursor = null;
        String time = null;
        String selectQuery = "SELECT last_update  FROM acc_exampaper where classname=? and termnam=? limit 1";

        cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(classname1), String.valueOf(term)});
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            time = cursor.getString(cursor.getColumnIndex("last_update"));
            cursor.moveToNext();
        }
        cursor.close();
        return time;
    }

    /**
     * With no limit, the loop keeps overwriting the result, so the last row read wins: if three
     * rows match with messages "A", "B" and "C" in cursor order, this returns "C". Returns null
     * when nothing matches.
     */
    public String   Selectmessage(){
        Cursor cursor = null;
        String time = null;
        String selectQuery = "SELECT messages FROM acc_exampaperreport where term_name=? and exam_name=? and studentid=?";
        cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(term), String.valueOf(examname), String.valueOf(student_id)});
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            time = cursor.getString(cursor.getColumnIndex("messages"));
            cursor.moveToNext();
        }
        cursor.close();
        return time;
    }

    /**
     * Same last-row rule as Selectmessage, applied to subject_nam.
     */
    public String   Selectsubject(){
        Cursor cursor = null;
        String time = null;
        String selectQuery = "SELECT subject_nam FROM acc_exampaperreport where term_name=? and exam_name=? and studentid=?";
        cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(term), String.valueOf(examname), String.valueOf(student_id)});
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            time = cursor.getString(cursor.getColumnIndex("subject_nam"));
            cursor.moveToNext();
        }
        cursor.close();
        return time;
    }

    /**
     * Lists each exam name for the captured classname1 and term, in cursor order.
     */
    public ArrayList<String> selectexampaper() {
        ArrayList<String> arrayList = new ArrayList<String>();
        Cursor cursor = null;
        String selectQuery = "SELECT exam FROM acc_exampaper where classname=? and termnam=?";
        cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(classname1), String.valueOf(term)});

        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            arrayList.add(cursor.getString(cursor.getColumnIndex("exam")));
            String subject=cursor.getString(cursor.getColumnIndex("exam"));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }



    /**
     * Returns one map per mark row with keys subject, marksobtained and grade, using the same
     * fresh-map-per-row step as selectoldexamreport.
     */
    public ArrayList<HashMap<String, String>> selectexampaperreport() {
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> hashMap = new HashMap<String, String>();

        String s=term;
        // Prints the captured term used as the first bound value below.
        System.out.println("term_name---"+s);
        Cursor cursor = null;
        String selectQuery = "Select * from acc_exampaperreport where term_name=? and exam_name=? and studentid=?";
        cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(term), String.valueOf(examname), String.valueOf(student_id)});

        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            hashMap.put("subject", cursor.getString(cursor.getColumnIndex("subject_nam")));
            hashMap.put("marksobtained", cursor.getString(cursor.getColumnIndex("marksobtaine")));
            hashMap.put("grade", cursor.getString(cursor.getColumnIndex("grade")));

            arrayList.add(hashMap);
            hashMap = new HashMap<String, String>();
            String subject = cursor.getString(cursor.getColumnIndex("subject_nam"));
            String marks = cursor.getString(cursor.getColumnIndex("marksobtaine"));
            String grade = cursor.getString(cursor.getColumnIndex("grade"));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }

    /**
     * The sessionname parameter shadows the field of the same name, so the argument is stored.
     */
    public long insertfee_session(String sessionname, String RollNo, String updatetime){
        ContentValues contentValues=new ContentValues();
        contentValues.put("sessionname", sessionname);
        contentValues.put("RollNo", RollNo);
        contentValues.put("updatetime", updatetime);

        return sqLiteDatabase.insert("sesssion_feebill",null,contentValues);

    }

    /**
     * One row per term for the roll number; selectTerm reads only termname back.
     */
    public long insertfee_term(String termname, String termnumber,String RollNo){
        ContentValues contentValues=new ContentValues();
        contentValues.put("termname", termname);
        contentValues.put("termnumber", termnumber);
        contentValues.put("RollNo", RollNo);


        return sqLiteDatabase.insert("term_feebill",null,contentValues);

    }

    /**
     * feebalance is stored as text, so it is neither checked nor summed here.
     */
    public long insertfee_details(String feename, String feebalance,String RollNo,String sessionname,String termname){
        ContentValues contentValues=new ContentValues();
        contentValues.put("feename", feename);
        contentValues.put("feebalance", feebalance);
        contentValues.put("RollNo", RollNo);
        contentValues.put("sessionname", sessionname);
        contentValues.put("termname", termname);


        return sqLiteDatabase.insert("fee_details",null,contentValues);

    }
    /**
     * Removes every session row for this roll number; returns the count removed.
     */
    public int delete_feesession(String rollno) {
        return sqLiteDatabase.delete("sesssion_feebill", "RollNo=?", new String[]{String.valueOf(rollno)});
    }
    /**
     * Removes every term row for this roll number.
     */
    public int delete_feeterm(String rollno) {
        return sqLiteDatabase.delete("term_feebill", "RollNo=?", new String[]{String.valueOf(rollno)});
    }
    /**
     * A fee row is removed only when roll number, session and term all match the arguments.
     */
    public int delete_feedetails(String rollno,String sessionname,String termname) {
        return sqLiteDatabase.delete("fee_details", "RollNo=? and sessionname=? and termname=?", new String[]{String.valueOf(rollno), String.valueOf(sessionname), String.valueOf(termname)});
    }


    /**
     * Returns the updatetime of at most one session row for this roll number, or null if there is
     * none.
     */
    public String   Selectupdatetime(String rollno){
        Cursor cursor = null;
        String time = null;
        String selectQuery = "SELECT updatetime  FROM sesssion_feebill where RollNo=? limit 1";

        cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            time = cursor.getString(cursor.getColumnIndex("updatetime"));
            cursor.moveToNext();
        }
        cursor.close();
        return time;
    }

    /**
     * One entry per session row, so a session inserted twice for the same roll number appears
     * twice.
     */
    public ArrayList<String> selectsession(String rollno) {
        ArrayList<String> arrayList = new ArrayList<String>();
        Cursor cursor = null;
        String selectQuery = "SELECT sessionname FROM sesssion_feebill where RollNo=?";
        cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});

        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            arrayList.add(cursor.getString(cursor.getColumnIndex("sessionname")));
            String subject=cursor.getString(cursor.getColumnIndex("sessionname"));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Same pattern as selectsession, reading termname from term_feebill.
     */
    public ArrayList<String> selectTerm(String rollno) {
        ArrayList<String> arrayList = new ArrayList<String>();
        Cursor cursor = null;
        String selectQuery = "SELECT termname FROM term_feebill where RollNo=?";
        cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno)});

        cursor.moveToFirst();
        for (int i = 0; i < cursor.getCount(); i++) {
            arrayList.add(cursor.getString(cursor.getColumnIndex("termname")));
            String subject=cursor.getString(cursor.getColumnIndex("termname"));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }

    /**
     * The parameters shadow the sessionname field, so the filter uses the arguments. Each map
     * holds feename and feebalance for one row.
     */
    public ArrayList<HashMap<String, String>> select_feedetails(String rollno,String sessionname,String termname) {
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> hashMap = new HashMap<String, String>();

        Cursor cursor = null;
        String selectQuery = "Select * from fee_details where RollNo=? and sessionname=? and termname=?";
        cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(rollno), String.valueOf(sessionname), String.valueOf(termname)});

        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            hashMap.put("feename", cursor.getString(cursor.getColumnIndex("feename")));
            hashMap.put("feebalance", cursor.getString(cursor.getColumnIndex("feebalance")));
            arrayList.add(hashMap);
            hashMap = new HashMap<String, String>();
            String feename = cursor.getString(cursor.getColumnIndex("feename"));
            String marks = cursor.getString(cursor.getColumnIndex("feebalance"));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }




    /**
     * id is an int, but the column has text affinity, so SQLite stores it as text; 7 is read back
     * as "7".
     */
    public long insertattendancedetail(int id, String name, String status,String radiobutton, String student_status, String std_rollno){
        ContentValues contentValues=new ContentValues();
        contentValues.put("id", id);
        contentValues.put("name", name);
        contentValues.put("status", status);
        contentValues.put("radiobutton", radiobutton);
        contentValues.put("student_status", student_status);
        contentValues.put("std_rollno", std_rollno);

        return sqLiteDatabase.insert("My_attendance",null,contentValues);

    }
    /**
     * Returns one map per attendance row with the given radiobutton value.
     */
    public ArrayList<HashMap<String, String>> select_attendance(String radiobutton) {
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> hashMap = new HashMap();

        Cursor cursor = null;
        String selectQuery = "SELECT * FROM MY_attendance where radiobutton=?";

        cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(radiobutton)});

        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            // Joins name and roll number, so name "A" with std_rollno "12" gives "A (12)"; a NULL
            // column appears as the text "null" in the joined string.
            hashMap.put("studentname", cursor.getString(cursor.getColumnIndex("name")) + " (" + cursor.getString(cursor.getColumnIndex("std_rollno")) + ")");
            hashMap.put("attendance", cursor.getString(cursor.getColumnIndex("status")));
            arrayList.add(hashMap);
            hashMap = new HashMap<>();
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Runs the same query as select_attendance but returns only each row's student_status.
     */
    public ArrayList<String> select_student_status(String radiobutton) {
        ArrayList<String> arrayList = new ArrayList<String>();

        Cursor cursor = null;
        String selectQuery = "SELECT * FROM MY_attendance where radiobutton=?";

        cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(radiobutton)});

        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            arrayList.add(cursor.getString(cursor.getColumnIndex("student_status")));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Runs the same query again and returns only each row's status, the value select_attendance
     * stores under attendance.
     */
    public ArrayList<String> select_status(String radiobutton) {
        ArrayList<String> arrayList = new ArrayList<String>();

        Cursor cursor = null;
        String selectQuery = "SELECT * FROM MY_attendance where radiobutton=?";

        cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(radiobutton)});

        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {
            arrayList.add(cursor.getString(cursor.getColumnIndex("status")));
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }


    /**
     * Despite the parameter name, rows are matched on the radiobutton column; every row with that
     * value is removed and the count is returned.
     */
    public int delete_attendance(String rollno) {
        return sqLiteDatabase.delete("MY_attendance", "radiobutton=?", new String[]{String.valueOf(rollno)});
    }
}

/*
 * Lets a user enter a mark or an absence reason for every student of one chosen exam and subject,
 * then sends only the changed rows to a SOAP web service. onCreate reads the stored profile and
 * the selection passed in the Intent and, when online, starts a chain of background tasks: absence
 * types are fetched first, then the student rows, which feed a list adapter whose row widgets
 * write edits straight into the shared marks and absentism arrays. The save button compares those
 * arrays with untouched copies loaded alongside them, joins the differences into comma-separated
 * strings and hands them to the insert task, whose success restarts the load chain. Result codes
 * 100 and 200 are passed back to the caller when the user leaves or logs out.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CoreEntry extends Activity{
    /**
     * Endpoint settings are static and shared by all three tasks; each task overwrites all four at
     * the start of doInBackground before building its request, so these hold whatever the last
     * task set.
     */
    private static String NAMESPACE;
    private static String URL;
    private static String SOAP_ACTION;
    private static String METHOD_NAME;
    /**
     * result holds the body of the last insert reply; soapObject is reused as the current record
     * while either fetch response is parsed.
     */
    SoapObject result;
    SoapObject soapObject;
    /**
     * One progress dialog reference shared by all three tasks: each onPreExecute replaces it and
     * each onPostExecute dismisses it, which relies on the tasks running one after another.
     */
    ProgressDialog pd;
    ListView listView;
    TextView head_name;
    ImageView exitBtn;
    ImageView Lout;
    Boolean loginStatus;
    /**
     * Selection values taken from the launching Intent and sent unchanged as request properties;
     * selected_classname is used only for the header text.
     */
    String selected_class,selected_term,selected_examtype,current_session,core_assessment,selected_examname,selected_subject,
            selected_examid,selected_classid,selected_examtypeid,selected_classname;
    /**
     * Parallel arrays indexed by row position in the detail response, so entry i of each describes
     * the same student; every detail fetch allocates them anew.
     */
    String[] student_code, student_Fname, admission_no, marks, max_marks, min_marks, grade, absent, assesment_id,p_message;
    /**
     * Absence choices from the first fetch, also parallel: absent_type holds the code stored per
     * student and absent_message the label shown in each spinner, with index 0 as the blank choice
     * meaning not absent.
     */
    String[] absent_type,absent_message;
    /**
     * student_marks and absentismm are set by the adapter constructor to the very arrays marks and
     * absentism, so row edits land in those arrays; old_marks and old_absentism are separate
     * copies of the server values that the save button compares against.
     */
    String[] student_marks,absentism,old_marks,old_absentism,absentismm;
    /**
     * Comma-joined payloads built by the save button and read by the insert task, which is why
     * they are fields rather than locals.
     */
    String marks_string,absent_string,admission_string,studentcode_string;
    /**
     * Profile values from the Login preferences; TotalChild is kept as a string and parsed with
     * Integer.parseInt wherever a count is needed.
     */
    String mobileNum,email,firstName,lastName,name,schoolname,category,ClassName,WeekStartDay,WeekEnd1,TotalChild,SchId;
    String[]	studentSchool_status,studentuser_id;

    TextView tv1,tv2,head;
    Button save_btn;
    ConnectionDetector cd;
    WorkerTaskLeaveDetail taskLeaveDetail;
    /**
     * Scratch lists for the save button: updated_marks, updated_absent and updated_studentcode are
     * always appended together, so index k in each refers to the same changed student.
     */
    ArrayList<String> selected_marks=new ArrayList<String>();
    ArrayList<String> selected_absent=new ArrayList<String>();
    ArrayList<String> updated_marks=new ArrayList<String>();
    ArrayList<String> updated_absent=new ArrayList<String>();
    ArrayList<String> updated_admission=new ArrayList<String>();
    ArrayList<String> updated_studentcode=new ArrayList<String>();
    /**
     * StudentCode from preferences is later sent as the FacultyId property of the insert request.
     */
    String StudentRollno,Studentid,StudentCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        System.out.println("@@@@@@@@@@@");
        setContentView(R.layout.core_entry);

        listView=(ListView)findViewById(R.id.list);

        head_name=(TextView)findViewById(R.id.header_text);
        exitBtn=(ImageView) findViewById(R.id.imageView1);

        // Both branches set result 100 and finish, the same code onActivityResult forwards from a
        // child screen; TotalChild only changes the log text.
        exitBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Integer.parseInt(TotalChild) < 2) {
                    System.out.println("___________________");
                    System.out.println("Inside (TotalChild)<2");
                    setResult(100);
                    CoreEntry.this.finish();
                } else {
                    System.out.println("Inside (TotalChild)>2");
                    setResult(100);
                    CoreEntry.this.finish();
                }
            }
        });


        Lout=(ImageView)findViewById(R.id.imageView2);
        Lout.setOnClickListener((new OnClickListener()
        {
            public void onClick(View v)
            {
                // Logout asks for confirmation first; setCancelable(false) means only OK or Cancel
                // closes the dialog, not the back key or an outside tap.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        CoreEntry.this);

                alertDialog.setMessage(R.string.logouttext);

                alertDialog
                        .setCancelable(false)
                        .setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // Result 200 reports a logout to the caller, the same code
                                        // onActivityResult forwards upward unchanged.
                                        setResult(200);

                                        System.out.println("loginStatus LOGOUT if" + loginStatus);
                                        System.out.println("Inside login loginStatus" + loginStatus);
                                        // Clears the credentials and profile fields saved under
                                        // the Login preferences and sets login to false, so the
                                        // stored session no longer counts as logged in.
                                        SharedPreferences sp2 = getSharedPreferences("Login", 0);
                                        SharedPreferences.Editor edit2 = sp2.edit();
                                        edit2.putString("pwd", null);
                                        edit2.putString("usrname", null);
                                        edit2.putString("sch", null);
                                        edit2.putString("SchId", null);
                                        edit2.putBoolean("login", false);
                                        edit2.putString("fName", null);
                                        edit2.putString("lName", null);
                                        edit2.putString("mobilenum", null);
                                        edit2.putString("category", null);
                                        edit2.putString("ClassName", null);
                                        edit2.putString("WeekStartDay", null);
                                        edit2.putString("WeekEnd1", null);
                                        edit2.putString("TotalChild", null);
                                        edit2.commit();
                                        // The static user and password copies held by Home are
                                        // cleared as well.
                                        Home.usr1 = null;
                                        Home.pass1 = null;

                                        System.out.println("before finish" + Home.usr1);
                                        SharedPreferences sp3 = getSharedPreferences("transalert", 0);
                                        SharedPreferences.Editor et3 = sp3.edit();
                                        // Per-child entries under transalert are keyed SC0, SC1
                                        // and so on; with TotalChild "3" the loop clears SC0, SC1
                                        // and SC2.
                                        for (int i = 0; i < Integer.parseInt(TotalChild); i++) {
                                            et3.putString("SC" + (i), null);
                                        }
                                        et3.commit();
                                        finish();

                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alrt = alertDialog.create();
                alrt.show();
            }}));


        tv1=(TextView)findViewById(R.id.textView1);
        tv2=(TextView)findViewById(R.id.textView2);
        head=(TextView)findViewById(R.id.head_time);
        cd = new ConnectionDetector(getApplicationContext());
        // The profile is read only when the stored login flag is true; otherwise these fields stay
        // null.
        loginStatus=Home.sp1.getBoolean("login",false);
        if(loginStatus){
            firstName=Home.sp1.getString("fName",null);
            lastName=Home.sp1.getString("lName",null);
            mobileNum=Home.sp1.getString("mobilenum",null);
            SchId= Home.sp1.getString("SchId",null);
            schoolname=Home.sp1.getString("sch",null);
            name=Home.sp1.getString("usrname",null);
            email=Home.sp1.getString("mobilenum",null);
            category=Home.sp1.getString("category",null);
            ClassName=Home.sp1.getString("ClassName",null);
            WeekStartDay=Home.sp1.getString("WeekStartDay",null);
            WeekEnd1=Home.sp1.getString("WeekEnd1",null);
            TotalChild=Home.sp1.getString("TotalChild",null);
            System.out.println(TotalChild);

            StudentRollno=Home.sp1.getString("StudentRollno",null);
            System.out.println("Roll no is="+ StudentRollno);

            Studentid=Home.sp1.getString("Studentid",null);
            System.out.println("Studentid  is="+ Studentid);
            StudentCode=Home.sp1.getString("StudentCode",null);
            System.out.println("sssssssssssssssssscccccccode-----="+ StudentCode);

        }

        String ss=firstName+" " +lastName;
        tv1.setText(ss);
        tv2.setText(schoolname);


        // A missing extra yields null, which is then both shown in the header and sent as that
        // request property.
        Intent in=getIntent();
        if(in!=null) {
            current_session = in.getStringExtra("current_session");
            selected_class = in.getStringExtra("selected_class");
            selected_term = in.getStringExtra("selected_term");
            selected_examtype = in.getStringExtra("selected_examtype");
            core_assessment = in.getStringExtra("core_assessment");
            selected_examname = in.getStringExtra("selected_examname");
            selected_subject = in.getStringExtra("selected_subject");
            selected_examid = in.getStringExtra("selected_examid");
            selected_classid = in.getStringExtra("selected_classid");
            selected_examtypeid = in.getStringExtra("selected_examtypeid");
            selected_classname = in.getStringExtra("selected_classname");

            System.out.println("mmm-----current_session" + current_session);
            System.out.println("mmm-----selected_class" + selected_class);
            System.out.println("mmm-----selected_term" + selected_term);
            System.out.println("mmm-----selected_examtype" + selected_examtype);
            System.out.println("mmm-----core_assessment" + core_assessment);
            System.out.println("mmm-----selected_examname" + selected_examname);
            System.out.println("mmm-----selected_subject" + selected_subject);
            System.out.println("mmm-----selected_examid" + selected_examid);
            System.out.println("mmm-----selected_classid" + selected_classid);
            System.out.println("mmm-----selected_examtypeid" + selected_examtypeid);
        }

        // Header shows the selection as a path, class name first and subject last, joined by " >>
        // ".
        head_name.setText(selected_classname+" >> "+selected_term+" >> "+ selected_examtype +" >> "+ selected_examname +" >> "+ selected_subject);
        // Both the first fetch and the save handler are set up only when a connection is reported;
        // offline, the list stays empty and the save button gets no listener.
        if (cd.isConnectingToInternet()) {
            taskLeaveDetail=new WorkerTaskLeaveDetail();
            taskLeaveDetail.execute();
            save_btn=(Button)findViewById(R.id.save_btn);
            save_btn.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    // The lists are cleared first so a second press doesn't resend rows gathered
                    // by the previous one.
                    updated_absent.clear();
                    updated_marks.clear();
                    updated_studentcode.clear();
                    System.out.println("student_marks size"+student_marks.length);
                    System.out.println("marks size"+marks.length);
                    System.out.println("absentismm size"+absentismm.length);
                    System.out.println("absentism size"+absentism.length);

//add all changed marks to list
                    for(int j=0;j<marks.length;j++){

                        System.out.println("absentismm "+absentismm[j]);
                        System.out.println("old "+old_absentism[j]);
                        System.out.println("student_marks "+student_marks[j]);
                        System.out.println("old_marks "+old_marks[j]);

                        // A row counts as changed when its current mark or its absence code
                        // differs from the values loaded from the server. Because student_marks is
                        // marks and absentismm is absentism, this compares live edits with
                        // old_marks and old_absentism; a mark edited from "40" to "42" is sent,
                        // one edited and set back to "40" is not.
                        if(!student_marks[j].equals(old_marks[j])||!absentismm[j].equals(old_absentism [j])){
                            System.out.println("kkk");
                            updated_absent.add(absentismm[j]);
                            updated_marks.add(student_marks[j]);
                            updated_studentcode.add(student_code[j]);
                        }
                    }
                    // Reset before joining so a previous save's values don't carry over into this
                    // request.
                    marks_string="";
                    absent_string="";
                    admission_string="";
                    studentcode_string="";
                    // Joins the changed rows with commas and no leading comma: changes for codes
                    // S1 (mark 42) and S3 (absence code L) give marks "42,", absent ",L" and codes
                    // "S1,S3". Position k in each string refers to the same student, so the three
                    // lists must stay aligned.
                    for(int i=0;i<updated_absent.size();i++){

                        if(i==0){
                            marks_string+=updated_marks.get(0);
                            absent_string+=updated_absent.get(0);
                            studentcode_string+=updated_studentcode.get(0);
                        }else{
                            marks_string+=","+updated_marks.get(i);
                            absent_string +=","+updated_absent.get(i);
                            studentcode_string+=","+updated_studentcode.get(i);
                        }

                    }
                    System.out.println("marks_string: "+marks_string);
                    System.out.println("absent_string: "+absent_string);

                    System.out.println("studentcode_string: "+studentcode_string);

                    // Nothing is sent when both strings are empty; this also happens when the only
                    // changed row has an empty mark and an empty absence code.
                    if(marks_string.equals("")&&absent_string.equals("")) {
                        Toast.makeText(CoreEntry.this,"Please select fields.", Toast.LENGTH_SHORT).show();
                    }else{

                        System.out.println("sss-----current_session"+current_session);
                        System.out.println("sss-----selected_class"+selected_class);
                        System.out.println("sss-----selected_subject"+selected_subject);
                        System.out.println("sss-----selected_category"+ selected_examid);
                        System.out.println("sss-----marks_string"+marks_string);
                        System.out.println("sss-----absent_string"+absent_string);
                        System.out.println("sss-----selected_class"+selected_class);
                        System.out.println("sss-----facultyid"+ StudentCode);
                        System.out.println("sss-----studentcode_string"+studentcode_string);
                        System.out.println("sss-----core_assessment"+ core_assessment);

                        // The insert task reads marks_string, absent_string and studentcode_string
                        // from the fields, so they must be built before execute is called.
                        WorkerProgressReportInsert t3=new WorkerProgressReportInsert();
                        t3.execute();

                    }
                }

            });


        }

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Tapping anywhere outside the focused marks field takes focus off it and hides the
        // keyboard. Losing focus fires the row's focus listener, which validates and stores the
        // typed mark, so this is what commits an edit when the user taps elsewhere.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                View v = getCurrentFocus();
                if (v instanceof EditText) {
                    Rect outRect = new Rect();
                    v.getGlobalVisibleRect(outRect);
                    // Raw event coordinates and the global visible rect are both in screen space,
                    // so they can be compared directly.
                    if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        v.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                break;
            }
        }

        // The event is always passed on, so the tap still reaches whatever view was touched.
        return super.dispatchTouchEvent(event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes from a child screen are forwarded to this screen's caller and this screen
        // closes too: 200 after a logout, 100 for going back. Any other code leaves the screen
        // open.
        if (resultCode == 200) {
            setResult(200);
            finish();
        }else if(resultCode == 100){
            setResult(100);
            finish();
        }

    }
//get absent type and message
    private class WorkerTaskLeaveDetail extends AsyncTask<String, Void, String> {
        /**
         * First step of the load chain: fetches the absence types with no request parameters.
         * authenticated starts as "true" and becomes "exception" on any failure, and onPostExecute
         * reads this field rather than its argument.
         */
        String authenticated="true",exceptiontext;
        int count=0;
        @Override
        protected void onPreExecute() {

            // Indeterminate, non-cancelable dialog that blocks input while the request is in
            // flight.
            pd = ProgressDialog.show(CoreEntry.this, "", "Loading...", true,false);


        }
        @Override
        protected String doInBackground(String... params) {
            SOAP_ACTION = "http://tempuri.org/ProgressReportLeaveDetail";
            NAMESPACE="http://tempuri.org/";
            METHOD_NAME="ProgressReportLeaveDetail";
            URL="http://service.example/webservice/webservice_app.asmx";


            SoapObject request=new SoapObject(NAMESPACE,METHOD_NAME);
            // SOAP 1.1 envelope with dotNet set, so ksoap2 encodes the request the way ASP.NET web
            // services expect.
            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet=true;
            envelope.setOutputSoapObject(request);
            try{
                HttpTransportSE  httptransport = new HttpTransportSE(URL);
                System.out.println("After HttpTransportSE");
                httptransport.call(SOAP_ACTION, envelope);


                System.out.println("After HttpTransportSE");
                // Each property of the response is one absence record carrying AbsentType and
                // AbsentMessage fields.
                SoapObject response = (SoapObject) envelope.getResponse();
                count=response.getPropertyCount();
                System.out.println("inside try3="+count);

                // index 0 holds the blank choice
                absent_type= new String[count+1];
                absent_message=new String[count+1];
                absent_type[0]="";
                absent_message[0]="";
                // Server records are shifted by one, so record i lands in slot i+1; three records
                // fill slots 1 to 3 of four-element arrays.
                for(int i=0;i<count;i++){
                    soapObject = (SoapObject) response.getProperty(i);
                    absent_type[i+1] = soapObject.getProperty("AbsentType").toString() ;
                    absent_message[i+1] = soapObject.getProperty("AbsentMessage").toString() ;

                }

            }
            catch(Exception e){
                // Any failure ends here, whether from the network, a missing property or a cast,
                // and the arrays may be left partly filled.
                authenticated = "exception";
                exceptiontext = "Exeption in IndexPage " + e.toString();
            }

            return authenticated;
        }


        protected void onPostExecute(String result) {

            System.out.println("progress bar");
            // Dismissed before anything else so the next task's dialog isn't stacked on top of
            // this one.
            pd.dismiss();

            // On failure the user's only option is OK, which finishes the activity.
            if (authenticated.equals("exception")) {
                AlertDialog.Builder builder = new   AlertDialog.Builder(CoreEntry.this);
                builder.setMessage("Unable to connect to server, please contact the school.++");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        finish();

                    }
                });
                builder.show();

            }else{
                // Student details are fetched only after the absence types exist, because the
                // adapter built from them needs absent_type and absent_message for every row's
                // spinner.
                if(!absent_type[0].toUpperCase().equals("BLANK")){
                    WorkerTaskDetail t8=new WorkerTaskDetail();
                    t8.execute();
                }


            }

        }
    }

//get details
    private class WorkerTaskDetail extends AsyncTask<String, Void, String> {
        /**
         * Second step of the load chain: fetches one record per student for the selected session,
         * class, term, exam and subject.
         */
        String authenticated="true",exceptiontext;
        int count=0;
        @Override
        protected void onPreExecute() {

            pd = ProgressDialog.show(CoreEntry.this, "", "Loading...", true,false);


        }
        @Override
        protected String doInBackground(String... params) {
            SOAP_ACTION = "http://tempuri.org/ProgressReportDetail";
            NAMESPACE="http://tempuri.org/";
            METHOD_NAME="ProgressReportDetail";
            URL="http://service.example/webservice/webservice_app.asmx";


            SoapObject request=new SoapObject(NAMESPACE,METHOD_NAME);

            // Every selection value from the Intent goes into the same request as a named
            // property.
            request.addProperty("SessionId",current_session);
            request.addProperty("ClassName", selected_class);
            request.addProperty("Term", selected_term);
            request.addProperty("ExamType",selected_examtype);

            request.addProperty("ExamCoreAssesment",core_assessment);
            request.addProperty("ExamName",selected_examname);
            request.addProperty("SubjectName",selected_subject);
             request.addProperty("ExamId",selected_examid);
            request.addProperty("ClassId",selected_classid);
            request.addProperty("ExamTypeId",selected_examtypeid);


            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet=true;
            envelope.setOutputSoapObject(request);
            try{
                HttpTransportSE  httptransport = new HttpTransportSE(URL);
                System.out.println("After HttpTransportSE");
                httptransport.call(SOAP_ACTION, envelope);
                System.out.println("After HttpTransportSE");
                SoapObject response = (SoapObject) envelope.getResponse();
                count=response.getPropertyCount();
                System.out.println("inside try3="+count);

                // All arrays are sized to the record count and replaced, so a reload after saving
                // discards the previous edits.
                studentuser_id = new String[count];
                student_code=new String[count];
                student_Fname=new String[count];
                admission_no=new String[count];
                marks=new String[count];
                max_marks=new String[count];
                min_marks=new String[count];
                grade=new String[count];
                absent=new String[count];
                absentism=new String[count];
                old_marks=new String[count];
                old_absentism=new String[count];
                studentSchool_status=new String[count];
                assesment_id=new String[count];
                p_message=new String[count];


                for(int i=0;i<count;i++){
                    soapObject = (SoapObject) response.getProperty(i);

                    studentuser_id[i] = soapObject.getProperty("StudentUserId").toString() ;
                    student_code[i] = soapObject.getProperty("StudentCode").toString() ;
                    student_Fname[i] = soapObject.getProperty("StudentFName").toString() ;
                    admission_no[i] = soapObject.getProperty("AdmissionNo").toString() ;
                    // Marks and Absentism are trimmed because the save button compares them with
                    // equals; the same values are also read into old_marks and old_absentism as
                    // separate arrays, so later edits to marks and absentism leave the originals
                    // intact.
                    marks[i] = soapObject.getProperty("Marks").toString().trim() ;
                    max_marks[i] = soapObject.getProperty("MaxMarks").toString() ;
                    min_marks[i] = soapObject.getProperty("MinMarks").toString() ;
                    grade[i] = soapObject.getProperty("Grade").toString() ;
                    absentism[i] = soapObject.getProperty("Absentism").toString().trim() ;
                    old_marks[i] = soapObject.getProperty("Marks").toString().trim() ;
                    old_absentism[i] = soapObject.getProperty("Absentism").toString().trim() ;
                    studentSchool_status[i] = soapObject.getProperty("StudentSchoolStatus").toString() ;
                    assesment_id[i] = soapObject.getProperty("StudentAssesmentID").toString().trim() ;
                    p_message[i] = soapObject.getProperty("PRMessage").toString() ;


                }

            }
            catch(Exception e){
                authenticated = "exception";
                exceptiontext = "Exeption in IndexPage " + e.toString();
            }

            return authenticated;
        }


        protected void onPostExecute(String result) {

            System.out.println("progress bar");
            pd.dismiss();

            if (authenticated.equals("exception")) {
                AlertDialog.Builder builder = new   AlertDialog.Builder(CoreEntry.this);
                builder.setMessage("Unable to connect to server, please contact the school.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        finish();

                    }
                });
                builder.show();

            }else{
                // A first record whose StudentUserId is BLANK in any letter case marks an empty
                // result; its PRMessage is shown unless that is BLANK too, and OK closes the
                // screen. The save button is hidden in both cases.
                if(studentuser_id[0].toUpperCase().equals("BLANK")){
                    if(!p_message[0].toUpperCase().equals("BLANK")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(CoreEntry.this);
                        builder.setMessage(p_message[0]);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                finish();

                            }
                        });
                        builder.show();
                    }
                    save_btn.setVisibility(View.GONE);
                }else{




                    // Limits come from the first record only; the marks validator likewise checks
                    // every student against max_marks[0].
                    TextView min_m=(TextView)findViewById(R.id.min_marks);
                    TextView max_m=(TextView)findViewById(R.id.max_marks);
                    min_m.setText("Max Marks= "+max_marks[0]);
                    max_m.setText("Min Marks= "+min_marks[0]);






                    // The adapter receives marks and absentism and stores them as student_marks
                    // and absentismm, so edits in the rows write straight into these arrays.
                    CustomMarksEntryAdapter adapter = new CustomMarksEntryAdapter(CoreEntry.this,student_Fname,marks,absent_type,absent_message,absentism,admission_no,studentSchool_status);
                    listView.setAdapter(adapter);
                    // Copies the chosen spinner label of each row view the list currently holds
                    // into absent, indexed by child position.
                    for(int i=0; i<listView.getChildCount(); i++){
                        Spinner s_vehicle=((Spinner)listView.getChildAt(i).findViewById(R.id.absentism));
                        absent[i]=s_vehicle.getSelectedItem().toString();
                    }

                }
            }

        }
    }
//class for custom list
    class CustomMarksEntryAdapter extends ArrayAdapter<String>
    {
        /**
         * Holds the display-only arrays; the editable marks and absence codes live on the
         * activity, where the row listeners read and write them by position.
         */
        private final Context context;
        private final String[] student_name;
        private final String[] absent_type;
        private final String[] absent_message;
        private final String[] admission_no;
        private final String[] studentSchool_status;

        ProgressDialog pd;
        /**
         * absent_position is shared by all rows and recomputed before each use; spinner_position
         * keeps the last choice made in any row.
         */
        int spinner_position,absent_position;
        View rowView,dayView;
        public	String StdCODE;
        private String NAMESPACE;
        private String URL;
        private String SOAP_ACTION;
        private String METHOD_NAME;


        /**
         * student_name is passed to ArrayAdapter, so the list has one row per name; every other
         * array must be at least as long because getView indexes them by the same position.
         */
        public CustomMarksEntryAdapter(Context context, String[] student_name,
            String[] student_marks, String[] absent_type, String[] absent_message,
            String[] absentismm, String[] admission_no,
            String[] studentSchool_status)
        {
            super(context, R.layout.coreentry_row, student_name);
            this.context=context;
            this.student_name = student_name;
            CoreEntry.this.student_marks = student_marks;
            this.absent_type=absent_type;
            this.absent_message=absent_message;
            CoreEntry.this.absentismm=absentismm;
            this.admission_no=admission_no;
            this.studentSchool_status=studentSchool_status;
        }

        public View getView(int position,View view,ViewGroup parent)
        {

            // A new row view is inflated on every call instead of reusing the recycled one, so
            // each row's listeners capture their own position and widgets.
            LayoutInflater inflater=LayoutInflater.from(getContext());
            rowView=inflater.inflate(R.layout.coreentry_row, null,true);

            TextView name = (TextView) rowView.findViewById(R.id.student_name);
            LinearLayout name_layout = (LinearLayout) rowView.findViewById(R.id.name_layout);
            LinearLayout linear = (LinearLayout) rowView.findViewById(R.id.linear);


            final	EditText marks_et=(EditText)rowView.findViewById(R.id.marks);
            final	Spinner absent_spinner=(Spinner)rowView.findViewById(R.id.absentism);

            name.setText(student_name[position] + " (" + admission_no[position] + ")");
            // A status of "Yes" strikes the name through and hides the mark field and spinner, so
            // that student can't be edited; other rows show the stored mark and a spinner over
            // absent_message.
            if(studentSchool_status[position].equals("Yes")){
                System.out.println("studentSchool_status"+studentSchool_status[position]);
                name.setPaintFlags(name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                marks_et.setVisibility(View.GONE);
                absent_spinner.setVisibility(View.GONE);
            }else{
                System.out.println("studentSchool_status"+studentSchool_status[position]);
                marks_et.setVisibility(View.VISIBLE);
                absent_spinner.setVisibility(View.VISIBLE);
                name.setPaintFlags(name.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
                marks_et.setText(student_marks[position]);
                ArrayAdapter adp=new ArrayAdapter(CoreEntry.this,R.layout.spinner_layout, absent_message);
                absent_spinner.setAdapter(adp);
            }
            absent_position=0;
            // Finds the spinner index whose absence code equals this student's stored code; with
            // types "", "L", "M" and a stored "M" the index is 2. No match leaves index 0, the
            // blank choice.
            for(int k=0;k<absent_type.length;k++){
                if(absentism[position].equals(absent_type[k])){
                    absent_position=k;
                    break;
                }
            }
            absent_spinner.setSelection(absent_position);

            absent_spinner.setOnItemSelectedListener(new	OnItemSelectedListener()
            {

                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View view, int position1, long id_value)
                {
                    // Choosing an absence type (any index above 0) clears the mark both on screen
                    // and in student_marks and records the code; choosing the blank entry puts the
                    // stored mark back and clears the absence. A student thus holds either a mark
                    // or an absence code, not both.
                    spinner_position=position1;
                    if(spinner_position!=0){
                        marks_et.setText("");
                        System.out.println("vvvvvv"+absent_type[position1]);
                        absentism[position] = absent_type[position1];
                        student_marks[position]="";
                    }else{
                        marks_et.setText(student_marks[position]);
                        absentism[position] = "";
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {
                }
            });
            // Marks are validated and stored when the field loses focus, not on each keystroke;
            // dispatchTouchEvent and the name-area click are what remove focus.
            marks_et.setOnFocusChangeListener(new OnFocusChangeListener(){
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if(!hasFocus){

                        String	k=marks_et.getText().toString();
                        System.out.println("jjj"+k.length());

                        // An empty field clears the stored mark and sets the spinner back to the
                        // stored absence code, looked up the same way as in getView.
                        if(k.length()==0){
                            student_marks[position] = "";
                            absent_position=0;
                            for(int r=0;r<absent_message.length;r++){
                                if(absentism[position].equals(absent_type[r])){
                                    absent_position=r;
                                    break;
                                }
                            }
                            absent_spinner.setSelection(absent_position);
                            return;
                        }

                        System.out.println("hhh");

                        // Text that doesn't parse becomes NaN, and every comparison with NaN is
                        // false, so it falls through to the error dialog.
                        double d;
                        try{
                            d=Double.parseDouble(marks_et.getText().toString().trim());
                        }catch(NumberFormatException e){
                            d=Double.NaN;
                        }
                        double i=Double.parseDouble("0");
                        double i2=Double.parseDouble(max_marks[0]);
                        System.out.println("i"+i);
                        System.out.println("iii"+i2);
                        System.out.println("ii"+d);
                        // Accepts 0 to max_marks[0] inclusive: with a maximum of 50, "50" and "0"
                        // are kept while "50.5", "-1" and "abc" are rejected. An accepted mark
                        // clears the student's absence code.
                        if(d<=i2 && d>=i){
                            student_marks[position] = marks_et.getText().toString();
                            absentism[position]="";
                            System.out.println("ppp");
                        }else{
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(CoreEntry.this);
                            alertDialog.setIcon(R.drawable.errorred);
                            alertDialog.setMessage("Please enter valid marks between maximum and minimum Marks.");
                            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK only clears the field; student_marks keeps its earlier
                                    // value until the field next loses focus.
                                    marks_et.setText("");
                                }
                            });
                            alertDialog.show();
                        }
                    }else{
                        // Gaining focus selects the blank absence entry, whose handler puts the
                        // stored mark back into the field and clears the absence code.
                        absent_spinner.setSelection(0);
                    }
                }
            });
            // Tapping the name area removes focus from the marks field, which triggers the
            // validation above.
            name_layout.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    System.out.println("ooooo");
                    marks_et.clearFocus();
                }

            });

            return rowView;


        }
    }
//insert entered details
    private class WorkerProgressReportInsert extends AsyncTask<String, Void, String> {
        /**
         * Third step: sends the changed rows as comma-joined strings; Grade, Header, Category,
         * SubCategory and AssesmentId go out empty.
         */
        String authenticated="true",exceptiontext;
        int count=0;
        @Override
        protected void onPreExecute() {

            pd = ProgressDialog.show(CoreEntry.this, "", "Loading...", true,false);

        }
        @Override
        protected String doInBackground(String... params) {
            SOAP_ACTION = "http://tempuri.org/InsertPRDetail";
            NAMESPACE="http://tempuri.org/";
            METHOD_NAME="InsertPRDetail";
            URL="http://service.example/webservice/webservice_app.asmx";

            SoapObject request=new SoapObject(NAMESPACE,METHOD_NAME);
            request.addProperty("SessionId",current_session);
            request.addProperty("Classid", selected_classid);
            request.addProperty("Subject", selected_subject);
            request.addProperty("ExamId", selected_examid);
            request.addProperty("Marks", marks_string);
            request.addProperty("Absent", absent_string);
            request.addProperty("Grade", "");
            request.addProperty("ClassName", selected_class);
            // FacultyId carries the StudentCode read from preferences in onCreate.
            request.addProperty("FacultyId", StudentCode);
            request.addProperty("StudentId", studentcode_string);
            request.addProperty("CoreAssesment",core_assessment);
            request.addProperty("Header","");//send empty
            request.addProperty("Category","");//send empty
            request.addProperty("SubCategory","");//send empty
            request.addProperty("AssesmentId","");//send empty

            System.out.println("sss-----current_session"+current_session);
            System.out.println("sss-----selected_classid"+ selected_classid);
            System.out.println("sss-----selected_subject"+ selected_subject);
            System.out.println("sss-----selected_category"+ selected_examid);
            System.out.println("sss-----marks_string"+marks_string);
            System.out.println("sss-----absent_string"+ absent_string);
            System.out.println("sss-----selected_class"+ selected_class);
            System.out.println("sss-----facultyid"+ StudentCode);
            System.out.println("sss-----studentcode_string"+studentcode_string);
            System.out.println("sss-----core_assessment"+ core_assessment);



            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet=true;
            envelope.setOutputSoapObject(request);
            System.out.println("Before try");
            try{

                HttpTransportSE  httptransport = new HttpTransportSE(URL);
                System.out.println("After HttpTransportSE");
                httptransport.call(SOAP_ACTION, envelope);
                System.out.println("After HttpTransportSE");

                // The reply is read from bodyIn; its first property as text decides the outcome,
                // and only the exact text "True" counts as saved.
                result = (SoapObject) envelope.bodyIn;
                System.out.println("After HttpTransportSE------------");

                authenticated = result.getProperty(0).toString();
                System.out.println("authenticated="+authenticated);


            }
            catch(Exception e){

                authenticated = "exception";
                exceptiontext = "Exeption in ProgressMessage" + e.toString();

            }

            return authenticated;
        }

        protected void onPostExecute(String result) {

            pd.dismiss();

            // On a failure the dialog's OK does nothing, so the screen and the user's edits stay
            // as they were for another attempt.
            if (authenticated.equals("exception")) {
                System.out.println(exceptiontext);

                AlertDialog.Builder builder = new   AlertDialog.Builder(CoreEntry.this);
                builder.setIcon(R.drawable.errorred);
                builder.setTitle("Server Error");
                builder.setMessage("Unable to connect to server, please contact the school.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {

                    }
                });
                builder.show();


            }
            else if(authenticated.equals("True"))
            {
                System.out.println("inside Record Inserted Successfully");

                AlertDialog.Builder builder = new   AlertDialog.Builder(CoreEntry.this);
                builder.setIcon(R.drawable.done);
                builder.setMessage("Record saved successfully.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // After a save, OK restarts the load chain; the reload replaces the arrays
                        // with server values, so the next comparison is made against what was just
                        // stored.
                        taskLeaveDetail=new WorkerTaskLeaveDetail();
                        taskLeaveDetail.execute();
                    }
                });
                builder.show();
            }
            else
            {
                AlertDialog.Builder builder = new   AlertDialog.Builder(CoreEntry.this);
                builder.setIcon(R.drawable.done);
                builder.setMessage("Record Not saved.");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {

                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Any other reply keeps the edits in the arrays and redraws the rows from
                        // them; result 100 is set for when this screen later finishes.
                        setResult(100);
                        listView.invalidateViews();

                    }
                });
                builder.show();
            }

        }
    }
}

/*
 * Picks the first screen to show when the app starts, based on the launch intent's extras. If a
 * non-empty "title" extra arrives, the colon-separated "MessageNotShow" extra is split, its first
 * part picks the target activity, and the later parts are forwarded as extras. Extras without a
 * title wait about 1.5 seconds on a background thread and then run forceUpdate. No extras at all
 * run forceUpdate at once, and so does every onRestart. forceUpdate reads the app's version name
 * and either starts ForceUpdateAsync when online or opens Home.
 */
package com.velrelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

    public class Splashscreen extends Activity {
    private static String TAG = Splashscreen.class.getName();
    /**
     * The delay is 300 times this value in milliseconds, so 5 gives a 1500 ms wait in
     * IntentLauncher.
     */
    private static long SLEEP_TIME = 5;
    /**
     * Static, so its value outlives this activity; here it is only logged, while the routed
     * intents carry their own "FCMPageStatus" extra.
     */
    public static boolean FCMPageStatus = false;
    Bundle bundle;
    ConnectionDetector cd;


    AlertDialogManager alert = new AlertDialogManager();

    /**
     * Static handle to the "splash" preferences, reassigned on every onCreate.
     */
    public static SharedPreferences sp;
    String url;
    String notificationStatus;
    String filepath_ID;
    /**
     * Parts of messageNotShow split on ":"; index 0 is the notification type and later indexes are
     * its fields.
     */
    String[] separated;
    String title = "";
    String message = "";
    String messageNotShow = "";
    int AppCount4GCM=0;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sp = this.getSharedPreferences("splash",
                Context.MODE_PRIVATE);
        // Falls back to 0 when "app1sttime" has never been stored.
        AppCount4GCM=sp.getInt("app1sttime", 0);
        cd = new ConnectionDetector(getApplicationContext());
        System.out.println("inside splashScreen FCMPageStatus" + FCMPageStatus);

        // The no-title feature must be requested before setContentView; Android throws if it is
        // requested after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.splashlayout);

        // A plain launch has no extras and skips both routing and the delay.
        if(getIntent().getExtras()!=null) {

            System.out.println("data---2222-" + getIntent().getExtras());
            // Only the keys "title", "MessageNotShow" and "message" are read; any other key is
            // ignored, and a missing one keeps its "" default.
            for (String key : getIntent().getExtras().keySet()) {

                if(key.equals("title")){
                    title=getIntent().getExtras().getString(key);
                    System.out.println("title---"+ getIntent().getExtras().getString(key) + " "+ getIntent().getExtras().getString(key));
                }
                if(key.equals("MessageNotShow")){
                    messageNotShow=getIntent().getExtras().getString(key);
                    System.out.println("messageNotShow---"+ getIntent().getExtras().getString(key));
                }

                if(key.equals("message")){
                    message=getIntent().getExtras().getString(key);
                    System.out.println("message---"+ getIntent().getExtras().getString(key));
                }


            }
            System.out.println("data---7777-" + title.length());
            // An empty title sends the launch down the delayed path below instead of routing.
            if (title.length() > 0) {
                System.out.println("data---6666-" + title.length());
                System.out.println("-------------------pending intent");
                if (messageNotShow!=null) {
                    // For example "Communication:Hi:pdf:x:Math" splits into 5 parts with
                    // separated[0] = "Communication"; String.split drops trailing empty parts, so
                    // "Gallery:a::" yields only 2.
                    separated = messageNotShow.split(":");
                    notificationStatus = separated[0];

                }
                else{ notificationStatus ="";

                }

                System.out.println("------------------------------------notificationStatus"+notificationStatus);
                System.out.println("------------------------------------separated"+separated);

                // Sets the static preference fields of IndexPage and Home to the "ParentChild",
                // "Login" and "index" files before any target screen is started.
                IndexPage.sp2 = getSharedPreferences("ParentChild", 0);
                Home.sp1 = getSharedPreferences("Login", 0);
                IndexPage.sp = getSharedPreferences("index", 0);
                Intent i = null;
                // Type matching ignores case and surrounding spaces. Each branch reads fixed
                // positions: Gallery needs 7 fields, Communication 5, ShowlatestUpdate_News 4, and
                // the others 2 or 4. A payload with fewer fields opens IndexPage.
                try {
                if (notificationStatus.trim().equalsIgnoreCase("ShowlatestUpdate_News")) {

                    String newsAttachment = separated[2];
                    url = "http://" + separated[3];
                    System.out.println("---------------------url"+url);
                    i = new Intent(Splashscreen.this, ShowlatestUpdate_News.class);
                    i.putExtra("FCMPageStatus", true);

                } else if (notificationStatus.trim().equalsIgnoreCase("DohaUrgentInfo")) {

                    String newsId = separated[1];
                    i = new Intent(Splashscreen.this, ShowNews.class);
                    i.putExtra("FCMPageStatus", true);

                } else if (notificationStatus.trim().equalsIgnoreCase("Communication")) {

                    // Forwards part 1 as StrMsg, part 2 as AttachType and part 4 as PROJType; part
                    // 3 is skipped.
                    String strMsg = separated[1];
                    String attachType = separated[2];
                    String projType = separated[4];
                    String msgAgain = separated[1];

                    i = new Intent(Splashscreen.this, ShowCommunictionURL.class);
                    i.putExtra("FCMPageStatus", true);
                    i.putExtra("StrMsg", strMsg);
                    i.putExtra("PROJType", projType);
                    i.putExtra("AttachType", attachType);
                } else if (notificationStatus.trim().equalsIgnoreCase("Gallery")) {

                    // Part 3 is passed through Integer.parseInt, so it must be an integer string
                    // such as "42".
                    String intentFrom = separated[1];
                    String session = separated[2];
                    String keyId = separated[3];
                    String keyName = separated[4];
                    String catName = separated[5];
                    Boolean notificationFlag = true;
                    String wing = separated[6];


                    i = new Intent(Splashscreen.this, pagermainactivity.class);
                    i.putExtra("FCMPageStatus", true);
                    i.putExtra("Session", session);
                    i.putExtra("KEYid", Integer.parseInt(keyId));
                    i.putExtra("KEYNAME", keyName);
                    i.putExtra("CATNAME", catName);
                    i.putExtra("Wing", wing);
                    i.putExtra("notification_status", notificationFlag);

                } else if (notificationStatus.trim().equalsIgnoreCase("Assignment")) {

                    // Only parts 2 and 3 reach Assignment, as STDclass and STDCode.
                    String catName = separated[1];
                    String stdClass = separated[2];
                    String stdCode = separated[3];

                    i = new Intent(Splashscreen.this, Assignment.class);
                    i.putExtra("FCMPageStatus", true);
                    i.putExtra("STDclass", stdClass);
                    i.putExtra("STDCode", stdCode);

                } else if (notificationStatus.trim().equalsIgnoreCase("DohaCircularNotice")) {

                    String noticeId = separated[1];
                    i = new Intent(Splashscreen.this, ShowNoticeCirculer_News.class);
                    i.putExtra("FCMPageStatus", true);

                } else if (notificationStatus.trim().equalsIgnoreCase("NoticeCirculer")) {

                    // Unlike the other branches, this one sets no FCMPageStatus extra and passes
                    // part 1 as Noticefile.
                    String noticeId = separated[1];
                    i = new Intent(Splashscreen.this, ShowNoticeCirculer_SubjectNews.class);
                    i.putExtra("Noticefile", noticeId);

                } else if (notificationStatus.trim().equalsIgnoreCase("")) {

                    // An empty type and an unknown type both open IndexPage.
                    i = new Intent(Splashscreen.this, IndexPage.class);
                    i.putExtra("FCMPageStatus", true);

                } else {
                    i = new Intent(Splashscreen.this, IndexPage.class);
                    i.putExtra("FCMPageStatus", true);

                }
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Reassigning i here means startActivity gets a non-null intent even when a
                    // branch fails partway.
                    i = new Intent(Splashscreen.this, IndexPage.class);
                    i.putExtra("FCMPageStatus", true);
                }
                startActivity(i);
                // finish removes the splash from the back stack, so Back does not return to it.
                finish();

            } else {
                // Extras arrived but no title: the delay runs off the UI thread so the splash
                // layout stays visible.
                IntentLauncher launcher = new IntentLauncher();
                launcher.start();
            }
        }
        else {
            forceUpdate();
        }
    }

    /**
     * Needs cd, which onCreate sets before any path can reach this method. Online, the current
     * versionName and this activity are handed to ForceUpdateAsync; offline, Home opens and the
     * splash finishes.
     */
    public void forceUpdate() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = packageInfo.versionName;
        System.out.print(currentVersion);
        if(cd.isConnectingToInternet()){
            new ForceUpdateAsync(currentVersion,this).execute();

        }else{
            startActivity(new Intent(Splashscreen.this, Home.class));
            finish();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this stopped activity repeats the version check instead of routing again.
        forceUpdate();
    }


    /**
     * Runs a thread in background to show splash image and intent the actual
     * activity or homepage
     */
    private class IntentLauncher extends Thread {
        @Override
        public void run() {
            // Sleeps 300 * 5 = 1500 ms, then calls forceUpdate on this background thread, not the
            // UI thread.
            try {
                // Sleeping
                Thread.sleep(300 * SLEEP_TIME);
                forceUpdate();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

    }

}

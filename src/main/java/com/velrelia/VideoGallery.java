/*
 * Shows a list of videos fetched from a SOAP web service for the logged-in parent. onCreate reads
 * the saved login details from Home.sp1 and sets up the exit and logout buttons, then starts
 * WorkerTask if the device is online. WorkerTask fills three parallel lists (video links,
 * subjects, last-update texts) on a background thread. Its onPostExecute either shows a dialog or
 * hands the lists to VideoAdapter on the RecyclerView. Each link goes through getYoutubeID: a
 * YouTube link gets a YouTube thumbnail and the standalone YouTube player, and any other link gets
 * a generic image and opens VideoSimple.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class VideoGallery extends Activity {
	ImageView exitBtn,Lout;
	public static SharedPreferences prefs;
	String category,ClassName,TotalChild,StudentCode,StudentRollno,Studentid;
	String SchId,firstName,lastName,schoolname,membertype,memberType,mobileNum,stdclass;
	public static String name,email,mobilenum;
	String fName,lName;
	Boolean loginStatus,GCMPageStatus;
	WorkerTask workerTask;
	AsyncTask<Void, Void, Void> mRegisterTask;
    private ProgressDialog pDialog;
    private ProgressDialog progress;
    ConnectionDetector cd;
    AlertDialogManager alert = new AlertDialogManager();
    RecyclerView rv;
    TextView tv1,tv2,head,textfullName,textrollNo,textclassName,textfatherName,textmotherName,textAddress,video_title;
    String usr1;
    Spinner SPIsubject;
    ArrayList<String> Subject,LastUpdate;
    private static String METHOD_NAME,NAMESPACE, URL, SOAP_ACTION;
    static String regId;
    ProgressBar progressBar;
    SoapObject soapObject;
    int count;
    int totalNews = 0;
    int firstIndex = 1;
    int lastIndex = 15;
    ImageButton back;
 	 Dialog alertdialogbuilder_;
    /**
     * Raw VideoURL strings from the service, index-aligned with Subject and LastUpdate because all
     * three are filled in the same loop.
     */
    ArrayList<String> videoIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
	{
 	 super.onCreate(savedInstanceState);
     requestWindowFeature(Window.FEATURE_NO_TITLE);
     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
     System.out.println("@@@@@@@@@@@");
     setContentView(R.layout.videogallery);
     video_title = findViewById(R.id.video_title);
     cd = new ConnectionDetector(getApplicationContext());
     youTubeHelper = new YouTubeHelper();
     videoIds = new ArrayList<String>();
     Subject = new ArrayList<String>();
     LastUpdate = new ArrayList<String>();
     textfullName=(TextView)findViewById(R.id.textname);
     textclassName=(TextView)findViewById(R.id.textclass);
     textrollNo=(TextView)findViewById(R.id.textrollno);
     textAddress=(TextView)findViewById(R.id.textaddress);
     textfatherName=(TextView)findViewById(R.id.textfathername);
     textmotherName=(TextView)findViewById(R.id.textmothername);
     rv = findViewById(R.id.rv);
     tv1 = findViewById(R.id.textView1);
     tv2 = findViewById(R.id.textView2);
     head = findViewById(R.id.head_time);
     LinearLayoutManager manager = new LinearLayoutManager(this);
     rv.setLayoutManager(manager);
    	
    	 // Profile fields are read only when the stored login flag is true; otherwise they stay
    	 // null and the welcome text below shows blanks.
    	 loginStatus=Home.sp1.getBoolean("login", false);
     if(loginStatus==true)
		   	{
     firstName=Home.sp1.getString("fName", null);
     lastName=Home.sp1.getString("lName", null);
     mobileNum=Home.sp1.getString("mobilenum", null);
     SchId=Home.sp1.getString("SchId", null);
    	schoolname=Home.sp1.getString("sch", null);
     name=Home.sp1.getString("usrname", null);
     email=Home.sp1.getString("mobilenum", null);
    	category=Home.sp1.getString("category", null);
    	ClassName=Home.sp1.getString("ClassName", null);
    	TotalChild=Home.sp1.getString("TotalChild", null);
    	System.out.println(TotalChild);
    	StudentRollno=Home.sp1.getString("StudentRollno", null);
    	System.out.println("Roll no is="+StudentRollno);
    	Studentid=Home.sp1.getString("Studentid", null);
        System.out.println("Studentid  is="+Studentid);
    	StudentCode=Home.sp1.getString("StudentCode", null);
    	System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);
		   	}    
     exitBtn=(ImageView) findViewById(R.id.imageView1);
     exitBtn.setOnClickListener(new OnClickListener() {
		 
		@Override
		public void onClick(View v) {
			 // With fewer than two children the activity simply closes; otherwise it returns
			 // result code 100 to the activity that started it before closing.
			 if(Integer.parseInt(TotalChild)<2)
			 
			   	{
	    		System.out.println("___________________");
	    		System.out.println("Inside (TotalChild)<2");
	    		finish();
	    	 	}
	      else
	    	  {
	    		System.out.println("Inside (TotalChild)>2");
	    		setResult(100);
	    		finish();
	    	  }
		}
	});
     Lout=(ImageView) findViewById(R.id.imageView2);
     Lout.setOnClickListener(new OnClickListener() {
		 
		@Override
		public void onClick(View v) {
			AlertDialog.Builder adb=new AlertDialog.Builder(VideoGallery.this);
		adb.setMessage(R.string.logouttext);
	        adb.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener(){
	        public void onClick(DialogInterface dialog,int id) {
			// Result code 200 tells the launching activity that the user logged out; the stored
			// login values are then cleared and the login flag is set to false.
			setResult(200);
	SharedPreferences sp=getSharedPreferences("Login", 0);
	SharedPreferences.Editor Ed=sp.edit();
	Ed.putString("pwd", null);
	Ed.putString("usrname", null);
	Ed.putString("sch", null);
	Ed.putString("SchId", null);
	Ed.putBoolean("login", false);
	Ed.putString("fName", null);
	Ed.putString("lName", null);
	Ed.putString("mobilenum", null);
	Ed.putString("category", null);
	Ed.putString("ClassName", null);
	Ed.putString("WeekStartDay", null);
	Ed.putString("WeekEnd1", null);                                         
	Ed.putString("WeekEnd2", null);
	Ed.putString("WeekEnd3", null);
	Ed.putString("TotalChild", null);
	Ed.putString("StudentRollno",null);
	Ed.putString("feebillstatus",null);
	Ed.putString("alertstatus",null);
	Ed.putString("MsgToSchstatus",null);
	Ed.putString("StudentCode",null);
	// commit writes synchronously, so the cleared values are stored before finish runs.
	Ed.commit();
	Home.usr1=null;
	Home.pass1=null;
	finish();
	        }
	        }).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	// cancel the dialog box
	        dialog.cancel();
	        }
	        });
	        AlertDialog ad=adb.create();
	        // show alert
	        ad.show();
			
		}
	});
     // Null-safe uppercasing, for example firstName "anu" and lastName null give "WELCOME ANU ".
     String messsageText="WELCOME "+(firstName != null ? firstName.toUpperCase() : "")+" "+(lastName != null ? lastName.toUpperCase() : "");
	tv1.setText(messsageText);
	tv2.setText(schoolname);
     // When offline only a toast is shown and the list stays empty; no retry is scheduled.
     if(!cd.isConnectingToInternet())
     {
     	Toast.makeText(this, "Please connect to internet first.", Toast.LENGTH_SHORT).show();
     }
     else
     {
    	 workerTask = new WorkerTask();
            workerTask.execute();
     }
   
    }
	/**
	 * Shows a non-cancelable alert whose OK button only dismisses it.
	 */
	private void ErrorMessage(String errormsg)
	{
		AlertDialog.Builder adb=new AlertDialog.Builder(this);
		adb.setCancelable(false);
			adb.setTitle("Alert");
			adb.setMessage(errormsg);
			adb.setIcon(android.R.drawable.ic_dialog_alert);
			final AlertDialog ad=adb.create();
			ad.setButton("OK",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					ad.cancel();
				}
			});
			
			ad.show();
	}
	/**
	 * The input params are ignored; the result is the authenticated field, which stays null on
	 * success and becomes "exception" on any failure.
	 */
	private class WorkerTask extends AsyncTask<String,Void, String>{
		/**
		 * Only slot 0 is used; the loop overwrites it, so it ends up holding the VideoURL of the
		 * last row in the response.
		 */
		String [] BlankTest = new String[5];
		String authenticated; String exceptiontext; String name;
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected String doInBackground(String... params) {
            // The endpoint values are reassigned to the static fields on every run before the
            // request is built.
            SOAP_ACTION ="http://tempuri.org/VideoGalleryDoha";
          	 NAMESPACE ="http://tempuri.org/";
          	 METHOD_NAME ="VideoGalleryDoha";
          	 URL="http://mwebservice.example/webservice/webservice_school.asmx";
          	   
			SoapObject Request=new SoapObject(NAMESPACE,METHOD_NAME);
	        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        // The request carries a single property, Wing, with an empty value.
	        Request.addProperty("Wing","");
	        // The dotNet flag makes ksoap2 encode the request the way .NET ASMX services expect.
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(Request);
	        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	        try {
	        	androidHttpTransport.call(SOAP_ACTION, envelope);
	        	SoapObject response = (SoapObject) envelope.getResponse();
				// The number of child elements in the response, with one per video row.
				count = response.getPropertyCount();
				 System.out.println("count"+count);

				if (response instanceof SoapObject) {
					System.out.println("xxxxxxxxxxxxSHOWSMS");
				}
				else {
					System.out.println("sahkajshk");}
					// Fresh lists are created here, replacing the ones from onCreate, so the
					// adapter receives only this response's rows.
					videoIds = new ArrayList<>();
					Subject = new ArrayList<>();
					LastUpdate = new ArrayList<>();
				for (int i = 0; i < count; i++) 
				{
					// Each child must have VideoURL, Subject and LastUpdate; a failed lookup
					// throws and lands in the catch, possibly after some rows were already added.
					soapObject = (SoapObject)response.getProperty(i);	
					BlankTest[0]=soapObject.getProperty("VideoURL").toString();
					videoIds.add(soapObject.getProperty("VideoURL").toString());
					Subject.add(soapObject.getProperty("Subject").toString());
					LastUpdate.add(soapObject.getProperty("LastUpdate").toString());
				}
	        } 
	        catch (Exception e) {
		    		 // Any network, cast or lookup failure is recorded here and reported from
		    		 // onPostExecute; the message is kept only for the log.
		    		 authenticated="exception";
		         exceptiontext="Exeption in bus alert"+e.toString();
	        	}//catch bracket close
	        	return authenticated;
		}//do in background close
		@Override
		protected void onPostExecute(String result) {
		// the service sends "BLANK" as the video URL when there are no videos
		if(("BLANK".equals(BlankTest[0]))){
			AlertDialog.Builder adb=new AlertDialog.Builder(VideoGallery.this);
            adb.setMessage("No video found");
            adb.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int id) {
           finish();
                }
                });
            adb.show();
		}
          else if(authenticated=="exception")
				{
					 System.out.println(exceptiontext);
					AlertDialog.Builder adb=new AlertDialog.Builder(VideoGallery.this);
					// The OK button has an empty handler, so the dialog closes and the activity
					// stays open with no list.
					adb.setMessage("Unable to connect to server, please try again or contact to the school.");
					adb.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
					}
					});
				adb.show();
				}//if end
				else {
					 // The adapter receives the task's list objects themselves, not copies.
					 ArrayList<String> url = videoIds;
					 ArrayList<String>  Subject1 = Subject;
					 ArrayList<String>  LastUpdate1 = LastUpdate;
					VideoAdapter adapter = new VideoAdapter(VideoGallery.this,url,Subject1,LastUpdate1);
					rv.setAdapter(adapter);
				}
		}//on post execute close
		}
/**
 * An inner class, so its view holder can call startActivity and getResources on the enclosing
 * activity.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
	public YouTubeThumbnailView youtube_thumbnail;
	/**
	 * videoThumbnail actually holds the Subject titles, which are shown as the row text.
	 */
	ArrayList<String> videoids,videoThumbnail,LastUpdate; Context context;

	public VideoAdapter(Context context, ArrayList<String> urls,ArrayList<String> Subject,ArrayList<String> LastUpdate) {
		this.context = context;
		this.videoids = urls;
		this.videoThumbnail = Subject;
		this.LastUpdate = LastUpdate;
	}

	@Override
	public int getItemCount() {
		// Row count comes from the link list; the other two lists have the same length because
		// they were filled together.
		return videoids.size();
	}

	@NonNull
	@Override
	public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videogallerydesign, parent, false);
		return new VideoViewHolder(view);
	}


	@Override
	public void onBindViewHolder(@NonNull final VideoViewHolder holder, int position) {
		ImageView imageshow = holder.imageView;
		ImageView imageView = holder.playButton;
		TextView text = holder.VdoDes;
		TextView Lastupdate = holder.latestdate;

		String youtubeId = getYoutubeID(videoids.get(position));

		// Loads the medium-size YouTube thumbnail, with a placeholder shown while loading; for a
		// non-YouTube link the next block loads a different image into the same view, and Picasso
		// cancels the earlier request for that view.
		String url = "https://img.youtube.com/vi/" + youtubeId + "/mqdefault.jpg";
		Picasso
				.get()
				.load(url)
				.placeholder(R.drawable.indexbgapp)
				.into(imageshow);

		text.setText(videoThumbnail.get(position));
		Lastupdate.setText(LastUpdate.get(position));

		  // Non-YouTube entries get the generic video image; YouTube entries get the play-button
		  // overlay.
		  if(youtubeId.equals("") || youtubeId ==null){

			  String videoFile = videoids.get(position);
			  Picasso
					  .get()
					  .load(R.drawable.vdo)
					  .into(imageshow);
		  }

		else {
			imageView.setImageResource(R.drawable.youtube_play_button);
		}
	}
	/**
	 * Clicks on both the thumbnail and the play button go to the same onClick.
	 */
	public class VideoViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
		protected RelativeLayout relativeLayoutOverYouTubeThumbnailView;
		ImageView imageView,playButton;
		TextView VdoDes,latestdate;
		YouTubeThumbnailView youTubeThumbnailView;
		public VideoViewHolder(@NonNull View itemView) {
			super(itemView);
			playButton = itemView.findViewById(R.id.btnYoutube_player);
			playButton.setOnClickListener(VideoViewHolder.this);
			relativeLayoutOverYouTubeThumbnailView = itemView.findViewById(R.id.relativeLayout_over_youtube_thumbnail);
			imageView = itemView.findViewById(R.id.youtube_thumbnail);
			VdoDes = itemView.findViewById(R.id.video_title);
			latestdate = itemView.findViewById(R.id.latestdate);
			imageView.setOnClickListener(VideoViewHolder.this);
		}

		@Override
		public void onClick(View view) {
		   // getLayoutPosition looks up the item at the moment of the click, not at bind time.
		   String youtubeId =getYoutubeID(videoids.get(getLayoutPosition()));
			if(youtubeId.equals("") || youtubeId ==null){
				// A non-YouTube link is passed unchanged to VideoSimple under the "VideoPath"
				// extra.
				Intent videoIntent = new Intent(VideoGallery.this, VideoSimple.class);
				videoIntent.putExtra("VideoPath", videoids.get(getLayoutPosition()));
				startActivity(videoIntent);
			}
			else{
				// The arguments are the API key from resources, the video ID, a start time of 0
				// ms, autoplay on and lightbox mode off.
				Intent intent =  YouTubeStandalonePlayer.createVideoIntent(VideoGallery.this,
						getResources().getString(R.string.YOUTUBE_API_KEY),
						getYoutubeID(videoids.get(getLayoutPosition())),
						0,
						true,
						false);
				startActivity(intent);
			}
		}
	}

}

	YouTubeHelper youTubeHelper;

	/**
	 * Returns "" for null or empty input, and also when no 11-character ID can be found.
	 */
	public static String getYoutubeID(String url) {

		if(TextUtils.isEmpty(url)){
			return "";
		}
		String videoID = "";
		String regex = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
		Pattern compiledPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = compiledPattern.matcher(url);

		if(matcher.matches()){
			String groupIndex1 = matcher.group(7);
			// YouTube IDs are 11 characters long, so any other capture length is rejected.
			if(groupIndex1 != null && groupIndex1.length()==11){
				videoID = groupIndex1;
			}
		}
		if(TextUtils.isEmpty(videoID)){
			// Fallback for youtu.be links that the pattern did not accept: it takes the text after
			// the first "youtu.be/".
			if(url.contains("youtu.be/")){
				String spl = url.split("youtu.be/")[1];
				if(spl.contains("\\?")){
					videoID = spl.split("\\?")[0];
				}else{
					videoID = spl;
				}
			}
		}
		return videoID;
	}

}

/*
 * Shows a home screen with a header and a Google map holding one fixed marker. The header shows
 * the stored name and school when Home.sp1's login flag is true; otherwise it shows guest text and
 * hides the logout icon. A toast warns when ConnectionDetector reports no connectivity, and the
 * map is requested asynchronously in either case. When the map is ready, onMapReady drops the
 * marker, animates the camera to it and turns on the map controls. Logout asks for confirmation,
 * wipes the "Login" preferences and Home's static credentials, sets result 200 and finishes.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MainActivity extends Activity implements OnMapReadyCallback {
	ImageView exitBtn,Lout;

	// Google Map
	private GoogleMap googleMap;
	ConnectionDetector cd;
	TextView tv1,tv2;
	String firstName,lastName,schoolname;
	Boolean loginStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);	
		
		tv1=(TextView) findViewById(R.id.membername);
		tv2=(TextView) findViewById(R.id.schoolname);
		Lout= (ImageView)findViewById(R.id.imageView2);
		exitBtn= (ImageView)findViewById(R.id.imageView1);
		
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			
			{
				finish();				
			}
		});

		// Home.sp1 must already be initialised here, because it is dereferenced unconditionally.
		loginStatus=Home.sp1.getBoolean("login", false);
		
		if(loginStatus)
		{
			firstName=Home.sp1.getString("fName", null);
			lastName=Home.sp1.getString("lName", null);
			schoolname=Home.sp1.getString("sch", null);
		}
		// name is built even when logged out, with both parts null, but it is only displayed in
		// the logged-in branch.
		String name=firstName+" "+lastName;
		if(loginStatus)
		{
		tv1.setText(name);
		tv2.setText(schoolname);
		Lout.setVisibility(View.VISIBLE);
		}
		else
		{
			tv1.setText("Welcome Guest");
			tv2.setText("Sample Academy");
			// INVISIBLE hides the logout icon but keeps its space in the layout, unlike GONE.
			Lout.setVisibility(View.INVISIBLE);
		}
		cd=new ConnectionDetector(getApplicationContext());
		
		Lout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setMessage(R.string.logouttext);
				builder.setCancelable(false)  
				.setPositiveButton("OK",new DialogInterface.OnClickListener()
				{             
				    public void onClick(DialogInterface dialog, int id)
				   {
				    // Result 200 is set before finish() so the starting activity receives it.
				    setResult(200);
						// clear() is applied before the puts at commit whatever the call order,
						// and null puts remove keys. The file is therefore left holding only
						// login=false.
						SharedPreferences.Editor mEditor1 = getSharedPreferences("Login",Context.MODE_PRIVATE).edit();
						mEditor1.putString("pwd", null);
						mEditor1.putString("usrname", null);
						mEditor1.putString("sch", null);
						mEditor1.putString("SchId", null);
						mEditor1.putBoolean("login", false);
						mEditor1.putString("fName", null);
						mEditor1.putString("lName", null);
						mEditor1.putString("mobilenum", null);
						mEditor1.putString("category", null);
						mEditor1.putString("ClassName", null);
						mEditor1.putString("WeekStartDay", null);
						mEditor1.putString("WeekEnd1", null);
						mEditor1.putString("WeekEnd2", null);
						mEditor1.putString("WeekEnd3", null);
						mEditor1.putString("TotalChild", null);
						mEditor1.putString("StudentRollno", null);
						mEditor1.putString("feebillstatus", null);
						mEditor1.clear();
						mEditor1.commit(); 
						Home.usr1=null;
						Home.pass1=null;
						finish();	
				   }})
				
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener()
				{
				    public void onClick(DialogInterface dialog, int id)
				    {
				        	// Cancel only closes the dialog; nothing is written.
				        	dialog.cancel();
				    }
				});
				builder.create().show();
					
			}
	});
		
		
		
		 // The connectivity check only warns; the map request below still runs.
		 if(!cd.isConnectingToInternet())
	     {
	         Toast.makeText(this, "Please check your internet connection.",          Toast.LENGTH_LONG).show();
	     }
		
	// Any exception from the map request, such as the map fragment not being found in the layout,
	// is printed and the screen stays open without a map.
	try
	{

	        // Loading map
	        initilizeMap();

	       
	    } catch (Exception e) 
	    {
	        e.printStackTrace();
	    }

	}

	@Override
    public void onMapReady(GoogleMap googleMap) 
	{
    	this.googleMap = googleMap;
    	// The camera target and the marker share the same coordinates, so the view centres on the
    	// marker.
    	LatLng MIS = new LatLng(25.1484195, 51.53384);
    	MarkerOptions options = new MarkerOptions()
    	.position(new LatLng(25.1484195, 51.53384))	
    	.title("Sample Academy, Example City ");
    	 
    	
    	Log.e("Random", "> " + 25.1484195 + ", " + 51.53384);
    	
    	// The default pin is tinted azure instead of the standard red.
    	options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
    	this.googleMap.addMarker(options);
    	// For zooming automatically to the Dropped PIN Location
    	CameraPosition cameraPosition = new CameraPosition.Builder()
    	.target(MIS)
    	.zoom(15).build();
    	// Zoom 15 is street-level detail; animateCamera moves there smoothly instead of jumping.
    	this.googleMap.animateCamera(CameraUpdateFactory
    	.newCameraPosition(cameraPosition));
      	 
    	// These calls enable the built-in zoom buttons, compass, rotate and pinch-zoom gestures on
    	// the delivered map.
    	this.googleMap.getUiSettings().setZoomControlsEnabled(true);
    	this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
    	this.googleMap.getUiSettings().setCompassEnabled(true);
    	this.googleMap.getUiSettings().setRotateGesturesEnabled(true);
    	this.googleMap.getUiSettings().setZoomGesturesEnabled(true);
    
	}

	    @Override
	    protected void onResume() {
	        super.onResume();
	    }



	    private double[] createRandLocation(double latitude, double longitude) {

	        return new double[]{latitude + ((Math.random() - 0.5) / 500), longitude + ((Math.random() - 0.5) / 500),
	                150 + ((Math.random() - 0.5) * 10)};
	    }
	    
	    

	    
	    
	    
	    /**
	     * requests the map asynchronously if it is not loaded yet
	     * */
	    private void initilizeMap()
	    {
	        // The guard stops a second request once a map has been delivered. getMapAsync later
	        // calls onMapReady on the main thread.
	        if (googleMap == null)
	        {
	           ((MapFragment) getFragmentManager().findFragmentById(
	                    R.id.map)).getMapAsync(this);
	             
	        }
	    }
	    
	    
}

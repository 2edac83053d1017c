/*
 * Full-screen menu activity that shows the logged-in user's name and school, read from Home.sp1,
 * and opens the Core or Assessment screens for a result. Result codes tie it to its caller: 100
 * means go back further and 200 means logged out. Both codes are passed upward when a child screen
 * returns them. The logout dialog clears the "Login" preferences, the Home.usr1 and Home.pass1
 * statics and the per-child "SC" keys in "transalert" before finishing. TotalChild, loaded in
 * onCreate, decides what the back image does and how many "SC" keys logout removes.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class MarksEntry extends Activity{
	ImageView exitBtn,Lout;
	String firstName,lastName,mobileNum,schoolname,SchId,WeekStartDay,WeekEnd1,StudentRollno,Studentid;

	Button core_btn,assessment_btn;
	 Boolean loginStatus;

	  /**
	   * TotalChild is kept as the string stored in preferences and parsed again with
	   * Integer.parseInt each time it is used; it stays null when the stored login flag is false.
	   */
	  String TotalChild,StudentCode; 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		  // requestWindowFeature has to run before setContentView, because Android rejects window
		  // features once content has been set.
		  requestWindowFeature(Window.FEATURE_NO_TITLE); 
		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		  System.out.println("@@@@@@@@@@@");
		setContentView(R.layout.marksentry);
		
		exitBtn = (ImageView) findViewById(R.id.imageView1);
				exitBtn.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						// With fewer than two children, for example TotalChild "1", the activity
						// finishes with no result set; with "2" or more it sets result 100 first,
						// so the caller receives 100 in its onActivityResult.
						if((Integer.parseInt(TotalChild))<2){
							
						 System.out.println("___________________");
						 System.out.println("Inside (TotalChild)<2");
							finish();
						}
						else {
							System.out.println("Inside (TotalChild)>2");
							setResult(100);
						finish();
						}
					}
				});
				 
					Lout=(ImageView)findViewById(R.id.imageView2);
					 Lout.setOnClickListener(new View.OnClickListener() {
						 
				 			
		            	 public void onClick(View v) {
		            		    AlertDialog.Builder builder = new AlertDialog.Builder(MarksEntry.this);
		            		    builder.setMessage(R.string.logouttext);
		            		    builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
		            		        public void onClick(DialogInterface dialog, int id) {
		            		        	// Result 200 is set before finish so the starting activity
		            		        	// receives the logout code; onActivityResult below
		            		        	// forwards the same code when a child screen returns it.
		            		        	setResult(200);
		            		        	System.out.println("loginStatus LOGOUT if"+loginStatus);
		            					 System.out.println("Inside login loginStatus"+loginStatus);
		            					 // Every login field is overwritten with null and the
		            					 // login flag with false, and commit() writes them
		            					 // synchronously before the activity closes.
		            					 SharedPreferences.Editor et1 = getSharedPreferences("Login", 0).edit();
		                    			 et1.putString("pwd", null); 
		                    			 et1.putString("usrname", null);
		                    			 et1.putString("sch",null);
		                    			 et1.putString("SchId",null);	
		                    			 
		                    			 	et1.putBoolean("login", false);
		                    		    	et1.putString("fName",null);
		                    				et1.putString("lName",null);
		                    				et1.putString("mobilenum",null);
		                					et1.putString("category",null);
		                					et1.putString("ClassName",null);
		                					et1.putString("WeekStartDay",null);
		                					et1.putString("WeekEnd1",null);
		                					et1.putString("TotalChild",null);
		                		            et1.commit();
		                		            // The static credentials kept on Home are cleared as
		                		            // well, so they do not outlive the cleared
		                		            // preferences.
		                		            Home.usr1 =null;
		                		            Home.pass1 = null;
		                    
	                    			 System.out.println("before finish"+Home.usr1);
	                    			 
	                    			 
	                    			 SharedPreferences.Editor edt = getSharedPreferences("transalert", 0).edit();
	 		 	                    // Removes the keys SC0 up to SC(TotalChild-1) from
	 		 	                    // "transalert"; with TotalChild "3" that is SC0, SC1 and SC2.
	 		 	                    for(int i=0;i<Integer.parseInt(TotalChild);i++)
	 		 	                    {
	 		 	                    	edt.putString("SC"+i, null);
	 		 	                    	
	 		 	                    }
	 		 	                   edt.commit(); 
		            		    	finish();
		            		    	
		            		       
		            		        }
		            		   })
		                        
		                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		            		        public void onClick(DialogInterface dialog, int id) {
		            		            // Cancel only dismisses the dialog, and nothing is
		            		            // cleared.
		            		            dialog.cancel();
		            		        }
		            		    });
		            		    AlertDialog alertDialog = builder.create();
		            		    alertDialog.show();		                    	 
		                    	 }
		                }
		            );
		
		 tv1 = (TextView) findViewById(R.id.textView1);
		  tv2 = (TextView) findViewById(R.id.textView2);
		  
		  head = (TextView) findViewById(R.id.head_time);
		  cd=new ConnectionDetector(getApplicationContext());
		   // The profile fields are read only when the stored login flag is true; otherwise they
		   // stay null and the header text becomes "null null" through string concatenation.
		   loginStatus=Home.sp1.getBoolean("login", false);
		  if(loginStatus){
               firstName =Home.sp1.getString("fName", null);
           	lastName =Home.sp1.getString("lName", null);
           	mobileNum =Home.sp1.getString("mobilenum", null);
           	SchId =Home.sp1.getString("SchId", null);
        	schoolname =Home.sp1.getString("sch", null);
        	name =Home.sp1.getString("usrname", null);
           	email =Home.sp1.getString("mobilenum", null);
           	category =Home.sp1.getString("category", null);
           	ClassName =Home.sp1.getString("ClassName", null);
        	WeekStartDay =Home.sp1.getString("WeekStartDay", null);
        	WeekEnd1=Home.sp1.getString("WeekEnd1", null);
        	TotalChild=Home.sp1.getString("TotalChild", null);
        	System.out.println(TotalChild);
        	StudentRollno=Home.sp1.getString("StudentRollno", null);
        	System.out.println("Roll no is="+StudentRollno);
        	Studentid= Home.sp1.getString("Studentid", null);
        	System.out.println("Studentid  is="+Studentid);
        	StudentCode= Home.sp1.getString("StudentCode", null);
        	System.out.println("sssssssssssssssssscccccccode-----="+StudentCode);
		  }
		  String str1 = firstName + " " + lastName;
		    tv1.setText(str1);
		    tv2.setText(schoolname);
			 // The return value of this check is ignored; each button checks again when it is
			 // clicked.
			 cd.isConnectingToInternet();
		 	
			   core_btn=(Button)findViewById(R.id.core_btn) ;
			  
		 	 core_btn.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						
						// Without a connection only a toast is shown; otherwise Core is started
						// with request code 100 and the extra "buttondata" set to "Core".
						if(!cd.isConnectingToInternet()){

							Toast.makeText(MarksEntry.this, "Please check your internet connection." , Toast.LENGTH_LONG).show();
						}
						else{
						 Intent in=new Intent(MarksEntry.this,Core.class);
					     in.putExtra("buttondata", "Core");
						startActivityForResult(in, 100);
						}
					}
					});
		 	 
		 	assessment_btn=(Button)findViewById(R.id.assessment_btn) ;
			  
		 	assessment_btn.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View arg0) {
						if(!cd.isConnectingToInternet()){

							Toast.makeText(MarksEntry.this, "Please check your internet connection." , Toast.LENGTH_LONG).show();
						}
						else{
						 // This follows the same pattern as core_btn but launches Assessment with
						 // "buttondata" set to "Assessment".
						 Intent in=new Intent(MarksEntry.this,Assessment.class);
					     in.putExtra("buttondata", "Assessment");
					    
						 startActivityForResult(in, 100);
						}
					}
					});
	 }
	public TextView head;
	  String name,email,category,ClassName;
	   TextView tv1,tv2;
	   ConnectionDetector cd;
	   
	   @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent Data) {

		  
		   System.out.println("resultCode"+resultCode);
		   
		   // Codes 200 (logout) and 100 (go back) are set again on this activity before it
		   // finishes, so they travel one more level up. Any other code, such as RESULT_CANCELED
		   // from the system back key, leaves this screen open.
		   if (resultCode == 200) {
			   
			   System.out.println("uuu");
			   setResult(200);
			finish();
		} else if (resultCode == 100) {
			System.out.println("yyy");
			setResult(100);
			finish();
		}

	}
}

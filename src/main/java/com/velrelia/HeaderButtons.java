/*
 * Installs click handlers on a screen's imageView1 and imageView2 so that it can be left either by
 * closing it or by logging out. The exit handler parses TotalChild and, for two or more children,
 * sets result code 100 before finishing. The logout handler asks for confirmation, then sets
 * result 200, blanks the login keys in the "Login" preferences, clears Home's static user and
 * password, and finishes.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.View.OnClickListener;

// The exit (imageView1) and logout (imageView2) buttons of the screens written with the build,
// as every other screen wires its own: exit returns 100 when the parent has several children;
// logout clears the login, returns 200 and closes the screen.
class HeaderButtons {

	/**
	 * Must run after setContentView, since both views are looked up by id. TotalChild must parse
	 * as a decimal integer, or parseInt throws when exit is tapped.
	 */
	static void set(final Activity screen, final String TotalChild) {
		screen.findViewById(R.id.imageView1).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Example: TotalChild "1" finishes with no result set, while "3" sets 100 first.
				if (Integer.parseInt(TotalChild) < 2) {
					screen.finish();
				} else {
					screen.setResult(100);
					screen.finish();
				}
			}
		});

		screen.findViewById(R.id.imageView2).setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				AlertDialog.Builder builder4 = new AlertDialog.Builder(screen);
				builder4.setMessage(R.string.logouttext);
				builder4.setCancelable(false).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The result is set before finish, which is when it is handed back
								// to the caller.
								screen.setResult(200);
								Editor editor = screen.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
								// Each stored key is overwritten with null, and login is set to
								// false so that readers of the flag see a logged-out state.
								editor.putString("pwd", null);
								editor.putString("usrname", null);
								editor.putString("sch", null);
								editor.putString("SchId", null);
								editor.putBoolean("login", false);
								editor.putString("fName", null);
								editor.putString("lName", null);
								editor.putString("mobilenum", null);
								editor.putString("category", null);
								editor.putString("ClassName", null);
								editor.putString("WeekStartDay", null);
								editor.putString("WeekEnd1", null);
								editor.putString("WeekEnd2", null);
								editor.putString("WeekEnd3", null);
								editor.putString("TotalChild", null);
								editor.putString("StudentRollno", null);
								editor.putString("feebillstatus", null);
								editor.putString("alertstatus", null);
								editor.putString("MsgToSchstatus", null);
								editor.putString("StudentCode", null);
								// commit writes synchronously, so the cleared login is stored
								// before the screen closes.
								editor.commit();
								// Home's static copies of the credentials are held apart from the
								// preferences, so they are cleared separately.
								Home.usr1 = null;
								Home.pass1 = null;
								screen.finish();
							}
						});
				builder4.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.cancel();
							}
						});
				builder4.create().show();
			}
		});
	}
}

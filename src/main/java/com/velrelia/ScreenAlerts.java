/*
 * Builds the alert dialogs that cannot be cancelled, as shown by the report and calendar screens:
 * offline, a plain or error-styled message, and a fixed server error. Each builds and shows its
 * dialog at once. In this code they are called from main-thread callbacks such as listeners and
 * onPostExecute.
 */
package com.velrelia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

// The alerts of the screens written with the build, as the other screens show them: no connection
// (Ok closes the screen when asked to), a message of the server's (a Server Error one has its icon
// and title); Ok closes only the alert otherwise.
class ScreenAlerts {

	static void offlineAlert(final Activity screen, final boolean close) {
		AlertDialog.Builder builder = new AlertDialog.Builder(screen);
		builder.setIcon(R.drawable.errorred);
		builder.setMessage("Please check your internet connection.");
		builder.setCancelable(false).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// close is true when the screen has nothing to show without a connection,
						// as in the report screen when no terms are cached.
						if (close) {
							screen.finish();
						}
					}
				});
		builder.show();
	}

	static void showMessage(Activity screen, String text, boolean error) {
		AlertDialog.Builder builder = new AlertDialog.Builder(screen);
		if (error) {
			builder.setIcon(R.drawable.errorred);
			builder.setTitle("Server Error");
		}
		builder.setMessage(text);
		// The empty listener still gives the dialog an Ok button, and tapping it only dismisses,
		// since setCancelable(false) blocks the back button and taps outside the dialog.
		builder.setCancelable(false).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();
	}

	static void serverError(Activity screen) {
		showMessage(screen, "Unable to connect to server, please try again or contact to the school.", true);
	}
}

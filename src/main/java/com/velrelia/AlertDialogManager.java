/*
 * Builds and shows a one-button alert dialog with the given title and message on the given
 * context.
 */
package com.velrelia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {

	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();


		alertDialog.setTitle(title);


		alertDialog.setMessage(message);



		// The listener does nothing, so tapping OK only lets the dialog dismiss itself.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {


            }
		});


		alertDialog.show();
	}

}

package com.velrelia;

import android.content.Context;
import android.content.Intent;

/**
 * Holds constants for push registration, plus a helper that relays a message to the UI as a
 * broadcast.
 */
public final class CommonUtilities {
	
    // give your server registration url here
    static final String SERVER_URL = " http://203.0.113.10:906/registernew.php"; 

    // Google project id
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "AndroidHive GCM";

    static final String DISPLAY_MESSAGE_ACTION =
            "com.smsnews.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) { 
        // Receivers must register for DISPLAY_MESSAGE_ACTION and read the text under
        // EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION); 
        intent.putExtra(EXTRA_MESSAGE, message);    
        context.sendBroadcast(intent);
       
    }

}

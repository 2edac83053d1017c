// Stand-in for Firebase Cloud Messaging's RemoteMessage: a data message built from its data map;
// it names no sender and carries no notification payload.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    Map<String, String> data;

    /**
     * Firebase's RemoteMessage is built from a Bundle, not a map.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public String getFrom() {
        return null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return null;
    }

    public static class Notification {

        public String getBody() {
            return null;
        }
    }
}

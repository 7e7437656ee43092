/*
 * Receives Firebase Cloud Messaging messages and writes their sender, type, ID and, when present,
 * notification title to the debug log; nothing else is done with them.
 */
package com.bramerix.dojo.CBG_PushNoteMessageService;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/*class to define how to handle Firebase push notifications
 */

public class CBG_PushNoteMessageService extends FirebaseMessagingService {

    String TAG = "SDL";


    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d(TAG, "From: " + message.getFrom());
        Log.d(TAG, "Msg Type " + message.getMessageType());
        Log.d(TAG, "Msg ID " + message.getMessageId());
        // Data-only messages carry no notification payload, so getNotification() returns null;
        // this check avoids dereferencing it.
        if (message.getNotification() != null) {
            Log.d(TAG, "Title " + message.getNotification().getTitle());
        }
    }
}

package com.bramerix.dojo.CBG_PushNoteMessageService;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/*class to define how to handle Firebase push notifications
 */

public class CBG_PushNoteMessageService extends FirebaseMessagingService {

    String TAG = "SDL";


    /**
     * Only logs the message fields; nothing is shown to the user.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {

        String msgId = message.getMessageId();
        String msgFrom = message.getFrom();

        String type = message.getMessageType();
        Log.d(TAG, "From: " + msgFrom);
        Log.d(TAG, "Msg Type " + type);
        Log.d(TAG, "Msg ID " + msgId);
        // Data-only messages carry no notification payload, so getNotification() returns null and
        // the title is skipped.
        if (message.getNotification() != null) {
            Log.d(TAG, "Title " + message.getNotification().getTitle());
        }
    }
}

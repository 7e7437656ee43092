// Stand-in for Firebase Cloud Messaging's message, read from the extras "messageId", "from",
// "messageType" and "title"; a message without a title has no notification.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    public String getMessageId() {
        return data.getString("messageId");
    }

    public String getFrom() {
        return data.getString("from");
    }

    public String getMessageType() {
        return data.getString("messageType");
    }

    public Notification getNotification() {
        String title = data.getString("title");
        return title == null ? null : new Notification(title);
    }

    public static class Notification {
        private final String title;

        Notification(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}

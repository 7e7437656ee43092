package com.bramerix.dojo;

import org.robolectric.shadows.ShadowLog;

/** The app's log under its tag "SDL", as the tests read it. */
final class AppLog {
    static boolean logged(String message) {
        return ShadowLog.getLogsForTag("SDL").stream().anyMatch(item -> item.msg.equals(message));
    }
}

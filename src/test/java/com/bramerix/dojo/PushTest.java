package com.bramerix.dojo;

import static com.bramerix.dojo.AppLog.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The push token fetched at the start, and a push delivered to the service the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void startFetchesTheToken() {
        SDLActivityDojo activity = Robolectric.buildActivity(SDLActivityDojo.class).setup().get();
        String token = FirebaseMessaging.getInstance().getToken().getResult();

        assertEquals(token, activity.cbgPushNote.token);
        assertEquals(token, activity.pushNote_getFirebaseToken());
    }

    @Test
    public void pushReachesTheMessageService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(push, 0);
        assertEquals(1, services.size());
        Class<? extends Service> service = Class.forName(services.get(0).serviceInfo.name).asSubclass(Service.class);

        push.putExtra("from", "sender-7").putExtra("messageType", "notification").putExtra("messageId", "m-1");
        Robolectric.buildService(service, new Intent(push).putExtra("title", "Dojo open")).create().startCommand(0, 1);
        assertTrue(logged("From: sender-7") && logged("Msg Type notification") && logged("Msg ID m-1"));
        assertTrue(logged("Title Dojo open"));

        ShadowLog.clear();
        Robolectric.buildService(service, push).create().startCommand(0, 2);
        assertTrue(logged("Msg ID m-1"));
        assertFalse(ShadowLog.getLogsForTag("SDL").stream().anyMatch(item -> item.msg.startsWith("Title")));
    }
}

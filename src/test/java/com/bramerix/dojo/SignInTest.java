package com.bramerix.dojo;

import static com.bramerix.dojo.AppLog.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Google Play sign-in, silent sign-in on resume, and sign-out; the test plays the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private SDLActivityDojo activity;

    @Before
    public void start() {
        GoogleSignIn.signedInAccount = null;
        activity = Robolectric.buildActivity(SDLActivityDojo.class).setup().get();
    }

    /** Answers the sign-in screen that the activity launched last. */
    private void answerSignIn(Intent result) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    private void signInAs(String id, String name) {
        answerSignIn(new Intent().putExtra("id", id).putExtra("displayName", name));
    }

    @Test
    public void signInConnectsThePlayer() {
        signInAs("p-42", "Kenji");

        assertTrue(activity.googlePlay_isConnected());
        assertEquals("p-42", activity.googlePlay_getPlayerID());
        assertEquals("Kenji", activity.googlePlay_getPlayerDisplayName());

        activity.googlePlay_signIn();
        assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void signInWithoutAccountStaysDisconnected() {
        answerSignIn(new Intent());

        assertFalse(activity.googlePlay_isConnected());
        assertEquals("0", activity.googlePlay_getPlayerID());
        assertEquals("Google_None", activity.googlePlay_getPlayerDisplayName());
        assertTrue(logged("Java: sign in fail. error = signin_other_error"));
    }

    @Test
    public void resumeSignsInSilently() {
        assertTrue(logged("Java: onDisconnected()"));
        assertFalse(activity.googlePlay_isConnected());

        signInAs("p-42", "Kenji");
        SDLActivityDojo resumed = Robolectric.buildActivity(SDLActivityDojo.class).setup().get();

        assertTrue(resumed.googlePlay_isConnected());
        assertEquals("p-42", resumed.googlePlay_getPlayerID());
    }

    @Test
    public void signOutDisconnectsAndKeepsThePlayer() {
        signInAs("p-42", "Kenji");

        activity.googlePlay_signOut();

        assertFalse(activity.googlePlay_isConnected());
        assertEquals("p-42", activity.googlePlay_getPlayerID());
        assertEquals("Kenji", activity.googlePlay_getPlayerDisplayName());
    }
}

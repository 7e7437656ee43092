// Stand-in for Google sign-in's Auth entry point, as the sign-in service is not reachable here.
// The sign-in screen's answer is the result intent of the sign-in request: it succeeds when it
// carries an account (extras "id" and "displayName"), else it fails with its extra
// "statusMessage", or with none.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final Auth GoogleSignInApi = new Auth();

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new GoogleSignInResult(null, new Status(data == null ? null : data.getStringExtra("statusMessage")));
        }
        GoogleSignIn.signedInAccount = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("displayName"));
        return new GoogleSignInResult(GoogleSignIn.signedInAccount, new Status(null));
    }
}

// Stand-in for Google sign-in's GoogleSignIn: it holds the account last signed in through the
// sign-in screen (see Auth), which silent sign-in gives back and sign-out forgets.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public final class GoogleSignIn {
    public static GoogleSignInAccount signedInAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}

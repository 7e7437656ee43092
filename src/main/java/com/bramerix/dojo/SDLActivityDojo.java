/*
 * An Android game activity built on SDLActivity that locks the screen to landscape, hides the
 * system bars and signs in to Google Play Games, first interactively from onCreate and then
 * silently on each resume. Its public methods mostly forward to helper objects for in-app
 * purchases, HTTP posts, push tokens and hashing, which onCreate creates, so nothing can call them
 * before onCreate has run. Sign-in results flow through onActivityResult or the silent-sign-in
 * callback into onConnected. An async player lookup there fills the player id, the display name
 * and the connected flag, which the googlePlay_ getters then read.
 */
package com.bramerix.dojo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.WebView;
import android.widget.Toast;
import androidx.core.content.FileProvider;

import com.bramerix.dojo.CBG_CryptoPP.CBG_CryptoPP;
import com.bramerix.dojo.CBG_GooglePlay.CBG_GooglePlay;
import com.bramerix.dojo.CBG_HttpPost.CBG_HttpPost;
import com.bramerix.dojo.CBG_IAP.CBG_IAP;
import com.bramerix.dojo.CBG_PushNote.CBG_PushNote;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.time.Instant;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.libsdl.app.SDLActivity;

public class SDLActivityDojo extends SDLActivity
{
    /**
     * Created in onCreate and released in onDestroy. Each iap_ method and getLocalCurrencyCode
     * dereference it without a null check.
     */
    CBG_IAP cbgIAP;
    CBG_HttpPost cbgHttpPost;
    CBG_PushNote cbgPushNote;
    CBG_GooglePlay cbgGooglePlay;
    WebView mWebview;

    String TAG = "SDL";

    /**
     * Holds "0" and "Google_None" until a player lookup succeeds. Neither onDisconnected nor
     * sign-out resets these, so after signing out the getters still return the last player's
     * values.
     */
    private String mPlayerId;
    private String mPlayerDisplayName;

    // Client variables
    private GoogleSignInClient mGoogleSignInClient = null;
    /**
     * Set in onConnected to the newest account passed in. The check there compares references, not
     * account contents.
     */
    private GoogleSignInAccount mSignedInAccount = null;

    // request codes we use when invoking an external activity
    private static final int RC_SIGN_IN = 9001;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Called when the activity is first created.
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.v("SDL", "Dojo - OnCreate");

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Log.v("SDL", "Dojo - OnCreate 1");
        cbgIAP = new CBG_IAP();
        cbgHttpPost = new CBG_HttpPost();

        // Create the sign-in client and start the interactive sign-in flow
        mGoogleSignInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        // The result arrives later in onActivityResult. Because onResume also calls
        // signInSilently, both paths can run on launch, and each success calls onConnected.
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);

        // Setting these after launching sign-in is safe because the result is delivered
        // asynchronously, after onCreate returns.
        mPlayerId = "0";
        mPlayerDisplayName = "Google_None";

        Log.v("SDL", "Dojo - OnCreate 2");
        cbgPushNote = new CBG_PushNote();
        Log.v("SDL", "Dojo - OnCreate 3");
        cbgPushNote.init();
        Log.v("SDL", "Dojo - OnCreate 4");

        hideActionBar();
    }



    public void setCode(String purchaseCode, int digits){
    }


    /**
     * System.exit(0) ends the process right after finish() is requested, so the usual lifecycle
     * teardown, including onDestroy and cbgIAP.destroy, need not run.
     */
    public void quit()
    {
        Log.v( "SDL", "Quitting");
        finish();
        System.exit(0);
        Log.v( "SDL", "Quitted");
    }

    public void iap_init(){
        cbgIAP.init(this);
    }




    /**
     * Reads the helper's public field directly, so the value reflects whatever state CBG_IAP has
     * reached since iap_init.
     */
    public boolean iap_isAvaliable(){
        return cbgIAP.iapAvailable;
    }

    public void iap_clearPurchaseFlags(){
        cbgIAP.clearPurchaseFlags();
    }

    public int iap_getPurchaseState(){
        return cbgIAP.getPurchaseState();
    }

    public boolean iap_hasDownloadedItems(){
        return cbgIAP.hasDownloadedItems();
    }

    public String iap_getItemPriceString(String sku){
        return cbgIAP.getItemPriceString(sku);
    }

    public float iap_getItemPriceFloat(String sku){
        return cbgIAP.getItemPriceFloat(sku);
    }

    public void iap_addProduct(String productCode, boolean consumable){
        cbgIAP.addProduct(productCode, consumable);
    }

    public void iap_purchaseItem(String skuCode){
        Log.v( "SDL", "Attempting to purchase item: " + skuCode);
        // Goes through a static CBG_IAP method that takes this activity, unlike the other iap_
        // calls, which use the cbgIAP instance.
        CBG_IAP.launchPurchaseFlow(this, skuCode);
    }

    public void share(String shareFilename, String text)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, "Martial Arts Brutality!");
        // An empty filename means a text-only share with no stream and type text/plain. Any other
        // value attaches that file, which must lie in a folder of res/xml/shared_files.xml, as
        // image/png. A null filename throws.
        if ( shareFilename.length() > 0 ) {
          share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(shareFilename)));
          share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        share.putExtra(Intent.EXTRA_TEXT, text);
        if ( shareFilename.length() == 0 )
          share.setType("text/plain");
        else
          share.setType("image/png");

        // The chooser lets the user pick the target app. The read-URI grant flag set above lets
        // that app open the attached file.
        startActivity(Intent.createChooser(share, "Share Screen Shot"));
    }

    /**
     * Unlike share, always attaches the file. The message/rfc822 type narrows the chooser to apps
     * that handle email messages.
     */
    public void shareFeedback(String shareFilename, String text)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@studio.example"});
        share.putExtra(Intent.EXTRA_SUBJECT, "Martial Arts Brutality! Feedback");
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(shareFilename)));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_TEXT, text);
        share.setType("message/rfc822");
        try {
            startActivity(Intent.createChooser(share, "Send Feedback"));
        }
        catch (ActivityNotFoundException ex)
        {
            // The missing-handler case is caught here and shown to the user as a short toast
            // instead of propagating.
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    public String createUUID()
    {
        Log.v( "SDL", "JAVA createUUID");
        // Returns a random UUID in the 36-character 8-4-4-4-12 hex form with dashes. Each call
        // yields a new value, so callers must store it if they need a stable id.
        UUID uniqueKey = UUID.randomUUID();
        Log.v( "SDL", "0 UUID = " +uniqueKey.toString() );
        return uniqueKey.toString();
    }

    public boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network. The short-circuit stops the later calls
        // from running on a null result.
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected());
    }

    public String getLocalCurrencyCode(){
        return cbgIAP.localCurrencyCode;
    }

    public String misc_getCountryCode(){
        Log.d("SDL", "Java: Getting Country code");
        // Takes the country from the current configuration's locale: a code such as "US", or an
        // empty string when the locale has no country.
        String code = getResources().getConfiguration().locale.getCountry();
        Log.d("SDL", "Java: Country code = " + code);
        return code;
    }

    public void hideActionBar()
    {
        // Without a window there are no bars to hide. The method is called from onCreate,
        // onConnected and signInSilently.
        if ( getWindow() == null )
        {
            return;
        }
        // First basic action bar hider.
        if (getActionBar() != null)
        {
            Log.d( TAG, "Java: getActionBar().hide() - 0");
            getActionBar().hide();
            return;
        }

        // getDecorView creates the window's decor view if it doesn't exist yet, so the calls below
        // act on an installed decor.
        getWindow().getDecorView();

        // Android 11 and higher, they added in a new API for hiding navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R /* Android 11 */)
        {
            Log.d( TAG, "Java: hideActionBar() - A 11+ 1");
            // Lets content draw under the system bar areas instead of being inset by them.
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController windowInsetsController = getWindow().getInsetsController();
            if (windowInsetsController != null)
            {
                Log.d( TAG, "Java: hideActionBar() - A 11+ 2");
                windowInsetsController.hide(WindowInsets.Type.statusBars() |
                        WindowInsets.Type.navigationBars());

                // A swipe shows the hidden bars briefly, and they hide again on their own.
                windowInsetsController
                        .setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                return;
            }
        }
        Log.d( TAG, "Java: hideActionBar() success 1");
        Log.d( TAG, "Java: hideActionBar() using - getWindow().getDecorView().setSystemUiVisibility(mUIFlag)");
        // Reached below Android 11, or on 11+ when no insets controller is available. The combined
        // flags equal 256|512|1024|2|4 = 1798.
        int mUIFlag =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE /*256*/
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION /*512*/
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN /*1024*/
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION /*2*/
                        | View.SYSTEM_UI_FLAG_FULLSCREEN; /*4*/

        getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
        Log.d( TAG, "Java: hideActionBar() success 2");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so a cached account
        // reconnects without UI.
        signInSilently();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        Log.v( "SDL", "Java - Destroy");
        super.onDestroy();

        cbgIAP.destroy();
    }


    public String pushNote_getFirebaseToken(){
        return cbgPushNote.getToken();
    }

    ////////////////////////////
    ////////////////////////////
    /// httpPost - BEGIN



    public void httpPost_postToGoogleAnalyitics(String postData)
    {
        cbgHttpPost.postToGoogleAnalytics(postData);
    }

    public String httpPost_post(String postServer, String postData, String requestProperty)
    {
       // The argument order differs here: requestProperty is passed first to the helper.
       return cbgHttpPost.post( requestProperty, postServer, postData);
    }


    public String httpPost_getUserAgentString()
    {
      return cbgHttpPost.getUserAgentString();
    }

    public String httpPost_sendSignedRequest(String url, Map<String, String> headers, String body)
    {
       return cbgHttpPost.sendSignedRequest(url, headers,body);
    }

    /// httpPost - END
    ////////////////////////////
    ////////////////////////////




    ////////////////////////////
    ////////////////////////////
    /// CryptoPP - BEGIN
    public String cryptopp_sha256Hash(String inputString)
    {
        return CBG_CryptoPP.sha256Hash(inputString);
    }

    public String cryptopp_hmacSha256(byte[] privateKey, String messageString)
    {
        return CBG_CryptoPP.hmacSha256(privateKey, messageString);
    }

    public byte[] cryptopp_hmacShaRaw(byte[] privateKey, String messageString)
    {
        return CBG_CryptoPP.hmacSha256Raw(privateKey, messageString);
    }
    /// CryptoPP - END
    ////////////////////////////
    ////////////////////////////

    public int misc_getUnixTime()
    {
        // Milliseconds divided by 1000 give whole seconds, e.g. 12345678 ms becomes 12345. The int
        // cast only holds values up to 2147483647.
        int datetime = (int) (new Date().getTime()/1000);
        Log.d( "SLD", "Time = " + datetime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ the value is replaced with Instant's epoch seconds, which measure the
            // same quantity.
            datetime = (int) Instant.now().getEpochSecond();
            Log.d( "SLD", "Time 2 = " + datetime);
        }
        return datetime;
    }

    /**
     * Starts the interactive sign-in UI again. The outcome is handled in onActivityResult like the
     * launch in onCreate.
     */
    public void googlePlay_signIn()
    {
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

  private void onConnected(GoogleSignInAccount googleSignInAccount) {
      // Cleared first, so googlePlay_isConnected reports false until the player lookup below
      // succeeds. A failed lookup leaves it false and keeps the old id and name.
      mGooglePlayConnected = false;

      Log.d("SDL", "Java: onConnected(): connected to Google APIs");
      if (mSignedInAccount != googleSignInAccount) {
          mSignedInAccount = googleSignInAccount;
      }

      hideActionBar();

      // Asynchronous: the fields change only inside onSuccess, after this method has returned.
      Games.getPlayersClient(this, googleSignInAccount)
              .getCurrentPlayer()
              .addOnSuccessListener(new OnSuccessListener<Player>() {
                  @Override
                  public void onSuccess(Player player) {
                      mPlayerId = player.getPlayerId();
                      mPlayerDisplayName = player.getDisplayName();
                      mGooglePlayConnected = true;

                      Log.d("SDL", "Java: Google Play connected onSuccess(): PlayerID = " + mPlayerId + " " + mPlayerDisplayName);
                  }
              })
              .addOnFailureListener(createFailureListener("There was a problem getting the player id!"));
  }

    /**
     * The returned listener only logs the given message. It changes no state, so the connected
     * flag stays false after a failure.
     */
    private OnFailureListener createFailureListener(final String message) {
        return new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d("SDL", "Java: onFailure(): Error = " + message);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d( "SDL", "======= onActivityResult with requestCode == " + requestCode + " responseCode=" + resultCode + ", intent=" + data);
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes get only the base class handling above.
        if (requestCode == RC_SIGN_IN) {
         Log.d("SDL", "Java: onActivityResult with requestCode == RC_SIGN_IN, responseCode=" + resultCode + ", intent=" + data);

          GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

          if (result.isSuccess()) {
              // The signed in account is stored in the result.
              onConnected(result.getSignInAccount());

          } else {
              String message = result.getStatus().getStatusMessage();
              // A null or empty status message is replaced with a placeholder so the log always
              // shows some text. A failed sign-in here doesn't call onDisconnected, so the flag
              // keeps its current value.
              if (message == null || message.isEmpty()) {
                  message = "signin_other_error";
                  Log.d("SDL", "Java: sign in fail. error = " +  message);

              } else {
                  Log.d("SDL", "Java: sign in fail. error = " +  message);
              }

          }
      }
    }

    public void signInSilently() {
        Log.d(TAG, "Java: signInSilently()");

        hideActionBar();

        // Uses the account cached on the device without showing UI. Binding the listener to this
        // activity removes it when the activity stops, so a late result after onStop is dropped.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "Java: signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            Log.d(TAG, "Java: signInSilently(): failure", task.getException());

                            onDisconnected();
                        }
                    }
                });
    }


    /**
     * A boxed Boolean that callbacks set on success and onDisconnected or sign-out clear.
     * googlePlay_isConnected unboxes it for its boolean return.
     */
    private Boolean mGooglePlayConnected = false;
    public void onDisconnected(){

        mGooglePlayConnected = false;

        Log.d(TAG, "Java: onDisconnected()");
    }

    public boolean googlePlay_isConnected(){
        Log.d(TAG, "Java: googlePlay_isConnected = " + mGooglePlayConnected);
        return mGooglePlayConnected ;
    }

    public String googlePlay_getPlayerID(){
        return mPlayerId;
    }

    public String googlePlay_getPlayerDisplayName(){
        return mPlayerDisplayName;
    }

    /**
     * Uses a new client built with the same options rather than mGoogleSignInClient. onComplete
     * runs on both success and failure, so the flag is cleared either way.
     */
    public void googlePlay_signOut() {
        GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut()
                .addOnCompleteListener(this,
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                Log.d(TAG, "Java: googlePlay_signOut() - Success");
                                mGooglePlayConnected = false;
                            }
                        });
    }





}

package com.bramerix.dojo.CBG_PushNote;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

public class CBG_PushNote extends FirebaseMessagingService {

	String TAG = "SDL";
	public String token = "";
	
    /**
     * Only logs; the field keeps any earlier token.
     */
    @Override
    public void onNewToken(String token)
	{
        Log.d(TAG, "Refreshed mtoken: " + token);
    }
	

	public void init()
	{
		Log.d(TAG, "mtoken Init1()");
		
        // The default app must exist before FirebaseMessaging.getInstance() below.
        FirebaseApp.initializeApp(this);

		Log.d(TAG, "mtoken Init1b");
		FirebaseMessaging.getInstance().getToken()
				 .addOnCompleteListener(new OnCompleteListener<String>() {
					 @Override
					 public void onComplete(Task<String> task) {
						 if (!task.isSuccessful()) {
							 Log.w(TAG, "mtoken Failed to get token", task.getException());				 
                        }
						 else
						 {
							 token = task.getResult();
							 Log.d(TAG, "mtoken Got Token! " + token);
						 }
                    }	

        });
		
	 }
	
	public String getToken()
	{
		Log.d(TAG, "mtoken getToken()");
		
		// Empty or one-character values count as missing (init's fetch has not come back yet); then
		// the token is fetched again, and the field is returned as it stands.
		if(token == null || token.length() < 2)
		{
			// The request is asynchronous; the current value is returned right away
			FirebaseMessaging.getInstance().getToken()
				 .addOnCompleteListener(new OnCompleteListener<String>() {
					 @Override
					 public void onComplete(Task<String> task) {
						 if (!task.isSuccessful()) {
							 Log.w(TAG, "mtoken Failed to get token", task.getException());
							 return;
                        }

						// Get new token
						 token = task.getResult();
						
						 Log.d(TAG, "mtoken Firebase Token is: " + token);
                    }	

        });
		}
		Log.d(TAG, "mtoken Firebase Token is: " + token);
		return token;
	}
	 
	

}

/*
 * Holds a single public GoogleApiClient reference and nothing else.
 */
package com.bramerix.dojo.CBG_GooglePlay;

import com.google.android.gms.common.api.GoogleApiClient;

public class CBG_GooglePlay 
{
	public GoogleApiClient mGoogleApiClient;
}

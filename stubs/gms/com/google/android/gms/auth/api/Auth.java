// Stand-in for Google sign-in in this project: entry point to the sign-in API.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth
{
	public static final GoogleSignInApi GoogleSignInApi = GoogleSignIn::resultFromIntent;

	private Auth()
	{
	}
}

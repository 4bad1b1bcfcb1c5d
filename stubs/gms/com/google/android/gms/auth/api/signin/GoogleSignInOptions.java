// Stand-in for Google sign-in in this project: sign-in options (only the games default).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions
{
	public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

	private GoogleSignInOptions()
	{
	}
}

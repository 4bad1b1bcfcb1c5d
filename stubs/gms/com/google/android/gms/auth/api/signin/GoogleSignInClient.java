// Stand-in for Google sign-in in this project: silent sign-in and the sign-in screen's intent
// (action "com.google.android.gms.auth.GOOGLE_SIGN_IN"; the screen is the host's).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient
{
	public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

	GoogleSignInClient()
	{
	}

	public Task<GoogleSignInAccount> silentSignIn()
	{
		GoogleSignInAccount account = GoogleSignIn.m_SignedIn;
		return account != null ? Task.forResult(account) : Task.<GoogleSignInAccount>forFailure();
	}

	public Intent getSignInIntent()
	{
		return new Intent(ACTION_SIGN_IN);
	}
}

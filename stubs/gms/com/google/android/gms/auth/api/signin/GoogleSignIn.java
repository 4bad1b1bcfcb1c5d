// Stand-in for Google sign-in in this project: the signed-in account is kept in m_SignedIn
// (none at first).
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class GoogleSignIn
{
	static GoogleSignInAccount m_SignedIn;

	private GoogleSignIn()
	{
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context)
	{
		return m_SignedIn;
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
	{
		return new GoogleSignInClient();
	}

	// Used by Auth.GoogleSignInApi: keeps the account named by the sign-in screen's result.
	public static GoogleSignInResult resultFromIntent(Intent data)
	{
		String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
		if (name == null || name.isEmpty())
		{
			return new GoogleSignInResult(null);
		}
		m_SignedIn = new GoogleSignInAccount(name);
		return new GoogleSignInResult(m_SignedIn);
	}
}

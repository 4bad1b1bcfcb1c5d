// Stand-in for Google sign-in in this project: the outcome of the sign-in screen.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult
{
	private final GoogleSignInAccount m_Account;

	public GoogleSignInResult(GoogleSignInAccount account)
	{
		m_Account = account;
	}

	public boolean isSuccess()
	{
		return m_Account != null;
	}
}

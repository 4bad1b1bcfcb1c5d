// Stand-in for Google sign-in in this project: a signed-in account, known by its name.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount
{
	private final String m_Name;

	public GoogleSignInAccount(String name)
	{
		m_Name = name;
	}

	public String getEmail()
	{
		return m_Name;
	}
}

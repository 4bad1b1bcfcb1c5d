// Stand-in for the Google Play services Tasks API in this project: tasks are already complete
// when returned; listeners are posted to the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T>
{
	private final boolean m_Success;
	private final T m_Result;

	private Task(boolean success, T result)
	{
		m_Success = success;
		m_Result = result;
	}

	public static <T> Task<T> forResult(T result)
	{
		return new Task<>(true, result);
	}

	public static <T> Task<T> forFailure()
	{
		return new Task<>(false, null);
	}

	public boolean isSuccessful()
	{
		return m_Success;
	}

	public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener)
	{
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
		return this;
	}

	public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener)
	{
		if (m_Success)
		{
			new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(m_Result));
		}
		return this;
	}
}

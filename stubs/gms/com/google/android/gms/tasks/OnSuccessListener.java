// Stand-in for the Google Play services Tasks API in this project.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T>
{
	void onSuccess(T result);
}

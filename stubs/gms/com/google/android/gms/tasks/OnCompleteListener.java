// Stand-in for the Google Play services Tasks API in this project.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T>
{
	void onComplete(Task<T> task);
}

// Stand-in for Google Mobile Ads in this project: plain full-screen placeholder ad,
// also used by the Chartboost stand-in.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PlaceholderAd
{
	// Opens the placeholder; onShown runs once it is up, onClosed once when it goes away.
	public static Dialog show(Activity activity, String label, Runnable onShown, Runnable onClosed)
	{
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.DKGRAY);
		TextView text = new TextView(activity);
		text.setText(label);
		text.setTextColor(Color.WHITE);
		layout.addView(text);
		Button close = new Button(activity);
		close.setText("close");
		close.setOnClickListener(v -> dialog.dismiss());
		layout.addView(close);
		dialog.setContentView(layout);
		dialog.setOnDismissListener(d ->
		{
			dialog.setOnDismissListener(null);
			if (onClosed != null)
				onClosed.run();
		});
		dialog.show();
		if (onShown != null)
			new Handler(Looper.getMainLooper()).post(onShown);
		return dialog;
	}
}

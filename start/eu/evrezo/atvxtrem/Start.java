package eu.evrezo.atvxtrem;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, no test: Robolectric stands for the Android host and launches ActivityPlay in a
 * French locale, so the EU consent form is shown and answered as a user would. The engine
 * stand-in prints each call as it comes; at the end the views in mainLayout are printed.
 * Run with: mvn -q test -Dtest=Start
 */
@Config(qualifiers = "fr-rFR")
public class Start extends GameTest
{
	@Test
	public void launch()
	{
		System.out.println("host: launching ActivityPlay");
		m_Controller = Robolectric.buildActivity(ActivityPlay.class).setup();
		m_Activity = m_Controller.get();
		idle();
		AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		if (form != null && form.isShowing())
		{
			System.out.println("host: consent form shown, the user picks " + form.getButton(DialogInterface.BUTTON_POSITIVE).getText());
			form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		waitUntil(() -> m_Activity.m_Layout.indexOfChild(ActivityPlay.mGLView) == 0);
		System.out.println("host: views in mainLayout:");
		for (int i = 0; i < m_Activity.m_Layout.getChildCount(); i++)
		{
			View v = m_Activity.m_Layout.getChildAt(i);
			String id = v.getId() == View.NO_ID ? "" : " @id/" + m_Activity.getResources().getResourceEntryName(v.getId());
			System.out.println("  " + i + ": " + v.getClass().getSimpleName() + id + (v.getVisibility() == View.VISIBLE ? " visible" : " hidden"));
		}
	}
}

/*
 * Shows a WebView over the activity's layout at a given pixel rectangle, optionally with a close
 * button centred along its bottom edge, and removes both again. Init sends code -700000 and
 * Destroy sends -750000. Each code goes to DGRenderer.BackFromJava, or, when a game UI reference
 * was given, to that UI through AndroidSendTriggerToGameUI. Init must run before Destroy, because
 * Destroy uses the activity and views that Init stored. Destroy also clears the activity's
 * m_WebView field.
 */
package eu.evrezo.atvxtrem;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class DGWebView
{
	private ActivityPlay 	m_MainActivity;

	private RelativeLayout.LayoutParams m_LayoutWebView   = null;
	private RelativeLayout.LayoutParams m_LayoutClose	  = null;
	private WebView                     m_WebView		  = null;
	private WebViewClient		        m_WebViewClient	  = null;
	private ImageButton					m_ButClose		  = null; 
	/**
	 * -1 means there is no game UI target, so notifications go through BackFromJava instead.
	 */
	private int							m_GameUIRef		  = -1;

	///////////////////////////////////////////////////////////////////////////
	//
	public void Init(
			ActivityPlay main_activity,
			String url,
			String post_params,
			int left,
			int top,
			int width,
			int height,
			int close_button,
			int game_ui_ref)
	{
		m_MainActivity = main_activity;
		m_GameUIRef = game_ui_ref;

        // The open notice is sent before any view is built, so it goes out even if a later step
        // throws.
        if (m_GameUIRef == -1)
        {
		    DGRenderer.BackFromJava(-700000);
        }
        else
        {
            DGRenderer.AndroidSendTriggerToGameUI(-700000, m_GameUIRef);
        }

		m_LayoutWebView = new RelativeLayout.LayoutParams(width, height);
		// Only the left and top margins are set, so the view is placed absolutely from the
		// layout's top-left corner.
		m_LayoutWebView.setMargins(left, top, 0, 0);

		m_WebView = new WebView(m_MainActivity);
		m_WebViewClient = new WebViewClient();

		m_WebView.setLayoutParams(m_LayoutWebView);
		m_WebView.setWebViewClient(m_WebViewClient);
        m_WebView.setBackgroundColor(Color.WHITE);

		if (close_button > 0)
		{
			m_ButClose = new ImageButton(m_MainActivity);
			m_ButClose.setImageResource(R.drawable.webview_close);
			m_ButClose.setBackgroundColor(Color.TRANSPARENT);

			// Position with left and top specified
			Drawable butDrawable = m_ButClose.getDrawable();
			if (butDrawable != null)
			{
				int butWidth     = butDrawable.getIntrinsicWidth();
				// Clamping the width keeps the button inside the web view. For example, left 100,
				// width 300 and a 64-pixel drawable give left_closure 100 + (300-64)/2 = 218.
				if (butWidth > width) { butWidth = width; }
				int butHeight    = butDrawable.getIntrinsicHeight();
				int left_closure = left + ((width-butWidth)/2);

				m_LayoutClose = new RelativeLayout.LayoutParams(butWidth, butHeight);
				// This top margin puts the button's bottom edge on the web view's bottom edge.
				m_LayoutClose.setMargins(left_closure, top + height - butHeight, 0, 0);
			}
			else
			{
				// Default footer position
				m_LayoutClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				m_LayoutClose.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				m_LayoutClose.addRule(RelativeLayout.CENTER_HORIZONTAL);
				m_LayoutClose.setMargins(0, 0, 0, 0);
			}
			m_ButClose.setLayoutParams(m_LayoutClose);

			m_ButClose.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) { Destroy(); }
			});
		}

		// With parameters, the page is requested by POST with the string's bytes in the platform
		// default charset; otherwise it is loaded by GET.
		if (post_params!=null) { m_WebView.postUrl(url, post_params.getBytes()); }
		else                   { m_WebView.loadUrl(url); }

		m_MainActivity.m_Layout.addView(m_WebView, m_LayoutWebView);

		// The button is added after the web view so that it is drawn on top of it.
		if (close_button > 0)
		{
			m_MainActivity.m_Layout.addView(m_ButClose, m_LayoutClose);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	//
	public void Destroy()
	{
		try
		{
			// Each view is nulled after removal, so a second Destroy call does nothing and sends
			// no second notice.
			if (m_ButClose!=null)
			{
				m_MainActivity.m_Layout.removeView(m_ButClose);
				m_ButClose = null;
			}

			if (m_WebView!=null)
			{
				m_MainActivity.m_Layout.removeView(m_WebView);
				m_WebView.destroy();
				m_WebView = null;
				m_WebViewClient = null;
				m_LayoutWebView	= null;
				m_LayoutClose   = null;
				m_MainActivity.m_WebView = null;

                // The close notice is sent only when a web view was actually removed.
                if (m_GameUIRef == -1)
                {
			        DGRenderer.BackFromJava(-750000);
                }
                else
                {
                    DGRenderer.AndroidSendTriggerToGameUI(-750000, m_GameUIRef);
                }
			}
		}
		catch (Throwable e)
		{
		}
	}
}

/*
 * Hosts a native game inside an Android activity: it builds an OpenGL surface, forwards touch, key
 * and accelerometer input to native methods, and reports lifecycle, network, billing and sign-in
 * outcomes back through the integer codes passed to BackFromJava. Requests arrive as Messages on
 * the static mHandler, which dispatches them to static ap_ helpers that reach the live activity
 * through m_MainActivityRef. Start-up runs onCreate, then ContinueActivityPlayInit once, which
 * unpacks the bundled data archive on a background task and only afterwards attaches the GL view
 * to the layout. Music, ads, sensors and the billing binding follow the activity's pause/resume
 * and start/stop callbacks, and onDestroy releases them and ends the process.
 */
package eu.evrezo.atvxtrem;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.vending.billing.IInAppBillingService;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class ActivityPlay extends Activity implements SensorEventListener {

	/**
	 * Set to this activity in onCreate; static helpers use it as the Context for dialogs and for
	 * starting URL intents.
	 */
	public Context stContext;
	/**
	 * Single channel for reporting results to the native side; every asynchronous outcome in this
	 * class, including the lifecycle markers, arrives here as a plain int.
	 */
	public static native void BackFromJava(int id);
	/**
	 * Receives the unpacked data directory (with a trailing separator) and the app's private files
	 * directory; onCreate calls it last and swallows any failure.
	 */
	public native void AndroidSetPath(String path_datas_ucs2,String path_prefs_ansi);
	static { System.loadLibrary("DG"); }

	/**
	 * GL surface that picks an EGL config by depth and red size, renders only on request, and
	 * turns touch events into native pointer calls keyed by pointer id.
	 */
	class MyGLSurfaceView extends GLSurfaceView
	{	
	    /**
	     * Red channel size of the config last chosen by Best; starts at 8 and is updated each time
	     * Best compares configs.
	     */
	    public int valred=8;
	    
	    public MyGLSurfaceView(Activity activity) {
		    super(activity);
		    m_Renderer = new DGRenderer(activity);
		    
		    setEGLConfigChooser(new GLSurfaceView.EGLConfigChooser()
		    {
			    // Returns the better of two configs: greater depth wins, a depth tie goes to
			    // greater red size, and a full tie keeps choice_1. A null choice_1 means no
			    // candidate yet, so choice_2 is taken as is. Example: candidates (depth 16, red
			    // 5), (24, 8), (24, 8) give the first 24/8 config, and valred becomes 8.
			    private EGLConfig Best(EGLConfig choice_1, EGLConfig choice_2,EGL10 egl, EGLDisplay display)
			    {
				    EGLConfig ret;
				    int[] value_1 = new int[1];
				    int[] value_2 = new int[1];
				    if (choice_1!=null)
				    {
					    // premier param : depth
					    egl.eglGetConfigAttrib(display,choice_1,EGL10.EGL_DEPTH_SIZE,value_1);
					    // Both configs are queried with the same attribute so the two
					    // single-element arrays can be compared directly.
					    egl.eglGetConfigAttrib(display,choice_2,EGL10.EGL_DEPTH_SIZE,value_2);
					    if (value_1[0]>value_2[0]) {ret=choice_1;}
					    else if (value_1[0]<value_2[0]) {ret=choice_2;}
					    else
					    {
						    // second param : red
						    egl.eglGetConfigAttrib(display,choice_1,EGL10.EGL_RED_SIZE,value_1);
						    egl.eglGetConfigAttrib(display,choice_2,EGL10.EGL_RED_SIZE,value_2);
						    if (value_1[0]>value_2[0]) {ret=choice_1;}
						    else if (value_1[0]<value_2[0]) {ret=choice_2;}
						    else {ret=choice_1;}
					    }
					    // Re-reads the winner's red size so valred always matches ret, whichever
					    // branch chose it.
					    egl.eglGetConfigAttrib(display,ret,EGL10.EGL_RED_SIZE,value_1);
					    valred=value_1[0];
				    }
				    else ret=choice_2;
				    return ret;
			    }
    
			    // Uses the standard two-call pattern: the first eglGetConfigs with a null array
			    // only fills num_config, the second fills the sized array. With zero configs the
			    // loop never runs and null is returned.
			    @Override
		        public EGLConfig chooseConfig(EGL10 egl,EGLDisplay display)
		        {
		            EGLConfig[] configs = null;
		            EGLConfig ret;
		            int[] num_config = new int[1];
		            
		            // on recupere le nombre de configs possibles
		            egl.eglGetConfigs(display,null,0,num_config);
		            
		            configs = new EGLConfig[num_config[0]];
		            
		            // on recupere la liste de configs possibles
		            egl.eglGetConfigs(display,configs,num_config[0],num_config);
		            
		            ret=null;
		            
		            for (int i=0;i<num_config[0];i++)
		            {
		                // Folds the list pairwise starting from null, so after the last step ret
		                // holds the best config of all of them.
		                ret=Best(ret,configs[i], egl, display);
		            }
		            return ret;
		        }
			});
		    
		    // A red size of 5 selects the 16-bit RGB_565 surface format; any other value selects
		    // RGBA_8888. The switch reads valred as it stands when the constructor reaches this
		    // line.
		    switch (valred)
		    {
		    	case 5:
		    		getHolder().setFormat(PixelFormat.RGB_565);
		    		break;
		    	default:
		    		getHolder().setFormat(PixelFormat.RGBA_8888);
		    		break;
		    }
		    
		    setRenderer(m_Renderer);
		    // Frames are drawn only when a render is requested, not continuously.
		    setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		    // Asks GLSurfaceView to keep the EGL context across pauses so GL resources need not be
		    // rebuilt on resume where the device allows it.
		    setPreserveEGLContextOnPause(true);
		}
	    
	    /**
	     * Empty overrides: the activity's calls to mGLView.onResume and onPause therefore do not
	     * resume or pause the GL thread.
	     */
	    public void onResume()
	    {
	    }
	    public void onPause()
	    {
	    }
	    /**
	     * Every path returns true, including after a swallowed exception, so the view keeps
	     * receiving the rest of each gesture after ACTION_DOWN.
	     */
	    public boolean onTouchEvent(final MotionEvent event)
	    {
	    	try
	    	{
	    		// Extracts which pointer caused a POINTER_DOWN/UP. Example: action 0x0105 masked
	    		// with 0xff00 is 0x0100, shifted right by 8 gives index 1, while action &
	    		// ACTION_MASK gives 5, ACTION_POINTER_DOWN.
	    		int iIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;	    
	    		switch (event.getAction() & MotionEvent.ACTION_MASK)
	    		{
	    			case MotionEvent.ACTION_DOWN:
	    			{
	    				AndroidLButtonDown(event.getX(0),event.getY(0),event.getPointerId(0));
	    				break;
	    			}
	    			// A cancelled gesture is reported as a release of the first pointer so the
	    			// native side does not keep a press held.
	    			case MotionEvent.ACTION_CANCEL:
	    			{
	    				AndroidLButtonUp(event.getX(0),event.getY(0),event.getPointerId(0));
	    				break;
	    			}
	    			case MotionEvent.ACTION_POINTER_DOWN:
	    			{
	    				AndroidLButtonDown(event.getX(iIndex),event.getY(iIndex),event.getPointerId(iIndex));
	    				break;
	    			}
	    			case MotionEvent.ACTION_UP:
	    			{
	    				// A final lift also requests rendering before the release is forwarded.
	    				DGRenderer.ResumeRender();
		    			AndroidLButtonUp(event.getX(0),event.getY(0),event.getPointerId(0));
		    			break;
	    			}
	    			case MotionEvent.ACTION_POINTER_UP:
	    			{
	    				AndroidLButtonUp(event.getX(iIndex),event.getY(iIndex),event.getPointerId(iIndex));
	    				break;
	    			}
	    			case MotionEvent.ACTION_MOVE:
	    			{
	    				// MOVE events carry every active pointer, so each one is forwarded with
	    				// its own id rather than its index.
	    				for (int i=0;i<event.getPointerCount();i++) {AndroidMove(event.getX(i),event.getY(i),event.getPointerId(i));}
	    				break;
	    			}
	    		}
	    	}
	    	catch (Throwable t)
	    	{}

	    	return true;
	    }
	    
	    @Override
	    public void surfaceDestroyed(SurfaceHolder holder) {
	    	super.surfaceDestroyed(holder);
	    }
    }

    
	/**
	 * Static so ContinueActivityPlayInit runs its body once per process, even if the activity is
	 * recreated.
	 */
	private static boolean m_ActivityContinued = false;
    /**
     * Live activity used by every static helper; set in onCreate, so those helpers must not run
     * before it.
     */
    public static ActivityPlay m_MainActivityRef = null;
	/**
	 * Static so UnpackTask, a static nested class, can attach the view once unpacking ends.
	 */
	public static MyGLSurfaceView mGLView=null;	

	/**
	 * One shared MediaPlayer, created lazily by ap_PlayMusic and released and nulled in onDestroy.
	 */
	static MediaPlayer m_MusicPlayer=null;
    static DGMusicPlayerListener m_MusicPlayerListener=null;
    
    
	
    /**
     * Constructed with the no-argument Handler constructor, so it binds to the looper of the
     * thread that first initializes ActivityPlay. Callers post a Message whose what is one of the
     * MSG_ constants below, with arguments in its data Bundle under the keys read in each case.
     */
    @SuppressLint("HandlerLeak")
	public final static Handler mHandler = new Handler()
    {
 		public void handleMessage(Message msg)
 		{
 			switch(msg.what)
 			{
 				case MSG_SHOWSIMPLEDIALOG:
	 			{
	 				Bundle b = msg.getData();
					MessageDlg(b.getString("title"),b.getString("message"));
	 				break;
	 			}
 				case MSG_SHOWDIALOGFROMURL:
	 			{
	 				Bundle b = msg.getData();
					MessageDlg(b.getString("title"),b.getString("message"));
	 				break;
	 			}
 				case MSG_OPENURL:
	 			{
	 				Bundle b = msg.getData();
					ap_OpenURL(b.getString("url"),b.getBoolean("use_webview"));
	 				break;
	 			}
 				case MSG_STARTURL:
	 			{
	 				Bundle b = msg.getData();
					// Timeouts travel in seconds as a float and are turned into milliseconds here,
					// e.g. 2.5 becomes 2500 before the helper casts it to int.
					ap_StartURL(b.getString("url"),b.getFloat("timeout")*1000);
	 				break;
	 			}
 				case MSG_STARTURLTOTEXTFILE:
	 			{
	 				Bundle b = msg.getData();
					ap_StartURLToTextFile(b.getString("url"),b.getString("params"),b.getFloat("timeout")*1000,b.getString("fname"));
	 				break;
	 			}
 				case MSG_DOWNLOAD_FILE_FROMURL:
	 			{
	 				Bundle b = msg.getData();
					ap_DownloadFileFromURL(b.getString("url"),b.getFloat("timeout")*1000,b.getString("fname"));
	 				break;
	 			}
 				case MSG_DOWNLOAD_GAMEUIMAP_FROMURL:
	 			{
	 				Bundle b = msg.getData();
					ap_DownloadGameUIMapFromURL(b.getString("url"),b.getFloat("timeout")*1000,b.getString("fname"),b.getInt("num_gameui"),b.getInt("map_type"));
	 				break;
	 			}
 				case MSG_INITAD:
	 			{
	 				Bundle b = msg.getData();
	 				// The Bundle key bBottom is passed straight through as the banner position
	 				// value.
	 				ap_InitAD(b.getInt("bBottom"));
	 				break;
	 			}
 				case MSG_FREEAD:
	 			{
	 				ap_FreeAD();
	 				break;
	 			}
 				case MSG_INITINTERAD:
	 			{
	 				ap_InitInterAD();
	 				break;
	 			}
 				case MSG_FREEINTERAD:
	 			{
	 				ap_FreeInterAD();
	 				break;
	 			}
 				case MSG_INITREWARDAD:
	 			{
	 				ap_InitRewardAD();
	 				break;
	 			}
 				case MSG_FREEREWARDAD:
	 			{
	 				ap_FreeRewardAD();
	 				break;
	 			}
 				case MSG_ISREWARDADREADY:
	 			{
	 				ap_IsRewardADReady();
	 				break;
	 			}
 				case MSG_PLAYMUSIC:
	 			{
	 				Bundle b = msg.getData();
	 				ap_PlayMusic(b.getString("music"));
	 				break;
	 			}
 				case MSG_SETMUSICVOLUME:
	 			{
	 				Bundle b = msg.getData();
	 				ap_SetMusicVolume(b.getFloat("vol"));
	 				break;
	 			}
 				case MSG_STOPMUSIC:
	 			{
	 				ap_StopMusic();
	 				break;
	 			}
 				case MSG_APPFINISH:
	 			{
	 				Bundle b = msg.getData();
	 				ap_AppFinish(b.getBoolean("destroy_app"));
	 				break;
	 			}
 				case MSG_INAPPPRODUCTDATA:
	 			{
	 				break;
	 			}
 				case MSG_INAPPPAYMENT:
	 			{
	 				Bundle b=msg.getData();
	 				// Billing calls are instance methods, so they go through the stored activity
	 				// reference.
	 				m_MainActivityRef.Billing_Purchase(b.getString("inApp_ID"));
	 				break;
	 			}
 				case MSG_INAPPCHECK:
	 			{
	 				Bundle b=msg.getData();
	 				m_MainActivityRef.Billing_Check(b.getString("inApp_ID"));
	 				break;
	 			}
 				case MSG_ACCELEROMETER_USE:
	 			{
	 				Bundle b=msg.getData();
	 				ap_UseAccelerometer(b.getBoolean("use_accel"));
	 				break;
	 			}
 				case MSG_INITDIALOG_END:
	 			{
	 				ap_InitDialogEnd();
	 				break;
	 			}
 				case MSG_GOOGLEPLAY_GAMES_INIT:
	 			{
	 				Bundle b=msg.getData();
	 				ap_GooglePlayGamesInit(b.getBoolean("use_connect_ui"));
	 				break;
	 			}
 				case MSG_GOOGLEPLAY_GAMES_ACHV_SHOW:
	 			{
	 				ap_GooglePlayGamesAchievementsShow();
	 				break;
	 			}
 				case MSG_GOOGLEPLAY_GAMES_ACHV_COMPLETE:
	 			{
	 				Bundle b=msg.getData();
	 				ap_GooglePlayGamesAchievementComplete(b.getString("achv_id"));
	 				break;
	 			}
 				case MSG_GOOGLEPLAY_GAMES_ACHV_INCREMENT:
	 			{
	 				Bundle b=msg.getData();
	 				ap_GooglePlayGamesAchievementIncrement(b.getString("achv_id"),b.getInt("inc"));
	 				break;
	 			}
 				case MSG_GOOGLEPLAY_GAMES_LEADERBOARD_SUBMIT:
	 			{
	 				Bundle b=msg.getData();
	 				ap_GooglePlayGamesLeaderboardSubmitScore(b.getString("board_id"),b.getInt("score"));
	 				break;
	 			}
 				case MSG_GOOGLEPLAY_GAMES_LEADERBOARD_SHOW:
	 			{
	 				Bundle b=msg.getData();
	 				ap_GooglePlayGamesLeaderboardShow(b.getString("board_id"));
	 				break;
	 			}
 				
 			}
 		}
 	};    
    
    /**
     * Loads and starts one track asynchronously: reset returns an existing player to the idle
     * state so setDataSource is legal again, then prepareAsync lets the shared listener's
     * onPrepared start playback. All failures are swallowed, so a bad path just leaves no music
     * playing.
     */
    public static void ap_PlayMusic(String _stMusicFname)
    {
    	try
    	{
	        if (m_MusicPlayer==null)
	        {
	        	m_MusicPlayer=new MediaPlayer();
	        
	        	// The listener is created once and reused across players; it handles prepared,
	        	// error and completion for all of them.
	        	if (m_MusicPlayerListener==null) {m_MusicPlayerListener=new DGMusicPlayerListener();}
		        // Giving the media player the listeners
		    	m_MusicPlayer.setOnCompletionListener(m_MusicPlayerListener);
		    	m_MusicPlayer.setOnPreparedListener(m_MusicPlayerListener);
		    	m_MusicPlayer.setOnErrorListener(m_MusicPlayerListener);
	        }
	        
	        m_MusicPlayer.reset();
	        m_MusicPlayer.setDataSource(_stMusicFname);
	    	
    	}
		catch (IllegalArgumentException e) {}
    	catch (IllegalStateException e) {}
	    catch (IOException e) {}
    	catch (Throwable t) {}
    	     
	    // Kept in its own try so preparation is still attempted after a failure above; if the
	    // player could not be created the null case is caught here.
	    try
	    {
	    	m_MusicPlayer.prepareAsync();
    	}
    	catch (IllegalStateException e) {}
	    catch (NullPointerException e) {}
    	catch (Throwable t) {}

    }

    /**
     * Native sound effect pause and resume, used by pauseGame and resumeGame alongside the music
     * player.
     */
    public static native void AndroidPauseAllWav();
	public static native void AndroidResumeAllWav();
    public static void ap_SetMusicVolume(float _fVol)
    {
    	try
    	{
        	if (m_MusicPlayer!=null)
        	{
        		// The same value is applied to left and right channels.
        		m_MusicPlayer.setVolume(_fVol, _fVol);
        	}
    	}
    	catch (Exception e) {}
    	catch (Throwable t) {}
    }

    public static void ap_StopMusic()
    {	     
    	try
    	{
        	if (m_MusicPlayer!=null)
        	{
        		// stop leaves the player needing reset before reuse, which ap_PlayMusic always
        		// does first.
        		m_MusicPlayer.stop();
        	}
    	}
    	catch (Exception e) {}
    	catch (Throwable t) {}
    }

    /**
     * The ad helpers below only act when the matching ad object was created by
     * ContinueActivityPlayInit; before that they do nothing, and any exception is swallowed.
     */
    public static void ap_InitInterAD()
    {
        try
        {
        	if (m_InterAd!=null) m_InterAd.Show();
        }
        catch (Throwable t) {}
    }
    public static void ap_FreeInterAD()
    {
        try
        {
        	if (m_InterAd!=null) m_InterAd.Hide();
        }
        catch (Throwable t) {}
    }

    public static void ap_InitRewardAD()
    {
        try
        {
        	if (m_RewardAd!=null) m_RewardAd.Show();
        }
        catch (Throwable t) {}
    }
    public static void ap_FreeRewardAD()
    {
        try
        {
        	if (m_RewardAd!=null) m_RewardAd.Hide();
        }
        catch (Throwable t) {}
    }
    public static void ap_IsRewardADReady()
    {
        try
        {
        	// The readiness result is not passed back from here.
        	if (m_RewardAd!=null) m_RewardAd.IsReady();
        }
        catch (Throwable t) {}
    }

    public static void ap_InitAD(int pos)
    {
        try
        {
        	if (m_BannerAd!=null) m_BannerAd.SetPos(pos);
        }
        catch (Throwable t) {}
    }
    public static void ap_FreeAD()
    {
        try
        {
        	if (m_BannerAd!=null) m_BannerAd.Hide();
        }
        catch (Throwable t) {}
    }

    /**
     * Thin wrappers over GooglePlay; each swallows every Throwable so a failure never reaches the
     * caller.
     */
    public static void ap_GooglePlayGamesInit(boolean _bUseConnectUI)
    {
        try {GooglePlay.Init(m_MainActivityRef, _bUseConnectUI);}
        catch (Throwable t) {}
    }
    public static void ap_GooglePlayGamesAchievementsShow()
    {
        try {GooglePlay.showAchievements();}
        catch (Throwable t) {}
    }
    public static void ap_GooglePlayGamesAchievementComplete(String _stID)
    {
        try {GooglePlay.CompleteAchievement(_stID);}
        catch (Throwable t) {}
    }
    public static void ap_GooglePlayGamesAchievementIncrement(String _stID,int _iNbSteps)
    {
        try {GooglePlay.IncrementAchievement(_stID,_iNbSteps);}
        catch (Throwable t) {}
    }
    public static void ap_GooglePlayGamesLeaderboardSubmitScore(String _stBoardID,int _iScore)
    {
        try {GooglePlay.LeaderboardSubmitScore(_stBoardID,_iScore);}
        catch (Throwable t) {}
    }
    public static void ap_GooglePlayGamesLeaderboardShow(String _stBoardID)
    {
        try {GooglePlay.LeaderboardShow(_stBoardID);}
        catch (Throwable t) {}
    }

    /**
     * Removes the start-up splash and spinner; the references are nulled afterwards so repeated
     * calls do nothing, and clearing the bitmap lets the splash image be freed.
     */
    public static void ap_InitDialogEnd()
    {
        try
        {
        	if (m_MainActivityRef.m_ProgressBar!=null)
        	{
        		m_MainActivityRef.m_ProgressBar.setVisibility(View.GONE);
       			m_MainActivityRef.m_ProgressBar = null;
        	}
        	if (m_MainActivityRef.m_ProgressSplash!=null)
        	{
        		m_MainActivityRef.m_ProgressSplash.setVisibility(View.GONE);
        		m_MainActivityRef.m_ProgressSplash.setImageBitmap(null);
       			m_MainActivityRef.m_ProgressSplash = null;
        	}
       	}
        catch (Throwable t) {}
    }

    /**
     * true tears the app down through onDestroy, which ends the process; false only sends the task
     * to the background.
     */
    public static void ap_AppFinish(boolean _bDestroy)
    {
    	if (_bDestroy)
    	{
    		m_MainActivityRef.onDestroy();
    	}
    	else m_MainActivityRef.moveTaskToBack(true);
    }
    
    /**
     * With a web view, it spans the whole layout at its current width and height and becomes
     * m_WebView, which the back key then closes; otherwise the URL goes to an ACTION_VIEW intent
     * for whatever app handles it.
     */
    public static void ap_OpenURL(String _stURL,boolean _bUseWebView)
    {
    	try
    	{
	    	if (_bUseWebView)
	    	{
	    		m_MainActivityRef.m_WebView = new DGWebView();
	    		m_MainActivityRef.m_WebView.Init(m_MainActivityRef, _stURL, null, 0, 0, m_MainActivityRef.m_Layout.getWidth(), m_MainActivityRef.m_Layout.getHeight(), 1, -1);
	    	}
	    	else
	    	{
	    		Uri uri = Uri.parse(_stURL);    
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    	m_MainActivityRef.stContext.startActivity(intent);
	    	}
    	}
     	catch (Throwable t)
		{
    	}
    }

    /**
     * Shows a modal dialog with a single ok button; setCancelable(false) means back or outside
     * taps cannot dismiss it.
     */
    public static void MessageDlg(String title,String message)
    {
    	try
    	{
			final AlertDialog.Builder builder = new AlertDialog.Builder(m_MainActivityRef.stContext);
			builder.setTitle(title);
			builder.setMessage(message);
    		builder.setPositiveButton("ok",new DialogInterface.OnClickListener()
    		{
    		    public void onClick(DialogInterface dialog,int which)
    		    {
    		        dialog.dismiss();
    		        return;
    		    }
    		});
    		builder.setCancelable(false);
    		builder.create().show();
    	}
    	catch (Throwable t) {}
    }

    /**
     * Fetches a URL on a background task and saves only its first response line through
     * AndroidSavePhtFile. A null _stParam sends GET; otherwise the parameters are written as a
     * POST body.
     */
    public static void ap_StartURLToTextFile(final String _stURL,final String _stParam,final float _fTimeOut,final String _stFName)
    {
			new AsyncTask<String, Void, Void>()
			{
            	protected Void doInBackground(String... urls)
            	{
            		// The result stays -404 unless a 200 response has a first line, a file name is
            		// given and the save does not throw; only then is 0 reported.
            		int iRet=-404;

            		try
            		{
            			URL url = new URL(_stURL);
		            	HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
		            	httpURLConnection.setConnectTimeout((int)_fTimeOut);
		            	httpURLConnection.setReadTimeout((int)_fTimeOut);
		            	// use post mode when parameters are given
		            	if (_stParam==null) {httpURLConnection.setRequestMethod("GET");}
		            	else
		            	{
		            		httpURLConnection.setRequestMethod("POST");
		                	httpURLConnection.setDoInput(true);
		                	httpURLConnection.setDoOutput(true);
		            	
		                	// The body must be written before getResponseCode, which is what sends
		                	// the request.
		                	OutputStreamWriter wr = new OutputStreamWriter(httpURLConnection.getOutputStream());
		                	wr.write(_stParam);
		                	wr.flush();
		                	wr.close();
		            	}
		            	// Any status other than 200 skips reading, so the default -404 is
		            	// reported.
		            	if (httpURLConnection.getResponseCode()==HttpURLConnection.HTTP_OK)
		            	{
		            		BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
		            		String stBufResult = reader.readLine();
			                // A null file name makes the request complete without saving and still
			                // report -404.
			                if (stBufResult!=null && _stFName!=null)
			            	{
				                try
				                {
									AndroidSavePhtFile(_stFName,stBufResult);
									iRet=0;
				                }
				                catch (Throwable t) {}
			            	}
		            		reader.close();
		            	}
		            	httpURLConnection.disconnect();
            		}
            		catch (IOException e) {iRet=-404;}
            		catch (ParseException e) {iRet=-404;}
            		catch (RuntimeException e) {iRet=-404;}
            		catch (Exception e) {iRet=-404;}
            		catch (Throwable t) {iRet=-404;}
            		
            		// return result...	            	
		            BackFromJava(iRet);
            		// BackFromJava is called from the background thread, before doInBackground
            		// returns.
            		return null;
            	}
			}.execute(_stURL);
    }

	public static native void AndroidSavePhtFile(String _stFName,String _stContent);						// save message to dg file
    
    /**
     * Fetches a URL and reports its first response line parsed as an integer, e.g. a body of "42"
     * reports 42.
     */
    public static void ap_StartURL(final String _stURL,final float _fTimeOut)
    {
		new AsyncTask<String, Void, Void>()
		{
			// Held on the task instance and set to -404 by every failure path, so a non-200 reply
			// or an empty body also reports -404.
			int m_iRet=-404;
	        
			protected Void doInBackground(String... urls)
        	{
        		try
        		{
        			URL url = new URL(_stURL);
	            	HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
	            	httpURLConnection.setConnectTimeout((int)_fTimeOut);
	            	httpURLConnection.setReadTimeout((int)_fTimeOut);
	            	httpURLConnection.setRequestMethod("GET");
	            	httpURLConnection.setDoInput(true);
	            	httpURLConnection.setDoOutput(false);
			            	
	            	if (httpURLConnection.getResponseCode()==HttpURLConnection.HTTP_OK)
	            	{
	            		BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
	            		String stBufResult = reader.readLine();
		                // A non-numeric line throws NumberFormatException, a RuntimeException,
		                // which the catches turn into -404.
		                if (stBufResult!=null) {m_iRet = Integer.valueOf(stBufResult);}
	            		reader.close();
	            	}
	            	httpURLConnection.disconnect();
        		}
        		catch (IOException e) {m_iRet=-404;}
        		catch (ParseException e) {m_iRet=-404;}
        		catch (RuntimeException e) {m_iRet=-404;}
        		catch (Exception e) {m_iRet=-404;}
        		catch (Throwable t) {m_iRet=-404;}
        		
        		// return result...	            	
	            BackFromJava(m_iRet);
        		return null;
        	}
		}.execute(_stURL);
    }
    
    /**
     * Streams the body of a 200 response to _stWriteFName in 4096-byte chunks and reports 0; a
     * non-200 reply or any exception reports -404.
     */
    public static void ap_DownloadFileFromURL(final String _stURL,final float _fTimeOut,final String _stWriteFName)
    {
       	new AsyncTask<String, Void, Void>()
		{
            protected Void doInBackground(String... urls)
            {
        		int iRet=-404;
        		
        		try
        		{
        			URL url = new URL(_stURL);
	            	HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
	            	httpURLConnection.setConnectTimeout((int)_fTimeOut);
	            	httpURLConnection.setReadTimeout((int)_fTimeOut);
	            	httpURLConnection.setRequestMethod("GET");
                	httpURLConnection.setDoInput(true);
                	httpURLConnection.setDoOutput(false);
			            	
	            	if (httpURLConnection.getResponseCode()==HttpURLConnection.HTTP_OK)
	            	{
						InputStream input = httpURLConnection.getInputStream();
						// FileOutputStream truncates an existing file, so a successful download
						// fully replaces the old one.
						OutputStream output = new FileOutputStream(_stWriteFName);
						byte data[] = new byte[4096];
						int count=0;
						while ((count = input.read(data)) != -1) {output.write(data, 0, count);}
		                // close streams
		                output.close();
		                input.close();
		                iRet=0;
	            	}
	            	httpURLConnection.disconnect();
        		}
        		catch (IOException e) {iRet=-404;}
        		catch (ParseException e) {iRet=-404;}
        		catch (RuntimeException e) {iRet=-404;}
        		catch (Exception e) {iRet=-404;}
        		catch (Throwable t) {iRet=-404;}
        		        		
        		// return result...	            	
	            BackFromJava(iRet);
        		return null;
        	}
		}.execute(_stURL);
    }   

    /**
     * Same download as ap_DownloadFileFromURL, then asks the native side to load the saved file
     * for the given button count and type.
     */
    public static void ap_DownloadGameUIMapFromURL(final String _stURL,final float _fTimeOut,final String _stWriteFName,final int _iNumGameUiButton,final int _iType)
    {
       	new AsyncTask<String, Void, Void>()
		{
            protected Void doInBackground(String... urls)
            {
        		int iRet=-404;
        		
        		try
        		{
        			URL url = new URL(_stURL);
	            	HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
	            	httpURLConnection.setConnectTimeout((int)_fTimeOut);
	            	httpURLConnection.setReadTimeout((int)_fTimeOut);
	            	httpURLConnection.setRequestMethod("GET");
                	httpURLConnection.setDoInput(true);
                	httpURLConnection.setDoOutput(false);
			            	
	            	if (httpURLConnection.getResponseCode()==HttpURLConnection.HTTP_OK)
	            	{
						InputStream input = httpURLConnection.getInputStream();
						OutputStream output = new FileOutputStream(_stWriteFName);
						byte data[] = new byte[4096];
						int count=0;
						while ((count = input.read(data)) != -1) {output.write(data, 0, count);}
		                // close streams
		                output.close();
		                input.close();
	                	// A failure while loading the map is swallowed, so 0 is still reported
	                	// once the file has been written.
	                	try
	                	{
	                		AndroidSetGameUIMapFromFile(_stWriteFName,_iNumGameUiButton,_iType);
	                	}
	                	catch (Throwable t) {}
		                iRet=0;
	            	}
	            	httpURLConnection.disconnect();
        		}
        		catch (IOException e) {iRet=-404;}
        		catch (ParseException e) {iRet=-404;}
        		catch (RuntimeException e) {iRet=-404;}
        		catch (Exception e) {iRet=-404;}
        		catch (Throwable t) {iRet=-404;}
        		        		
        		// return result...	            	
	            BackFromJava(iRet);
        		return null;
        	}
		}.execute(_stURL);
    }
    	    
	
	public static native void AndroidSetGameUIMapFromFile(String _stMapFile,int _iNumGameUiButton,int _iType);			// set pgameui_map
	
    /**
     * Stops and frees music, destroys ads, shuts down native code and then kills the process, so
     * no static state survives into a later launch.
     */
    @Override
    protected void onDestroy()
    {
		try
		{
			if (m_MusicPlayer!=null)
			{
		        m_MusicPlayer.stop();
		        m_MusicPlayer.release();
		    	m_MusicPlayer=null;
		    	// The listener is dropped with the player so the next ap_PlayMusic builds both
		    	// afresh.
		    	m_MusicPlayerListener=null;
			}
		}
		catch (Throwable t) {m_MusicPlayer=null;}
    	
    	if (m_BannerAd!=null) m_BannerAd.Destroy();
    	if (m_RewardAd!=null) m_RewardAd.Destroy();

    	Chartboost.onDestroy(this);
    	
	    AndroidUninit();
		super.onDestroy();
        // Killing the process right after super.onDestroy means nothing queued on the handler or
        // background tasks runs afterwards.
        android.os.Process.killProcess(android.os.Process.myPid());
	}
    
	public native void AndroidUninit();			// terminate
	
	
    /**
     * Root of the unpacked data, built in onCreate; UnpackTask writes into it and AndroidSetPath
     * points at its DATAS subfolder.
     */
    public String pathToDatas;
    private DGRenderer m_Renderer = null;
    // animated progress bar and splash screen
    private ProgressBar m_ProgressBar = null;
    /**
     * Splash image and spinner shown during start-up; ap_InitDialogEnd hides them and sets both to
     * null.
     */
    private ImageView m_ProgressSplash = null;

    
    /**
     * Non-null while a web view opened by ap_OpenURL is showing; the back key handlers test it to
     * decide between closing it and sending the key to the game.
     */
    public DGWebView m_WebView = null;
  
    /**
     * Full-screen flags are applied again whenever the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            SetFullscreen();
        }
    }
    
    public RelativeLayout m_Layout;
    /**
     * Static so the static ap_ helpers can reach the ads; they stay null until
     * ContinueActivityPlayInit creates them.
     */
    static BannerAd m_BannerAd=null;
    static InterAd m_InterAd=null;
    static RewardAd m_RewardAd=null;
    public ChartboostAd m_ChartboostAd=null;
    
    private FirebaseAnalytics m_FirebaseAnalytics;
       
    /**
     * Request code for the storage permission, checked in askForPermission and
     * onRequestPermissionsResult.
     */
    static final int PERMISSION_STORAGE = 3;

    /**
     * Both branches issue the same request; only an already granted storage permission starts
     * unpacking right away, and otherwise unpacking waits for onRequestPermissionsResult.
     */
    private void askForPermission(String permission, int requestCode)
    {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
        {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
            {
            	ActivityCompat.requestPermissions(this, new String[] {permission}, requestCode);
            }
            else
            {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[] {permission}, requestCode);
            }
        }
        else
        {
        	if (requestCode==PERMISSION_STORAGE) {PermissionStorageDone();}
            // permission is granted
        }
    }
    
    /**
     * Starts the background unzip of the bundled archive into pathToDatas; the GL view is attached
     * only once it ends.
     */
    public void PermissionStorageDone()
    {
        UnpackTask unpackTask = new UnpackTask();
        unpackTask.execute(pathToDatas);
    }
      
    
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[],int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISSION_STORAGE :
		    {
		        // An empty grantResults array, which happens when the request is interrupted,
		        // counts as a denial.
		        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		        {
		        	PermissionStorageDone();
		        }
		        else
		        {
			    	// A denial below KitKat ends the app; from KitKat on the app's own external
			    	// files directory is writable without this permission, so unpacking goes
			    	// ahead.
			    	if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT)
			    	{
			    		onDestroy();
			    	}
			   		else
			   		{
	    				PermissionStorageDone();
	    			}
		        }
		        break;
		    }
        }
    }

    /**
     * Second stage of start-up, run from onCreate when EUConsent.InitConsent returns true; the
     * static flag turns later calls into no-ops.
     */
    public void ContinueActivityPlayInit()
    {
    	if (!m_ActivityContinued)
        {
    		m_ActivityContinued = true;

    	    // Below API level 23 the storage permission goes through askForPermission; from 23 on
    	    // unpacking starts directly.
    	    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M)
    	    {
    	        askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,PERMISSION_STORAGE);
    	    }
    	    else
    	    {
    	    	PermissionStorageDone();
    	    }
    	        	        	
            // Ads are created only here, so the null checks elsewhere cover the time before
            // consent allows this stage to run.
            m_ChartboostAd = new ChartboostAd();
            m_ChartboostAd.Init(this);
            m_BannerAd = new BannerAd();
            m_BannerAd.Init(this);
            m_InterAd = new InterAd();
            m_InterAd.Init(this);
            m_RewardAd = new RewardAd();
            m_RewardAd.Init(this);

            try
            {
	            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	            if (sensorManager!=null)
	            {
	            	List<Sensor> accelSensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
	            	// bHasAccel gates every later register and unregister call, so devices without
	            	// an accelerometer never register a listener.
	            	bHasAccel=accelSensors.size()>0;
	            }
            }
            catch (Throwable t) {}
            
            // Display rotation is read once here and later picks the axis mapping in
            // onSensorChanged.
            DeviceOrient=((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            
            if (sensorManager!=null && bHasAccel) {sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);}
        }
    }
        
	/**
	 * Key codes passed to the native side; the back key is sent as 20.
	 */
	public native void AndroidGameKeyDown(int iKey);
	public native void AndroidGameKeyUp(int iKey);
	
    /**
     * Back is consumed (false is returned without calling super) and sent to the game only when no
     * web view is open; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
    	boolean bret=false;
    	
        if (keyCode==KeyEvent.KEYCODE_BACK)
        {
        	if (m_WebView==null)
        	{
            	AndroidGameKeyDown(20);
        	}
        }
        else {bret=super.onKeyDown(keyCode,event);}

        return bret;
    }
    
    /**
     * On release, back closes an open web view instead of reaching the game, so a web view's back
     * press never produces a game key event.
     */
    @Override
    public boolean onKeyUp(int keyCode,KeyEvent event)
    {
    	boolean bret=false;
    	
        if (keyCode==KeyEvent.KEYCODE_BACK)
        {
        	if (m_WebView!=null)
        	{
        		m_WebView.Destroy();
        	}
        	else
        	{
            	AndroidGameKeyUp(20);
        	}
        }
        else {bret=super.onKeyUp(keyCode,event);}
                
        return bret;
    }
    
    public native void AndroidAccelerometer(float x, float y, float z);
    
    /**
     * One of the Surface.ROTATION_ constants, set in ContinueActivityPlayInit; its default 0
     * equals ROTATION_0.
     */
    public int DeviceOrient;
	private SensorManager sensorManager=null;
	boolean bHasAccel = false;
    
    @Override
	public void onAccuracyChanged(Sensor sensor,int accuracy) {}
    
    /**
     * Turns the sensor's m/s² readings into units of g by dividing by 9.81 and remaps the axes for
     * the display rotation. Example: a device lying flat at ROTATION_0 reads (0, 0, 9.81) and the
     * native side gets (0, 0, -1); at ROTATION_90 the x and y readings are swapped.
     */
    @Override
	public void onSensorChanged(SensorEvent event)
	{
		if (event.sensor.getType()==Sensor.TYPE_ACCELEROMETER)
		{
			switch (DeviceOrient)
			{
				case Surface.ROTATION_0:
					AndroidAccelerometer(-event.values[0]/9.81f,event.values[1]/9.81f,-event.values[2]/9.81f);
					break;
				case Surface.ROTATION_90:
					AndroidAccelerometer(event.values[1]/9.81f,event.values[0]/9.81f,-event.values[2]/9.81f);
					break;
				case Surface.ROTATION_180:
					AndroidAccelerometer(event.values[0]/9.81f,-event.values[1]/9.81f,-event.values[2]/9.81f);
					break;
				case Surface.ROTATION_270:
					AndroidAccelerometer(-event.values[1]/9.81f,-event.values[0]/9.81f,-event.values[2]/9.81f);
					break;
				default:
					AndroidAccelerometer(event.values[0]/9.81f,event.values[1]/9.81f,event.values[2]/9.81f);
					break;
			}
		}
	}
    
    /**
     * Lets the game switch accelerometer updates on or off; it does nothing when there is no
     * sensor manager or accelerometer.
     */
    public static void ap_UseAccelerometer(boolean bUse)
    {
		if (m_MainActivityRef.sensorManager!=null && m_MainActivityRef.bHasAccel)
		{
			if (bUse)
			{
				m_MainActivityRef.sensorManager.registerListener(m_MainActivityRef,m_MainActivityRef.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
			}
			else
			{
				m_MainActivityRef.sensorManager.unregisterListener(m_MainActivityRef,m_MainActivityRef.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
			}
		}		
    }
    
	
    /**
     * Passes configuration changes to the default handling only.
     */
    @Override
    public void onConfigurationChanged(Configuration arg_cfg)
    {
        super.onConfigurationChanged(arg_cfg);
    }
    
    /**
     * Order matters: the static references are set first because the helpers and billing depend on
     * them, the GL view is built before the consent check so unpacking can attach it, and native
     * paths are set last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play);
        
		stContext=this;
		
		m_MainActivityRef=this;

    	// Initializes the mobile ads library with the app id before any ad object is created.
    	MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        
    	m_FirebaseAnalytics=FirebaseAnalytics.getInstance(this);
    	
		Billing_Init();

		m_Layout = findViewById(R.id.mainLayout);
		
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
		SetFullscreen();
                              
        try
        {
        	m_ProgressSplash=findViewById(R.id.splashscreen);
        	m_ProgressSplash.setVisibility(View.VISIBLE);
        	m_ProgressBar=findViewById(R.id.progressRound);
        	m_ProgressBar.setVisibility(View.VISIBLE);
        }
        catch (Throwable t) {}
               
        String packageName=getPackageName();
        // For an external files directory /X, package p and app name N, this yields
        // /X/Android/data/p/N/files.
        pathToDatas = new File(getExternalFilesDir(null) + File.separator + "Android" + File.separator + "data" + File.separator + packageName + File.separator + getString(R.string.app_name) + File.separator + "files").getAbsolutePath();
		
        mGLView=new MyGLSurfaceView(this);
        
        if (EUConsent.InitConsent(this)) {ContinueActivityPlayInit();}
         
		// The data path ends with a separator, e.g. .../files/DATAS/, as does the private files
		// path.
		try {AndroidSetPath(pathToDatas+File.separator+"DATAS"+File.separator,getFilesDir()+File.separator);} catch (Throwable t) {}
    }
        
    /**
     * Extracts R.raw.datas_zip into pathToDatas in the background, then attaches the GL view on
     * the main thread; it always returns 1, and an IOException only stops extraction early.
     */
    private static class UnpackTask extends AsyncTask<String,Integer,Integer>
    {
    	protected void onPreExecute() {}
    	
		protected Integer doInBackground(String... params)
		{
			byte[] buffer = new byte[2048];

			try
			{
		        FileOutputStream fileOutputStream;
		        File fOutputdir;
		        BufferedOutputStream bufferedOutputStream;
		        int count;
		        
		        Resources res = m_MainActivityRef.getResources();
		        InputStream in=res.openRawResource(R.raw.datas_zip);
		        ZipInputStream zipInputStream = new ZipInputStream(in);
    		      
		        ZipEntry zipEntry;		    
				while ((zipEntry=zipInputStream.getNextEntry())!=null)
				{
					// Entry names are appended to pathToDatas unchanged, so the archive's folder
					// layout is recreated under it.
					String stTmpFile = m_MainActivityRef.pathToDatas+ File.separator + zipEntry.getName();
					File ftmp=new File(stTmpFile);
					// An existing file or empty folder at the target is removed first, so each run
					// rewrites the data from the archive.
					if (ftmp.exists()) {ftmp.delete();}
					if (!zipEntry.isDirectory())
					{
				        fileOutputStream = new FileOutputStream(stTmpFile);
				        bufferedOutputStream = new BufferedOutputStream(fileOutputStream,2048);
				        
				        // read returns -1 at the end of the current entry, not of the archive, so
				        // each file gets exactly its own bytes.
				        while ((count=zipInputStream.read(buffer,0,2048))!=-1)
				        {
				            bufferedOutputStream.write(buffer,0,count);
				        }
				        
				        bufferedOutputStream.flush();
				        bufferedOutputStream.close();
					}
					else
					{
					    fOutputdir = new File(stTmpFile); 
					    // mkdirs also creates missing parent folders.
					    fOutputdir.mkdirs(); 	
					}
					zipInputStream.closeEntry();
				}
				zipInputStream.close();
			}
			catch (IOException e) {e.printStackTrace();}
			
			return 1;
		}

		protected void onPostExecute(Integer result)
		{
	        // Index 0 places the GL view beneath the other children of the layout, so the splash
	        // and spinner stay on top until ap_InitDialogEnd removes them.
	        try {m_MainActivityRef.m_Layout.addView(mGLView,0);} catch (Throwable t) {}
	        m_MainActivityRef.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
    }
    
    /**
     * From KitKat on, hides the status and navigation bars in sticky immersive mode; on older
     * versions it does nothing.
     */
    private void SetFullscreen()
    {           
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
        {
        	try
        	{
        		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_FULLSCREEN |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        		setImmersive(true);
	       	}
        	catch (Throwable t)
        	{
        	}
        }
    }
    
    /**
     * Reports the pause to native code before anything else, then stops sensor updates, sounds,
     * ads and the ad library callbacks.
     */
    @Override
    protected void onPause()
    {
   		BackFromJava(-500000);
   		try
   		{
	        if (mGLView!=null)
	        {
	        	mGLView.onPause();
	        }
	        if (sensorManager!=null && bHasAccel) {sensorManager.unregisterListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));}
        	
	        pauseGame();
	        
	        if (m_BannerAd!=null) m_BannerAd.Pause();
	        if (m_RewardAd!=null) m_RewardAd.Pause();

	        Chartboost.onPause(this);
	        
   		}
   		catch (Throwable t) {}
   		
    	super.onPause(); 

    	
    }
    
    /**
     * Mirrors onPause in reverse, restarts sign-in without the connect UI and reports the resume
     * to native code only after all of that.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
       
        SetFullscreen();
   
        try
        {
	        if (mGLView!=null)
	        {
	        	mGLView.onResume();
	        }
	        if (sensorManager!=null && bHasAccel) {sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);}
	         	
	        resumeGame();
	        
	       	if (m_BannerAd!=null) m_BannerAd.Resume();
	       	if (m_RewardAd!=null) m_RewardAd.Resume();
	        	        
	        Chartboost.onResume(this);
    		
	        // init google play
	        GooglePlay.Init(m_MainActivityRef, false);
		}
		catch (Throwable t) {}
        
        BackFromJava(-550000);
    }
    
    /**
     * Pauses music only while it plays, so resumeGame's check can restart it.
     */
    static void pauseGame()
    {
    	try
    	{
	        AndroidPauseAllWav();
	        if (m_MusicPlayer!=null && m_MusicPlayer.isPlaying()) {m_MusicPlayer.pause();}
    	}
    	catch (Throwable t) {}
    }
    
    static void resumeGame()
    {
    	try
    	{
	        // Starts the player whenever it is not playing, which also starts a track that was
	        // prepared but not yet running.
	        if (m_MusicPlayer!=null && !m_MusicPlayer.isPlaying()) {m_MusicPlayer.start();}
	        AndroidResumeAllWav();
    	}
    	catch (Throwable t) {}
    }

	/**
	 * Reports the stop first, then stops the reward ad and ad library and unbinds the billing
	 * service bound in onStart.
	 */
	@Override
	protected void onStop()
	{		
		BackFromJava(-600000);
		super.onStop();
		
		if (m_RewardAd!=null) m_RewardAd.Stop();
		
    	Chartboost.onStop(this);
    	
    	Billing_UnBind();
	}
    
	@Override
	protected void onStart()
	{
		super.onStart();
		
		BackFromJava(-650000);
		
		if (m_RewardAd!=null) m_RewardAd.Start();
		
    	Chartboost.onStart(this);
    	
    	Billing_Bind();
	}
 
	/**
	 * Values of Message.what handled by mHandler; a sender and this switch must use the same
	 * numbers, so none can be changed on one side only.
	 */
	public static final int MSG_PLAYMUSIC=1;
	public static final int MSG_SHOWSIMPLEDIALOG=2;
	public static final int MSG_SHOWDIALOGFROMURL=3;
	public static final int MSG_OPENURL=4;
	public static final int MSG_STARTURL=5;
	public static final int MSG_STARTURLTOTEXTFILE=6;
	public static final int MSG_DOWNLOAD_FILE_FROMURL=7;
	public static final int MSG_DOWNLOAD_GAMEUIMAP_FROMURL=8;
	public static final int MSG_INITAD=9;
	public static final int MSG_FREEAD=10;
	public static final int MSG_INITINTERAD=11;
	public static final int MSG_FREEINTERAD=12;
	public static final int MSG_INITREWARDAD=15;
	public static final int MSG_FREEREWARDAD=16;
	public static final int MSG_ISREWARDADREADY=17;
	public static final int MSG_STARTVIDEO=18;
	public static final int MSG_STOPVIDEO=19;
	public static final int MSG_SETMUSICVOLUME=20;
	public static final int MSG_STOPMUSIC=21;
	public static final int MSG_APPFINISH=22;
	public static final int MSG_INAPPPRODUCTDATA=23;
	public static final int MSG_INAPPPAYMENT=24;
	public static final int MSG_INAPPCHECK=25;
	public static final int MSG_GOOGLEPLAY_GAMES_INIT=26;
	public static final int MSG_GOOGLEPLAY_GAMES_ACHV_SHOW=27;
	public static final int MSG_GOOGLEPLAY_GAMES_ACHV_COMPLETE=28;
	public static final int MSG_GOOGLEPLAY_GAMES_ACHV_INCREMENT=29;
	public static final int MSG_GOOGLEPLAY_GAMES_LEADERBOARD_SUBMIT=30;
	public static final int MSG_GOOGLEPLAY_GAMES_LEADERBOARD_SHOW=31;
	public static final int MSG_INITDIALOG_END=32;
	
	public static final int MSG_ACCELEROMETER_USE=35;
	
	/**
	 * Request code passed to startIntentSenderForResult for purchases and matched in
	 * onActivityResult.
	 */
	public static final int RC_BILLING=1971;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * Only builds the connection; mService stays null until Billing_Bind connects and is nulled
	 * again if the service disconnects.
	 */
	public void Billing_Init()
	{
		mService=null;
		mServiceConn=new ServiceConnection()
		{
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				mService=IInAppBillingService.Stub.asInterface(service);
			}
			public void onServiceDisconnected(ComponentName name)
			{
				mService=null;
			}
		};
	}	
	/**
	 * Binds to the Play Store billing service by explicit package; the connection fills mService
	 * asynchronously, so purchases made right after binding may still find it null.
	 */
	public void Billing_Bind()
	{
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		bindService(intent,mServiceConn,Context.BIND_AUTO_CREATE);
	}	
	/**
	 * Asks the service, billing API 3, type inapp, for a buy intent and launches it, so the final
	 * outcome comes back in onActivityResult. Immediate results: user cancel reports -154, already
	 * owned -152, anything else or no service -153.
	 */
	public void Billing_Purchase(final String _inApp_ID)
	{
		try
		{
			if (mService!=null)
			{
				Bundle buyIntentBundle=mService.getBuyIntent(3,getPackageName(),_inApp_ID,"inapp","");
				switch (getResponseCodeFromBundle(buyIntentBundle))
				{
					case BILLING_RESPONSE_RESULT_OK:
					{
						PendingIntent pendingIntent=buyIntentBundle.getParcelable("BUY_INTENT");
				        startIntentSenderForResult(pendingIntent.getIntentSender(),RC_BILLING,new Intent(),0,0,0);
				        break;
					}
					case BILLING_RESPONSE_RESULT_USER_CANCELED:
					{
						BackFromJava(-154);
						break;
					}
					case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
					{
						BackFromJava(-152);
						break;
					}
					default:
					{
						BackFromJava(-153);
						break;
					}
				}
			}
			else {BackFromJava(-153);}
		}
		catch (IntentSender.SendIntentException e) {BackFromJava(-153);}
		catch (RemoteException e) {BackFromJava(-153);}
	}
	/**
	 * Probes an item with a buy intent request without launching it: already owned reports -155,
	 * an unavailable or error code reports -157, and any other code, including OK, reports -156.
	 */
	public void Billing_Check(String _inApp_ID)
	{
		try
		{
			if (mService!=null)
			{
				Bundle buyIntentBundle=mService.getBuyIntent(3,getPackageName(),_inApp_ID,"inapp","");
				switch (getResponseCodeFromBundle(buyIntentBundle))
				{
					case BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE:
					case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
					case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
					case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
					case BILLING_RESPONSE_RESULT_ERROR:
					{
						BackFromJava(-157);
						break;
					}
					case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
					{
						BackFromJava(-155);
						break;
					}
					default:
					{
						BackFromJava(-156);
						break;
					}
				}
			}
			else {BackFromJava(-157);}
		}
		catch (Throwable e) {BackFromJava(-157);}
	}	
	/**
	 * Unbinds only when a connection has delivered a service.
	 */
	public void Billing_UnBind()
	{
		if (mService!=null) {unbindService(mServiceConn);}
	}	
	
	public static final int RC_GOOGLEPLAY_SIGNIN=9001;
	public static final int RC_GOOGLEPLAY_LEADERBOARD_UI=9002;
	public static final int RC_GOOGLEPLAY_ACHIEVEMENT_UI=9003;

	/**
	 * Purchase result codes: RESULT_OK reports -151, RESULT_CANCELED -154, anything else -153.
	 * Sign-in reports -251 on success and -252 on failure, missing data or an exception.
	 */
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		if (requestCode == RC_BILLING)
		{
			if (resultCode==RESULT_OK)
			{
		    	try {BackFromJava(-151);}
		    	catch (Throwable t) {BackFromJava(-153);}
			}
			else
			{
				if (resultCode==RESULT_CANCELED) {try {BackFromJava(-154);} catch (Throwable t) {BackFromJava(-154);}}
				else {try {BackFromJava(-153);} catch (Throwable t) {BackFromJava(-153);}}
			}
		}
		if (requestCode==RC_GOOGLEPLAY_SIGNIN)
		{
			if (data!=null)
			{
				try
				{
					GoogleSignInResult result=Auth.GoogleSignInApi.getSignInResultFromIntent(data);
					if (result.isSuccess())
					{
		                BackFromJava(-251);
					}
					else
					{
		        		BackFromJava(-252);
					}
				}
			    catch(Throwable t) {BackFromJava(-252);}
			}
			else {BackFromJava(-252);}
		}
	}

	/**
	 * Reads RESPONSE_CODE whether the service stored it as Integer or Long; a missing code counts
	 * as 0, i.e. OK, a Long such as 7L becomes 7, and any other type throws.
	 */
	public static int getResponseCodeFromBundle(Bundle bundle)
	{
		final int ret;
	    Object code=bundle.get("RESPONSE_CODE");
	    if (code==null) {ret=0;}
	    else if (code instanceof Integer) {ret=(Integer)code;}
	    else if (code instanceof Long) {ret=(int)((Long)code).longValue();}
	    else
	    {
	        throw new RuntimeException("Unexpected type for bundle response code: "+code.getClass().getName());
	    }

	    return ret;
	}
	
	/**
	 * Touch entry points called by MyGLSurfaceView with view coordinates and the pointer id.
	 */
	public static native void AndroidLButtonDown(float _fX,float _fY,int _iPtId);
	public static native void AndroidLButtonUp(float _fX,float _fY,int _iPtId);
	public static native void AndroidMove(float _fX,float _fY,int _iPtId);

	/**
	 * Response codes returned in the billing service's RESPONSE_CODE values.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK=0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED=1;
	public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE=2;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE=3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE=4;
	public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR=5;
	public static final int BILLING_RESPONSE_RESULT_ERROR=6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED=7;

	/**
	 * Shared listener for the music player: it starts playback once preparation ends, stops on
	 * error and tells native code when a track ends.
	 */
	public static class DGMusicPlayerListener implements MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener,MediaPlayer.OnCompletionListener
	{

		public DGMusicPlayerListener() {}

		public void onCompletion(MediaPlayer mp)
		{
			BackFromJava(-601);
		}

		/**
		 * Returning true marks the error handled, so MediaPlayer does not call onCompletion
		 * afterwards and no end-of-track code is sent.
		 */
		public boolean onError(MediaPlayer mp, int what, int extra)
		{
			if(mp!=null) {try {mp.stop();} catch (Throwable t) {}}
	 	   	return true;
		}

		public void onPrepared(MediaPlayer mp)
		{
			// Looping is disabled so every track ends and triggers onCompletion.
			try {mp.setLooping(false);mp.start();} catch (Throwable t) {}
		}
	}

	

}

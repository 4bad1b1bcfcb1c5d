/*
 * Covers the remaining engine requests: music playback, message dialogs, finishing the app and the
 * renderer's hand-off to the engine. Music and dialogs are checked through Robolectric's media
 * player and alert dialog shadows. Finishing is checked by the task move, the engine's uninit call
 * and the process kill. The renderer is fetched from the activity by reflection and driven by
 * calling its callbacks directly.
 */
package eu.evrezo.atvxtrem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

public class MiscTest extends GameTest
{
	@Test
	public void musicPlaysOnceAndTellsItsEnd()
	{
		start();
		// Registers a 1000 ms clip with no preparation delay for this path, so the media player
		// shadow can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/race.ogg"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		send(ActivityPlay.MSG_PLAYMUSIC, "music", "/music/race.ogg");
		MediaPlayer player = ActivityPlay.m_MusicPlayer;
		assertTrue(player.isPlaying());
		send(ActivityPlay.MSG_SETMUSICVOLUME, "vol", 0.5f);
		assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0);
		// paused and resumed with the activity
		m_Controller.pause();
		assertFalse(player.isPlaying());
		m_Controller.resume();
		assertTrue(player.isPlaying());
		// Two seconds of looper time pass the clip's 1000 ms end, so completion fires: the engine
		// gets -601 and the player stops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(called("BackFromJava(-601)"));
		assertFalse(player.isPlaying());
		send(ActivityPlay.MSG_STOPMUSIC);
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
	}

	@Test
	public void messageDialogShowsTitleAndMessageUntilOk()
	{
		start();
		send(ActivityPlay.MSG_SHOWSIMPLEDIALOG, "title", "Hello", "message", "New track");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hello", shadowOf(dialog).getTitle().toString());
		assertEquals("New track", shadowOf(dialog).getMessage().toString());
		// The positive button is labelled ok, and clicking it and idling closes the dialog.
		assertEquals("ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		send(ActivityPlay.MSG_SHOWDIALOGFROMURL, "title", "News", "message", "From the site");
		assertEquals("News", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void finishMovesToBackOrDestroys()
	{
		start();
		// With destroy_app false the task only moves to the back, and the engine is not
		// uninitialised.
		send(ActivityPlay.MSG_APPFINISH, "destroy_app", false);
		assertTrue(shadowOf(m_Activity).isTaskMovedToBack());
		assertFalse(called("AndroidUninit()"));
		int views = m_Activity.m_Layout.getChildCount();
		send(ActivityPlay.MSG_APPFINISH, "destroy_app", true);
		// With destroy_app true the engine is uninitialised, the layout loses one view and the
		// process is killed.
		assertTrue(called("AndroidUninit()"));
		// the banner is destroyed with the app
		assertEquals(views - 1, m_Activity.m_Layout.getChildCount());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void rendererHandsSurfaceAndFramesToTheEngine() throws Exception
	{
		start();
		Field field = ActivityPlay.class.getDeclaredField("m_Renderer");
		field.setAccessible(true);
		DGRenderer renderer = (DGRenderer) field.get(m_Activity);
		// Until the surface exists the view waits for explicit redraws; onSurfaceCreated switches
		// it to continuous frames.
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, ActivityPlay.mGLView.getRenderMode());
		clearCalls();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onDrawFrame(null);
		assertEquals("[AndroidSurfaceCreated(), AndroidResize(800, 480), AndroidRender()]", LibDG.m_Calls.toString());
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, ActivityPlay.mGLView.getRenderMode());
		// PauseRender and ResumeRender only change the shared view's render mode and make no
		// engine call.
		DGRenderer.PauseRender();
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, ActivityPlay.mGLView.getRenderMode());
		DGRenderer.ResumeRender();
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, ActivityPlay.mGLView.getRenderMode());
	}
}

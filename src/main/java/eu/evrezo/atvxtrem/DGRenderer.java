package eu.evrezo.atvxtrem;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the GL surface and each frame to the engine. Frames run continuously while rendering is
 * on; PauseRender turns them off (the view goes back to RENDERMODE_WHEN_DIRTY).
 */
public class DGRenderer implements GLSurfaceView.Renderer
{
	public DGRenderer(Activity activity)
	{
	}

	public static native void AndroidSurfaceCreated();
	public static native void AndroidResize(int _iWidth,int _iHeight);
	public static native void AndroidRender();
	public static native void AndroidSendTriggerToGameUI(int _iCode,int _iGameUIRef);

	public static void BackFromJava(int id)
	{
		ActivityPlay.BackFromJava(id);
	}

	public static void PauseRender()
	{
		if (ActivityPlay.mGLView!=null) ActivityPlay.mGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public static void ResumeRender()
	{
		if (ActivityPlay.mGLView!=null) ActivityPlay.mGLView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}

	@Override
	public void onSurfaceCreated(GL10 gl,EGLConfig config)
	{
		AndroidSurfaceCreated();
		// the game renders once its surface exists
		ResumeRender();
	}

	@Override
	public void onSurfaceChanged(GL10 gl,int width,int height)
	{
		AndroidResize(width,height);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		AndroidRender();
	}
}

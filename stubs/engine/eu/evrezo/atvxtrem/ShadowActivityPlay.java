// Stand-in for libDG's entries of ActivityPlay: each native call goes to LibDG. It extends
// ShadowActivity, as Robolectric wants of an Activity's shadow.
package eu.evrezo.atvxtrem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Under Robolectric, each method here runs in place of the ActivityPlay native method with the
 * same name and parameters, and returns as soon as LibDG has recorded its name and arguments in
 * call order.
 */
@Implements(ActivityPlay.class)
public class ShadowActivityPlay extends ShadowActivity
{
	@Implementation
	protected static void BackFromJava(int id) { LibDG.Call("BackFromJava", id); }
	@Implementation
	protected void AndroidSetPath(String datas, String prefs) { LibDG.Call("AndroidSetPath", datas, prefs); }
	@Implementation
	protected static void AndroidPauseAllWav() { LibDG.Call("AndroidPauseAllWav"); }
	@Implementation
	protected static void AndroidResumeAllWav() { LibDG.Call("AndroidResumeAllWav"); }
	@Implementation
	protected static void AndroidSavePhtFile(String fname, String content) { LibDG.Call("AndroidSavePhtFile", fname, content); }
	@Implementation
	protected static void AndroidSetGameUIMapFromFile(String fname, int numGameUi, int type) { LibDG.Call("AndroidSetGameUIMapFromFile", fname, numGameUi, type); }
	@Implementation
	protected void AndroidUninit() { LibDG.Call("AndroidUninit"); }
	@Implementation
	protected void AndroidGameKeyDown(int key) { LibDG.Call("AndroidGameKeyDown", key); }
	@Implementation
	protected void AndroidGameKeyUp(int key) { LibDG.Call("AndroidGameKeyUp", key); }
	@Implementation
	protected void AndroidAccelerometer(float x, float y, float z) { LibDG.Call("AndroidAccelerometer", x, y, z); }
	@Implementation
	protected static void AndroidLButtonDown(float x, float y, int id) { LibDG.Call("AndroidLButtonDown", x, y, id); }
	@Implementation
	protected static void AndroidLButtonUp(float x, float y, int id) { LibDG.Call("AndroidLButtonUp", x, y, id); }
	@Implementation
	protected static void AndroidMove(float x, float y, int id) { LibDG.Call("AndroidMove", x, y, id); }
}

// Stand-in for libDG's entries of DGRenderer: each native call goes to LibDG.
package eu.evrezo.atvxtrem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric runs these in place of the DGRenderer natives, so frames only get logged.
 */
@Implements(DGRenderer.class)
public class ShadowDGRenderer
{
	@Implementation
	protected static void AndroidSurfaceCreated() { LibDG.Call("AndroidSurfaceCreated"); }
	@Implementation
	protected static void AndroidResize(int w, int h) { LibDG.Call("AndroidResize", w, h); }
	@Implementation
	protected static void AndroidRender() { LibDG.Call("AndroidRender"); }
	@Implementation
	protected static void AndroidSendTriggerToGameUI(int code, int gameUiRef) { LibDG.Call("AndroidSendTriggerToGameUI", code, gameUiRef); }
}

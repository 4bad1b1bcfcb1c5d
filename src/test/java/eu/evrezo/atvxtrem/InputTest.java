/*
 * Feeds touches, the back key and accelerometer readings to the running activity and checks the
 * engine calls they become in LibDG.m_Calls. Touch events are built with one pointer per x,y pair,
 * so multi-touch actions can carry a pointer index. The accelerometer test sets DeviceOrient by
 * hand for each of the four rotations.
 */
package eu.evrezo.atvxtrem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class InputTest extends GameTest
{
	static MotionEvent touch(int action, float... xy)
	{
		// Coordinates come as x,y pairs, so four floats make two pointers with ids 0 and 1; an odd
		// trailing float is ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++)
		{
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesGoToTheEngine()
	{
		start();
		GLSurfaceView view = ActivityPlay.mGLView;
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		// The pointer index sits in the action's upper bits, here index 1, so only the second
		// pointer goes down, giving AndroidLButtonDown(30, 40, 1).
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 20, 30, 40));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21, 31, 41));
		// A pointer-up reports only the lifted pointer, while the move before it reported both.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 11, 21, 32, 42));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 12, 22));
		// A cancel is reported as a button up for pointer 0, as the last expected call shows.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 13, 23));
		assertEquals("[AndroidLButtonDown(10.0, 20.0, 0), AndroidLButtonDown(30.0, 40.0, 1), AndroidMove(11.0, 21.0, 0), AndroidMove(31.0, 41.0, 1), "
			+ "AndroidLButtonUp(32.0, 42.0, 1), AndroidLButtonUp(12.0, 22.0, 0), AndroidLButtonUp(13.0, 23.0, 0)]",
			LibDG.m_Calls.subList(LibDG.m_Calls.size() - 7, LibDG.m_Calls.size()).toString());
		// a touch up resumes rendering
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, view.getRenderMode());
	}

	@Test
	public void backKeyGoesToTheEngineUnlessAWebViewIsOpen()
	{
		start();
		m_Activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		m_Activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(called("AndroidGameKeyDown(20)") && called("AndroidGameKeyUp(20)"));

		// Once a web view is open, the back key closes it instead, sending only -750000 and
		// clearing m_WebView.
		send(ActivityPlay.MSG_OPENURL, "url", "http://127.0.0.1/", "use_webview", true);
		clearCalls();
		m_Activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		m_Activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("[BackFromJava(-750000)]", LibDG.m_Calls.toString());
		assertTrue(m_Activity.m_WebView == null);
	}

	@Test
	public void accelerometerIsTurnedByTheDisplayRotation()
	{
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accel);
		start();
		assertTrue(shadowOf(sensors).hasListener(m_Activity, accel));
		String[] expected = {"(-1.0, 2.0, -0.5)", "(2.0, 1.0, -0.5)", "(1.0, -2.0, -0.5)", "(-2.0, -1.0, -0.5)"};
		for (int rotation = 0; rotation < 4; rotation++)
		{
			m_Activity.DeviceOrient = rotation;
			// Divided by 9.81 the input is (1, 2, 0.5); z is always reported negated, while x and
			// y turn with the rotation: (-1, 2), (2, 1), (1, -2) and (-2, -1) for rotations 0 to
			// 3.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] {9.81f, 19.62f, 4.905f}).build());
			assertEquals("AndroidAccelerometer" + expected[rotation], lastCall());
		}
		// Turning the accelerometer off and on unregisters the activity as a listener and
		// registers it again.
		send(ActivityPlay.MSG_ACCELEROMETER_USE, "use_accel", false);
		assertFalse(shadowOf(sensors).hasListener(m_Activity, accel));
		send(ActivityPlay.MSG_ACCELEROMETER_USE, "use_accel", true);
		assertTrue(shadowOf(sensors).hasListener(m_Activity, accel));
	}
}

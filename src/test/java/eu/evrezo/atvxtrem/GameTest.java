/*
 * Base for every test class here: it resets the statics a new process would start with, registers
 * a billing service for the store's bind intent, launches ActivityPlay through Robolectric and
 * sends messages to its handler the way the engine does. The engine calls recorded in
 * LibDG.m_Calls are read under a lock on that list, because background work can add to it while a
 * test reads. The main looper only runs when idle is called, so helpers idle after each action and
 * waitUntil polls while background threads finish.
 */
package eu.evrezo.atvxtrem;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.android.vending.billing.StoreBillingService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Starts ActivityPlay as the host does, with the engine stand-in, and speaks for the engine. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest
{
	ActivityController<ActivityPlay> m_Controller;
	ActivityPlay m_Activity;

	@Before
	public void resetProcess() throws Exception
	{
		// What a new process would hold: ActivityPlay keeps its state in statics.
		setStatic(ActivityPlay.class, "m_ActivityContinued", false);
		ActivityPlay.m_MusicPlayer = null;
		ActivityPlay.m_BannerAd = null;
		ActivityPlay.m_InterAd = null;
		ActivityPlay.m_RewardAd = null;
		setStatic(com.google.android.gms.auth.api.signin.GoogleSignIn.class, "m_SignedIn", null);
		com.google.android.gms.games.Games.m_AchievementSteps.clear();
		com.google.android.gms.games.Games.m_BestScores.clear();
		clearCalls();
		// Each test starts with a default store service; a subclass can register another one
		// before start to change the store's answers.
		registerStore(new StoreBillingService(RuntimeEnvironment.getApplication()));
	}

	static void setStatic(Class<?> c, String name, Object value) throws Exception
	{
		Field f = c.getDeclaredField(name);
		// setAccessible lets this write private fields, and null works as the receiver because the
		// field is static.
		f.setAccessible(true);
		f.set(null, value);
	}

	static void registerStore(StoreBillingService store)
	{
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "StoreBillingService"), store);
	}

	/** The host launches the activity; the start goes on until the data is unpacked. */
	ActivityPlay start()
	{
		m_Controller = Robolectric.buildActivity(ActivityPlay.class).setup();
		m_Activity = m_Controller.get();
		idle();
		// The start counts as done only once the GL view is the layout's first child, which
		// happens after the unpacking posts back to the main thread.
		waitUntil(() -> m_Activity.m_Layout.indexOfChild(ActivityPlay.mGLView) == 0);
		return m_Activity;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background work posts back to it). */
	static void waitUntil(java.util.function.BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean())
		{
			// Gives up after ten seconds, sleeping 5 ms between looper runs so background threads
			// have time to post.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
			idle();
		}
	}

	static boolean called(String call)
	{
		synchronized (LibDG.m_Calls) { return LibDG.m_Calls.contains(call); }
	}

	static void waitForCall(String call)
	{
		waitUntil(() -> called(call));
	}

	static void clearCalls()
	{
		synchronized (LibDG.m_Calls) { LibDG.m_Calls.clear(); }
	}

	static String lastCall()
	{
		synchronized (LibDG.m_Calls) { return LibDG.m_Calls.get(LibDG.m_Calls.size() - 1); }
	}

	/** The engine's request: a Message to ActivityPlay.mHandler. */
	static void send(int what, Object... keyValues)
	{
		Bundle b = new Bundle();
		for (int i = 0; i < keyValues.length; i += 2)
		{
			Object v = keyValues[i + 1];
			String k = (String) keyValues[i];
			// Arguments come as key then value; the value's type picks the Bundle setter, and
			// anything that is not a String, Integer or Float is cast to Boolean, so another type
			// throws.
			if (v instanceof String) b.putString(k, (String) v);
			else if (v instanceof Integer) b.putInt(k, (Integer) v);
			else if (v instanceof Float) b.putFloat(k, (Float) v);
			else b.putBoolean(k, (Boolean) v);
		}
		Message msg = ActivityPlay.mHandler.obtainMessage(what);
		msg.setData(b);
		ActivityPlay.mHandler.sendMessage(msg);
		idle();
	}
}

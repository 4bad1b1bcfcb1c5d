// Stand-in for the game engine libDG (native, not rebuilt here): the shadows beside this file
// receive every native call of ActivityPlay and DGRenderer and hand it here, where it is recorded
// in order with its arguments and printed. It does no engine work.
package eu.evrezo.atvxtrem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LibDG
{
	public static final List<String> m_Calls = new ArrayList<String>();

	static void Call(String name, Object... args)
	{
		String call = name + "(" + Arrays.toString(args).replaceAll("^\\[|\\]$", "") + ")";
		synchronized (m_Calls)
		{
			m_Calls.add(call);
			m_Calls.notifyAll();
		}
		System.out.println("libDG: " + call);
	}
}

package eu.evrezo.atvxtrem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;

public class StartTest extends GameTest
{
	@Test
	public void startUnpacksDataAndShowsTheGame()
	{
		ActivityPlay a = start();
		assertTrue(new File(a.pathToDatas, "DATAS/version.txt").isFile());
		assertTrue(called("AndroidSetPath(" + a.pathToDatas + "/DATAS/, " + a.getFilesDir() + "/)"));
		assertEquals(0, a.m_Layout.indexOfChild(ActivityPlay.mGLView));
	}
}

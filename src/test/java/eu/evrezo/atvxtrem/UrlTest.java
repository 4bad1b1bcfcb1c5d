/*
 * Runs the URL requests against a local HTTP server, so each request picks its status and answer
 * through its path. Each test sends a message with url, timeout and, where needed, params and
 * fname, then waits for the engine's BackFromJava code, because the request runs off the main
 * thread and posts back. The server keeps the last request's method and body in m_Posted, volatile
 * since its handler runs on the server's own thread.
 */
package eu.evrezo.atvxtrem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UrlTest extends GameTest
{
	HttpServer m_Server;
	String m_Url;
	volatile String m_Posted;

	/** A small server on this machine: /n/<status>/<body> answers that status and body. */
	@Before
	public void startServer() throws Exception
	{
		// Port 0 lets the system choose a free port, which is read back below to build m_Url.
		m_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		m_Server.createContext("/", exchange ->
		{
			m_Posted = exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Splitting /n/200/page into at most four parts gives an empty part, n, the status 200
			// and the body page; the limit keeps any further slashes inside the body.
			String[] parts = exchange.getRequestURI().getPath().split("/", 4);
			byte[] body = parts[3].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(Integer.parseInt(parts[2]), body.length);
			try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
		});
		m_Server.start();
		m_Url = "http://127.0.0.1:" + m_Server.getAddress().getPort() + "/n/";
		start();
	}

	@After
	public void stopServer()
	{
		m_Server.stop(0);
	}

	@Test
	public void urlIsOpenedInAWebViewOrByIntent()
	{
		send(ActivityPlay.MSG_OPENURL, "url", m_Url + "200/page", "use_webview", true);
		assertTrue(called("BackFromJava(-700000)"));
		// The web view and its close button are added as the last two children of the layout.
		WebView web = (WebView) m_Activity.m_Layout.getChildAt(m_Activity.m_Layout.getChildCount() - 2);
		assertEquals(m_Url + "200/page", shadowOf(web).getLastLoadedUrl());
		ImageButton close = (ImageButton) m_Activity.m_Layout.getChildAt(m_Activity.m_Layout.getChildCount() - 1);
		close.performClick();
		assertTrue(called("BackFromJava(-750000)"));
		assertEquals(-1, m_Activity.m_Layout.indexOfChild(web));

		send(ActivityPlay.MSG_OPENURL, "url", "http://example.org/x", "use_webview", false);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://example.org/x", intent.getDataString());
	}

	@Test
	public void urlAnswersANumber()
	{
		// Only the first line is parsed: the body 42, newline, rest answers 42, while a body that
		// is not a number or a 500 status both give -404.
		send(ActivityPlay.MSG_STARTURL, "url", m_Url + "200/42%0Arest", "timeout", 5f);
		waitForCall("BackFromJava(42)");
		clearCalls();
		send(ActivityPlay.MSG_STARTURL, "url", m_Url + "200/no%20number", "timeout", 5f);
		waitForCall("BackFromJava(-404)");
		clearCalls();
		send(ActivityPlay.MSG_STARTURL, "url", m_Url + "500/42", "timeout", 5f);
		waitForCall("BackFromJava(-404)");
	}

	@Test
	public void urlFirstLineGoesToATextFile()
	{
		send(ActivityPlay.MSG_STARTURLTOTEXTFILE, "url", m_Url + "200/line%20one%0Aline%20two", "params", "a=1&b=2", "timeout", 5f, "fname", "news.pht");
		waitForCall("BackFromJava(0)");
		// The params are sent as the POST body, and only the first line, line one, is saved to the
		// pht file.
		assertEquals("POST a=1&b=2", m_Posted);
		assertTrue(called("AndroidSavePhtFile(news.pht, line one)"));
		clearCalls();
		send(ActivityPlay.MSG_STARTURLTOTEXTFILE, "url", m_Url + "200/plain", "timeout", 5f, "fname", "news.pht");
		waitForCall("BackFromJava(0)");
		// Without params the request is a GET with an empty body.
		assertEquals("GET ", m_Posted);
		clearCalls();
		send(ActivityPlay.MSG_STARTURLTOTEXTFILE, "url", m_Url + "404/gone", "timeout", 5f, "fname", "news.pht");
		waitForCall("BackFromJava(-404)");
	}

	@Test
	public void filesAndGameUIMapsAreDownloaded() throws Exception
	{
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "level.bin");
		send(ActivityPlay.MSG_DOWNLOAD_FILE_FROMURL, "url", m_Url + "200/level%20data", "timeout", 5f, "fname", file.getPath());
		waitForCall("BackFromJava(0)");
		assertEquals("level data", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		clearCalls();
		send(ActivityPlay.MSG_DOWNLOAD_FILE_FROMURL, "url", m_Url + "404/none", "timeout", 5f, "fname", file.getPath());
		waitForCall("BackFromJava(-404)");

		File map = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ui.map");
		// num_gameui and map_type are passed unchanged to the engine together with the saved
		// file's path.
		send(ActivityPlay.MSG_DOWNLOAD_GAMEUIMAP_FROMURL, "url", m_Url + "200/map", "timeout", 5f, "fname", map.getPath(), "num_gameui", 3, "map_type", 2);
		waitForCall("BackFromJava(0)");
		assertEquals("map", new String(Files.readAllBytes(map.toPath()), StandardCharsets.UTF_8));
		assertTrue(called("AndroidSetGameUIMapFromFile(" + map.getPath() + ", 3, 2)"));
	}
}

package com.ibm.rational.test.rtw.webgui.sdk.playback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The SDK playback that another program drives: it starts headless Chromium on a page served
 * here, sizes its window, tracks it by a handle, plays actions on the objects that the other
 * program marks in the page (through the hybrid player, and through the web grammar's scripts)
 * and closes it. The browser settings come from system properties, as the calling program sets them.
 */
class RTWWebUIPlaybackTest {

	@Test
	@Timeout(60)
	void startsSizesPlaysOnAndStopsTheBrowser() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "<html><title>Shop</title><body><input id='name'><button id='go' onclick=\"document.title='Shop '+document.getElementById('name').value\">Go</button></body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("webdriver.chrome.driver", "/usr/bin/chromedriver");
		System.setProperty("webui.chrome.headlessmode.selected", "true");
		System.setProperty("webui.browserparam.selected", "true");
		System.setProperty("browser.parameters", "--no-sandbox;--disable-dev-shm-usage");
		RTWWebUIPlayback playback = new RTWWebUIPlayback();
		try {
			assertFalse(playback.startBrowser(null, "Chrome", "", 0, null, null, null));
			assertTrue(playback.startBrowser("http://127.0.0.1:" + server.getAddress().getPort() + "/", "Chrome", "", 0, null, null, null));
			assertTrue(playback.resizeBrowser(800, 600));
			assertFalse(playback.resizeBrowser(null, 600));
			long handle = playback.getWinHandle();
			assertEquals(Long.toString(handle), playback.getWinHandles());
			assertEquals("Shop", playback.webPlayer.getDriver().getTitle());
			playback.webPlayer.getDriver().executeScript("document.rmotElementXpath = '/*[1]/*[2]/*[1]'"); // the other program's find: the field
			assertTrue(playback.executeAction(Long.toString(handle), "oninput", "{\"text\":\"Ada\"}", true));
			playback.webPlayer.getDriver().executeScript("document.rmotElementXpath = '/*[1]/*[2]/*[2]'"); // the button
			System.setProperty("webui.grammar.path", "target/eclipse/plugins/com.ibm.rational.test.lt.grammar.webgui.moeb");
			assertTrue(playback.executeAction(Long.toString(handle), "onclick", null, false));
			assertEquals("Shop Ada", playback.webPlayer.getDriver().getTitle());
			assertTrue(playback.stopBrowser(handle));
		} finally {
			server.stop(0);
			// startBrowser also sets the browser chosen and the mode in which another program finds the objects
			for (String key : new String[] { "webui.chrome.headlessmode.selected", "webui.browserparam.selected", "browser.parameters",
					"RTW_WebUI_Browser_Selection", "rft.use.rtww", "webui.grammar.path" }) {
				System.clearProperty(key);
			}
		}
	}
}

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
 * here, sizes its window, tracks it by a handle and closes it. The browser settings come from
 * system properties, as the calling program sets them.
 */
class RTWWebUIPlaybackTest {

	@Test
	@Timeout(60)
	void startsSizesAndStopsTheBrowser() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "<html><title>Shop</title><body>shop</body></html>".getBytes(StandardCharsets.UTF_8);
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
			assertTrue(playback.stopBrowser(handle));
		} finally {
			server.stop(0);
			// startBrowser also sets the browser chosen and the mode in which another program finds the objects
			for (String key : new String[] { "webui.chrome.headlessmode.selected", "webui.browserparam.selected", "browser.parameters",
					"RTW_WebUI_Browser_Selection", "rft.use.rtww" }) {
				System.clearProperty(key);
			}
		}
	}
}

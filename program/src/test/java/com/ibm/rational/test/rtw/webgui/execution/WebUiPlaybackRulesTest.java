/*
 * Checks, with no browser, the pure rules that web UI playback relies on. These cover how action
 * results merge, how run settings fall back to system properties and defaults, browser names and
 * supported versions, and device names. They also cover XPath building, URL match scores between
 * windows, and image scores against reference images. Every input is built in memory, except one
 * system property that the settings test sets and then clears.
 */
package com.ibm.rational.test.rtw.webgui.execution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceImageReference;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceImageReferences;
import com.ibm.rational.test.rtw.webgui.execution.image.Geometry;
import com.ibm.rational.test.rtw.webgui.execution.image.ImageComparator;
import com.ibm.rational.test.rtw.webgui.execution.image.ImageUtils;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.selenium.actions.BrowserDetails;
import com.ibm.rational.test.rtw.webgui.selenium.actions.URLUtils;
import com.ibm.rational.test.rtw.webgui.selenium.actions.XPathUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.eclipse.swt.graphics.ImageData;
import org.junit.jupiter.api.Test;

/** The rules that the web UI playback rests on: results, settings, browsers, windows and images. */
class WebUiPlaybackRulesTest {

	/** A result that takes in another (a screenshot's, a find's) keeps the worse status and both results' messages. */
	@Test
	void mergedResultsKeepTheWorseStatus() {
		IActionResult first = ActionResult.failure().message(StatusMessage.OBJECT_NOT_FOUND, "p").result();
		IActionResult second = ActionResult.success().addResultObject(IActionResult.UID, "u").result();
		// Merging a failure into a success keeps the success's own result object, drops the status
		// to FAILURE and carries over the failure's message.
		second.addResult(first, true);
		assertEquals(TestLogStatus.FAILURE, second.getStatus());
		assertFalse(second.isSuccess());
		// The merged message sits at index 0 because the success was built with no message of its
		// own.
		assertEquals("CTL_UNABLE_TO_FIND_AN_OBJECT", second.getMessages().get(0).getKey());
		assertEquals("u", second.getResultObject(IActionResult.UID));
		// An inconclusive result does not count as a success either.
		assertFalse(ActionResult.inconclusive().result().isSuccess());
	}

	/** The run's values win over the system's; error handling and failure tolerance have defaults. */
	@Test
	void settingsFallBackOnTheSystemAndDefaults() {
		TestPlayerVariables variables = new TestPlayerVariables();
		// A system property is the fallback for a key the run has not set. The finally clears it
		// so it cannot reach other tests in the same JVM.
		System.setProperty("webui.proxy", "proxy:1");
		try {
			assertEquals("proxy:1", variables.getProxy());
			// Once the run holds its own value under the same key, that value wins over the
			// system's.
			variables.put("webui.proxy", "other:2");
			assertEquals("other:2", variables.getProxy());
		} finally {
			System.clearProperty("webui.proxy");
		}
		// With nothing set, the failure tolerance count is -1.
		assertEquals(-1, variables.failureToleranceCount());
		// With no settings, a FATAL status with false stops the run, while a FAILURE with true
		// does not. The lines below show that the true case reads the webui.error.vp.* keys.
		assertTrue(variables.getErrorHandlingPreference(false, TestLogStatus.FATAL).shouldStopRun());
		assertFalse(variables.getErrorHandlingPreference(true, TestLogStatus.FAILURE).shouldStopRun());
		// The preference for true and FAILURE takes its action from this key and its message from
		// the key with the .message suffix.
		variables.put("webui.error.vp.failure", "stop");
		variables.put("webui.error.vp.failure.message", "VP failed");
		assertTrue(variables.getErrorHandlingPreference(true, TestLogStatus.FAILURE).shouldStopRun());
		assertEquals("VP failed", variables.getErrorHandlingPreference(true, TestLogStatus.FAILURE).getMessage());
		// The experimental mode is a comma-separated list. Items match after the space is trimmed
		// and only as a whole word, so "wd" does not match "wdplayer".
		variables.put(TestPlayerVariables.KEY_EXPERIMENTAL_MODE, "a, wdplayer");
		assertTrue(variables.isExperimentalMode("wdplayer"));
		assertFalse(variables.isExperimentalMode("wd"));
	}

	@Test
	void browsersByNameAndSupportedVersion() {
		// Names match regardless of case and surrounding spaces, and an unknown name gives null
		// rather than an exception.
		assertEquals(BrowserInfo.MICROSOFT_EDGE, BrowserInfo.fromString(" microsoft edge "));
		assertEquals(null, BrowserInfo.fromString("Lynx"));
		// A four-part Chrome version passes and 30.1 is refused. A version that is not a number is
		// refused, yet a null version passes for Opera.
		assertTrue(BrowserInfo.CHROME.isSupported("120.0.6099.109"));
		assertFalse(BrowserInfo.CHROME.isSupported("30.1"));
		assertFalse(BrowserInfo.FIREFOX.isSupported("unknown"));
		assertTrue(BrowserInfo.OPERA.isSupported(null));
	}

	/** A device named by host and port still gives the browser to start. */
	@Test
	void devicesWithAPortKeepTheirBrowser() {
		// The parentheses hold platform:host:port. The browser name keeps only the platform, while
		// the id keeps host and port together with the port's colon.
		BrowserDetails details = new BrowserDetails("Chrome(Android:192.168.1.20:5555)");
		assertEquals("Chrome(Android)", details.getBrowserName());
		assertEquals("192.168.1.20:5555", details.getDeviceIdOrName());
	}

	/** The find's own XPath matches a recorded text against the element's text, quotes and all. */
	@Test
	void customXPathMatchesTheRecordedText() {
		Map<String, String> properties = new LinkedHashMap<>();
		properties.put("tag", "a");
		properties.put("text", "Bob's page");
		// The text holds an apostrophe, so its literal is wrapped in double quotes. The tag
		// becomes the node test and the text becomes a text() predicate.
		assertEquals("//a[text()=\"Bob's page\"]", new XPathUtils(properties).createXPath());
	}

	@Test
	void windowUrlsScoreByHostPathAndQuery() {
		URLUtils urls = new URLUtils();
		assertEquals(100, urls.getUrlMatchScore("http://h/a?q=1", "http://h/a?q=1"));
		// Same host, paths that differ only by a trailing slash and a different query give 80. A
		// different host with the same path gives 60.
		assertEquals(80, urls.getUrlMatchScore("http://h/a?q=1", "http://h/a/?q=2"));
		assertEquals(60, urls.getUrlMatchScore("http://h/a", "http://other/a"));
		// A null URL, or one that does not parse because of a space, scores 0 instead of throwing.
		assertEquals(0, urls.getUrlMatchScore(null, "http://h/"));
		assertEquals(0, urls.getUrlMatchScore("http://h/ a", "http://h/"));
	}

	/** An element whose image is the reference scores 100; another look scores low. */
	@Test
	void imagesScoreAgainstTheirReference() throws Exception {
		// Draws a 60x40 white screen with a blue bar in the left half and a red circle in the
		// right half. The reference is the left 30x40 half, stored as base64 PNG the way a
		// recorded reference holds it.
		BufferedImage screen = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = screen.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 60, 40);
		g.setColor(Color.BLUE);
		g.fillRect(10, 10, 10, 20);
		g.setColor(Color.RED);
		g.fillOval(40, 10, 20, 20);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(screen.getSubimage(0, 0, 30, 40), "png", png);
		DeviceImageReference ref = new DeviceImageReference();
		ref.base64Image = Base64.getEncoder().encodeToString(png.toByteArray());
		DeviceImageReferences refs = new DeviceImageReferences();
		refs.images = new DeviceImageReference[] { ref };
		// With this tolerance, the 40x20 region below (width/height 2.0 against the reference's
		// 0.75) scores exactly 0 rather than a low match.
		refs.aspectRatioTolerance = 10;
		// Called before compare, which scores against the images loaded here.
		ImageComparator.loadAllReferenceImages(refs);
		ImageData data = ImageUtils.getImageData(screen);
		// The geometry is x, y, width and height, matching the subimage taken above, so this
		// region is the reference itself and shows as 100.
		assertEquals("100", ImageComparator.getScoreAsString(ImageComparator.compare(data, refs, new Geometry(0, 0, 30, 40))));
		// The right half has the same size but a red circle instead of the blue bar, so it scores
		// under 50.
		assertTrue(ImageComparator.compare(data, refs, new Geometry(30, 0, 30, 40)) < 50);
		assertEquals(0f, ImageComparator.compare(data, refs, new Geometry(0, 0, 40, 20)));
	}
}

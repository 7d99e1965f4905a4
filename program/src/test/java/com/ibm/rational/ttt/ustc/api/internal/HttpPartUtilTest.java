package com.ibm.rational.ttt.ustc.api.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The GSC API's checks of an HTTP call's parts: a missing method or version takes the default,
 * a known one is normalized, anything else and a URL that is not http(s) are refused; a content
 * type becomes the Content-Type header.
 */
public class HttpPartUtilTest {

	@Test
	public void methodFallsBackIsNormalizedOrRefused() {
		assertEquals("GET", HttpPartUtil.checkHttpMethod(null, "GET"));
		assertEquals("POST", HttpPartUtil.checkHttpMethod("  ", "POST"));
		assertEquals("DELETE", HttpPartUtil.checkHttpMethod(" delete ", "GET"));
		assertThrows(IllegalArgumentException.class, () -> HttpPartUtil.checkHttpMethod("FETCH", "GET"));
	}

	@Test
	public void versionDefaultsToOneDotOneAndRefusesOthers() {
		assertEquals("1.1", HttpPartUtil.checkHttpVersion(null));
		assertEquals("1.0", HttpPartUtil.checkHttpVersion("1.0"));
		assertThrows(IllegalArgumentException.class, () -> HttpPartUtil.checkHttpVersion("2"));
	}

	@Test
	public void onlyHttpUrlsWithAHostPass() {
		HttpPartUtil.checkHttpUrl("https://127.0.0.1:8080/svc?x=1");
		assertThrows(IllegalArgumentException.class, () -> HttpPartUtil.checkHttpUrl(null));
		assertThrows(IllegalArgumentException.class, () -> HttpPartUtil.checkHttpUrl("ftp://127.0.0.1/f"));
		assertThrows(IllegalArgumentException.class, () -> HttpPartUtil.checkHttpUrl("not a url"));
		assertThrows(IllegalArgumentException.class, () -> HttpPartUtil.checkHttpUrl("http:///path"));
	}

	@Test
	public void contentTypeBecomesTheHeader() {
		assertEquals(Map.of("Content-Type", "application/json"), HttpPartUtil.createContentTypeMap(" application/json "));
		assertTrue(HttpPartUtil.createContentTypeMap("").isEmpty());
		assertTrue(HttpPartUtil.createContentTypeMap(null).isEmpty());
	}
}

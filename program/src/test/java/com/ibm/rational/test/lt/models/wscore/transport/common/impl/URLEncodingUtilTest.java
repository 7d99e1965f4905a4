package com.ibm.rational.test.lt.models.wscore.transport.common.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The URL that an end point wizard puts in a new call: typed characters encoded, delimiters and encoded URLs kept. */
class URLEncodingUtilTest {

	@Test
	void encodesWhatAUrlCantHoldOnlyOnce() {
		assertEquals("http://host:80/a%20b/%C3%A9t%C3%A9?q=1&r=%22x%22#top",
				URLEncodingUtil.encodeIfNoPercent("http://host:80/a b/été?q=1&r=\"x\"#top"));
		assertEquals("http://host/a%20b c", URLEncodingUtil.encodeIfNoPercent("http://host/a%20b c"));
		assertNull(URLEncodingUtil.encodeIfNoPercent(null));
	}
}

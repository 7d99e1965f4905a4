package com.ibm.rational.test.lt.testgen.http2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.http2.preferences.HttpTestgenPreferences;
import com.ibm.rational.test.lt.testgen.http2.preferences.IHttpTestgenPreferences;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The HTTP test generation of the plug-in com.ibm.rational.test.lt.testgen.http2 as the program
 * joins it: the preferences that its wizard hands to the HTTP test generator.
 */
@Tag("eclipse")
class Http2TestGenerationTest {

	@Test
	void preferencesReachTheGeneratorConfigurationWithTheirDefaults() {
		IPreferenceStore store = HttpTestgenPreferences.getStore();
		TestGeneratorConfiguration config = new TestGeneratorConfiguration("com.ibm.rational.test.lt.testgen.http2.httpTestGenerator");
		store.setValue(IHttpTestgenPreferences.MAX_THINK_TIME, 9000);
		try {
			HttpTestgenPreferences.copyPrefsToTestGeneratorConfiguration(config);
		} finally {
			store.setToDefault(IHttpTestgenPreferences.MAX_THINK_TIME);
		}
		assertEquals(9000, config.getInteger(IHttpTestgenPreferences.MAX_THINK_TIME, -1));
		// the plug-in's initializer's defaults
		assertEquals(500, config.getInteger(IHttpTestgenPreferences.MIN_THINK_TIME, -1));
		assertEquals(2048, config.getInteger(IHttpTestgenPreferences.MAX_RESPONSE_SIZE, -1));
		assertTrue(config.getBoolean(IHttpTestgenPreferences.VP_RET_CODE, false));
		assertFalse(config.getBoolean(IHttpTestgenPreferences.VP_PAGE_TITLE, true));
		assertTrue(config.getBoolean(IHttpTestgenPreferences.SKIP_WRONG_AUTH_PACKETS, false));
		// the correlation choices are the generation's own preferences, not the generator's options
		assertEquals(-1, config.getInteger(IHttpTestgenPreferences.XML_SUPPORT, -1));
	}
}

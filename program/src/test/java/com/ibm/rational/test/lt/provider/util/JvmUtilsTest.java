/*
 * Sets the java.vendor and java.version properties to known values and checks how JvmUtils reads
 * them.
 */
package com.ibm.rational.test.lt.provider.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class JvmUtilsTest {

	@Test
	void vendorAndVersionAreReadFromTheSystemProperties() {
		String vendor = System.getProperty("java.vendor");
		String version = System.getProperty("java.version");
		// System properties are shared by the whole JVM, so the saved values are put back in
		// finally even when an assertion fails.
		try {
			System.setProperty("java.vendor", "IBM Corporation");
			// Only the exact vendor string set here is checked as accepted; another vendor string
			// is checked as refused.
			assertTrue(JvmUtils.isIbmJvm());
			System.setProperty("java.vendor", "Debian");
			assertFalse(JvmUtils.isIbmJvm());
			System.setProperty("java.version", "1.8.0_292");
			// An old-style version string gives its first two parts, 1.8.
			assertEquals(1.8f, JvmUtils.getJvmVersion());
			System.setProperty("java.version", "17");
			assertEquals(17f, JvmUtils.getJvmVersion());
			System.setProperty("java.version", "17-ea");
			assertEquals(1.7f, JvmUtils.getJvmVersion());
		} finally {
			System.setProperty("java.vendor", vendor);
			System.setProperty("java.version", version);
		}
	}
}

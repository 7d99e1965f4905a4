/*
 * Installs the test extension registry once, then checks the answers of
 * FeatureLicenseManager.INSTANCE built from the licensing declarations and the test contributions.
 * It covers which features need a licence at a given user count and which platforms features and
 * virtual users support. It also covers how operating system names map to the licence platform
 * constants, and how SDK licence contributions resolve to ISDKLicense providers.
 */
package com.ibm.rational.test.lt.licensing.feature;

import static com.ibm.rational.test.lt.licensing.feature.LicensingConstants.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rational.test.lt.licensing.ISDKLicense;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FeatureLicenseManagerTest {

	private static FeatureLicenseManager manager;

	@BeforeAll
	static void registry() throws Exception {
		LicensingRegistry.install();
		manager = FeatureLicenseManager.INSTANCE;
	}

	@Test
	void aFeatureNeedsALicenceOnlyBeyondItsFreeUsers() {
		// For Siebel the boundary lies between 1 user (no licence) and 2 (licence). SIP needs one
		// from the first user, while HTTP and unknown features never do, even at 1000.
		assertFalse(manager.isFeatureLicensed(FEATURE_SIEBEL, 1));
		assertTrue(manager.isFeatureLicensed(FEATURE_SIEBEL, 2));
		assertTrue(manager.isFeatureLicensed(FEATURE_SIP, 1));
		assertFalse(manager.isFeatureLicensed(FEATURE_HTTP, 1000));
		assertFalse(manager.isFeatureLicensed("no.such.feature", 1000));
	}

	@Test
	void platformsOfFeaturesAndVirtualUsers() {
		assertTrue(manager.isPlatformSupported(FEATURE_SIEBEL, PLATFORM_WINDOWS_PVU_MODE));
		assertFalse(manager.isPlatformSupported(FEATURE_SIEBEL, PLATFORM_LINUX));
		// Unknown features are reported as supported on any platform and on 64 bits.
		assertTrue(manager.isPlatformSupported("no.such.feature", "Solaris"));
		assertFalse(manager.is64BitSupported(FEATURE_SAP));
		assertTrue(manager.is64BitSupported("no.such.feature"));
		assertFalse(manager.isPlatformLicensed(PLATFORM_LINUX));
		assertTrue(manager.isVirtualUserLicensed(PLATFORM_MAC_OS_X));
		assertFalse(manager.isVirtualUserLicensed(PLATFORM_LINUX_RTVS_AGENT_MODE));
		assertFalse(manager.isVirtualUserLicensed(PLATFORM_ZOS));
	}

	@Test
	void operatingSystemNamesMapToLicencePlatforms() {
		assertEquals(PLATFORM_WINDOWS, manager.getPlatform("Windows 10"));
		assertEquals(PLATFORM_LINUX_PVU_MODE, manager.getPlatform("Linux pvu rpts_agent_mode"));
		assertEquals(PLATFORM_AIX_RTVS_AGENT_MODE, manager.getPlatform("AIX rtvs_agent_mode"));
		assertEquals(PLATFORM_MAC_OS_X_RPTS_AGENT_MODE, manager.getPlatform("Mac OS X rpts_agent_mode"));
		assertEquals(PLATFORM_ZOS, manager.getPlatform("zOS"));
		// A name that matches no mapping comes back unchanged.
		assertEquals("Solaris", manager.getPlatform("Solaris"));
	}

	@Test
	void sdkLicencesComeFromTheirExtensionPoint() {
		FeatureLicenseManager.SDKFeature one = manager.getSDKFeature("sdk.one");
		assertEquals("SDK one", one.getName());
		// A contribution whose provider cannot be made still yields a named feature, but with a
		// null provider. An id with no contribution gives null.
		assertTrue(one.getProvider() instanceof Licence);
		assertEquals("SDK broken", manager.getSDKFeature("sdk.broken").getName());
		assertNull(manager.getSDKFeature("sdk.broken").getProvider());
		assertNull(manager.getSDKFeature("sdk.none"));
	}

	/** An SDK's licence, as a contribution to the SDKLicensing extension point names it. */
	public static class Licence implements ISDKLicense {
		/**
		 * Every method refuses or does nothing; the test only checks that this class becomes the
		 * provider of sdk.one.
		 */
		public boolean isPlatformSupported(String platform) {
			return false;
		}

		public boolean checkOut(int numLicenses) {
			return false;
		}

		public void checkIn() {
		}

		public void checkIn(int numLicenses) {
		}
	}
}

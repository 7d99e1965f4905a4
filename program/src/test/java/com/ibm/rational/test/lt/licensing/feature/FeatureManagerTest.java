/*
 * Checks the feature tree that FeatureManager builds from the registry. Citrix is primary, its web
 * client hangs under it and, through it, under the core feature, SAP is not valid, and three
 * features are available.
 */
package com.ibm.rational.test.lt.licensing.feature;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FeatureManagerTest {

	@BeforeAll
	static void registry() throws Exception {
		LicensingRegistry.install();
	}

	@Test
	void contributedFeaturesHangUnderTheCoreFeature() {
		FeatureManager manager = FeatureManager.instance;
		Feature citrix = manager.getFeature(LicensingConstants.FEATURE_CITRIX);
		Feature webClient = manager.getFeature(LicensingConstants.FEATURE_CITRIX_WEBCLIENT);
		assertEquals("Citrix", citrix.getName());
		assertEquals("Performance Testing", Feature.FEATURE_LT.getName());
		assertTrue(manager.isPrimary(LicensingConstants.FEATURE_CITRIX));
		assertFalse(manager.isPrimary(LicensingConstants.FEATURE_CITRIX_WEBCLIENT));
		// The web client's primary is the very Citrix instance that getFeature returned.
		assertSame(citrix, webClient.getPrimary());
		assertTrue(webClient.includes(LicensingConstants.FEATURE_LT));
		assertFalse(citrix.includes(LicensingConstants.FEATURE_CITRIX_WEBCLIENT));
		assertFalse(manager.isValid(LicensingConstants.FEATURE_SAP));
		assertEquals(3, manager.getAvailableFeatures().size());
	}
}

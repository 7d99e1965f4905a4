package com.ibm.rational.test.lt.licensing;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The licence checks without the licence client (RCL) bundle, as outside the workbench: the
 * virtual user and protocol requests go to the HCL licence key client, which refuses them.
 */
class RPTLicenseHCLTest {

	@BeforeAll
	static void noClient() {
		// the execution log, which words the refusals, writes beside the program
		System.setProperty("rptPDDir", System.getProperty("rptPDDir", new java.io.File("target").getAbsolutePath()));
		RPTLicense.bIsRCLPresent = false;
		RPTLicense.bIsRCLChecked = false;
		assertFalse(RPTLicense.isRCLPresent());
	}

	@Test
	void everyVirtualUserRequestIsRefused() {
		RPTInsufficientLicenseKeysException e = assertThrows(RPTInsufficientLicenseKeysException.class,
				() -> RPTLicense.AcquireRCLLicense(1));
		assertTrue(e.getMessage().contains("not enough virtual user licences to run 1 "), e.getMessage());
	}

	@Test
	void protocolRequestsAreRefusedAndNothingIsCounted() throws Exception {
		assertThrows(RPTLicenseDoesNotExistException.class,
				() -> RPTLicense.checkProtocolLicense("com.ibm.rational.test.lt.feature.citrix"));
		assertEquals(0, new RPTLicenseCounter().countLicenses("com.ibm.rational.test.lt.feature.citrix"));
	}
}

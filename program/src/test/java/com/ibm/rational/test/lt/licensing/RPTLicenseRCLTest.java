/*
 * Marks the licence client as present through RPTLicense's static flag. It runs the virtual user,
 * protocol, agent, platform and add-on checks against a server that refuses, and inspects the
 * exceptions and RPTLicense_RCL's static fields afterwards. The flags are static and outlive this
 * class, so they are reset when it ends.
 */
package com.ibm.rational.test.lt.licensing;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The licence checks through the licence client (RCL), as the callers of RPTLicense ask for them.
 * The client's licence server always refuses: each test checks how the refusal is handled.
 */
class RPTLicenseRCLTest {

	@BeforeAll
	static void clientInstalled() {
		// the execution log, which words the refusals, writes beside the program
		System.setProperty("rptPDDir", System.getProperty("rptPDDir", new java.io.File("target").getAbsolutePath()));
		// Setting the flag directly puts every check below on the licence client's path.
		RPTLicense.bIsRCLPresent = true;
	}

	@AfterAll
	static void clientRemoved() {
		RPTLicense.bIsRCLPresent = false;
		// Clearing the checked flag as well makes a later test class start from an unchecked
		// state.
		RPTLicense.bIsRCLChecked = false;
	}

	@Test
	void virtualUsersBeyondTheFreeOnesClimbEveryKeyAndAreRefused() {
		RPTInsufficientLicenseKeysException e = assertThrows(RPTInsufficientLicenseKeysException.class,
				() -> RPTLicense.AcquireRCLLicense(120));
		assertTrue(e.getMessage().contains("not enough licence keys to run 120"), e.getMessage());
		// The refused request leaves pooledChecked at 1, no virtual entries and no acquired
		// licences, so the check-in below has nothing to return and must not throw.
		assertEquals(1, RPTLicense_RCL.pooledChecked);
		assertTrue(RPTLicense_RCL.virtualArray.isEmpty());
		assertEquals(0, RPTLicense_RCL.LicensesAcquired);
		assertDoesNotThrow(RPTLicense::RCLCheckIn);
	}

	@Test
	void theFreeVirtualTestersNeedNoLicenceAndTheirCountOnlyRises() throws Exception {
		// Asking for exactly the free count needs no key. assertFreeVTCount with a lower value
		// leaves the count unchanged, and a higher one raises it. Free + 5 is then accepted
		// without a licence, while free + 6 is refused.
		RPTLicense.AcquireRCLLicense(RPTLicense.getFreeVTCount());
		int free = RPTLicense.getFreeVTCount();
		RPTLicense.assertFreeVTCount(free - 1);
		assertEquals(free, RPTLicense.getFreeVTCount());
		RPTLicense.assertFreeVTCount(free + 5);
		RPTLicense.AcquireRCLLicense(free + 5);
		assertEquals(0, RPTLicense_RCL.LicensesAcquired);
		assertThrows(RPTInsufficientLicenseKeysException.class, () -> RPTLicense.AcquireRCLLicense(free + 6));
	}

	@Test
	void aRefusedProtocolLicenceNamesItsKey() {
		RPTLicenseDoesNotExistException siebel = assertThrows(RPTLicenseDoesNotExistException.class,
				() -> RPTLicense.checkProtocolLicense("com.ibm.rational.test.lt.feature.siebel"));
		assertEquals("RPT_Ext_Siebel", siebel.getLicenseKey());
		RPTLicenseDoesNotExistException unknown = assertThrows(RPTLicenseDoesNotExistException.class,
				() -> RPTLicense.checkProtocolLicense("no.such.protocol"));
		// An unknown protocol gets a fixed key text, and it is not recorded among the acquired
		// protocols.
		assertEquals("Unsupported RPT Protocol", unknown.getLicenseKey());
		assertFalse(RPTLicense_RCL.protocolsAcquired.contains("no.such.protocol"));
	}

	@Test
	void agentPlatformAndAddOnChecksAreRefusedAndNoLicenceIsCounted() throws Exception {
		assertEquals("RPT_Ext_SIP", assertThrows(RPTLicenseDoesNotExistException.class,
				() -> RPTLicense.checkAgentModeLicense("com.ibm.haifa.test.lt.feature.sip", "agent1")).getLicenseKey());
		assertThrows(RPTLicenseException.class, () -> RPTLicense.checkPlatformLicense("z/OS"));
		RPTLicenseException checkOn = assertThrows(RPTLicenseException.class, () -> RPTLicense.checkOn("rpt_rpa"));
		assertEquals("The licence cannot be acquired.", checkOn.getMessage());
		// Both counting routes report 0, since every request above was refused.
		assertEquals(0, RPTLicense.countLicenses("com.ibm.rational.test.lt.feature.sap"));
		assertEquals(0, new RPTLicenseCounter().countLicenses("com.ibm.rational.test.lt.feature.sap"));
	}
}

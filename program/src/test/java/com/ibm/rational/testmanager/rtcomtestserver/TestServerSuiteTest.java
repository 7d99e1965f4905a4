package com.ibm.rational.testmanager.rtcomtestserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;

import org.junit.jupiter.api.Test;

/**
 * The test manager's server, reached through 250's proxies and the bridge library (its stand-in in
 * stubs/target/native): a suite inserted under a name is answered by name and by UID; an unknown
 * suite is refused.
 */
class TestServerSuiteTest {

	@Test
	void theServerAnswersASuiteByNameAndRefusesAnUnknownOne() throws IOException {
		ITMSServer server = new ITMSServerProxy(ITMSServer.CLSID, null, null);
		ITMSSuite suite = server.CreateSuite();
		suite.Insert("calc");

		ITMSSuite answered = server.GetSuiteByName("calc");
		assertEquals("calc", answered.getName());
		assertEquals(suite.getUID(), answered.getUID());
		assertEquals("calc", server.GetSuite(suite.getUID()).getName());
		assertThrows(IOException.class, () -> server.GetSuiteByName("nothing"));
		assertThrows(IOException.class, () -> server.CreateSuite().Insert("calc"));
	}
}

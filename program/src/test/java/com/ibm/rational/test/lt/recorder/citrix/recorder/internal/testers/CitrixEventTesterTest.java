/*
 * Configures a Citrix event tester with the key-down event code as its name property, then checks
 * that the packet type alone leaves the outcome open and that each event is judged by its own
 * kind.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.testers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.citrix.events.KeyDownEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseDownEvent;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;

import org.junit.jupiter.api.Test;

/** A filter on one kind of Citrix event matches the events of that kind only. */
class CitrixEventTesterTest {

	@Test
	void aFilterOnKeyDownsLeavesTheOtherCitrixEventsToEvaluate() throws Exception {
		PacketTesterConfiguration config = new PacketTesterConfiguration(CitrixEventTester.ID);
		config.setString(CitrixEventTester.XML_NAME_PROPERTY, KeyDownEvent.CODE);
		CitrixEventTester tester = new CitrixEventTester();
		// The tester receives its configuration through a lambda that takes no arguments and
		// returns the object built above.
		tester.initialize(() -> config);
		// VARY for the packet id means the type alone settles nothing, so the two events below are
		// evaluated one by one.
		assertEquals(GenericEvaluationResult.VARY, tester.evaluatePacketType(CitrixEventTester.PACKET_ID));
		assertTrue(tester.evaluate(new KeyDownEvent()));
		assertFalse(tester.evaluate(new MouseDownEvent()));
	}
}

/*
 * Feeds hand-built trace messages to a freshly initialised ProtocolHandler and checks what load
 * answers for each, then that process fails on a payload of an unaccepted kind.
 */
package com.ibm.rational.test.lt.sdksamples.testgen.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.rational.test.lt.testgen.core2.C2TestgenException;
import com.ibm.rational.test.lt.testgen.core2.IC2ProtocolHandler.LoadResponse;
import com.ibm.rational.test.lt.trace.ConnectionMsg;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.RecorderMsg;

import org.junit.jupiter.api.Test;

/** Which trace messages the sample's protocol handler takes, and the payloads it refuses. */
class ProtocolHandlerTest {

	/**
	 * Vendor carried by the accepted messages; only the first refused message changes it.
	 */
	private static final String VENDOR = "com.ibm.rational.test.lt.sdksamples";

	@Test
	void takesOnlyTheConnectionsAndPayloadsOfItsOwnRecorder() throws Exception {
		ProtocolHandler handler = new ProtocolHandler();
		// Each test calls init before any load.
		handler.init();
		assertEquals(LoadResponse.SUPPORT_EXCLUSIVE, handler.load(new ConnectionMsg("socket", VENDOR, "6.1.2.0", 1, 1, "servername=h;port=7;")));
		// The type is accepted in either case: "socket" above and "SOCKET" here both give
		// SUPPORT_EXCLUSIVE.
		assertEquals(LoadResponse.SUPPORT_EXCLUSIVE, handler.load(new PayloadMsg("SOCKET", VENDOR, "6.1.2.0", 1, 1, "hello")));
		// another vendor, another version, or the recorder's own messages
		assertEquals(LoadResponse.DO_NOT_SUPPORT, handler.load(new ConnectionMsg("socket", "another.vendor", "6.1.2.0", 1, 1, "")));
		// Only the version differs from the accepted payload, and that alone makes it refused.
		assertEquals(LoadResponse.DO_NOT_SUPPORT, handler.load(new PayloadMsg("socket", VENDOR, "6.1.1.0", 1, 1, "hello")));
		assertEquals(LoadResponse.DO_NOT_SUPPORT, handler.load(new RecorderMsg("socket", VENDOR, "6.1.2.0", 1, "recorderport=1080;")));
	}

	@Test
	void aPayloadNeitherSentNorReceivedStopsTheGeneration() throws Exception {
		ProtocolHandler handler = new ProtocolHandler();
		handler.init();
		// Only the fourth argument differs from the accepted payload (3 instead of 1); load gives
		// no error, and the failure comes from process.
		handler.load(new PayloadMsg("socket", VENDOR, "6.1.2.0", 3, 1, "?"));
		assertThrows(C2TestgenException.class, () -> handler.process(null));
	}
}

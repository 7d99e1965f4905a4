/*
 * Feeds legacy payload messages to the recording model upgrader and collects the packets it writes
 * through an in-memory packet output stream. The upgrader is initialized once with that writer and
 * a fresh session configuration. Each message is then converted in turn, so the time base the
 * upgrader sets persists across calls. The first fragment carries no timestamp, and the base must
 * come from the first timed fragment instead.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.recmodelupgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.trace.PayloadMsg;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The upgrade of a legacy socket recording: its fragments' times become relative to the first. */
class RecmodelUpgraderTest {

	/** A legacy socket data message holding the fragment's XML. */
	private static PayloadMsg legacy(String xml) {
		// The fragment's XML becomes the message payload as US-ASCII bytes.
		return new PayloadMsg("host", "program", "process", 41, 1, xml.getBytes(StandardCharsets.US_ASCII)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	void aFirstFragmentWithoutTimeLeavesTheBaseToTheFirstTimedOne() {
		List<IRecorderPacket> packets = new ArrayList<>();
		// Keeps the written packets in order for the assertions; no attachment is created, so
		// createPacketAttachment returns null.
		IPacketOutputStream writer = new IPacketOutputStream() {
			public void writePacket(IRecorderPacket packet) { packets.add(packet); }
			public IPacketAttachment createPacketAttachment() { return null; }
			public void close() { }
		};
		RecordingSessionConfiguration session = new RecordingSessionConfiguration();
		RecmodelUpgrader upgrader = new RecmodelUpgrader();
		upgrader.initializeUpgrade(writer, session, null);
		// legacy times are hexadecimal milliseconds: none, then 5000 and 7000
		assertTrue(upgrader.convertMessage(legacy("<addrinfo ip_AS=\"10.0.0.1\" name_AS=\"server\"/>"), writer, session)); //$NON-NLS-1$
		assertTrue(upgrader.convertMessage(legacy("<addrinfo timestamp_I8=\"1388\" ip_AS=\"10.0.0.2\" name_AS=\"other\"/>"), writer, session)); //$NON-NLS-1$
		assertTrue(upgrader.convertMessage(legacy("<addrinfo timestamp_I8=\"1b58\" ip_AS=\"10.0.0.3\" name_AS=\"third\"/>"), writer, session)); //$NON-NLS-1$
		// Each of the three messages, the untimed one included, produces exactly one packet.
		assertEquals(3, packets.size());
		// The untimed first fragment starts at 0, and so does the second, whose time 0x1388 = 5000
		// ms becomes the base.
		assertEquals(0L, packets.get(0).getStartTimestamp());
		assertEquals(0L, packets.get(1).getStartTimestamp());
		// The third fragment's 0x1b58 = 7000 ms lies 2000 ms after the base, which is
		// 2,000,000,000 ns.
		assertEquals(2000000000L, packets.get(2).getStartTimestamp());
		// The initial time is the base expressed in nanoseconds: 5000 ms = 5,000,000,000 ns.
		assertEquals(5000000000L, upgrader.getRecordingInitialTime());
	}
}

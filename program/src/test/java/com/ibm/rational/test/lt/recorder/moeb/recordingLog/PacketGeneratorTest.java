package com.ibm.rational.test.lt.recorder.moeb.recordingLog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebLocPacket;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The packets that an iOS recording's records become. */
class PacketGeneratorTest {

	@Test
	void aGpsFixWhoseTimeIsAWholeNumberBecomesALocationPacket() throws Exception {
		List<IRecorderPacket> packets = new ArrayList<>();
		IPacketOutputStream writer = new IPacketOutputStream() {
			public void writePacket(IRecorderPacket packet) { packets.add(packet); }
			public IPacketAttachment createPacketAttachment() { return null; }
			public void close() { }
		};
		RecordingManager.JSONData data = new RecordingManager.JSONData();
		// [time in seconds, latitude, longitude, altitude]
		data.actions.add("{\"fixes\":[[12,48.85,2.35,35]]}"); //$NON-NLS-1$
		PacketGenerator.generateiOSGPSPacket(writer, (short) 1, data, null);
		assertEquals(1, packets.size());
		MoebLocPacket loc = (MoebLocPacket) packets.get(0);
		assertEquals(12000, loc.getStartTimestamp());
		assertEquals(48.85, loc.getLatitude());
		assertEquals(35.0, loc.getAltitude());
	}
}

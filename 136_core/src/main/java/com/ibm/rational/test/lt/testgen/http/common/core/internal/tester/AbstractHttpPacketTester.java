package com.ibm.rational.test.lt.testgen.http.common.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.tester.BasePacketTester;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;

/**
 * Convenience class for writing tester working with {@link IHttpPacket HTTP
 * packets}
 * 
 * 
 */
public abstract class AbstractHttpPacketTester extends BasePacketTester {

	protected abstract boolean evaluate(IHttpPacket packet);

	@Override
	public final boolean evaluate(IRecorderPacket packet) {
		// inspect runs for every packet, HTTP or not, and before the type check, so subclasses can
		// also track connection packets.
		inspect(packet);
		if (packet instanceof IHttpPacket) {
			return evaluate((IHttpPacket) packet);
		} else {
			// Packets that are not HTTP packets never match.
			return false;
		}
	}

	/**
	 * Users of this class may specialize this method to inspect more
	 * efficiently the incoming {@link IRecorderPacket} (e.g. check that packet
	 * is a {@link IConnectionPacket} to update an internal cache)
	 * 
	 * @param packet
	 */
	protected void inspect(IRecorderPacket packet) {
	}

	@Override
	public GenericEvaluationResult evaluatePacketType(String packetType) {
		// HTTP packet types may or may not match depending on content; every other packet type can
		// never match.
		if (RecorderCore.INSTANCE.getPacketExtensionRegistry().isExtending(packetType, "com.ibm.rational.test.lt.testgen.http.common.core.httpPacket")) { //$NON-NLS-1$
			return GenericEvaluationResult.VARY;
		} else {
			return GenericEvaluationResult.ALWAYS_FALSE;
		}
	}
}

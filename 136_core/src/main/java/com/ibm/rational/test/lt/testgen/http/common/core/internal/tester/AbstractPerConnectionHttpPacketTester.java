/*
 * Adapts the per-connection tester framework to HTTP matching. The per-recorder factory creates a
 * PerRecorder, which creates a new PerConnection each time its connection factory is called. Each
 * PerConnection remembers the first open-connection packet it sees and passes it, with every HTTP
 * packet, to the subclass's two-argument evaluate. Non-HTTP packets never match, and packet types
 * that do not extend the HTTP packet extension are reported as always false.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.recorder.core.tester.PerConnectionPacketTester;
import com.ibm.rational.test.lt.recorder.core.tester.PerRecorderPacketTester;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;

/**
 * Convenience class for writing tester working with {@link IHttpPacket HTTP
 * packets} and needing their parent {@link IOpenConnectionPacket}
 * 
 * 
 */
public abstract class AbstractPerConnectionHttpPacketTester extends PerConnectionPacketTester {

	private class PerRecorder extends PerConnectionPacketTester.LocalRecorderInformation {

		public PerRecorder(final short recorderId) {
			super(recorderId);
		}

		@Override
		protected PerConnectionPacketTester.SingleConnectionTester createSingleConnectionTester(Connection c, IConnectionPacket p) {
			// A fresh instance on each call, so the remembered open packet is never shared between
			// connections.
			return new PerConnection();
		}
	}

	private class PerConnection implements PerConnectionPacketTester.SingleConnectionTester {

		private IOpenConnectionPacket openPacket;

		public boolean evaluate(IRecorderPacket packet) {
			// Only the first open packet is kept and later ones are ignored. An HTTP packet seen
			// before any open packet is evaluated with a null openPacket, so subclasses must
			// accept null.
			if (openPacket == null && packet instanceof IOpenConnectionPacket) {
				openPacket = (IOpenConnectionPacket) packet;
			}
			if (packet instanceof IHttpPacket) {
				return AbstractPerConnectionHttpPacketTester.this.evaluate((IHttpPacket) packet, openPacket);
			}
			// Packets that are not HTTP never match, as in AbstractHttpPacketTester.
			return false;
		}

	}

	@Override
	protected PerRecorderPacketTester.SingleRecorderTester createSingleRecorderTester(short recId) {
		return new PerRecorder(recId);
	}

	protected abstract boolean evaluate(IHttpPacket packet, IOpenConnectionPacket openPacket);

	@Override
	public GenericEvaluationResult evaluatePacketType(String packetType) {
		if (RecorderCore.INSTANCE.getPacketExtensionRegistry().isExtending(packetType, "com.ibm.rational.test.lt.testgen.http.common.core.httpPacket")) { //$NON-NLS-1$
			return GenericEvaluationResult.VARY;
		} else {
			return GenericEvaluationResult.ALWAYS_FALSE;
		}
	}

}

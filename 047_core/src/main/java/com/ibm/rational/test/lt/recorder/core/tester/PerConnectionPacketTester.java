/*
 * Adds per-connection tracking to per-recorder testing. For each recorder,
 * LocalRecorderInformation maps every connection to a tester that is created from the connection's
 * first packet and receives that connection's later packets. The mapping is dropped when a close
 * packet arrives, and packets that are not about a connection never match.
 */
package com.ibm.rational.test.lt.recorder.core.tester;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.recorder.core.packet.connection.ICloseConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;

import java.util.HashMap;
import java.util.Map;

public abstract class PerConnectionPacketTester extends PerRecorderPacketTester {
	
	@Override
	protected abstract SingleRecorderTester createSingleRecorderTester(short recorderId);
	
	protected abstract class LocalRecorderInformation implements SingleRecorderTester {
		
		protected final short recorderId;
		private Map <Connection, SingleConnectionTester> activeConnections = new HashMap<Connection, SingleConnectionTester>();
		
		public LocalRecorderInformation(short recorderId){
			this.recorderId = recorderId;
		}
		
		@Override
		public boolean evaluate(IRecorderPacket packet) {
			// Packets that are not connection packets, and connection packets whose Connection
			// cannot be resolved, evaluate to false.
			if (packet instanceof IConnectionPacket){
				IConnectionPacket cp = (IConnectionPacket)packet;
				Connection connection = Connection.toConnection(cp);
				if (connection == null){
					return false;
				}
				
				SingleConnectionTester sct;
				// The tester removed here still evaluates the close packet, so it sees the
				// connection's last packet. A close for an untracked connection removes nothing,
				// gets null back, and returns false.
				if (cp instanceof ICloseConnectionPacket){
					// Connection is closed: stop tracking it
					sct = activeConnections.remove(connection);
				}
				else {
					sct = activeConnections.get(connection);
					if (sct == null){
						// First packet seen for this connection
						sct = createSingleConnectionTester(connection, cp);
						activeConnections.put(connection, sct);
					}
				}
				if (sct == null){
					return false;
				}
				
				return sct.evaluate(packet);
			}
			return false;
			
		}

		protected abstract SingleConnectionTester createSingleConnectionTester(Connection connection, IConnectionPacket cp);
	}

	protected interface SingleConnectionTester {
		boolean evaluate(IRecorderPacket packet);
	}
}

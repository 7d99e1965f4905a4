/*
 * Feeds recorded socket packets to the connection-based HTTP converter and hands all other packets
 * to flowPacket. Connection keys combine recorder id, connection id and process id, so the base
 * class tracks each socket separately. getOutputPacketTypes advertises HTTP packets only when
 * socket packets are among the inputs, and connections are never treated as secured.
 */
package com.ibm.rational.test.lt.testgen.sockethttp;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;
import com.ibm.rational.test.lt.recorder.socket.packet.ISckConnectedActionPacket;
import com.ibm.rational.test.lt.recorder.socket.packet.ISckPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.converter.AbstractConnectionHttpConverter;

import java.io.IOException;
import java.util.Set;

public class Socket2HttpConverter extends AbstractConnectionHttpConverter {
	@Override
	public void writePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
		IRecorderPacket packet= ref.getRecorderPacket();
		if(packet instanceof ISckPacket) {
			super.writePacket(ref, minPendingPacketTime);
		} else {
			flowPacket(ref, minPendingPacketTime);
		}
	}

	@Override
	public Set<String> getOutputPacketTypes(Set<String> inputPacketTypes) {
		Set<String> res=super.getOutputPacketTypes(inputPacketTypes);
		// Adds to whatever the base class returns; when socket input is absent, the base set is
		// returned as it is.
		if(inputPacketTypes.contains("com.ibm.rational.test.lt.recorder.socket.socketPacket"))
			res.add("com.ibm.rational.test.lt.testgen.http.common.core.httpPacket");
		return res;
	}

	/**
	 * Always returns false, so every socket connection is handled as not secured.
	 */
	protected boolean isSecuredConnection(IOpenConnectionPacket x) {
		return false;
	}

	/**
	 * Follows the same keying rules as the cleaner's connection key: a null PID is stored as 0,
	 * equality needs all three fields, and the hash is ((connectionId<<8)+(byte)recorderId)^PID.
	 */
	protected static class Connection implements AbstractConnectionHttpConverter.IConnection {
		private short recorderId;
		private long connectionId;
		private int PID;
		public Connection(short recorderId, long connectionId, Integer PID) {
			this.recorderId = recorderId;
			this.connectionId = connectionId;
			this.PID=0;
			if(PID!=null)
				this.PID = PID;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) { return true; }
			if (obj == null) { return false; }
			if (getClass() != obj.getClass()) { return false; }
			Connection other = (Connection) obj;
			if (connectionId != other.connectionId) { return false; }
			if (recorderId != other.recorderId) { return false; }
			if (PID != other.PID) { return false; }
			return true;
		}

		@Override
		public int hashCode() {
			return ((((int)connectionId)<<8) + (byte)recorderId ^ PID);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(recorderId);
			sb.append(':');
			sb.append(connectionId);
			sb.append(':');
			sb.append(PID);
			return sb.toString();
		}

		public short getRecorderId() {
			return recorderId;
		}

		public long getConnectionId() {
			return connectionId;
		}
	}

	/**
	 * Only connected-action packets supply a pid; every other connection packet gets pid 0. Its
	 * key therefore equals a connected-action key for the same connection only when that packet's
	 * pid is null or 0.
	 */
	protected AbstractConnectionHttpConverter.IConnection createConnection(IConnectionPacket packet) {
		if(packet instanceof ISckConnectedActionPacket)
			return new Connection(packet.getRecorderId(), packet.getConnectionId(),((ISckConnectedActionPacket)packet).getPid());
		return new Connection(packet.getRecorderId(), packet.getConnectionId(),null);
	}
}

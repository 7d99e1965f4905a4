package com.ibm.rational.test.lt.recorder.core.packet.connection;

/**
 * Identifies a connection of a recording: the recorder that captured it and its id in that
 * recorder. Two packets of the same connection give equal connections.
 */
public final class Connection {

	private final short recorderId;
	private final long connectionId;

	public Connection(short recorderId, long connectionId) {
		this.recorderId = recorderId;
		this.connectionId = connectionId;
	}

	public static Connection toConnection(IConnectionPacket packet) {
		return new Connection(packet.getRecorderId(), packet.getConnectionId());
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Connection)) return false;
		Connection c = (Connection) o;
		return c.recorderId == recorderId && c.connectionId == connectionId;
	}

	@Override
	public int hashCode() {
		return recorderId * 31 + Long.hashCode(connectionId);
	}

}

package com.ibm.rational.test.lt.recorder.core.packet.connection;

/**
 * Identifies a connection of a recording: the recorder that captured it and its id in that
 * recorder. Two packets of the same connection give equal connections.
 */
public final class Connection {

	private final short recorderId;
	private final long connectionId;
	/** The failover group of the connection: kept for its packets, not part of its identity. */
	private int domainId;

	public Connection(short recorderId, long connectionId) {
		this.recorderId = recorderId;
		this.connectionId = connectionId;
	}

	public static Connection toConnection(IConnectionPacket packet) {
		Connection c = new Connection(packet.getRecorderId(), packet.getConnectionId());
		c.domainId = packet.getDomainId();
		return c;
	}

	public long getId() {
		return connectionId;
	}

	public int getDomainId() {
		return domainId;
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

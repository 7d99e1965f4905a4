/*
 * Base authentication packet for the recorder: it stores recorder id, connection and start and end
 * times, and answers connection id and domain id through the connection. Every subclass shown
 * passes these four values up through its constructor.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.authpacket;

import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpAuthPacket;

public class HttpAuthPacket implements IHttpAuthPacket {

	private static final long serialVersionUID = -9191263303853464543L;

	private short recorderId;
	
	private Connection connection;

	private long startTimestamp;
	
	private long endTimestamp;
	
	public HttpAuthPacket(short recorderId,
			              Connection connection, 
			              long startTimestamp,
			              long endTimestamp) {
		super();		
		
		this.recorderId = recorderId;
		this.connection = connection;
		this.startTimestamp = startTimestamp;
		this.endTimestamp = endTimestamp;
	}
	
	// Methods implementing packet interfaces
	public long getConnectionId() {
		// Asks the stored connection on each call, so the connection must be non-null before this
		// or getDomainId is called.
		return connection.getId();
	}
	
	public int getDomainId() {
		return connection.getDomainId();
	}

	public long getStartTimestamp() {
		return startTimestamp;
	}
	
	public long getEndTimestamp() {
		return endTimestamp;
	}

	public String getPacketType() { 
		// Every subclass shown inherits this type string and the version 1 below.
		return "com.ibm.rational.test.lt.testgen.http.common.core.httpPacket";
	}

	public int getPacketVersion() {
		return 1;
	}

	public short getRecorderId() {
		return recorderId;
	}

	public long getSize() {
		// Auth packets carry no payload, so size is 0 for every subclass that keeps this method.
		return 0;
	}
}

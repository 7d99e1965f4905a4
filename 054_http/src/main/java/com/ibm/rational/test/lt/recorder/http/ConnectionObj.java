package com.ibm.rational.test.lt.recorder.http;

/**
 * The number of a recorded connection, shared by its client-side and server-side readers. It is 0
 * until the client-side reader sets it, and set back to 0 once the connection's close is written,
 * after which packets of the connection are refused.
 */
public final class ConnectionObj {

	private int connectionNumber = 0;

	int getConnectionNumber() {
		return connectionNumber;
	}

	void setConnectionNumber(int connectionNumber) {
		this.connectionNumber = connectionNumber;
	}
}

/*
 * Mutable holder for one connection number, so a single instance can be shared between the two
 * relay threads.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.remote;

/**
 * This class represents a connection
 */

public final class ConnectionObj {

	private int connectionNumber = 0;

	int getConnectionNumber() {
		return connectionNumber;
	}

	void setConnectionNumber(int thisConnectionNumber) {
		connectionNumber = thisConnectionNumber;
	}

}

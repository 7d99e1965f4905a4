/*
 * Mutable holder for a connection number that a client reader and its server reader share by
 * reference.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.recorder;

public final class ConnectionObj {
	
	private int connectionNumber = 0;
	
	int getConnectionNumber() {
		return connectionNumber;
	}
	
	void setConnectionNumber(int thisConnectionNumber) {
		connectionNumber = thisConnectionNumber;
	}

}

/*
 * Common accessors for events tied to one socket handle: the handle, a boxed process id and an
 * info string.
 */
package com.ibm.rational.test.lt.recorder.socket.packet;

public interface ISckConnectedActionPacket extends ISckPacket {
	long getSocket();
	Integer getPid();
	String getInfo();
}

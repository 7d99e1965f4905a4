/*
 * Accessors for the name and IP string of an address lookup record.
 */
package com.ibm.rational.test.lt.recorder.socket.packet;

public interface ISckAddrInfoPacket extends ISckPacket {
	String getName();
	String getIp();
}

package com.ibm.rational.test.lt.sdksamples.recorder.socket.packet;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;

/**
 * Interface containing the rules to define a socket recorded packet.<br>
 * <br>
 * The mains rules are:<br>
 * - have a unique identifier<br>
 * - have a version number<br>
 * - have a specific type<br>
 * <br>
 */
public interface ISocketPacket extends IConnectionPacket {

	/**
	 * Unique packet type of a socket packet<br>
	 */
	final static String ID = "com.ibm.rational.test.lt.sdksamples.socketPacket"; //$NON-NLS-1$

	/**
	 * Version of this packet.<br>
	 * This version is strongly linked to the packet structure (next attributes that will be added<br>
	 * for example).<br>
	 */
	final static int VERSION = 1;

	/**
	 * The open, data and close packets of one connection share this id.
	 */
	public long getConnectionId();

}

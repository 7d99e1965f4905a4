package com.ibm.rational.test.lt.recorder.core.packet.external;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

/**
 * A packet produced by an external recorder.
 * Clients can register a packet factory in order to transform it to a well known packet type.
 *
 */
public interface IExternalRecorderPacket extends IRecorderPacket{
	
	/** the packet type for external packets */
	static final String PACKET_TYPE = "com.ibm.rational.test.lt.recorder.core.externalRecorderPacket";
	
	/** the packet version */
	static final int PACKET_VERSION = 0x1;

	/** Gets the packet content attachment (null if none) */
	IPacketAttachment getContent();	
}

package com.ibm.rational.test.lt.recorder.ws.gscpacket;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

/**
 * Packet containing a resource and its name.
 * 
 */
public interface IGscResourcePacket extends IGscPacket {
	/**
	 * The file name only, without its path.
	 */
	public String getResourceName();

	/**
	 * The raw resource attachment, passed on as is and not deserialized.
	 */
	public IPacketAttachment getContents();
}

/*
 * Defines the recorder packet contract for these packets: a packet type id constant, get and set
 * for raw byte data and a hierarchy attachment, and a setter for an image attachment.
 */
package com.ibm.rational.test.lt.models.moeb.packet;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

public interface IMoebPacket extends IRecorderPacket {
	/**
	 * Unique id of this packet type.
	 */
	public static final String ID = "com.ibm.rational.test.lt.models.moeb.moebPacket"; //$NON-NLS-1$

	public void setData(byte[] data);

	public void setHierarchy(IPacketAttachment hierarchy);

	public void setImage(IPacketAttachment image);

	public byte[] getData();

	public IPacketAttachment getHierarchy();
}

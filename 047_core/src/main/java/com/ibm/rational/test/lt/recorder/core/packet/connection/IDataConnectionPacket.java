package com.ibm.rational.test.lt.recorder.core.packet.connection;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.InputStream;

/**
 * A packet of a connection that carries bytes exchanged on it, held in an attachment.
 */
public interface IDataConnectionPacket extends IConnectionPacket {

	/** The attachment that holds the bytes of this packet. */
	IPacketAttachment getPacketAttachment();

	/** A new stream on the bytes of this packet. */
	InputStream createInputStream();

}

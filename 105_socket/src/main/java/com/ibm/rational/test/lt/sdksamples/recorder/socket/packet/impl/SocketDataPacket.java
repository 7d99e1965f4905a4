/*
 * Immutable socket data packet that pairs an attachment holding the bytes with their size and the
 * direction they travelled.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.packet.impl;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.sdksamples.recorder.socket.packet.ISocketDataPacket;

import java.io.InputStream;

public class SocketDataPacket extends AbstractSocketPacket implements ISocketDataPacket {

	private static final long serialVersionUID = -7717254941223609547L;
	private final IPacketAttachment data;
	private final long dataSize;
	private final boolean isSentFromClient;

	/**
	 * The int connectionId widens to the base class's long, and dataSize is stored as given rather
	 * than computed from data.
	 */
	public SocketDataPacket(short recorderId, int connectionId, long startTimestamp, IPacketAttachment data, long dataSize, boolean isSentFromClient) {
		super(recorderId, connectionId, startTimestamp);
		this.data = data;
		this.dataSize = dataSize;
		this.isSentFromClient = isSentFromClient;
	}

	public InputStream createInputStream() {
		// Each call delegates to the attachment, so data must be non-null.
		return data.createInputStream();
	}
	
	public IPacketAttachment getPacketAttachment() {
		return data;
	}

	public long getSize() {
		return dataSize;
	}

	@Override
	public boolean isSentFromClient() {
		return isSentFromClient;
	}
}

/*
 * Abstract base for socket packets that carry a payload of bytes on one socket. It keeps that
 * payload, adds it to the attribute map that its superclass fills, and rebuilds it from that map.
 * Readers can get the payload as a stream, and the socket value is used as the connection id.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.packet;

import com.ibm.rational.test.lt.provider.util.RPTAsciify;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.socket.packet.ISckPacketPacket;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

public abstract class SckPacketPacket extends SckConnectedActionPacket implements ISckPacketPacket{
	
	
	private static final long serialVersionUID = -9189319253807138385L;

	public static final String DATA = "data"; //$NON-NLS-1$
	
	/**
	 * May be null if the no-argument constructor is used and setAttributes is never called.
	 */
	private byte[] data;
	
	public SckPacketPacket() {
		super();
	}
	
	public SckPacketPacket(short recorderId, long timestamp,
			int ticket, int line, int size,  long socket, Integer pid, String info, byte[] data) {
		super(recorderId, timestamp, ticket, line, size, socket, pid, info);
		this.data = data;
	}
	
	
	@SuppressWarnings("unchecked")
	public void setAttributes(Map<String, Object> attributes) {
		super.setAttributes(attributes);
		// The superclass fields are restored first. The DATA value must be a String, or the cast
		// fails, and deAsciify turns it back into bytes.
		data = RPTAsciify.deAsciify((String)attributes.get(DATA)); 
		
	}

	public byte[] getData() {
		return data;
	}
	

	public Map<String, Object> getAttributes() {
		Map<String, Object> ret = super.getAttributes();
		// Adds the raw byte array under DATA, into the map that the superclass built.
		ret.put(DATA, data);
		return ret;
	}

	
	public InputStream createInputStream() {
		// Wraps the payload array directly in the stream. A null payload makes the
		// ByteArrayInputStream constructor throw.
		return new ByteArrayInputStream(getData());
	}




	/**
	 * Packets of this kind never carry an attachment.
	 */
	public IPacketAttachment getPacketAttachment() {
		return null;
	}

	public long getConnectionId() {
		return getSocket();
	}

}

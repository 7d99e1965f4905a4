/*
 * Payload packet for data received on a socket. It adds an optional Integer error code, which
 * travels through the attribute map under "error" alongside the inherited payload and connection
 * fields.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.packet;

import com.ibm.rational.test.lt.recorder.socket.packet.ISckReceivePacket;

import java.util.Map;

public class SckReceivePacket extends SckPacketPacket implements ISckReceivePacket {
	
	private static final long serialVersionUID = 6258730583487804647L;
	public static final String RECEIVE ="receive"; //$NON-NLS-1$
	private static final String ERROR ="error"; //$NON-NLS-1$
	/**
	 * Nullable, because it is read from the map without a default.
	 */
	private Integer error;

	

	public SckReceivePacket(short recorderId, long timestamp,
			int ticket, int line, int size, long socket, Integer pid, String info, byte[] data, Integer error) {
		super(recorderId, timestamp, ticket, line, size, socket, pid, info, data);
		this.error= error;
	}

	

	public SckReceivePacket() {
		super();
	}



	@SuppressWarnings("unchecked")
	public void setAttributes(Map<String, Object> attributes) {
		super.setAttributes(attributes);
		error = (Integer) attributes.get(ERROR);
	}


	public Integer getError() {
		return error;
	}


	public String getFragmentName() {
		return RECEIVE;
	}


	
	


	@Override
	public Map<String, Object> getAttributes() {
		// Extends the map built by SckPacketPacket, which already holds the payload bytes.
		Map<String, Object> ret = super.getAttributes();
		ret.put(ERROR, error);
		return ret;
	}
	
}

package com.ibm.rational.test.lt.recorder.proxy.socksdata.impl;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyBasicPacket;
import com.ibm.rational.test.lt.recorder.proxy.socksdata.ISocksMessagePacket;

/**
 * Fields are set only in the constructor, and both type and message are stored unchecked, so
 * message may be null.
 */
public class SocksMessagePacket extends ProxyBasicPacket implements ISocksMessagePacket {

	/**
	 * R?gl? par le num?ro de s?rie.
	 */
	private static final long serialVersionUID = 7572922828534957483L;

	private int type;

	private String message;

	/**
	 * Packet de message relatif au proxy du recorder dans un context socks.
	 * 
	 * @param recorderId
	 * @param type
	 * @param message
	 */
	public SocksMessagePacket(short recorderId, int type, String message) {
		super(recorderId);
		this.type = type;
		this.message = message;
	}

	/**
	 * @return Returns the message.
	 */
	public String getMessage() {
		return message;
	}
	
	/**
	 * @return Returns the packet type.
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * Adds message and type to the superclass's fields under their field names.
	 */
	@Override
	protected Fields toFields() {
		Fields ret = super.toFields();
		ret.put("message", message);
		ret.put("type", type);
		return ret;
	}
}

package com.ibm.rational.test.lt.recorder.proxy.proxydata.impl;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IProxyDataPacket;

import java.io.InputStream;

/**
 * Base for send and receive data packets. The content attachment and the byte count are held
 * separately, and neither is derived from the other.
 */
public class ProxyDataPacket extends ProxyConnectedPacket
			implements IProxyDataPacket {
	
	private static final long serialVersionUID = 4521871030879806506L;
	
	/**
	 * the content of this packet
	 */
	private IPacketAttachment content;
	
	/**
	 * the length (in bytes) of the content
	 */
	private long size;
	
	private long timeLeaving;

	
	/**
	 * creates a data packet with a deferred content
	 * 
	 * @param connectionNb identifies the proxy connection upon which the data took place
	 * @param recorderId
	 * @param content the content of the packet
	 */
	protected ProxyDataPacket(long connectionNb, short recorderId, IPacketAttachment content) {
		super(connectionNb,recorderId);
		this.content = content;
		// Size starts at 0 even when content is given here. It changes only through setContent or
		// addToSize.
		this.size = 0;
	}


	/**
	 * creates a data packet without its content (it will be set later
	 * via {@link #setContent(IPacketAttachment, long)}
	 * 
	 * @param connectionNb identifies the proxy connection upon which the data took place
	 * @param recorderId
	 */
	protected ProxyDataPacket(long connectionNb, short recorderId) {
		super(connectionNb,recorderId);
		this.size = 0;
	}

	
	/**
	 * sets the content and the transferred bytes
	 * to the given values
	 * 
	 * @param content
	 * @param size
	 */
	public void setContent(IPacketAttachment content, long size) {
		this.content = content;
		this.size = size;
	}

	/**
	 * returns the deferred content of this packet
	 *
	 * @return the packet's deferred content
	 */
	public IPacketAttachment getPacketAttachment() {
		return content;
	}

	/**
	 * creates and returns the input stream that provides the data
	 * in this packet
	 * 
	 * @return a fresh input stream over this packet's deferred content
	 */
	public InputStream createInputStream() {
		// Content must already be set, by the constructor or by setContent, because it is
		// dereferenced without a null check.
		return content.createInputStream();
	}
	
	
	/**
	 * returns the size of the data to send / that was transferred
	 * 
	 * @return the length (in bytes) of this packet's contents
	 */
	@Override
	public long getSize() {
		return size;
	}
	
	/**
	 * Increases the size of this packet by the given increment
	 * 
	 * @param increment
	 */
	public void addToSize(long increment) {
		// Adds to the running total: after setContent(c, 0) and two addToSize(512) calls, getSize
		// returns 1024.
		this.size += increment;
	}
	
	@Override
	public long getStartTimestamp() {
		return super.getStartTimestamp();
	}

	/**
	 * Returns 0 until setTimeLeaving is called.
	 */
	@Override
	public long getEndTimestamp() {
		return timeLeaving;
	}

	/**
	 * The entering time goes into the inherited time through setTime. Only the leaving time is
	 * stored in this class.
	 */
	public void setTimeEntering(long timeEntering) {
		super.setTime(timeEntering);
	}

	public void setTimeLeaving(long timeLeaving) {
		this.timeLeaving = timeLeaving;
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyBasicPacket#toFields()
	 */
	@Override
	protected com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyBasicPacket.Fields toFields() {
		Fields ret = super.toFields();
		ret.put("content", contentToString(content));
		return ret;
	}
	
}

/*
 * Holds one recorded HTTP exchange: a request and a response, both created empty by the
 * constructor and filled through their own setters. It also keeps the recorder, domain and
 * connection identifiers. Timing and size come from the two halves: the start time from the
 * request, the end time from the response, and the size as the sum of both.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl;

import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;

public class HttpPacket implements IHttpPacket {
	private static final long serialVersionUID = 3842268874998728176L;

	/**
	 * Request part of the exchange.
	 */
	private HttpRequest request;
	
	/**
	 * Response part of the exchange.
	 */
	private HttpResponse response;
	
	/**
	 * The recorder that emited the packet
	 */
	private short recorderId;
	
	/**
	 * The id of the failover group
	 */
	private int domainId;
	
	/**
	 * The connection number.
	 */
	private long connectionId;
	
	/**
	 * Identifiers are fixed at construction. The request and response objects are never replaced,
	 * only mutated.
	 */
	public HttpPacket(short recorderId, int domainId, long connectionId) {
		this.recorderId = recorderId;
		this.domainId = domainId;
		this.connectionId = connectionId;
		
		this.request = new HttpRequest();
		this.response = new HttpResponse();
	}
	
	@Override
	public long getEndTimestamp() {
		// The exchange ends when the response ends, so the end time stays 0 until the response
		// timestamp is set.
		return response.getEndTimestamp();
	}

	@Override
	public long getStartTimestamp() {
		return request.getStartTimestamp();
	}

	public long getSize() {
		// Sums the two running sizes, for example a request size of 120 and a response size of 300
		// give 420.
		return request.getSize() + response.getSize();
	}

	@Override
	public HttpRequest getRequest() {
		return request;
	}

	@Override
	public HttpResponse getResponse() {
		return response;
	}

	public String getPacketType() {
		return IHttpPacket.ID;
	}

	public int getPacketVersion() {
		return VERSION;
	}

	public short getRecorderId() {
		return recorderId;
	}

	public int getDomainId() {
		return domainId;
	}
	
	public long getConnectionId() {
		return connectionId;
	}
	
	@Override
	public String toString() {
		// No separator follows the connection number, so the request dump starts on the same line.
		return "Packet: " + getClass() + "\n" +
				"connectionNb: " + connectionId +
	        request.toString() + response.toString();
	}
}

/*
 * A packet for one stream's settings, with fixed identifiers and timestamps and a map filled after
 * construction by addSetting. Connection and domain IDs are read from the Connection object on
 * each call, and the reported size is always 0.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl;

import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpSettingsPacket;

import java.util.HashMap;
import java.util.Map;

public class HttpSettingsPacket implements IHttpSettingsPacket {
	private static final long serialVersionUID = -6824421723658884716L;

	private int streamid;
	
	private Map<Integer,Integer> settings;
	
	/**
	 * The recorder that emited the packet
	 */
	private short recorderId;
	
	private Connection connection;

	/**
	 * The start timestamp
	 */
	private long startTimestamp;
	
	/**
	 * The end timestamp
	 */
	private long endTimestamp;
	
	
	public HttpSettingsPacket(short recorderId, Connection connection, int streamid, long start_ts, long end_ts) {
		this.recorderId = recorderId;
		this.connection = connection;
		this.streamid = streamid;
		this.startTimestamp = start_ts;
		this.endTimestamp = end_ts;
		// Starts small. put replaces the value when the same setting identifier is added again.
		this.settings = new HashMap<Integer, Integer>(1);
		this.streamid = streamid;
	}

	public void addSetting(int k, int v) {
		this.settings.put(k,v);
	}
	
	public long getConnectionId() {
		// Delegates to the connection given at construction, so it throws a NullPointerException
		// if that connection was null.
		return connection.getId();
	}
	
	public int getDomainId() {
		return connection.getDomainId();
	}

	@Override
	public long getStartTimestamp() {
		return startTimestamp;
	}

	@Override
	public long getEndTimestamp() {
		return endTimestamp;
	}

	public long getSize() {
		// Always reports 0, whatever the number of settings held.
		return 0;
	}
	
	public String getPacketType() {
		return IHttpSettingsPacket.ID;
	}

	public int getPacketVersion() {
		return VERSION;
	}

	public short getRecorderId() {
		return recorderId;
	}

	@Override
	public int getStreamId() {
		return streamid;
	}

	@Override
	public Map<Integer,Integer> getSettings() {
		// Returns the internal map itself, not a copy, so a caller that changes it changes the
		// packet.
		return settings;
	}

}

/*
 * Connection packet carrying a stream ID and a map from integer setting identifiers to integer
 * values, with its own type ID and version 1.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket;

import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;

import java.util.Map;

public interface IHttpSettingsPacket extends IConnectionPacket {
	public static final String ID = "com.ibm.rational.test.lt.testgen.http.common.core.httpSettingsPacket";
	public static final int VERSION = 1;

	public int getStreamId();
	public Map<Integer,Integer> getSettings();
}

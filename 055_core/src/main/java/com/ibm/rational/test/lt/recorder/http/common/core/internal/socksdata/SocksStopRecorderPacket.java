/*
 * Signals a recorder stop by recorder id alone and has no fields of its own; the connection number
 * is always set to -1.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.socksdata;

import com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.ProxyBasicPacket;
import com.ibm.rational.test.lt.recorder.http.common.core.socksdata.ISocksStopRecorderPacket;

/*
 * Network redirection
 */
public class SocksStopRecorderPacket extends ProxyBasicPacket implements ISocksStopRecorderPacket {
	private static final long serialVersionUID = -791040575796539062L;

	
	/**
	 * SocksStopRecorderPacket constructor
	 */
	public SocksStopRecorderPacket(short recorderId) {
		super(-1, recorderId);
	}
}

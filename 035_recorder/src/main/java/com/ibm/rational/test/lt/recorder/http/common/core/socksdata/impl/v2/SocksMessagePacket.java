package com.ibm.rational.test.lt.recorder.http.common.core.socksdata.impl.v2;

import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.v2.ProxyBasicPacket;

import java.io.ObjectStreamException;

/**
 * Packet used when a message needs to be displayed on the recorder GUI.
 */

public class SocksMessagePacket extends ProxyBasicPacket {

	private static final long serialVersionUID = 7572922828534957483L;
	
	/**
	 * Resolves to the socksdata.impl packet with recorder id, type and text, then restores the
	 * event time.
	 */
	private Object readResolve() throws ObjectStreamException {
		com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksMessagePacket ret = new com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksMessagePacket(
				recorderId, type, message);
		ret.setTime(time);
		return ret;
	}

	/**
     * The message type.
     */
    private int type;

    /**
     * The message textual value.
     */
    private String message;

}

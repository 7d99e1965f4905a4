/*
 * Deserializes a recorded SOCKS recorder-stop event that carries only the recorder id and event
 * time, and resolves to the proxy.socksdata.impl packet of the same name.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.socksdata.impl.v2;

import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.v2.ProxyBasicPacket;

import java.io.ObjectStreamException;

/**
 * Packet that represents the stop of the SOCKS recorder.
 */

public class SocksStopRecorderPacket extends ProxyBasicPacket{

    private static final long serialVersionUID = -791040575796539062L;

    private Object  readResolve() throws ObjectStreamException {    
    	com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStopRecorderPacket ret =  new com.ibm.rational.test.lt.recorder.proxy.socksdata.impl.SocksStopRecorderPacket(recorderId);     	
    	// The time is set here because the constructor takes only the recorder id.
    	ret.setTime(time);
        return ret;
    }
};

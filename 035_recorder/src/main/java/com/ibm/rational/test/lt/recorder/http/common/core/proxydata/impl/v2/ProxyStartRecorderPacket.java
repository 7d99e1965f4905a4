package com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.v2;

import java.io.ObjectStreamException;
import java.util.List;

/**
 * Packet that represents the start of the recorder.
 */

public class ProxyStartRecorderPacket extends ProxyBasicPacket{

    private static final long serialVersionUID = 3589337350504818699L;
    
    /**
     * Resolves to the proxy.proxydata.impl start packet. The address list is passed on as read, so
     * a list serialized as null arrives as null.
     */
    private Object  readResolve() throws ObjectStreamException {    	
    	com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyStartRecorderPacket ret = new com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyStartRecorderPacket(recorderId, port, localInetAddresses);
    	ret.setTime(time);
        return ret;
    }
    
	/**
     * The recorder port on which the recorder is listening.
     */
    private int port;

    /**
     * The network addresses on which the recorder is listening.<br>
     * The IP addresses, in text or symbolic form.
     */
    private List<String> localInetAddresses;
    
}

package com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.v2;

import java.io.ObjectStreamException;
import java.net.Proxy;

/**
 * Represents a single segment of the chain of connections between
 * the proxy and the server. This packet can be in the form of:
 * <ul>
 * <li>A SOCKS4 or SOCKS5 server representation, in which case the packet needs to obtain 
 * its PROXY type (<code>Proxy.Type.SOCKS</code>) and its <b>Host</b> and <b>Port</b>
 * properties representing the server on which the SOCKS server is located.</li>
 * <li>A network connection between two servers, in which case the packet needs to obtain only 
 * its PROXY type (<code>Proxy.Type.DIRECT</code>).</li>
 * </ul>
 */

public class ProxyConnectionTypePacket extends ProxyBasicPacket{
    
    private static final long serialVersionUID = 790095583756933950L;

    /** 
     * The type of this proxy connection type packet (Socket or Direct)
     */
    private Proxy.Type proxyType;
    
    /** 
     * The host address a connection type packet is using.
     */
    private String host;
    
    /** 
     * The port number a proxy type is using.
     */
    private int port;
	
	/**
	 * Passed through to the resolved packet as is. Default serialization matches fields by name,
	 * so do not rename or retype this field.
	 */
	private int connectionTypeNumber;
	
    /**
     * Replaces this object with the same-named proxy.proxydata.impl packet. All fields go to its
     * constructor, and the event time is set afterwards.
     */
    private Object readResolve() throws ObjectStreamException {
    	com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectionTypePacket ret = new com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectionTypePacket(recorderId, proxyType, host, port, connectionTypeNumber);
    	ret.setTime(time);
        return ret;
    }
	
}

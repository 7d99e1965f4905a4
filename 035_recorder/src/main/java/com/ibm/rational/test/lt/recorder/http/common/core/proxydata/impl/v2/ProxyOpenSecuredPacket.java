/*
 * Deserializes a recorded SSL connection-open event. The stream fills the private fields, and
 * readResolve then swaps in the proxy.proxydata.impl packet of the same name, built from them.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.v2;

import java.io.ObjectStreamException;

/**
 * Packet used when opening a secure (SSL) connection between the browser and the recorder.
 */

public class ProxyOpenSecuredPacket extends ProxyConnectedPacket {

    private static final long serialVersionUID = 2411934342091168757L;
    
    /**
     * ObjectInputStream calls this after reading the object, and the returned packet replaces this
     * object in the result.
     */
    private Object  readResolve() throws ObjectStreamException {
    	com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket ret = new com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket(
    			connectionNb, motherConnectionNumber, connectionTypeNumber, recorderId, serverHost, serverPort, clientHost, clientPort, cipherSuites, sslProtocols);
    	// The connect timestamp becomes the start time, and the inherited event time becomes the
    	// end time.
    	ret.setStartTime(connectTimestamp);
    	ret.setEndTime(time);
        return ret;
    }
    
    private int motherConnectionNumber;
    
	private int connectionTypeNumber;
	
	private String serverHost;	
	private int serverPort;
	private String clientHost;
	private int clientPort;
	private String cipherSuites;
	private String sslProtocols;
	private long connectTimestamp;
}

/*
 * Deserializes a recorded plain connection-open event and, through readResolve, replaces itself
 * with the proxy.proxydata.impl packet of the same name. Unlike the secured form, it carries no
 * parent connection, cipher suites or protocols.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.v2;

import java.io.ObjectStreamException;

/**
 * Packet used when opening a simple (non-SSL) connection between the browser and the recorder.
 */

public class ProxyOpenSimplePacket extends ProxyConnectedPacket {

    private static final long serialVersionUID = 4918296246029315410L;

	private Object  readResolve() throws ObjectStreamException {
    	com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket ret = new com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket(
    			connectionNb,connectionTypeNumber, recorderId, serverHost, serverPort, clientHost, clientPort);    	
    	// The start time comes from the connect timestamp, and the end time from the inherited
    	// event time.
    	ret.setStartTime(connectTimestamp);
    	ret.setEndTime(time);
        return ret;
    }
    
	private int connectionTypeNumber;

	private String serverHost;	
	private int serverPort;
	private String clientHost;
	private int clientPort;
	private long connectTimestamp;

}

package com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.v2;

/**
 * Base packet class containing the connection number for SOCKS or HTTP Recorder.
 */
public class ProxyConnectedPacket extends ProxyBasicPacket {
    
    private static final long serialVersionUID = 3091480238282370463L;

    /**
     * Subclasses pass this to their resolved packet as the connection number.
     */
    protected long connectionNb;
    
}

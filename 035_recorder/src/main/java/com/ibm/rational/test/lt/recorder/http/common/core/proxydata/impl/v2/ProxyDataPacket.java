package com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.v2;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

/**
 * Represents a packet that comes from the HTTP exchanges.
 */

public class ProxyDataPacket extends ProxyConnectedPacket{
    
    private static final long serialVersionUID = 4521871030879806506L;

	/**
     * The total size of this packet.
     */
    protected long size;
    
    /**
     * Handed, together with size, to setContent of the resolved send or receive packet.
     */
    protected IPacketAttachment content;
    
    /**
     * The time at which the packet handling
     * leaves the proxy recorder. 
     */
    protected long timeLeaving;
    
}

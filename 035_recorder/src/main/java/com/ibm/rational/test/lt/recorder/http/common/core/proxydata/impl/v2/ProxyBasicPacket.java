package com.ibm.rational.test.lt.recorder.http.common.core.proxydata.impl.v2;

import java.io.Serializable;

/**
 * Base packet class for the new Proxy.
 */

public abstract class ProxyBasicPacket implements Serializable {
    /**
     * Must equal the value in the serialized stream, or reading that stream fails with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -1251586883758784521L;
    
    /**
     * The time at which the event occurred.
     */
    protected long time;

    protected short recorderId;
     
}

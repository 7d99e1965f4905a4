/*
 * Serializable base holding the time, connection number and recorder id that subclasses copy
 * forward when they resolve.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata.v1;

import java.io.Serializable;

public abstract class ProxyBasicPacket implements Serializable {
    private static final long serialVersionUID = -1251586883758784521L;
    protected long time;
    protected int connectionNb;
    protected short recorderId;
}

package com.ibm.rational.test.lt.sdksamples.models.behavior.socket;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;

/**
 * A close step's element. Connection and timestamp live in the inherited property store under the
 * keys below, so each getter and setter must use the same key constant.
 */
public class SocketClose extends
/**
 * 
 * The library protocol element used to close a socket connection.
 *
 */
        LTBlockImpl {
    /**
     * The socket connection identifier used to close the connection.
     */
    static final String CONNECTION = "socketCloseConneciton"; //$NON-NLS-1$
    /**
     * The date and time when the connection was closed.
     */
    static final String TIMESTAMP = "socketCloseTimestamp"; //$NON-NLS-1$
    int connection;
    long timestamp;

    /**
     * Creates an instance of the Close element.
     */
    public SocketClose() {
        // The type is the runtime class name, which must equal SocketFactory.SOCKET_CLOSE for the
        // factory to recreate this element.
        setType(this.getClass().getName());
    }

    /**
     * Returns the value of the <code>connection</code> property.
     * 
     * @return The value of the <code>connection</code> property.
     */
    public int getConnection() {
        return getIntProperty(CONNECTION);
    }

    /**
     * Sets the value of the <code>connection</code> property.
     * 
     * @param value The value for the <code>connection</code> property.
     */
    public void setConnection(int value) {
        setProperty(CONNECTION, value);
    }

    /**
     * Returns the value of the <code>timestamp</code> property.
     * 
     * @return The value of the <code>timestamp</code> property.
     */
    public long getTimestamp() {
        return getLongProperty(TIMESTAMP);
    }

    /**
     * Sets the value of the <code>timestamp</code> property.
     * 
     * @param value The value for the <code>timestamp</code> property.
     */
    public void setTimestamp(long value) {
        setProperty(TIMESTAMP, value);
    }
}

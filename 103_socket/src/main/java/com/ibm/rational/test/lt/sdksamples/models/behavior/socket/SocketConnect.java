package com.ibm.rational.test.lt.sdksamples.models.behavior.socket;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;

/**
 * 
 * The library protocol element used to connect to a host and port.
 *
 */
public class SocketConnect extends
        LTBlockImpl {
    /**
     * The host for this connection.
     */
    static final String HOST = "socketConnectHost"; //$NON-NLS-1$
    /**
     * The Internet address for this connection.
     */
    static final String INETADDR = "socketConnectInetAddr"; //$NON-NLS-1$
    /**
     * The port for this connection.
     */
    static final String PORT = "socketConnectPort"; //$NON-NLS-1$
    /**
     * The connection identifier for this connection.
     */
    static final String CONNECTION = "socketConnectConnection"; //$NON-NLS-1$
    /**
     * The local port number for this connection.
     */
    static final String LOCALPORT = "socketConnectLocalPort"; //$NON-NLS-1$
    /**
     * The date and time of this connection.
     */
    static final String TIMESTAMP = "socketConnectTimestamp"; //$NON-NLS-1$
    String host, inetAddr;
    int port, connection, localPort;
    long timestamp;

    /**
     * Creates an instance of the Connect element.
     */
    public SocketConnect() {
        // The type is the runtime class name. It must stay equal to SocketFactory.SOCKET_CONNECT,
        // so renaming or moving this class breaks the createElement lookup.
        setType(this.getClass().getName());
    }

    /**
     * Returns the value of the <code>connection</code> property.
     * 
     * @return The value of the <code>connection</code> property.
     */
    public int getConnection() {
        // Reads from the inherited property store, so it returns whatever setConnection last
        // stored under CONNECTION.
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
     * Returns the value of the <code>host</code> property.
     * 
     * @return The value of the <code>host</code> property.
     */
    public String getHost() {
        // Host and inetAddr are stored under separate keys, so setting one never updates the
        // other.
        return getStringProperty(HOST);
    }

    /**
     * Sets the value of the <code>host</code> property.
     * 
     * @param value The value for the <code>host</code> property.
     */
    public void setHost(String value) {
        setProperty(HOST, value);
    }

    /**
     * Returns the value of the <code>inetAddr</code> property.
     * 
     * @return The value of the <code>inetAddr</code> property.
     */
    public String getInetAddr() {
        return getStringProperty(INETADDR);
    }

    /**
     * Sets the value of the <code>inetAddr</code> property.
     * 
     * @param value The value for the <code>inetAddr</code> property.
     */
    public void setInetAddr(String value) {
        setProperty(INETADDR, value);
    }

    /**
     * Returns the value of the <code>localPort</code> property.
     * 
     * @return The value of the <code>localPort</code> property.
     */
    public int getLocalPort() {
        // LocalPort is kept apart from port under its own key, and the two are read and written
        // independently.
        return getIntProperty(LOCALPORT);
    }

    /**
     * Sets the value of the <code>localPort</code> property.
     * 
     * @param value The value for the <code>localPort</code> property.
     */
    public void setLocalPort(int value) {
        setProperty(LOCALPORT, value);
    }

    /**
     * Returns the value of the <code>port</code> property.
     * 
     * @return The value of the <code>port</code> property.
     */
    public int getPort() {
        // No range is checked here, so any int stored by setPort comes back unchanged.
        return getIntProperty(PORT);
    }

    /**
     * Sets the value of the <code>port</code> property.
     * 
     * @param value The value for the <code>port</code> property.
     */
    public void setPort(int value) {
        setProperty(PORT, value);
    }

    /**
     * Returns the value of the <code>timestamp</code> property.
     * 
     * @return The value of the <code>timestamp</code> property.
     */
    public long getTimestamp() {
        // The value passes through unchanged, with no unit or range check.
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

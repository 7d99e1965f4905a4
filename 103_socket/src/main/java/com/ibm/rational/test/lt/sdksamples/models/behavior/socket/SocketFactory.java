package com.ibm.rational.test.lt.sdksamples.models.behavior.socket;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactory;

/**
 * <!-- begin-user-doc --> The using clients are expected to implement this
 * interface. It contains the implementation of
 * <code>createElement(String str)</code> API which is expected to return all
 * the Element objects defined in the library.
 * <p>
 * <!-- end-user-doc -->
 * 
 * 
 */
public class SocketFactory
        implements
        ElementFactory {
    /**
     * This is the singleton instance for the factory object.
     */
    public static SocketFactory eINSTANCE = new SocketFactory();

    public Object temp = null;

    /**
     * Each constant is the fully qualified name of its element class, the same string that element
     * records as its type in its constructor.
     */
    public static final String SOCKET_OPTIONS = "com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketOptions"; //$NON-NLS-1$
    public static final String SOCKET_CONNECT = "com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect"; //$NON-NLS-1$
    public static final String SOCKET_SEND = "com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend"; //$NON-NLS-1$
    public static final String SOCKET_RECV = "com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv"; //$NON-NLS-1$
    public static final String SOCKET_CLOSE = "com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketClose"; //$NON-NLS-1$
    public static final String SOCKET_USER_CODE = "com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketUserCode"; //$NON-NLS-1$

    /**
     * If there is a scenario in which the Element associated with a given
     * String is not a part of the current library scenario, then the value
     * returned will be <code>null</code>.
     * 
     * @param str - the unique string representing an Element
     * @return the Element Implementor object for the unique Element string.
     *         <p>
     *         If there is no Element for the given String in the library,
     *         return value will be <code>null</code>.
     *         <p>
     */
    @Override
    public LTBlockImpl createElement(String str) {
        // Matching is exact and case-sensitive. A null str throws NullPointerException here before
        // any branch, and any string not listed returns null.
        if (str.equals(SOCKET_OPTIONS)) {
            return new SocketOptions();
        } else if (str.equals(SOCKET_CONNECT)) {
            return new SocketConnect();
        } else if (str.equals(SOCKET_SEND)) {
            return new SocketSend();
        } else if (str.equals(SOCKET_RECV)) {
            return new SocketRecv();
        } else if (str.equals(SOCKET_CLOSE)) {
            return new SocketClose();
        } else if (str.equals(SOCKET_USER_CODE)) {
            return new SocketUserCode();
        } else {
            // Default case
            return null;
        }
    }

    public SocketOptions createSocketOptions() {
        // The cast cannot fail, because each constant maps to exactly the class cast to, so these
        // typed methods never return null.
        return (SocketOptions) createElement(SOCKET_OPTIONS);
    }

    public SocketConnect createSocketConnect() {
        return (SocketConnect) createElement(SOCKET_CONNECT);
    }

    public SocketSend createSocketSend() {
        return (SocketSend) createElement(SOCKET_SEND);
    }

    public SocketRecv createSocketRecv() {
        return (SocketRecv) createElement(SOCKET_RECV);
    }

    public SocketClose createSocketClose() {
        return (SocketClose) createElement(SOCKET_CLOSE);
    }

    public SocketUserCode createSocketUserCode() {
        return (SocketUserCode) createElement(SOCKET_USER_CODE);
    }
}

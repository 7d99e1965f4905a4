/*
 * Carries a port and a list of local address strings on top of the base packet fields, and prints
 * both in toString ahead of the parent's text. The constructor keeps the caller's list reference
 * without copying it, and getInetLocalAddresses returns that same list, so later changes by the
 * caller show through.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata;

import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyStartRecorderPacket;

import java.util.List;

public class ProxyStartRecorderPacket extends ProxyDataPacket implements IProxyStartRecorderPacket {
	
	private static final long serialVersionUID = 3589337350504818699L;
	
	private int port;
	private List<String> localInetAddresses;

    public ProxyStartRecorderPacket(int connectionNb, short recorderId, int port, List<String> localInetAddresses) {
            super(connectionNb, recorderId);
            this.port = port;
            this.localInetAddresses = localInetAddresses;
    }

    @Override
    public String toString () {
            StringBuilder bldr = new StringBuilder("Packet: "); //$NON-NLS-1$

            bldr.append(this.getClass());
            bldr.append("\n"); //$NON-NLS-1$

            bldr.append("Port Number: ");  //$NON-NLS-1$
            bldr.append(this.port);
            bldr.append("\n");  //$NON-NLS-1$
            bldr.append("IPs: ");  //$NON-NLS-1$
            // A null address list makes this line throw NullPointerException, because toString is
            // called on it directly.
            bldr.append(this.localInetAddresses.toString());
            bldr.append("\n"); //$NON-NLS-1$
            bldr.append(super.toString(true));
            return bldr.toString();
    }

	@Override
	public List<String> getInetLocalAddresses() {
		return localInetAddresses;
	}

	@Override
	public int getPort() {
		return port;
	}

}

/*
 * Marks a proxy data packet as one being sent and adds no state of its own; both constructors hand
 * their arguments straight to ProxyDataPacket, with or without an attachment.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxySendPacket;

public class ProxySendPacket extends ProxyDataPacket implements IProxySendPacket {
	private static final long serialVersionUID = 1893315413541332407L;

	public ProxySendPacket(int connectionNb, short recorderId, IPacketAttachment content) {
		super(connectionNb, recorderId, content);
	}

	public ProxySendPacket(int connectionNb, short recorderId) {
		super(connectionNb, recorderId);
	}

	@Override
	public String toString() {
		StringBuilder bldr = new StringBuilder("Packet: "); //$NON-NLS-1$

		bldr.append(this.getClass());
		// Uses the parent's boolean toString variant, so the text is the label and runtime class
		// followed by whatever that variant adds.
		bldr.append(super.toString(true));

		return bldr.toString();
	}
}

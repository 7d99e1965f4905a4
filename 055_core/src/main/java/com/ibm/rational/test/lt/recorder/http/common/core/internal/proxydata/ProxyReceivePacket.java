/*
 * A ProxyDataPacket typed as IProxyReceivePacket. It adds no state, and its toString always
 * includes the content, since it calls toString(true).
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.http.common.core.proxydata.IProxyReceivePacket;

public class ProxyReceivePacket extends ProxyDataPacket implements	IProxyReceivePacket {

	private static final long serialVersionUID = -7562057137966894933L;

	public ProxyReceivePacket(int connnectionNb, short recorderId, IPacketAttachment content) {
		super(connnectionNb, recorderId, content);
	}

	/**
	 * Without content, the attachment and size must be given later through setContent.
	 */
	public ProxyReceivePacket(int connection, short recorderId) {
		super(connection, recorderId);
	}

	@Override
	public String toString() {
		return new StringBuilder().append("Packet: ").append(this.getClass()).append(super.toString(true)).toString();
	}
	
	
}

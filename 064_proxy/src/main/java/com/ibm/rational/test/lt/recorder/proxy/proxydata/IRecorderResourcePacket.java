package com.ibm.rational.test.lt.recorder.proxy.proxydata;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

/**
 * A file that the recorder used (a client certificate, for instance), with its contents.
 */
public interface IRecorderResourcePacket extends IProxyBasicPacket {

	String getFullPathResourceName();

	IPacketAttachment getContents();
}

/*
 * Records a resource file for a recorder as a packet: the file's absolute path and its attachment
 * contents, stamped with the time the caller passes in.
 */
package com.ibm.rational.test.lt.recorder.proxy.proxydata.impl;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IRecorderResourcePacket;

import java.io.File;

public class RecorderResourcePacket extends ProxyBasicPacket 
								implements IRecorderResourcePacket {

	private static final long serialVersionUID = 2582954382487228508L;
	
	private final String fullPathResourceName;
	private final IPacketAttachment contents;

	public RecorderResourcePacket(short recorderId, File file,
			IPacketAttachment contents, long packetTime) {
		super(recorderId);
		// The file must be non-null; its path is resolved to absolute once, here, and kept as a
		// string.
		this.fullPathResourceName = file.getAbsolutePath();
		this.contents = contents;
		super.setTime(packetTime);
	}

	@Override
	public String getFullPathResourceName() {
		return this.fullPathResourceName;
	}

	@Override
	public IPacketAttachment getContents() {
		return this.contents;
	}

	@Override
	protected Fields toFields() {
		// Starts from an empty Fields instead of super.toFields(), so only the path and contents
		// are listed.
		Fields ret = new Fields();
		ret.put("fullPathResourceName", fullPathResourceName);
		ret.put("contents", contentToString(contents));
		return ret;
	}

}

/*
 * Carries a file's contents as a ready-made attachment together with the file's name, keeping no
 * reference to the file itself.
 */
package com.ibm.rational.test.lt.recorder.ws.internal.gscpacket;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.ws.gscpacket.IGscResourcePacket;

import org.eclipse.core.resources.IFile;

public class GscResourcePacket extends GscPacket implements IGscResourcePacket {
	private static final long serialVersionUID = 2582954382487228508L;
	private String resourceName;
	private IPacketAttachment contents;

	/**
	 * Only the name is taken from file, so it must be non-null; size stays at zero because no
	 * length is added here.
	 */
	public GscResourcePacket(short recorderId, IFile file, IPacketAttachment contents) {
		super(recorderId);
		this.resourceName = file.getName();
		this.contents = contents;
	}

	public String getResourceName() {
		return this.resourceName;
	}

	public IPacketAttachment getContents() {
		return this.contents;
	}
}

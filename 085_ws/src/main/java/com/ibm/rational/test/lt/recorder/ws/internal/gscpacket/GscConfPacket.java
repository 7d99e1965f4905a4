/*
 * Carries a recorder configuration as a serialized attachment; getConfiguration turns it back into
 * a single EMF object through the shared deserialize step in GscPacket.
 */
package com.ibm.rational.test.lt.recorder.ws.internal.gscpacket;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.ws.gscpacket.IGscConfPacket;

import org.eclipse.emf.ecore.EObject;

public class GscConfPacket extends GscPacket implements IGscConfPacket {
	private static final long serialVersionUID = -8698953302022070603L;
	private IPacketAttachment content;

	
	public GscConfPacket(short recorderId) {
		super(recorderId);
	}

	public EObject getConfiguration() throws Exception {
		return deserialize(this.content);
	}

	/**
	 * Adds len to the running size instead of replacing it, so a second call counts both lengths;
	 * getConfiguration returns null until content is set.
	 */
	public void setContent(IPacketAttachment content, long len) {
		this.content = content;
		this.size += len;
	}

}

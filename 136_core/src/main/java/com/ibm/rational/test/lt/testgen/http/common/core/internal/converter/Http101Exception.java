/*
 * Checked exception that carries a recorded packet attachment, so code that catches it can read
 * the attachment back through the getter.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.converter;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

public class Http101Exception extends Exception {
	private static final long serialVersionUID = 5840461925523730599L;
	private IPacketAttachment packetAttachment;
	
	/**
	 * No message or cause is set; the attachment is stored as given, null included.
	 */
	public Http101Exception(IPacketAttachment packetAttachment) {
		this.packetAttachment = packetAttachment;
	}

	public IPacketAttachment getPacketAttachment() {
		return packetAttachment;
	}
}

package com.ibm.rational.test.lt.recorder.core.internal.attachments;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Attachment of a packet whose content is not recorded (no recording file, or no connection to
 * it): what is written to it is dropped.
 */
public class NullOutputPacketAttachment implements IPacketAttachment, Serializable {

	private static final long serialVersionUID = -3683766466012891046L;

	@Override
	public InputStream createInputStream() {
		throw new IllegalStateException("This attachment is in write-only mode."); //$NON-NLS-1$
	}

	@Override
	public OutputStream getOutputStream() {
		return OutputStream.nullOutputStream();
	}

}

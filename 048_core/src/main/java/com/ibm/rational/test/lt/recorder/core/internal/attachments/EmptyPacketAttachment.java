package com.ibm.rational.test.lt.recorder.core.internal.attachments;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Attachment read back with no content (the recording holds none for it).
 */
public class EmptyPacketAttachment implements IPacketAttachment, Serializable {

	private static final long serialVersionUID = 1566017364617669180L;

	@Override
	public InputStream createInputStream() {
		return InputStream.nullInputStream();
	}

	@Override
	public OutputStream getOutputStream() {
		throw new IllegalStateException("This attachment is in read-only mode."); //$NON-NLS-1$
	}

}

/*
 * A packet attachment that only supports writing and hands out its output stream. When it is
 * serialized, only its numeric id goes onto the wire.
 */
package com.ibm.rational.test.lt.recorder.core.internal.attachments;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.InputStream;
import java.io.ObjectStreamException;
import java.io.OutputStream;
import java.io.Serializable;

public class RemoteOutputAttachment implements IPacketAttachment, Serializable {

	private final int id;
	private final OutputStream output;
	
	public RemoteOutputAttachment(int id, OutputStream output) throws Exception {
		this.id = id;
		this.output = output;
	}
	
	@Override
	public InputStream createInputStream() {
		throw new IllegalStateException("This attachment is in write-only mode.");
	}

	@Override
	public OutputStream getOutputStream() {
		return output;
	}
	
	/**
	 * During serialization this replaces itself with a PersistentPacketAttachment carrying the
	 * same id, so the OutputStream field is never written.
	 */
	public Object writeReplace() throws ObjectStreamException {
		return new PersistentPacketAttachment(id);
	}

}

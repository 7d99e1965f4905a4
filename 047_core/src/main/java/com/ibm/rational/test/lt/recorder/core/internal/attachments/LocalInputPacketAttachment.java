package com.ibm.rational.test.lt.recorder.core.internal.attachments;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A read-only packet attachment whose content is fetched from a stream resolver
 */
public class LocalInputPacketAttachment implements IPacketAttachment {
	
	/** Content resolver */
	protected final IAttachmentStreamResolver resolver;
	/** Id of this attachment */
	protected final int id;

	public LocalInputPacketAttachment(IAttachmentStreamResolver resolver, int id) {
		this.resolver = resolver;
		this.id = id;
	}
	
	@Override
	public InputStream createInputStream() {
		try {
			return resolver.createContentInputStream(id);
		} catch (IOException e) {
			RecorderLog.logError(e);
			throw new IllegalStateException("This attachment cannot be read (id=" + id +").", e);
		}
	}

	@Override
	public OutputStream getOutputStream() {
		throw new IllegalStateException("This attachment is in read-only mode (id=" + id +").");
	}
	
	
	/** @return the attachment id */
	public int getId() {
		return id;
	}
	
	/** @return the underlying stream resolver */
	public IAttachmentStreamResolver getStreamResolver() {
		return resolver;
	}

}

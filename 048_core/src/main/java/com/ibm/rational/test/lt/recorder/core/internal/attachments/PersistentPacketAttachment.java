package com.ibm.rational.test.lt.recorder.core.internal.attachments;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * The serialized form of an attachment: only its id in the recording. Read back by a stream that
 * is an {@link IPersistedAttachmentResolver}, it is replaced by the attachment that stream
 * resolves; read by any other stream it stays an attachment with no content at hand.
 */
public class PersistentPacketAttachment implements IPacketAttachment, Serializable {

	private static final long serialVersionUID = 7330370566036557271L;

	private final int id;
	private transient IPersistedAttachmentResolver resolver;

	public PersistentPacketAttachment(int id) {
		this.id = id;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		if (in instanceof IPersistedAttachmentResolver) {
			resolver = (IPersistedAttachmentResolver) in;
		}
	}

	private Object readResolve() throws ObjectStreamException {
		return resolver == null ? this : resolver.resolveAttachment(id);
	}

	@Override
	public InputStream createInputStream() {
		throw new IllegalStateException("This attachment is not bound to its recording (id=" + id + ")."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public OutputStream getOutputStream() {
		throw new IllegalStateException("This attachment is in read-only mode (id=" + id + ")."); //$NON-NLS-1$ //$NON-NLS-2$
	}

}

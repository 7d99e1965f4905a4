/*
 * Read-only packet attachment whose content is read through an IAttachmentStreamResolver by
 * content id. Each call to createInputStream asks the resolver for a new stream, and a read
 * failure is logged and turned into an IllegalStateException. When Java serialization writes this
 * object, writeReplace puts a PersistentPacketAttachment carrying only the id in its place, so the
 * resolver is not serialized.
 */
package com.ibm.rational.test.lt.recorder.core.internal.attachments;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.io.OutputStream;

public class LocalInputPacketAttachment implements IPacketAttachment {

    protected final IAttachmentStreamResolver resolver;
    protected final int id;

    public LocalInputPacketAttachment(IAttachmentStreamResolver resolver, int id) {
        this.resolver = resolver;
        this.id = id;
    }

    public InputStream createInputStream() {
        try {
            return resolver.createContentInputStream(id);
        } catch (IOException e) {
            RecorderLog.logError(e);
            // createInputStream declares no IOException, so the failure leaves as an unchecked
            // exception after the cause has been logged.
            throw new IllegalStateException("This attachment cannot be read"); //$NON-NLS-1$
        }
    }

    @Override
    public OutputStream getOutputStream() {
        // Writing is refused here; LocalOutputPacketAttachment overrides this to hand out a
        // stream.
        throw new IllegalStateException("This attachment is in read-only mode."); //$NON-NLS-1$
    }

    public Object writeReplace() throws ObjectStreamException {
        return new PersistentPacketAttachment(id);
    }

    public int getId() {
        return id;
    }

    public IAttachmentStreamResolver getStreamResolver() {
        return resolver;
    }
}

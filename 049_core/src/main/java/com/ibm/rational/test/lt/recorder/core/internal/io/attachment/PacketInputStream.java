/*
 * Packet object input stream that resolves attachment references against one attachment file. It
 * overrides the factory for per-context object streams so each one is a LocalPacketInputStream.
 * That stream turns an attachment id into a LocalInputPacketAttachment bound to the file given at
 * construction.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.attachment;

import com.ibm.rational.test.lt.recorder.core.internal.attachments.IPersistedAttachmentResolver;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.LocalInputPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.AbstractContextObjectInputStream;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectInputStream;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassResolver;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.IOException;
import java.io.InputStream;

class PacketInputStream extends ContextObjectInputStream
{
    final ReadWriteAttachmentFile attachmentFile;

    PacketInputStream(ReadWriteAttachmentFile file, InputStream in, IContextClassResolver classResolver) throws IOException {
        super(in, classResolver);
        this.attachmentFile = file;
    }
    /**
     * An inner class, so resolveAttachment can reach the enclosing stream's attachmentFile.
     */
    class LocalPacketInputStream extends AbstractContextObjectInputStream.LocalContextObjectInputStream implements
            IPersistedAttachmentResolver {
        public LocalPacketInputStream(InputStream in, Object context) throws IOException {
            super(in, context);
        }

        /**
         * Creates a fresh handle on every call; the id is not looked up or checked here.
         */
        public IPacketAttachment resolveAttachment(int id) {
            return new LocalInputPacketAttachment(attachmentFile, id);
        }
    }

    @Override
    protected AbstractContextObjectInputStream.LocalContextObjectInputStream createObjectInputStream(InputStream is, Object context) throws IOException {
        return new LocalPacketInputStream(is, context);
    }
}

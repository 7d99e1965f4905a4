/*
 * Object input stream for the packet file that resolves packet classes through
 * PacketContextResolver and turns persisted attachment ids back into attachment objects. Every
 * attachment it resolves is bound to the stream resolver given at construction, which
 * RecmodelReader sets to its attachment file and later checks by identity.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recmodel;

import com.ibm.rational.test.lt.recorder.core.internal.attachments.IAttachmentStreamResolver;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.IPersistedAttachmentResolver;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.LocalInputPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectInputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.IOException;
import java.io.InputStream;

public class RecModelPacketInputStream extends ContextObjectInputStream implements IPersistedAttachmentResolver {

    private final IAttachmentStreamResolver streamResolver;

    public RecModelPacketInputStream(IAttachmentStreamResolver streamResolver, InputStream in) throws IOException {
        super(in, new PacketContextResolver());
        this.streamResolver = streamResolver;
    }

    /**
     * No lookup happens here; each call creates a new attachment object, even for a repeated id.
     */
    public IPacketAttachment resolveAttachment(int id) {
        return new LocalInputPacketAttachment(streamResolver, id);
    }

}

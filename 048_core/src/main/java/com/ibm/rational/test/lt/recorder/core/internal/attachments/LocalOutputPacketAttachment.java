/*
 * Attachment that also hands out a caller-supplied OutputStream for writing, while reading still
 * goes through the resolver as in its parent.
 */
package com.ibm.rational.test.lt.recorder.core.internal.attachments;

import java.io.OutputStream;

public class LocalOutputPacketAttachment extends LocalInputPacketAttachment {

    private final OutputStream outputStream;

    public LocalOutputPacketAttachment(IAttachmentStreamResolver resolver, int id, OutputStream outputStream) {
        super(resolver, id);
        this.outputStream = outputStream;
    }

    @Override
    public OutputStream getOutputStream() {
        // The same stream is returned on every call.
        return outputStream;
    }

}

/*
 * Attachment that reads only part of a content: the resolver is asked for a stream that starts at
 * a block index and at an offset inside that block.
 */
package com.ibm.rational.test.lt.recorder.core.internal.attachments;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;

import java.io.IOException;
import java.io.InputStream;

public class LocalInputPartialPacketAttachment extends LocalInputPacketAttachment {
    private int blockIndex;
    private int blockOffset;

    public LocalInputPartialPacketAttachment(IAttachmentStreamResolver resolver, int contentId, int blockIndex,
            int blockOffset) {
        super(resolver, contentId);
        this.blockIndex = blockIndex;
        this.blockOffset = blockOffset;
    }

    @Override
    public InputStream createInputStream() {
        try {
            // A failure is handled as in the parent class; writeReplace is inherited, so the
            // serialized form keeps the id but not the block position.
            return resolver.createContentInputStream(id, blockIndex, blockOffset);
        } catch (IOException e) {
            RecorderLog.logError(e);
            throw new IllegalStateException("This attachment cannot be read"); //$NON-NLS-1$
        }
    }

}

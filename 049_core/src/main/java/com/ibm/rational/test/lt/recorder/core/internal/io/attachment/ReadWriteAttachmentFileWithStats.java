/*
 * Attachment file writer that forwards the parent's two hooks to a statistics observer. It reports
 * one count per created attachment and, for each written block, the data size without the 4-byte
 * length header.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.attachment;

import com.ibm.rational.test.lt.recorder.core.internal.io.IRecsessionStatObserver;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;

import java.io.File;
import java.io.IOException;

public class ReadWriteAttachmentFileWithStats extends ReadWriteAttachmentFile {

    private IRecsessionStatObserver stats;

    public ReadWriteAttachmentFileWithStats(File file, IRecsessionStatObserver stats, IEncryptionKey encryptionKey) throws IOException {
        super(file, encryptionKey);
        this.stats = stats;
    }

    @Override
    protected void incrementAttachmentCounter() {
        stats.incrementAttachmentCount();
    }

    @Override
    protected void incrementAttachmentSize(int size) {
        stats.incrementAttachmentSize(size);
    }

}

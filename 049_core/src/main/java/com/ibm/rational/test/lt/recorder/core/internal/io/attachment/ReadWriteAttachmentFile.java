/*
 * Writes a new attachment file and still lets readers read from it. Each createPacketAttachment
 * call reserves a content id with a -1 placeholder in the global table and registers a
 * ContentOutputStream. That stream appends data blocks, and when it closes its block list is
 * written as a table whose position replaces the placeholder. Readers of a content id wait for
 * that replacement. Sealing appends the global table and its pointer, giving the layout the parent
 * class reads, and close seals before releasing the file.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.attachment;

import com.ibm.rational.test.lt.recorder.core.internal.IPacketAttachmentProvider;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.LocalOutputPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectInputStream;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassResolver;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.IEncrypter;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.NullEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class ReadWriteAttachmentFile extends ReadAttachmentFile implements IPacketAttachmentProvider
{
    protected FileChannel dataFileChannel;
    /**
     * Streams created but not yet closed. The list is also the lock and wait monitor for the
     * global-table placeholders.
     */
    private List<ContentOutputStream> openedContentOutputStreams = new ArrayList<ContentOutputStream>();
    private boolean sealed;

    public ReadWriteAttachmentFile(File file, IEncryptionKey encryptionKey) throws IOException
    {
        super();
        this.file = file;
        this.dataFileAccess = new RandomAccessFile(file, "rw");
        // Any existing contents of the file are discarded.
        this.dataFileAccess.setLength(0);
        this.dataFileChannel = this.dataFileAccess.getChannel();
        this.encryptionKey = encryptionKey != null ? encryptionKey : new NullEncryptionKey();
    }

    @Override
    public synchronized void close() throws IOException {
        synchronized (openedContentOutputStreams) {
            int size = openedContentOutputStreams.size();
            // Streams still open are only logged; sealing goes ahead anyway.
            if (size > 0) {
                RecorderLog
                        .logError("All attachment output streams must be closed prior to closing recording session file ("
                                + size
                                + " attachment output streams still open)."
                                + " The recording session file may be incomplete.");
            }
        }

        seal();

        try {
            dataFileChannel.close();
        } finally {
            super.close();
        }
    }

    public synchronized void seal() throws IOException {
        // Sealing runs only once, so a close after an explicit seal does not append a second
        // global table.
        if (sealed)
            return;

        writeGlobalToc();
        sealed = true;
    }

    synchronized long writeByteBlock(ByteBuffer b) throws IOException {
        // Each block is appended at the current end of the file, and the returned start position
        // is what ContentOutputStream records in its table.
        long pos = dataFileAccess.length();
        dataFileAccess.seek(pos);
        // After flip the position is 0, so the limit is the number of bytes to write. The channel
        // writes them right after the length because it shares the file pointer.
        int size = b.limit();
        dataFileAccess.writeInt(size);
        dataFileChannel.write(b);
        incrementAttachmentSize(size);

        return pos;
    }

    synchronized void writeToc(int contentId, List<Long> toc) throws IOException {
        long pos = dataFileAccess.length();
        dataFileAccess.seek(pos);
        dataFileAccess.writeInt(toc.size());

        for (Long x : toc) {
            dataFileAccess.writeLong(x);
        }

        // Replacing the -1 placeholder lets readers waiting in getAttachmentTocPosition continue
        // once they are notified.
        globalToc.set(contentId - 1, pos);
    }

    private void writeGlobalToc() throws IOException {
        long pos = dataFileAccess.length();
        dataFileAccess.seek(pos);

        for (Long l : globalToc) {
            long ptr = l;
            dataFileAccess.writeLong(ptr);
        }
        // Writing the pointer last lets initGlobalToc find the table from the file's last 8 bytes.
        dataFileAccess.writeLong(pos);
    }

    void closeContentOutputStream(ContentOutputStream cos) throws IOException {
        writeToc(cos.contentId, cos.toc);
        synchronized (openedContentOutputStreams) {
            openedContentOutputStreams.remove(cos);
            // Wakes the readers waiting in getAttachmentTocPosition.
            openedContentOutputStreams.notifyAll();
        }
    }

    @Override
    protected long getAttachmentTocPosition(int attachmentId) throws IOException {
        try {
            synchronized (openedContentOutputStreams) {
                long pos;
                // Waits while the content's entry is still the -1 placeholder, which means its
                // stream has not closed. closeContentOutputStream wakes all waiters, and an
                // interrupt ends the wait with an IOException.
                while ((pos = globalToc.get(attachmentId - 1)) == -1) {
                    openedContentOutputStreams.wait();
                }
                return pos;
            }
        } catch (InterruptedException e) {
            throw new IOException();
        }
    }

    /**
     * Ids are 1-based: the first call makes the table size 1 and returns 1, which matches the id-1
     * lookups.
     */
    private int assignContentId() {
        globalToc.add(-1L);
        return globalToc.size();
    }

    /**
     * Creates a new local packet attachment
     *
     * @return a newly created packet attachment.
     */
    public IPacketAttachment createPacketAttachment() {
        incrementAttachmentCounter();
        IEncrypter encrypter = encryptionKey.toEncrypter();
        OutputStream os;
        int contentId;
        // The id is assigned and the stream registered under the lock readers wait on, so a new
        // slot and its stream appear together.
        synchronized (openedContentOutputStreams) {
            contentId = assignContentId();
            ContentOutputStream rawStream = new ContentOutputStream(this, contentId);
            os = encrypter.createEncryptionStream(rawStream);
            openedContentOutputStreams.add(rawStream);
        }
        return new LocalOutputPacketAttachment(this, contentId, os);
    }

    public int getPacketAttachmentId(IPacketAttachment packetAttachment) {
        return ((LocalOutputPacketAttachment) packetAttachment).getId();
    }

    /**
     * Empty hooks for subclasses. The first is called once per created attachment, the second once
     * per written block with its data size.
     */
    protected void incrementAttachmentCounter() {
    }

    protected void incrementAttachmentSize(int size) {
    }

    public ContextObjectInputStream createPacketInputStream(InputStream is, IContextClassResolver classResolver) throws IOException {
        return new PacketInputStream(this, is, classResolver);
    }
}

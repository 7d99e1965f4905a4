/*
 * Reads a finished attachment file through one RandomAccessFile. The file holds data blocks (a
 * 4-byte length, then the data) and per-content tables (a 4-byte block count, then each block's
 * position). After those come a global table with one 8-byte table position per content id, and
 * finally an 8-byte pointer to that global table. The constructor loads the global table.
 * createContentInputStream turns a content id into its block list and a reader, and the reader
 * calls back into the synchronized seek-and-read methods.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.attachment;

import com.ibm.rational.test.lt.recorder.core.internal.attachments.IAttachmentStreamResolver;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.LocalInputPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.IDecrypter;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.NullEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ReadAttachmentFile implements IAttachmentStreamResolver
{
    protected IEncryptionKey encryptionKey;
    protected RandomAccessFile dataFileAccess;
    /**
     * Index i holds the file position of the table for content id i+1.
     */
    protected List<Long> globalToc = new ArrayList<Long>();
    protected File file;

    protected ReadAttachmentFile()
    {}

    public ReadAttachmentFile(File file, IEncryptionKey encryptionKey) throws IOException
    {
        this.file = file;
        this.dataFileAccess = new RandomAccessFile(file, "r");
        // The file is closed if the table cannot be read, so a failed constructor leaves no open
        // handle.
        try {
            initGlobalToc();
        } catch (IOException e) {
            this.dataFileAccess.close();
            throw e;
        }
        this.encryptionKey = encryptionKey != null ? encryptionKey : new NullEncryptionKey();
    }

    public synchronized void close() throws IOException {
        dataFileAccess.close();
    }

    private void initGlobalToc() throws IOException {
        // The last 8 bytes point to the global table, which runs up to them. In a 1000-byte file
        // the pointer sits at 992, and a table starting at 960 gives (992-960)/8 = 4 entries.
        long lastPos = dataFileAccess.length() - 8;
        dataFileAccess.seek(lastPos);
        long posGlobalToc = dataFileAccess.readLong();
        dataFileAccess.seek(posGlobalToc);
        long numberOfPackets = (lastPos - posGlobalToc) / 8;

        for (long i = 0; i < numberOfPackets; i++) {
            long p = dataFileAccess.readLong();
            globalToc.add(p);
        }
    }

    /**
     *	Helper method that allows to retrieve the position of a table of contents for a given attachment id.
     *
     */
    protected long getAttachmentTocPosition(int attachmentId) throws IOException {
        return globalToc.get(attachmentId-1);
    }

    /**
     * Retrieves the blocks coordinates for a given content. Each cell in the array is a long that contains only the position of the block in the file.
     * @param contentId The id of the content to retrieve
     * @return a table that contains position of each block for this content
     * @throws IOException
     */
    private long[] getContentCoord(int contentId) throws IOException {
        long pos = getAttachmentTocPosition(contentId);
        // The seek and reads share the file pointer with all other readers, so they hold the same
        // lock as gotoBlock and readBytes.
        synchronized (this) {
            dataFileAccess.seek(pos);
            int nbBlocks = dataFileAccess.readInt();
            // Rejects a count that is negative or needs more 8-byte entries than there are bytes
            // left; with 100 bytes left, at most 12 blocks pass.
            if (nbBlocks < 0 || nbBlocks > (dataFileAccess.length() - dataFileAccess.getFilePointer()) / 8) {
                throw new IOException("Invalid block count " + nbBlocks + " for content " + contentId);
            }
            long[] ret = new long[nbBlocks];
            for (int i = 0; i < nbBlocks; i++) {
                ret[i] = dataFileAccess.readLong();
            }
            return ret;
        }
    }

    public boolean isAttachmentOwner(IPacketAttachment attachment) {
        if (!(attachment instanceof LocalInputPacketAttachment))
            return false;
        if (((LocalInputPacketAttachment)attachment).getStreamResolver() == this)
            return true;
        return false;
    }

    public InputStream createContentInputStream(int contentId) throws IOException {
        IDecrypter decrypter = encryptionKey.toDecrypter();
        BufferedContentInputStream plainStream = new BufferedContentInputStream(this, getContentCoord(contentId));
        // A seeking decrypter wraps the plain stream directly. Otherwise
        // EncryptedContentInputStream is used, so block index and offset are counted in decrypted
        // bytes.
        if (decrypter.supportSeeking()) {
            return decrypter.createDecryptionStream(plainStream);
        } else {
            return new EncryptedContentInputStream(decrypter, plainStream);
        }
    }

    public InputStream createContentInputStream(int contentId, int blockIndex, int blockOffset) throws IOException {
        IDecrypter decrypter = encryptionKey.toDecrypter();

        // With seeking, the plain stream opens at the given block and offset. Without it, reading
        // starts at the content's first byte, and the decrypted stream skips forward to the
        // position the pair encodes.
        if (decrypter.supportSeeking()) {
            BufferedContentInputStream plainStream = new BufferedContentInputStream(this, getContentCoord(contentId), blockIndex, blockOffset);
            return decrypter.createDecryptionStream(plainStream);
        } else {
            BufferedContentInputStream plainStream = new BufferedContentInputStream(this, getContentCoord(contentId));
            return new EncryptedContentInputStream(decrypter, plainStream, blockIndex, blockOffset);
        }
    }

    /**
     * Seeks to a block header and returns its 4-byte length; callers add 4 to reach the data.
     */
    public synchronized int gotoBlock(long pos) throws IOException {
        dataFileAccess.seek(pos);
        return dataFileAccess.readInt();
    }

    public synchronized int readBytes(byte[] bytes, int offset, int len, long fPosition) throws IOException {
        dataFileAccess.seek(fPosition);
        return dataFileAccess.read(bytes, offset, len);
    }

    public synchronized int readByte(long fPosition) throws IOException {
        dataFileAccess.seek(fPosition);
        return dataFileAccess.read();
    }

    /**
     * The channel shares the RandomAccessFile's position, so the seek decides where the buffer is
     * filled from. At most buffer.remaining() bytes are read.
     */
    public synchronized int readBytes(ByteBuffer buffer, long fPosition) throws IOException {
        dataFileAccess.seek(fPosition);
        return dataFileAccess.getChannel().read(buffer);
    }

    public File getFile()
    {
        return file;
    }
}

/*
 * Decrypts a stored content through a decrypter stream layered on a plain content stream, and
 * counts the decrypted bytes delivered. The count is one 64-bit position: its high 32 bits are
 * reported as the block index and its low 32 bits as the offset. A pair read from this class can
 * therefore be passed to the positioning constructor, which skips that many decrypted bytes from
 * the start.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.attachment;

import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.IDecrypter;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptedContentInputStream extends FilterInputStream
    implements IContentInputStream
{
    private final IContentInputStream plainStream;
    private long position = 0;

    public EncryptedContentInputStream(IDecrypter decrypter, IContentInputStream plainStream) {
        super(decrypter.createDecryptionStream((InputStream) plainStream));
        this.plainStream = plainStream;
    }

    public EncryptedContentInputStream(IDecrypter decrypter, IContentInputStream plainStream, int blockIndex, int blockOffset)
        throws IOException
    {
        super(decrypter.createDecryptionStream((InputStream) plainStream));
        this.plainStream = plainStream;
        // Rebuilds the 64-bit count; for example, index 1 and offset 10 give 4294967306 bytes to
        // skip.
        long skip = (((long)blockIndex)<<32) | blockOffset;
        while (skip > 0) {
            long n = skip(skip);
            // When skip makes no progress, one byte is read instead, and end of stream ends the
            // loop.
            if (n <= 0) {
                if (read() < 0) break;
                n = 1;
            }
            skip -= n;
        }
    }

    @Override
    public int read() throws IOException {
        int ret = super.read();
        if (ret >= 0) position += 1;
        return ret;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int ret = super.read(b, off, len);
        if (ret > 0) position += ret;
        return ret;
    }

    @Override
    public long skip(long n) throws IOException {
        long ret = super.skip(n);
        position += ret;
        return ret;
    }

    public int getCurrentBlockIndex() {
        return (int) (position >> 32);
    }

    public int getCurrentBlockOffset() {
        return (int) position;
    }

    public ReadAttachmentFile getReadAttachmentFile() {
        return plainStream.getReadAttachmentFile();
    }

    public boolean isEndOfContentReached() {
        return plainStream.isEndOfContentReached();
    }
}

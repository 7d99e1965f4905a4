/*
 * Counts the decrypted bytes read through a decryption stream, so that a decrypter that cannot
 * seek can still report and restore a position as a block index and offset. The index is the high
 * 32 bits of the byte count and the offset is the low 32 bits. Restoring decrypts from the start
 * of the content and skips that many bytes.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.attachment;

import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.IDecrypter;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptedContentInputStream extends FilterInputStream implements IContentInputStream {

	private final IContentInputStream plainStream;

	/**
	 * Decrypted bytes consumed through this wrapper, skips included.
	 */
	private long position = 0;

	public EncryptedContentInputStream(IDecrypter decrypter, IContentInputStream plainStream)
	{
		super(decrypter.createDecryptionStream((InputStream) plainStream));
		this.plainStream = plainStream;
	}

	public EncryptedContentInputStream(IDecrypter decrypter, IContentInputStream plainStream, int blockIndex, int blockOffset)
	throws IOException
	{
		super(decrypter.createDecryptionStream((InputStream) plainStream));
		this.plainStream = plainStream;
		// Example: block index 1 and offset 5 give (1<<32)|5, so 4294967301 decrypted bytes are
		// skipped.
		long skip = (((long)blockIndex)<<32)|blockOffset;
		skip(skip);
	}

	@Override
	public int read() throws IOException
	{
		int ret = super.read();
		if (ret != -1)
			position += 1;
		return ret;
	}
	
	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		int ret = super.read(b, off, len);
		if (ret > 0)
			position += ret;
		return ret;
	}
	
	@Override
	public long skip(long n) throws IOException
	{
		long ret = super.skip(n);
		position += ret;
		return ret;
	}
	
	public int getCurrentBlockIndex()
	{
		return (int)(position >> 32);
	}
	
	public int getCurrentBlockOffset()
	{
		return (int)(position);
	}

	public ReadAttachmentFile getReadAttachmentFile()
	{
		return plainStream.getReadAttachmentFile();
	}

	public boolean isEndOfContentReached()
	{
		// The end counts as reached only when the underlying content is exhausted and the
		// decryption stream holds no buffered bytes; an availability error counts as not ended.
		if (!plainStream.isEndOfContentReached())
			return false;
		try {
			return in.available() == 0;
		} catch (IOException e) {
			return false;
		}
	}
}

/*
 * Reads an attachment file whose last 8 bytes point to a global table with one long per content,
 * in id order. Each long is the position of that content's own table: an int block count, then one
 * long position per block. The constructor loads the global table. createContentInputStream turns
 * a content's block positions into a buffered stream, decrypted according to the key. Every
 * seek-then-read on the shared RandomAccessFile is synchronized on this object, so concurrent
 * streams do not move each other's file pointer.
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
	 * Entry i holds the table position of content id i+1; -1 marks a content whose stream was
	 * never closed.
	 */
	protected List<Long> globalToc = new ArrayList<Long>();
	protected File file;

	// Do not use except for inheritance
	protected ReadAttachmentFile() { }
	
	public ReadAttachmentFile(File file, IEncryptionKey encryptionKey) throws IOException {
		this.file = file;
		this.dataFileAccess = new RandomAccessFile(file, "r");
		boolean tocRead = false;
		try {
			initGlobalToc();
			tocRead = true;
		} finally {
			// Closes the file only when loading the table failed, since the object is then never
			// returned and nothing else could close it.
			if (!tocRead) {
				dataFileAccess.close();
			}
		}
		this.encryptionKey = encryptionKey != null ? encryptionKey : new NullEncryptionKey();
	}

	public synchronized void close() throws IOException {
		dataFileAccess.close();
	}

	private void initGlobalToc() throws IOException {
		long lastPos = dataFileAccess.length() - 8L;
		dataFileAccess.seek(lastPos);
		long posGlobalToc = dataFileAccess.readLong();
		dataFileAccess.seek(posGlobalToc);
		// Everything between the table start and the trailing pointer is entries: with the table
		// at 1000 and a 1032-byte file, lastPos is 1024 and 3 entries are read.
		long numberOfPackets = (lastPos - posGlobalToc) / 8L;
		for (long i=0; i<numberOfPackets; i++) {
			long p = dataFileAccess.readLong();
			globalToc.add(p);
		}
	}

	protected long getAttachmentTocPosition(int attachmentId) throws IOException {
		return globalToc.get(attachmentId - 1);
	}

	private long[] getContentCoord(int contentId) throws IOException
	{
		// Looked up outside the lock on this object, because the read-write subclass may wait here
		// for a writer that needs that lock to store the table.
		long pos = getAttachmentTocPosition(contentId);
		if (pos == -1L)
		{
			throw new IllegalStateException("This attachment cannot be read because it was not closed before closing the attachments file.");
		}
		synchronized(this)
		{
			dataFileAccess.seek(pos);
			int nbBlocks = dataFileAccess.readInt();
			final long ret[] = new long[nbBlocks];
			for (int i=0; i<nbBlocks; ++i)
			{
				ret[i] = dataFileAccess.readLong();
			}
			return ret;
		}
	}
	
	public boolean isAttachmentOwner(IPacketAttachment attachment)
	{
		if (attachment instanceof LocalInputPacketAttachment)
		{
			if (((LocalInputPacketAttachment) attachment).getStreamResolver() == this)
				return true;
		}
		return false;
	}
	
	public InputStream createContentInputStream(int contentId) throws IOException {
		final IDecrypter decrypter = encryptionKey.toDecrypter();
		final BufferedContentInputStream plainStream = new BufferedContentInputStream(this, getContentCoord(contentId));
		// A seeking decrypter reads the buffered stream directly; otherwise the wrapper tracks
		// decrypted positions for block coordinates.
		if(decrypter.supportSeeking()) {
			return decrypter.createDecryptionStream(plainStream);
		} else {
			return new EncryptedContentInputStream(decrypter, plainStream);
		}
	}

	public InputStream createContentInputStream(int contentId, int blockIndex, int blockOffset) throws IOException
	{
		final IDecrypter decrypter = encryptionKey.toDecrypter();
		// With seeking, the buffered stream itself starts at the block coordinates; without it,
		// decryption starts at the content's beginning and skips forward.
		if(decrypter.supportSeeking()) {
			final BufferedContentInputStream plainStream = new BufferedContentInputStream(this, getContentCoord(contentId), blockIndex, blockOffset);
			return decrypter.createDecryptionStream(plainStream);
		} else {
			final BufferedContentInputStream plainStream = new BufferedContentInputStream(this, getContentCoord(contentId));
			return new EncryptedContentInputStream(decrypter, plainStream, blockIndex, blockOffset);
		}
	}
	
	public synchronized int gotoBlock(long pos) throws IOException
	{
		dataFileAccess.seek(pos);
		// Returns the int stored at pos, which for a data block is its size prefix.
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
	
	public synchronized int readBytes(ByteBuffer buffer, long fPosition) throws IOException {
		dataFileAccess.seek(fPosition);
		return dataFileAccess.getChannel().read(buffer);
	}
	
	public File getFile()
	{
		return file;
	}
}

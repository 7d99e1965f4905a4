/*
 * Writes an attachment file that can be read while it is still being written. Each
 * createPacketAttachment call reserves a content id with a -1 placeholder in the global table. It
 * returns an encrypting stream over a ContentOutputStream, which appends size-prefixed blocks
 * through writeByteBlock. On close, that stream appends its own block table and records where it
 * is. seal appends the global table and a trailing pointer to it, after which writes fail. Readers
 * of an unclosed content wait until its table position is recorded.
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
	 * Streams created but not yet closed; its monitor also guards globalToc and is the one readers
	 * wait on.
	 */
	private List<ContentOutputStream> openedContentOutputStreams = new ArrayList<ContentOutputStream>();
	private boolean sealed;

	public ReadWriteAttachmentFile(File file, IEncryptionKey encryptionKey) throws IOException {
		this.file = file;
		this.dataFileAccess = new RandomAccessFile(file, "rw");
		// Truncates any existing file, so a new recording starts empty.
		this.dataFileAccess.setLength(0);
		this.dataFileChannel = dataFileAccess.getChannel();
		this.encryptionKey = encryptionKey != null ? encryptionKey : new NullEncryptionKey();
	}

	public synchronized void close() throws IOException {
		try
		{
			seal();
			dataFileChannel.close();
		}
		finally
		{
			// Runs in finally so the file is released even if sealing fails.
			super.close();
		}
	}
	
	protected void incrementAttachmentCounter()
	{
	}
	
	public int getOpenedAttachmentsCount() {
		synchronized(openedContentOutputStreams)
		{
			return openedContentOutputStreams.size();
		}
	}
	
	public synchronized void seal() throws IOException
	{
		if (sealed)
			return;
		synchronized(openedContentOutputStreams)
		{
			int size;
			// Open streams are only reported; their entries stay -1 in the written table, and
			// reading them later fails.
			if ((size = openedContentOutputStreams.size()) > 0)
			{
				RecorderLog.logError("All attachment output streams must be closed prior to sealing/closing recording session file (" + size + " attachment output streams still open). The recording session file may be incomplete.");
			}
		}
		writeGlobalToc();
		sealed = true;
	}
	
	synchronized long writeByteBlock(ByteBuffer b) throws IOException {
		if (sealed)
			throw new IOException("Recording session file is already sealed; attachment data cannot be written.");
		// Appends the int size prefix, then the buffer's bytes up to its limit through the
		// channel, which shares the file position that writeInt just advanced. The returned
		// position is that of the size prefix.
		long pos = dataFileAccess.length();
		dataFileAccess.seek(pos);
		int size = b.limit();
		dataFileAccess.writeInt(size);
		dataFileChannel.write(b);
		incrementAttachmentSize(size);
		return pos;
	}
	
	protected void incrementAttachmentSize(int size)
	{
	}

	synchronized long writeAttachmentToc(int contentId, List<Long> toc) throws IOException {
		if (sealed)
			throw new IOException("Recording session file is already sealed; attachment " + contentId + " cannot be written.");
		long pos = dataFileAccess.length();
		dataFileAccess.seek(pos);
		dataFileAccess.writeInt(toc.size());
		for (long x : toc) {
			dataFileAccess.writeLong(x);
		}
		return pos;
	}
	
	private void writeGlobalToc() throws IOException {
		long pos = dataFileAccess.length();
		dataFileAccess.seek(pos);
		synchronized(openedContentOutputStreams)
		{
			for (long ptr : globalToc) {
				dataFileAccess.writeLong(ptr);
			}
		}
		// The trailing long points back at the table start, which is how ReadAttachmentFile finds
		// the table.
		dataFileAccess.writeLong(pos);
	}
	
	void closeContentOutputStream(ContentOutputStream cos) throws IOException {
		// The table is on disk before globalToc leaves -1, and notifyAll wakes readers waiting in
		// getAttachmentTocPosition.
		long tocPos = writeAttachmentToc(cos.contentId, cos.toc);
		synchronized(openedContentOutputStreams)
		{
			globalToc.set(cos.contentId - 1, tocPos);
			openedContentOutputStreams.remove(cos);
			openedContentOutputStreams.notifyAll();
		}
	}

	/**
	 * Waits until the attachment's output stream has been closed before returning its TOC position.
	 */
	@Override
	protected long getAttachmentTocPosition(int attachmentId) throws IOException {
		try
		{
			long pos;
			synchronized(openedContentOutputStreams)
			{
				// Rechecked after each wake-up, since notifyAll fires when any stream closes, not
				// only this id.
				while((pos = globalToc.get(attachmentId - 1)) == -1L)
				{
					openedContentOutputStreams.wait();
				}
			}
			return pos;
		}
		catch(InterruptedException e)
		{
			throw new IOException();
		}
	}
	
	private int assignContentId() {
		globalToc.add(-1L);
		// Ids start at 1: the first attachment adds entry 0 and gets id 1. Callers hold the
		// open-streams lock so the add and the size read stay paired.
		return globalToc.size();
	}

	public IPacketAttachment createPacketAttachment() {
		incrementAttachmentCounter();
		final IEncrypter encrypter = encryptionKey.toEncrypter();
		final ContentOutputStream rawStream = new ContentOutputStream(this);
		final OutputStream os = encrypter.createEncryptionStream(rawStream);
		final int contentId;
		synchronized(openedContentOutputStreams)
		{
			contentId = assignContentId();
			rawStream.setContentId(contentId);
			openedContentOutputStreams.add(rawStream);
		}
		return new LocalOutputPacketAttachment(this, contentId, os);
	}

	public int getPacketAttachmentId(IPacketAttachment packetAtt) {
		// Any other attachment type fails with ClassCastException.
		return ((LocalOutputPacketAttachment) packetAtt).getId();
	}

	public ContextObjectInputStream createPacketInputStream(InputStream istream, IContextClassResolver classResolver) throws IOException
	{
		// Seals the attachment file once the stream is closed; the attachments of the packets read
		// are this file's
		return new PacketInputStream(this, istream, classResolver) {

			// Separate from the file's own flag; it only keeps this stream from sealing twice,
			// while super.close still runs on every call.
			private boolean sealed = false;
			
			@Override
			public void close() throws IOException {
				super.close();
				if (sealed)
					return;
				sealed = true;
				try {
					ReadWriteAttachmentFile.this.seal();
				}
				catch(IOException e)
				{
					RecorderLog.logError("An exception was caught when closing recording session file: " + e);
				}
			}
		};
	}
}

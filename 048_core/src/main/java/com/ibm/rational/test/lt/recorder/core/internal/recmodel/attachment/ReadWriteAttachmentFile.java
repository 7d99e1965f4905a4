package com.ibm.rational.test.lt.recorder.core.internal.recmodel.attachment;

import com.ibm.rational.test.lt.recorder.core.internal.IPacketAttachmentProvider;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.LocalOutputPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class ReadWriteAttachmentFile extends ReadAttachmentFile implements IPacketAttachmentProvider {

	/** The channel of the file */
	protected FileChannel dataFileChannel;

	private List<ContentOutputStream> openedContentOutputStreams = new ArrayList<ContentOutputStream>();

	public ReadWriteAttachmentFile(File f) throws IOException {
		file = f;
		dataFileAccess = new RandomAccessFile(f, "rw"); //$NON-NLS-1 $ 
		dataFileAccess.setLength(0);
		dataFileChannel = dataFileAccess.getChannel();
	}

	public synchronized void close() throws IOException {
		synchronized (openedContentOutputStreams) {
			int size = openedContentOutputStreams.size();
			if (size > 0) {
				RecorderLog.logError("All attachment output streams must be closed prior to closing RecmodelWriter (" //$NON-NLS-1 $
						+ size + " attachment output streams still open). The recsession file may be incomplete."); //$NON-NLS-1 $
			}
		}
		try {
			writeGlobalToc();
			dataFileChannel.close();
		} finally {
			super.close();
		}
	}

	/**
	 * Writes a buffer of data in the attachment file.
	 * Returns the data block position in the attachment.
	 * @throws IOException
	 */
	synchronized long writeByteBlock(ByteBuffer b) throws IOException {
		long pos = dataFileAccess.length();
		dataFileAccess.seek(pos);
		int size = b.limit();
		dataFileAccess.writeInt(size); // Write the block size as the first
		// int32 of the block
		dataFileChannel.write(b);
		incrementAttachmentSize(size);
		return pos;
	}

	protected void incrementAttachmentSize(int size) {
		// does nothing
	}

	/**
	 * Writes the Toc coordinates table of the attachment content
	 * 
	 * Format: int32 = number of blocks within the attachment stream,
	 * then long64, long64 ... = position of each block
	 */
	synchronized void writeToc(int contentId, List<Long> toc) throws IOException {
		long pos = dataFileAccess.length();
		dataFileAccess.seek(pos);
		dataFileAccess.writeInt(toc.size());
		for (Long x : toc) {
			dataFileAccess.writeLong(x);
		}
		globalToc.set(contentId-1, pos);
	}

	/**
	 * Writes the global coordinates table
	 * 
	 */
	private void writeGlobalToc() throws IOException {
		long pos = dataFileAccess.length();
		dataFileAccess.seek(pos);
		for (long ptr : globalToc) {
			dataFileAccess.writeLong(ptr); // Toc position of each content
		}
		dataFileAccess.writeLong(pos);
	}

	/** Creates an instance of a new ContentOutputStream */
	private synchronized ContentOutputStream createContentOutput() {
		ContentOutputStream ret;
		synchronized (openedContentOutputStreams) {
			ret = new ContentOutputStream(this, assignContentId());
			openedContentOutputStreams.add(ret);
		}
		return ret;
	}

	/**
	 * Closes the ContentOutputStream. remove form the list of currently open
	 * streams, and wake up any potential reader waiting for a close. Called
	 * when a stream is being closed by content provider.
	 */
	void closeContentOutputStream(ContentOutputStream cos) throws IOException {
		writeToc(cos.contentId, cos.toc);
		synchronized (openedContentOutputStreams) {
			openedContentOutputStreams.remove(cos);
			openedContentOutputStreams.notifyAll();
		}
	}
	
	@Override
	protected long getAttachmentTocPosition(int contentId) throws IOException {
		try {
			synchronized (openedContentOutputStreams) {
				for (;;) {
					long pos = globalToc.get(contentId-1);
					if (pos == -1) {
						openedContentOutputStreams.wait();
					} else {
						// content has been closed, returns TOC position.
						return pos;
					}
				}
			}
		} catch (InterruptedException e) {
			throw new IOException();
		}
		
	}

	private synchronized int assignContentId() {
		globalToc.add(-1L);
		// a -1 in the position in globalToc specifies that it has not been closed yet.
		return globalToc.size();
	}

	public IPacketAttachment createPacketAttachment() {
		incrementAttachmentCounter();
		ContentOutputStream cos = createContentOutput();
		
		LocalOutputPacketAttachment ret = new LocalOutputPacketAttachment(this, cos.contentId,cos);
		return ret;		
	}

	protected void incrementAttachmentCounter() {
		// does nothing
	}

	public int getPacketAttachmentId(IPacketAttachment packetAttachment) {
		return ((LocalOutputPacketAttachment)packetAttachment).getId();
	}

}

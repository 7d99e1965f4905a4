/*
 * Buffers one attachment's bytes into 8192-byte blocks and hands each full block to the owning
 * ReadWriteAttachmentFile, which appends it and returns its file position. Those positions collect
 * in toc in write order. close() flushes the last partial block, then asks the file to store toc
 * and release this stream.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.attachment;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ContentOutputStream extends OutputStream
{
	public static final int		BUFFERSIZE	= 8192;
	private final ReadWriteAttachmentFile writer;
	protected int contentId;
	
	protected List<Long> toc = new ArrayList<Long>();
	private ByteBuffer cosData = ByteBuffer.allocateDirect(BUFFERSIZE);
	
	ContentOutputStream(ReadWriteAttachmentFile writer) {
		this.writer = writer;
	}
	
	@Override
	public void write(byte[] data) throws IOException {
		write(data, 0, data.length);
	}
	
	@Override
	public void write(byte[] data, int off, int len) throws IOException {
		int offset = 0;
		while (offset < len) {
			int roomAvailable = cosData.remaining();
			// Copies only what fits: writing 10000 bytes moves 8192, flushes, then leaves 1808
			// buffered.
			int bytesTransferred = Math.min(len - offset, roomAvailable);
			cosData.put(data, offset + off, bytesTransferred);
			offset += bytesTransferred;
			if (cosData.remaining() == 0) {
				flushBuffer();
				// The buffer was full, so flip left its limit at capacity; rewinding alone
				// restores all 8192 bytes of room.
				cosData.rewind();
			}
		}
	}

	private void flushBuffer() throws IOException {
		cosData.flip();
		long pos = writer.writeByteBlock(cosData);
		toc.add(pos);
	}

	@Override
	public void write(int b) throws IOException {
		cosData.put((byte)b);
		if (cosData.remaining() == 0) {
			flushBuffer();
			cosData.rewind();
		}
	}
	
	@Override
	public void close() throws IOException {
		// Writes whatever remains, even nothing, so an empty content or one ending on a block
		// boundary gets a final zero-length block.
		flushBuffer();
		writer.closeContentOutputStream(this);
	}

	void setContentId(int id) {
		this.contentId = id;
	}
	
	public int getContentId() {
		return contentId;
	}
}

/*
 * Exposes a packet attachment as a byte-by-byte source for the frame decoder. The constructor
 * opens the stream, getNextVal reads from it one byte at a time, and close releases it. getSize
 * only reports the length the caller supplied.
 */
package com.ibm.rational.test.lt.testgen.websocket.internal.converter;

import com.ibm.rational.test.lt.execution.websocket.internal.IWebSocketFrameReader;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Read attachment packet data
 */
public class WebSocketAttachmentReader implements IWebSocketFrameReader {
	private long size = 0;
	private InputStream dataStream = null;
	public WebSocketAttachmentReader(IPacketAttachment attachment,long size) {
		super();
		this.size = size;
		dataStream = attachment==null?null:attachment.createInputStream();
	}
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.execution.websocket.internal.IWebSocketFrameReader#getSize()
	 */
	public long getSize() {
		return size;
	}
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.execution.websocket.internal.IWebSocketFrameReader#getNextVal()
	 */
	public int getNextVal() throws IOException {
		// With no attachment the reader acts as an empty stream, so the decoder sees end of data
		// at once.
		if (dataStream == null){
			return -1; // eof
		} else {
			return dataStream.read();
		}
	}
	public void close() throws IOException{
		if (dataStream != null){
			dataStream.close();
		}
	}

}

package com.ibm.rational.test.lt.recorder.core.internal.recmodel.attachment;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides methods to store a succession of blocks into an attachment file.
 * A stream of data is split into a sequence of data blocks which are written to 
 * the attachment file.
 * 
 * Note: no explicit synchronization is done on individual parts of a ContentOutputStream.
 */
public class ContentOutputStream extends OutputStream {

	public final static int BUFFERSIZE = 8192;
	private final ReadWriteAttachmentFile writer;

	protected final int contentId;
		
	protected List<Long> toc = new ArrayList<Long>();
	private ByteBuffer cosData;
	

	ContentOutputStream(ReadWriteAttachmentFile writer,int id) {
		this.cosData = ByteBuffer.allocateDirect(BUFFERSIZE);
		this.writer = writer;
		this.contentId = id;
	}

	public void write(byte data[]) throws IOException {
		write(data, 0, data.length);
	}
	public void write(byte data[],int off, int len) throws IOException {
		int offset = 0;
		while(offset < len){
			int roomAvailable = cosData.remaining();
			int bytesTransfered = Math.min(len-offset,roomAvailable);
			cosData.put(data,offset+off,bytesTransfered);
			offset += bytesTransfered;
			
			if (cosData.remaining()==0){
				flushBuffer();
				cosData.rewind();
			}
		}
	}

	private void flushBuffer() throws IOException {
		cosData.flip();
		long pos = writer.writeByteBlock(cosData);
		toc.add(pos);
	}  
	
	public void write(int b) throws IOException {
		cosData.put((byte) b);
		if (cosData.remaining()==0){
			flushBuffer();
			cosData.rewind();
		}
	}   
    
	public void close() throws IOException{
		flushBuffer();
		writer.closeContentOutputStream(this);
	}

	public int getContentId() {
		return this.contentId;
	}
}

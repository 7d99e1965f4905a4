package com.ibm.rational.test.lt.recorder.core.internal.recmodel.attachment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Input stream used to retrieve attachment content of a recsession file.
 * An instance of a BufferedContentInputStream can be created by calling createContentInputStream of 
 * {@link ReadAttachmentFile}.
 * This implementation of InputStream uses a direct ByteBuffer to process the underlying file actions.
 */
public class BufferedContentInputStream extends InputStream implements IContentInputStream {
	
	/** Used for accessing the content*/
	protected final ReadAttachmentFile readAttachmentFile;
	protected final long[] coord;
	/** Index of the current block */
	protected int currentBlock;
	protected long filePosition;
	protected int currentBlockRemaining;

	private boolean endOfContentIsReached;
	private ByteBuffer buffer;

	/**
	 * Create a BufferedContentInputStream given its coordinates.
	 * @param readAttachmentFile the source file
	 * @param coord the coordinate.
	 * @throws IOException
	 */
	public BufferedContentInputStream(ReadAttachmentFile readAttachmentFile, long[] coord) throws IOException {
		buffer = ByteBuffer.allocateDirect(8192);
		
		this.readAttachmentFile = readAttachmentFile;
		this.coord = coord;
		currentBlock = 0;
		
		startBlock();
		if (fillBuffer() == -1){
			endOfContentIsReached = true;
		}

	}
	
	/**
	 * Create a BufferedContentInputStream given its coordinates.
	 * @param readAttachmentFile the source file
	 * @param coord the content coordinates.
	 * @param startBlock the start block index.
	 * @param offsetInBlock the offset within the start block.
	 * @throws IOException
	 */
	public BufferedContentInputStream(ReadAttachmentFile readAttachmentFile, long[] coord, int startBlock, int offsetInBlock) throws IOException {
		buffer = ByteBuffer.allocateDirect(8192);
		this.readAttachmentFile = readAttachmentFile;
		this.coord = coord;
		currentBlock = startBlock;
		
		startBlock();
		filePosition += offsetInBlock;
		currentBlockRemaining -= offsetInBlock;
		if (fillBuffer() == -1){
			endOfContentIsReached = true;
		}
	}

	public int read(byte[] b, int off, int len) throws IOException {		
		if (endOfContentIsReached) {
			return -1;
		}
		
		int offset=0;
		do {
			if (offset >= len) { 
				return offset; 
			} // done
			int nbBytesToRead = Math.min(buffer.remaining(), len -offset);
			buffer.get(b, off + offset, nbBytesToRead);
			offset += nbBytesToRead;
		} while (buffer.remaining() != 0 || fillBuffer() != -1);
		endOfContentIsReached = true;
		return offset == 0 ? -1 : offset;
	}

	protected void startBlock() throws IOException {
		filePosition = coord[currentBlock];
		currentBlockRemaining = readAttachmentFile.gotoBlock(filePosition);	
		filePosition += 4;
	}

	protected boolean nextBlock() throws IOException {		
		currentBlock++;
		if (currentBlock == coord.length) {
			return false;
		}

		startBlock();
		if (currentBlockRemaining == 0)
			return nextBlock();
			
		return true;
	}
	/**
	 * Top up the buffer by reading nextBlock if current block is consumed
	 * and the buffer is consumed.
	 * @throws IOException
	 */
	protected int fillBuffer() throws IOException {
		// if current block is exhausted, switch to next block
		if (currentBlockRemaining==0 && nextBlock() == false){
			return -1; // no more data to read
		}
		buffer.clear();
		buffer.limit(Math.min(currentBlockRemaining, buffer.capacity()));
		int read;
		read = readAttachmentFile.readBytes(buffer, filePosition);
		if (read == -1) {
			return -1;
		}
		filePosition += read;
		currentBlockRemaining -= read;
		buffer.flip();
		return read;
	}

	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	public int read() throws IOException {
		if (endOfContentIsReached) {
			return -1;
		}

		try{
			return buffer.get() & 0xFF;	
		}catch(BufferUnderflowException e){
			if (fillBuffer() == -1){
				endOfContentIsReached = true;
				return -1;
			}
			return buffer.get() & 0xFF;
		}
	}

	public ReadAttachmentFile getReadAttachmentFile() {
		return readAttachmentFile;
	}
	public int  getCurrentBlockIndex(){
		return currentBlock;
	}
	public int getCurrentBlockOffset(){
		return (int) (filePosition - coord[currentBlock]) - 4 - buffer.remaining();
	}
	public boolean isEndOfContentReached() {
		return endOfContentIsReached;
	}
}

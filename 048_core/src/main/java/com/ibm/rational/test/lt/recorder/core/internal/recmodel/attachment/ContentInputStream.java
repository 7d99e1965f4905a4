package com.ibm.rational.test.lt.recorder.core.internal.recmodel.attachment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream used to retrieve attachment content of a recsession file.
 * This implementation of InputStream reads directly from the underlying file.
 */
public class ContentInputStream extends InputStream implements IContentInputStream {
	
	/** Used for accessing the content*/
	final protected ReadAttachmentFile readAttachmentFile;
	final protected long[] coord;
	protected long filePosition;
	/** Index of the current block */
	protected int currentBlock;

	private int currentBlockLen;

	private long currentBlockEndPos;

	private boolean endOfContentIdReached = false;


	/**
	 * Create an instance of a ContentInputStream. 
	 * @param readAttachmentFile the source file
	 * @param coord the content coordinates.
	 * @throws IOException
	 */
	public ContentInputStream(ReadAttachmentFile readAttachmentFile, long[] coord) throws IOException {
		
		this.readAttachmentFile = readAttachmentFile;
		this.coord = coord;
		currentBlock = 0;
		
		startBlock();
	}
	
	/**
	 * Create an instance of a ContentInputStream.
	 * @param readAttachmentFile the source file
	 * @param coord the content coordinates.
	 * @param currentBlock the start block index.
	 * @param positionInBlock the offset within the start block.
	 * @throws IOException
	 */
	public ContentInputStream(ReadAttachmentFile readAttachmentFile, long[] coord, int currentBlock, int positionInBlock) throws IOException {
		this.readAttachmentFile = readAttachmentFile;
		this.coord = coord;
		this.currentBlock = currentBlock;
		
		startBlock();
		filePosition += positionInBlock;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		if (endOfContentIdReached) {
			return -1;
		}
		
		int offset=0;
		do {
			if (offset >= len) {
				return offset;
			}
			int nbBytesToRead = Math.min((int) (currentBlockEndPos - filePosition), len -offset);
			int justRead = readAttachmentFile.readBytes(b,  offset + off,  nbBytesToRead , filePosition);
			if (justRead == -1) return -1;
			
			filePosition += justRead;
			offset += justRead;
		} while (!checkEndOfBlock());
		return offset;
	}

	/**
	 * Prepare next read in a new block
	 * @throws IOException
	 */
	protected void startBlock() throws IOException {
		filePosition = coord[currentBlock];
		currentBlockLen = readAttachmentFile.gotoBlock(filePosition);	
		filePosition += 4;
		currentBlockEndPos = filePosition + currentBlockLen;
	}

	/**
	 * Prepare next read in a new block if current block is already read
	 * @throws IOException
	 */
	private boolean checkEndOfBlock() throws IOException {		
		if (filePosition == currentBlockEndPos){
			currentBlock++;
			if (currentBlock == coord.length) {
				endOfContentIdReached = true;
				return true;
			}
			startBlock();			
		}
		return false;
	}

	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	public int read() throws IOException {
		if (endOfContentIdReached) {
			return -1;
		}
		
		while (filePosition == currentBlockEndPos) {
			if (checkEndOfBlock()) {
				return -1;
			}
		}
		int justRead = readAttachmentFile.readByte(filePosition);
		if (justRead == -1) return -1;
		filePosition += 1;
		checkEndOfBlock();
		return justRead;
	}

	public long skip(long n) throws IOException{		
		if (endOfContentIdReached) {
			return 0;
		}
		
		long offset=0;
		do {
			if (offset >= n) {
				return offset;
			}
			long nbBytesToSkip = Math.min((int) (currentBlockEndPos - filePosition), n -offset);
			filePosition += nbBytesToSkip;
			offset += nbBytesToSkip;
		} while (!checkEndOfBlock());
		return offset;
	}

	public ReadAttachmentFile getReadAttachmentFile() {
		return readAttachmentFile;
	}
	public int  getCurrentBlockIndex(){
		return currentBlock;
	}
	public int getCurrentBlockOffset(){
		return (int) (filePosition - coord[currentBlock]) - 4;
	}
	
	public boolean isEndOfContentReached() {
		return endOfContentIdReached;
	}
}

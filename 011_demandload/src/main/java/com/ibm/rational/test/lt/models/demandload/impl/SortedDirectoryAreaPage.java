package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.models.demandload.ISortedDirectoryAreaPage;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * NOT Thread Safe
 *
 */
public class SortedDirectoryAreaPage implements ISortedDirectoryAreaPage {
	private static final int MAX_BUFFERED_ENTRIES = 64;
	private FileChannelProvider fileChannel;
	private long startOffset;
	private int pageSize;
	private int entrySize;
	private int idLength;
	private boolean originalDirArea;
	private int bufferSize;
	private long cursor;
	private ByteBuffer byteBuffer;
	byte[] id;
	
	public SortedDirectoryAreaPage(FileChannelProvider fileChannel, long startOffset, int pageSize, int idLength, boolean originalDirArea){
		this.fileChannel = fileChannel;
		this.startOffset = startOffset;
		this.pageSize = pageSize;
		this.idLength = idLength;
		// Each entry is the fixed-length id followed by an 8-byte offset. For example, idLength 24
		// gives entrySize 32.
		this.entrySize = this.idLength + 8 /*long*/;
		this.originalDirArea = originalDirArea;
		// Holds at most 64 entries at a time. With pageSize 1000 and entrySize 32, the buffer is
		// 2048 bytes.
		this.bufferSize = this.entrySize * Math.min(MAX_BUFFERED_ENTRIES, pageSize);
		//The buffer starts out fully consumed so that the first access fills it from the file
		this.byteBuffer = ByteBuffer.allocate(this.bufferSize);
		byteBuffer.position(this.bufferSize);
		this.id = new byte[this.idLength];
		this.cursor = startOffset;
	}
	
	private void buffer() throws IOException{
		this.byteBuffer.clear();
		// Never read past the page end, startOffset + entrySize * pageSize.
		long remaining = this.startOffset + (this.entrySize * this.pageSize) - this.cursor;
		if (remaining < this.bufferSize){
			this.byteBuffer.limit((int) remaining);
		}
		// A positional read, so the shared channel's position is untouched. The cursor advances by
		// the bytes actually read.
		int bytes = (int) this.fileChannel.read(this.byteBuffer, cursor);
		this.byteBuffer.flip();
		this.cursor += bytes;
	}

	@Override
	public boolean isEmpty() {
		// Empty only when the buffer is drained and the cursor has reached the page end,
		// startOffset + entrySize * pageSize.
		if (!this.byteBuffer.hasRemaining() && this.cursor >= this.startOffset + (this.entrySize * this.pageSize) ){
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isOriginalDirectoryArea(){
		return originalDirArea;
	}
	
	/**
	 * 
	 * @return the current entry (id followed by its offset), or null if the page is empty
	 * @throws IOException - if the page cannot be read
	 */
	@Override
	public byte[] popCurrent() throws IOException{
		byte[] entry = new byte[this.entrySize];
		if (!this.byteBuffer.hasRemaining() && !isEmpty()){
			buffer();
			this.byteBuffer.get(entry);
			return entry;
		}
		if ( this.byteBuffer.hasRemaining()){
			this.byteBuffer.get(entry);
			return entry;
		} else {
			return null;
		}
	}
	
	/**
	 * 
	 * @return the current record id, or null if the page is empty
	 * @throws IOException - if the page cannot be read
	 */
	@Override
	public byte[] peekCurrentId() throws IOException{
		if (!this.byteBuffer.hasRemaining() && !isEmpty()){
			buffer();
		}
		if (this.byteBuffer.hasRemaining()){
			// Restores the position so peeking does not consume the entry. The returned array is
			// reused, and the next peek overwrites it.
			int position = this.byteBuffer.position();
			this.byteBuffer.get(this.id);
			this.byteBuffer.position(position);
			return this.id;
		} else {
			return null;
		}
	}
	

}

/*
 * Opens a file lazily on first use, together with its RandomAccessFile and FileChannel, and caches
 * each one. Subclasses decide which file is used, its starting offset and whether dump deletes it.
 * Every read, write and position call goes through getFileChannel, so after dump the next call
 * reopens the file. The reader's cache is cleared whenever the channel is dumped.
 */
package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public abstract class FileChannelProvider {
	File file = null;
	RandomAccessFile raFile = null;
	FileChannel channel = null;
	private DemandLoadByteReader reader = null;
	
	public void setByteReader(DemandLoadByteReader reader){
		this.reader = reader;
	}

	public abstract long getStartingOffset();
	
	public abstract File createFile() throws IOException;
	
	public abstract boolean deleteAtDump();
		
	/**
	 * Returns the cached channel; after dump has cleared it, the next call opens a new one through
	 * getRaFile and reports the reopen.
	 */
	public final synchronized FileChannel getFileChannel() throws IOException{
		if (channel != null) return channel;
		channel = getRaFile().getChannel();
		DemandLoadResourcePlugin.getDefault().reportStatus("file channel recreated for "+getFileName(), 15, this);
		return channel;
	}
	
	/**
	 * Tries read-write first and falls back to read-only, so writes through a read-only channel
	 * fail.
	 */
	public final synchronized RandomAccessFile getRaFile() throws IOException{
		if (raFile != null) return raFile;
		try {
			raFile = new RandomAccessFile(getFile(), "rw");
		}
		catch (Throwable t) {
			// fall back to read-only access
			raFile = new RandomAccessFile(getFile(), "r");
		}
		return raFile;
	}
	
	public final File getFile() throws IOException{
		if (file != null) return file;
		File file = createFile();
		this.file = file;
		return file;
	}

	/**
	 * Closes the channel and file handles and forgets the file. It returns the result of deleting
	 * the file, or true when nothing is deleted.
	 */
	public final boolean dump() throws IOException{
		boolean retbool = true;
		if (channel != null) channel.close();
		channel = null;
		if (file != null && deleteAtDump()) retbool = file.delete();
		file = null;
		if (raFile != null) raFile.close();
		raFile = null;
		if (reader != null) reader.clearCacheMap();
		return retbool;
	}

	public final String getFileName() throws IOException {
		return getFile().getName();
	}

	public final synchronized long getFileLength() throws IOException {
		return getFile().length();
	}

	public final synchronized void write(ByteBuffer buf) throws IOException {
		getFileChannel().write(buf);
	}

	public final synchronized long position() throws IOException {
		return getFileChannel().position();
	}

	public final synchronized long getChannelSize() throws IOException {
		return getFileChannel().size();
	}

	public final synchronized long read(ByteBuffer buf, long position) throws IOException {
		return getFileChannel().read(buf, position);
	}

	public final synchronized long read(ByteBuffer buf) throws IOException {
		return getFileChannel().read(buf);
	}

	public final synchronized void position(long pos) throws IOException {
		getFileChannel().position(pos);
	}

	public final synchronized long transferTo(long startPos, long length, FileChannel destinationChannel) throws IOException {
		return getFileChannel().transferTo(startPos, length, destinationChannel);
	}
}

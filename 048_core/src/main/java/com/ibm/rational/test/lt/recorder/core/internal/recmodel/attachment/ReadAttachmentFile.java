package com.ibm.rational.test.lt.recorder.core.internal.recmodel.attachment;

import com.ibm.rational.test.lt.recorder.core.internal.attachments.IAttachmentStreamResolver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The attachment file is composed of blocks storing the attachment data streams.
 * Each data block starts with an int32 giving the block size, followed by the block data.
 * For each attachment content stream, a Toc table stored in the file gives 
 * the file position of each of its data blocks:
 *     int32 = number of blocks, then one long64 per block position.
 * At the end of the file, the global Toc table stores one long64 per content
 * (the position of its Toc table), followed by a long64 giving the position
 * of the global Toc table itself.
 */

public class ReadAttachmentFile implements IAttachmentStreamResolver {
	/** The file itself */
	protected  RandomAccessFile dataFileAccess;
	
	protected List<Long> globalToc = new ArrayList<Long>();
	protected File file;
	
	protected ReadAttachmentFile() {
	}
	
	public ReadAttachmentFile(File f) throws IOException {
		file = f;
		dataFileAccess = new RandomAccessFile(f, "r"); //$NON-NLS-1 $ 
		try {
			initGlobalToc();
		} catch (IOException e) {
			dataFileAccess.close();
			throw e;
		}
	}

	public synchronized void close() throws IOException {
		dataFileAccess.close();
	}
	
	private void initGlobalToc() throws IOException {
		long lastPos = dataFileAccess.length() -8;
		dataFileAccess.seek(lastPos);
		long posGlobalToc = dataFileAccess.readLong();
		dataFileAccess.seek(posGlobalToc);
		long numberOfPackets = (lastPos-posGlobalToc)/8;
		
		for (long i=0;i<numberOfPackets;i++){
			long p = dataFileAccess.readLong();
			globalToc.add(p);
		}
	}
	
	/**
	 * Get the position of the Toc table of the content having the id contentId.
	 * @throws IOException 
	 */
	protected long getAttachmentTocPosition(int contentId) throws IOException{
		Long r = globalToc.get(contentId-1);
		return r;
	}
	
	/**
	 * Get the coordinates table of attachment content having the id contentId.
	 * @param contentId The id of the attachment content.
	 * @throws IOException 
	 */
	private long[] getContentCoord(int contentId) throws IOException {
			long pos = getAttachmentTocPosition(contentId);
			synchronized (this){
				dataFileAccess.seek(pos);
				int nbBlocks = dataFileAccess.readInt();
				if (nbBlocks < 0 || (long) nbBlocks * 8 > dataFileAccess.length() - dataFileAccess.getFilePointer()) {
					throw new IOException("Invalid block count " + nbBlocks + " for content " + contentId); //$NON-NLS-1 $ //$NON-NLS-2 $
				}
				long[] ret = new long[nbBlocks];
				for (int i = 0; i < nbBlocks; i++) {
					ret[i] = dataFileAccess.readLong();
				}
				return ret;
			}	
	}

	public InputStream createContentInputStream(int contentId) throws IOException {
		return new BufferedContentInputStream(this, getContentCoord(contentId));
	}	
	
	public InputStream createContentInputStream(int contentId, int block, int offsetInBlock) throws IOException {
		return new BufferedContentInputStream(this, getContentCoord(contentId), block, offsetInBlock);		
	}


	public synchronized int gotoBlock(long pos) throws IOException {
		dataFileAccess.seek(pos);
		return dataFileAccess.readInt();
	}

	public synchronized int readBytes(byte[] bytes, int offset, int len, long filePosition) throws IOException {
		dataFileAccess.seek(filePosition);
		return dataFileAccess.read(bytes, offset, len);
	}

	public synchronized int readByte(long filePosition) throws IOException {
		dataFileAccess.seek(filePosition);
		return dataFileAccess.read();
	}

	public synchronized int readBytes(ByteBuffer buffer, long filePosition) throws IOException {
		dataFileAccess.seek(filePosition);
		return dataFileAccess.getChannel().read(buffer);
	}

	public File getFile() {
		return file;
	}
	
}

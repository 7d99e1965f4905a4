/*
 * Attachment file writer that passes the base class's two statistic hooks on to an observer: one
 * count per created attachment, plus each block's data size as it is written.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recmodel.attachment;

import com.ibm.rational.test.lt.recorder.core.internal.recmodel.IRecmodelStatObserver;

import java.io.File;
import java.io.IOException;

public class ReadWriteAttachmentFileWithStats extends ReadWriteAttachmentFile {
	private IRecmodelStatObserver stats;

	public ReadWriteAttachmentFileWithStats(File f,
			IRecmodelStatObserver stats) throws IOException {
		super(f);
		this.stats = stats;
	}
	protected void incrementAttachmentCounter(){
		stats.incrementAttachmentCount();
	}
	/**
	 * The size covers only the block data, not the 4-byte length header written in front of it.
	 */
	protected void incrementAttachmentSize(int size){
		stats.incrementAttachmentSize(size);
	}
}

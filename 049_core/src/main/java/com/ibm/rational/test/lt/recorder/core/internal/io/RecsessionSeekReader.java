/*
 * Opens a seekable reader on the packet file derived from the recsession path, with attachments
 * read from the derived data file using the same key.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.internal.io.attachment.ReadAttachmentFile;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;

import java.io.File;
import java.io.IOException;

/**
 * Seekable recsession packet reader
 */
public class RecsessionSeekReader extends AbstractRecsessionSeekReader {
	
	public RecsessionSeekReader(File file, IEncryptionKey encryptionKey) throws IOException {
		super(
				Utils.getPacketFile(file),
				new ReadAttachmentFile(Utils.getDataFile(file), encryptionKey), encryptionKey);
	}

	@Override
	public void close() throws IOException {
		// The attachment file is closed even if closing the base reader throws.
		try {
			super.close();
		} finally {
			((ReadAttachmentFile)attachmentStreamResolver).close();
		}
	}
	
}

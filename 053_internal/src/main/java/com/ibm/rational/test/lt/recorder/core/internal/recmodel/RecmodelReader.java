/*
 * Reads a recorded model kept as a packet file plus an attachment data file, both located by Utils
 * from the same file. The packet file holds the signature, then an eight-byte position of a
 * serialized session footer, then serialized packets. readSession jumps to that footer. The
 * constructor instead skips the position and hands the buffered remainder, with the attachment
 * file, to a RecModelPacketInputStream. readPacket then yields packets until the end, and close
 * releases both files.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recmodel;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.EmptyPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.LocalInputPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.LocalInputPartialPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.nobundleactivation.RecmodelContentDescriber;
import com.ibm.rational.test.lt.recorder.core.internal.recmodel.attachment.IContentInputStream;
import com.ibm.rational.test.lt.recorder.core.internal.recmodel.attachment.ReadAttachmentFile;
import com.ibm.rational.test.lt.recorder.core.internal.session.persistent.TerminatedRecordingSession;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.nio.channels.FileChannel;

public class RecmodelReader implements IPacketInputStream {

	protected final RecModelPacketInputStream packetInputStream;
	protected final ReadAttachmentFile attachmentFile;
	
	public static TerminatedRecordingSession readSession(File file) throws IOException {
		FileInputStream packetFileInputStream = new FileInputStream(Utils.getPacketFile(file));
		try {
			readMagic(packetFileInputStream);
			return readInformation(packetFileInputStream);
		} finally {
			packetFileInputStream.close();
		}
	}
	
	public RecmodelReader(File file) throws IOException {
		this.attachmentFile = new ReadAttachmentFile(Utils.getDataFile(file));

		// read start of file
		FileInputStream packetFileInputStream = null;
		// Stays false until the packet stream is built. Any earlier failure therefore closes the
		// packet file and then the attachment file opened above, even if the first close throws.
		boolean opened = false;
		try {
			packetFileInputStream = new FileInputStream(Utils.getPacketFile(file));
			readMagic(packetFileInputStream);
			skipFooterPosition(packetFileInputStream);
			packetInputStream = 
				new RecModelPacketInputStream(attachmentFile, 
						adjustPacketFileInputStream(packetFileInputStream));
			opened = true;
		} finally {
			if(!opened) {
				try {
					if(packetFileInputStream != null)
						packetFileInputStream.close();
				} finally {
					attachmentFile.close();
				}
			}
		}
	}
	
	private void skipFooterPosition(InputStream is) throws IOException {
		// Steps over the eight-byte footer position that readInformation reads with readLong.
		is.skip(8);
	}

	/**
	 * Called from the constructor, so an override runs before a subclass's own fields are
	 * initialised.
	 */
	protected InputStream adjustPacketFileInputStream(FileInputStream fis) {
		return new BufferedInputStream(fis);
	}

	private static void readMagic(InputStream is) throws IOException {
		if(!RecmodelContentDescriber.isRecmodel(is))
			throw new IOException("Invalid stream: not a recmodel");
	}
	
	public void close() throws IOException {

		try {
			packetInputStream.close();
		} finally {
			attachmentFile.close();
		}

	}

	/**
	 * Null marks the end, whether reached at an EndPacket marker or at end of file.
	 */
	public IRecorderPacket readPacket() throws IOException, ClassNotFoundException {
		try {
			Object contextObject = packetInputStream.readContextObject();
			if(contextObject instanceof EndPacket) {
				return null;
			} else {
				return (IRecorderPacket) contextObject;
			}
		} catch (EOFException e) {
			// end of file reached
			return null;
		} 
	}

	public IPacketAttachment getPartialPacketAttachment(IPacketAttachment attachment, InputStream packetAttachmentInputStream) {
		if(attachment instanceof LocalInputPacketAttachment) {
			LocalInputPacketAttachment localAttachment = (LocalInputPacketAttachment)attachment;
			// Identity checks require both the attachment and its stream to come from this
			// reader's attachment file; otherwise IllegalArgumentException is thrown.
			if(localAttachment.getStreamResolver() == attachmentFile) {
				if(packetAttachmentInputStream instanceof IContentInputStream) {
					
					IContentInputStream contentStream = (IContentInputStream)packetAttachmentInputStream;
					if(contentStream.getReadAttachmentFile() == attachmentFile) {
						// A fully read stream yields an empty attachment. Otherwise the new
						// attachment resumes at the stream's current block index and its offset
						// within that block.
						if(contentStream.isEndOfContentReached()) {
							return new EmptyPacketAttachment();
						} else {
							return new LocalInputPartialPacketAttachment(attachmentFile, 
									localAttachment.getId(), contentStream.getCurrentBlockIndex(), 
									contentStream.getCurrentBlockOffset());
						}
					}
				}
				throw new IllegalArgumentException("InputStream has not been obtained through the specified attachment");
			}
		}
		throw new IllegalArgumentException("Attachment has not been obtained through this packet input stream (type: " + attachment.getClass() + ")");
	}

	
	private static TerminatedRecordingSession readInformation(FileInputStream fis) throws IOException {
		DataInputStream dis = new DataInputStream(fis);
		
		long confPos = dis.readLong();
		// A zero position means no session was written.
		if(confPos == 0) {
			// no information
			return null;
		} else {
			// rewind file
			FileChannel channel = fis.getChannel();
			// The ObjectInputStream is created after this move, so its buffer starts filling at
			// the footer.
			channel.position(confPos);
			ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(fis));
			try {
				return (TerminatedRecordingSession) ois.readObject();
			} catch (ClassNotFoundException e) {
				// An unknown class is logged and treated like a missing session.
				RecorderLog.logError(e);
				return null;
			}
		}
	}
	
}

/*
 * Writes a recording session as a packet file plus a sibling attachment data file, and lets live
 * readers follow the file while it is still being written. The constructor writes a header with a
 * zero placeholder for the metadata offset; packets are then serialized one by one, each through
 * its own encryption stream. Closing appends an end packet and the encrypted metadata, then
 * patches the placeholder with the metadata offset. Readers are counted so that the attachment
 * file stays open until the last reader is released, and a shared counter wakes blocked readers
 * whenever the write position moves.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.internal.IPacketAttachmentProvider;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.LocalInputPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.attachments.PersistentPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.AbstractContextObjectOutputStream;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectInputStream;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectOutputStream;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassProvider;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassResolver;
import com.ibm.rational.test.lt.recorder.core.internal.io.attachment.ReadWriteAttachmentFile;
import com.ibm.rational.test.lt.recorder.core.internal.io.attachment.ReadWriteAttachmentFileWithStats;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.IEncrypter;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.EndPacket;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.RecsessionMetadata;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.RequiredPacketType;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Set;

public class RecsessionWriter implements IPacketOutputStream, IPacketAttachmentProvider, IRecsessionSeekReader {
	/**
	 * Offset of the metadata-offset slot in the header: it follows the magic bytes and the 2-byte
	 * version short.
	 */
	private static final long PERSISTED_SESSION_POS_POSITION = Utils.MAGIC.length + 2;

	private final FileOutputStream packetFileOutputStream;
	private final FileChannel packetFileChannel;
	private final IEncryptionKey encryptionKey;

	private ContextObjectOutputStream packetOutputStream;
	private final File packetFile;
	private final ReadWriteAttachmentFile attachmentFile;
	private final IRecsessionStatObserver statObserver;
	private final IRecsessionWriterObserver writerObserver;
	/**
	 * Number of live readers still using the attachment file; guarded by this writer's monitor.
	 */
	private int allocatedReaders = 0;
	/**
	 * Exists only while at least one reader is allocated; it is null otherwise.
	 */
	private BlockingCounter blockingCounter;
	/**
	 * Lazily created seek reader that serves loadPacket; volatile so the double-checked creation
	 * in getReferenceLoader publishes it fully.
	 */
	private volatile LiveRecsessionSeekReader referenceLoader;

	public RecsessionWriter(File file, IRecsessionWriterObserver writerObserver, IRecsessionStatObserver statObserver, IEncryptionKey encryptionKey) throws IOException {
		this.writerObserver = writerObserver;
		this.statObserver = statObserver;
		this.encryptionKey = encryptionKey;
		this.packetFile = file;
		packetFileOutputStream = new FileOutputStream(Utils.getPacketFile(file));
		packetFileChannel = packetFileOutputStream.getChannel();
		try {
			// If the data file or the header cannot be written, the already opened packet stream
			// is closed before the exception is rethrown, so the file handle does not leak.
			attachmentFile	= new ReadWriteAttachmentFileWithStats(Utils.getDataFile(file), statObserver, encryptionKey);
			writeHeader(encryptionKey);
		} catch (IOException e) {
			packetFileOutputStream.close();
			throw e;
		}
		// Created only after the header has been written, so serialized packets follow the
		// encryption key object in the file.
		packetOutputStream = new AttachmentAbsorbingContextOuputStream(packetFileOutputStream, new PacketContextProvider(), encryptionKey.toEncrypter());
	}

	public boolean isClosed() {
		if (packetOutputStream == null)
			return true;
		return false;
	}

	/**
	 * Delegates to the attachment file; the count covers attachments whose streams are still open.
	 */
	public int getOpenedAttachmentsCount() {
		return attachmentFile.getOpenedAttachmentsCount();
	}

	@Override
	public synchronized void close() throws IOException {
		// A null stream marks the writer as closed, so a second call returns at once.
		if (packetOutputStream == null)
			return;
		if (blockingCounter != null)
			blockingCounter.closed();
		try {
			closePacketOutputStream();
		} catch (Throwable t ) {
			RecorderLog.logError(RecorderMessages.RECWRITER_CLOSE_ERROR, t);
		}
		if (referenceLoader != null) {
			try {
				referenceLoader.close();
			} catch (Throwable t) {
				RecorderLog.logError(RecorderMessages.RECWRITER_AUX_CLOSE_ERROR, t);
			}
			referenceLoader = null;
		}
		// With readers still active the attachment file is only sealed; the last releaseReader
		// closes it.
		if (allocatedReaders == 0) {
			try {
				attachmentFile.close();
			} catch (Throwable t) {
				RecorderLog.logError(RecorderMessages.RECWRITER_ATTCH_CLOSE_ERROR, t);
			}
		} else {
			try {
				attachmentFile.seal();
			} catch (Throwable t) {
				RecorderLog.logError(RecorderMessages.RECWRITER_ATTCH_SEAL_ERROR, t);
			}
		}
		if (writerObserver != null)
			writerObserver.closed(this);
	}

	private void closePacketOutputStream() throws IOException {
		// Stays an empty array when there is no observer or when asking it for metadata fails, so
		// the metadata is still written.
		Object[] externalMetadata = new Object[0];
		if (writerObserver != null) {
			try {
				externalMetadata = writerObserver.getMetadata();
			} catch (Throwable t) {
				RecorderLog.logError(RecorderMessages.RECWRITER_METADATA_WRITE_ERROR, t);
			}
		}
		try {
			// The end packet goes first, then the metadata; the channel is closed even if either
			// write fails.
			packetOutputStream.writeContextObject(new EndPacket());
			writeMetadata(externalMetadata);
		} finally {
			packetFileChannel.close();
		}
		packetOutputStream.close();
		packetOutputStream = null;
	}

	private void writeMetadata(Object[] externalMetadata) throws IOException {
		// Flushing first makes the channel position include every buffered packet byte, so pos is
		// where the metadata really begins.
		packetOutputStream.flush();
		long pos = packetFileChannel.position();
		IEncrypter encrypter = encryptionKey.toEncrypter();
		OutputStream encryptionStream = encrypter.createEmbeddedEncryptionStream(packetFileOutputStream);
		ObjectOutputStream oos = new ObjectOutputStream(encryptionStream);
		RecsessionMetadata data = new RecsessionMetadata();
		data.setExternalMetadata(externalMetadata);
		data.setRequiredPacketTypes(getRequiredPacketTypes());
		oos.writeObject(data);
		encrypter.finalizeStream(encryptionStream);
		// FileOutputStream shares its position with its channel, so moving the channel makes the
		// following writeLong overwrite the zero placeholder in the header with pos.
		packetFileChannel.position(PERSISTED_SESSION_POS_POSITION);
		DataOutputStream dos = new DataOutputStream(packetFileOutputStream);
		dos.writeLong(pos);
	}

	private RequiredPacketType[] getRequiredPacketTypes() {
		// Each context the packet stream has recorded is a versioned packet type; the result lists
		// every type and version written to this file.
		Set<Object> contexts = packetOutputStream.getContexts();
		RequiredPacketType[] ret = new RequiredPacketType[contexts.size()];
		int i = 0;
		for (Object context : contexts) {
			PacketContextProvider.VersionedPacketType vpt = (PacketContextProvider.VersionedPacketType)context;
			ret[i++] = new RequiredPacketType(vpt.getType(), vpt.getVersion());
		}
		return ret;
	}

	private void writeHeader(IEncryptionKey encryptionKey) throws IOException {
		DataOutputStream dos = new DataOutputStream(packetFileOutputStream);
		dos.write(Utils.MAGIC);						// Bytes 0..(Utils.MAGIC.length-1)
		dos.writeShort(Utils.CURRENT_VERSION);		// bytes (Utils.MAGIC.length)..(Utils.MAGIC.length + 1)
		dos.writeLong(0);							// byte to write the persisted session metadata (current position 0 = not properly recorded)
		writeEncryptionHeader(encryptionKey);
	}

	private void writeEncryptionHeader(IEncryptionKey encryptionKey) throws IOException {
		// The key is serialized in plain form right after the fixed header, so a reader can learn
		// how the packet data that follows is encrypted.
		ObjectOutputStream oos = new ObjectOutputStream(packetFileOutputStream);
		oos.writeObject(encryptionKey);
	}

	@Override
	public synchronized void writePacket(IRecorderPacket p) throws IOException {
		checkClose();
		// Serialization fails with an IOException once the writer is closed, because checkClose
		// runs first.
		packetOutputStream.writeContextObject(p);
		statObserver.addStat(p);
		// Moves the counter forward so readers waiting for this packet wake up.
		if (blockingCounter != null)
			blockingCounter.updatePosition();
	}

	private void checkClose() throws IOException {
		if (packetOutputStream == null)
			throw new IOException("Recording session file is closed");
	}

	public synchronized IRecorderPacketReference writeReferenceablePacket(IRecorderPacket p) throws IOException {
		checkClose();
		// The channel position taken before writing is the offset where this packet starts; the
		// returned reference uses it to reload the packet later.
		long pos = packetFileChannel.position();
		packetOutputStream.writeContextObject(p);
		statObserver.addStat(p);
		if (blockingCounter != null)
			blockingCounter.updatePosition();
		return new RecorderPacketReference(pos, this, p);
	}

	public File[] getProducedFiles() {
		return new File[] { Utils.getPacketFile(packetFile), attachmentFile.getFile() };
	}

	@Override
	public IPacketAttachment createPacketAttachment() {
		return attachmentFile.createPacketAttachment();
	}

	@Override
	public int getPacketAttachmentId(IPacketAttachment packetAttachment) {
		return attachmentFile.getPacketAttachmentId(packetAttachment);
	}

	@Override
	public ContextObjectInputStream createPacketInputStream(InputStream is, IContextClassResolver classResolver) throws IOException {
		return attachmentFile.createPacketInputStream(is, classResolver);
	}

	@Override
	public IRecorderPacketReference fromHandle(long handle) {
		// A writer cannot resolve handles; only the reader side turns an offset back into a
		// reference.
		throw new UnsupportedOperationException("Use a reader to read back a packet");
	}

	@Override
	public long toHandle(IRecorderPacketReference ref) {
		// A handle is simply the packet's file offset; the cast requires a reference created by
		// this class.
		return ((RecorderPacketReference)ref).getPosition();
	}

	public synchronized LiveRecsessionReader getBlockingInputStream() throws IOException {
		checkClose();
		// Counting the reader before it is built keeps the attachment file open for it and ensures
		// the blocking counter exists.
		allocateReader();
		return new LiveRecsessionReader(this, packetFile, attachmentFile, encryptionKey);
	}

	public synchronized LiveRecsessionSeekReader getBlockingReferenceInputStream() throws IOException {
		checkClose();
		allocateReader();
		return new LiveRecsessionSeekReader(this, packetFile, attachmentFile, encryptionKey);
	}

	@Override
	public IRecorderPacket loadPacket(long position) {
		try {
			// On IOException the error is logged and null is returned, so a reference whose packet
			// was collected yields null.
			return getReferenceLoader().loadPacket(position);
		} catch (IOException e) {
			RecorderLog.logError(e);
			return null;
		}
	}

	private LiveRecsessionSeekReader getReferenceLoader() throws IOException {
		if (referenceLoader == null) {
			// Double-checked creation: the synchronized block makes sure only one seek reader is
			// created, and it counts as an allocated reader.
			synchronized (this) {
				if (referenceLoader == null)
					referenceLoader = getBlockingReferenceInputStream();
			}
		}
		return referenceLoader;
	}

	synchronized void readerClosed() throws IOException {
		releaseReader();
	}

	private void allocateReader() throws IOException {
		if (allocatedReaders == 0) {
			// The first reader starts the counter at the current end of written data.
			blockingCounter = new BlockingCounter(packetFileChannel);
		}
		allocatedReaders += 1;
	}
	
	private void releaseReader() throws IOException {
		allocatedReaders -= 1;
		if (allocatedReaders == 0) {
			blockingCounter = null;
			// If the writer already closed and only sealed the attachment file, the last reader to
			// leave closes it.
			if (packetOutputStream == null)
				attachmentFile.close();
		}
	}
	
	boolean waitForPacketStartingAt(long pos) throws InterruptedException {
		// Callable only while a reader is allocated, because blockingCounter is null otherwise.
		return blockingCounter.waitForPacketStartingAt(pos);
	}
	
	private class BlockingCounter {
		private FileChannel fileChannel;
		/**
		 * Channel position after the last completed write, that is, the end of the data readers
		 * may consume.
		 */
		private long currentPosition;
		private boolean closed;

		public BlockingCounter(FileChannel fileChannel) throws IOException {
			this.fileChannel = fileChannel;
			this.currentPosition = fileChannel.position();
		}

		/**
		 * Returns true as soon as some bytes exist at pos. For example, with currentPosition 100,
		 * a call for pos 100 waits until a write moves the position to 180, then returns true.
		 * After close it checks once more and returns false if nothing was written at pos.
		 */
		public synchronized boolean waitForPacketStartingAt(long pos) throws InterruptedException {
			do {
				if (pos < currentPosition)
					return true;
				wait();
			} while(!closed);
			if (pos < currentPosition)
				return true;
			return false;
		}
		
		public synchronized void updatePosition() throws IOException {
			try {
				this.currentPosition = fileChannel.position();
			} finally {
				// Waiters are notified in finally, so they wake even if reading the position
				// fails.
				notifyAll();
			}
		}

		public synchronized void closed() {
			closed = true;
			// After this flag is set, waiters make one last check of the position and stop
			// waiting.
			notifyAll();
		}
		
	}
	
	private class AttachmentAbsorbingContextOuputStream extends ContextObjectOutputStream {
		private final IEncrypter encrypter;

		public AttachmentAbsorbingContextOuputStream(OutputStream out, IContextClassProvider contextProvider, IEncrypter encrypter) throws IOException {
			super(out, contextProvider);
			this.encrypter = encrypter;
		}

		@Override
		protected ObjectOutputStream createObjectOutputStream(OutputStream out) throws IOException {
			// Uses an object stream without a header, so each packet is written as its own block
			// inside the context stream.
			return new AttachmentAbsorbingPacketOutputStream(out);
		}

		@Override
		protected OutputStream getFilteredObjectStream(OutputStream plainStream) {
			// Each serialized object goes through its own embedded encryption stream, which
			// closeFilteredObjectStream finalizes.
			return encrypter.createEmbeddedEncryptionStream(plainStream);
		}

		@Override
		protected void closeFilteredObjectStream(OutputStream filteredObjectStream) throws IOException {
			encrypter.finalizeStream(filteredObjectStream);
		}

		private class AttachmentAbsorbingPacketOutputStream extends AbstractContextObjectOutputStream.ObjectOutputStreamWithoutHeader {
			public AttachmentAbsorbingPacketOutputStream(
					OutputStream out) throws IOException {
				super(out);
				enableReplaceObject(true);
			}

			@Override
			protected Object replaceObject(Object obj) throws IOException {
				// Attachments are never serialized inline; each is replaced by a persistent handle
				// holding its id in the attachment file.
				if (obj instanceof IPacketAttachment) {
					IPacketAttachment att = (IPacketAttachment) obj;
					// An attachment owned by another store is first copied into this file's
					// attachment store, so the id refers to data in this session.
					if (!attachmentFile.isAttachmentOwner(att))
						att = copyAttachment(att);
					return new PersistentPacketAttachment(((LocalInputPacketAttachment)att).getId());
				}
				return obj;
			}

			private LocalInputPacketAttachment copyAttachment(IPacketAttachment source) throws IOException {
				IPacketAttachment dest = createPacketAttachment();
				OutputStream os = dest.getOutputStream();
				try {
					// Copies in 8 KB chunks until end of stream; the input and output are closed
					// in finally blocks even if the copy fails.
					byte[] buf = new byte[8192]; int l;
					InputStream is = source.createInputStream();
					try {
						while ((l = is.read(buf)) != -1)
							os.write(buf, 0, l);
					} finally {
						is.close();
					}
				} finally {
					os.close();
				}
				return (LocalInputPacketAttachment)dest;
			}
		}
	}
}

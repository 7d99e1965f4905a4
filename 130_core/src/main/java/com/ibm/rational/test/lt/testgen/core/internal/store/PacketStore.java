/*
 * Buffers packet references in a temporary file as records of a source code byte, the announced
 * minimum pending time and the source's handle, and unloads each packet from memory once its
 * record is written. Packets can be added until complete closes the output. Iterator and flush
 * call complete if needed, then read the records back through independent file readers. Dispose
 * closes open iterators, or completes the store if it was never completed, then deletes the file
 * and notifies the container.
 */
package com.ibm.rational.test.lt.testgen.core.internal.store;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReferenceSource;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketReferenceOutputStream;
import com.ibm.rational.test.lt.testgen.core.internal.Messages;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenPlugin;
import com.ibm.rational.test.lt.testgen.core.store.IPacketReferenceStore;
import com.ibm.rational.test.lt.testgen.core.store.IPacketStoreIterator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;

/**
 * <p>
 * Packet collection/storage system. Use {@link #add(IRecorderPacketReference, long)} to add packets.
 * </p>
 * <p>
 * One can create as many packet iterators as wanted using {@link #iterator()} method. Packet iterators
 * make the storage read-mode only (i.e. {@link #add(IRecorderPacketReference, long)} will throw an
 * {@link IllegalStateException} at the first attempt after the iterator has been created.
 * </p>
 */
public class PacketStore implements IPacketReferenceStore {
	private final IPacketStoreContext container;
	private final File file;
	private boolean readMode;
	private int size;
	/**
	 * Last accepted minimum pending time; add rejects a smaller value, so the times written to the
	 * file never decrease.
	 */
	private long minPendingPacketTime = 0;
	private DataOutputStream outputStream;
	/**
	 * Iterators still open; dispose closes them, and each iterator removes itself here when
	 * closed.
	 */
	private List<PacketStoreIterator> activeIterators = new ArrayList<PacketStoreIterator>();

	public PacketStore(IPacketStoreContext container) throws IOException {
		this.container = container;
		this.file = File.createTempFile("rpt", ".pckstore");
		final FileOutputStream fos = new FileOutputStream(file);
		this.outputStream = new DataOutputStream(new BufferedOutputStream(fos));
	}
	
	public void add(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
		if(readMode)
			throw new IllegalStateException("Packet store has been completed");
		
		// Sanity check
		long timeProgress = minPendingPacketTime - this.minPendingPacketTime;
		// Example: previous 100 and new 90 give a progress of -10, and the exception message
		// reports 10.
		if(timeProgress < 0)
			throw new IllegalStateException(NLS.bind(Messages.PACKET_SORTER_OVERJITTER, Long.toString(-timeProgress)));
		this.minPendingPacketTime = minPendingPacketTime;
		
		// Write the source code, the minPendingPacketTime and the packet handle
		IRecorderPacketReferenceSource source = ref.getSource();
		// Each record is 17 bytes: one code byte and two 8-byte longs, which the iterator reads
		// back in the same order.
		outputStream.writeByte(container.getRecorderPacketReferenceSourceCode(source));
		outputStream.writeLong(minPendingPacketTime);
		outputStream.writeLong(source.toHandle(ref));
		
		// Let the packet reference get rid of the physical packet to save memory
		ref.unload();
		
		size++;
	}
	
	public void complete() throws IOException {
		outputStream.close();
		readMode = true;
	}
	
	public void dispose(){
		if(readMode){
			// Iterates over a copy because close removes each iterator from activeIterators, which
			// would otherwise change the list during the loop.
			List<PacketStoreIterator> copy = new ArrayList<PacketStoreIterator>(activeIterators);
			// Close used iterators
			for(final PacketStoreIterator psi : copy){
				psi.close();
			}
		}
		else{
			try {
				// Closing the output here releases the file before it is deleted; a failure is
				// logged, not thrown.
				complete();
			} catch (IOException e) {
				TestgenPlugin.getDefault().logError(e);
			}
		}
		
		file.delete();
		container.packetStoreDisposed(this);
	}
	
	private class PacketStoreIterator implements IPacketStoreIterator {
		private DataInputStream inputStream;
		private boolean closed;
		private long minPendingPacketTime = 0;

		public PacketStoreIterator() throws IOException {
			FileInputStream fis = new FileInputStream(file);
			this.inputStream = new DataInputStream(new BufferedInputStream(fis));
		}
		
		public IRecorderPacketReference next(){
			try {
				// On an empty or fully read file, readByte hits end of file, so the EOFException
				// path closes the iterator and null marks the end.
				byte b = inputStream.readByte();
				IRecorderPacketReferenceSource source = container.getRecorderPacketReferenceSource(b);
				// Updated per record, so getMinPendingPacketTime matches the reference just
				// returned.
				minPendingPacketTime = inputStream.readLong();
				return source.fromHandle(inputStream.readLong());
			} catch (EOFException e) {
				close();
				return null;
			} catch (IOException e) {
				TestgenPlugin.getDefault().logError(e);
				// Other I/O errors are logged and also end the iteration with null, without
				// closing the stream.
				return null;
			}
		}
		
		public long getMinPendingPacketTime(){
			return minPendingPacketTime;
		}
		
		public void close(){
			if(closed)
				return;
			try {
				inputStream.close();
			} catch (IOException e) {
				TestgenPlugin.getDefault().logError(e);
			}
			closed = true;
			activeIterators.remove(this);
		}
	}
	
	public void flush(IPacketReferenceOutputStream outputStream, long minPendingPacketTime) throws IOException {
		if(!readMode)
			complete();
		
		IPacketStoreIterator iterator = iterator();
		IRecorderPacketReference ref;
		while((ref = iterator.next()) != null){
			// Each packet is passed on with the smaller of its stored time and the caller's bound;
			// a stored 120 with a bound of 100 gives 100.
			outputStream.writePacket(ref, Math.min(iterator.getMinPendingPacketTime(), minPendingPacketTime));
		}
	}
	
	public IPacketStoreIterator iterator() throws IOException {
		if(!readMode)
			complete();
		
		PacketStoreIterator ret = new PacketStoreIterator();
		activeIterators.add(ret);
		return ret;
	}

	public int size() {
		return size;
	}
}

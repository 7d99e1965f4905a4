/*
 * Points to one packet in a RandomAccessPacketFile, holding the packet in memory, its file offset,
 * or both. Unload writes an unstored packet to the file and then drops it from memory, and
 * getRecorderPacket reads it back from its offset when needed.
 */
package com.ibm.rational.test.lt.testgen.core.internal.store;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReferenceSource;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenPlugin;

import java.io.IOException;

public class RandomAccessPacketReference implements IRecorderPacketReference {
	private final RandomAccessPacketFile store;

	private long position; // -1 if not yet stored
	private IRecorderPacket packet; // null if not resolved
	
	RandomAccessPacketReference(RandomAccessPacketFile store, long position, IRecorderPacket packet){
		this.store = store;
		this.position = position;
		this.packet = packet;
	}
	
	public IRecorderPacket getRecorderPacket() {
		recall();
		return packet;
	}

	/**
	 * If the read fails, the error is logged and the packet stays null, so getRecorderPacket
	 * returns null.
	 */
	private void recall() {
		if(packet == null){
			try {
				packet = store.readPacket(position);
			} catch (IOException e) {
				TestgenPlugin.getDefault().logError(e);
			} catch (ClassNotFoundException e) {
				TestgenPlugin.getDefault().logError(e);
			}
		}
	}

	public void unload() {
		if(position == -1) store();
		// The packet is dropped only once it has an offset, so a failed write keeps it in memory.
		if(position != -1) packet = null;
	}

	private void store() {
		try {
			this.position = store._writePacket(packet);
		} catch (IOException e) {
			TestgenPlugin.getDefault().logError(e);
		}
	}

	long getPosition() {
		if(position == -1) store();
		return position;
	}

	public IRecorderPacketReferenceSource getSource() {
		return store;
	}
}

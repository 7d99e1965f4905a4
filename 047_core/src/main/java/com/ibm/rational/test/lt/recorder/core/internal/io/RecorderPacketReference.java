/*
 * Holds a packet written at a known file offset and keeps the packet only through a soft
 * reference, so the garbage collector may drop it under memory pressure. When it has been dropped,
 * the packet is loaded again from the reader at the same offset.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReferenceSource;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.lang.ref.SoftReference;

public class RecorderPacketReference implements IRecorderPacketReference {
	private final long position;
	private final IRecsessionSeekReader reader;
	private SoftReference<IRecorderPacket> packet;


	
	RecorderPacketReference(long position, IRecsessionSeekReader reader, IRecorderPacket packet) {
		this.position		= position;
		this.reader			= reader;
		this.packet			= new SoftReference<IRecorderPacket>(packet);
	}

	@Override
	public IRecorderPacket getRecorderPacket() {
		// A null here means the packet was collected; it is reloaded and wrapped in a fresh soft
		// reference so later calls can reuse it.
		IRecorderPacket p = packet.get();
		if (p == null) {
			p					= reader.loadPacket(position);
			packet				= new SoftReference<IRecorderPacket>(p);
		}
		return p;
	}
	
	@Override
	public void unload() {
		// does nothing for now...
	}
	
	long getPosition() {
		return position;
	}

	@Override
	public IRecorderPacketReferenceSource getSource() {
		return reader;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit offset into an int by XOR of its two halves; the reader is left out,
		// which still agrees with equals.
		result = prime * result + (int) (position ^ (position >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RecorderPacketReference other = (RecorderPacketReference) obj;
		if (position != other.position)
			return false;
		if (reader != other.reader)
			return false;
		return true;
	}
}

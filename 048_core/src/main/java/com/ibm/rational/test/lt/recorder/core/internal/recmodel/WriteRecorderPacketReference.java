/*
 * Reference that the writer returns for a packet it has written. It keeps the packet object in
 * memory with its write position. unload does nothing, so the packet stays reachable, and
 * getSource returns the writer.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recmodel;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReferenceSource;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

public class WriteRecorderPacketReference implements IRecorderPacketReference {
	final private long position;
	
	private IRecorderPacket packet;
	private RecmodelWriter writer;
	
	WriteRecorderPacketReference(long pos, RecmodelWriter writer, IRecorderPacket packet) {
		this.position = pos;
		this.writer = writer;
		this.packet = packet;
	}
	
	public IRecorderPacket getRecorderPacket() {
		return packet;
	}

	public void unload() {
		
	}
	
	/**
	 * Package-private, so only classes in this package can read the write position.
	 */
	long getPosition(){
		return position;
	}

	public IRecorderPacketReferenceSource getSource() {
		return writer;
	}
}

/*
 * Maps packet reference sources to one-byte codes and back for a packet store, and hears when a
 * store is disposed.
 */
package com.ibm.rational.test.lt.testgen.core.internal.store;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReferenceSource;

public interface IPacketStoreContext {
	public byte getRecorderPacketReferenceSourceCode(IRecorderPacketReferenceSource source);
	public IRecorderPacketReferenceSource getRecorderPacketReferenceSource(byte b);
	public void packetStoreDisposed(PacketStore store);
}

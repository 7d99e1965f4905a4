package com.ibm.rational.test.lt.recorder.core.io;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.io.IOException;
import java.io.InputStream;

/**
 * An interface to read packets from a packet source.
 * <p>Clients of this interface are not required to close this stream, however this 
 * interface allows implementors to do some cleaning on close.
 * Implementors are however required to support closing.</p>
 * @see IPacketOutputStream
 * @see IPacketReferenceInputStream
 */
public interface IPacketInputStream {
	
	/**
	 * Reads the next packet in the stream and returns it.
	 * @return the method returns <code>null</code> if the end of the packet source has been reached
	 * @throws IOException if the source is closed or an error occurred while reading the source 
	 */
	public IRecorderPacket readPacket() throws IOException, ClassNotFoundException;
	
	/**
	 * Returns an attachment object that will be used to read attachment contents from the 
	 * specified input stream.
	 * <p>This method is useful for partial packet reading, when the clients
	 * only requires packet headers. To do so, this method must be called after
	 * <code>readPacket()</code> with the same input stream that was give on
	 * the corresponding array</p>
	 * @see #readPacket()
	 * @see IPacketAttachment#read(InputStream)
	 * @see RecordingSessionConfiguration#setRecordPacketHeadersOnly(boolean)
	 */
	public IPacketAttachment getPartialPacketAttachment(IPacketAttachment attach, InputStream in);
	
	/**
	 * Close this stream.
	 * <p>Implementors can use this method to free resources related to this stream.
	 * Closing the underlying input stream <i>should</i> be performed here
	 * @throws IOException if an I/O error occurred
	 */
	public void close() throws IOException;
	
}

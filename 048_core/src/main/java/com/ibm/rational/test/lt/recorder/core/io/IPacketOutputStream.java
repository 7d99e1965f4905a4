package com.ibm.rational.test.lt.recorder.core.io;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachmentFactory;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.io.IOException;

/**
 * An interface to write packets to packet receptacles.
 * <p>
 * The way packet attachments are written <i>could</i> depend on the packet
 * output stream implementation, thus it is highly recommended to get
 * attachment from this interface rather than getting them directly from the
 * packet implementation.
 * </p>
 * @see IPacketReferenceInputStream
 * @see IPacketInputStream
 * @see IPacketAttachmentFactory#createPacketAttachment()
 */
public interface IPacketOutputStream extends IPacketAttachmentFactory {
	
	/**
	 * Appends a packet to this stream.
	 * @throws IOException if the stream is closed or an error occurred while writing the packet
	 */
	public void writePacket(IRecorderPacket packet) throws IOException;

	/**
	 * Returns a new packet attachment object suitable to be used with this packet output strem. 
	 * @see IRecorderPacket#getAttachment()
	 * @see IRecorderPacket#setAttachement(IPacketAttachment)
	 */
	public IPacketAttachment createPacketAttachment();
	
	/**
	 * Finalizes and close this stream.
	 * <p>
	 * Implementors can use this method to append closing data to the stream
	 * when needed.
	 * </p>
	 * @throws IOException if an I/O error occurred
	 * @see #writePacket(IRecorderPacket)
	 */
	public void close() throws IOException;
	
}

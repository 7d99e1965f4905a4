package com.ibm.rational.test.lt.recorder.core.internal;

import com.ibm.rational.test.lt.recorder.core.internal.contextstream.ContextObjectInputStream;
import com.ibm.rational.test.lt.recorder.core.internal.contextstream.IContextClassResolver;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachmentFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * The implementers of this interface provide services for attaching instances
 * of {@link IPacketAttachment} to {@link IPacket}. They are used to
 * manage persistence of attachment's instances and to keep links to the packets
 * which are containing them.
 */
public interface IPacketAttachmentProvider extends IPacketAttachmentFactory {

  /**
   * @param attachment an attachment being already attached to a packet 
   * managed by this packet attachment provider.
   * @return an identifier allowing to retrieve the given attachment, or -1 if
   * the attachment cannot be attached to the same packet at deserialization.
   */
  public int getPacketAttachmentId(IPacketAttachment attachment);

  /**
   * This method creates an object stream allowing to read a sequence of
   * serialized objects which may contain {@link IPacket} objects or some of
   * their sub-objects. The packets are built using information read on the 
   * stream.
   * 
   * @param root the input stream from which the objects and the information
   * needed to retrieve attachment objects are read.
   * @param classResolver the resolver which is used to identify classes which
   * are required from their name on the stream.
   * @return the object input stream allowing to read packets from the given stream. 
   * @throws IOException if the header of the packets stream cannot be read from
   * the given stream.
   */
  public ContextObjectInputStream createPacketInputStream(InputStream root, IContextClassResolver classResolver) throws IOException;

}

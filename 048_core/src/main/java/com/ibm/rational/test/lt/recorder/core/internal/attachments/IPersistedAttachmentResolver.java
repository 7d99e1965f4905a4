package com.ibm.rational.test.lt.recorder.core.internal.attachments;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

/**
 * An object input stream that reads packets of a recording: it turns the id of a persisted
 * attachment back into an attachment readable from that recording.
 */
public interface IPersistedAttachmentResolver {

	IPacketAttachment resolveAttachment(int id);

}

package com.ibm.rational.test.lt.testgen.core.store;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;

/**
 * A placeholder for a converted attachment.
 */
public interface IConvertedPacketAttachment extends IPacketAttachment
{
	/**
	 * Narrows the return type so callers can also write whole attachments.
	 */
	@Override
	ConvertedAttachmentOutputStream getOutputStream();
}

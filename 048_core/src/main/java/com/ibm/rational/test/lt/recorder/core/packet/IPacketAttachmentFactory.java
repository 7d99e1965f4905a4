package com.ibm.rational.test.lt.recorder.core.packet;

/**
 * Creates the attachments that packets hold their content in.
 */
public interface IPacketAttachmentFactory {

	IPacketAttachment createPacketAttachment();

}

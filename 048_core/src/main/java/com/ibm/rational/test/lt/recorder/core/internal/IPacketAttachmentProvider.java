package com.ibm.rational.test.lt.recorder.core.internal;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachmentFactory;

/**
 * An interface for internal usage.
 * Provides querying attachment ids from an attachment factory.
 */
public interface IPacketAttachmentProvider extends IPacketAttachmentFactory
{
    /**
     * Lets internal code look up the integer id of an attachment produced by this factory.
     */
    int getPacketAttachmentId(IPacketAttachment attachment);
}

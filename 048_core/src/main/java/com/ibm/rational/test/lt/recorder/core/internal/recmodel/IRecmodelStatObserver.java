/*
 * Receives statistics for each packet and attachment; RecmodelWriter reports every written packet
 * through addStat.
 */
package com.ibm.rational.test.lt.recorder.core.internal.recmodel;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

public interface IRecmodelStatObserver {
    void addStat(IRecorderPacket pkt);
    void incrementAttachmentSize(int size);
    void incrementAttachmentCount();
}

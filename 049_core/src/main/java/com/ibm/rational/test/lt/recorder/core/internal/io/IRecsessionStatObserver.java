/*
 * Callback for collecting statistics on packets and on attachment sizes and counts.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

public interface IRecsessionStatObserver {
    public void addStat(IRecorderPacket p);
    
    public void incrementAttachmentSize(int n);
    
    public void incrementAttachmentCount();
}

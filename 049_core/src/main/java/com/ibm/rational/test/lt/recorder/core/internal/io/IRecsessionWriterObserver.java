package com.ibm.rational.test.lt.recorder.core.internal.io;

/**
 * 
 * Manages the external extensions of the recorder for specified elements.
 * 
 */
public interface IRecsessionWriterObserver {
    /**
     * Manages metadata of the Recorder persistence session header.
     * 
     * @return Metadata to store in a Recorder persistence session, or <code>null</code>
     */
    public Object [] getMetadata();
    
    /**
     * Notification that the recsession has been closed.
     * 
     * @param writer -
     */
    public void closed(RecsessionWriter writer);
}

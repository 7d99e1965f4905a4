package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.RequiredPacketType;

/**
 * Reference metadata stored in the header of the recorder session file.
 * 
 */
public interface IRecsessionMetadata {
    public IEncryptionKey getEncryptionKey();
    
    public short getPersistenceVersion();
    
    public RequiredPacketType[] getRequiredPacketTypes();
    
    /**
     * Returns the external metadata registered in the specified Recorder session.
     * <p/>
     * External metadata corresponds to metadata associated with each {@link IRecsessionWriterObserver} in the session.
     * 
     * @return Metadata defined externally by plugins
     * @see IRecsessionWriterObserver
     */
    public Object [] getExternalMetadata();
    
    /**
     * Finds an instance of the specified class in the external metadata.
     * 
     * @param cls -
     * @return metadata instance of the specified class or <code>null</code> if not found.
     */
    public <T> T getMetadataInstance(Class<T> cls);
}

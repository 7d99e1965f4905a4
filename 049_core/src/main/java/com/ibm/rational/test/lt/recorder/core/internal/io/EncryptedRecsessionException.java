package com.ibm.rational.test.lt.recorder.core.internal.io;

import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;

/**
 * The specified recsession is encrypted in a manner that is either not supported or including more cryptographic
 * information than desired.
 * <p/>
 * <code>getActualEncryption</code> could then be called on the exception to know the actual encryption method/key of 
 * the recsession.
 * 
 */
public class EncryptedRecsessionException extends Exception {
    private static final long serialVersionUID = 7773851824728160400L;
    
    private final IEncryptionKey actualEncryption;

    /**
     * @param actualEncryption -
     */
    public EncryptedRecsessionException(IEncryptionKey actualEncryption) {
        this.actualEncryption = actualEncryption;
    }
    
    public IEncryptionKey getActualEncryption() {
        return actualEncryption;
    }
}

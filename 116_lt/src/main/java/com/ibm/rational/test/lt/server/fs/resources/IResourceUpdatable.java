package com.ibm.rational.test.lt.server.fs.resources;

import com.ibm.rational.test.lt.server.fs.model.TransferProgress;

import java.io.IOException;
import java.io.InputStream;

/**
 * The value returned by appendToTransfer is a length only when it is non-negative; a negative
 * result means another writer got there first, so callers must check the sign.
 */
public interface IResourceUpdatable extends IResource {

    /**
     * Appends data to the transfer at the given length.
     * 
     * @param writeOffset
     *            the length to assume at the start of the transferred data
     * @param data
     *            the data to transfer to the file
     * @param dataLen
     *            the length of the data object to write out
     * @return the new length of the server on "success"... or a negative if prior to
     *         offset if someone else has already written the file
     */
    long appendToTransfer(long writeOffset, InputStream data, long dataLen)
            throws IOException, ClientError;

    /**
     * Returns the transfer progress of the incoming file (such that we can tell how far
     * it has gotten in the incoming sequence, if the client wants to resume it.
     * 
     * @return
     */
    public TransferProgress getProgress();

}

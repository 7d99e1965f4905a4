package com.ibm.rational.test.lt.rqm.adapter.dependencies;

import java.io.IOException;

/**
 * Synchronizes data from RQM to the local file system.
 */
public interface IRemoteSynchronizer {
    /**
     * Synchronizes from the back end repository to the local file system.
     * 
     * @param relativePath the local path of the file to synchronize
     * @throws IOException
     */
    void synchronize(String relativePath) throws IOException;

}

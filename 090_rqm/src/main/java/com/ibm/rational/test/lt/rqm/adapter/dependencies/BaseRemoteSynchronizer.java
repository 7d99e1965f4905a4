/*
 * Base for synchronizers that copy one remote repository file to a local path: the constructor
 * stores the repository, the remote file name and a cache that may be null, and subclasses use
 * these protected fields, with the shared static logger and plugin, in their synchronize methods.
 */
package com.ibm.rational.test.lt.rqm.adapter.dependencies;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.LHS.LHSCache;
import com.ibm.rational.test.lt.rqm.repository.IRepository;

public class BaseRemoteSynchronizer {
    protected static AdapterLogger adapterLog = AdapterLogger.getInstance();
    protected static ILTPlugin adapterPlugin = AdapterPlugin.getDefault();

    /** The repository to download dependencies from */
    protected IRepository fRepository;

    /** The RQM filename to download */
    protected String fRemoteFileName;

    /** The remote file cache to use */
    protected LHSCache fFileCache;

    public BaseRemoteSynchronizer(IRepository repository, String remoteURI, LHSCache cache) {
	fRepository = repository;
	fRemoteFileName = remoteURI;
	fFileCache = cache;
    }
}

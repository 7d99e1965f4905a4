package com.ibm.rational.test.lt.rqm.adapter.dependencies;

import com.ibm.rational.test.lt.rqm.adapter.LHS.LHSCache;
import com.ibm.rational.test.lt.rqm.adapter.LHS.LHSContext;
import com.ibm.rational.test.lt.rqm.adapter.PathUtil;
import com.ibm.rational.test.lt.rqm.repository.IRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.IPath;

/**
 * Synchronizes one remote file into a plain java.io.File resolved through fLocalContext rather
 * than an Eclipse workspace.
 */
public class FileSystemRemoteSynchronizer extends BaseRemoteSynchronizer implements IRemoteSynchronizer {

    /** The root directory for the local file system */
    LHSContext fLocalContext;

    public FileSystemRemoteSynchronizer(LHSContext cxt, IRepository repository, String remoteURI, LHSCache cache) {
	super(repository, remoteURI, cache);
	fLocalContext = cxt;
    }

    public void synchronize(String relativePath) throws IOException {

	File localFile = fLocalContext.getFileLocal(relativePath);

	// Same rule as the workspace variant: a missing local file invalidates its cache entry so the
	// file is fetched again.
	if (!localFile.exists() && fFileCache != null) {
	    String cacheKey = fRemoteFileName;
	    String cacheValue = fFileCache.getCacheValue(cacheKey, null);
	    if (cacheValue != null) {
		fFileCache.removeCacheEntry(cacheKey);
	    }
	}

	try {
	    InputStream reposSrc = fRepository.getResource(fRemoteFileName, fFileCache);

	    if (reposSrc != null) {
		// Remove any existing local copy
		if (localFile.exists()) {
		    // The result of delete is ignored. FileOutputStream truncates an existing file anyway.
		    localFile.delete();
		}
		adapterLog.log(adapterPlugin, "RPTX1017I_SYNC_DOWNLOADED", 19,
			new String[] { fRemoteFileName });

		// This file is .classpath
		if (relativePath.endsWith(".classpath")) {
		    ClasspathFilter filterAbsoluteLibs = new ClasspathFilter();
		    try {
			reposSrc = filterAbsoluteLibs.doFilter(reposSrc);
		    } catch (Exception e) {
			reposSrc.close();
			throw new IOException(e);
		    }
		}

		// The repository stream is closed here whether or not copying succeeds.
		try {
		    streamCopy(reposSrc, localFile);
		} finally {
		    if (reposSrc != null)
			reposSrc.close();
		}
	    } else {
		adapterLog.log(adapterPlugin, "RPTX1018I_SYNC_CACHE", 19,
			new String[] { fRemoteFileName });
	    }
	} catch (IOException e) {
	    int level = 69;

	    // Log an error for non-dot files and only info for dot files.
	    IPath path = PathUtil.newPath(relativePath);
	    if (path.lastSegment().startsWith(".")) {
		level = 19;
	    }

	    adapterLog.log(adapterPlugin, "RPTX2050E_ERROR_RARS_DOWNLOAD", level, new String[] {
		    localFile.getName(), fRepository.toString() });
	    // Rethrown after logging so callers still see the failure.
	    throw e;
	}
    }

    /**
     * Copies a stream into a file, creating the parent directories as needed.
     * 
     * Buffers with a fixed length for the read.
     * @param fromStream The stream to read from
     * @param to The file to put the data in
     * @throws IOException
     */
    private void streamCopy(InputStream fromStream, File to) throws IOException {
	int rc;
	byte[] buf = new byte[1024];
	// Parent directories are created first because FileOutputStream fails when they are missing.
	to.getParentFile().mkdirs();
	FileOutputStream fOut = new FileOutputStream(to);
	try {
	    rc = fromStream.read(buf);
	    // read returns -1 only at end of stream. Each pass writes the 0 to 1024 bytes actually
	    // read.
	    while (rc != -1) {
		fOut.write(buf, 0, rc);
		rc = fromStream.read(buf);
	    }
	} finally {
	    if (fOut != null) {
		fOut.close();
	    }
	}
    }

}

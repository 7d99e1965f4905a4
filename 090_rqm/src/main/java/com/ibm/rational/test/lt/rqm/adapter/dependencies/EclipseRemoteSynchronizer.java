/*
 * Downloads one remote file into the Eclipse workspace. synchronize resolves the relative path to
 * a workspace file, drops the cache entry for the remote name when that file is missing, then
 * fetches the resource. A null stream is logged as served from cache and nothing is written.
 * Otherwise the old file is deleted, .classpath content passes through ClasspathFilter, and the
 * file is created before the workspace is checkpointed.
 */
package com.ibm.rational.test.lt.rqm.adapter.dependencies;

import com.ibm.rational.test.lt.rqm.adapter.LHS.LHSCache;
import com.ibm.rational.test.lt.rqm.adapter.PathUtil;
import com.ibm.rational.test.lt.rqm.repository.IRepository;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public class EclipseRemoteSynchronizer extends BaseRemoteSynchronizer implements
	IRemoteSynchronizer {

    /** Helper for converting paths to local IFiles and IContainers */
    RPTProjectResolver fProjecResolver;

    public EclipseRemoteSynchronizer(RPTProjectResolver projecResolver, IRepository repository, String remoteURI, LHSCache cache) {
	super(repository, remoteURI, cache);
	fProjecResolver = projecResolver;
    }

    public void synchronize(String relativePath) throws IOException {

	IPath wsPath = PathUtil.newPath(relativePath);

	IFile localFile;
	try {
	    localFile = fProjecResolver.locateIFileFromPath(wsPath);
	} catch (CoreException e) {
	    throw new IOException(e);
	}

	// The cache entry keyed by the remote name is removed only when the local file is absent and a
	// cache exists, and this happens before getResource receives that same cache.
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
		    localFile.delete(true, null);
		}
		adapterLog.log(adapterPlugin, "RPTX1017I_SYNC_DOWNLOADED", 19,
			new String[] { fRemoteFileName });

		// This file is .classpath
		if (wsPath.lastSegment().equals(".classpath")) {
		    ClasspathFilter filterAbsoluteLibs = new ClasspathFilter();
		    try {
			reposSrc = filterAbsoluteLibs.doFilter(reposSrc);
		    } catch (Exception e) {
			reposSrc.close();
			throw new IOException(e);
		    }
		}

		localFile.create(reposSrc, IResource.FORCE, null);
		ResourcesPlugin.getWorkspace().checkpoint(true);
	    } else {
		adapterLog.log(adapterPlugin, "RPTX1018I_SYNC_CACHE", 19,
			new String[] { fRemoteFileName });
	    }
	} catch (IOException e) {
	    // Level 69 applies unless the last path segment starts with a dot (for example .project),
	    // which lowers it to 19; the exception is rethrown either way.
	    int level = 69;

	    // Log an error for non-dot files and only info for dot files.
	    IPath path = PathUtil.newPath(relativePath);
	    if (path.lastSegment().startsWith(".")) {
		level = 19;
	    }

	    adapterLog.log(adapterPlugin, "RPTX2050E_ERROR_RARS_DOWNLOAD", level, new String[] {
		    localFile.getName(), fRepository.toString() });
	    throw e;
	} catch (CoreException e) {
	    throw new IOException(e);
	}
    }
}

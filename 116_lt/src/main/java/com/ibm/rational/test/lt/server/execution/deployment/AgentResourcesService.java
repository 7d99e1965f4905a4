package com.ibm.rational.test.lt.server.execution.deployment;

import com.ibm.rational.test.lt.server.fileservices.manifest.AbstractDownloadServlet;
import com.ibm.rational.test.lt.server.fs.resources.IResourceProvider;

/**
 * A {@link AbstractDownloadServlet} for resources required by agents. No
 * resource provider or provider base is configured.
 */
public class AgentResourcesService extends AbstractDownloadServlet {
	private static final long serialVersionUID = 7649151895326725889L;

	@Override
	public IResourceProvider getResourceProvider() {
		return null;
	}

	@Override
	public String getProviderBase() {
		return null;
	}
}

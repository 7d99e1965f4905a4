/*
 * Loads the override definitions for a results session given by its path string. The id is turned
 * into a session handle through the results workspace, and a moved-session exception is followed
 * by recursing with the new path. The session is then opened only long enough to read its override
 * descriptors.
 */
package com.ibm.rational.test.lt.server.analytics.util;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.session.SessionHandleMovedException;
import com.ibm.rational.test.lt.execution.stats.core.util.Path;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.IOverrideDefinition;
import com.ibm.rational.test.lt.server.analytics.extensibility.IOverridesResolver;

public class OverridesResolver implements IOverridesResolver {
	
	private final IResultsWorkspace workspace;
	
	public OverridesResolver(IResultsWorkspace workspace) {
		this.workspace = workspace;
	}
	
	@Override
	public IDescriptor<IOverrideDefinition> resolveOverrides(String sessionId) throws PersistenceException {
		Object handle = null;
		try {
			handle = workspace.getSessionHandle(new Path(sessionId));
		} catch(SessionHandleMovedException ex) {
			// If the session moved but no new path is reported, handle stays null and the
			// not-found exception below is thrown.
			if(ex.getNewPath() != null)
				return resolveOverrides(ex.getNewPath());
		}
		if(handle == null)
			throw new IllegalArgumentException("Session not found"); //$NON-NLS-1$
		// Try-with-resources closes the session once the overrides are read.
		try(IStatsSession s = ExecutionStatsCore.INSTANCE.getSessionManager().loadStatsSession(handle)) {
			return s.getDescriptors().getOverrides();
		}
	}

}

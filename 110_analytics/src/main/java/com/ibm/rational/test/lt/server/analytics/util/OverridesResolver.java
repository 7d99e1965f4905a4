/*
 * Returns the override descriptors of a session found by id in the results workspace. A moved
 * handle is followed by calling again with the new path. A missing session raises
 * IllegalArgumentException, and the loaded session is closed once its overrides are read.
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
		} catch (SessionHandleMovedException e) {
			// A move with no new path leaves handle null, so the call ends in "Session not found".
			// A chain of moves is followed one recursive call at a time.
			if (e.getNewPath() != null)
				return resolveOverrides(e.getNewPath());
		}
		if (handle == null)
			throw new IllegalArgumentException("Session not found");
		// The overrides are fetched inside the try block, before the session is closed.
		try (IStatsSession session = ExecutionStatsCore.INSTANCE.getSessionManager().loadStatsSession(handle)) {
			return session.getDescriptors().getOverrides();
		}
	}
}

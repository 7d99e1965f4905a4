package com.ibm.rational.test.lt.execution.stats.core.session;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;

/**
 * Opens, creates and deletes the sessions kept under persistence handles.
 */
public interface IStatsSessionManager {
	IStatsSession loadStatsSession(Object persistenceHandle) throws PersistenceException;

	IStatsSession createStatsSession(Object persistenceHandle, IStatsSessionMetadata metadata) throws PersistenceException;

	void deleteStatsSession(Object persistenceHandle);
}

package com.ibm.rational.test.lt.execution.stats.core.session;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;

import java.util.Map;

/**
 * The statistics session of the running schedule, which the agents' live data is written into.
 */
public interface ILiveStatsSession {

	IStatsSession getSession();

	/**
	 * A writer of the live data that host sends under type (tags may be null). timeOffset: of the
	 * host's times against the session's; includeMetaData: whether the data carries its counter
	 * declarations.
	 */
	IWritableRawStatsStore createWriter(String host, Map<String, String> tags, String type, long timeOffset, boolean includeMetaData) throws PersistenceException;
}

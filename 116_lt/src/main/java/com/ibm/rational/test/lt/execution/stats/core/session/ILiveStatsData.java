package com.ibm.rational.test.lt.execution.stats.core.session;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;

import java.util.Map;

/**
 * The live data of a session being written: writers of its sources' data, until it is closed.
 */
public interface ILiveStatsData {
	IWritableRawStatsStore createWriter(String host, String type, Map<String, String> tags, long timeOffset, boolean includeMetaData) throws PersistenceException;

	/** Closes once the writers are closed. */
	void close() throws PersistenceException;

	/** Closes once the writers are closed, waiting at most timeout ms; whether it closed. */
	boolean close(long timeout) throws PersistenceException, InterruptedException;

	/** Closes after at most timeout ms, the writers still open then closed too; whether all were closed in time. */
	boolean forceClose(Long timeout) throws PersistenceException, InterruptedException;
}

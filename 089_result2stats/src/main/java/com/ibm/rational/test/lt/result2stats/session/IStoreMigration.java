package com.ibm.rational.test.lt.result2stats.session;

import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Writes the migrated data into the given store for the span startTime to endTime. The caller owns
 * the store and closes it.
 */
public interface IStoreMigration {

	/**
	 * Run a migration
	 * 
	 * @param storeFactory the store the migrated data is written to
	 * @param startTime the start time of the migrated data
	 * @param endTime the end time of the migrated data
	 * @param monitor for observing and cancelling
	 */
	public void migrate(IWritableRawStatsStore storeFactory, long startTime, long endTime, IProgressMonitor monitor);

}

package com.ibm.rational.test.lt.execution.stats.extensibility;

import com.ibm.rational.test.lt.execution.stats.store.IPersistentStatsStore;

import java.io.File;

/**
 * What a store driver is given by the one who opens a store: where the store is kept, and whom to
 * tell when it is closed.
 */
public interface IStatsStoreContext {
	File getPersistenceHandle();

	void storeClosed(IPersistentStatsStore store);
}

package com.ibm.rational.test.lt.execution.stats.store;

import java.io.File;

/**
 * A statistics store kept in a file.
 */
public interface IPersistentStatsStore {
	File getFile();
}

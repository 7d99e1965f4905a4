package com.ibm.rational.test.lt.execution.stats;

import com.ibm.rational.test.lt.execution.stats.store.convert.ConverterStoreFactory;
import com.ibm.rational.test.lt.execution.stats.store.convert.IConverterStoreFactory;
import com.ibm.rational.test.lt.execution.stats.store.convert.IWriteConverterStoreFactory;
import com.ibm.rational.test.lt.execution.stats.store.convert.WriteConverterStoreFactory;

/**
 * Entry point of the execution statistics engine.
 */
public final class ExecutionStats {
	public static final ExecutionStats INSTANCE = new ExecutionStats();

	private final IWriteConverterStoreFactory writeConverterStoreFactory = new WriteConverterStoreFactory();
	private final IConverterStoreFactory converterStoreFactory = new ConverterStoreFactory();

	private ExecutionStats() {
	}

	/** The factory of the stores that convert, copy, batch or serialize what is written to them. */
	public IWriteConverterStoreFactory getWriteConverterStoreFactory() {
		return writeConverterStoreFactory;
	}

	/** The factory of the stores that read paced stores otherwise (rescaled, cumulated, filtered). */
	public IConverterStoreFactory getConverterStoreFactory() {
		return converterStoreFactory;
	}
}

package com.ibm.rational.test.lt.execution.stats.core.export;

/**
 * An export of every interval's values.
 */
public interface IFullDataGenerator extends IDataGenerator<IFullDataGenerator> {
	/** At most that many intervals a part (0: one part). */
	IFullDataGenerator splitOutput(int rows);
}

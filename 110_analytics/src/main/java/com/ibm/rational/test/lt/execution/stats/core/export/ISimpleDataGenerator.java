package com.ibm.rational.test.lt.execution.stats.core.export;

/**
 * An export of a counter's value a time range.
 */
public interface ISimpleDataGenerator extends IDataGenerator<ISimpleDataGenerator> {
}

package com.ibm.rational.test.lt.kernel.services.stats;

/**
 * A counter path declares the meaning of the counter, depending on its type.
 * Can create an undeclared counter to override properties like default or unit, then register
 * the counter.
 * <p>
 * This interface is not intended to be implemented externally.
 */
public interface IDeclarableCounterPath {
	
	/**
	 * Create a new undeclared counter at given path, relative to current counter path, and declares it as a count counter.
	 * @return a builder that allow registering the counter
	 */
	ICounterDescriptorBuilder<CountAggregationLevel> count();

	/**
	 * Create a new undeclared counter at given path, relative to current counter path, and declare it as an increment counter.
	 * @return a builder that allow registering the counter
	 */
	ICounterDescriptorBuilder<IncrementAggregationLevel> increment();

	/**
	 * Create a new undeclared counter at given path, relative to current counter path, and declare it as a value counter.
	 * @return a builder that allow registering the counter
	 */
	ICounterDescriptorBuilder<ValueAggregationLevel> value();

	/**
	 * Create a new undeclared counter at given path, relative to current counter path, and declare it as a percent (positive only) counter.
	 * @return a builder that allow registering the counter
	 */
	ICounterDescriptorBuilder<PercentAggregationLevel> percent();

	/**
	 * Create a new undeclared counter at given path, relative to current counter path, and declare it as a signed percent counter.
	 * @return a builder that allow registering the counter
	 */
	ICounterDescriptorBuilder<PercentAggregationLevel> signedPercent();

	/**
	 * Create a new undeclared counter at given path, relative to current counter path, and declare it as a text counter.
	 * @return a builder that allow registering the counter
	 */
	ICounterDescriptorBuilder<TextAggregationLevel> text();

	/**
	 * Create a new undeclared counter at given path, relative to current counter path, and declares it as a verification point counter.
	 * @return a builder that allow registering the counter
	 */
	ICounterDescriptorBuilder<CountAggregationLevel> verificationPoint();


}

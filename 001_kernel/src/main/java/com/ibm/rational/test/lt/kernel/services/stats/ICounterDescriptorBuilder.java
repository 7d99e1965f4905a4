package com.ibm.rational.test.lt.kernel.services.stats;

/**
 * Used to create and describe a new counter. Should be used providing values for each property before creating 
 * the final counter item. The counter interfaces define the kind of counters can be instantiate, 
 * respectively: <ul>
 * <li> {@link IIncrementCounter}
 * <li> {@link IValueCounter}
 * <li> {@link IPercentCounter}
 * </ul>
 * <p>
 * This interface is not intended to be implemented externally.
 */
public interface ICounterDescriptorBuilder<L extends IAggregationLevel> {
	/**
	 * Sets the optional unit for that counter.
	 * @param unit
	 * @return a builder that allow registering the counter
	 */
	ICounterDescriptorBuilder<L> unit(String unit);

	/**
	 * Sets the optional aggregation for that counter. Depending on the kind of counter, 
	 * the default aggregation level could be NONE (no aggregation).
	 * @param level
	 * @return a builder that allow registering the counter
	 */
	ICounterDescriptorBuilder<L> aggregationLevel(L level);

	/**
	 * Sets the optional label for that counter.
	 * @param label
	 * @return a builder that allow registering the counter
	 */
	ICounterDescriptorBuilder<L> label(String label);
	/**
	 * Sets the optional standalone label. It is kept separate from label(), and both are persisted
	 * only for the leaf counter, never for the intermediate folders.
	 */
	ICounterDescriptorBuilder<L> standaloneLabel(String label);
	
	/**
	 * Completes and register the counter. Creates a counter item in the stats tree, and try to set a kind of counters then.
	 */
	void register();
	
}

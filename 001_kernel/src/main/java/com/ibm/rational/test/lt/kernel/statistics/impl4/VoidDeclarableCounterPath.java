/*
 * A do-nothing declarable counter path and descriptor builder. Every type selector returns this
 * same object cast to the requested builder type. Every setter ignores its argument and returns
 * this, and register does nothing. Chained declarations therefore compile and run without
 * recording any counter, and one instance serves every aggregation level.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.kernel.services.stats.CountAggregationLevel;
import com.ibm.rational.test.lt.kernel.services.stats.IAggregationLevel;
import com.ibm.rational.test.lt.kernel.services.stats.ICounterDescriptorBuilder;
import com.ibm.rational.test.lt.kernel.services.stats.IDeclarableCounterPath;
import com.ibm.rational.test.lt.kernel.services.stats.IncrementAggregationLevel;
import com.ibm.rational.test.lt.kernel.services.stats.PercentAggregationLevel;
import com.ibm.rational.test.lt.kernel.services.stats.TextAggregationLevel;
import com.ibm.rational.test.lt.kernel.services.stats.ValueAggregationLevel;

public class VoidDeclarableCounterPath<L extends IAggregationLevel> implements IDeclarableCounterPath,ICounterDescriptorBuilder<L> {
	/**
	 * The raw cast is unchecked; it holds because no builder method here uses L beyond returning
	 * this.
	 */
	@SuppressWarnings("unchecked")
	@Override public ICounterDescriptorBuilder<CountAggregationLevel> count() { return (ICounterDescriptorBuilder)this; }
	@SuppressWarnings("unchecked")
	@Override public ICounterDescriptorBuilder<IncrementAggregationLevel> increment() { return (ICounterDescriptorBuilder)this; }
	@SuppressWarnings("unchecked")
	@Override public ICounterDescriptorBuilder<ValueAggregationLevel> value() { return (ICounterDescriptorBuilder)this; }
	@SuppressWarnings("unchecked")
	@Override public ICounterDescriptorBuilder<PercentAggregationLevel> percent() { return (ICounterDescriptorBuilder)this; }
	@SuppressWarnings("unchecked")
	@Override public ICounterDescriptorBuilder<PercentAggregationLevel> signedPercent() { return (ICounterDescriptorBuilder)this; }
	@SuppressWarnings("unchecked")
	@Override public ICounterDescriptorBuilder<TextAggregationLevel> text() { return (ICounterDescriptorBuilder)this; }
	@SuppressWarnings("unchecked")
	@Override public ICounterDescriptorBuilder<CountAggregationLevel> verificationPoint() { return (ICounterDescriptorBuilder)this; }
	/**
	 * The level, unit and labels are all discarded.
	 */
	@Override public ICounterDescriptorBuilder<L> aggregationLevel(L level) { return this; }
	@Override public ICounterDescriptorBuilder<L> unit(String unit) { return this; }
	@Override public ICounterDescriptorBuilder<L> label(String label) { return this; }
	@Override public ICounterDescriptorBuilder<L> standaloneLabel(String label) { return this; }
	/**
	 * Registration is a no-op, so nothing declared through this path is recorded.
	 */
	@Override public void register() {}
}

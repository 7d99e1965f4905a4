/*
 * Presents legacy counters as VALUE_DISTRIBUTION. It passes the mean, count, stddev, min and max
 * descriptors to LegacyRangeValueCounter and adds a distribution descriptor. Means come from the
 * main observation. Count, stddev, min, max and distribution samples are fetched from the store by
 * descriptor, and if any is missing no observations are produced. At each index these are combined
 * into one DistributionValue. getValue never returns null, so every index in range yields an
 * observation.
 */
package com.ibm.rational.test.lt.result2stats.internal.store.onthefly;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.store.value.DistributionValue;
import com.ibm.rational.test.lt.execution.stats.store.value.Observation;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIteratorUtil;
import com.ibm.rational.test.lt.execution.stats.util.distribution.IDistribution;
import com.ibm.rational.test.lt.result2stats.internal.store.AbstractStoreMigration;

import java.util.List;

import org.eclipse.hyades.model.statistical.SDContiguousObservation;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.model.statistical.SDDiscreteObservation;
import org.eclipse.hyades.model.statistical.SDMemberDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;
import org.eclipse.hyades.model.statistical.SDTextObservation;

public class LegacyDistributionValueCounter extends LegacyRangeValueCounter {

	protected final SDDescriptor distributionCounter;
	
	public LegacyDistributionValueCounter(String name,
			LegacyCounterFolder parent,
			IDescriptor<IDynamicCounterDefinition> descriptor,
			SDMemberDescriptor meanCounter, SDMemberDescriptor countCounter, SDMemberDescriptor stddevCounter,
			SDMemberDescriptor minCounter, SDMemberDescriptor maxCounter,
			SDMemberDescriptor distributionCounter) {
		super(name, parent, descriptor, meanCounter, countCounter, stddevCounter, minCounter, maxCounter);
		this.distributionCounter = distributionCounter;
	}
	
	@Override
	public AggregationType getType() {
		return AggregationType.VALUE_DISTRIBUTION;
	}
	
	/**
	 * Overrides the abstract factory declared in AbstractLegacyCounter.
	 */
	protected ClosableIterator<Observation> getIterator(int startIndex, int endIndex,
			SDSnapshotObservation mainObservation, LegacyRawStatsStore store) {
		
		final List<? extends Number> means;
		
		if(mainObservation instanceof SDDiscreteObservation) {
			means = ((SDDiscreteObservation)mainObservation).getValue();
		} else if(mainObservation instanceof SDContiguousObservation) {
			means = ((SDContiguousObservation)mainObservation).getValue();
		} else {
			logUnexpectedObservation(mainObservation, store);
			return ClosableIteratorUtil.emptyIterator();
		}
		
		// Each list is read with the same index as the creation times, so the fetched observations
		// must have at least as many samples as the main one.
		SDDiscreteObservation countObs = store.getObservation(countCounter, SDDiscreteObservation.class);
		SDContiguousObservation stddevObs = store.getObservation(stddevCounter, SDContiguousObservation.class);
		SDDiscreteObservation minObs = store.getObservation(minCounter, SDDiscreteObservation.class);
		SDDiscreteObservation maxObs = store.getObservation(maxCounter, SDDiscreteObservation.class);
		SDTextObservation distObs = store.getObservation(distributionCounter, SDTextObservation.class);
		if(countObs == null || stddevObs == null || minObs == null || maxObs == null || distObs == null) return ClosableIteratorUtil.emptyIterator();
		final List<Integer> counts = countObs.getValue();
		final List<Double> stddevs = stddevObs.getValue();
		final List<Integer> mins = minObs.getValue();
		final List<Integer> maxs = maxObs.getValue();
		final List<String> distribs = distObs.getTextValue();
		
		return new ObservationsIterator(startIndex, endIndex, mainObservation) {
			@Override
			protected Value getValue(int i) {
				
				// Unboxing a null Integer here would throw NullPointerException. A weight of 0
				// gives a sum of 0 and an m2 of 0.
				int weight = counts.get(i);
				Number mean = means.get(i);
				
				// The mean is multiplied by the weight, then rounded. With weight 3 and mean 2.7, sum
				// is 8.1 rounded to 8.
				long sum = Math.round(weight * mean.doubleValue());
				
				double stddev = stddevs.get(i);
				// m2 is variance times weight: a stddev of 1.5 with a weight of 4 gives 2.25 * 4 =
				// 9.0.
				double m2 = stddev * stddev * weight;
				
				// The int min and max are widened to long without loss.
				long min = mins.get(i);
				long max = maxs.get(i);
				
				// The distribution is parsed from the text sample at the same index.
				IDistribution d = AbstractStoreMigration.loadDistribution(distribs.get(i));
				
				return new DistributionValue(weight, sum, m2, min, max, d);
			}
		};
	}
}

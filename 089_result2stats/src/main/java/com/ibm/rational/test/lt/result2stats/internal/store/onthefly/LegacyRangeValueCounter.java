/*
 * Turns a legacy statistical counter stored as five parallel series (mean, count, standard
 * deviation, minimum and maximum) into a stream of range values. The means come from the snapshot
 * observation passed to getIterator, and the other four series are fetched from the store by their
 * member descriptors. The class takes its constructor, mean/count/stddev fields and main
 * descriptor from the standard-deviation counter it extends, and only adds the min and max series.
 * Each value it yields combines count, total, sum of squared differences, min and max taken at one
 * index.
 */
package com.ibm.rational.test.lt.result2stats.internal.store.onthefly;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.store.value.Observation;
import com.ibm.rational.test.lt.execution.stats.store.value.RangeValue;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIteratorUtil;

import java.util.List;

import org.eclipse.hyades.model.statistical.SDContiguousObservation;
import org.eclipse.hyades.model.statistical.SDDiscreteObservation;
import org.eclipse.hyades.model.statistical.SDMemberDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;

public class LegacyRangeValueCounter extends LegacyStddevValueCounter {

    /**
     * The first six arguments go unchanged to the standard-deviation counter constructor; the min
     * and max descriptors are kept here for the store lookups in getIterator.
     */
    public LegacyRangeValueCounter(final String name,
                                   final LegacyCounterFolder parent,
                                   final IDescriptor<IDynamicCounterDefinition> descriptor,
                                   final SDMemberDescriptor meanCounter,
                                   final SDMemberDescriptor countCounter,
                                   final SDMemberDescriptor stddevCounter,
                                   final SDMemberDescriptor minCounter,
                                   final SDMemberDescriptor maxCounter) {
        super(name, parent, descriptor, meanCounter, countCounter, stddevCounter);
        this.minCounter = minCounter;
        this.maxCounter = maxCounter;
    }

    @Override
    public AggregationType getType() {
        // Overrides the parent's VALUE_STDDEV so that the type matches the RangeValue instances
        // the iterator builds.
        return AggregationType.VALUE_RANGE;
    }

    /**
     * Values are produced only when all five series are available: means from a discrete or
     * contiguous main observation, counts, mins and maxes from discrete observations, and
     * deviations from a contiguous one. Any other main observation type is logged and gives an
     * empty iterator, and so does any series the store cannot supply.
     */
    @Override
    protected ClosableIterator<Observation> getIterator(final int startIndex,
                                                        final int endIndex,
                                                        final SDSnapshotObservation mainObservation,
                                                        final LegacyRawStatsStore store) {
        // Get main observation
        final List<? extends Number> means;
        // Discrete and contiguous observations hold different number types, so the list is typed
        // as Number and read later through doubleValue.
        if (mainObservation instanceof SDDiscreteObservation) {
            means = ((SDDiscreteObservation) mainObservation).getValue();
        } else if (mainObservation instanceof SDContiguousObservation) {
            means = ((SDContiguousObservation) mainObservation).getValue();
        } else {
            logUnexpectedObservation(mainObservation, store);
            return ClosableIteratorUtil.emptyIterator();
        }
        // Get other observations from store
        final SDDiscreteObservation countObs =
            store.getObservation(countCounter, SDDiscreteObservation.class);
        final SDContiguousObservation stddevObs =
            store.getObservation(stddevCounter, SDContiguousObservation.class);
        final SDDiscreteObservation minObs =
            store.getObservation(minCounter, SDDiscreteObservation.class);
        final SDDiscreteObservation maxObs =
            store.getObservation(maxCounter, SDDiscreteObservation.class);
        // Without any one of these series no range can be rebuilt, so nothing is returned rather
        // than partial values.
        if (countObs == null || stddevObs == null || minObs == null || maxObs == null) {
            return ClosableIteratorUtil.emptyIterator();
        }
        // Transform values to have an iterator over observation values straight
        final List<Integer> counts = countObs.getValue();
        final List<Double> stddevs = stddevObs.getValue();
        final List<Integer> mins = minObs.getValue();
        final List<Integer> maxs = maxObs.getValue();
        // The lists are captured once here, and getValue reads every one of them at the same index
        // as the main observation.
        return new AbstractLegacyCounter.ObservationsIterator(startIndex, endIndex, mainObservation) {

            @Override
            protected Value getValue(final int index) {
                // Compute all the value parameters from observations
                final int count = counts.get(index).intValue();
                final Number mean = means.get(index);
                // The total is rebuilt as count × mean, computed in double and rounded to long so
                // a fractional mean is kept. For example, count 4 and mean 25 give 100.
                final long totalValue = Math.round(count * mean.doubleValue());
                final double stddev = stddevs.get(index);
                // The sum of squared differences is stddev² × count, the inverse of a population
                // standard deviation. For example, stddev 2 and count 4 give 16, and count 0 gives
                // 0.
                final double totalSquaredDifferences = stddev * stddev * count;
                // The Integer min and max entries are unboxed and widened to long.
                final long min = mins.get(index);
                final long max = maxs.get(index);
                return new RangeValue(count, totalValue, totalSquaredDifferences, min, max);
            }
        };
    }

    /**
     * Descriptors of the minimum and maximum series, which are looked up in the store on each
     * getIterator call.
     */
    protected final SDMemberDescriptor minCounter;
    protected final SDMemberDescriptor maxCounter;
}

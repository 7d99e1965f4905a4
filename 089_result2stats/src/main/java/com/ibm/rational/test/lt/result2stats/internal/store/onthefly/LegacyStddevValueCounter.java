/*
 * Rebuilds standard-deviation values for a legacy counter kept as three parallel series: the mean,
 * read from the main snapshot observation, plus the count and the standard deviation, fetched from
 * the store. The mean descriptor is reported as the main descriptor, and the other two series are
 * read at the same index as the means. Subclasses such as the range counter reuse its constructor
 * and protected fields and add more series.
 */
package com.ibm.rational.test.lt.result2stats.internal.store.onthefly;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.store.value.Observation;
import com.ibm.rational.test.lt.execution.stats.store.value.StdDevValue;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIteratorUtil;

import java.util.List;

import org.eclipse.hyades.model.statistical.SDContiguousObservation;
import org.eclipse.hyades.model.statistical.SDDiscreteObservation;
import org.eclipse.hyades.model.statistical.SDMemberDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;

/**
 * A legacy counter with mean, standard deviation, and number of samples values
 */
public class LegacyStddevValueCounter extends AbstractLegacyCounter {

    public LegacyStddevValueCounter(final String name,
                                    final LegacyCounterFolder parent,
                                    final IDescriptor<IDynamicCounterDefinition> descriptor,
                                    final SDMemberDescriptor meanCounter,
                                    final SDMemberDescriptor countCounter,
                                    final SDMemberDescriptor stddevCounter) {
        super(name, parent, descriptor);
        this.meanCounter = meanCounter;
        this.countCounter = countCounter;
        this.stddevCounter = stddevCounter;
    }

    @Override
    public AggregationType getType() {
        // The type matches the StdDevValue instances that the iterator builds.
        return AggregationType.VALUE_STDDEV;
    }

    @Override
    protected SDMemberDescriptor getMainDescriptor() {
        return this.meanCounter;
    }

    /**
     * The count series is fetched as a discrete observation and the deviations as a contiguous
     * one. An unexpected main observation type is logged, and both that case and a missing series
     * give an empty iterator.
     */
    @Override
    protected ClosableIterator<Observation> getIterator(final int startIndex,
                                                        final int endIndex,
                                                        final SDSnapshotObservation mainObservation,
                                                        final LegacyRawStatsStore store) {
        // Get main observation
        final List<? extends Number> means;
        // Means may be discrete or contiguous, and the two hold different number types, so the
        // list is typed as Number.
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
        if (countObs == null || stddevObs == null) {
            return ClosableIteratorUtil.emptyIterator();
        }
        // Transform values to have an iterator over observation values straight
        final List<Integer> counts = countObs.getValue();
        final List<Double> stddevs = stddevObs.getValue();
        // Each index between startIndex and endIndex is read from all three lists, which must line
        // up with the main observation.
        return new AbstractLegacyCounter.ObservationsIterator(startIndex, endIndex, mainObservation) {

            @Override
            protected Value getValue(final int index) {
                // Compute all the value parameters from observations
                final int count = counts.get(index).intValue();
                final Number mean = means.get(index);
                // The total is count × mean, evaluated in double and rounded to the nearest long.
                // For example, count 4 and mean 25 give 100.
                final long totalValue = Math.round(count * mean.doubleValue());
                final double stddev = stddevs.get(index);
                // The sum of squared differences is stddev² × count: stddev 1.5 and count 4 give
                // 9.0, and count 0 gives 0.
                final double totalSquaredDifferences = stddev * stddev * count;
                return new StdDevValue(count, totalValue, totalSquaredDifferences);
            }
        };
    }

    /**
     * Descriptors of the three series; they are protected so that subclasses can fetch the same
     * series next to their own.
     */
    protected final SDMemberDescriptor meanCounter;
    protected final SDMemberDescriptor countCounter;
    protected final SDMemberDescriptor stddevCounter;
}

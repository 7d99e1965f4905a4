/*
 * Exposes a legacy text counter as a stream of text values, one for each index of its text
 * observation. getIterator hands the main observation, the text descriptor and the expected
 * SDTextObservation type to the store's checkObservation, and returns an empty iterator when that
 * yields null. Otherwise each index in the requested range becomes a TextValue holding the string
 * at that position in the observation's text list.
 */
package com.ibm.rational.test.lt.result2stats.internal.store.onthefly;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.store.value.Observation;
import com.ibm.rational.test.lt.execution.stats.store.value.TextValue;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIteratorUtil;

import java.util.List;

import org.eclipse.hyades.model.statistical.SDMemberDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;
import org.eclipse.hyades.model.statistical.SDTextObservation;

/**
 * Text counter
 */
public class LegacyTextCounter extends AbstractLegacyCounter {

    public LegacyTextCounter(final String name,
                             final LegacyCounterFolder parent,
                             final IDescriptor<IDynamicCounterDefinition> descriptor,
                             final SDMemberDescriptor textCounter) {
        super(name, parent, descriptor);
        this.textCounter = textCounter;
    }

    @Override
    public AggregationType getType() {
        // Reports TEXT_UPDATABLE, the type that goes with the TextValue instances this counter
        // yields.
        return AggregationType.TEXT_UPDATABLE;
    }

    @Override
    protected SDMemberDescriptor getMainDescriptor() {
        return this.textCounter;
    }

    @Override
    protected ClosableIterator<Observation> getIterator(final int startIndex,
                                                        final int endIndex,
                                                        final SDSnapshotObservation mainObservation,
                                                        final LegacyRawStatsStore store) {
        // Unlike the numeric counters, no series is fetched from the store; the main observation
        // itself is checked against this counter's descriptor and type.
        final SDTextObservation observation =
            store.checkObservation(mainObservation,
                                   this.textCounter,
                                   SDTextObservation.class);
        if (observation == null) {
            return ClosableIteratorUtil.emptyIterator();
        }
        // The list is captured once, and the iterator below reads it by index.
        final List<String> values = observation.getTextValue();
        return new AbstractLegacyCounter.ObservationsIterator(startIndex, endIndex, mainObservation) {

            @Override
            protected Value getValue(final int index) {
                return new TextValue(values.get(index));
            }
        };
    }

    /**
     * Descriptor of the only series this counter reads; it is also returned as the main
     * descriptor.
     */
    private final SDMemberDescriptor textCounter;
}

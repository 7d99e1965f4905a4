/*
 * Presents a legacy member holding running totals as an INCREMENT_BASIC counter that emits the
 * change between samples. The store must accept the main observation as discrete; otherwise no
 * observations are produced. Values may come from a discrete or contiguous observation. The
 * iterator keeps the last total and emits a LongValue only when the total changes.
 */
package com.ibm.rational.test.lt.result2stats.internal.store.onthefly;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.store.value.LongValue;
import com.ibm.rational.test.lt.execution.stats.store.value.Observation;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIteratorUtil;

import java.util.List;

import org.eclipse.hyades.model.statistical.SDContiguousObservation;
import org.eclipse.hyades.model.statistical.SDDiscreteObservation;
import org.eclipse.hyades.model.statistical.SDMemberDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;

public class LegacyIncrementCounter extends AbstractLegacyCounter {
	
	private final SDMemberDescriptor incrementCounter;
	
	public LegacyIncrementCounter(String name, LegacyCounterFolder parent,
			IDescriptor<IDynamicCounterDefinition> descriptor, SDMemberDescriptor incrementCounter) {
		super(name, parent, descriptor);
		this.incrementCounter = incrementCounter;
	}
	
	@Override
	public AggregationType getType() {
		return AggregationType.INCREMENT_BASIC;
	}

	@Override
	protected SDMemberDescriptor getMainDescriptor() {
		return incrementCounter;
	}

	@Override
	protected ClosableIterator<Observation> getIterator(int startIndex, int endIndex,
			SDSnapshotObservation mainObservation, LegacyRawStatsStore store) {
		// Only the null check is used; values are still read from mainObservation below.
		SDDiscreteObservation observation = store.checkObservation(mainObservation, incrementCounter, SDDiscreteObservation.class);
		if(observation == null) return ClosableIteratorUtil.emptyIterator();
	
		final List<? extends Number> values;
		
		if(mainObservation instanceof SDDiscreteObservation) {
			values = ((SDDiscreteObservation)mainObservation).getValue();
		} else if(mainObservation instanceof SDContiguousObservation) {
			values = ((SDContiguousObservation)mainObservation).getValue();
		} else {
			logUnexpectedObservation(mainObservation, store);
			return ClosableIteratorUtil.emptyIterator();
		}
		
		// The baseline is the sample just before the range, so the first increment inside a time
		// band is relative to earlier data. With values [5, 8, 8, 12] and a startIndex of 2, the
		// baseline is 8. Index 2 then gives 0 and is skipped, and index 3 gives +4. From index 0
		// the baseline is 0, so the first total is emitted whole.
		final int lastValue = startIndex == 0 ? 0 : values.get(startIndex-1).intValue();
		return new ObservationsIterator(startIndex, endIndex, mainObservation) {
			// State local to each iterator. It is correct only because getValue is called once per
			// index in increasing order.
			private long previousValue = lastValue;
			// emits the change since the last emitted value, or nothing when unchanged
			@Override
			protected Value getValue(int index) {
				long currentValue = values.get(index).longValue();
				long variation = currentValue - previousValue;
				// A drop in the total is emitted too: going from 12 to 10 gives -2.
				if (variation != 0) {
					Value ret = new LongValue(variation);
					previousValue = currentValue;
					return ret;
				} else {
					return null;
				}
			}
		};
	}
}

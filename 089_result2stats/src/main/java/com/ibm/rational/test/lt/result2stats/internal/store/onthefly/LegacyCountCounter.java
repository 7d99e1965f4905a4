/*
 * Presents a legacy count member as a COUNT_BASIC counter. Values come from the main snapshot
 * observation, which may be discrete or contiguous. Each index with a nonzero count becomes a
 * PositiveLongValue at that index's creation time. Any other observation kind is logged and yields
 * no observations.
 */
package com.ibm.rational.test.lt.result2stats.internal.store.onthefly;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.store.value.Observation;
import com.ibm.rational.test.lt.execution.stats.store.value.PositiveLongValue;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIteratorUtil;

import java.util.List;

import org.eclipse.hyades.model.statistical.SDContiguousObservation;
import org.eclipse.hyades.model.statistical.SDDiscreteObservation;
import org.eclipse.hyades.model.statistical.SDMemberDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;

public class LegacyCountCounter extends AbstractLegacyCounter {

	/**
	 * The descriptor whose first snapshot observation supplies both the creation times and the
	 * count values.
	 */
	private final SDMemberDescriptor countCounter;
	
	public LegacyCountCounter(String name, LegacyCounterFolder parent,
			IDescriptor<IDynamicCounterDefinition> descriptor, SDMemberDescriptor countCounter) {
		super(name, parent, descriptor);
		this.countCounter = countCounter;
	}

	@Override
	public AggregationType getType() {
		return AggregationType.COUNT_BASIC;
	}

	@Override
	protected SDMemberDescriptor getMainDescriptor() {
		return countCounter;
	}

	@Override
	protected ClosableIterator<Observation> getIterator(int startIndex, int endIndex,
			SDSnapshotObservation mainObservation, LegacyRawStatsStore store) {
		
		final List<? extends Number> values;
		
		// Both observation types expose a list of numbers through getValue; the branch only picks
		// the right cast, and the same index later reads both time and value.
		if(mainObservation instanceof SDDiscreteObservation) {
			values = ((SDDiscreteObservation)mainObservation).getValue();
		} else if(mainObservation instanceof SDContiguousObservation) {
			values = ((SDContiguousObservation)mainObservation).getValue();
		} else {
			logUnexpectedObservation(mainObservation, store);
			return ClosableIteratorUtil.emptyIterator();
		}
		
		return new ObservationsIterator(startIndex, endIndex, mainObservation) {
			@Override
			protected Value getValue(int index) {
				// longValue truncates contiguous doubles, so 2.9 becomes 2. A value of 0.4 becomes
				// 0 and is then skipped like a true zero.
				long v = values.get(index).longValue();
				// zero counts produce no observation
				if(v == 0) return null;
				return new PositiveLongValue(v);
			}
		};
	}
}

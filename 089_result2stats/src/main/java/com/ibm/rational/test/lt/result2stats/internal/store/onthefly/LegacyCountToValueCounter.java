/*
 * Presents a legacy count member whose samples are stored as text as a VALUE_AVERAGE counter. The
 * store checks that the main observation is a text observation; when that check returns null, the
 * iterator is empty. Each text sample is parsed as a long, and zeros are skipped. Text that does
 * not parse is logged with the counter path and skipped.
 */
package com.ibm.rational.test.lt.result2stats.internal.store.onthefly;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.store.value.AverageValue;
import com.ibm.rational.test.lt.execution.stats.store.value.Observation;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIteratorUtil;
import com.ibm.rational.test.lt.result2stats.internal.store.AbstractStoreMigration;

import java.util.List;

import org.eclipse.hyades.model.statistical.SDMemberDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;
import org.eclipse.hyades.model.statistical.SDTextObservation;
import org.eclipse.osgi.util.NLS;

public class LegacyCountToValueCounter extends AbstractLegacyCounter {
	
	protected final SDMemberDescriptor countCounter;
	
	public LegacyCountToValueCounter(String name, LegacyCounterFolder parent,
			IDescriptor<IDynamicCounterDefinition> descriptor, SDMemberDescriptor countCounter) {
		super(name, parent, descriptor);
		this.countCounter = countCounter;
	}
	
	@Override
	public AggregationType getType() {
		return AggregationType.VALUE_AVERAGE;
	}

	@Override
	protected SDMemberDescriptor getMainDescriptor() {
		return countCounter;
	}

	@Override
	protected ClosableIterator<Observation> getIterator(int startIndex, int endIndex,
			SDSnapshotObservation mainObservation, LegacyRawStatsStore store) {
		// The checked text observation supplies the values, while mainObservation still goes to
		// the iterator for the creation times at the same indexes.
		SDTextObservation observation = store.checkObservation(mainObservation, countCounter, SDTextObservation.class);
		if(observation == null ) return ClosableIteratorUtil.emptyIterator();
		final List<String> values = observation.getTextValue();
		return new ObservationsIterator(startIndex, endIndex, mainObservation) {
			@Override
			protected Value getValue(int index) {
				try {
					// Long.parseLong accepts only an optionally signed integer, so text such as
					// "12.0" or " 12" throws NumberFormatException. A null string throws it too.
					// All of these reach the catch block.
					long v = Long.parseLong(values.get(index));
					// zero values produce no observation
					if(v == 0) return null;
					// Each nonzero sample becomes an AverageValue built from that single number.
					return new AverageValue(v);
				} catch(NumberFormatException e) {
					// NLS.bind follows MessageFormat quoting, so each doubled single quote prints
					// as one quote around the bad value. Returning null then skips the index
					// instead of ending the iteration.
					store.trace.logError(NLS.bind("Problem when converting text value to long on counter {0} (value: ''{1}'')", AbstractStoreMigration.getPath(countCounter), values.get(index)));
					return null;
				}
			}
		};		
	}
}

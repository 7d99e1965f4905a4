/*
 * Exposes counters read from a legacy statistical model as ICounter tree elements whose
 * observations are built lazily from snapshot data. Each subclass names a member descriptor whose
 * first snapshot observation holds the creation times. Each subclass also builds an iterator over
 * an index range of those times. This class turns an optional time band into that index range by
 * binary search. The nested ObservationsIterator walks the range, pairing each creation time with
 * the value a subclass returns for that index and skipping indexes whose value is null.
 */
package com.ibm.rational.test.lt.result2stats.internal.store.onthefly;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.ICounterDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.store.time.TimeBand;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounter;
import com.ibm.rational.test.lt.execution.stats.store.value.Observation;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIteratorUtil;

import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import org.eclipse.hyades.model.statistical.SDMemberDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;

public abstract class AbstractLegacyCounter extends LegacyCounterElement
		implements ICounter {
	
	public AbstractLegacyCounter(String name, LegacyCounterFolder parent,
			IDescriptor<IDynamicCounterDefinition> descriptor) {
		super(name, parent, descriptor);
		// Registration runs in this constructor, before any subclass constructor has assigned its
		// own fields, so the folder sees the counter while it is only partly built.
		parent.addCounter(this);
	}
	
	@Override
	public IDescriptor<? extends ICounterDefinition> getDescriptor() {
		return this.descriptor;
	}

	/**
	 * Reads only the first snapshot observation and returns -1 when it is missing or has no
	 * creation times; the stored double is truncated by longValue.
	 */
	public long getFirstTime() {
		List<SDSnapshotObservation> observations = getMainDescriptor().getSnapshotObservation();
		if(observations.size() == 0) return -1;
		SDSnapshotObservation observation = observations.get(0);
		List<Double> creationTimes = observation.getCreationTime();
		if(creationTimes.isEmpty()) return -1;
		return creationTimes.get(0).longValue();
	}

	/**
	 * Mirrors getFirstTime but takes the last creation time, with the same -1 results for missing
	 * data.
	 */
	public long getLastTime() {
		List<SDSnapshotObservation> observations = getMainDescriptor().getSnapshotObservation();
		if(observations.size() == 0) return -1;
		SDSnapshotObservation observation = observations.get(0);
		List<Double> creationTimes = observation.getCreationTime();
		if(creationTimes.isEmpty()) return -1;
		return creationTimes.get(creationTimes.size()-1).longValue();
	}
	
	public ClosableIterator<Observation> getObservations(LegacyRawStatsStore store) {		
		return getObservations(null, store);
	}
	
	/**
	 * A null time band selects every index, from 0 up to the size of the creation time list, with
	 * the end index exclusive.
	 */
	public ClosableIterator<Observation> getObservations(TimeBand timeBand, LegacyRawStatsStore store) {
		List<SDSnapshotObservation> observations = getMainDescriptor().getSnapshotObservation();
		if(observations.size() == 0) return ClosableIteratorUtil.emptyIterator();
		
		SDSnapshotObservation observation = observations.get(0);
		
		List<Double> creationTimes = observation.getCreationTime();
		
		int startIndex;
		int endIndex;
		
		if(timeBand == null) {
			startIndex = 0;
			endIndex = creationTimes.size();
		} else {
			// binarySearch needs the creation times sorted ascending and, for a missing key,
			// returns minus the insertion point minus one. With times [10, 20, 30], a start of 15
			// gives -2 and so index 1. An end of 30 is found at index 2, which excludes the sample
			// at exactly the end time. With duplicate times, any one matching index may be
			// returned.
			int x = Collections.binarySearch(creationTimes, Double.valueOf(timeBand.getStartTime()));
			startIndex = x < 0 ? -x-1 : x;
			int y = Collections.binarySearch(creationTimes, Double.valueOf(timeBand.getEndTime()));
			endIndex = y < 0 ? -y-1 : y;
		}
		
		return getIterator(startIndex, endIndex, observation, store);
	}
	
	protected abstract SDMemberDescriptor getMainDescriptor();
	
	protected abstract ClosableIterator<Observation> getIterator(int startIndex, int endIndex, SDSnapshotObservation mainObservation, LegacyRawStatsStore store);

	/**
	 * Keeps one observation of look-ahead: nextFetched says whether nextObservation is current, so
	 * fetch is repeatable until next consumes the result.
	 */
	protected abstract static class ObservationsIterator implements ClosableIterator<Observation> {
		private final int endIndex;
		private final List<Double> creationTimes;
		private int nextIndex;
		private Observation nextObservation;
		private boolean nextFetched;
		public ObservationsIterator(int startIndex, int endIndex, SDSnapshotObservation mainObservation) {
			this.nextIndex = startIndex;
			this.endIndex = endIndex;
			this.creationTimes = mainObservation.getCreationTime();
		}
		@Override
		public boolean hasNext() {
			// Calls fetch, so repeated hasNext calls do not advance the index.
			if(fetch() != null) return true;
			return false;
		}
		@Override
		public Observation next() throws PersistenceException {
			Observation obs = fetch();
			if(obs == null) throw new NoSuchElementException("Index value too big: "+nextIndex);
			// Clearing both fields makes the next fetch move on to a new index instead of
			// returning the same observation again.
			this.nextFetched = false;
			this.nextObservation = null;
			return obs;
		}
		private Observation fetch() {
			if(!nextFetched) {
				// The finally block advances nextIndex even when continue is taken, so each null
				// value just moves on to the next index. The loop stops after the first non-null
				// value. If the range ends with no value, nextObservation stays null and hasNext
				// reports false.
				while(nextIndex < endIndex) {
					try {
						long time = creationTimes.get(nextIndex).longValue();
						// a null value means this index yields no observation
						Value value = getValue(nextIndex);
						if(value == null) continue;
						nextObservation = new Observation(time, value);
					} finally {
						nextIndex++;
					}
					break;
				}
				nextFetched = true;
			}
			return nextObservation;
		}
		/**
		 * Called once per index, in increasing order, within the iterator's range; subclasses with
		 * state between calls rely on this.
		 */
		protected abstract Value getValue(int index);
		@Override
		public void close() {
			// empty
		}
	}
	
	/**
	 * Subclasses call this before returning an empty iterator when the main observation is of a
	 * kind they cannot read values from.
	 */
	protected void logUnexpectedObservation(SDSnapshotObservation mainObservation, LegacyRawStatsStore store) {
		store.trace.logError("Unexpected observation kind in legacy store "+mainObservation.getClass().getName());
	}
}

package com.ibm.rational.test.lt.execution.results.internal.data.aggregation;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;

/**
 * The time ranges of a run: the whole run (index 0, the current one at first) and those that the
 * user defines; its listeners are told of each range added (ADD) or changed (SET).
 */
public class RPTTimeRangeController {

	public interface IRPTTimeRangeListener {
		void notifyChanged(RPTTimeRange timeRange, int currentStatus);
	}

	private final IStatModelFacadeInternal facade;
	private final ResultsList<RPTTimeRange> timeRanges = new ResultsList<RPTTimeRange>();
	private final List<IRPTTimeRangeListener> listeners = new ArrayList<IRPTTimeRangeListener>();
	private final List<RPTTimeRange> changed = new ArrayList<RPTTimeRange>();
	private int currentTimeRangeIndex;

	/** The controller of a run that lasted from 0 to end ms, its whole run described so. */
	public RPTTimeRangeController(IStatModelFacadeInternal facade, String description, double end) {
		this.facade = facade;
		timeRanges.add(new RPTTimeRange(facade, 0, description, 0, end));
	}

	public synchronized ResultsList<RPTTimeRange> getTimeRanges() {
		return new ResultsList<RPTTimeRange>(timeRanges);
	}

	/** The range of that index, or null. */
	public synchronized RPTTimeRange getTimeRangeByIndex(int index) {
		for (RPTTimeRange range : timeRanges) {
			if (range.getIndex() == index)
				return range;
		}
		return null;
	}

	public int getCurrentTimeRangeIndex() {
		return currentTimeRangeIndex;
	}

	public synchronized void addListener(IRPTTimeRangeListener listener) {
		listeners.add(listener);
	}

	/** A new range of the run, from start to end ms, not yet saved. */
	public synchronized RPTTimeRange createUserDefinedTimeRange(double start, double end, String description) {
		return new RPTTimeRange(facade, timeRanges.get(timeRanges.size() - 1).getIndex() + 1, description, start, end);
	}

	/** Adds a new range to the run's ranges, which becomes the current one. */
	public void saveRange(RPTTimeRange range) {
		synchronized (this) {
			timeRanges.add(range);
			currentTimeRangeIndex = range.getIndex();
		}
		notify(range, Notification.ADD);
	}

	/** Keeps the changes of the run's ranges: each changed range is told as SET. */
	public void saveAndCleanUp() {
		List<RPTTimeRange> told;
		synchronized (this) {
			told = new ArrayList<RPTTimeRange>(changed);
			for (RPTTimeRange range : timeRanges) {
				if (!told.contains(range) && range.isEndPointsChanged())
					told.add(range);
			}
			changed.clear();
		}
		for (RPTTimeRange range : told)
			notify(range, Notification.SET);
	}

	synchronized void dropComputed(RPTTimeRange range) {
		if (!changed.contains(range))
			changed.add(range);
	}

	private void notify(RPTTimeRange range, int status) {
		List<IRPTTimeRangeListener> l;
		synchronized (this) {
			l = new ArrayList<IRPTTimeRangeListener>(listeners);
		}
		for (IRPTTimeRangeListener listener : l)
			listener.notifyChanged(range, status);
	}
}

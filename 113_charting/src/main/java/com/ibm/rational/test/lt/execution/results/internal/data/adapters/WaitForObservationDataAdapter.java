package com.ibm.rational.test.lt.execution.results.internal.data.adapters;

import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;

/**
 * Runs its processor on an observation's data: at once when the observation has samples, then on
 * each sample added. With runOnce, it runs for the first data only. The adapter that waited for the
 * observation is kept as its parent.
 */
public class WaitForObservationDataAdapter extends RPTStatisticalAdapter {
	private final RPTStatisticalAdapter parentAdapter;
	private final Runnable processor;
	private final boolean runOnce;
	private boolean ran;

	public WaitForObservationDataAdapter(RPTStatisticalAdapter parentAdapter, IStatModelFacadeInternal facade, Runnable processor, boolean runOnce,
			RPTTimeRange timeRange) {
		super(facade, timeRange);
		this.parentAdapter = parentAdapter;
		this.processor = processor;
		this.runOnce = runOnce;
	}

	public RPTStatisticalAdapter getParentAdapter() {
		return parentAdapter;
	}

	@Override
	public void adapt(Notifier notifier) {
		super.adapt(notifier);
		if (!((SDSnapshotObservation) notifier).getCreationTime().isEmpty())
			process();
	}

	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getEventType() == Notification.ADD || notification.getEventType() == Notification.ADD_MANY)
			process();
	}

	private synchronized void process() {
		if (runOnce && ran)
			return;
		ran = true;
		processor.run();
	}
}

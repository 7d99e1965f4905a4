package com.ibm.rational.test.lt.execution.results.internal.data.adapters;

import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;

/**
 * Runs its processor on an observation's data: at once when the observation has samples, then on
 * each sample added. With runOnce, it runs for the first data only. It is made by the adapter that
 * waited for the observation (its parent).
 */
public class WaitForObservationDataAdapter extends WaitForObservationAdapter {
	public WaitForObservationDataAdapter(RPTStatisticalAdapter parentAdapter, IStatModelFacadeInternal facade, Runnable processor, boolean runOnce,
			RPTTimeRange timeRange) {
		super(facade, timeRange, runOnce, null);
		setProcessor(processor);
	}

	/** The observation has samples. */
	@Override
	protected boolean isReady(Notifier notifier) {
		return !((SDSnapshotObservation) notifier).getCreationTime().isEmpty();
	}

	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getEventType() == Notification.ADD || notification.getEventType() == Notification.ADD_MANY)
			process();
	}
}

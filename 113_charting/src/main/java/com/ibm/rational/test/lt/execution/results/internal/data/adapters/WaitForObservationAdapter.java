package com.ibm.rational.test.lt.execution.results.internal.data.adapters;

import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.hyades.model.statistical.SDMemberDescriptor;

/**
 * Waits for a counter (member descriptor) to have an observation, then runs its processor: at once
 * when the counter has one, else when one is added. With runOnce, the processor runs for the first
 * observation only.
 */
public class WaitForObservationAdapter extends RPTStatisticalAdapter {
	private final boolean runOnce;
	private final Object purposeObject;
	private Runnable processor;
	private boolean ran;

	public WaitForObservationAdapter(IStatModelFacadeInternal facade, RPTTimeRange timeRange, boolean runOnce, Object purposeObject) {
		super(facade, timeRange);
		this.runOnce = runOnce;
		this.purposeObject = purposeObject;
	}

	public void setProcessor(Runnable processor) {
		this.processor = processor;
	}

	public Object getPurposeObject() {
		return purposeObject;
	}

	@Override
	public void adapt(Notifier notifier) {
		super.adapt(notifier);
		if (isReady(notifier))
			process();
	}

	/** Whether the adapted object has what the adapter waits for: the counter an observation. */
	protected boolean isReady(Notifier notifier) {
		return !((SDMemberDescriptor) notifier).getSnapshotObservation().isEmpty();
	}

	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getEventType() == Notification.ADD && notification.getNotifier() instanceof SDMemberDescriptor)
			process();
	}

	protected synchronized void process() {
		if (runOnce && ran)
			return;
		ran = true;
		processor.run();
	}
}

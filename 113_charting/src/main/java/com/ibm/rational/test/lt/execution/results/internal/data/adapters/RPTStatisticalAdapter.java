package com.ibm.rational.test.lt.execution.results.internal.data.adapters;

import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterImpl;

/**
 * An adapter of the objects of a run's statistical model (its monitor, nodes, processes, agents),
 * for the facade of that run and a time range of it (null for all).
 */
public class RPTStatisticalAdapter extends AdapterImpl {
	protected final IStatModelFacade facade;
	protected final RPTTimeRange timeRange;

	public RPTStatisticalAdapter(IStatModelFacade facade, RPTTimeRange timeRange) {
		this.facade = facade;
		this.timeRange = timeRange;
	}

	public IStatModelFacade getFacade() {
		return facade;
	}

	/** Adapts the object: the adapter is told of its changes from now on. */
	public void adapt(Notifier notifier) {
		if (!notifier.eAdapters().contains(this))
			notifier.eAdapters().add(this);
	}
}

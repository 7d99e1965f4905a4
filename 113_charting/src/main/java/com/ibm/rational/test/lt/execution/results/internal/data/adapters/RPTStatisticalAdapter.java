package com.ibm.rational.test.lt.execution.results.internal.data.adapters;

import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterImpl;

/**
 * An adapter of the objects of a run's statistical model (its monitor, nodes, processes, agents),
 * for the facade of that run and a time range of it (null for all). It keeps the objects that it
 * adapts until it is made obsolete on them.
 */
public class RPTStatisticalAdapter extends AdapterImpl {
	protected final IStatModelFacade facade;
	protected final RPTTimeRange timeRange;
	private final List<Notifier> targets = new ArrayList<Notifier>();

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

	/** Told by the object that it is adapted (added to its adapters, by adapt or by the object's owner). */
	@Override
	public void setTarget(Notifier newTarget) {
		super.setTarget(newTarget);
		if (newTarget != null) {
			synchronized (targets) {
				if (!targets.contains(newTarget))
					targets.add(newTarget);
			}
		}
	}

	@Override
	public void unsetTarget(Notifier oldTarget) {
		super.unsetTarget(oldTarget);
		synchronized (targets) {
			targets.remove(oldTarget);
		}
	}

	/** The objects that the adapter adapts. */
	public Collection<Notifier> getTargetCollection() {
		synchronized (targets) {
			return new ArrayList<Notifier>(targets);
		}
	}

	/** Stops adapting the object. */
	public void setObsolete(Notifier notifier) {
		notifier.eAdapters().remove(this);
	}

	public void setObsolete(Collection<Notifier> notifiers) {
		for (Notifier notifier : new ArrayList<Notifier>(notifiers))
			setObsolete(notifier);
	}

	public void setObsolete(Notifier[] notifiers) {
		for (Notifier notifier : notifiers)
			setObsolete(notifier);
	}

	/** Stops adapting every object. */
	public void cleanup() {
		setObsolete(getTargetCollection());
	}
}

package com.ibm.rational.test.lt.execution.results.internal.data.adapters;

import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.TRCObjectFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.model.statistical.SDDescriptor;

/**
 * Waits for the descriptor at a path of the counter trees of agents of a node: once it is found
 * (at once when the run has it), its processor runs, with runOnce for the first match only.
 */
public class WaitForDescriptorAdapter extends PropagatingAdapterWithoutAllAvailableHandling {
	private final String nodeID;
	private final Runnable processor;
	private final boolean runOnce;
	private boolean ran;

	public WaitForDescriptorAdapter(IStatModelFacadeInternal facade, String nodeID, String[] agentID, List<String> path, Runnable processor,
			boolean runOnce, RPTTimeRange timeRange) {
		super(facade, new String[] { nodeID }, agentID, processor, path, timeRange);
		this.nodeID = nodeID;
		this.processor = processor;
		this.runOnce = runOnce;
	}

	@Override
	protected boolean autoLoadAgent() {
		return true;
	}

	/** The match of a level's adapter is the first adapter's. */
	@Override
	protected void processFinalMatch(SDDescriptor newDescriptor) {
		WaitForDescriptorAdapter first = parentAdapter != null ? (WaitForDescriptorAdapter) parentAdapter : this;
		synchronized (first) {
			if (first.processor == null || (first.runOnce && first.ran))
				return;
			first.ran = true;
		}
		first.processor.run();
	}

	@Override
	protected PropagatingAdapter getAdapterForNextLevel(TRCObjectFacade trcObjectFacade) {
		WaitForDescriptorAdapter next = new WaitForDescriptorAdapter(facade, nodeID, targetAgentID, path, processor, runOnce, timeRange);
		next.parentAdapter = parentAdapter != null ? parentAdapter : this;
		return next;
	}

	@Override
	protected PropagatingAdapter getAdapterForNextLevel(EObject eObject) {
		return getAdapterForNextLevel((TRCObjectFacade) null);
	}
}

package com.ibm.rational.test.lt.execution.results.internal.data.adapters;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.data.AgentProxyFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.NodeFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.ProcessProxyFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.TRCObjectFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;
import org.eclipse.hyades.models.hierarchy.TRCAgent;
import org.eclipse.hyades.models.hierarchy.TRCAgentProxy;
import org.eclipse.hyades.models.hierarchy.TRCMonitor;
import org.eclipse.hyades.models.hierarchy.TRCNode;
import org.eclipse.hyades.models.hierarchy.TRCProcessProxy;

/**
 * An adapter that goes down a run's model to the descriptors of a path: from the monitor to the
 * nodes of its node ids, their processes, the agents of its agent ids, and down their counter trees
 * one path segment a level ("*" matches any name), from the object that it adapts. Each level is
 * adapted by the adapter that getAdapterForNextLevel gives; a descriptor that matches the last segment is the final match. An
 * adapter searching for all available data takes every counter under the descriptors of the last
 * segment instead; one gathering all available data hands their observations on to temporary
 * collectors.
 */
public abstract class PropagatingAdapter extends RPTStatisticalAdapter implements Cloneable {
	/** The run's facade, with the members that the results model adds. */
	protected final IStatModelFacadeInternal facade;
	protected final String[] nodeIDs;
	protected final String[] targetAgentID;
	protected Object purposeObject;
	protected StringList path;
	protected final boolean searchingForAllAvailable;
	private final boolean gatheringAllAvailable;
	/** The segment of the path that this adapter matches. */
	private int level;
	/** The last object whose children were matched, or the last match. */
	protected EObject latestTarget;
	/** The segment of the last match. */
	protected String targetString;
	protected NodeFacade nodeFacade;
	protected ProcessProxyFacade proccessProxyFacade;
	protected AgentProxyFacade agentProxyFacade;
	protected PropagatingAdapter parentAdapter;
	/** The keys of the temporary collectors deployed so far. */
	protected final Set<String> previousCreatedTemps = Collections.synchronizedSet(new HashSet<String>());

	public PropagatingAdapter(IStatModelFacadeInternal facade, String[] nodeIDs, String[] agentID, Object purposeObject, List<String> targetSegments,
			boolean searchingForAllAvailable, boolean gatheringAllAvailable, RPTTimeRange timeRange) {
		super(facade, timeRange);
		this.facade = facade;
		this.nodeIDs = nodeIDs;
		this.targetAgentID = agentID;
		this.purposeObject = purposeObject;
		this.path = new StringList(targetSegments);
		this.searchingForAllAvailable = searchingForAllAvailable;
		this.gatheringAllAvailable = gatheringAllAvailable;
	}

	@Override
	public IStatModelFacadeInternal getFacade() {
		return facade;
	}

	public Object getPurposeObject() {
		return purposeObject;
	}

	public RPTTimeRange getTimeRange() {
		return timeRange;
	}

	public StringList getPath() {
		return path;
	}

	public boolean isSearchingForAllAvailable() {
		return searchingForAllAvailable;
	}

	public boolean isGatheringAllAvailable() {
		return gatheringAllAvailable;
	}

	/** Handles a descriptor that matches the last segment of the path. */
	protected abstract void processFinalMatch(SDDescriptor newDescriptor);

	/** The adapter of the next model level (node, process, agent). */
	protected abstract PropagatingAdapter getAdapterForNextLevel(TRCObjectFacade trcObjectFacade);

	/** The adapter of the children of a matched descriptor. */
	protected abstract PropagatingAdapter getAdapterForNextLevel(EObject eObject);

	/** Whether input/output container descriptors are matched too. */
	protected boolean processIOContainers() {
		return false;
	}

	/** Whether the agent of a matching agent proxy is adapted, its counter tree walked. */
	protected boolean autoLoadAgent() {
		return false;
	}

	/** Whether the node is one of the adapter's node ids. */
	protected boolean isNodeValid(TRCNode node) {
		return nodeIDs == null || Arrays.asList(nodeIDs).contains(node.getName());
	}

	/** A counter found when searching for all available data: its observations go to temporary collectors when gathering. */
	protected void processAllAvailableMatch(SDCounterDescriptor newDescriptor) {
		if (isGatheringAllAvailable()) {
			for (SDSnapshotObservation observation : newDescriptor.getSnapshotObservation())
				deployTempCollectorIfNeeded(observation);
		} else {
			latestTarget = newDescriptor;
			processFinalMatch(newDescriptor);
		}
	}

	/** Deploys a collector of the observation's counter; an adapter that collects nothing by itself deploys none. */
	protected void deployTempCollectorIfNeeded(SDSnapshotObservation observation) {
	}

	/** Adapting an object (by adapt, or by adding the adapter to the object's adapters), the adapter matches what the object holds. */
	@Override
	public void setTarget(Notifier newTarget) {
		super.setTarget(newTarget);
		if (newTarget != null)
			propagate(newTarget);
	}

	/** An object added to an adapted one is matched as those already there were. */
	@Override
	public void notifyChanged(Notification notification) {
		if (notification.getEventType() == Notification.ADD && notification.getNewValue() instanceof EObject)
			propagateTo((EObject) notification.getNotifier(), (EObject) notification.getNewValue());
	}

	private void propagate(Notifier notifier) {
		List<EObject> contents = new ArrayList<EObject>();
		if (notifier instanceof TRCMonitor)
			contents.addAll(((TRCMonitor) notifier).getNodes());
		else if (notifier instanceof TRCNode)
			contents.addAll(((TRCNode) notifier).getProcessProxies());
		else if (notifier instanceof TRCProcessProxy)
			contents.addAll(((TRCProcessProxy) notifier).getAgentProxies());
		else if (notifier instanceof TRCAgentProxy && autoLoadAgent())
			contents.add(((TRCAgentProxy) notifier).getAgent());
		else if (notifier instanceof TRCAgent)
			for (Object descriptor : ((TRCAgent) notifier).getDescriptor())
				contents.add((EObject) descriptor);
		else if (notifier instanceof SDDescriptor)
			contents.addAll(((SDDescriptor) notifier).getChildren());
		for (EObject child : contents)
			propagateTo((EObject) notifier, child);
	}

	private void propagateTo(EObject parent, EObject child) {
		if (child instanceof TRCNode) {
			TRCNode node = (TRCNode) child;
			if (isNodeValid(node)) {
				nodeFacade = facade.getNodeFacade(node);
				nextLevel(null).adapt(node);
			}
		} else if (child instanceof TRCProcessProxy) {
			proccessProxyFacade = nodeFacade.getProcessProxyFacade((TRCProcessProxy) child);
			nextLevel(null).adapt(child);
		} else if (child instanceof TRCAgentProxy) {
			TRCAgentProxy agentProxy = (TRCAgentProxy) child;
			if (targetAgentID == null || Arrays.asList(targetAgentID).contains(agentProxy.getName())) {
				agentProxyFacade = new AgentProxyFacade(agentProxy);
				nextLevel(null).adapt(agentProxy);
			}
		} else if (child instanceof TRCAgent) {
			nextLevel(null).adapt(child);
		} else if (child instanceof SDDescriptor && level < path.size()) {
			matchDescriptor(parent, (SDDescriptor) child);
		}
	}

	/** The adapter of the next level (of a descriptor's children, or of the model's next level), with the facades found so far. */
	private PropagatingAdapter nextLevel(SDDescriptor descriptor) {
		PropagatingAdapter next = descriptor != null ? getAdapterForNextLevel((EObject) descriptor) : getAdapterForNextLevel((TRCObjectFacade) null);
		next.nodeFacade = nodeFacade;
		next.proccessProxyFacade = proccessProxyFacade;
		next.agentProxyFacade = agentProxyFacade;
		return next;
	}

	private void matchDescriptor(EObject parent, SDDescriptor descriptor) {
		String segment = path.get(level);
		if (!"*".equals(segment) && !segment.equals(descriptor.getName())) //$NON-NLS-1$
			return;
		latestTarget = parent;
		if (level < path.size() - 1) {
			PropagatingAdapter next = nextLevel(descriptor);
			next.level = level + 1;
			next.adapt(descriptor);
		} else if (isSearchingForAllAvailable()) {
			processAllAvailable(descriptor);
		} else {
			targetString = segment;
			processFinalMatch(descriptor);
		}
	}

	private void processAllAvailable(SDDescriptor descriptor) {
		if (descriptor instanceof SDCounterDescriptor)
			processAllAvailableMatch((SDCounterDescriptor) descriptor);
		for (SDDescriptor child : new ArrayList<SDDescriptor>(descriptor.getChildren()))
			processAllAvailable(child);
	}
}

/*
 * Walks the statistical model and collects the names of matching descriptors into a Set<String>
 * passed in as the purpose object. Each next level is handled by a fresh instance that carries the
 * same facade, node IDs, agent ID, set, path and time range. Names found at every level therefore
 * accumulate in that one shared set.
 */
package com.ibm.rational.test.lt.server.charting.adapter;

import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.TRCObjectFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.PropagatingAdapter;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.PropagatingAdapterWithoutAllAvailableHandling;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;

import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.model.statistical.SDDescriptor;

public class CloningDescriptorAdapter extends PropagatingAdapterWithoutAllAvailableHandling {

	public CloningDescriptorAdapter(IStatModelFacadeInternal facade, String[] nodeIDs, String[] agentID, Object purposeObject, List<String> targetSegments, RPTTimeRange timeRange){
		super(facade, nodeIDs, agentID, purposeObject, targetSegments,timeRange);
	}


	@Override
	protected void processFinalMatch(SDDescriptor newDescriptor) {
		@SuppressWarnings("unchecked")
		Set<String> collection = (Set<String>)purposeObject;
		if (!collection.contains(newDescriptor.getName())){
			collection.add(newDescriptor.getName());
		}
	}


	@Override
	protected boolean autoLoadAgent() {
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected CloningDescriptorAdapter clone() throws CloneNotSupportedException {
		return  new CloningDescriptorAdapter(getFacade(), nodeIDs, targetAgentID, (Set<String>)getPurposeObject(), getPath(), getTimeRange());
	}

	@Override
	protected PropagatingAdapter getAdapterForNextLevel(TRCObjectFacade trcObjectFacade) {
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}

	}

	@Override
	protected PropagatingAdapter getAdapterForNextLevel(EObject eObject) {
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	@Override
	protected boolean processIOContainers() {
		return false;
	}

}

package com.ibm.rational.test.lt.execution.results.data;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRangeController;
import com.ibm.rpa.statistical.ModelFacadeException;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;
import org.eclipse.hyades.models.hierarchy.TRCMonitor;
import org.eclipse.hyades.models.hierarchy.TRCNode;

/**
 * The statistical model of one run (its monitor): its hosts (nodes), the agents that collected its
 * counters, the counters' descriptors and observations, and the run's time ranges.
 */
public interface IStatModelFacade {
	TRCMonitor getMonitor();

	/** The run's name, which keys the run. */
	String getMonitorName();

	/** The run's name as it is shown. */
	String getFormattedMonitorName();

	/** Whether the run is still going on. */
	boolean isActive();

	TRCNode getNodeByName(String nodeName);

	void addStatusListener(IStatModelFacadeStatusListener listener);

	void removeStatusListener(IStatModelFacadeStatusListener listener);

	RPTTimeRangeController getTimeRangeController();

	/**
	 * The descriptors at a path of the counter tree of an agent of a node ("*" matches any name of
	 * its level), for the time range of that index.
	 */
	EList<SDDescriptor> getDescriptors(String nodeName, String agentID, StringList path, int timeRangeIndex) throws ModelFacadeException;

	/** The last value of an observation: a Double, or the text of a text counter; null if it has none. */
	Object getLastValue(SDSnapshotObservation observation) throws ModelFacadeException;
}

package com.ibm.rational.test.lt.execution.results.internal.data;

import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;
import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.RPTStatisticalAdapter;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.AggregationController;
import com.ibm.rpa.statistical.ModelFacadeException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;
import org.eclipse.hyades.models.hierarchy.TRCNode;

/**
 * The facade of a run's statistical model as the results views use it: its loading and unloading,
 * its consumers, the facades of its nodes and the run's annotations.
 */
public interface IStatModelFacadeInternal extends IStatModelFacade {
	NodeFacade getNodeFacade(TRCNode node);

	/** The facade of the node of that name; with create, the node is added when the run has none. */
	NodeFacade getNodeFacadeByName(String nodeName, int timeRangeIndex, boolean create);

	boolean isLoaded();

	boolean isUnloading();

	/** Unloads the model (status 18, then 5); it is loaded again when next read. */
	void unload(boolean save, IProgressMonitor progress);

	/** Adds a consumer of the model, loading the model with load. */
	void addConsumer(IStatModelConsumer consumer, boolean load);

	/** Removes a consumer; with unload, the model is unloaded once it has no consumer left. */
	void removeConsumer(IStatModelConsumer consumer, boolean unload, boolean save);

	/** Adds an adapter to the run's monitor, told of the nodes added to it. */
	void addMonitorAdapter(Adapter adapter);

	AnnotationsManager getAnnotationsManager(int timeRangeIndex);

	/** The time at which the run started on the node, in milliseconds since the epoch. */
	Double getSystemtimeForRunStart(String nodeName, int timeRangeIndex) throws ModelFacadeException;

	/** The protocols of the run's test. */
	EList<String> getProtocolList() throws ModelFacadeException;

	/** The type of the run's test, which picks its default reports. */
	String getTestType();

	/** Whether virtual users ran on the node (a driver), rather than its resources being monitored. */
	boolean isNodeDriver(String nodeName);

	/** Whether the run holds response time breakdown data. */
	boolean containsRTBData();

	/**
	 * The value of the observation's sample of that index (-1: its last), a Double or the text of a
	 * text counter; the detail is not used by a run read from its file.
	 */
	Object getObservationValueByIndex(SDSnapshotObservation observation, int index, int detail) throws ModelFacadeException;

	/** The time of the observation's sample of that index (-1: its last), in milliseconds since the epoch. */
	double getSampleTimeByIndex(int index, SDSnapshotObservation observation) throws ModelFacadeException;

	/** The makers of the run's chart data. */
	AggregationController getAggregationController();

	/** An adapter that is done, cleaned up (made obsolete on what it adapts) when the model is unloaded. */
	void addSelfCleaningAdapterToCleanupList(RPTStatisticalAdapter adapter);

	/** The descriptors at a path, as getDescriptors answers them, of a path that is any list of names. */
	EList<SDDescriptor> getDescriptors(String nodeName, String agentID, ResultsList<String> path, int timeRangeIndex) throws ModelFacadeException;

	/** The descriptors at the path ("*" matches any name of its level) whose first level is among these. */
	EList<SDDescriptor> getDescriptorChildrenMatchingUNCPath(ResultsList<String> path, EList<SDDescriptor> children);

	/** The counter's observation in the sample window of that index of its agent's view, null when it has none there. */
	SDSnapshotObservation getDescriptorObservationBySampleWindowIndex(SDCounterDescriptor counter, int windowIndex);

	/** The last value of an observation: a Double, or the text of a text counter; null when it has none (or is of neither kind). */
	Object getLastValue(SDSnapshotObservation observation);
}

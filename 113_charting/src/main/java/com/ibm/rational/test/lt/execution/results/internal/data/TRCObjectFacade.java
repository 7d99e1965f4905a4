/*
 * Serves a finished run's counters by building a statistical model in memory from the run's
 * statistics file the first time a reader needs it. Most read paths call load first. Load runs at
 * most once until unload, which clears the nodes, the name processors and the time range
 * controller, so the next read builds the model again. Sample times are stored relative to the run
 * start and turned back into absolute times by getSampleTimeByIndex. Consumers and status
 * listeners are kept in lists guarded by the object's lock, and listeners are called with no lock
 * held.
 */
package com.ibm.rational.test.lt.execution.results.internal.data;

import com.ibm.rational.test.lt.execution.results.data.IStatModelFacadeStatusListener;
import com.ibm.rational.test.lt.execution.results.data.StatisticalAssetFactory;
import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.data.dataprocessor.XMLStatisticalDataProcessor;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.NamingEventProcessor;
import com.ibm.rational.test.lt.execution.results.internal.data.adapters.RPTStatisticalAdapter;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.AggregationController;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRangeController;
import com.ibm.rational.test.lt.execution.results.view.ResultsPlugin;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.store.MemoryRawStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.time.TimeBand;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounter;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounterFolder;
import com.ibm.rational.test.lt.execution.stats.store.value.Observation;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;
import com.ibm.rpa.statistical.ModelFacadeException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.model.statistical.SDContiguousObservation;
import org.eclipse.hyades.model.statistical.SDCounterDescriptor;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.model.statistical.SDSampleWindow;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;
import org.eclipse.hyades.model.statistical.SDTextObservation;
import org.eclipse.hyades.model.statistical.SDView;
import org.eclipse.hyades.model.statistical.StatisticalFactory;
import org.eclipse.hyades.models.hierarchy.TRCAgentProxy;
import org.eclipse.hyades.models.hierarchy.TRCMonitor;
import org.eclipse.hyades.models.hierarchy.TRCNode;
import org.eclipse.hyades.models.hierarchy.TRCProcessProxy;

/**
 * The facade of a run's monitor ("/project/name.trcmxmi" in the workspace). The run's counters are
 * the statistics that the kernel wrote beside it ("name.stats", the records that the statistics
 * store reads): they are loaded, when first read, into the statistical model of the monitor, as the
 * run's All_Hosts node with the statistical data processor's agent, whose descriptors are the
 * store's folders and counters and whose observations are its observations (times in ms from the
 * run's start, its first observation; a count's or an increment's value is the sum of its
 * observations so far), in the one sample window of the agent's view. A run read
 * from its file is over: it is not active.
 */
public class TRCObjectFacade implements IStatModelFacadeInternal {
	/** The node of all the run's hosts. */
	public static final String ALL_HOSTS = "All_Hosts"; //$NON-NLS-1$
	/** The agent that collects the run's statistics. */
	public static final String STATISTICS_AGENT = XMLStatisticalDataProcessor.IID;

	/**
	 * The run's monitor: its name is the run's workspace path, and its nodes hold the model that
	 * load fills and unload clears.
	 */
	private final TRCMonitor monitor;
	private final List<IStatModelFacadeStatusListener> statusListeners = new ArrayList<IStatModelFacadeStatusListener>();
	private final List<IStatModelConsumer> consumers = new ArrayList<IStatModelConsumer>();
	/**
	 * A synchronized map, because it is cleared by unload while other threads may read it without
	 * the facade's lock.
	 */
	private final Map<EObject, NamingEventProcessor> nameProcessors = Collections.synchronizedMap(new HashMap<EObject, NamingEventProcessor>());
	private final AnnotationsManager annotations = new AnnotationsManager();
	private final AggregationController aggregationController = new AggregationController();
	/**
	 * Adapters cleaned up on unload; guarded by the list's own lock, so cleanup does not hold the
	 * facade's lock.
	 */
	private final List<RPTStatisticalAdapter> cleanupList = new ArrayList<RPTStatisticalAdapter>();
	/**
	 * Made at the end of each load and set to null by unload, so readers reach it through
	 * getTimeRangeController, which loads first.
	 */
	private RPTTimeRangeController timeRangeController;
	/**
	 * Start of the observations' time band, in the store's time. It stays null when the band is
	 * empty (end not after start), so sample times then count from zero and
	 * getSystemtimeForRunStart throws.
	 */
	private Double runStart;
	/**
	 * Set at the start of load, before the file is read, so a file that fails to read is not read
	 * again until unload.
	 */
	private boolean loaded;
	private boolean unloading;

	public TRCObjectFacade(TRCMonitor monitor) {
		this.monitor = monitor;
	}

	/** The processors of the names of the model's objects, one an object. */
	public Map<EObject, NamingEventProcessor> getNameProcessorInstanceMap() {
		return nameProcessors;
	}

	private IPath getMonitorPath() {
		return new Path(monitor.getName());
	}

	/**
	 * Synchronized so that concurrent readers build the model only once.
	 */
	private synchronized void load() {
		if (loaded)
			return;
		loaded = true;
		// Stays 0 when the band is empty or reading fails, which gives the default time range a
		// length of zero.
		double end = 0;
		try {
			// The monitor path with its extension swapped for stats, resolved through the
			// workspace root to a location in the file system.
			File file = ResourcesPlugin.getWorkspace().getRoot().getFile(getMonitorPath().removeFileExtension().addFileExtension("stats")).getLocation().toFile(); //$NON-NLS-1$
			MemoryRawStatsStore store = MemoryRawStatsStore.read(Collections.singletonList(file));
			TimeBand band = store.getObservationsTimeBand(false);
			// A band from 1000 to 61000 gives runStart 1000 and end 61000 - 1 - 1000 = 59999.
			if (band.getEndTime() > band.getStartTime()) {
				runStart = Double.valueOf(band.getStartTime());
				end = band.getEndTime() - 1 - band.getStartTime();
			}
			// Makes the All_Hosts node in the monitor with the create flag set; the statistics
			// agent then goes under a new process of that node.
			TRCNode node = StatisticalAssetFactory.createNode(monitor, ALL_HOSTS, "", true); //$NON-NLS-1$
			TRCAgentProxy agentProxy = new TRCAgentProxy(STATISTICS_AGENT);
			agentProxy.setType("Statistics"); //$NON-NLS-1$
			new TRCProcessProxy(node).getAgentProxies().add(agentProxy);
			// The agent gets one view with one sample window, and every counter's observation is
			// added to that window.
			SDView view = StatisticalFactory.eINSTANCE.createSDView();
			agentProxy.getAgent().setView(view);
			SDSampleWindow window = StatisticalFactory.eINSTANCE.createSDSampleWindow();
			window.setView(view);
			// The store's start time is subtracted from every observation time, so stored times
			// are relative to the run start.
			addDescriptors(store, store.getRoot(), null, agentProxy.getAgent().getDescriptor(), window, band.getStartTime());
		} catch (PersistenceException e) {
			// A failed read is logged, and the model keeps whatever was built before the failure.
			// The time range controller is still created below.
			Platform.getLog(TRCObjectFacade.class).error(getMonitorName() + ": " + e.getMessage(), e); //$NON-NLS-1$
		}
		timeRangeController = new RPTTimeRangeController(this, ResultsPlugin.getResourceString("TimeRange.DEFAULT"), end); //$NON-NLS-1$
	}

	/** Adds the descriptors of the folder's folders and counters, their observations' times from the run's start. */
	private static void addDescriptors(MemoryRawStatsStore store, ICounterFolder folder, SDDescriptor parent, List<Object> roots, SDSampleWindow window, long start)
			throws PersistenceException {
		// Child folders are handled before this folder's counters, depth first, so each folder's
		// whole subtree is built before its own counters.
		for (ICounterFolder child : folder.getChildren()) {
			SDDescriptor descriptor = StatisticalFactory.eINSTANCE.createSDDescriptor();
			place(descriptor, child.getName(), parent, roots);
			addDescriptors(store, child, descriptor, roots, window, start);
		}
		for (ICounter counter : folder.getCounters()) {
			SDCounterDescriptor descriptor = StatisticalFactory.eINSTANCE.createSDCounterDescriptor();
			place(descriptor, counter.getName(), parent, roots);
			// Every counter gets both a numeric and a text observation, and each value goes to one
			// of them by its kind.
			SDContiguousObservation numbers = StatisticalFactory.eINSTANCE.createSDContiguousObservation();
			SDTextObservation texts = StatisticalFactory.eINSTANCE.createSDTextObservation();
			// a count's and an increment's observations are changes: the counter's value is their sum
			CounterType type = counter.getType().getFundamentalType();
			// For a count whose observations are 2, 3 and 5, the stored values are 2, 5 and 10.
			// Other types store each observation's own number.
			boolean changes = type == CounterType.COUNT || type == CounterType.INCREMENT;
			double sum = 0;
			ClosableIterator<Observation> observations = store.getObservations(counter);
			try {
				while (observations.hasNext()) {
					Observation o = observations.next();
					// Values of kind 'T' are text; every other kind is read as a number through
					// number().
					SDSnapshotObservation into = o.getValue().getKind() == 'T' ? texts : numbers;
					((EList<Object>) into.getCreationTime()).add(Double.valueOf(o.getTime() - start));
					if (into == texts)
						((EList<Object>) texts.getTextValue()).add(o.getValue().valueString());
					else
						((EList<Object>) numbers.getValue()).add(changes ? Double.valueOf(sum += number(o.getValue())) : number(o.getValue()));
				}
			} finally {
				// Closed in finally, so the store's iterator is released even when a value fails
				// to parse.
				observations.close();
			}
			// A counter with any text sample keeps only its text observation. Otherwise its
			// numeric one is attached, even when empty, so every counter descriptor gets exactly
			// one observation.
			SDSnapshotObservation observation = texts.getCreationTime().isEmpty() ? numbers : texts;
			descriptor.getSnapshotObservation().add(observation);
			((EList<Object>) window.getObservations()).add(observation);
		}
	}

	private static void place(SDDescriptor descriptor, String name, SDDescriptor parent, List<Object> roots) {
		// Ids are slash-joined names from the root: counter Run in folder Pages gets the id
		// Pages/Run. A descriptor with no parent goes into the agent's root list.
		descriptor.setId(parent == null ? name : parent.getId() + '/' + name);
		descriptor.setName(name);
		if (parent == null)
			roots.add(descriptor);
		else
			descriptor.setParent(parent);
	}

	/** The number of a value: a count as is, a percentage (numerator/denominator) in percent. */
	private static Double number(Value value) {
		String s = value.valueString();
		// 3/4 gives 75.0, 5 gives 5.0, and 3/0 gives 0 instead of dividing by zero. Text that
		// isn't a number throws NumberFormatException.
		int slash = s.indexOf('/');
		if (slash < 0)
			return Double.valueOf(s);
		double denominator = Double.parseDouble(s.substring(slash + 1));
		return denominator == 0 ? 0 : 100 * Double.parseDouble(s.substring(0, slash)) / denominator;
	}

	public TRCMonitor getMonitor() {
		return monitor;
	}

	/** The monitor file's name without its extension. */
	public String getMonitorName() {
		// A monitor named /project/run.trcmxmi gives run.
		return getMonitorPath().removeFileExtension().lastSegment();
	}

	public String getFormattedMonitorName() {
		return getMonitorName();
	}

	public boolean isActive() {
		return false;
	}

	public TRCNode getNodeByName(String nodeName) {
		load();
		// Loads first so that All_Hosts exists, then looks the node up with the create flag off.
		return StatisticalAssetFactory.createNode(monitor, nodeName, "", false); //$NON-NLS-1$
	}

	public synchronized void addStatusListener(IStatModelFacadeStatusListener listener) {
		statusListeners.add(listener);
	}

	public synchronized void removeStatusListener(IStatModelFacadeStatusListener listener) {
		statusListeners.remove(listener);
	}

	private void fireStatus(int status) {
		List<IStatModelFacadeStatusListener> told;
		synchronized (this) {
			// Listeners are copied under the lock and called outside it, so a listener may add or
			// remove listeners, or call back into the facade, without holding the facade's lock.
			told = new ArrayList<IStatModelFacadeStatusListener>(statusListeners);
		}
		for (IStatModelFacadeStatusListener listener : told)
			listener.statusChanged(status);
	}

	public RPTTimeRangeController getTimeRangeController() {
		load();
		return timeRangeController;
	}

	public EList<SDDescriptor> getDescriptors(String nodeName, String agentID, StringList path, int timeRangeIndex) throws ModelFacadeException {
		// Hands the StringList on to the ResultsList overload.
		return getDescriptors(nodeName, agentID, (ResultsList<String>) path, timeRangeIndex);
	}

	public EList<SDDescriptor> getDescriptors(String nodeName, String agentID, ResultsList<String> path, int timeRangeIndex) throws ModelFacadeException {
		// Throws with the node name when the node is not found; the create flag is off, so this
		// lookup does not add the node.
		NodeFacade node = getNodeFacadeByName(nodeName, timeRangeIndex, false);
		if (node == null)
			throw new ModelFacadeException(nodeName);
		EList<SDDescriptor> level = new BasicEList<SDDescriptor>();
		// Collects the root descriptors of every agent with that id on the node, then walks the
		// path from them.
		for (AgentProxyFacade agent : node.getAgentProxyFacadesForAgentID(new String[] { agentID }, timeRangeIndex)) {
			for (Object descriptor : agent.getAgentProxy().getAgent().getDescriptor())
				level.add((SDDescriptor) descriptor);
		}
		return getDescriptorChildrenMatchingUNCPath(path, level);
	}

	/** The descriptors at the path ("*" matches any name of its level) whose first level is among these. */
	public EList<SDDescriptor> getDescriptorChildrenMatchingUNCPath(ResultsList<String> path, EList<SDDescriptor> children) {
		EList<SDDescriptor> level = children;
		// Each path name filters the current level, and the children of the matches become the
		// next level. For example, the path Pages,* over the roots Pages and Run gives every child
		// of Pages.
		for (int i = 0; i < path.size(); i++) {
			EList<SDDescriptor> found = new BasicEList<SDDescriptor>();
			for (SDDescriptor descriptor : level) {
				if (path.get(i).equals("*") || path.get(i).equals(descriptor.getName())) //$NON-NLS-1$
					found.add(descriptor);
			}
			// At the last name, the matches themselves are returned, not their children.
			if (i == path.size() - 1)
				return found;
			level = new BasicEList<SDDescriptor>();
			for (SDDescriptor descriptor : found)
				level.addAll(descriptor.getChildren());
		}
		// Reached only for an empty path, which gives an empty list rather than the given
		// children.
		return new BasicEList<SDDescriptor>();
	}

	/** The counter's observation in the sample window of that index of its agent's view, null when it has none there. */
	public SDSnapshotObservation getDescriptorObservationBySampleWindowIndex(SDCounterDescriptor counter, int windowIndex) {
		for (SDSnapshotObservation observation : counter.getSnapshotObservation()) {
			SDSampleWindow window = observation.getWindow();
			// Compares the window's position among its view's windows with the index; observations
			// with no window are skipped.
			if (window != null && window.getView().getWindow().indexOf(window) == windowIndex)
				return observation;
		}
		return null;
	}

	public Object getLastValue(SDSnapshotObservation observation) {
		// Only text and contiguous observations hold values; any other kind gives null here,
		// whereas values() throws for it.
		EList<?> values = observation instanceof SDTextObservation ? ((SDTextObservation) observation).getTextValue()
				: observation instanceof SDContiguousObservation ? ((SDContiguousObservation) observation).getValue() : null;
		return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
	}

	private static EList<?> values(SDSnapshotObservation observation) throws ModelFacadeException {
		EList<?> values = observation instanceof SDTextObservation ? ((SDTextObservation) observation).getTextValue()
				: observation instanceof SDContiguousObservation ? ((SDContiguousObservation) observation).getValue() : null;
		if (values == null)
			throw new ModelFacadeException(String.valueOf(observation));
		return values;
	}

	/** The sample of that index of the list (-1: the last). */
	private static Object sample(EList<?> samples, int index) throws ModelFacadeException {
		// A negative index means the last sample: with 3 samples, -1 reads index 2. An index out
		// of range, or -1 on an empty list, throws with the index and the size.
		int at = index < 0 ? samples.size() - 1 : index;
		if (at < 0 || at >= samples.size())
			throw new ModelFacadeException(index + " / " + samples.size()); //$NON-NLS-1$
		return samples.get(at);
	}

	public Object getObservationValueByIndex(SDSnapshotObservation observation, int index, int detail) throws ModelFacadeException {
		return sample(values(observation), index);
	}

	public double getSampleTimeByIndex(int index, SDSnapshotObservation observation) throws ModelFacadeException {
		// Loads first because load sets runStart. A stored 2500 with runStart 1000 gives 3500;
		// with no runStart, the relative time is returned.
		load();
		return (runStart == null ? 0 : runStart) + ((Number) sample(observation.getCreationTime(), index)).doubleValue();
	}

	public AggregationController getAggregationController() {
		return aggregationController;
	}

	public void addSelfCleaningAdapterToCleanupList(RPTStatisticalAdapter adapter) {
		// Locks the list itself, as unload does, not the facade.
		synchronized (cleanupList) {
			cleanupList.add(adapter);
		}
	}

	public NodeFacade getNodeFacade(TRCNode node) {
		// A new facade on each call; a null node gives null, which callers use to test for a
		// missing node.
		return node == null ? null : new NodeFacade(node);
	}

	public NodeFacade getNodeFacadeByName(String nodeName, int timeRangeIndex, boolean create) {
		load();
		// Loads first so that All_Hosts exists; the create flag is passed to the node factory.
		return getNodeFacade(StatisticalAssetFactory.createNode(monitor, nodeName, "", create)); //$NON-NLS-1$
	}

	public synchronized boolean isLoaded() {
		return loaded;
	}

	public synchronized boolean isUnloading() {
		return unloading;
	}

	public void unload(boolean save, IProgressMonitor progress) {
		synchronized (this) {
			// Stays true between the two status events, so isUnloading reports the unload while
			// the adapters are being cleaned up.
			unloading = true;
		}
		fireStatus(18);
		synchronized (cleanupList) {
			// Each adapter is cleaned once, and the list is emptied so that a later unload does
			// not clean it again.
			for (RPTStatisticalAdapter adapter : cleanupList)
				adapter.cleanup();
			cleanupList.clear();
		}
		synchronized (this) {
			// Clearing the nodes removes All_Hosts, and setting loaded to false lets the next read
			// run load again.
			monitor.getNodes().clear();
			nameProcessors.clear();
			timeRangeController = null;
			loaded = false;
			unloading = false;
		}
		fireStatus(5);
	}

	public void addConsumer(IStatModelConsumer consumer, boolean load) {
		synchronized (this) {
			consumers.add(consumer);
		}
		// Load runs outside the block above, since it takes the facade's lock on its own.
		if (load)
			load();
	}

	public void removeConsumer(IStatModelConsumer consumer, boolean unload, boolean save) {
		boolean last;
		synchronized (this) {
			consumers.remove(consumer);
			last = consumers.isEmpty();
		}
		// The removed consumer is told to unload even when other consumers remain; last was read
		// under the lock when the consumer was removed.
		consumer.unload();
		if (unload && last)
			unload(save, null);
	}

	public void addMonitorAdapter(Adapter adapter) {
		// Loads first, so the nodes that load adds exist before the adapter is attached.
		load();
		monitor.eAdapters().add(adapter);
	}

	public AnnotationsManager getAnnotationsManager(int timeRangeIndex) {
		// One annotations manager serves the whole run, whatever the time range index.
		return annotations;
	}

	public Double getSystemtimeForRunStart(String nodeName, int timeRangeIndex) throws ModelFacadeException {
		load();
		// Throws, naming the monitor and the node, when there is no run start or the node doesn't
		// exist.
		if (runStart == null || getNodeByName(nodeName) == null)
			throw new ModelFacadeException(getMonitorName() + ": " + nodeName); //$NON-NLS-1$
		return runStart;
	}

	/**
	 * The statistics file names no protocol: the run's is the core feature, which every test holds
	 * (that of a test of no protocol).
	 */
	public EList<String> getProtocolList() throws ModelFacadeException {
		return new BasicEList<String>(Collections.singletonList("com.ibm.rational.test.lt.feature.lt")); //$NON-NLS-1$
	}

	/** The statistics file names no test type. */
	public String getTestType() {
		return null;
	}

	/** A node with the statistical data processor's agent ran virtual users. */
	public boolean isNodeDriver(String nodeName) {
		NodeFacade node = getNodeFacadeByName(nodeName, 0, false);
		// True only for a node that holds the statistics agent; load gives that agent to
		// All_Hosts.
		return node != null && !node.getAgentProxyFacadesForAgentID(new String[] { STATISTICS_AGENT }, 0).isEmpty();
	}

	/** The statistics file holds no response time breakdown. */
	public boolean containsRTBData() {
		return false;
	}
}

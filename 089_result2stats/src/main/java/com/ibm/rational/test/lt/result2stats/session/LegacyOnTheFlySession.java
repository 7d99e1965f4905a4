/*
 * Presents an opened legacy results model as a read-only stats session. The constructor builds the
 * session metadata and scans every node's process proxies for the stat agent process. It wraps
 * that process's first agent facade in a LegacyRawStatsStore and keeps only stores that have
 * observations, grouping them under lazily created hosts. From the agents found, it derives the
 * pace time reference: the earliest start time and the first interval reported. Counter
 * descriptors are resolved twice, first without overrides so the stores can be built, then with
 * the overrides those stores collected. Most setters throw UnsupportedOperationException; close
 * unloads the facade.
 */
package com.ibm.rational.test.lt.result2stats.session;

import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.internal.data.AgentProxyFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.NodeFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.ProcessProxyFacade;
import com.ibm.rational.test.lt.execution.results.view.ResultsPlugin;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.descriptor.ICounterDescriptorRegistry;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsHostList;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSessionMetadata;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsTimeRangeList;
import com.ibm.rational.test.lt.execution.stats.core.session.StatsSessionMetadataBuilder;
import com.ibm.rational.test.lt.execution.stats.core.session.query.QueryFactory;
import com.ibm.rational.test.lt.execution.stats.core.session.settings.IStatsSessionUserSettings;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.mappings.MappingsBuilder;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.OverrideDescriptorBuilder;
import com.ibm.rational.test.lt.execution.stats.store.time.IPaceTimeReference;
import com.ibm.rational.test.lt.execution.stats.util.PaceTimeReference;
import com.ibm.rational.test.lt.result2stats.internal.session.onthefly.LegacyHostsList;
import com.ibm.rational.test.lt.result2stats.internal.session.onthefly.LegacyStatsAgent;
import com.ibm.rational.test.lt.result2stats.internal.session.onthefly.LegacyStatsHost;
import com.ibm.rational.test.lt.result2stats.internal.session.onthefly.LegacyTimeRangeList;
import com.ibm.rational.test.lt.result2stats.internal.store.AbstractMigration;
import com.ibm.rational.test.lt.result2stats.internal.store.onthefly.LegacyRawStatsStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.hyades.models.hierarchy.TRCProcessProxy;

/**
 * Open an on-the-fly legacy session as a new stats session. 
 */
public class LegacyOnTheFlySession extends AbstractMigration implements IStatsSession {

	private final IStatModelFacadeInternal facade;
	private final LegacyTimeRangeList timeRangeList;

	private final IDescriptorSilo<IDynamicCounterDefinition> descriptorsSilo;
	private final IStatsSessionMetadata statsSessionMetadata;

	private final LegacyHostsList hostList;

	/**
	 * Not final: set by the constructor and replaceable through setTimeReference.
	 */
	private IPaceTimeReference timeReference;

	/**
	 * Open a session
	 * 
	 * @param facade opened legacy session
	 * @param features for which the migration is done
	 */
	public LegacyOnTheFlySession(IStatModelFacadeInternal facade, Set<String> features) {
		super(features);

		this.facade = facade;
		timeRangeList = new LegacyTimeRangeList(facade);

		ICounterDescriptorRegistry countersRegistry = ExecutionStatsCore.INSTANCE.getCounterDescriptorRegistry();

		StatsSessionMetadataBuilder builder = new StatsSessionMetadataBuilder();
		builder.setStartTimestamp((long) facade.getMonitorStartTime());
		builder.setFeaturesWithLatestVersion(features, countersRegistry );
		builder.setTestPath(getTestPath(facade));
		String testType = facade.getTestType();
		builder.setTestType(testType);

		// This local silo, resolved without overrides, only supplies the root the stores read
		// from; the field is assigned at the end, once the overrides are known.
		IDescriptorSilo<IDynamicCounterDefinition> descriptorsSilo = countersRegistry
				.getResolvedDescriptorsFor(builder.getFeatureSet(), true, null);

		hostList= new LegacyHostsList(this);

		// -1 marks that no agent has reported an interval yet, and Long.MAX_VALUE lets the first
		// Math.min take the first agent's start time.
		int interval = -1;
		long startTime = Long.MAX_VALUE;

		OverrideDescriptorBuilder overrides = new OverrideDescriptorBuilder();

		ResultsList<NodeFacade> nodeFacades = facade.getNodeFacades();
		for (NodeFacade nodeFacade : nodeFacades) {

			// Created only when a node has a stat agent store with observations, so nodes without
			// one never reach the host list.
			LegacyStatsHost host = null;

System.out.println("Processing nodeFacade: " + nodeFacade.getName());

			Collection<ProcessProxyFacade> processProxyFacades = nodeFacade.getProcessProxyFacades();
			for (ProcessProxyFacade processProxyFacade : processProxyFacades ) {
				String processName = ((TRCProcessProxy) processProxyFacade.getTargetObject()).getName();
				// Find the stat agent process
				if (!ResultsPlugin.getResourceString("RPT_STAT_AGENT_NAME").equals(processName)) {
					continue;
				}

				Collection<AgentProxyFacade> agentProxyFacades = processProxyFacade.getAgentProxyFacades();
				// Processes without agent facades are skipped; with more than one, a warning is
				// logged and only the first is used.
				if (agentProxyFacades == null || agentProxyFacades.size() == 0) {
					continue;
				} else if (agentProxyFacades.size() > 1) {
					trace.logWarning("LegacyOnTheFlyMigration: Unexpected count of agent facades under process " + processName + " under node "+ nodeFacade.getName());
				}

				AgentProxyFacade agentProxyFacade = agentProxyFacades.iterator().next();
				// As soon as it has at least one observation, let's acknowledge its existence
				LegacyRawStatsStore store = new LegacyRawStatsStore(agentProxyFacade, descriptorsSilo.getRoot(), mappings, reverseMappings, overrides, trace);

				// The store is built before this check because the observation band can only be
				// read from it; stores with an empty band are dropped.
				if (store.getObservationsTimeBand(true).isEmpty()) continue;

				if (host == null) {
					host = new LegacyStatsHost(nodeFacade, this);
					hostList.addHost(host);
				}

				// Only the first accepted agent sets the interval; later agents' intervals are
				// ignored.
				if (interval == -1) {
					interval = store.getStatisticsInterval(agentProxyFacade);
				}
				// The session starts at the earliest agent start: agents starting at 5000 and 3000
				// give 3000.
				startTime = Math.min(startTime, store.getStartTime(agentProxyFacade));

				LegacyStatsAgent agent = new LegacyStatsAgent(host, "perf", store);
				host.addAgent(agent);
			}
		}

		// 1000 is used when no agent was accepted. startTime then stays Long.MAX_VALUE in the time
		// reference.
		if (interval == -1) {
			interval = 1 * 1000;
		}

		timeReference = new PaceTimeReference(startTime,interval);
		builder.setOverrides(overrides.getRoot());
		statsSessionMetadata = builder.build();
		// Resolved again with the overrides the stores gathered during the scan, so queries and
		// getCounterDescriptors see the overridden counters.
		this.descriptorsSilo = countersRegistry
				.getResolvedDescriptorsFor(builder.getFeatureSet(), true, builder.getOverrideDescriptors());

	}




	public IDescriptorSilo<IDynamicCounterDefinition> getCounterDescriptors() {
		return descriptorsSilo;
	}

	/**
	 * Builds a fresh factory on each call, with no counter mappings.
	 */
	public QueryFactory getQueryFactory() {
		// TODO implement mappings
		return new QueryFactory(descriptorsSilo.getRoot(), MappingsBuilder.EMPTY);
	}


	public Object getPersistenceHandle() {
		URI trcxmiUri = facade.getMonitorURI();
		// The URI is resolved to a local file URI, so the handle points to the full monitor
		// location. If it cannot be resolved to a file, only the last URI segment is kept.
		URI fileUri = CommonPlugin.resolve(trcxmiUri);
		return new File(fileUri.isFile() ? fileUri.toFileString() : trcxmiUri.lastSegment());
	}


	/**
	 * The persistent and short ids come from the monitor URI: the full string, or only its last
	 * segment.
	 */
	public String getPersistentId() {
		return facade.getMonitorURI().toString();
	}


	public String getShortId() {
		return facade.getMonitorURI().lastSegment();
	}


	/**
	 * Releases the legacy model; the session manager's subclass also frees the file after this.
	 */
	public void close() throws PersistenceException {
		facade.unload(false, false, null);
	}


	public IStatsSessionMetadata getMetadata() {
		return statsSessionMetadata;
	}


	public IStatsHostList getHostsList() {
		return hostList;
	}


	public IPaceTimeReference getTimeReference() {
		return timeReference;
	}


	public void setTimeReference(IPaceTimeReference timeReference) {
		this.timeReference = timeReference;
	}


	public IStatsTimeRangeList getTimeRanges() {
		return timeRangeList;
	}


	/**
	 * No assets are recorded for a legacy session, so lookups return null and the map is empty.
	 */
	public String getAssetPath(String assetType) {
		return null;
	}


	public Map<String, String> getAssetPaths() {
		return Collections.emptyMap();
	}


	public void setAssetPath(String assetType, String assetPath) {
		throw new UnsupportedOperationException();
	}


	public String getLabel() {
		return facade.getFormattedMonitorName();
	}


	public void setLabel(String label) {
		throw new UnsupportedOperationException();
	}


	public boolean isIncludeDateInLabel() {
		return false;
	}


	public void setIncludeDateInLabel(boolean includeDateInLabel) {
		throw new UnsupportedOperationException();
	}


	public void writeRuntimeCounterDescriptors(OutputStream outputstream)
			throws IOException {
		throw new UnsupportedOperationException();
	}


	/**
	 * Legacy results are complete recordings, so the session never reports itself as live.
	 */
	public boolean isLive() {
		return false;
	}


	public IStatsSessionUserSettings getUserSettings(String origin)
			throws PersistenceException {
		throw new UnsupportedOperationException();
	}


	/**
	 * User comment and tags read as empty, and every setter here throws because the legacy model
	 * is not written back.
	 */
	public String getUserComment() throws PersistenceException {
		return null;
	}


	public void setUserComment(String comment) throws PersistenceException {
		throw new UnsupportedOperationException();
	}


	public List<String> getTags() throws PersistenceException {
		return Collections.emptyList();
	}


	public void setTags(List<String> tags) throws PersistenceException {
		throw new UnsupportedOperationException();

	}

}

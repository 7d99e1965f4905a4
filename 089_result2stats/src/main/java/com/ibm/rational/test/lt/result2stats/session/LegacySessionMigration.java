/*
 * Converts a legacy statistical results model, reached through the facade, into a new stats
 * session file placed next to the monitor file. The constructor filters out ignored features and
 * fixes the target file and scale. migrateFacade then runs in three phases. First it walks every
 * node and process and builds one migration per agent, taking the time reference, end time and
 * user comment from the All_Hosts node. Next it trims duplicated counters and runs each agent
 * migration. Last it creates the session, writes time ranges, metadata and hosts, and closes it.
 * canProceed is a separate pre-check on descriptor availability.
 */
package com.ibm.rational.test.lt.result2stats.session;

import com.ibm.rational.test.lt.core.utils.EMFExtract;
import com.ibm.rational.test.lt.execution.results.data.collections.ResultsList;
import com.ibm.rational.test.lt.execution.results.internal.data.AgentProxyFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.internal.data.NodeFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.ProcessProxyFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.aggregation.RPTTimeRange;
import com.ibm.rational.test.lt.execution.results.view.ResultsPlugin;
import com.ibm.rational.test.lt.execution.stats.ExecutionStats;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.descriptor.ICounterDescriptorRegistry;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsHost;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsTimeRangeList;
import com.ibm.rational.test.lt.execution.stats.core.session.StatsAgentOptions;
import com.ibm.rational.test.lt.execution.stats.core.session.StatsSessionMetadataBuilder;
import com.ibm.rational.test.lt.execution.stats.core.session.StatsTimeRange;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.OverrideDescriptorBuilder;
import com.ibm.rational.test.lt.execution.stats.store.IScale;
import com.ibm.rational.test.lt.execution.stats.store.time.TimeBand;
import com.ibm.rational.test.lt.execution.stats.util.CounterPath;
import com.ibm.rational.test.lt.execution.stats.util.PaceTimeReference;
import com.ibm.rational.test.lt.result2stats.internal.actions.Messages;
import com.ibm.rational.test.lt.result2stats.internal.store.AbstractMigration;
import com.ibm.rational.test.lt.result2stats.internal.store.migrate.RMStoreMigration;
import com.ibm.rational.test.lt.result2stats.internal.store.migrate.StoreMigration;
import com.ibm.rpa.statistical.ModelFacadeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.hyades.models.hierarchy.TRCProcessProxy;
import org.eclipse.osgi.util.NLS;

public class LegacySessionMigration extends AbstractMigration {

	/**
	 * Run-level counters that stay only in the All_Hosts store: migrateFacade strips them from
	 * every per-host StoreMigration before collecting host counters, so they are never removed
	 * from All_Hosts.
	 */
	private static final HashSet<CounterPath> ALL_HOSTS_COUNTERS = new HashSet<>(Arrays.asList(
			new CounterPath("Run", "Run Status"),
			new CounterPath("Run", "Schedule", "Executed Test"),
			new CounterPath("Run", "Completed Users"),
			new CounterPath("Run", "Total Users"),
			new CounterPath("Run", "Active Users")
	));
	
	/**
	 * Feature ids dropped from the list given to the superclass and skipped by canProceed;
	 * createMetadataBuilder still receives the unfiltered protocol list.
	 */
	private static final List<String> IGNORED_FEATURES = Arrays.asList(
		"com.ibm.rational.test.lt.feature.mySap"
	);
	
	private final IStatModelFacadeInternal facade;
	private final IFile sessionFile;
	private final IScale scale;
	
	/**
	 * Feature filtering must happen inline in the super call, hence the static helper; the scale
	 * is created once through the converter store factory with argument 1 and shared via getScale.
	 */
	public LegacySessionMigration(IStatModelFacadeInternal facade) throws ModelFacadeException {
		super(removeIgnoredFeatures(facade.getProtocolList()));
		this.facade = facade;
		this.sessionFile = getSessionFile(facade);
		this.scale = ExecutionStats.INSTANCE.getConverterStoreFactory().createScale(1);
	}
	
	private static List<String> removeIgnoredFeatures(List<String> features) {
		return features.stream().filter(featureId -> !IGNORED_FEATURES.contains(featureId)).collect(Collectors.toList());
	}
	
    /**
     * Returns false on the first non-ignored feature whose silo lookup is null; an empty protocol
     * list returns true.
     */
    public static boolean canProceed(IStatModelFacadeInternal facade) throws ModelFacadeException {
    	/* Migration cannot proceed when a non-ignored feature has no registered counter descriptors. */
    	ICounterDescriptorRegistry registry = ExecutionStatsCore.INSTANCE.getCounterDescriptorRegistry();
		for (String featureId : facade.getProtocolList()) {
    		if (IGNORED_FEATURES.contains(featureId) || registry.getDescriptorsSilo(featureId, -1) != null)
    			continue;
    		return false;
    	}
		return true;
	}

	@Override
	public IFile getSessionFile() {
		return sessionFile;
	}
	
	@Override
	public IScale getScale() {
		return scale;
	}

	public Object migrateFacade(IProgressMonitor pm) throws PersistenceException, ModelFacadeException {
		// Work units: 2 for preprocessing nodes, 46 for agent migration, and 1 for finalizing.
		SubMonitor allMonitor = SubMonitor.convert(pm, 49); // 1 + 2 + 46
		
		StatsSessionMetadataBuilder metadataBuilder = createMetadataBuilder(facade);
		
		trace.logDebug("Writing session to " + sessionFile);
	
		ExecutionStatsCore core = ExecutionStatsCore.INSTANCE;
		
		// Resolved once, and its root and wildcard root are shared by every StoreMigration built
		// below.
		IDescriptorSilo<IDynamicCounterDefinition> descriptorsSilo = core.getCounterDescriptorRegistry().getResolvedDescriptorsFor(
			metadataBuilder.getFeatureSet(), true, null);
		// Shared by all StoreMigrations and attached to the session metadata only after every
		// agent has migrated.
		OverrideDescriptorBuilder overrides = new OverrideDescriptorBuilder();
		
		// Sentinels null and -1 are set only from a stat agent on the All_Hosts node and are
		// checked before any agent migration runs.
		PaceTimeReference timeRef = null;
		String userComment = null;
		long endOfRunTime = -1;
		
		List<LegacyAgentMigration> agents = new ArrayList<>();
		List<StoreMigration> hostStatsMigrations = new ArrayList<>();
		StoreMigration allHostsStatsMigration = null;
		
		ResultsList<NodeFacade> nodeFacades = facade.getNodeFacades();
		int tasks = 0;
		// The two preprocessing units are spread over the node count, one worked unit per node at
		// the end of the loop body.
		SubMonitor facadesMonitor = allMonitor.split(2).setWorkRemaining(nodeFacades.size());
		for (NodeFacade nodeFacade : nodeFacades) {
			facadesMonitor.setTaskName(NLS.bind(Messages.MIGRATE_PREPROCESSING, nodeFacade.getName()));
			
			trace.logDebug("Preprocessing node " + nodeFacade.getName());
			boolean isAllHosts = "All_Hosts".equals(nodeFacade.getName()); //NLS 1
			Collection<ProcessProxyFacade> processProxyFacades = nodeFacade.getProcessProxyFacades();
			for (ProcessProxyFacade processProxyFacade : processProxyFacades) {
				String processName = ((TRCProcessProxy)processProxyFacade.getTargetObject()).getName();
				
				trace.logDebug("Preprocessing process " + processName);
				// Only a process whose name equals the localized stat agent name takes the
				// StoreMigration path; every other process goes to the RM branch.
				if (ResultsPlugin.getResourceString("RPT_STAT_AGENT_NAME").equals(processName)) { //$NON-NLS-1$

					Collection<AgentProxyFacade> agentProxyFacades = processProxyFacade.getAgentProxyFacades();
					if (agentProxyFacades == null || agentProxyFacades.size() == 0) {
						continue;
					} else if (agentProxyFacades.size() > 1) {
						trace.logWarning("LegacyOnTheFlyMigration: Unexpected count of agent facades under process " + processName //$NON-NLS-1$
								+ " under node " + nodeFacade.getName()); //$NON-NLS-1$
					}

					StoreMigration migration = new StoreMigration(isAllHosts, descriptorsSilo.getRoot(),
							descriptorsSilo.getWildcardRoot(), mappings, reverseMappings, overrides, trace);
					
					AgentProxyFacade agentProxyFacade = agentProxyFacades.iterator().next();
					trace.logDebug("Preprocessing agent " + agentProxyFacade.getAgentID());
					migration.register(agentProxyFacade);
					// If All_Hosts holds more than one stat process, the last one processed
					// supplies the comment, time reference and end time.
					if (isAllHosts) {
						userComment = migration.getUserComment(facade);
						allHostsStatsMigration = migration; //to be cleared of rawcounters
						timeRef = new PaceTimeReference(
								migration.getStartTime(agentProxyFacade),
								migration.getStatisticsInterval(agentProxyFacade) );
						endOfRunTime = migration.getEndTime(agentProxyFacade);
					} else {
						hostStatsMigrations.add(migration);
					}

					// Agents with zero tasks are not migrated, and adding their zero count to
					// tasks changes nothing.
					if (migration.tasksCount() > 0) {
						agents.add(
								new LegacyAgentMigration(nodeFacade.getName(), "perf", this, migration)); 
					}
					tasks += migration.tasksCount();
				} else {
					// BEGIN RM EXTENSIONS
					Collection<AgentProxyFacade> agentProxyFacades = processProxyFacade.getAgentProxyFacades();
					if (agentProxyFacades == null || agentProxyFacades.size() == 0) {
						continue;
					}
					// Unlike the stat path, each agent facade here gets its own RMStoreMigration,
					// and the process name becomes the agent type.
					for (AgentProxyFacade agentProxyFacade : agentProxyFacades) {
						trace.logDebug("Preprocessing RM agent " + agentProxyFacade.getAgentID());
						RMStoreMigration migration = new RMStoreMigration();
						migration.register(agentProxyFacade);
						if (migration.tasksCount() > 0) {
							agents.add(
									new LegacyAgentMigration(nodeFacade.getName(), processName, this, migration));
						}
						tasks += migration.tasksCount();
					}
					// END EXTENSIONS
				}
			}
			facadesMonitor.worked(1);
		}
		
		// Example: if host stores hold counters {A, B} plus Run/Active Users, the hosts first drop
		// Run/Active Users, the collected set is {A, B}, and All_Hosts drops A and B, keeping
		// Run/Active Users and its own counters.
		if (allHostsStatsMigration != null) {
			
			HashSet<CounterPath> counters = new HashSet<>();
			for (StoreMigration migration : hostStatsMigrations) {
				migration.removeCounters(ALL_HOSTS_COUNTERS);
				migration.collectCounters(counters);
			}
			
			allHostsStatsMigration.removeCounters(counters);
			
		}
		
		// Both checks fail before any store is migrated or any session file is created.
		if (timeRef == null) {
			throw new PersistenceException("Unable to convert session because time reference could not be determined. " +
					"A possible cause is this product running in a different language than the one used during the execution.");
		}
		if (endOfRunTime == -1) {
			throw new PersistenceException("Unable to convert session because end of run time could not be determined.");
		}
		
		// tasks is the sum of tasksCount over all registered migrations, so the 46 units are
		// divided by that total.
		SubMonitor migrationMonitor = allMonitor.split(46).setWorkRemaining(tasks);
		for (LegacyAgentMigration agent : agents) {
			agent.migrate(timeRef, endOfRunTime, migrationMonitor);
		}
		
		allMonitor.setTaskName(Messages.MIGRATE_FINALIZING);
		
		// The override root is taken here, after all agent migrations ran, so it carries whatever
		// the StoreMigrations added to the shared builder.
		metadataBuilder.setOverrides(overrides.getRoot());
		IStatsSession session = core.getSessionManager().createStatsSession(sessionFile, metadataBuilder.build());
		// The finally block closes the session even if writing time ranges or hosts throws.
		try {
			
			migrateTimeRanges(facade, session);
			
			session.setTimeReference(timeRef);
			session.setUserComment(userComment);
			
			for (LegacyAgentMigration agent : agents) {
				// One addHost call per agent, using the node name, so several agents on the same
				// node share that host name.
				IStatsHost host = session.getHostsList().addHost(agent.getHostName());
				StatsAgentOptions options = new StatsAgentOptions();
				host.addAgent(
					agent.getAgentType(),
					agent.getRawStore(), agent.getPacedStore(), agent.getCacheStore(),
					options);
			}

		} finally {
			session.close();
		}

		allMonitor.worked(1);
		// The persistence handle is read after close.
		pm.done();
		return session.getPersistenceHandle();
	}

	private static void migrateTimeRanges(IStatModelFacadeInternal facade, IStatsSession session) {
		IStatsTimeRangeList newTimeRanges = session.getTimeRanges();
		ResultsList<RPTTimeRange> timeRanges = facade.getTimeRangeController().getTimeRanges();
        for (RPTTimeRange timeRange : timeRanges) {
            // Start and end are doubles in the legacy model; start is truncated and end is
            // truncated before subtraction.
            long startTime = (long) timeRange.getStartPoint();
            double endTimeD = timeRange.getEndPoint();
            // An end of -1 gives duration 0; a range with start 0 and duration 0 is skipped, but a
            // start of 0 with a positive duration is kept.
            long duration = endTimeD == -1 ? 0 : ((long) endTimeD) - startTime;
            if (startTime == 0 && duration == 0)
            	continue;
            String name = timeRange.getDescription();
            // Both values are scaled by 1000; for example start 5 and end 65 give a band starting
            // at 5000 lasting 60000.
            newTimeRanges.add(new StatsTimeRange(name, TimeBand.fromDuration(startTime*1000, duration*1000)));
        }
	}

	/** Returns the destination file, next to the monitor file, with the <code>stats</code> extension. */
	private static IFile getSessionFile(IStatModelFacadeInternal facade) {
		// For example a monitor file named run.abc yields run.stats in the same parent folder.
		IFile file = EMFExtract.getIFileFromURI(facade.getMonitorURI());
		String name = file.getFullPath().removeFileExtension().addFileExtension("stats").lastSegment(); //$NON-NLS-1$
		return file.getParent().getFile(new Path(name));
	}
	
	/**
	 * Overrides are not set here; migrateFacade adds them just before building the metadata.
	 */
	private static StatsSessionMetadataBuilder createMetadataBuilder(IStatModelFacadeInternal facade) throws ModelFacadeException {
		StatsSessionMetadataBuilder builder = new StatsSessionMetadataBuilder();
		// The fractional part of the monitor start time is dropped by the cast.
		builder.setStartTimestamp((long) facade.getMonitorStartTime());
		builder.setFeaturesWithLatestVersion(facade.getProtocolList(), ExecutionStatsCore.INSTANCE.getCounterDescriptorRegistry());
		builder.setTestPath(getTestPath(facade));
		builder.setTestType(facade.getTestType());
		return builder;
	}
}

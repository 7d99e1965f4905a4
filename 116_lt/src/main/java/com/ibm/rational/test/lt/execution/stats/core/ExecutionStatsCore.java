package com.ibm.rational.test.lt.execution.stats.core;

import com.ibm.rational.test.lt.execution.stats.core.descriptor.ICounterDescriptorRegistry;
import com.ibm.rational.test.lt.execution.stats.core.discovery.IResultsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.extensibility.IStatsPreferences;
import com.ibm.rational.test.lt.execution.stats.core.internal.descriptor.CounterDescriptorRegistry;
import com.ibm.rational.test.lt.execution.stats.core.internal.discovery.FileResultsWorkspace;
import com.ibm.rational.test.lt.execution.stats.core.internal.prefs.StatsPreferences;
import com.ibm.rational.test.lt.execution.stats.core.internal.queue.StoreQueueManager;
import com.ibm.rational.test.lt.execution.stats.core.internal.session.FileStatsPersistenceDriver;
import com.ibm.rational.test.lt.execution.stats.core.internal.session.StatsSessionManager;
import com.ibm.rational.test.lt.execution.stats.core.queue.IStoreQueueManager;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSessionManager;
import com.ibm.rational.test.lt.execution.stats.extensibility.IStatsPersistenceDriver;

import java.io.File;

/**
 * Entry point of the statistics core: the sessions kept as statistics files (.stats, as the kernel
 * writes them) in a results workspace, the counter descriptors of the features, the queues of live
 * data and the preferences. The workspace is the folder named by the rptStatsWorkspace property,
 * else the working directory, until one is set (ExecutionStatsEclipseCore sets the Eclipse one).
 */
public final class ExecutionStatsCore {
	public static final ExecutionStatsCore INSTANCE = new ExecutionStatsCore();

	private final StatsPreferences preferences = new StatsPreferences();
	private final ICounterDescriptorRegistry registry = new CounterDescriptorRegistry();
	private final IStoreQueueManager queueManager = new StoreQueueManager();
	private volatile FileResultsWorkspace workspace = new FileResultsWorkspace(
			new File(System.getProperty("rptStatsWorkspace", System.getProperty("user.dir")))); //$NON-NLS-1$ //$NON-NLS-2$
	private final IStatsPersistenceDriver driver = new FileStatsPersistenceDriver(this);
	private final IStatsSessionManager sessionManager = new StatsSessionManager(this);

	private ExecutionStatsCore() {
	}

	public IResultsWorkspace getWorkspace() {
		return workspace;
	}

	/** The folder of the results workspace. */
	public File getWorkspaceRoot() {
		return workspace.getRoot();
	}

	public void setWorkspaceRoot(File root) {
		workspace = new FileResultsWorkspace(root);
	}

	public IStatsSessionManager getSessionManager() {
		return sessionManager;
	}

	public IStatsPersistenceDriver getDriver() {
		return driver;
	}

	public ICounterDescriptorRegistry getCounterDescriptorRegistry() {
		return registry;
	}

	public IStoreQueueManager getStoreQueueManager() {
		return queueManager;
	}

	public IStatsPreferences getPreferences() {
		return preferences;
	}
}

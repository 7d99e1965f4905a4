/*
 * Builds the chain of writable stats stores for one host and agent pair of a legacy session and
 * fills it through an IStoreMigration. The createRawStore, createPacedStore and createScaleStore
 * methods each resolve a persistence handle named after the pair, keep it in a field, and open a
 * store on it. createStore joins the requested stores into one raw-store entry point. migrate puts
 * a time sorter in front of that chain, runs the migration over the run's time span, and then
 * closes the chain.
 */
package com.ibm.rational.test.lt.result2stats.session;

import com.ibm.rational.test.lt.execution.stats.ExecutionStats;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.extensibility.IStatsPersistenceDriver;
import com.ibm.rational.test.lt.execution.stats.extensibility.IStatsStoreContext;
import com.ibm.rational.test.lt.execution.stats.store.IPersistentStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.IScale;
import com.ibm.rational.test.lt.execution.stats.store.convert.IWriteConverterStoreFactory;
import com.ibm.rational.test.lt.execution.stats.store.time.IPaceTimeReference;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableMultiplexedStore;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritablePacedStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.osgi.util.NLS;

public class LegacyAgentMigration{

	private final String hostName;
	private final String agentType;

	protected final LegacySessionMigration session;
	private final IStoreMigration migration;

	/**
	 * Persistence handles resolved by the driver; each stays null until its create method runs,
	 * and the getters at the end return them.
	 */
	private Object rawStore;
	private Object pacedStore;
	private Object cacheStore;

	public LegacyAgentMigration(String hostName, String agentType, LegacySessionMigration session, IStoreMigration migration) {
		this.hostName = hostName;
		this.agentType = agentType;
		this.session = session;
		this.migration = migration;
	}


	/**
	 * Get the host name
	 */
	public String getHostName() {
		return hostName;
	}


	/**
	 * Get the agent type
	 */
	public String getAgentType() {
		return agentType;
	}

	/**
	 * The store id is made relative to the session file from hostName, '_' and agentType, so host
	 * "node1" with type "perf" yields the name part "node1_perf".
	 */
	protected IWritableRawStatsStore createRawStore(boolean isStatistical) throws PersistenceException {
		IStatsPersistenceDriver driver = ExecutionStatsCore.INSTANCE.getDriver();
		String id = driver.makeRelativeRawStatsStoreId(session.getSessionFile(), hostName + '_' + agentType);
		rawStore = driver.resolveId(id, session.getSessionFile(), false);
		FileContext context = new FileContext(rawStore);
		return ExecutionStatsCore.INSTANCE.getDriver().createRawStatsStore(context, isStatistical);
	}

	protected IWritablePacedStatsStore createPacedStore(IPaceTimeReference timeRef) throws PersistenceException {
		IStatsPersistenceDriver driver = ExecutionStatsCore.INSTANCE.getDriver();
		String id = driver.makeRelativePacedStatsStoreId(session.getSessionFile(), hostName + '_' + agentType);
		pacedStore = driver.resolveId(id, session.getSessionFile(), false);
		FileContext context = new FileContext(pacedStore);
		return ExecutionStatsCore.INSTANCE.getDriver().createPacedStatsStore(context, timeRef);
	}

	protected IWritableMultiplexedStore createScaleStore() throws PersistenceException {
		IStatsPersistenceDriver driver = ExecutionStatsCore.INSTANCE.getDriver();
		String id = driver.makeRelativeMultiplexedStatsStoreId(session.getSessionFile(), hostName + '_' + agentType);
		cacheStore = driver.resolveId(id, session.getSessionFile(), false);
		FileContext context = new FileContext(cacheStore);
		return ExecutionStatsCore.INSTANCE.getDriver().createMultiplexedStore(context);
	}


	/**
	 * For the flags migrate passes (raw on, statistical on, paced off, scaled on), pacedStore
	 * stays null, so the pacer wraps the scaler alone, and the result duplicates each observation
	 * to rawStore and that pacer.
	 */
	protected IWritableRawStatsStore createStore(boolean writeRawStore, boolean statisticalRawStore, boolean writePacedStore, boolean writeScaledStore, IPaceTimeReference timeRef, IScale scale) throws PersistenceException {
		IWriteConverterStoreFactory factory = ExecutionStats.INSTANCE.getWriteConverterStoreFactory();

		IWritableRawStatsStore rawStore = writeRawStore? createRawStore(statisticalRawStore) : null;
		IWritablePacedStatsStore pacedStore = writePacedStore? createPacedStore(timeRef) : null;
		IWritablePacedStatsStore scaler = null;
		if (writeScaledStore) {
			IWritableMultiplexedStore scaledStore = createScaleStore();
			scaler = factory.createScalerStore(scaledStore, scale, timeRef);
		}

		IWritableRawStatsStore pacer = null;
		// Paced and scaled stores take paced input, so they sit behind one pacer store; when both
		// exist, a duplicator feeds them both.
		if (scaler != null || pacedStore != null) {
			IWritablePacedStatsStore target;
			if (scaler == null) target = pacedStore;
			else if (pacedStore == null) target = scaler;
			else target = factory.createDuplicatorStore(new IWritablePacedStatsStore[] {scaler, pacedStore});
			pacer = factory.createPacerStore(target, statisticalRawStore);
		}

		// Raw and paced branches are merged the same way: use whichever exists, or a duplicator
		// when both do.
		IWritableRawStatsStore target = null;
		if (rawStore != null || pacer != null) {
			if (pacer == null) target = rawStore;
			else if (rawStore == null) target = pacer;
			else target = factory.createDuplicatorStore(new IWritableRawStatsStore[] {rawStore, pacer});
		}
		// Reached only when all three write flags are false.
		if (target == null) throw new IllegalArgumentException("At least one persistence store must be enabled");

		return target;

	}

	/**
	 * Execute the migration
	 * @throws PersistenceException
	 */
	public void migrate(IPaceTimeReference timeRef, long endOfRunTime, IProgressMonitor pm) throws PersistenceException {

		IWritableRawStatsStore w;

		try {
			// Opening the store chain sets the rawStore and cacheStore handle fields, so the debug
			// message and the failure message below can name them.
			w = createStore(true, true, false, true, timeRef, session.getScale());
			// If createTimeSorterStore throws, w still holds the unsorted chain and the finally
			// closes that. The sorter argument is 10 * 1000 * 1000 * 1000l: the first products are
			// int (10,000,000), and the final long literal promotes the result to 10,000,000,000
			// without int overflow.
			try {

				// Sort observations by time before they reach the store
				w = ExecutionStats.INSTANCE.getWriteConverterStoreFactory().createTimeSorterStore(w, 10 * 1000 * 1000 * 1000l);

				session.trace.logDebug("Converting node " + hostName + " to store " + rawStore);

				migration.migrate(w,timeRef.getStartTime(), endOfRunTime, pm);
			} finally {
				// Close runs after success, failure or cancellation through the monitor, so the
				// stores are released each time.
				w.close();
			}
		} catch (Throwable t) {
			// Every Throwable, including one thrown by close, is wrapped in a PersistenceException
			// that names the raw handle; that handle is still null if resolving it failed.
			throw new PersistenceException(NLS.bind("Migration of {0} failed. See error log for more details.", rawStore), t);
		}
	}


	public Object getRawStore() {
		return rawStore;
	}


	public Object getPacedStore() {
		return pacedStore;
	}



	public Object getCacheStore() {
		return cacheStore;
	}


	/**
	 * Passes one resolved handle to the driver's store factories; storeClosed does nothing, so
	 * closing a store needs no cleanup here.
	 */
	protected class FileContext implements IStatsStoreContext {

		private final Object persistenceHandle;

		public FileContext(Object persistenceHandle) {
			this.persistenceHandle = persistenceHandle;
		}
		public Object getPersistenceHandle() {
			return persistenceHandle;
		}
		public void storeClosed(IPersistentStatsStore store) {}

	}

}

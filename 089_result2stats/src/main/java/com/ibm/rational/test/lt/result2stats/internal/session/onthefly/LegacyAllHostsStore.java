/*
 * Builds one rescalable paced statistics view over a set of agents. The constructor opens one
 * paced store per agent, aligned on the session time reference, and merges them into one
 * composite. setScaleFactor then wraps that composite into the store that getPacedStore returns.
 * The composite is kept so the wrapping can be rebuilt for another scale factor without reopening
 * the agents.
 */
package com.ibm.rational.test.lt.result2stats.internal.session.onthefly;

import com.ibm.rational.test.lt.execution.stats.ExecutionStats;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsAgent;
import com.ibm.rational.test.lt.execution.stats.store.IPacedStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.IRawStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.IRescalablePacedStore;
import com.ibm.rational.test.lt.execution.stats.store.convert.CounterResolutionException;
import com.ibm.rational.test.lt.execution.stats.store.convert.IConverterStoreFactory;
import com.ibm.rational.test.lt.result2stats.session.LegacyOnTheFlySession;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LegacyAllHostsStore {
	private final LegacyOnTheFlySession session;
	/**
	 * Keyed by agent, so an agent listed twice contributes only one store to the composite.
	 */
	private final Map<IStatsAgent, IPacedStatsStore> sourceStores = new HashMap<IStatsAgent, IPacedStatsStore>();
	private IPacedStatsStore composite;
	private IRescalablePacedStore store;

	public LegacyAllHostsStore(LegacyOnTheFlySession session, List<LegacyStatsAgent> agents, int scaleFactor) throws PersistenceException {
		this.session = session;
		for (IStatsAgent agent: agents)
			sourceStores.put(agent,openPacedStatsStore(agent));
		composite = ExecutionStats.INSTANCE.getConverterStoreFactory().createCompositePacedStore(sourceStores.values());
		setScaleFactor(scaleFactor);
	}

	public IRescalablePacedStore getPacedStore() {
		return store;
	}

	/**
	 * Each call replaces the store field, so a store already handed out by getPacedStore keeps its
	 * old scale.
	 */
	public void setScaleFactor(int scaleFactor) {
		IConverterStoreFactory factory = ExecutionStats.INSTANCE.getConverterStoreFactory();
		try {
			// Counters are resolved against the session's descriptor tree, and a scale is layered
			// over the result. The synthetic store derives its counters from that scaled store,
			// and both are merged so callers see real and synthetic counters together.
			IPacedStatsStore resolvedStore = factory.createResolvedStore(composite, session.getCounterDescriptors().getRoot(), false);
			IRescalablePacedStore scalable = factory.createScalableStore(resolvedStore, factory.createScale(scaleFactor));
			IRescalablePacedStore synthetic = factory.createSyntheticStore(scalable);
			store = factory.createCompositeRescalableStore(Arrays.asList(scalable, synthetic));
		} catch (CounterResolutionException e) {
			// Fall back to a plain scalable store without synthetic counters
			session.trace.logError("The session contains counters conflicting with counters descriptors, no synthetic counters will be available", e);
			// The fallback scales the unresolved composite directly, so the store still works but
			// offers only the counters the agents recorded.
			store = factory.createScalableStore(composite, factory.createScale(scaleFactor));
		}
	}

	public IPacedStatsStore openPacedStatsStore(IStatsAgent agent) throws PersistenceException {
		IConverterStoreFactory factory = ExecutionStats.INSTANCE.getConverterStoreFactory();
		IRawStatsStore rawStatsStore = agent.openRawStatsStore();
		return factory.createPacedStore(rawStatsStore, session.getTimeReference());
	}
}

/*
 * Wraps an already open raw statistics store as an agent of a given type on a host. Only the raw
 * store is available; every request for a paced, rescalable or combined store, or for storage,
 * throws UnsupportedOperationException.
 */
package com.ibm.rational.test.lt.result2stats.internal.session.onthefly;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.IAgentStorage;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsAgent;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsHost;
import com.ibm.rational.test.lt.execution.stats.store.IRawStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.IRescalablePacedStore;

public class LegacyStatsAgent implements IStatsAgent {
	private IRawStatsStore rawStatsStore;
	private final LegacyStatsHost host;
	private String type;


	public LegacyStatsAgent(final LegacyStatsHost host, final String type, final IRawStatsStore store) {
		this.host = host;
		this.type = type;
		this.rawStatsStore = store;
	}
	
	public IStatsHost getHost() {
		return host;
	}

	public String getType() {
		return type;
	}

	@Override
	public long getClockSkew() {
		// Reports zero skew for every agent, so no time correction is applied to its data.
		return 0;
	}

	@Override
	public IRawStatsStore openRawStatsStore() throws PersistenceException {
		// Returns the store given to the constructor on every call rather than opening a new one,
		// so all callers share the same instance.
		return rawStatsStore;
	}

	@Override
	public IRescalablePacedStore openPacedStatsStore() throws PersistenceException {
		throw new UnsupportedOperationException();	
	}

	@Override
	public IRescalablePacedStore openRescalableStatsStore()	throws PersistenceException {
		throw new UnsupportedOperationException();	
	}

	@Override
	public IRescalablePacedStore openStatsStore() throws PersistenceException {
		throw new UnsupportedOperationException();	
	}

	@Override
	public IAgentStorage getStorage() {
		throw new UnsupportedOperationException();	
	}
}

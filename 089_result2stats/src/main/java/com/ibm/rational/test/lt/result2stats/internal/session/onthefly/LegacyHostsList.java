/*
 * Exposes a fixed list of hosts, filled through addHost(LegacyStatsHost), as the host list of a
 * stats session. Agent lookups walk every host. openStatsStore combines all agents of all hosts
 * into one store with a scale factor of 2. The interface methods that would create hosts, open a
 * subset of hosts or give agent storage throw UnsupportedOperationException.
 */
package com.ibm.rational.test.lt.result2stats.internal.session.onthefly;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.IAgentStorage;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsHost;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsHostList;
import com.ibm.rational.test.lt.execution.stats.store.IRescalablePacedStore;
import com.ibm.rational.test.lt.result2stats.session.LegacyOnTheFlySession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class LegacyHostsList implements IStatsHostList {
	private final List<LegacyStatsHost> hosts = new ArrayList<LegacyStatsHost>();
	private final LegacyOnTheFlySession session;
	private boolean enabled = true;

	public LegacyHostsList(LegacyOnTheFlySession session) {
		this.session = session;
	}

	@Override
	public Collection<IStatsHost> getHosts() {
		// Read-only view over the live list, so hosts added later show up in it.
		return Collections.<IStatsHost>unmodifiableCollection(hosts);
	}
	@Override
	public IStatsHost getHost(final String name) {
		// A linear search returns the first host with an equal name, or null when none matches; a
		// null name throws NullPointerException.
		for (LegacyStatsHost host: hosts)
			if (name.equals(host.getName()))
				return host;
		return null;
	}
	
	public void addHost(LegacyStatsHost host) {
		hosts.add(host);
	}
	
	@Override
	public IStatsHost addHost(String name) throws PersistenceException {
		throw new UnsupportedOperationException();	}

	@Override
	public List<LegacyStatsAgent> getAllAgents(String agentType) {
		ArrayList<LegacyStatsAgent> ret = new ArrayList<LegacyStatsAgent>();
		collectAgents(ret,agentType);
		return ret;
	}
	
	private void collectAgents(ArrayList<LegacyStatsAgent> ret,String agentType) {
		// When the flag is false the result stays empty; it starts as true.
		if (!enabled)
			return;
		for (LegacyStatsHost host : hosts)
			host.collectAgents(ret,agentType);
	}

	@Override
	public IRescalablePacedStore openStatsStore() throws PersistenceException {
		// A null type collects every agent of every host, and each call builds a fresh combined
		// store.
		LegacyAllHostsStore allHosts = new LegacyAllHostsStore(session, getAllAgents(null), 2);
		return allHosts.getPacedStore();
	}

	@Override
	public IRescalablePacedStore openStatsStore(List<String> hosts) throws PersistenceException {
		throw new UnsupportedOperationException();	}

	@Override
	public IRescalablePacedStore openCompareStatsStore(List<List<String>> hosts) throws PersistenceException {
		throw new UnsupportedOperationException();	}

	@Override
	public IAgentStorage getAgentStorage(String hostName, String agentType) {
		throw new UnsupportedOperationException();	}
}

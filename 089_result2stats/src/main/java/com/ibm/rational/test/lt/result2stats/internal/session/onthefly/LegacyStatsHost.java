/*
 * Represents one host of migrated results, named after its node, that holds the agents added
 * through addAgent(LegacyStatsAgent). Agents are looked up by type, collected for the host list's
 * agent queries and combined by openStatsStore into one store. Tags are reported as absent, and
 * creating agents or setting tags throws UnsupportedOperationException.
 */
package com.ibm.rational.test.lt.result2stats.internal.session.onthefly;

import com.ibm.rational.test.lt.execution.results.internal.data.NodeFacade;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.ILivePacedStatsAgent;
import com.ibm.rational.test.lt.execution.stats.core.session.ILiveRawStatsAgent;
import com.ibm.rational.test.lt.execution.stats.core.session.ILiveSharedStatsAgent;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsAgent;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsHost;
import com.ibm.rational.test.lt.execution.stats.core.session.NewRawStatsAgentOptions;
import com.ibm.rational.test.lt.execution.stats.core.session.NewStatsAgentOptions;
import com.ibm.rational.test.lt.execution.stats.core.session.StatsAgentOptions;
import com.ibm.rational.test.lt.execution.stats.store.IRescalablePacedStore;
import com.ibm.rational.test.lt.result2stats.session.LegacyOnTheFlySession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LegacyStatsHost implements IStatsHost {
	private final LegacyOnTheFlySession session;
	private final NodeFacade nodeFacade;
	/**
	 * Holds only LegacyStatsAgent instances, which collectAgents relies on when it casts the
	 * result of getAgent.
	 */
	private List<LegacyStatsAgent> agents = new ArrayList<LegacyStatsAgent>();

	public LegacyStatsHost(NodeFacade nodeFacade, final LegacyOnTheFlySession session) {
		this.nodeFacade = nodeFacade;
		this.session = session;
	}
	
	public void addAgent(LegacyStatsAgent agent) {
		agents.add(agent);
		
	}
	
	public String getName() {
		return nodeFacade.getName();
	}

	@Override
	public List<IStatsAgent> getAgents() {
		// Read-only view over the live list, so later addAgent calls show up in it.
		return Collections.<IStatsAgent>unmodifiableList(agents);
	}
	
	@Override
	public IStatsAgent getAgent(String type) {
		// Returns the first agent whose type equals the argument, or null; any later agent of the
		// same type is never found here.
		for (LegacyStatsAgent agent: agents)
			if (type.equals(agent.getType()))
				return agent;
		return null;
	}

	@Override
	public ILiveRawStatsAgent createRawStatsAgent(String type, NewRawStatsAgentOptions options) throws PersistenceException {
		throw new UnsupportedOperationException();	}

	@Override
	public ILivePacedStatsAgent createPacedStatsAgent(String type, NewStatsAgentOptions options) throws PersistenceException {
		throw new UnsupportedOperationException();	}

	@Override
	public ILiveSharedStatsAgent createSharedStatsAgent(String type, NewStatsAgentOptions options) throws PersistenceException {
		throw new UnsupportedOperationException();	}

	@Override
	public IStatsAgent addAgent(String type, Object rawStorePersistenceHandle, Object pacedStorePersistenceHandle, Object cacheStorePersistenceHandle, StatsAgentOptions options) throws PersistenceException {
		throw new UnsupportedOperationException();	}

	public List<LegacyStatsAgent> getAllAgents(String agentType) {
		ArrayList<LegacyStatsAgent> ret = new ArrayList<LegacyStatsAgent>();
		collectAgents(ret,agentType);
		return ret;
	}
		
	void collectAgents(ArrayList<LegacyStatsAgent> ret, String agentType) {
		// A null type adds every agent. Any other type adds at most one agent, the first of that
		// type, so the host list gets at most one agent per host for a given type.
		if (agentType != null) {
			LegacyStatsAgent agent = (LegacyStatsAgent)getAgent(agentType);
			if (agent != null)
				ret.add(agent);
		} else {
			ret.addAll(agents);
		}
	}

	@Override
	public IRescalablePacedStore openStatsStore() throws PersistenceException {
		
		// Same construction as the host list's openStatsStore, but limited to this host's agents,
		// with a scale factor of 2.
		LegacyAllHostsStore allHosts = new LegacyAllHostsStore(session, getAllAgents(null), 2);
		return allHosts.getPacedStore();
	}

	@Override
	public Map<String, String> getTags() {
		return Collections.emptyMap();
	}

	@Override
	public List<String> getTags(List<String> categories) {
		// One null per requested category keeps the result aligned index by index with the input;
		// for example, three categories give [null, null, null].
		return Collections.nCopies(categories.size(), null);
	}

	@Override
	public void setTag(String category, String value) throws PersistenceException {
		throw new UnsupportedOperationException();	}
}

/*
 * Models a flat, single-level host group named "/" with no subgroups. Hosts are attached only
 * through addHost(LegacyStatsHost); the interface's by-name factory methods throw
 * UnsupportedOperationException instead. getAllAgents gathers agents of one type from every host,
 * but returns an empty list while the group is disabled.
 */
package com.ibm.rational.test.lt.result2stats.internal.session.onthefly;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsHost;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsHostGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/*
 * Implementation of the virtual all hosts group
 */
public class LegacyHostsGroup implements IStatsHostGroup {

	private final List<LegacyStatsHost> hosts;
	/**
	 * Starts true; when false, agent collection skips every host, though getHosts and getHost
	 * still return them.
	 */
	private boolean enabled;
	
	public LegacyHostsGroup() {
		hosts = new ArrayList<LegacyStatsHost>();
		enabled = true;
	}
	
	public Collection<IStatsHostGroup> getSubGroups() {
		return Collections.emptyList();
	}

	public IStatsHostGroup getSubGroup(String name) {
		return null;
	}

	public String getName() {
		return "/";
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean state) {
		this.enabled = state;
	}

	public Collection<IStatsHost> getHosts() {
		// Read-only view over the live list, so hosts added later show through.
		return Collections.<IStatsHost>unmodifiableCollection(hosts);
	}

	public IStatsHost getHost(String name) {
		for(LegacyStatsHost h : hosts) {
			// Linear scan returns the first host with a matching name; a null name throws
			// NullPointerException once any host exists.
			if (name.equals(h.getName()))  {
				return h;
			}
		}
		return null;
	}

	public IStatsHostGroup addSubGroup(String name) throws PersistenceException {
		throw new UnsupportedOperationException();
	}

	public IStatsHost addHost(String name) throws PersistenceException {
		throw new UnsupportedOperationException();
	}

	public void addHost(LegacyStatsHost host) {
		hosts.add(host);
	}

	public List<LegacyStatsAgent> getAllAgents(String agentType) {
		ArrayList<LegacyStatsAgent> ret = new ArrayList<LegacyStatsAgent>();
		collectAgents(ret, agentType);
		return ret;
	}

	private void collectAgents(ArrayList<LegacyStatsAgent> ret, String agentType) {
		if (!enabled)
			return;
		
		for(LegacyStatsHost h : hosts) {
			h.collectAgents(ret, agentType);
		}
	}
}

// Stand-in for the test server's agent resource (com.hcl.test.qs.agents, the maker's client of its
// test server, which no registry serves): what the server knows of one agent, as JSON fields.
package com.hcl.test.qs.agents;

import com.hcl.test.qs.agents.capability.impl.Capability;

import java.util.List;

public class AgentResource {
	public String id;
	public String hostName;
	public String ipAddress;
	public String version;
	public String licenseType;
	public long contactTime;
	public long lastModified;
	public int engineListSize;
	/** the agent's RPTAgentConfiguration as JSON */
	public String configuration;
	public List<Capability> capabilities;
}

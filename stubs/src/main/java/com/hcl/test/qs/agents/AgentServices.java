// Stand-in for the test server's agent services (com.hcl.test.qs.agents, the maker's client of its
// test server, which no registry serves): the agent resources under rest/agents/, as JSON.
package com.hcl.test.qs.agents;

import com.google.gson.reflect.TypeToken;
import com.hcl.test.http.client.IServerResponse;
import com.hcl.test.qs.ServerInstance;

import java.io.IOException;
import java.util.List;

public class AgentServices {
	private final Rest rest;

	public AgentServices(ServerInstance server) {
		rest = new Rest(server);
	}

	public void setDebug(boolean debug) {
		rest.debug = debug;
	}

	public List<AgentResource> getAgentResourceList() throws IOException {
		return rest.get("rest/agents/", new TypeToken<List<AgentResource>>() {}.getType());
	}

	public AgentResource getAgentResource(String id) throws IOException {
		return rest.get("rest/agents/" + id, AgentResource.class);
	}

	public IServerResponse createAgentResource(AgentResource agent) throws IOException {
		return rest.send("POST", "rest/agents/", agent);
	}

	public IServerResponse updateAgentResource(AgentResource agent) throws IOException {
		return rest.send("PUT", "rest/agents/" + agent.id, agent);
	}
}

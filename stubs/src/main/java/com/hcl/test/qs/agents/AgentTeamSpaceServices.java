// Stand-in for the test server's team space agent services (com.hcl.test.qs.agents, the maker's
// client of its test server, which no registry serves): the team spaces under rest/spaces/ and
// their agent resources, as JSON.
package com.hcl.test.qs.agents;

import com.google.gson.reflect.TypeToken;
import com.hcl.test.http.client.IServerResponse;
import com.hcl.test.qs.ServerInstance;

import java.io.IOException;
import java.util.List;

public class AgentTeamSpaceServices {
	private final Rest rest;

	public AgentTeamSpaceServices(ServerInstance server) {
		rest = new Rest(server);
	}

	/** the team space of that slug, as the server's JSON */
	public String getSpaceResource(String slug) throws IOException {
		return rest.text(rest.send("GET", "rest/spaces/" + slug + "/", null));
	}

	public List<AgentResource> getCurrentUsersAgentResourceList(String spaceId) throws IOException {
		return rest.get("rest/spaces/" + spaceId + "/agents/", new TypeToken<List<AgentResource>>() {}.getType());
	}

	public AgentResource getAgentResource(String spaceId, String id) throws IOException {
		return rest.get("rest/spaces/" + spaceId + "/agents/" + id, AgentResource.class);
	}

	public IServerResponse createAgentResource(String spaceId, AgentResource agent) throws IOException {
		return rest.send("POST", "rest/spaces/" + spaceId + "/agents/", agent);
	}

	public IServerResponse updateAgentResource(String spaceId, String id, AgentResource agent) throws IOException {
		return rest.send("PUT", "rest/spaces/" + spaceId + "/agents/" + id, agent);
	}

	public IServerResponse deleteAgentResource(String spaceId, String id) throws IOException {
		return rest.send("DELETE", "rest/spaces/" + spaceId + "/agents/" + id, null);
	}
}

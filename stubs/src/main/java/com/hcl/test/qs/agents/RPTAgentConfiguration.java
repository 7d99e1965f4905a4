// Stand-in for the test server's agent configuration (com.hcl.test.qs.agents): the workbenches
// that the agent serves, kept as JSON in its AgentResource.
package com.hcl.test.qs.agents;

import java.util.ArrayList;
import java.util.List;

public class RPTAgentConfiguration {
	public List<Workbench> workbenches = new ArrayList<>();
}

package com.ibm.rational.test.lt.cloudmgr.common.json;

import com.ibm.rational.test.lt.boot.JSONConstants;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

/**
 * The machines of a cloud run as the cloud manager provisioned them (JSON): the cloud workbench's
 * private address and each cloud agent's host name and private address.
 */
public class CloudProvisionDetails {
	private final String cloudWorkbenchPrivateIP;
	private final HashMap<String, AgentDetails> cloudAgents = new HashMap<>();

	public CloudProvisionDetails(String jsonData) throws IOException {
		JSONObject json = JSONObject.parse(new StringReader(jsonData));
		cloudWorkbenchPrivateIP = (String) json.get(JSONConstants.CLOUDWBIP_KEY);
		JSONArray agents = (JSONArray) json.get(JSONConstants.CLOUDAGENTS_KEY);
		if (agents != null) {
			for (Object o : agents) {
				JSONObject agent = (JSONObject) o;
				cloudAgents.put((String) agent.get(JSONConstants.CLOUDAGENTHOSTNAME_KEY), new AgentDetails((String) agent.get(JSONConstants.CLOUDAGENTIP_KEY)));
			}
		}
	}

	public String getCloudWorkbenchPrivateIP() { return cloudWorkbenchPrivateIP; }

	/** the cloud agents by host name */
	public HashMap<String, AgentDetails> getCloudAgentDetails() { return cloudAgents; }
}

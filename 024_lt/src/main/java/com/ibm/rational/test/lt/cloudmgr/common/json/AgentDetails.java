package com.ibm.rational.test.lt.cloudmgr.common.json;

/**
 * A cloud agent that the cloud manager provisioned: its private address.
 */
public class AgentDetails {
	private final String privateIP;

	public AgentDetails(String privateIP) {
		this.privateIP = privateIP;
	}

	public String getPrivateIP() { return privateIP; }
}

package com.ibm.rational.test.lt.cloudmgr.common.json;

import com.ibm.rational.test.lt.boot.JSONConstants;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;

/**
 * What the cloud provider hands a cloud machine at its start (JSON): where its cloud manager is and
 * the run it takes part in.
 */
public class UserMetadata {
	private final JSONObject json;

	public UserMetadata(String jsonData) throws IOException {
		json = JSONObject.parse(new StringReader(jsonData));
	}

	public String getCloudManagerHost() { return (String) json.get("cloudManagerHost"); }
	public String getCloudManagerPort() { return (String) json.get("cloudManagerPort"); }
	public String getCloudManagerProtocol() { return (String) json.get("cloudManagerProtocol"); }
	public String getRunID() { return (String) json.get(JSONConstants.RUNID_KEY); }
	public String getSecretKey() { return (String) json.get(JSONConstants.SECRETKEY_KEY); }
}

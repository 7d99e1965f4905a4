package com.ibm.rational.test.lt.cloudmgr.common.json;

import com.ibm.rational.test.lt.boot.CloudScheduleDetails;
import com.ibm.rational.test.lt.boot.JSONConstants;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;

/**
 * A cloud run as the cloud manager describes it to its cloud workbench (JSON): the run's id and
 * secret key and the schedule to run.
 */
public class RPTTopology {
	private String runId;
	private String secretKey;
	private CloudScheduleDetails schDetails;

	public RPTTopology() {
	}

	public RPTTopology(String jsonData) throws IOException {
		JSONObject json = JSONObject.parse(new StringReader(jsonData));
		runId = (String) json.get(JSONConstants.RUNID_KEY);
		secretKey = (String) json.get(JSONConstants.SECRETKEY_KEY);
		Object details = json.get("schDetails");
		schDetails = details == null ? null : new CloudScheduleDetails(details.toString());
	}

	public String getRunId() { return runId; }
	public String getSecretKey() { return secretKey; }
	public CloudScheduleDetails getSchDetails() { return schDetails; }
}

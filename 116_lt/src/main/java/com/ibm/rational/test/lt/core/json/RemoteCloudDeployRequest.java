package com.ibm.rational.test.lt.core.json;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * A request to deploy a schedule on this workbench from the cloud: the schedule's name, the URI of
 * its deployment zip and the URI of its test suite. It arrives as a JSON object with those three
 * members.
 */
public class RemoteCloudDeployRequest {
	private String scheduleName;
	private String deploymentZipUri;
	private String testsuiteUri;

	/**
	 * @throws IOException if the document is not such a JSON object
	 */
	public static RemoteCloudDeployRequest jsonParse(String document) throws IOException {
		RemoteCloudDeployRequest request;
		try {
			request = new Gson().fromJson(document, RemoteCloudDeployRequest.class);
		} catch (JsonParseException e) {
			throw new IOException(e);
		}
		if (request == null || request.scheduleName == null || request.deploymentZipUri == null || request.testsuiteUri == null) {
			throw new IOException("scheduleName, deploymentZipUri and testsuiteUri are required"); //$NON-NLS-1$
		}
		return request;
	}

	public String getScheduleName() { return scheduleName; }
	public String getDeploymentZipUri() { return deploymentZipUri; }
	public String getTestsuiteUri() { return testsuiteUri; }
}

/*
 * Reads the cloud manager's compatibility answer from a JSON text once, in the constructor, and
 * keeps both values.
 */
package com.ibm.rational.test.lt.cloudmgr.common.json;

import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;

/**
 * The cloud manager's compatibility answer (JSON: "compatible", "errorMessage").
 */
public class CompatibilityResponse implements ICompatibilityResponse {
	private final boolean compatible;
	private final String errorMessage;

	public CompatibilityResponse(String jsonData) throws IOException {
		JSONObject json = JSONObject.parse(new StringReader(jsonData));
		// A missing key, null, or a non-Boolean value such as the text "true" all count as not
		// compatible.
		compatible = Boolean.TRUE.equals(json.get("compatible"));
		// Null when the key is absent.
		errorMessage = (String) json.get("errorMessage");
	}

	@Override
	public boolean isCompatible() { return compatible; }

	@Override
	public String getErrorMessage() { return errorMessage; }
}

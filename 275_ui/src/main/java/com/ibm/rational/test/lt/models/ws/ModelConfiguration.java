package com.ibm.rational.test.lt.models.ws;

import com.ibm.rational.test.lt.models.wscore.transport.http.impl.HTTPUtil;

/**
 * The settings of the web-service model that the program that embeds it chooses.
 */
public class ModelConfiguration {

	private static final ModelConfiguration INSTANCE = new ModelConfiguration();

	private String httpHeaderUserAgent = HTTPUtil.IBM_WEB_SERVICES_RPT_AGENT;

	/** Whether a call made from a WSDL port gets the security algorithms of its policy. */
	private boolean createAlgorithmsWithCalls = false;

	public static ModelConfiguration getInstance() {
		return INSTANCE;
	}

	/** @return the User-Agent header of the HTTP requests that the model sends */
	public String getHttpHeaderUserAgent() {
		return httpHeaderUserAgent;
	}

	/** @return whether a call made from a WSDL port gets the security algorithms of its policy */
	public boolean createAlgorithmsWithCalls() {
		return createAlgorithmsWithCalls;
	}
}

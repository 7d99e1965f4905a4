// Stand-in for the client of the cloud manager's charging service (a billing service that is not
// rebuilt). No charging service can be reached from here: every usage report is refused, so a
// cloud run is never reported as paid.
package com.ibm.rational.test.common.cloud;

import java.util.Locale;

public class RPTCloudManager {
	private final String host;
	private final int port;

	public RPTCloudManager(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String reportResultV2(String ibmId, String secretKey, String runId, String usageName, String usage, Object logger, Locale locale) throws RPTCloudManagerException {
		throw refused(usageName);
	}

	public String reportResultV3(String ibmId, String secretKey, String runId, String usageName, String usage, Object logger, Locale locale) throws RPTCloudManagerException {
		throw refused(usageName);
	}

	public String reportResultV4(String ibmId, String secretKey, String runId, String usageName, String usage, Object logger, Locale locale) throws RPTCloudManagerException {
		throw refused(usageName);
	}

	public String reportResultV5(String ibmId, String secretKey, String runId, String usageName, String usage, Object logger, Locale locale) throws RPTCloudManagerException {
		throw refused(usageName);
	}

	private RPTCloudManagerException refused(String usageName) {
		return new RPTCloudManagerException("The cloud manager " + host + ":" + port + " refused " + usageName + ": no charging service");
	}
}

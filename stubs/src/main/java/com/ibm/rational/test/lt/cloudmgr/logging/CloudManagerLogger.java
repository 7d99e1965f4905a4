// Stand-in for the cloud manager's logging client (com.ibm.rational.test.lt.cloudmgr.logging): the
// cloud manager, a charging service, is not rebuilt and its logger service can't be reached, so the
// configuration is only kept and each log is a plain java.util.logging logger of that name.
package com.ibm.rational.test.lt.cloudmgr.logging;

import java.net.URI;
import java.util.logging.Logger;

public class CloudManagerLogger {
	private static URI configuration;
	private static String role;

	public static synchronized void establishCloudManagerConfiguration(URI configurationUri, String loggerRole) {
		configuration = configurationUri;
		role = loggerRole;
	}

	public static Logger getLog(String logSystem, String runId, String secretKey) {
		return Logger.getLogger(logSystem + (runId != null ? "." + runId : ""));
	}
}

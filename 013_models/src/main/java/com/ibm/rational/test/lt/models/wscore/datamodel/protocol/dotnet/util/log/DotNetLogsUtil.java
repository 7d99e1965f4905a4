package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.util.log;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;

/**
 * The logs of the .NET transport, which answers some calls with its log rather than with the
 * service's response: those are kept out of the client's history. No part holds the .NET
 * transport (its configurations are offered only when a program sets Configurer.hasDOTNET), so no
 * response is such a log: every response goes into the history.
 */
public final class DotNetLogsUtil {

	private DotNetLogsUtil() {
	}

	public static boolean noLogIntoTheHistory(Response response) {
		return false;
	}
}

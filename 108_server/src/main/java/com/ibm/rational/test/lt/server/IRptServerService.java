package com.ibm.rational.test.lt.server;

import com.ibm.rational.test.lt.server.settings.ServerPreferences;

/**
 * The server service that the server plug-in registers under this interface's name: it starts,
 * restarts and reports the state of the Jetty server that serves the contributed services.
 */
public interface IRptServerService {

	/**
	 * Why the last start did not succeed.
	 */
	public enum ServiceFailureNature {
		UNKNOWN_FAILURE,
		AGENT_PORT_BINDING_ISSUE_FAILURE
	}

	public void restartService(ServerPreferences preferences);

	public int getLocalWebReportServerPort();

	public boolean isRunningSuccessfully();

	public void waitIfStartingUp(long maxWaitMs);

	public void setExternalExecutionControl(boolean allowExternalControl);

	public boolean getExternalExecutionControl(int remotePort);

	public String getStartupError();

	public ServiceFailureNature getServiceFailureNature();
}

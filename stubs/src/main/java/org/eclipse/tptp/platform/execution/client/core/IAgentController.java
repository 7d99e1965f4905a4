// Stand-in for the TPTP agent controller client's connection to an agent controller
// (org.eclipse.tptp.platform.execution.client.core.IAgentController): the processes that it
// starts, the agents that run under it.
package org.eclipse.tptp.platform.execution.client.core;

import org.eclipse.tptp.platform.execution.client.agent.IAgent;
import org.eclipse.tptp.platform.execution.exceptions.NotConnectedException;

public interface IAgentController {
	IProcess createProcess(String executable, String parameters);

	IAgent[] queryRunningAgents() throws NotConnectedException;
}

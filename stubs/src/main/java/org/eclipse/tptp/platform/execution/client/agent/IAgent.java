// Stand-in for the TPTP agent controller client's agent (org.eclipse.tptp.platform.execution.client.agent.IAgent):
// an agent running under an agent controller, which takes commands.
package org.eclipse.tptp.platform.execution.client.agent;

import org.eclipse.tptp.platform.execution.exceptions.InactiveAgentException;
import org.eclipse.tptp.platform.execution.exceptions.NotConnectedException;
import org.eclipse.tptp.platform.execution.util.ICommandHandler;

public interface IAgent {
	String getName();

	/** Sends the command (XML) to the agent; the handler, if any, receives its answer. */
	void sendCommand(String command, ICommandHandler handler) throws InactiveAgentException, NotConnectedException;
}

// Stand-in for the TPTP agent controller client's node (org.eclipse.tptp.platform.execution.client.core.INode):
// a host, and the agent controller that it runs.
package org.eclipse.tptp.platform.execution.client.core;

import org.eclipse.tptp.platform.execution.exceptions.AgentControllerUnavailableException;
import org.eclipse.tptp.platform.execution.exceptions.LoginFailedException;
import org.eclipse.tptp.platform.execution.exceptions.SecureConnectionRequiredException;
import org.eclipse.tptp.platform.execution.exceptions.UntrustedAgentControllerException;

public interface INode {
	/** Connects to the host's agent controller. */
	IAgentController connect(ConnectionInfo info) throws AgentControllerUnavailableException, SecureConnectionRequiredException,
			UntrustedAgentControllerException, LoginFailedException;
}

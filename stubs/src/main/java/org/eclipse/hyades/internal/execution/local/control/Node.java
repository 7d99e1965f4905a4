// Stand-in for the Hyades agent controller's node: a host reached through the agent controller (none
// runs here: connecting to it fails).
package org.eclipse.hyades.internal.execution.local.control;

import java.net.InetAddress;

import org.eclipse.tptp.platform.execution.exceptions.AgentControllerUnavailableException;

public class Node {
	private final InetAddress address;

	Node(InetAddress address) {
		this.address = address;
	}

	public InetAddress getInetAddress() {
		return address;
	}

	/** Connects to the node's agent controller on the port: none runs here, as on a host without one. */
	public Connection connect(int port) throws AgentControllerUnavailableException {
		throw new AgentControllerUnavailableException("no agent controller runs on " + address.getHostName() + ":" + port); //$NON-NLS-1$ //$NON-NLS-2$
	}
}

// Stand-in for the TPTP agent controller client's node factory
// (org.eclipse.tptp.platform.execution.client.core.NodeFactory). No agent controller is had here
// (it is a server that runs processes for other machines): the node of a host resolves the host,
// and connecting to its agent controller fails as when none runs there.
package org.eclipse.tptp.platform.execution.client.core;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.eclipse.tptp.platform.execution.exceptions.AgentControllerUnavailableException;

public class NodeFactory {
	public static INode createNode(String hostName) throws UnknownHostException {
		InetAddress address = InetAddress.getByName(hostName);
		return info -> {
			throw new AgentControllerUnavailableException("no agent controller runs on " + address.getHostName() + ":" + info.getPort()); //$NON-NLS-1$ //$NON-NLS-2$
		};
	}
}

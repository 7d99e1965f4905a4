// Stand-in for the Hyades agent controller's node factory: the node of a host name.
package org.eclipse.hyades.internal.execution.local.control;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NodeFactory {
	public static Node createNode(String name) throws UnknownHostException {
		return new Node(InetAddress.getByName(name));
	}
}

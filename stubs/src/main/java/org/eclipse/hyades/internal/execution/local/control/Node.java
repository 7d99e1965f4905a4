// Stand-in for the Hyades agent controller's node: a host reached through the agent controller.
package org.eclipse.hyades.internal.execution.local.control;

import java.net.InetAddress;

public class Node {
	private final InetAddress address;

	Node(InetAddress address) {
		this.address = address;
	}

	public InetAddress getInetAddress() {
		return address;
	}
}

// Stand-in for the Hyades/TPTP trace model node: one host, holding agent proxies.
package org.eclipse.hyades.models.hierarchy;

import java.util.ArrayList;
import java.util.List;

public class TRCNode {
	private final String name;
	private final String ipAddress;
	private final List<TRCAgentProxy> agentProxies = new ArrayList<TRCAgentProxy>();

	public TRCNode(String name, String ipAddress) { this.name = name; this.ipAddress = ipAddress; }
	public String getName() { return name; }
	public String getIPAddress() { return ipAddress; }
	public List<TRCAgentProxy> getAgentProxies() { return agentProxies; }
}

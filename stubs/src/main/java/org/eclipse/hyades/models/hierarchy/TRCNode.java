// Stand-in for the Hyades/TPTP trace model node: one host, holding agent proxies (directly, or under its process proxies).
package org.eclipse.hyades.models.hierarchy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class TRCNode extends MinimalEObjectImpl.Container {
	private final String name;
	private final String ipAddress;
	private final List<TRCAgentProxy> agentProxies = new ArrayList<TRCAgentProxy>();

	public TRCNode(String name, String ipAddress) { this.name = name; this.ipAddress = ipAddress; }
	public String getName() { return name; }
	public String getIPAddress() { return ipAddress; }
	public List<TRCAgentProxy> getAgentProxies() { return agentProxies; }
	private final EList<TRCProcessProxy> processProxies = new BasicEList<TRCProcessProxy>();
	private double deltaTime;
	public EList<TRCProcessProxy> getProcessProxies() { return processProxies; }
	/** The node's time skew correction. */
	public double getDeltaTime() { return deltaTime; }
	public void setDeltaTime(double deltaTime) { this.deltaTime = deltaTime; }
}

// Stand-in for the Hyades/TPTP trace model agent proxy: an agent's name, type and configurations.
package org.eclipse.hyades.models.hierarchy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class TRCAgentProxy extends MinimalEObjectImpl.Container {
	private final String name;
	private String type;
	private final TRCAgent agent = new TRCAgent(this);
	private final List<TRCConfiguration> configurations = new ArrayList<TRCConfiguration>();

	public TRCAgentProxy(String name) { this.name = name; }
	TRCProcessProxy processProxy;

	public String getName() { return name; }
	/** The process that holds the agent (set when it is added to the process's agent proxies). */
	public TRCProcessProxy getProcessProxy() { return processProxy; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public TRCAgent getAgent() { return agent; }
	public List<TRCConfiguration> getConfigurations() { return configurations; }
}

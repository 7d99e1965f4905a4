package com.ibm.rational.test.lt.nextgen.agents.capability.util;

import com.hcl.test.qs.agents.AgentResource;
import com.hcl.test.qs.agents.capability.CapabilityCategory;
import com.hcl.test.qs.agents.capability.impl.Capability;
import com.hcl.test.qs.agents.capability.impl.CapabilityValue;
import com.hcl.test.qs.agents.capability.impl.CapabilityValues;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Utility class to find identical agents from a bunch of agents 
 *
 */
public class AgentMatchingUtility {
	
	/**
	 * class to hold resources
	 *
	 */
	public static class IdenticalAgents {
		public Set<AgentResource> agentWithSameIp = new HashSet<>();
		public Set<AgentResource> agentWithSameHostName = new HashSet<>();
		public Set<AgentResource> agentWithSameMacId = new HashSet<>();
	}
	
	/**
	 * Scans the list of agents in search of duplicate identification (IP address, MAC id, hostname) of the given agent 
	 * @param macId
	 * @param hostName
	 * @param ipAddress
	 * @param agents
	 * @return the agents sharing the MAC id, host name or IP address
	 */
	public static IdenticalAgents getAgentsMatching(String macId, String hostName, String ipAddress, List<AgentResource> agents) {
		// A null agent list or null MAC id yields empty sets; host name and IP are then not
		// checked either.
		IdenticalAgents retVal = new IdenticalAgents();
		if(agents == null || macId == null) {
			return retVal;
		}
		
		// When the rptNextgenDebug system property is true, MAC comparison is skipped and agents
		// match only by host name or IP.
		boolean isDebug = Boolean.getBoolean("rptNextgenDebug"); //$NON-NLS-1$
		for (AgentResource agent : agents) {
			if (!isDebug && agent!= null && agent.capabilities!=null && !agent.capabilities.isEmpty()) {
				// only the first system MAC capability is compared
				for(Capability capability : agent.capabilities) {
					if( (capability != null && capability.category != null ) && 
							(capability.category.equals(CapabilityCategory.SYSTEM)))
						if ( "nicmac".equals(capability.getKey()) ) { //$NON-NLS-1$
							String serverCopyMacId =  getMACIdFromCapability(capability);
							if(macId.equals(serverCopyMacId)) {
								retVal.agentWithSameMacId.add(agent);
							}
							// Stops at the first SYSTEM "nicmac" capability whether or not it
							// matched.
							break;
						}
				}
			}
			
			if (agent != null) {
				if (hostName != null) {
					// Agents already matched by MAC are left out of the host name and IP sets. The
					// host name and IP sets may still share agents. Both comparisons ignore case.
					if (!retVal.agentWithSameMacId.contains(agent) && hostName.equalsIgnoreCase(agent.hostName)) { 
						retVal.agentWithSameHostName.add(agent);
					} 
				}
			
			if (ipAddress != null) {
				if(!retVal.agentWithSameMacId.contains(agent) && ipAddress.equalsIgnoreCase(agent.ipAddress)) {
					retVal.agentWithSameIp.add(agent);
				} 
			}}
		}

		return retVal;
	}
	
	private static String getMACIdFromCapability(Capability capability) {
		if (capability == null) {
			return null;
		}
		
		List<CapabilityValues> capValues = capability.getValue();
		if (capValues == null || capValues.isEmpty()) {
			return null;
		}
		
		// Only the first value of the first value group counts, and only when its key is "name";
		// otherwise there is no MAC id.
		List<CapabilityValue> capValueList = capValues.get(0).getCapability() ;
		if (capValueList == null || capValueList.size() == 0) {
			return null;
		}
		
		CapabilityValue capValue = capValueList.get(0);
		if ("name".equals(capValue.getKey())) { //$NON-NLS-1$
			return capValue.getValue();
		}
		
		return null;
	}
}

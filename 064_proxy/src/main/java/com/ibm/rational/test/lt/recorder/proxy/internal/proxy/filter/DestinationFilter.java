/*
 * Decides whether traffic to a host and port is recorded by checking it against bypassed-server
 * entries read from the recorder configuration. A host given as an address is also checked under
 * the name that ipsToName maps it to.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.filter;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.util.ByPassedEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DestinationFilter implements IDestinationFilter {
	private List<ByPassedEntry> blackList = new ArrayList<ByPassedEntry>();
	private boolean active;
	private Map<String, String> ipsToName; 
	public DestinationFilter(IRecorderContext context, Map<String,String> ipsToName) {
		List<String> servers = context.getRecorderConfiguration().getList(IProxyOptionDefinitions.blackListedServers);
        // A missing or empty list leaves the filter inactive, and then every destination is
        // recorded.
        if(servers!=null && servers.size()!=0) {
        		active = true;
        		for(String s : servers) {
        			blackList.add(new ByPassedEntry(s));
        		}
        } else {
        		active = false;
        }
        this.ipsToName=ipsToName;
	}
	@Override
	public boolean shouldRecord(String host, int port, boolean isSecured) {
		if(!active) {
			return true;
		}
		for(ByPassedEntry e : blackList) {
     		if(e.matches(host, port, isSecured)) return false;
     		// ipsToName must be non-null whenever the list is non-empty, because it is read here.
     		String newHost = ipsToName.get(host);
     		if(newHost != null) {
     			if(e.matches(newHost, port, isSecured)) return false;
     		}
		}
		return true;
	}
}

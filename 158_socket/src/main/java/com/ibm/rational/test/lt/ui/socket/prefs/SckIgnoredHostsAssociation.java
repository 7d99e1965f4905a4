/*
 * Keeps the hosts listed under one application name, in a list created on first use. getHost finds
 * the entry equal to a new one built from the host name and adds that new entry when none matches.
 * removeHost drops the equal entry from the same list.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

import java.util.ArrayList;
import java.util.List;

public class SckIgnoredHostsAssociation extends SckCheckableItem{

	private String appName;
	
	private List<SckIgnoredHost> hostsList;
	
	
	public SckIgnoredHostsAssociation(String _appName) {
		appName = _appName;
	}
	
	public void setAppName(String appName){
		this.appName = appName;
	}
	
	public String getAppName(){
		return appName;
	}
	
	public SckIgnoredHost getHost( String hostName ){
		
		SckIgnoredHost sckIgnoredHost = new SckIgnoredHost(hostName, this);
		
		if ( getHosts().contains(sckIgnoredHost) ){
			// hostsList cannot be null here, because the getHosts() call in the condition has
			// already created it.
			sckIgnoredHost = hostsList.get( hostsList.indexOf(sckIgnoredHost) );
		}
		else{
			hostsList.add(sckIgnoredHost);
		}
		
		return sckIgnoredHost;
	}
	
	public boolean removeHost( String host ){
		return getHosts().remove( new SckIgnoredHost(host, this) );
	}
	
	public List<SckIgnoredHost> getHosts(){
		if ( hostsList == null ){
			hostsList = new ArrayList<SckIgnoredHost>();
		}
		
		return hostsList;
	}
	
	public String toString() {
		return appName;
	}
	
}

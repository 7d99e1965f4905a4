/*
 * Singleton resource resolver that maps a resource proxy's portable path to a file under a
 * configured workspace folder. It derives the plug-in's saved-state folder from that workspace
 * when none was set. ResourceResolverManager installs it as the fallback resolver.
 */
package com.ibm.rational.ttt.common.ustc.core;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.ResourceResolverImpl;

import java.io.File;

public class DefaultResourceResolver extends ResourceResolverImpl implements ExtendedResourceResolver{

	private static DefaultResourceResolver instance = null;
	
	private String stateLocation = null;
	
	private String workspaceLocation = null;
	
	
	public static DefaultResourceResolver getInstance() {
		if (instance == null) {
			instance = new DefaultResourceResolver();
		}
		
		return instance;
	}
	
	
	
	private DefaultResourceResolver() {
	}
	


	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.ResourceResolverImpl#getFile(com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy)
	 */
	public File getFile(IResourceProxy proxy) {
		return new File(workspaceLocation + File.separator + proxy.getPortablePath());
	}
	
	
	public String getSavedStateLocation() {
		// An explicitly set state location wins; otherwise it is computed once from the workspace,
		// e.g. "/ws" gives "/ws/.metadata/.plugins/com.ibm.rational.ttt.common.core". It stays
		// null while no workspace is set, and later workspace changes do not update a location
		// already derived.
		if (stateLocation == null && workspaceLocation != null) {
			stateLocation = workspaceLocation + "/.metadata/.plugins/" + Activator.PLUGIN_ID;
		}
		return stateLocation;
	}



	public String getWokspaceLocation() {
		return workspaceLocation;
	}



	public void setSavedStateLocation(String location) {
		this.stateLocation = location;
	}



	public void setWokspaceLocation(String location) {
		this.workspaceLocation = location;
	}

}

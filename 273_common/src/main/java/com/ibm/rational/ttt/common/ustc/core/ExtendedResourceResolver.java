/*
 * Getters and setters for the workspace folder and saved-state folder a resolver uses.
 */
package com.ibm.rational.ttt.common.ustc.core;

public interface ExtendedResourceResolver {
	
	public String getSavedStateLocation();

	public String getWokspaceLocation();

	public void setSavedStateLocation(String location);

	public void setWokspaceLocation(String location);
	
}

/*
 * An element that also exposes its children and its location-boundary flag.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.elements;

import java.util.List;

public interface IMoebContainer extends IMoebElement{

	public List<IMoebElement> getChildren();
	
	public boolean isLocationBoundary();
	
}

/*
 * Implements IMarkerRegistry by passing marker creation and lookup straight to one Eclipse
 * IResource given at construction, so that MarkerUtil acts on that resource's markers.
 * CoreException from the resource reaches the caller.
 */
package com.ibm.rational.testrt.util;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Registry for the real Eclipse case 
 */
public class RealMarkerRegistry implements IMarkerRegistry{
	
	/**
	 * With IResource.DEPTH_INFINITE, findMarkers also covers this resource's descendants.
	 */
	private IResource resource;
	
	public RealMarkerRegistry(IResource res) {
		resource = res;
	}
	
	@Override
	public IMarker createMarker(String type) throws CoreException {	
		return this.resource.createMarker(type);
	}

	@Override
	public IMarker[] findMarkers(String type, boolean includeSubtypes,
			int depth) throws CoreException {
		return this.resource.findMarkers(type, includeSubtypes, depth);
	}



}

/*
 * Stand-in for the data tools' (a host's) navigator item of a workspace resource.
 */
package com.ibm.etools.sqlmodel.providers.misc;

import org.eclipse.core.resources.IResource;

public class RSCResource {

	private final IResource resource;

	public RSCResource(IResource resource) {
		this.resource = resource;
	}

	public IResource getResource() {
		return resource;
	}
}

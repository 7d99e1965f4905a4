package com.ibm.ast.ws.jaxws.emitter.util;

import org.eclipse.core.resources.IProject;

/**
 * What an emitter tells about a project: whether the emitter leaves it unmanaged, and the facet (id
 * and version, as {@link com.ibm.ast.ws.jaxws.emitter.manager.EmitterRegistry} composes them) under
 * which the emitter serves it, or null.
 */
public abstract class AbstractProjectDescription {

	public abstract boolean isUnmanagedProject(IProject project);

	public abstract String getComposedFacetIdAndVersionForEmitter(IProject project);
}

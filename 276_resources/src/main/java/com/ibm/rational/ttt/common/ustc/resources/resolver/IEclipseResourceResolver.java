package com.ibm.rational.ttt.common.ustc.resources.resolver;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;

import org.eclipse.core.resources.IResource;

/**
 * A resource resolver of the model that answers with the workspace's resources.
 */
public interface IEclipseResourceResolver {

	/**
	 * The workspace resource at the proxy's portable path (a handle when it doesn't exist).
	 */
	IResource getResource(IResourceProxy proxy);
}

/*
 * Resolves the model's resource proxies to workspace resources and their local files, and keeps
 * the state and workspace locations, each computed on first read unless a setter gave it first.
 */
package com.ibm.rational.ttt.common.ustc.resources.resolver;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.ResourceResolverImpl;
import com.ibm.rational.ttt.common.ustc.core.ExtendedResourceResolver;
import com.ibm.rational.ttt.common.ustc.resources.Activator;

import java.io.File;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * The model's resource resolver in the workbench: a proxy's portable path is a workspace path
 * ("/Project/folder/file.wsdl"); the model stores are kept in the plug-in's state location.
 */
public class EclipseResourceResolverImpl extends ResourceResolverImpl implements IEclipseResourceResolver, ExtendedResourceResolver {

	/**
	 * Null until the first read or set; the getter then fills it once from the plug-in's state
	 * location.
	 */
	private String savedStateLocation = null;

	private String workspaceLocation = null;

	@Override
	public IResource getResource(IResourceProxy proxy) {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IPath path = new Path(proxy.getPortablePath());
		// findMember answers null when nothing exists at the path, so a handle is built instead:
		// "/P/a.wsdl" (two segments) gives a file handle, "/P" (one segment) gives a project
		// handle.
		IResource found = root.findMember(path);
		if (found != null)
			return found;
		return path.segmentCount() > 1 ? root.getFile(path) : root.getProject(path.lastSegment());
	}

	@Override
	public File getFile(IResourceProxy proxy) {
		// getLocation can be null, and then no File is returned.
		IPath location = getResource(proxy).getLocation();
		return location == null ? null : location.toFile();
	}

	@Override
	public String getSavedStateLocation() {
		if (savedStateLocation == null)
			savedStateLocation = Activator.getDefault().getStateLocation().toOSString();
		return savedStateLocation;
	}

	@Override
	public String getWokspaceLocation() {
		if (workspaceLocation == null)
			workspaceLocation = ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString();
		return workspaceLocation;
	}

	/**
	 * A null here makes the next read compute the location again.
	 */
	@Override
	public void setSavedStateLocation(String location) {
		savedStateLocation = location;
	}

	@Override
	public void setWokspaceLocation(String location) {
		workspaceLocation = location;
	}
}

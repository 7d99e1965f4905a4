/*
 * Wraps a workspace resource as a test model element whose subclasses report its resource type;
 * adapting, naming, equality and hashing all go through the wrapped resource, and the C project is
 * looked up from that resource's project.
 */
package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.model.ModelAccess;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.PlatformObject;

public abstract class TestResourceProxy extends PlatformObject implements ITestElementResource {
	
	private IResource res;
	
	public TestResourceProxy(IResource res) {
		this.res = res;
	}
	
	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter) {
		// Only resource adapters that the wrapped resource is an instance of are answered here;
		// asking for IFile when the resource is a folder falls back to the platform default.
		if (IResource.class.isAssignableFrom(adapter)) {
			IResource r = getResource();
			if (r != null && adapter.isAssignableFrom(r.getClass())) {
				return r;
			}
		}
		return super.getAdapter(adapter);
	}
	
	public IResource getResource() {
		return res;
	}
	
	public abstract ModelAccess.TestResourceType getType();
	
	public String getName() {
		return getResource().getName();
	}
	
	public ITestElement getParent() {
		return null;
	}
	
	@Override
	public String toString() {
		return res.toString(); 
	}
	public ICProject getCProject() {
		ICProject prj = null;
		try {
			prj = TestRTMBuild.getDefault().getCProject(getResource().getProject());
		} catch (CoreException e) {
			// If the lookup throws, the project name is logged and null is returned, so callers
			// get null instead of an exception.
			Log.log(Log.TSCR1015E_UNABLE_TO_GET_PROJECT, getResource().getProject().getName());
		}
		return prj;
	}
	
	@Override
	public boolean equals(Object o) {
		// Any element resource wrapping an equal resource counts as equal, whatever its concrete
		// class, which matches the resource-based hashCode below.
		if (o instanceof ITestElementResource && ((ITestElementResource)o).getResource().equals(getResource())) return true;
		return false;
	}
	@Override
	public int hashCode() {
		return getResource().hashCode();
	}
}

/*
 * Pairs a workspace resource with its test resource type so it can be passed around as an
 * adaptable object. Adapting to IResource or a subtype hands back the wrapped resource.
 */
package com.ibm.rational.testrt.test.model;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.PlatformObject;

public class TestResourceProxy extends PlatformObject implements IAdaptable {
	private IResource res;
	private ModelAccess.TestResourceType type;
	public TestResourceProxy(IResource res, ModelAccess.TestResourceType type) {
		this.res = res;
		this.type = type;
	}
	public Object getAdapter(Class adapter) {
		if (IResource.class.isAssignableFrom(adapter)) {
			IResource r = getResource();
			// For example, asking for IFile when the wrapped resource is a folder skips this and
			// falls back to PlatformObject's lookup.
			if (r != null && adapter.isAssignableFrom(r.getClass()))
				return r;
		}
		return super.getAdapter(adapter);
	}

	public IResource getResource() {
		return this.res;
	}

	public ModelAccess.TestResourceType getType() {
		return type;
	}

}

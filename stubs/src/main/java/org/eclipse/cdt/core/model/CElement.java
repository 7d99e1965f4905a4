/*
 * Stand-in for CDT's C model (org.eclipse.cdt.core): what every element of the stand-in's model shares.
 */
package org.eclipse.cdt.core.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

abstract class CElement implements ICElement, IParent {

	private final int type;
	private final String name;
	private final ICElement parent;

	CElement(int type, String name, ICElement parent) {
		this.type = type;
		this.name = name;
		this.parent = parent;
	}

	public int getElementType() {
		return type;
	}

	public String getElementName() {
		return name;
	}

	public ICElement getParent() {
		return parent;
	}

	public ICElement getAncestor(int ancestorType) {
		ICElement element = this;
		while (element != null && element.getElementType() != ancestorType) {
			element = element.getParent();
		}
		return element;
	}

	public ICProject getCProject() {
		return (ICProject) getAncestor(C_PROJECT);
	}

	public IResource getResource() {
		return parent == null ? null : parent.getResource();
	}

	public IResource getUnderlyingResource() {
		return getResource();
	}

	public IPath getPath() {
		IResource resource = getResource();
		return resource == null ? null : resource.getFullPath();
	}

	public boolean exists() {
		IResource resource = getResource();
		return resource != null && resource.exists();
	}

	public void accept(ICElementVisitor visitor) throws org.eclipse.core.runtime.CoreException {
		if (visitor.visit(this)) {
			for (ICElement child : getChildren()) child.accept(visitor);
		}
	}

	public ICElement[] getChildren() throws CModelException {
		return new ICElement[0];
	}

	public List<ICElement> getChildrenOfType(int childType) throws CModelException {
		List<ICElement> list = new ArrayList<ICElement>();
		for (ICElement child : getChildren()) {
			if (child.getElementType() == childType) list.add(child);
		}
		return list;
	}

	public boolean hasChildren() {
		try {
			return getChildren().length > 0;
		} catch (CModelException e) {
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(this)) return (T) this;
		if (adapter == IResource.class || adapter.isInstance(getResource())) return (T) getResource();
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass()) return false;
		CElement other = (CElement) o;
		return type == other.type && String.valueOf(name).equals(String.valueOf(other.name))
			&& String.valueOf(parent).equals(String.valueOf(other.parent));
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { type, name, String.valueOf(parent) });
	}

	@Override
	public String toString() {
		return parent == null ? name : parent + "/" + name;
	}
}

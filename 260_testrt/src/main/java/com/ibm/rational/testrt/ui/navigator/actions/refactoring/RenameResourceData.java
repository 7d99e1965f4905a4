package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

/**
 * The resource to rename and the new name that the rename wizard's page sets.
 */
public class RenameResourceData {
	private IResource resource;
	private String new_name;

	public RenameResourceData(IResource res) {
		resource = res;
		new_name = getCurrentName();
	}

	public IResource getResource() {
		return resource;
	}

	/** The name as the user edits it (a file's name without its extension). */
	public String getCurrentName() {
		return resource.getName();
	}

	public String getNewName() {
		return new_name;
	}

	public void setNewName(String name) {
		new_name = name;
	}

	/** The name that the resource gets on disk. */
	public String getNewResourceName() {
		return new_name;
	}

	/** The full workspace path of the renamed resource. */
	public IPath getNewPath() {
		return resource.getFullPath().removeLastSegments(1).append(getNewResourceName());
	}
}

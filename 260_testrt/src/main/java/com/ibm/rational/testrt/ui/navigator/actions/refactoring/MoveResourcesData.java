package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

/**
 * The test resource files to move and the folder that the move wizard's page chooses.
 */
public class MoveResourcesData {
	private List<IFile> resources;
	private IContainer destination;

	public MoveResourcesData(List<IFile> _resources) {
		resources = _resources;
	}

	public List<IFile> getResources() {
		return resources;
	}

	public IContainer getDestination() {
		return destination;
	}

	public void setDestination(IContainer _destination) {
		destination = _destination;
	}

	/** The full workspace path of a moved resource. */
	public IPath getNewPath(IResource res) {
		return destination.getFullPath().append(res.getName());
	}
}

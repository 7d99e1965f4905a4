/*
 * Holds the list of resources chosen for deletion, shared by the delete wizard and the delete
 * processor.
 */
package com.ibm.rational.testrt.ui.navigator.actions.refactoring;

import java.util.List;

import org.eclipse.core.resources.IResource;

/**
 * The resources to delete.
 */
public class DeleteResourceData {
	private List<IResource> resources;

	public DeleteResourceData(List<IResource> _resources) {
		resources = _resources;
	}

	public List<IResource> getResources() {
		return resources;
	}
}

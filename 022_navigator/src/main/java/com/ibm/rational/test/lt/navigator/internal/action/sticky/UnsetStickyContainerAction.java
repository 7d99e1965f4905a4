/*
 * Action that removes the sticky flag from a test container. setSelection maps a single selected
 * element to a container and, for a logical folder, to its category's resource types, then
 * recomputes enablement. run unsets either those types or all of the container's sticky types.
 */
package com.ibm.rational.test.lt.navigator.internal.action.sticky;

import com.ibm.rational.test.lt.navigator.internal.model.LogicalFolder;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestContainer;
import com.ibm.rational.test.lt.workspace.model.ITestResource;

import java.util.Collections;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class UnsetStickyContainerAction extends Action
{
	private ITestContainer testContainer;

	/**
	 * Null means the whole container is targeted; non-null means only the category of a selected
	 * logical folder.
	 */
	private Set<String> resourceTypes;

	public UnsetStickyContainerAction() {
		setText(Messages.USCA_HIDE);
		setDescription(Messages.USCA_HIDE_TOOLTIP);
	}

	public ITestContainer getTestContainer() {
		return testContainer;
	}

	public void setSelection(ISelection selection) {
		testContainer = null;
		resourceTypes = null;

		if (selection instanceof IStructuredSelection && ((IStructuredSelection) selection).size() == 1) {
			Object o = ((IStructuredSelection) selection).getFirstElement();
			if (o instanceof IContainer) {
				// Workspace containers are swapped for their test-model resource so the checks
				// below work on the model.
				o = LtWorkspace.INSTANCE.getRoot().findResource((IContainer) o);
			}

			if (o instanceof ITestContainer) {
				testContainer = (ITestContainer) o;
				resourceTypes = null;
			} else if (o instanceof LogicalFolder) {
				ITestResource tr = ((LogicalFolder) o).getResource();
				if (tr instanceof ITestContainer) {
					testContainer = (ITestContainer) tr;
					resourceTypes = ((LogicalFolder) o).getCategory().getResourceTypeSet();
				}
			}
		}

		updateEnablement();
	}

	private void updateEnablement() {
		if (resourceTypes != null) {
			// Category mode: enabled only when no member holds a resource of those types, not
			// counting missing resources, and at least one of those types is currently sticky.
			setEnabled(testContainer != null && !containerContainsResourceTypes(testContainer, resourceTypes, false)
					&& !Collections.disjoint(resourceTypes, testContainer.getStickyResourceTypes()));
		} else {
			// Whole-container mode: enabled only for an empty container that has some sticky type.
			setEnabled(testContainer != null && testContainer.getMembers().isEmpty() && !testContainer.getStickyResourceTypes().isEmpty());
		}
	}

	private static boolean containerContainsResourceTypes(ITestContainer container, Set<String> resourceTypes, boolean includeMissingResources) {
		for (ITestResource child : container.getMembers()) {
			if (child.containsResourceTypes(resourceTypes, includeMissingResources)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void run() {
		if (testContainer == null)
			return;

		testContainer.setSticky(resourceTypes != null ? resourceTypes : testContainer.getStickyResourceTypes(), false);
	}
}

/*
 * Action that calls setSticky with false on one selected test container. It passes either all of
 * the container's sticky resource types or, when a logical folder was selected, that folder's
 * category types. setSelection resolves the selection to a container and an optional type set,
 * then recomputes enablement, and run uses the same two fields.
 */
package com.ibm.rational.test.lt.navigator.internal.action;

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

public class UnsetStickyContainerAction extends Action {
	/**
	 * Null when the selection resolved directly to a container; set only for a logical folder
	 * whose resource is a container.
	 */
	private Set<String> resourceTypes;
	private ITestContainer testContainer;
	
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
		// Only a single-element selection is considered, and a plain workspace container is first
		// mapped to its test-model counterpart.
		if (selection instanceof IStructuredSelection && ((IStructuredSelection)selection).size()==1) {
			Object o = ((IStructuredSelection)selection).getFirstElement();
			
			if (o instanceof IContainer) {
				o=LtWorkspace.INSTANCE.getRoot().findResource((IContainer)o);
			}
			if (o instanceof ITestContainer) {
				testContainer=(ITestContainer) o;
				resourceTypes = null;
			}
			else if (o instanceof LogicalFolder) {
				ITestResource tr=((LogicalFolder) o).getResource();
				if (tr instanceof ITestContainer) {
					testContainer=(ITestContainer)tr;
					resourceTypes = ((LogicalFolder) o).getCategory().getResourceTypeSet();
				}
			}
		}
		updateEnablement();
	}

	private void updateEnablement() {
		if (resourceTypes != null) {
			// Enabled when no member contains any of these types, missing resources excluded, and
			// at least one type is sticky. For example, types {a,b} with sticky types {b} and no
			// members holding a or b enables the action.
			setEnabled(testContainer != null && !containerContainsResourceTypes(testContainer, resourceTypes, false) && !Collections.disjoint(resourceTypes, testContainer.getStickyResourceTypes()));
		}
		else {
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
		if (testContainer==null) {
			return;
		}
		testContainer.setSticky((resourceTypes != null ? resourceTypes : testContainer.getStickyResourceTypes()), false);
	}
}

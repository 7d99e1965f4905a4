/*
 * Hides dependency folders unless the workspace utility reports their owner resource type and
 * dependency type as updatable. Every other element passes, including leaf resources under a
 * folder that is shown.
 */
package com.ibm.rational.test.lt.navigator.internal.dependency;

import com.ibm.rational.test.lt.workspace.LtWorkspaceUtil;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class UpdatableDependencyFilter extends ViewerFilter {

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
        if (element instanceof AbstractDependenceFolder) {
            AbstractDependenceFolder folder = (AbstractDependenceFolder)element;
            return LtWorkspaceUtil.isUpdatableDependency(folder.getOwnerResourceType(), folder.getDependencyType());
        }
        return true;
	}

}

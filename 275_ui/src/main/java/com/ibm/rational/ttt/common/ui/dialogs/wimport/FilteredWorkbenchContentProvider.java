/*
 * Supplies workbench tree children with everything dropped except open projects and folders not
 * named "bin", so files and closed projects never show in the import dialog's tree.
 */
package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import java.util.ArrayList;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.ui.model.WorkbenchContentProvider;

public class FilteredWorkbenchContentProvider extends WorkbenchContentProvider {
	
	@Override
	public Object[] getChildren(Object element) {
		Object []children = super.getChildren(element);
		ArrayList<Object> filteredList = new ArrayList<Object>(children.length);
		for (int i = 0; i < children.length; i++) {
			if ((children[i] instanceof IProject)
					&& ((IProject) children[i]).isOpen()) {
				filteredList.add(children[i]);
			} else if ((children[i] instanceof IFolder)
					&& !((IFolder) children[i]).getName().equals("bin")) {
				filteredList.add(children[i]);
			}
		}
		// An empty result is returned as a new zero-length array rather than through toArray.
		if (filteredList.isEmpty()) {
			return new Object[0];
		}
		return filteredList.toArray();
	}

}

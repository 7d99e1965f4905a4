/*
 * Workbench content provider that, for the workspace root, narrows the top-level elements to
 * projects with the Java nature and records them in a list exposed by getProvidedProjects; any
 * other element gets its normal children.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.pages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.model.WorkbenchContentProvider;

class JavaProjectContentProvider extends WorkbenchContentProvider {

	/**
	 * Reused list, cleared on each root query and returned directly, so callers see later refills.
	 */
	private List<Object> l = new ArrayList<Object>();
	
	public JavaProjectContentProvider() {
		super();
	}

	public List<Object> getProvidedProjects() {
		return l;
	}
	
	public Object[] getElements(Object element) {
		if (element instanceof IWorkspaceRoot) {
			Object[] kids = getChildren(element);
			l.clear();
			for (Object o : kids)
				if (o instanceof IProject) {
					try {
						// A project whose nature cannot be read throws CoreException and is
						// skipped silently.
						if (((IProject)o).hasNature("org.eclipse.jdt.core.javanature")) { //$NON-NLS-1$
							l.add(o);
						}
					} catch (CoreException exc) {
					}
				}
			return l.toArray();
		}
		return getChildren(element);
	}
}

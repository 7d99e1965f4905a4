/*
 * Stand-in for JEM's workbench utilities (org.eclipse.jem.util, which Maven Central lacks): the
 * project that a model object belongs to, as the object adapts to it.
 */
package org.eclipse.jem.util.emf.workbench;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;

public final class ProjectUtilities {

	private ProjectUtilities() {
	}

	public static IProject getProject(Object object) {
		return object instanceof IAdaptable ? ((IAdaptable) object).getAdapter(IProject.class) : null;
	}
}

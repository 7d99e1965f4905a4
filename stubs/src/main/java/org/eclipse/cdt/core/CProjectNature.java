/*
 * Stand-in for CDT's core plug-in (org.eclipse.cdt.core): the C and C++ natures of a project. The
 * stand-in builds nothing on its own, so the natures add no builder.
 */
package org.eclipse.cdt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class CProjectNature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}

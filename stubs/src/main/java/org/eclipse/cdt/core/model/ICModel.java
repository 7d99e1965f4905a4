/*
 * Stand-in for CDT (org.eclipse.cdt.core, which Maven Central lacks): the C projects of the workspace.
 */
package org.eclipse.cdt.core.model;

public interface ICModel {

	/** The C project of that name; null when the project is no C project. */
	ICProject getCProject(String name);

	ICProject[] getCProjects() throws CModelException;
}

/*
 * Stand-in for WST's faceted project framework (org.eclipse.wst.common.project.facet.core, which
 * Maven Central lacks). A project's primary runtime is the name kept in its persistent property
 * "primaryRuntime" (set by whoever targets the project at a runtime); none when it is unset.
 */
package org.eclipse.wst.common.project.facet.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

public final class ProjectFacetsManager {

	public static final QualifiedName PRIMARY_RUNTIME = new QualifiedName("org.eclipse.wst.common.project.facet.core", "primaryRuntime");

	private ProjectFacetsManager() {
	}

	public static IFacetedProject create(final IProject project) throws CoreException {
		final String name = project.getPersistentProperty(PRIMARY_RUNTIME);
		final IRuntime runtime = name == null ? null : new IRuntime() {
			public String getName() {
				return name;
			}
		};
		return new IFacetedProject() {
			public IProject getProject() {
				return project;
			}

			public IRuntime getPrimaryRuntime() {
				return runtime;
			}
		};
	}
}

/*
 * Stand-in for WST's faceted project framework (org.eclipse.wst.common.project.facet.core, which
 * Maven Central lacks): a project and the runtime that it targets first.
 */
package org.eclipse.wst.common.project.facet.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

public interface IFacetedProject {

	IProject getProject();

	IRuntime getPrimaryRuntime();
}

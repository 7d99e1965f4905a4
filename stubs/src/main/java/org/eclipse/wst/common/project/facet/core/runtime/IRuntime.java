/*
 * Stand-in for WST's faceted project framework (org.eclipse.wst.common.project.facet.core, which
 * Maven Central lacks): a facet runtime, known by its name.
 */
package org.eclipse.wst.common.project.facet.core.runtime;

public interface IRuntime {

	String getName();
}

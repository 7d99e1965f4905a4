/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * the settings of a project.
 */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.resources.IProject;

public interface ICProjectDescription {

	IProject getProject();
}

/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * the settings of a project: its configurations, one of them active. Changes are kept when the
 * description is set back on the project (CoreModel.setProjectDescription).
 */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.cdt.core.settings.model.extension.CConfigurationData;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public interface ICProjectDescription {

	IProject getProject();

	/** Adds the configuration whose data is given. */
	ICConfigurationDescription createConfiguration(String buildSystemId, CConfigurationData data) throws CoreException;

	ICConfigurationDescription getActiveConfiguration();

	void setActiveConfiguration(ICConfigurationDescription configuration);
}

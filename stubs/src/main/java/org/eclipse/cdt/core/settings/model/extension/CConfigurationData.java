/*
 * Stand-in for CDT's settings model (org.eclipse.cdt.core, which Maven Central lacks): the data of a
 * configuration that a build system hands to a project description.
 */
package org.eclipse.cdt.core.settings.model.extension;

public abstract class CConfigurationData {

	public abstract String getId();
}

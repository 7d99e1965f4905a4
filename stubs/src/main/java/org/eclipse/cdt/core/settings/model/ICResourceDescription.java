/*
 * Stand-in for CDT's settings model (org.eclipse.cdt.core, which Maven Central lacks): the settings
 * of a resource in a configuration. Here only the project's root has them: its configuration's.
 */
package org.eclipse.cdt.core.settings.model;

public interface ICResourceDescription {

	String getId();

	ICConfigurationDescription getConfiguration();
}

/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * the settings of a configuration, kept with its project. They are also its root's settings.
 */
package org.eclipse.cdt.core.settings.model;

import org.eclipse.core.runtime.CoreException;

public interface ICConfigurationDescription extends ICResourceDescription {

	String getId();

	String getName();

	void setDescription(String description);

	ICProjectDescription getProjectDescription();

	/** The settings kept under an id; null when there are none and create is false. */
	ICStorageElement getStorage(String id, boolean create) throws CoreException;
}

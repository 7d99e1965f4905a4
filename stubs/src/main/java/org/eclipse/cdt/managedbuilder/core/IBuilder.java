/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * the builder of a configuration.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IBuilder extends IBuildObject {

	/** Whether the build makes its makefiles itself. */
	void setManagedBuildOn(boolean on);
}

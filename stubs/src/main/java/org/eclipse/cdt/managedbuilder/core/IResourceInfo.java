/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * the build settings of a folder of a configuration.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IResourceInfo extends IBuildObject {

	IConfiguration getParent();
}

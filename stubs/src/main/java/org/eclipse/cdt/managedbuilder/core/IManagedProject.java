/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core): a project's configurations.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedProject {

	IConfiguration[] getConfigurations();
}

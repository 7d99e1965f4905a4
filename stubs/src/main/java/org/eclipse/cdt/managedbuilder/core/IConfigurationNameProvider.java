/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * names a new configuration.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IConfigurationNameProvider {

	String getNewConfigurationName(IConfiguration configuration, String[] usedConfigurationNames);
}

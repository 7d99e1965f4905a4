/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * supplies a project's build environment.
 */
package org.eclipse.cdt.managedbuilder.envvar;

import org.eclipse.cdt.managedbuilder.core.IManagedProject;

public interface IProjectEnvironmentVariableSupplier {

	IBuildEnvironmentVariable getVariable(String variableName, IManagedProject project, IEnvironmentVariableProvider provider);

	IBuildEnvironmentVariable[] getVariables(IManagedProject project, IEnvironmentVariableProvider provider);
}

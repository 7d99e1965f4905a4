/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * a variable of the build's environment.
 */
package org.eclipse.cdt.managedbuilder.envvar;

public interface IBuildEnvironmentVariable {

	String getName();

	String getValue();
}

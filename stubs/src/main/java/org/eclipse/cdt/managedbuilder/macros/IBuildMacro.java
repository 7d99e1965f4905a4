/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * a macro of the build.
 */
package org.eclipse.cdt.managedbuilder.macros;

public interface IBuildMacro {

	String getName();
}

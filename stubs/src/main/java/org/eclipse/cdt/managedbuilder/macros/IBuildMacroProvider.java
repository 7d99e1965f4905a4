/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * the build's macros.
 */
package org.eclipse.cdt.managedbuilder.macros;

public interface IBuildMacroProvider {
}

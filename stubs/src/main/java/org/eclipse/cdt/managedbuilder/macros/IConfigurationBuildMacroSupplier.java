/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * supplies a configuration's macros.
 */
package org.eclipse.cdt.managedbuilder.macros;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;

public interface IConfigurationBuildMacroSupplier {

	IBuildMacro getMacro(String macroName, IConfiguration configuration, IBuildMacroProvider provider);

	IBuildMacro[] getMacros(IConfiguration configuration, IBuildMacroProvider provider);
}

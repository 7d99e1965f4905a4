/*
 * Build macro supplier whose two methods return null for every configuration and name, so it adds
 * no macros.
 */
package com.ibm.rational.testrt.managedbuild.ecdt;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacro;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacroProvider;
import org.eclipse.cdt.managedbuilder.macros.IConfigurationBuildMacroSupplier;

public class IMacroTest implements IConfigurationBuildMacroSupplier {

	public IBuildMacro getMacro(String macroName, IConfiguration configuration, IBuildMacroProvider provider) {
		return null;
	}

	public IBuildMacro[] getMacros(IConfiguration configuration, IBuildMacroProvider provider) {
		return null;
	}
}

/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder.core, which Maven Central lacks):
 * a tool's command line.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IManagedCommandLineInfo {

	String getCommandLine();

	String getCommandName();

	String getFlags();

	String getOutput();

	String getInputs();
}

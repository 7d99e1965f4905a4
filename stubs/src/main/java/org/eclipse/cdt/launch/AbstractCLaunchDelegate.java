/*
 * Stand-in for CDT's launch support (org.eclipse.cdt.launch, which Maven Central lacks): the base of
 * the launch delegates of C applications, which reads the program's arguments that the arguments
 * tab (CArgumentsTab) keeps.
 */
package org.eclipse.cdt.launch;

import org.eclipse.cdt.launch.ui.CArgumentsTab;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;

public abstract class AbstractCLaunchDelegate extends LaunchConfigurationDelegate {

	/** The program's arguments as the tab keeps them; null when none are set. */
	protected String getProgramArguments(ILaunchConfiguration config) throws CoreException {
		return config.getAttribute(CArgumentsTab.ATTR_PROGRAM_ARGUMENTS, (String) null);
	}
}

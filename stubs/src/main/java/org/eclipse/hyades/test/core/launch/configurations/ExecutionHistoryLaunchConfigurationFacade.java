// Stand-in for the Hyades/TPTP execution history launch configuration facade: where a launch
// configuration's run keeps its results (a workspace folder) and under what name, or whether the defaults give them.
package org.eclipse.hyades.test.core.launch.configurations;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public class ExecutionHistoryLaunchConfigurationFacade {
	private static final String LOCATION = "org.eclipse.hyades.test.core.launch.executionHistoryLocation"; //$NON-NLS-1$
	private static final String NAME = "org.eclipse.hyades.test.core.launch.executionHistoryName"; //$NON-NLS-1$
	private static final String USE_DEFAULTS = "org.eclipse.hyades.test.core.launch.executionHistoryUseDefaults"; //$NON-NLS-1$

	/** Whether the run's history goes where and under the name that the defaults give. */
	public static void setUseDefaults(ILaunchConfigurationWorkingCopy configuration, boolean useDefaults) {
		configuration.setAttribute(USE_DEFAULTS, useDefaults);
	}

	public static boolean isUseDefaults(ILaunchConfiguration configuration) throws CoreException {
		return configuration.getAttribute(USE_DEFAULTS, false);
	}

	public static void setExecutionHistoryLocation(ILaunchConfigurationWorkingCopy configuration, IContainer location) {
		configuration.setAttribute(LOCATION, location.getFullPath().toString());
	}

	public static IContainer getExecutionHistoryLocation(ILaunchConfiguration configuration) throws CoreException {
		String path = configuration.getAttribute(LOCATION, (String) null);
		return path == null ? null : (IContainer) ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(path));
	}

	/** The name of the test with the time of the run: "name-yyyyMMdd-HHmmss". */
	public static String getDefaultExecutionHistoryName(ILaunchConfiguration configuration) throws CoreException {
		String name = TestLaunchConfigurationFacade.getTestURI(configuration).trimFileExtension().lastSegment();
		return name + '-' + new java.text.SimpleDateFormat("yyyyMMdd-HHmmss").format(new java.util.Date()); //$NON-NLS-1$
	}

	public static void setExecutionHistoryName(ILaunchConfigurationWorkingCopy configuration, String name) {
		configuration.setAttribute(NAME, name);
	}

	public static String getExecutionHistoryName(ILaunchConfiguration configuration) throws CoreException {
		return configuration.getAttribute(NAME, (String) null);
	}
}

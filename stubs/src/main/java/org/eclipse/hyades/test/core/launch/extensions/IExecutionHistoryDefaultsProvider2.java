// Stand-in for the Hyades test core's provider of a launch's default execution history
// (org.eclipse.hyades.test.core.launch.extensions.IExecutionHistoryDefaultsProvider2): where a run's
// history goes and under what name when the launch configuration uses the defaults.
package org.eclipse.hyades.test.core.launch.extensions;

import org.eclipse.core.resources.IContainer;
import org.eclipse.debug.core.ILaunchConfiguration;

public interface IExecutionHistoryDefaultsProvider2 {
	/** @return the folder of the history, null for the default */
	IContainer getDefaultLocation(ILaunchConfiguration configuration);

	/** @return the name of the history, null for the default */
	String getDefaultName(ILaunchConfiguration configuration);

	/** @return whether a history of that name is overwritten */
	boolean getDefaultOverrideState(ILaunchConfiguration configuration);
}

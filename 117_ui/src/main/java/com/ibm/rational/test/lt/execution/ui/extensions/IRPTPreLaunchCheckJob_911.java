package com.ibm.rational.test.lt.execution.ui.extensions;

import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * A pre-launch check that is also told the launch configuration of the run.
 */
public interface IRPTPreLaunchCheckJob_911 extends IRPTPreLaunchCheckJob {

	void setLaunchConfiguration(ILaunchConfiguration configuration);
}

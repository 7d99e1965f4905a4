package com.ibm.rational.test.lt.execution.ui.test.rpt.launch;

import com.ibm.rational.test.lt.core.execution.TestVarInitXMLSource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * The settings of a test's run that the run's launch configuration holds beside the test.
 */
public class RunTestShortcutConfigurationFacade {
	/** The files of the variables' initial values (their locations). */
	public static final String VAR_INIT_SOURCES = "com.ibm.rational.test.lt.execution.varInitSources"; //$NON-NLS-1$

	public static void setVarInitSources(ILaunchConfigurationWorkingCopy configuration, List<TestVarInitXMLSource> sources) {
		List<String> locations = new ArrayList<String>();
		for (TestVarInitXMLSource source : sources)
			locations.add(source.getLocation().toString());
		configuration.setAttribute(VAR_INIT_SOURCES, locations);
	}
}

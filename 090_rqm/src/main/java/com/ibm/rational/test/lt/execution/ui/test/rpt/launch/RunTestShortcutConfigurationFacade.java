package com.ibm.rational.test.lt.execution.ui.test.rpt.launch;

import com.ibm.rational.test.lt.core.execution.TestVarInitXMLSource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * The settings of a test's run that the run's launch configuration holds beside the test.
 */
public class RunTestShortcutConfigurationFacade {
	/** The files of the variables' initial values (their locations). */
	public static final String VAR_INIT_SOURCES = "com.ibm.rational.test.lt.execution.varInitSources"; //$NON-NLS-1$

	/** The inputs that the run hands to the protocols' features: "name=value" pairs separated by ';'. */
	public static final String PROTOCOL_INPUTS = "com.ibm.rational.test.lt.execution.protocolInputs"; //$NON-NLS-1$

	/** @return the configuration's protocol inputs, empty when it has none or can't be read */
	public static String getProtocolInputs(ILaunchConfiguration configuration) {
		try {
			return configuration.getAttribute(PROTOCOL_INPUTS, ""); //$NON-NLS-1$
		} catch (CoreException e) {
			return ""; //$NON-NLS-1$
		}
	}

	public static void setVarInitSources(ILaunchConfigurationWorkingCopy configuration, List<TestVarInitXMLSource> sources) {
		List<String> locations = new ArrayList<String>();
		for (TestVarInitXMLSource source : sources)
			locations.add(source.getLocation().toString());
		configuration.setAttribute(VAR_INIT_SOURCES, locations);
	}
}

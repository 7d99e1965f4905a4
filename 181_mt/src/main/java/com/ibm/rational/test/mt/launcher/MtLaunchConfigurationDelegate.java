/*
 * Launches a test suite or a single test case through the Hyades test execution harness for this
 * plugin's launch configuration type. The test is read from the configuration by the facade and
 * paired with its owning suite. It is then passed to the harness together with the configuration's
 * deployment, its history name and location, and the local port preference. Once the harness
 * returns, the save manager is started with the preference store's save interval.
 */
package com.ibm.rational.test.mt.launcher;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.hyades.execution.core.IExecutor;
import org.eclipse.hyades.execution.harness.TestExecutionHarness;
import org.eclipse.hyades.models.common.testprofile.TPFDeployment;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.models.common.testprofile.TPFTestCase;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.hyades.models.common.util.SaveManager;
import org.eclipse.hyades.test.ui.TestUIPlugin;
import org.eclipse.hyades.test.ui.launch.delegates.BasicTestLaunchConfigurationDelegate;

public class MtLaunchConfigurationDelegate extends
		BasicTestLaunchConfigurationDelegate
{
	public static final String LAUNCH_CONFIGURATION_TYPE = "com.ibm.rational.test.mt.launch.mtTestSuite";

	/**
	 * Delegates to the facade, which resolves the stored reference and looks the test up again in
	 * a new resource set; the result may be null.
	 */
	protected TPFTest getLaunchedTest(ILaunchConfiguration launchConfiguration)
		throws CoreException
	{
		return MtTestLaunchConfigurationFacade.getTest(launchConfiguration);
	}

	public IExecutor invokeTestExecutionHarness(
			ILaunchConfiguration launchConfiguration, String mode,
			StringBuffer errors) throws CoreException
	{
		TPFTest launchedTest = getLaunchedTest(launchConfiguration);
		
		TPFTestSuite testSuite = null;
		TPFTest test = null;
		
		// A test case runs inside its owning suite, so that suite is looked up, while a suite
		// serves as both suite and test; any other result, null included, leaves both variables
		// null when they reach the harness.
		if(launchedTest instanceof TPFTestCase)
		{
			test = launchedTest;
			testSuite = ((TPFTestCase)test).getTestSuite();
		}
		else if(launchedTest instanceof TPFTestSuite)
		{
			testSuite = (TPFTestSuite)launchedTest;
			test = launchedTest;
		}
		
		TPFDeployment deployment = getDeployment(launchConfiguration);
		String histName = getTestExecutionHistoryName(launchConfiguration);
		String histLoc = getTestExecutionHistoryLocation(launchConfiguration)
				.getFullPath().toString();
		String port = TestUIPlugin.getInstance().getPreferenceStore()
			.getString("localhost_port");
		IExecutor executor = new TestExecutionHarness().launchTest(testSuite,
				test, deployment, port, histLoc, histName, true, true,
				false, errors);
		
		SaveManager.getInstance().start(
				TestUIPlugin.getInstance().getPreferenceStore()
				.getLong("saveInterval"));
		
		return executor;
	}
}

package com.ibm.rational.testrt.test.run;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.core.Log;

import java.util.List;
import java.util.Vector;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;

/**
 * Test Suite Launch configuration utilities
 */
public class LaunchUtil
{

	/**
	 * Find an existing default configuration launch (ILaunchConfiguration) for
	 * the given test suite, or create one if none exists.
	 */
	public static ILaunchConfiguration findLaunchConfiguration(TestSuite testsuite, String mode)
	{
		// Matches must have this project's current configuration name and a test file that exists
		// and is this suite's file. No match creates a configuration; exactly one is returned;
		// more than one gives null.
		ILaunchConfiguration configuration = null;
		ILaunchConfigurationType configType = getRTLaunchConfigType();
		IConfiguration conf;
		
		List<ILaunchConfiguration> candidateConfigs = new Vector<ILaunchConfiguration>();
		try
		{
			ICProject prj = TestRTMBuild.getDefault().getCProject((testsuite.getIFile()).getProject());
			// Without a current configuration in the project, nothing is looked up or created.
			conf = TestRTMBuild.getDefault().getConfiguration(prj);
			// If no configuration, we cannot execute...
			if (conf == null)
				return null;
			
			ILaunchConfiguration[] configs = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations(configType);
			// Look for a config that matches the test suite
			for (ILaunchConfiguration config : configs)
			{
				String val = config.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_CONFIG_NAME", "");
				if (val.equals(conf.getName()))
				{
					String ts = config.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TEST_FILE", "");
					// A stored test file path that no longer exists in the workspace disqualifies
					// the configuration.
					Path tsPath = new Path(ts);
					if (tsPath.segmentCount() < 2)
						continue;
					IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(tsPath);
					if (file.exists() && file.getFullPath().equals(testsuite.getIFile().getFullPath()))
						candidateConfigs.add(config);
				}
			}
			
		}
		catch (CoreException e)
		{
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
			return null;
		}

		int candidateCount = candidateConfigs.size();
		if (candidateCount < 1)
		{
			// Create a configuration (even if we dont want to modify launch configurations, we have to do this in order to be able to use the launch framework)...
			configuration = createConfiguration(testsuite, conf.getName());
		}
		else if (candidateCount == 1)
		{
			// Return the first configuration
			configuration = candidateConfigs.get(0);
		}

		return configuration;
	}

	/**
	 * Find an existing configuration launch (ILaunchConfiguration) with the
	 * given configuration name for the given test suite, or create one if none exists.
	 */
	public static ILaunchConfiguration findLaunchConfigurationByName(TestSuite testsuite, String name, String mode)
	{
		ILaunchConfiguration configuration = null;
		ILaunchConfigurationType configType = getRTLaunchConfigType();
		List<ILaunchConfiguration> candidateConfigs = new Vector<ILaunchConfiguration>();
		
		try
		{
			ICProject prj = TestRTMBuild.getDefault().getCProject((testsuite.getIFile()).getProject());
			// The project configuration only gates the lookup; matching uses the given name
			// instead.
			IConfiguration conf = TestRTMBuild.getDefault().getConfiguration(prj);
			// If no configuration, we cannot execute...
			if (conf == null)
				return null;
			
			ILaunchConfiguration[] configs = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations(configType);
			// Look for a config that matches the test suite
			for (ILaunchConfiguration config : configs)
			{
				String val = config.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_CONFIG_NAME", "");
				if (val.equals(name))
				{
					String ts = config.getAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TEST_FILE", "");
					Path tsPath = new Path(ts);
					if (tsPath.segmentCount() < 2)
						continue;
					IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(tsPath);
					if (file.exists() && file.getFullPath().equals(testsuite.getIFile().getFullPath()))
						candidateConfigs.add(config);
				}
			}
		}
		catch (CoreException e)
		{
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
			return null;
		}

		int candidateCount = candidateConfigs.size();
		if (candidateCount < 1)
		{
			// Create a configuration (even if we dont want to modify launch configurations, we have to do this in order to be able to use the launch framework)...
			configuration = createConfiguration(testsuite, name);
		}
		else //while it is possible we may get more than one back - the first one is what we want.
		{
			// Among several matches, the first in launch manager order wins.
			configuration = candidateConfigs.get(0);
		}

		return configuration;
	}


	/**
	 * Creates a default launch configuration for the given Test Suite.
	 */
	private static ILaunchConfiguration createConfiguration(TestSuite testsuite, String configName)
	{
		ILaunchConfiguration config = null;
		
		try
		{
			ILaunchConfigurationType configType = getRTLaunchConfigType();
			// The generated name is unique among existing launch configurations and is based on
			// the suite name.
			ILaunchConfigurationWorkingCopy wc = configType.newInstance(null, getLaunchManager()
																		.generateUniqueLaunchConfigurationNameFrom(testsuite.getName()));
			// These attribute keys must equal the ones read back by the finder methods, or the
			// saved configuration will never match.
			wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TEST_FILE", testsuite.getIFile().getFullPath().toPortableString());
			wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_CONFIG_NAME", configName);
			wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TESTRUN_FILE", "");
			wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_USE_DEFAULTS", true);
			wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_OVERRIDE", false);
			wc.setAttribute("com.ibm.rational.testrt.test.run.LaunchCommon.ATTR_TESTRUN_LOCATION", "");
			// Saving makes the configuration visible to later lookups. On failure null is
			// returned, and callers pass it on.
			config = wc.doSave();
		}
		catch (Exception e)
		{
			Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
		}
		
		return config;
	}

	/**
	 * Returns the test suite launch configuration type
	 */
	protected static ILaunchConfigurationType getRTLaunchConfigType()
	{
		return getLaunchManager().getLaunchConfigurationType(LaunchTestSuiteConstants.TESTSUITE_LAUNCH_ID);
	}

	/**
	 * Returns the debug plug-in launch manager
	 */
	protected static ILaunchManager getLaunchManager()
	{
		return DebugPlugin.getDefault().getLaunchManager();
	}
}

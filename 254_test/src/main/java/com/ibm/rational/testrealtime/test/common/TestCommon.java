/*
 * Shared type identifiers for test suites, campaigns and launch configurations, names of settings
 * files, and a lookup of a project's configurations other than a given one.
 */
package com.ibm.rational.testrealtime.test.common;

import com.ibm.rational.testrealtime.core.TestRTActions;

import org.eclipse.core.resources.IProject;

public class TestCommon {
	
	public static final String RTRT_TEST_SUITE_TYPE = "com.ibm.rational.testrealtime.testSuite";
	public static final String RTRT_TEST_CAMPAIGN_TYPE = "com.ibm.rational.testrealtime.testCampaign";
	
	public static final String RTRT_TEST_LAUNCH_CONFIG_TYPE = "com.ibm.rational.testrealtime.test.run.RTLaunchTest";
	
	public static final String SETTINGS_FILE = "config.settings";
	public static final String COMPARE_FILE = "compare.settings";
	
	/**
	 * Returns null when the project has no configurations. Otherwise the result has one slot fewer
	 * than the configuration list, so cfname is expected to appear exactly once. For example,
	 * configs {A, B, C} with cfname B gives {A, C}.
	 */
	public static String[] getOthersConfig(IProject project, String cfname) {
		String[] configs = TestRTActions.getConfigurationNames(project);
		if (configs.length == 0) {
			return null;
		}
		
		String[] ret = new String[configs.length - 1];
		int idx = 0;
		for (int i = 0; i < configs.length; i++) {
			if (configs[i].equals(cfname)) {
				continue;
			}
			ret[idx++] = configs[i];
		}
		return ret;				
	}
}

/*
 * A pre-launch check job for smart schedules that reports its feature only when the RFT feature is
 * installed without the mobile web feature. Before the inherited check runs, a command-line launch
 * has the execution history location of its launch configuration pointed at the container of the
 * test definition path.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import com.ibm.rational.test.lt.execution.rac.LoadTestInfoManager;
import com.ibm.rational.test.lt.execution.ui.extensions.IRPTPreLaunchCheckJob_911;
import com.ibm.rational.test.rtw.webgui.dft.WebUIDFTPlugin;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.hyades.test.core.launch.configurations.ExecutionHistoryLaunchConfigurationFacade;

@SuppressWarnings("restriction")
public class RtwRftSmartScheduleCheckJob extends SmartScheduleCheckJob implements IRPTPreLaunchCheckJob_911{
	
	private static final String FEATURE = "com.ibm.rational.test.rtw.rft";
	private static final String BLANK = "";
	private static final String RFT_FEATURE = "com.ibm.rational.test.rtw.rft";
	private static final String MOBILE_WEB_FEATURE = "com.ibm.rational.test.lt.feature.mobileweb";
	/**
	 * The set is kept across calls, so features found by earlier getFeature calls stay in it.
	 */
	private Set<String> featuresList = new HashSet<>();
	
	@Override
	public String getFeature() {
		LoadTestInfoManager loadTestInfoManager = new LoadTestInfoManager();
		featuresList.addAll(loadTestInfoManager.getAllLTFeatures());
		// Returns the empty string when RFT is absent or mobile web is present.
		if (featuresList.contains(RFT_FEATURE) && !featuresList.contains(MOBILE_WEB_FEATURE)) {
			return FEATURE;
		} else {
			return BLANK;
		}
	}
	
	
	@Override
	public void execute() {
		
		// Runs first so that the working copy already holds the new history location when the
		// inherited execute runs.
		updateResultOutputProject();		
		super.execute();
		
	}
	
	
	private void updateResultOutputProject() {
		
		try {
			// Only command-line launches, marked by the CMDLINE_PORT system property, are changed,
			// and the configuration is left alone when it lacks the execution history name
			// attribute.
			if (System.getProperty("CMDLINE_PORT") != null) {
				if (testsDeffilePathStr != null && configuration !=null) {
					ILaunchConfigurationWorkingCopy workingCopy = (ILaunchConfigurationWorkingCopy)configuration;
					boolean hasAttribute = workingCopy.hasAttribute("org.eclipse.hyades.test.ui.launch.tehName");
					if (hasAttribute) {
						IContainer projectContainer = ResourcesPlugin.getWorkspace().getRoot().getContainerForLocation(new Path(testsDeffilePathStr));
						ExecutionHistoryLaunchConfigurationFacade.setExecutionHistoryLocation(workingCopy, projectContainer);
					}
				}
			}
		} catch (CoreException e) {
			// A CoreException is logged, and the launch continues with the location unchanged.
			WebUIDFTPlugin.getDefault().logError(e.getMessage());
		}
	}
	
}

/*
 * Assembles the tabs of the application launch dialog. The application selection and test suite
 * run tabs come from this package, and the others come from the debug and C launch frameworks.
 */
package com.ibm.rational.testrt.ui.run;

import org.eclipse.cdt.launch.ui.CArgumentsTab;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.EnvironmentTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

public class LaunchApplicationTabGroups extends AbstractLaunchConfigurationTabGroup
{
	private CommonTab commonTab;
	private ApplicationSelectionTab appTab;
	private TestSuiteRunsTab testSuiteRunsTab;
	
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) 
	{
		testSuiteRunsTab = new TestSuiteRunsTab();
		testSuiteRunsTab.setLaunchConfigurationDialog(dialog);
		appTab = new ApplicationSelectionTab();
	    appTab.setLaunchConfigurationDialog(dialog);
	    commonTab = new CommonTab();
	    commonTab.setLaunchConfigurationDialog(dialog);
	    CArgumentsTab carg = new CArgumentsTab();
	    EnvironmentTab cenv = new EnvironmentTab();
	    
	    // The array order is the order in which the tabs appear, with the application choice first
	    // and the common tab last.
	    setTabs(new ILaunchConfigurationTab[] { appTab, carg, cenv, testSuiteRunsTab, commonTab});
	}

}

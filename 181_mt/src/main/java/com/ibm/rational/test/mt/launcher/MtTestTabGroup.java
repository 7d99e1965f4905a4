/*
 * Launch tab group that installs MtTestAndDeploymentTab as the runnable-item selection tab, tied
 * to the delegate's launch configuration type.
 */
package com.ibm.rational.test.mt.launcher;

import java.util.List;

import org.eclipse.hyades.test.ui.launch.tabGroups.BasicTestTabGroup;

public class MtTestTabGroup extends BasicTestTabGroup {
	
	protected void addRunnableItemSelectionTab(List tabs, String mode)
	{
		tabs.add(new MtTestAndDeploymentTab(mode, getLaunchConfigurationType()));
	}
	
	protected String getLaunchConfigurationType()
	{
		return MtLaunchConfigurationDelegate.LAUNCH_CONFIGURATION_TYPE;
	}
}

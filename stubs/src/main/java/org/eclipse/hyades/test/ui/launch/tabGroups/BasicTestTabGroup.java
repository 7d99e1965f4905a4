// Stand-in for the Hyades test UI's tab group of a test launch configuration: the tab that selects
// the test (one that a test type may replace), then the common tab.
package org.eclipse.hyades.test.ui.launch.tabGroups;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.hyades.test.ui.internal.launch.tabs.TestAndDeploymentTab;

public class BasicTestTabGroup extends AbstractLaunchConfigurationTabGroup {
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		List<ILaunchConfigurationTab> tabs = new ArrayList<ILaunchConfigurationTab>();
		addRunnableItemSelectionTab(tabs, mode);
		tabs.add(new CommonTab());
		setTabs(tabs.toArray(new ILaunchConfigurationTab[0]));
	}

	protected void addRunnableItemSelectionTab(List tabs, String mode) {
		tabs.add(new TestAndDeploymentTab(mode, getLaunchConfigurationType()));
	}

	/** Makes the tabs that a group shows. */
	public static class TabFactory {
		public ILaunchConfigurationTab newTestAndDeploymentTab(String mode, String launchConfigurationType) {
			return new TestAndDeploymentTab(mode, launchConfigurationType);
		}
	}

	protected TabFactory getTabFactory() {
		return new TabFactory();
	}

	/** @return the id of the launch configuration type of the group */
	protected String getLaunchConfigurationType() {
		return null;
	}
}

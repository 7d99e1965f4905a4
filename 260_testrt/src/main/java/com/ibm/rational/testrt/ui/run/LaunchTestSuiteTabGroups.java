/*
 * Supplies the tabs of the launch dialog for test suite configurations. The tabs are shown in the
 * order selection tab, runs tab and common tab, and each is bound to the dialog before setTabs is
 * called. dispose releases all three tabs.
 */
package com.ibm.rational.testrt.ui.run;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

public class LaunchTestSuiteTabGroups extends AbstractLaunchConfigurationTabGroup {

    private CommonTab commonTab;
    private TestSuiteSelectionTab testSuiteTab;
    private TestSuiteRunsTab testSuiteRunsTab;

	public LaunchTestSuiteTabGroups() {
    }

	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
	    testSuiteRunsTab = new TestSuiteRunsTab();
	    testSuiteRunsTab.setLaunchConfigurationDialog(dialog);
	    
	    testSuiteTab = new TestSuiteSelectionTab();
	    testSuiteTab.setLaunchConfigurationDialog(dialog);
	    
	    commonTab = new CommonTab();
	    commonTab.setLaunchConfigurationDialog(dialog);

	    setTabs(new ILaunchConfigurationTab[] { testSuiteTab, testSuiteRunsTab, commonTab });
	}    
	
	public void dispose() {
		// Precondition: createTabs has already run, because the three fields are assigned only
		// there.
		commonTab.dispose();
		testSuiteTab.dispose();
		testSuiteRunsTab.dispose();
	}
}

/*
 * Supplies the launch tab group for test suites, whose runnable-item selection tab is a
 * test-and-deployment tab for the RTLaunchTest launch type.
 */
package com.ibm.rational.testrealtime.test.run.ui.tabGroups;

import java.util.List;

import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.hyades.test.ui.launch.tabGroups.BasicTestTabGroup;

public class RTTestSuiteTabGroups extends BasicTestTabGroup {

    protected void addRunnableItemSelectionTab(List tabList, String mode) {
        // The mode argument is not used, so the tab is always created for run mode.
        tabList.add(getTabFactory().newTestAndDeploymentTab(ILaunchManager.RUN_MODE, "com.ibm.rational.testrealtime.test.run.RTLaunchTest"));        
    }    
}

package com.ibm.rational.testrt.ui.preferences;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.ui.common.TestRTUICommonPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The defaults of the test tool's preferences: the installation that TESTRTDIR names, its targets
 * folder as the search path of the target deployment packages, the platform's default package.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = TestRTUICommonPlugin.getDefault().getPreferenceStore();
		store.setDefault("TestRTInstallDirectory", TestRT.getTestRTInstallationDirectory()); //$NON-NLS-1$
		store.setDefault("TestRTVerbose", false); //$NON-NLS-1$
		store.setDefault("TestRTDeleteIntFiles", false); //$NON-NLS-1$
		store.setDefault("TestRTDefaultTDP", TestRT.getDefaultTDPName()); //$NON-NLS-1$
		store.setDefault(PreferenceConstants.P_SEARCH_PATH, TestRT.getTargetDir());
		store.setDefault(PreferenceConstants.P_SHOW_SYSTEM_HEADER, false);
	}
}

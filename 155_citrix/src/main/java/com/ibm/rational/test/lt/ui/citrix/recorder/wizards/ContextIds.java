/*
 * Declares string constants, each formed by appending a fixed suffix to the Citrix UI plugin id.
 * As interface fields they are implicitly public, static and final, grouped as four test wizard
 * ids and three preference ids.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.wizards;

import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;

public interface ContextIds {
	
	final String TEST_WIZARD_FILE_SELECTION = UiCitrixPlugin.pluginId + ".cutw0010"; //$NON-NLS-1$
	final String TEST_WIZARD_SETTINGS = UiCitrixPlugin.pluginId + ".cutw0020"; //$NON-NLS-1$
	final String TEST_WIZARD_PREFERENCES = UiCitrixPlugin.pluginId + ".cutw0030"; //$NON-NLS-1$
	final String TEST_WIZARD_PRIVACY = UiCitrixPlugin.pluginId + ".cutw0040"; //$NON-NLS-1$
	
	final String PREFS_RECORDER = UiCitrixPlugin.pluginId + ".cupr0010"; //$NON-NLS-1$
	final String PREFS_TEST_EDITOR = UiCitrixPlugin.pluginId + ".cupr0020"; //$NON-NLS-1$
	final String PREFS_TEST_GEN = UiCitrixPlugin.pluginId + ".cupr0030"; //$NON-NLS-1$
}

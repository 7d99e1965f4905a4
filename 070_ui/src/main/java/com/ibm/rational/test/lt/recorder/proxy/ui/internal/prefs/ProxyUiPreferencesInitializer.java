/*
 * Registers the default preference values, with destination filtering off and an empty blacklist
 * string, in the plugin's preference store; the preferences page reads these values and restores
 * them on defaults.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.prefs;

import com.ibm.rational.test.lt.recorder.proxy.ui.internal.ProxyUiPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class ProxyUiPreferencesInitializer extends AbstractPreferenceInitializer implements
    IProxyUiPreferences
{

  public void initializeDefaultPreferences()
  {
    IPreferenceStore pluginStore = ProxyUiPlugin.getDefault().getPreferenceStore();

    pluginStore.setDefault( FILTER_DESTINATIONS, DEFAULT_FILTER_DESTINATIONS );
    pluginStore.setDefault( BLACKLISTED_DESTINATIONS, DEFAULT_BLACKLISTED_DESTINATIONS );

  }
}

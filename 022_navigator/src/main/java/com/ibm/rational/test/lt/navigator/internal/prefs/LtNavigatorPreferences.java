/*
 * Sets default values for the navigator's preferences: four ignore flags, each off by default,
 * plus two workspace refresh settings.
 */
package com.ibm.rational.test.lt.navigator.internal.prefs;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class LtNavigatorPreferences extends AbstractPreferenceInitializer {

  @Override
  public void initializeDefaultPreferences() {
    final IPreferenceStore store = LtNavigatorPlugin.getDefault().getPreferenceStore();

    store.setDefault("ignoreUpgradableResources", false); //$NON-NLS-1$
    store.setDefault("ignoreMissingResourcesInvite", false); //$NON-NLS-1$
    store.setDefault("ignoreMissingResourcesGuide", false); //$NON-NLS-1$
    store.setDefault("ignoreFilteredCategoryInvite", false); //$NON-NLS-1$

    // This store is keyed by the core resources plugin's bundle name, so these defaults apply to
    // that plugin's refresh settings, and both of them default to enabled.
    final IPreferenceStore resStore = new ScopedPreferenceStore(InstanceScope.INSTANCE,
        ResourcesPlugin.getPlugin().getBundle().getSymbolicName());
    resStore.setDefault("refresh.lightweight.enabled", true); //$NON-NLS-1$
    resStore.setDefault("refresh.enabled", true); //$NON-NLS-1$
  }

}

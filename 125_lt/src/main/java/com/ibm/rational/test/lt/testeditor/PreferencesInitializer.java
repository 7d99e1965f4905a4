package com.ibm.rational.test.lt.testeditor;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

/**
 * Class used to initialize default preference values.
 * This has to be a public class with a public default constructor.
 */
public class PreferencesInitializer extends AbstractPreferenceInitializer {

    /**
     * Runs when default preferences are first needed; the plugin instance sets all default values.
     */
    public void initializeDefaultPreferences() {
    	LoadTestEditorPlugin.getInstance().setDefaults();
    }

}

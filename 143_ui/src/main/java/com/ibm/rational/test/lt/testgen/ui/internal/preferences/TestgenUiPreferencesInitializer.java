/*
 * Registers default values on the plugin preference store. Those defaults are returned by
 * getBoolean or getString for any key with no stored value, and by the getDefaultBoolean calls in
 * GeneralTestGenPrefPage.setDefaults. The boolean and integer defaults come from the
 * ITestgenUiPreferences constants.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.preferences;

import com.ibm.rational.test.lt.datatransform.adapters.AdapterHandler;
import com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;

import java.util.List;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class used to initialize default preference values for the test generation UI plugin.
 */
public class TestgenUiPreferencesInitializer extends AbstractPreferenceInitializer 
                                             implements ITestgenUiPreferences {
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
     */
    public void initializeDefaultPreferences() {
        // Initialize defaults.
        IPreferenceStore pluginStore = TestGenUIPlugin.getInstance().getPreferenceStore();
        pluginStore.setDefault(AUTO_DATA_CORRELATION, DEFAULT_AUTO_DATA_CORRELATION);
        pluginStore.setDefault(AUTO_DATA_TRANSFORM, DEFAULT_AUTO_DATA_TRANSFORM);
        pluginStore.setDefault(AUTO_GENERATE_DC_NAMES, DEFAULT_AUTO_GENERATE_DC_NAMES);
        pluginStore.setDefault(DO_IMPLIED_DC_RULES, DEFAULT_DO_IMPLIED_DC_RULES);
        pluginStore.setDefault(RULES_GENERATE_LOGS, DEFAULT_RULES_GENERATE_LOGS);
        
        //default transformers
        List<IDataTransform> transformerList = AdapterHandler.getInstance().getIDataTransformList( true );
        String defaultValue = "";
        for (IDataTransform t: transformerList){
            // This builds the same comma-terminated format that storeValues writes; for example,
            // ids x and y give "x,y,". An empty list gives "", which initializeValues treats as no
            // enabled transformers.
            defaultValue+=t.getId()+",";
        }
        pluginStore.setDefault(ENABLED_TRANSFORMERS,  defaultValue);
    }

}

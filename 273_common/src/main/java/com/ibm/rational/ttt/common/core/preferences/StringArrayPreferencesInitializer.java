/*
 * Seeds default preferences in the instance-scope node named by the bundle's symbolic name. It
 * sets a label parameter limit of 5, and for each of the three WSDL tag lists it stores that
 * list's predefined values, joined with the form-feed separator, under the list's key.
 */
package com.ibm.rational.ttt.common.core.preferences;

import com.ibm.rational.ttt.common.ustc.core.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;

public class StringArrayPreferencesInitializer extends AbstractPreferenceInitializer {

	@Override
	public void initializeDefaultPreferences() {
		IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode(Activator.getDefault().getBundle().getSymbolicName());
		prefs.putInt("LabelFormattingMaxParamNumber",5); // Default number of parameters displayed in label of UI element
		
		
		// Each singleton hands out a fresh copy of its defaults, so joining them cannot change its
		// predefined array.
		prefs.put(WsdlProviderTags.PREF_KEY, StringArrayPreferences.makePreferenceValue(WsdlProviderTags.getInstance().getDefaultValuesForPrefInit()));
		prefs.put(WsdlHttpHeaderTags.PREF_KEY, StringArrayPreferences.makePreferenceValue(WsdlHttpHeaderTags.getInstance().getDefaultValuesForPrefInit()));
		prefs.put(WsdlTechnologyTags.PREF_KEY, StringArrayPreferences.makePreferenceValue(WsdlTechnologyTags.getInstance().getDefaultValuesForPrefInit()));		
	}
}

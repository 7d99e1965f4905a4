/*
 * Reads experimental-feature extensions from the Eclipse extension registry and turns each into a
 * preference entry. Each child featurePreference element becomes a sub-entry. The entries are
 * sorted and passed one by one to the caller's parser callback.
 */
package com.ibm.rational.test.rtw.webgui.experimental.ui;

import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class PreferenceExtensionUtils {
	public static final String EXTENSION_NAME = ".experimentalFeature";
	public static final String FEATURE_PREFERENCE_ATTRIBUTE = "featurePreference";

	public interface PreferenceParser{
		public void use(ExperimentalPreferenceEntry entry);
	}
	
	/**
	 * A null parser does nothing. Entries go into a TreeSet, so they are visited in compareTo
	 * order and entries that compare as equal collapse into one.
	 */
	public static void parseExtensionPoints(PreferenceParser p){
        if(p == null){
        	return;
        }

		// The extension point id is the plug-in id plus the suffix.
		IConfigurationElement[] expFeatures = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.rational.test.rtw.webgui.experimental"+EXTENSION_NAME);
        if(expFeatures != null) {
        	SortedSet<ExperimentalPreferenceEntry> entries = new TreeSet<ExperimentalPreferenceEntry>();
        	for (IConfigurationElement expFeature : expFeatures) {
        		ExperimentalPreferenceEntry entry = getPreferenceEntry(expFeature);
    			IConfigurationElement[] subPrefs = expFeature.getChildren(FEATURE_PREFERENCE_ATTRIBUTE);
    			for(IConfigurationElement subPref : subPrefs){
    				ExperimentalPreferenceEntry childEntry = getPreferenceEntry(subPref);
    				entry.addSubEntry(childEntry);
				}
        		entries.add(entry);
			}
        	for(ExperimentalPreferenceEntry e : entries){
        		p.use(e);
        	}
        }
	}

	/**
	 * An attribute that is absent yields null, which the entry turns into type BOOLEAN and vmarg
	 * false.
	 */
	private static ExperimentalPreferenceEntry getPreferenceEntry(final IConfigurationElement extPoint){
        return new ExperimentalPreferenceEntry(extPoint.getAttribute("preferenceId"), extPoint.getAttribute("label"), extPoint.getAttribute("description"), extPoint.getAttribute("vmarg"), extPoint.getAttribute("type"));
	}

}

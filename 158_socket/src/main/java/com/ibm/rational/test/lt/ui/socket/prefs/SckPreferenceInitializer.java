/*
 * Registers defaults in the plug-in's preference store, which the store returns for any key with
 * no stored value. The editor keys default to long node names, the platform's default encoding and
 * empty binary editor settings. The ignored-hosts and selected-strategy keys default to empty
 * strings.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.utils.EncodingUtils;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class SckPreferenceInitializer extends AbstractPreferenceInitializer {

	/**
	 * The platform creates the initializer through this public no-argument constructor.
	 */
	public SckPreferenceInitializer() { 
		// $codepro.audit.disable emptyMethod
		// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidInstantiationsIllegalSingleton
		// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
		// $codepro.audit.disable additionalClassMethods
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer#initializeDefaultPreferences()
	 */
	@Override
	public void initializeDefaultPreferences() {
		// $codepro.audit.disable com.instantiations.assist.eclipse.analysis.avoidUsingStaticEclipseResources
		IPreferenceStore p = Activator.getDefault().getPreferenceStore();
		
		//editor prefs
		p.setDefault(SckEditorPrefs.SHORT_NODE_NAMES, false);
		// The default encoding is worked out each time the defaults are initialized, not fixed in
		// code.
		p.setDefault(SckEditorPrefs.BINARY_EDITOR_ENCODING, EncodingUtils.getDefaultEncodingIANAName());
		p.setDefault(SckEditorPrefs.BINARY_EDITOR_PREFS, "");
		
		//test generation prefs
		p.setDefault(SckTestGenPrefs.IGNORED_HOSTS, "");
		// The named-strategies key that SckNamedStrategiesFactory uses gets no default here, so
		// its getString returns the empty string and load leaves the model as constructed.
		p.setDefault(SckTestGenPrefs.SELECTED_STRATEGY, "");
	}

}

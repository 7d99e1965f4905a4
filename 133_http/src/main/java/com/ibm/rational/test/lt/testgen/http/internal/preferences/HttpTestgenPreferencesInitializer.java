/*
 * Registers default values for the HTTP test generation preferences in the plug-in's preference
 * store when defaults are requested. setDefault only fills the default layer, so any value a user
 * has stored still takes precedence. Keys are plain string literals here, so each one must match
 * exactly the key used by the code that reads it.
 */
package com.ibm.rational.test.lt.testgen.http.internal.preferences;

import com.ibm.rational.test.lt.testgen.http.HttpPlugin;
import com.ibm.rational.test.lt.testgen.http.preferences.IHttpTestgenPreferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class HttpTestgenPreferencesInitializer extends
        AbstractPreferenceInitializer implements IHttpTestgenPreferences {

    public void initializeDefaultPreferences() {
        IPreferenceStore store = HttpPlugin.getDefault().getPreferenceStore();
        store.setDefault("minThinkTime", 500);
        store.setDefault("maxThinkTime", 5000);
        
        store.setDefault("maxDelayTime", 2000);
        store.setDefault("maxResponseSize", 2048);
        // Several options are stored as int codes defaulting to 0; the meaning of each code is
        // fixed by the code that reads it.
        store.setDefault("defaultNtlmv2Value", 0);
        store.setDefault("autoHostCorrelation", true);
        store.setDefault("execOptimization", 0);
        store.setDefault("dc3xx",	true);
        store.setDefault("dcAutoCorrelateReferers",			true);
        store.setDefault("dcAllOthers",	true);
		store.setDefault("vpPageTitle",			false);
		store.setDefault("vpRetCode",		false);
		store.setDefault("retCodeVPAccuracy",	0);
		store.setDefault("vpRespSize", 			false);
		store.setDefault("respTolerance",			10);
 	  	store.setDefault("processOptimization", false);
 	  	store.setDefault("preferIpsFromRecording", false);
 	  	store.setDefault("urlReWriting", 0);
 	    store.setDefault("pageCacheEmulationDisabled", false);
 	    store.setDefault("skipWrongAuthentications", true);
 	    store.setDefault("useLegacyHttpTestGen", false);
 	    store.setDefault("xmlSupport", 0);
 	    store.setDefault("siebel", 0);
 	    store.setDefault("mySap", 0);
 	    store.setDefault("jazzFoundationServices", 0);
 	    store.setDefault("jazzWebAppServices", 0);
 	    store.setDefault("breakableTestgen", true);

    }
}

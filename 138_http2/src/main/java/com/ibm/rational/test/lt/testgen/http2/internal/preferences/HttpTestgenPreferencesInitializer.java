/*
 * Registers the default values of the HTTP test generation preferences in the store that
 * HttpTestgenPreferences provides. It covers request naming, think and delay time limits, a
 * response size limit, correlation and verification point switches, URL handling, and the switches
 * for each supported protocol. Each key is a plain string literal, so it must match the literal
 * that readers of the store use.
 */
package com.ibm.rational.test.lt.testgen.http2.internal.preferences;

import com.ibm.rational.test.lt.testgen.http2.preferences.HttpTestgenPreferences;
import com.ibm.rational.test.lt.testgen.http2.preferences.IHttpTestgenPreferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Initialize default preference values.
 */
public class HttpTestgenPreferencesInitializer extends AbstractPreferenceInitializer implements IHttpTestgenPreferences {

	@Override
	public void initializeDefaultPreferences() {
		// setDefault writes only the default layer, so values a user has already set are kept, and
		// restoring defaults returns to these.
		IPreferenceStore store = HttpTestgenPreferences.getStore();
		store.setDefault("generateReqNames", true);
		store.setDefault("minThinkTime", 500);
		store.setDefault("maxThinkTime", 5000);
		store.setDefault("maxDelayTime", 2000);
		store.setDefault("maxResponseSize", 2048);
		store.setDefault("defaultNtlmv2Value", 0);
		store.setDefault("autoHostCorrelation", true);
		store.setDefault("execOptimization", 0);
		store.setDefault("dc3xx", true);
		store.setDefault("dcAutoCorrelateReferers", true);
		store.setDefault("dcAllOthers", true);
		store.setDefault("vpPageTitle", false);
		store.setDefault("vpRetCode", true);
		store.setDefault("retCodeVPAccuracy", 0);
		store.setDefault("vpRespSize", false);
		store.setDefault("respTolerance", 10);
		store.setDefault("processOptimization", false);
		store.setDefault("preferIpsFromRecording", false);
		store.setDefault("urlReWriting", 0);
		store.setDefault("urlEncoding", 0);
		store.setDefault("pageCacheEmulationDisabled", false);
		store.setDefault("delaysInPageRespTimes", false);
		store.setDefault("skipWrongAuthentications", true);
		store.setDefault("xmlSupport", 0);
		store.setDefault("siebel", 0);
		store.setDefault("mySap", 0);
		store.setDefault("jazzFoundationServices", 0);
		store.setDefault("jazzWebAppServices", 0);
		store.setDefault("jsonSupport", 0);
		store.setDefault("nameIdSupport", 1);
		store.setDefault("breakableTestgen", true);
		store.setDefault("filterDomains", true);
	}

}

/*
 * Seeds the default layer of the HTTP plugin's preference store with a value for every key
 * declared in IHttpTestgenPreferences. The class implements that interface so the key constants
 * can be used unqualified. As an AbstractPreferenceInitializer it is run by the Eclipse preference
 * system to supply defaults, so readers such as PleiadesTestgenPreferencesHTTP get these values
 * for any key the user has not set.
 */
package com.ibm.rational.test.lt.testgen.http.internal.preferences;

import com.ibm.rational.test.lt.testgen.http.HttpPlugin;
import com.ibm.rational.test.lt.testgen.http.preferences.IHttpTestgenPreferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class HttpTestgenPreferencesInitializer extends AbstractPreferenceInitializer implements IHttpTestgenPreferences {
  @Override  
  public void initializeDefaultPreferences() {
    IPreferenceStore prefs = HttpPlugin.getDefault().getPreferenceStore();
    
    // The literals repeat the DEFAULT_* constants of the interface, for example 500 equals
    // DEFAULT_MIN_THINK_TIME, so a change to one must be made to the other as well.
    prefs.setDefault(MIN_THINK_TIME, 500);
    prefs.setDefault(MAX_THINK_TIME, 5000);
    prefs.setDefault(MAX_DELAY_TIME, 2000);
    prefs.setDefault(MAX_RESPONSE_SIZE, 2048);
    prefs.setDefault(DEFAULT_NTLMV2_GEN_VALUE, 0);
    prefs.setDefault(AUTO_HOST_CORRELATION, true);
    prefs.setDefault(EXEC_OPTIMIZATION, 0);
    prefs.setDefault(DC_3xx, true);
    prefs.setDefault(DC_REFS, true);
    prefs.setDefault(DC_ALL_OTHERS, true);
    prefs.setDefault(VP_PAGE_TITLE, false);
    prefs.setDefault(VP_RET_CODE, false);
    prefs.setDefault(VP_RESP_SIZE, false);
    prefs.setDefault(RESP_TOLERANCE, 10);
    prefs.setDefault(PROCESS_OPTIMIZATION, false);
    prefs.setDefault(URL_REWRITING, 0);
    prefs.setDefault(PAGE_CACHE_EMULATION_DISABLED, false);
    prefs.setDefault(USE_LEGACY_HTTP_TEST_GEN, false);
    
    prefs.setDefault(XML_SUPPORT, 0);
    prefs.setDefault(SIEBEL_SUPPORT, 0);
    prefs.setDefault(MYSAP_SUPPORT, 0);
    prefs.setDefault(JAZZ_FOUNDATION_SUPPORT, 0);
    prefs.setDefault(JAZZ_WEB_SUPPORT, 0);
  }
}

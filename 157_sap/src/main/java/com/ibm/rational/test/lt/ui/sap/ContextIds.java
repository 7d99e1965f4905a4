/*
 * Holds string constants, each made by appending a dot and a short code to SapUiPlugin.pluginId;
 * the interface declares no methods.
 */
package com.ibm.rational.test.lt.ui.sap;

public interface ContextIds {
    /**
     * These five ids share the supr code family, e.g. TEST_EDITOR_PREFS is pluginId + ".supr0010",
     * so every full id changes if pluginId does.
     */
    public static final String TEST_EDITOR_PREFS = SapUiPlugin.pluginId + ".supr0010";
    public static final String TEST_GENERATION_PREFS = SapUiPlugin.pluginId + ".supr0020";
    public static final String TEST_RECORDER_PREFS = SapUiPlugin.pluginId + ".supr0030";
    public static final String TEST_REPORT_PREFS = SapUiPlugin.pluginId + ".supr0040";
    public static final String TEST_TESTLOG_PREFS = SapUiPlugin.pluginId + ".supr0050";

    /**
     * The remaining seven ids use three other code families with the same prefix pattern.
     */
    public static final String ADD_EVENT_WIZPAGE = SapUiPlugin.pluginId + ".sutw0010";
    public static final String ADD_VP_WIZPAGE = SapUiPlugin.pluginId + ".sutw0020";
    public static final String ADD_COMPOUND_WIZPAGE = SapUiPlugin.pluginId + ".sutw0030";
    public static final String SCREEN_CAPTURE_PAGE = SapUiPlugin.pluginId + ".supd0010";
    public static final String SCREEN_DATA_PAGE = SapUiPlugin.pluginId + ".supd0020";
    public static final String SEARCH_SCREEN_PAGE = SapUiPlugin.pluginId + ".susp0010";
    public static final String SEARCH_EVENT_PAGE = SapUiPlugin.pluginId + ".susp0020";
}

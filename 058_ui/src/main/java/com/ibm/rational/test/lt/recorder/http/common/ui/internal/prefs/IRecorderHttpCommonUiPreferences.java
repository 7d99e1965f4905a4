package com.ibm.rational.test.lt.recorder.http.common.ui.internal.prefs;

/**
 * Preferences specific to the HTTP recorder that are shared among the
 * extensions.
 *
 */
public interface IRecorderHttpCommonUiPreferences {
	/**
	 * Preference key for the browser plugin mode
	 * 
	 * Default: {@value #DEFAULT_BROWSER_PLUGIN_MODE}
	 * 
	 */
	String BROWSER_PLUGIN_MODE = "browserPluginMode"; //$NON-NLS-1$
	/**
	 * Plugin mode gates the installation check. On the preference page, turning the mode on or off
	 * sets the check to the same value.
	 */
	boolean DEFAULT_BROWSER_PLUGIN_MODE = false;
	
	/**
	 * Preference key for the browser plugin checks
	 * 
	 * Default: {@value #DEFAULT_CHECK_BROWSER_PLUGINS}
	 * 
	 */
	String CHECK_BROWSER_PLUGINS = "checkBrowserPlugins"; //$NON-NLS-1$
	boolean DEFAULT_CHECK_BROWSER_PLUGINS = false;
}

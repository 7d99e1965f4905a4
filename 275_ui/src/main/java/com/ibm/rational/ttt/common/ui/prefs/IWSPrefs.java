package com.ibm.rational.ttt.common.ui.prefs;

/**
 * The web-service preferences of the common UI: those of the web-service tools, and their boolean
 * and decimal values.
 */
public interface IWSPrefs extends com.ibm.rational.test.lt.core.ws.prefs.IWSPrefs {

	boolean getBoolean(String key);

	float getFloat(String key);
}

/*
 * Callback with no arguments, fired when the URL or selected configuration changes.
 */
package com.ibm.rational.ttt.common.ui.wizards.transport;

public interface IConfigurationChangeListener {
	 public void configurationChanged();
}

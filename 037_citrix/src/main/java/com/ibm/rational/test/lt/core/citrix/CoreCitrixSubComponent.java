package com.ibm.rational.test.lt.core.citrix;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.citrix.log.ExecutionLog;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The Citrix core as a sub-component of the execution log: its messages, in the bundles
 * TranslatableLogs and NonTranslatableLogs of its package.
 */
public class CoreCitrixSubComponent implements ILTExecutionSubComponent {

	public static final String pluginId = "com.ibm.rational.test.lt.core.citrix"; //$NON-NLS-1$

	public static final CoreCitrixSubComponent INSTANCE = new CoreCitrixSubComponent();

	private static ResourceBundle bundle(String name) {
		try {
			return ResourceBundle.getBundle(pluginId + "." + name); //$NON-NLS-1$
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		return bundle("NonTranslatableLogs"); //$NON-NLS-1$
	}

	public ResourceBundle getTranslatableResourceBundle() {
		return bundle("TranslatableLogs"); //$NON-NLS-1$
	}

	public String getApplication() {
		return "IBM Rational Performance Tester"; //$NON-NLS-1$
	}

	public String getComponent() {
		return "Citrix"; //$NON-NLS-1$
	}

	public String getComponentIdType() {
		return "Application"; //$NON-NLS-1$
	}

	public String getComponentType() {
		return "Runtime Library - Protocol Extension"; //$NON-NLS-1$
	}

	public String getSubComponent() {
		return pluginId;
	}

	/** @return the message of that id */
	public static String getResourceString(String id) {
		return ExecutionLog.getResourceString(INSTANCE, id);
	}
}

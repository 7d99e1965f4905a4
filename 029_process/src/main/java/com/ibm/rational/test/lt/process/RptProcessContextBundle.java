/*
 * Resolves process contexts by key from one resource bundle that all the advisors share.
 */
package com.ibm.rational.test.lt.process;

import com.ibm.process.context.IProcessContext;
import com.ibm.process.context.ProcessContextBundle;

import java.util.ResourceBundle;

public class RptProcessContextBundle extends ProcessContextBundle {

	/**
	 * Loaded once when the class initializes, from the base name
	 * com.ibm.rational.test.lt.process.ProcessContexts. If that bundle is missing, getBundle
	 * throws MissingResourceException.
	 */
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(RptProcessContextBundle.class.getPackage().getName() + ".ProcessContexts"); //$NON-NLS-1$

	public static IProcessContext getContext(String key) {
		return getContext(BUNDLE, key);
	}
}

package com.ibm.rational.test.mt.rmtdatamodel.core.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The texts of the data model core's dialogs. */
public class Message {
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.ibm.rational.test.mt.rmtdatamodel.core.util.messages"); //$NON-NLS-1$

	public static String fmt(String key) {
		try {
			return MESSAGES.getString(key);
		} catch (MissingResourceException e) {
			return "*** Invalid resource[" + key + "] ***"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}

package com.ibm.rational.test.lt.core.moeb.appl10n;

import java.util.HashMap;

/** The texts of an application in one locale, by their keys. */
public class LocalizedStringMap extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;
}

/*
 * Stand-in for the data tools' (a host's) relational schema center UI plug-in: its messages.
 */
package com.ibm.etools.rsc.core.ui;

import java.util.Map;

public class RSCCoreUIPlugin {

	private static final Map<String, String> strings = Map.of(
			"CUI_RESOURCESAVE_UI_", "Could not save", //$NON-NLS-1$ //$NON-NLS-2$
			"CUI_SAVEERROR_UI_", ": see the error log.", //$NON-NLS-1$ //$NON-NLS-2$
			"CUI_RESOURCESAVE_ERROR_", "Save Error"); //$NON-NLS-1$ //$NON-NLS-2$

	public static String getString(String key) {
		return strings.getOrDefault(key, key);
	}
}

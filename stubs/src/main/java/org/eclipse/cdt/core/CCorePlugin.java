/*
 * Stand-in for CDT's core plug-in (org.eclipse.cdt.core, which Maven Central lacks): the way to its C model.
 */
package org.eclipse.cdt.core;

import org.eclipse.cdt.core.model.CoreModel;

public class CCorePlugin {

	public static final String PLUGIN_ID = "org.eclipse.cdt.core";

	private static final CCorePlugin DEFAULT = new CCorePlugin();

	public static CCorePlugin getDefault() {
		return DEFAULT;
	}

	public CoreModel getCoreModel() {
		return CoreModel.getDefault();
	}
}

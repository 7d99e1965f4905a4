// Stand-in for the common logging framework of the IBM tools (com.ibm.etools.common.logging): only the
// check that callers make, whether a plug-in logs at a given level.
package com.ibm.etools.common.logging;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class CommonLoggingPlugin {

	/**
	 * A plug-in logs at the levels up to the one set by its debug option "&lt;plug-in id&gt;/logging/level"
	 * (a number; 1, errors only, when unset).
	 */
	public static boolean isLoggable(Bundle bundle, int level) {
		if (bundle == null) {
			return false;
		}
		String value = Platform.getDebugOption(bundle.getSymbolicName() + "/logging/level");
		int configured = 1;
		if (value != null) {
			try {
				configured = Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				// unreadable: the default level
			}
		}
		return level <= configured;
	}

}

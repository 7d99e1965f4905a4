// Stand-in for the installer's licence check client (com.ibm.cic.licensing.common.LicenseCheck).
// No licence server can be reached from here, so every request is refused: the licence checks of
// the plug-ins stay in force.
package com.ibm.cic.licensing.common;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Plugin;

public class LicenseCheck {

	/**
	 * @return whether a licence of this feature and version was granted to the plug-in: never
	 * @throws CoreException when the licence client fails (callers catch it)
	 */
	public static boolean requestLicense(Plugin plugin, String featureId, String version) throws CoreException {
		return false;
	}
}

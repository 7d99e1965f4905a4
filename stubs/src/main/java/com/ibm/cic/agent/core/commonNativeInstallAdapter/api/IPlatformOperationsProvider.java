// Stand-in for the installer (Installation Manager), the host program that installs the offerings:
// its operations on the machine's platform.
package com.ibm.cic.agent.core.commonNativeInstallAdapter.api;

import org.eclipse.core.runtime.CoreException;

public interface IPlatformOperationsProvider {

	/** The value at a registry key ("HIVE\\path\\name"); null when there is none. */
	String regRead(String key) throws CoreException;
}

// Stand-in for the installer (Installation Manager), the host program that installs the offerings:
// the platform's operations. This machine has no Windows registry, so no key has a value.
package com.ibm.cic.agent.core.commonNativeInstallAdapter.api;

public class PlatformOperationsProvider {

	private static final IPlatformOperationsProvider PROVIDER = new IPlatformOperationsProvider() {
		public String regRead(String key) {
			return null;
		}
	};

	public static IPlatformOperationsProvider getProvider() {
		return PROVIDER;
	}
}

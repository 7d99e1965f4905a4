// Stand-in for the HCL licence key client (com.hcl.products.test.common.licensing.key.LicenseHandler).
// No licence server can be had, so every protocol licence request is refused.
package com.hcl.products.test.common.licensing.key;

public class LicenseHandler {

	/**
	 * @return 0 or more when the protocol licence is granted, negative when refused: always -1
	 */
	public static int acquireProtocolLicense(String protocolFeatureName) {
		return -1;
	}
}

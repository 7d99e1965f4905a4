package com.ibm.rational.test.lt.licensing;

import com.hcl.products.test.common.licensing.key.LicenseHandler;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;

/**
 * Class for checking HCL Performance Tester license keys.
 */
public class RPTLicense_HCL {

	/**
	 * Always reports that not enough VU licenses are available.
	 * 
	 * @param HCLLicenseCount the number of VUs requested for this run
	 */
	public static void AcquireHCLLicense (int HCLLicenseCount) throws RPTLicenseException, RPTInsufficientLicenseKeysException{
		// Thrown unconditionally, so this path never grants VUs. The message carries the requested
		// count: a request for 50 VUs passes "50" to RPTK1023E.
		throw new RPTInsufficientLicenseKeysException(
				PDExecutionLog.INSTANCE.prepareMessage(LicensingPlugin.getDefault(), "RPTK1023E_INSUFFICIENT_VUS", 49, new String[] {String.valueOf(HCLLicenseCount)})); //$NON-NLS-1$
  }	


	/**
	 * Verifies that an add-on license for the requested protocol is installed.
	 * 
	 * @param protocolFeatureName The protocol name.	
	 */
	public static void checkProtocolLicense(String protocolFeatureName) 
	throws RPTLicenseException, RPTLicenseDoesNotExistException {

		// A zero or positive result returns normally.
		int result = LicenseHandler.acquireProtocolLicense(protocolFeatureName);
		// Any negative result means the license could not be acquired
		if(result < 0){
			// Every negative value, listed or not, throws RPTLicenseDoesNotExistException with an
			// empty key.
			switch (result) {
			case -5:
				throw new RPTLicenseDoesNotExistException("");
			case -4:
				throw new RPTLicenseDoesNotExistException("");
			case -3:
				throw new RPTLicenseDoesNotExistException("");
			case -2:
				throw new RPTLicenseDoesNotExistException("");
			case -1:
				throw new RPTLicenseDoesNotExistException("");
			default:
				throw new RPTLicenseDoesNotExistException("");
			}
		}
	}
}

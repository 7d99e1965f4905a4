/*
 * Contract for counting the licenses of one named license feature.
 */
package com.ibm.rational.test.lt.licensing;

public interface IRPTLicenseCounter {

	public int countLicenses(String licenseFeature) ;
}

/*
 * Counts licenses through RPTLicense and keeps a static per-feature record of checked-out license
 * counts, shared by all threads under one lock. setCheckedOutLicenseCount publishes a count and
 * wakes waiting readers. getCheckedOutLicenseCount waits for a count that has not yet been
 * published, and clearCheckedOutLicenseCount forgets it.
 */
package com.ibm.rational.test.lt.licensing;

import com.ibm.rational.test.lt.core.logging.PDLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RPTLicenseCounter implements IRPTLicenseCounter {

	private static Map<String, Integer> licenseCounts = new HashMap<String, Integer>();
	private static List<String> featuresChecked = new ArrayList<String>();
	private static Object checkoutLock = new Object();
	/**
	 * In milliseconds: 120000 ms, the most a reader waits for an unpublished feature.
	 */
	private static long LICENSE_TIMEOUT = 120000; // 2 minute timeout for license checkout
	
	public RPTLicenseCounter() {
		
	}

	@Override
	public int countLicenses(String licenseFeature) {
		try {
			return RPTLicense.countLicenses(licenseFeature);
		}
		catch (RPTLicenseException e) {
			PDLog.INSTANCE.log(LicensingPlugin.getDefault(), "RPTK1002W_UNEXPECTED_EXCEPTION", 49, e); //$NON-NLS-1$
		}
		// Reached only after the logged RPTLicenseException, so it reads the same as a real count
		// of 0.
		return 0;
	}
	
	public static void setCheckedOutLicenseCount(String licenseFeature, int nbLicenses) {
		synchronized (checkoutLock) {
			licenseCounts.put(licenseFeature, nbLicenses);
			featuresChecked.add(licenseFeature);
			checkoutLock.notifyAll();
		}
	}
	
	public static int getCheckedOutLicenseCount(String licenseFeature) {
		int count = 0;
		synchronized (checkoutLock) {
			if (!featuresChecked.contains(licenseFeature)) {
				try {
					// Waits once. Publishing any feature, an interrupt or the timeout all lead to
					// the lookup below, which yields 0 when no count is stored.
					checkoutLock.wait(LICENSE_TIMEOUT); // Wait for license to be checked out
				}
				catch (InterruptedException ie) {
					// Stop waiting
				}
			}
			Integer c = licenseCounts.get(licenseFeature);
			if (c != null) {
				count = c.intValue();
			}
		}
		return count;
	}
	
	public static void clearCheckedOutLicenseCount(String licenseFeature) {
		synchronized(checkoutLock) {		
			licenseCounts.remove(licenseFeature);
			featuresChecked.remove(licenseFeature);
		}
	}

}

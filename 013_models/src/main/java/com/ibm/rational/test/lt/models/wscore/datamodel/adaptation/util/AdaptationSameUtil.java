package com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;

public final class AdaptationSameUtil {

	/**
	 * Answers true if the 2 resources are the same.
	 * 
	 * At the moment it doesn't takes care of the type of resource (URL, Path, ...)
	 * 
	 * @param rp
	 *            can be null
	 * @param rp2
	 *            can be null
	 * @return true if both are null or both have the same portable path
	 */
	public static boolean equals(ResourceProxy rp, ResourceProxy rp2) {
		// Only portable paths are compared and timestamps are ignored. When both proxies exist,
		// the first one's path must not be null.
		if ((rp==null && rp2==null)
				|| (rp!=null && rp2!=null && rp.getPortablePath().equals(rp2.getPortablePath()))) {
			return true;
		}
		return false;
	}

}

// Stand-in for the change-request client library's list of enabled package revisions (its JNI API),
// which can't be had here.
package com.bravoria.clearquest.cqjni;

import java.util.Map;

public class CQPackageRevs {
	private final Map<String, String> revisions;

	CQPackageRevs(Map<String, String> revisions) {
		this.revisions = revisions;
	}

	/** @return the revision of the package enabled under the name, null when none is */
	public CQPackageRev ItemByName(String packageName) {
		String rev = revisions.get(packageName);
		return rev == null ? null : new CQPackageRev(rev);
	}
}

// Stand-in for the change-request client library's package revision (its JNI API), which can't be had here.
package com.bravoria.clearquest.cqjni;

public class CQPackageRev {
	private final String rev;

	CQPackageRev(String rev) {
		this.rev = rev;
	}

	public String GetRevString() {
		return rev;
	}
}

// Stand-in for the Hyades/TPTP test profile EMF package. Its init() registers the package; the test
// profile model itself is not at hand, so there is nothing to register.
package org.eclipse.hyades.models.common.testprofile.impl;

public class Common_TestprofilePackageImpl {
	private static final Common_TestprofilePackageImpl INSTANCE = new Common_TestprofilePackageImpl();

	public static Common_TestprofilePackageImpl init() {
		return INSTANCE;
	}
}

// Stand-in for the Hyades/TPTP test profile EMF package. Its init() registers the package (the
// stand-in model, Common_TestprofilePackage).
package org.eclipse.hyades.models.common.testprofile.impl;

import org.eclipse.hyades.models.common.testprofile.Common_TestprofilePackage;

public class Common_TestprofilePackageImpl {
	private static final Common_TestprofilePackageImpl INSTANCE = new Common_TestprofilePackageImpl();

	public static Common_TestprofilePackageImpl init() {
		Common_TestprofilePackage.eINSTANCE.getName();
		return INSTANCE;
	}
}

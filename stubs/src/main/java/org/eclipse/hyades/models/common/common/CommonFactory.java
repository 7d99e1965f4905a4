// Stand-in for the Hyades/TPTP common model's factory: its objects are those of the test profile
// stand-in (Common_TestprofileFactory).
package org.eclipse.hyades.models.common.common;

import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;

public interface CommonFactory {
	CommonFactory eINSTANCE = Common_TestprofileFactory.eINSTANCE::createCMNAnnotation;

	CMNAnnotation createCMNAnnotation();
}

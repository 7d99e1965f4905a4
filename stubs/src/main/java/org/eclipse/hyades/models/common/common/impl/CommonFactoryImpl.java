// Stand-in for the Hyades/TPTP common model's factory implementation: its annotations are those of
// the test profile stand-in (Common_TestprofileFactory).
package org.eclipse.hyades.models.common.common.impl;

import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.common.CommonFactory;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;

public class CommonFactoryImpl implements CommonFactory {
	public CMNAnnotation createCMNAnnotation() {
		return Common_TestprofileFactory.eINSTANCE.createCMNAnnotation();
	}
}

// Stand-in for the Hyades/TPTP common model's factory: its objects are those of the test profile
// stand-in (Common_TestprofileFactory).
package org.eclipse.hyades.models.common.common;

import org.eclipse.hyades.models.common.common.impl.CommonFactoryImpl;

public interface CommonFactory {
	CommonFactory eINSTANCE = new CommonFactoryImpl();

	CMNAnnotation createCMNAnnotation();
}

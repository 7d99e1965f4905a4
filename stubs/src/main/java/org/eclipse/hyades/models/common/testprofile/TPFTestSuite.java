// Stand-in for the Hyades/TPTP test profile test suite (EMF object), the root of a saved test file,
// and the class that a test run deploys.
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.hyades.models.common.configuration.CFGClass;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

public interface TPFTestSuite extends TPFTest, ITestSuite, CFGClass {
	void setImplementor(TPFBehavior behavior);
}

// Stand-in for the Hyades/TPTP test profile test suite (EMF object), the root of a saved test file.
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

public interface TPFTestSuite extends TPFTest, ITestSuite {
	void setImplementor(TPFBehavior behavior);
}

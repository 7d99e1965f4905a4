// Stand-in for the Hyades/TPTP test case (EMF object): a test of a test suite.
package org.eclipse.hyades.models.common.testprofile;

public interface TPFTestCase extends TPFTest {
	TPFTestSuite getTestSuite();
}

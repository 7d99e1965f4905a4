// Stand-in for the Hyades test navigator's node of a test suite file (org.eclipse.hyades.test.ui.navigator.ITestSuiteProxyNode).
package org.eclipse.hyades.test.ui.navigator;

import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;

public interface ITestSuiteProxyNode extends IProxyNode {
	/** @return the test suite of the node's file */
	TPFTestSuite getTestSuite();
}

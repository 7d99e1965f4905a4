// Stand-in for the Hyades/TPTP facade of a test suite, the root object of a saved test file.
package org.eclipse.hyades.models.common.facades.behavioral;

public interface ITestSuite extends ITest {
}

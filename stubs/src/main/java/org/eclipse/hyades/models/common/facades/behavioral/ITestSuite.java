// Stand-in for the Hyades/TPTP facade of a test suite, the root object of a saved test file.
package org.eclipse.hyades.models.common.facades.behavioral;

import java.util.List;

public interface ITestSuite extends ITest {
	/** @return the live list of the suite's test components */
	List<ITestComponent> getITestComponents();

	/** @return the live list of the systems that the suite tests */
	List<ISystemUnderTest> getISystemsUnderTest();

	/** @return the live list of the suite's variables */
	List<IVariable> getVariables();
}

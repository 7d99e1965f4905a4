// Stand-in for the Hyades/TPTP facade of an action that invokes another test (a test suite of its own file).
package org.eclipse.hyades.models.common.facades.behavioral;

public interface ITestInvocation extends IAction {
	ITest getInvokedTest();

	void setInvokedTest(ITest test);
}

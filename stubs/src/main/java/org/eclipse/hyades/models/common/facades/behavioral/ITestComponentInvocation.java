// Stand-in for the Hyades/TPTP facade of an action that invokes one implementor of a test component.
package org.eclipse.hyades.models.common.facades.behavioral;

public interface ITestComponentInvocation extends IAction {
	ITestComponent getInvokedTest();

	IImplementor getInvokedImplementor();
}

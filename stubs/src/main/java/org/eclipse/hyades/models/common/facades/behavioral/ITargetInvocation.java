// Stand-in for the Hyades/TPTP facade of an action that invokes a method of a system under test.
package org.eclipse.hyades.models.common.facades.behavioral;

public interface ITargetInvocation extends IAction {
	IMethod getMethod();
}

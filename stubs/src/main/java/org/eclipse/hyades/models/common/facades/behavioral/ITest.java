// Stand-in for the Hyades/TPTP facade of a test: a named element with a type and the behavior
// (implementor) that holds its actions.
package org.eclipse.hyades.models.common.facades.behavioral;

public interface ITest extends INamedElement {
	String getType();

	void setType(String type);

	IImplementor getImplementor();
}

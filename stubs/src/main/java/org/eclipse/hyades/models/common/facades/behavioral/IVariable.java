// Stand-in for the Hyades/TPTP facade of a variable of a test suite: a named value with its initial value.
package org.eclipse.hyades.models.common.facades.behavioral;

public interface IVariable extends INamedElement {
	String getInitialValue();

	void setInitialValue(String value);
}

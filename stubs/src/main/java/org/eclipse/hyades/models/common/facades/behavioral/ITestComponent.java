// Stand-in for the Hyades/TPTP facade of a test component: a reusable part of a test suite, with
// the behaviors (implementors) that it holds.
package org.eclipse.hyades.models.common.facades.behavioral;

import java.util.List;

public interface ITestComponent extends INamedElement {
	/** @return the live list of the component's implementors */
	List<IImplementor> getImplementors();

	String getType();

	void setType(String type);
}

// Stand-in for the Hyades/TPTP facade of a system under test: the methods that a test invokes.
package org.eclipse.hyades.models.common.facades.behavioral;

import java.util.List;

public interface ISystemUnderTest extends INamedElement {
	/** @return the live list of its methods */
	List<IMethod> getMethods();
}

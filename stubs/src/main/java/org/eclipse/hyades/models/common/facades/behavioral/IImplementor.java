// Stand-in for the Hyades/TPTP facade of a test's behavior (its implementor): it holds the root
// actions of the test.
package org.eclipse.hyades.models.common.facades.behavioral;

import java.util.List;

public interface IImplementor extends INamedElement {
	/** @return the root actions of the behavior, a live list of {@link IAction} */
	List<IAction> getActions();
}

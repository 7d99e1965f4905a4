// Stand-in for the Hyades/TPTP facade of an action of a test's behavior: a named element with
// annotations, extended properties (name/value pairs) and nested actions.
package org.eclipse.hyades.models.common.facades.behavioral;

import java.util.List;

public interface IAction extends INamedElement {
	/** @return the live list of the action's {@link IAnnotation}s */
	List<IAnnotation> getActionAnnotations();

	/** @return the action's extended properties */
	IPropertyGroup getActionProperties();

	/** @return the live list of the nested actions, in order */
	List<IAction> getActions();
}

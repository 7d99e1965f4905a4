// Stand-in for the Hyades/TPTP statistical model's the view of a statistical model: its sample windows (EMF object).
package org.eclipse.hyades.model.statistical;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.hierarchy.TRCAgent;

public interface SDView extends EObject {
	EList<?> getWindow();

	/** The agent whose view this is. */
	TRCAgent getAgent();

	/** Sets the agent (the opposite of the agent's view). */
	void setAgent(TRCAgent agent);
}

// Stand-in for the Hyades/TPTP statistical model's a sample window of a statistical model: its observations (EMF object).
package org.eclipse.hyades.model.statistical;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface SDSampleWindow extends EObject {
	EList<?> getObservations();

	SDView getView();

	/** Sets the view and adds this window to the view's windows. */
	void setView(SDView view);
}

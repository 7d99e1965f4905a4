// Stand-in for the Hyades/TPTP statistical model's the view of a statistical model: its sample windows (EMF object).
package org.eclipse.hyades.model.statistical;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface SDView extends EObject {
	EList<?> getWindow();
}

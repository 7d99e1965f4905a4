// Stand-in for the Hyades/TPTP statistical model's a counter of a statistical model (EMF object).
package org.eclipse.hyades.model.statistical;

import org.eclipse.emf.ecore.EObject;

public interface SDCounterDescriptor extends EObject {
}

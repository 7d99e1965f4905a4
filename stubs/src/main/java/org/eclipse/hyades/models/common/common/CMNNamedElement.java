// Stand-in for the Hyades/TPTP common model's named element (EMF object with name, description
// and id).
package org.eclipse.hyades.models.common.common;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.facades.behavioral.INamedElement;

public interface CMNNamedElement extends EObject, INamedElement {
}

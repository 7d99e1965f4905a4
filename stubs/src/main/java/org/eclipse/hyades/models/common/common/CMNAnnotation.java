// Stand-in for the Hyades/TPTP common model's annotation (EMF object): a typed file attached to an
// action.
package org.eclipse.hyades.models.common.common;

import org.eclipse.hyades.models.common.facades.behavioral.IAnnotation;

public interface CMNAnnotation extends CMNNamedElement, IAnnotation {
	void setType(String type);
}

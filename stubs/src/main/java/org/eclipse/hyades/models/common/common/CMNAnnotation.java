// Stand-in for the Hyades/TPTP common model's annotation (EMF object): a typed file attached to an
// action.
package org.eclipse.hyades.models.common.common;

import org.eclipse.hyades.models.common.facades.behavioral.IAnnotation;

public interface CMNAnnotation extends CMNNamedElement, IAnnotation {
	void setType(String type);

	/** @return the URI of the annotation's content */
	String getURI();

	void setURI(String uri);

	/** @return whether the content is a file */
	boolean isFileAnnotation();
}

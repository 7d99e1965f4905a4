// Stand-in for the Hyades/TPTP common model's annotation (EMF object): a typed file attached to an
// action or an execution event. Its implementation is also the facade's annotation (IAnnotation).
package org.eclipse.hyades.models.common.common;

import java.io.IOException;

import org.eclipse.emf.common.util.URI;

public interface CMNAnnotation extends CMNNamedElement {
	String getType();

	void setType(String type);

	/** @return the URI of the annotation's content */
	String getURI();

	void setURI(String uri);

	/** @return whether the content is a file */
	boolean isFileAnnotation();

	/** @return the file URI of the attached file, or null when none is attached */
	URI getFileAnnotation() throws IOException;

	/** Copies the file at the URI beside the test file and attaches the copy. */
	void putFileAnnotation(URI uri) throws IOException;

	/** Deletes the attached file and detaches it. */
	void removeFileAnnotation();
}

// Stand-in for the Hyades/TPTP facade of an annotation: a typed file attached to an action, kept
// beside the test file.
package org.eclipse.hyades.models.common.facades.behavioral;

import java.io.IOException;

import org.eclipse.emf.common.util.URI;

public interface IAnnotation {
	String getType();

	/** @return whether a file is attached */
	boolean isFileAnnotation();

	/** @return the file URI of the attached file, or null when none is attached */
	URI getFileAnnotation();

	/** Copies the file at the URI beside the test file and attaches the copy. */
	void putFileAnnotation(URI uri) throws IOException;

	/** Deletes the attached file and detaches it. */
	void removeFileAnnotation();
}

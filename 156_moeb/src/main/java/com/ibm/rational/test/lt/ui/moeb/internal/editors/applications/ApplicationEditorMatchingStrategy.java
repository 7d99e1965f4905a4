/*
 * Decides whether an already open editor can be reused for an input: only editors with the
 * application editor id match, and then only for an ApplicationEditorInput or a workspace file
 * whose extension is exactly "ma".
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorMatchingStrategy;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;

public class ApplicationEditorMatchingStrategy implements IEditorMatchingStrategy {

	public boolean matches(IEditorReference editorRef, IEditorInput input) {
		if ("com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationEditor".equals(editorRef.getId())) {
			if (input instanceof ApplicationEditorInput) {
				return true;
			}

			if (input instanceof IFileEditorInput) {
				IFileEditorInput f = (IFileEditorInput)input;
				if ("ma".equals(f.getFile().getFileExtension())) {
					return true;
				}
			}
		}
    	return false;
    }
}

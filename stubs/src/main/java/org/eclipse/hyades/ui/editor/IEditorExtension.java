// Stand-in for the Hyades editor extension interface (org.eclipse.hyades.ui.editor.IEditorExtension):
// what a Hyades editor part delegates its pages, saving and adapters to.
package org.eclipse.hyades.ui.editor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PartInitException;

public interface IEditorExtension {

	/** Binds the extension to its editor part, whose input is set. */
	void init(IHyadesEditorPart hyadesEditorPart) throws PartInitException;

	IHyadesEditorPart getHyadesEditorPart();

	/** Adds the extension's pages to the editor part. */
	void createPages();

	boolean isDirty();

	void doSave(IProgressMonitor monitor);

	void doSaveAs();

	boolean isSaveAsAllowed();

	void setFocus();

	Object getAdapter(Class adapter);

	void dispose();
}

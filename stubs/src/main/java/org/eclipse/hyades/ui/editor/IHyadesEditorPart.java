// Stand-in for the Hyades editor part interface (org.eclipse.hyades.ui.editor.IHyadesEditorPart):
// the workbench editor that runs an editor extension on the model object of its file.
package org.eclipse.hyades.ui.editor;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorPart;

public interface IHyadesEditorPart extends IEditorPart {

	/** @return the model object that the editor edits (the first root object of its file) */
	Object getEditorObject();

	IEditorExtension getEditorExtension();

	void setTitleImage(Image image);

	/** Tells the workbench that the editor's dirty state changed. */
	void firePropertyChange(int propertyId);
}

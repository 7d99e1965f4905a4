// Stand-in for the Hyades test UI's base editor extension (org.eclipse.hyades.test.ui.editor.extension.BaseEditorExtension):
// an editor extension bound to its Hyades editor part that keeps the dirty state, and saves the
// resource of the edited model object.
package org.eclipse.hyades.test.ui.editor.extension;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.hyades.ui.editor.IEditorExtension;
import org.eclipse.hyades.ui.editor.IHyadesEditorPart;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

public abstract class BaseEditorExtension implements IEditorExtension {

	private IHyadesEditorPart hyadesEditorPart;

	private boolean dirty;

	public void init(IHyadesEditorPart hyadesEditorPart) throws PartInitException {
		this.hyadesEditorPart = hyadesEditorPart;
	}

	public IHyadesEditorPart getHyadesEditorPart() {
		return hyadesEditorPart;
	}

	/** @return the selection of the editor: none here */
	public IStructuredSelection getSelection() {
		return StructuredSelection.EMPTY;
	}

	/** Marks the editor dirty and tells the workbench. */
	public void markDirty() {
		if (!dirty) {
			dirty = true;
			hyadesEditorPart.firePropertyChange(IEditorPart.PROP_DIRTY);
		}
	}

	public boolean isDirty() {
		return dirty;
	}

	/** Saves the resource of the edited model object. */
	public void save(IProgressMonitor monitor) throws Exception {
		EMFUtil.save(((EObject) hyadesEditorPart.getEditorObject()).eResource());
	}

	/** Saves (see {@link #save}) and clears the dirty state; a failure is shown and leaves the editor dirty. */
	public void doSave(IProgressMonitor monitor) {
		try {
			save(monitor);
			dirty = false;
			hyadesEditorPart.firePropertyChange(IEditorPart.PROP_DIRTY);
		} catch (Exception e) {
			ErrorDialog.openError(hyadesEditorPart.getSite().getShell(), null, null,
					new Status(IStatus.ERROR, "org.eclipse.hyades.test.ui", String.valueOf(e.getMessage()), e)); //$NON-NLS-1$
		}
	}

	public void doSaveAs() {
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	public void setFocus() {
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	public void dispose() {
	}
}

package com.ibm.rational.ttt.ustc.ui.editors;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.PlatformUI;

/**
 * The input of the universal test client's editor. The editor shows the client's one model
 * (UstcCore), so every input equals every other: the workbench finds the open editor with a new
 * input, and opens no second one. The editor calls dispose() when it closes.
 */
public class UEditorInput implements IEditorInput {

	private static final String EDITOR_ID = "com.ibm.rational.ttt.ustc.ui.editors.UEditor"; //$NON-NLS-1$

	/** Called by the editor when it is disposed. */
	public void dispose() {
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/** The editor's name as its plug-in registers it. */
	public String getName() {
		IEditorDescriptor desc = PlatformUI.getWorkbench().getEditorRegistry().findEditor(EDITOR_ID);
		return desc == null ? EDITOR_ID : desc.getLabel();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return getName();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof UEditorInput;
	}

	@Override
	public int hashCode() {
		return UEditorInput.class.hashCode();
	}
}

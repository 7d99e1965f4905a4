/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the edit domain of an editor.
 */
package org.eclipse.gef;

import org.eclipse.ui.IEditorPart;

public class DefaultEditDomain extends EditDomain {

	private final IEditorPart editor;

	public DefaultEditDomain(IEditorPart editor) {
		this.editor = editor;
	}

	public IEditorPart getEditorPart() {
		return editor;
	}
}

// Stand-in for the Hyades datapool editor extension (org.eclipse.hyades.test.ui.internal.editor.extension.DatapoolEditorExtension):
// the editor extension that a Hyades editor part runs on a datapool. The Hyades datapool editor is
// not rebuilt here: nothing contributes it.
package org.eclipse.hyades.test.ui.internal.editor.extension;

import org.eclipse.hyades.ui.editor.IEditorExtension;

public abstract class DatapoolEditorExtension implements IEditorExtension {
}

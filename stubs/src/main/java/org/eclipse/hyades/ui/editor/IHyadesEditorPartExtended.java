// Stand-in for the Hyades editor part interface with a title (org.eclipse.hyades.ui.editor.IHyadesEditorPartExtended):
// a Hyades editor part whose extension sets the title that the editor's tab shows.
package org.eclipse.hyades.ui.editor;

public interface IHyadesEditorPartExtended extends IHyadesEditorPart {
	void setEditorTitle(String title);
}

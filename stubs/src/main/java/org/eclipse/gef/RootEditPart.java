/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the edit part at the root of a viewer.
 */
package org.eclipse.gef;

public interface RootEditPart extends EditPart {

	EditPart getContents();

	void setContents(EditPart contents);

	void setViewer(EditPartViewer viewer);
}

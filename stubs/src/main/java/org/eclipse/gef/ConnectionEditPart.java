/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the edit part of a connection.
 */
package org.eclipse.gef;

public interface ConnectionEditPart extends GraphicalEditPart {

	EditPart getSource();

	EditPart getTarget();

	void setSource(EditPart source);

	void setTarget(EditPart target);
}

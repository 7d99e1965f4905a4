/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: an edit part shown by a figure.
 */
package org.eclipse.gef;

import java.util.List;

import org.eclipse.draw2d.IFigure;

public interface GraphicalEditPart extends EditPart {

	IFigure getFigure();

	IFigure getContentPane();

	@SuppressWarnings("rawtypes")
	List getSourceConnections();

	@SuppressWarnings("rawtypes")
	List getTargetConnections();

	/** Places a child's figure in the content pane by the constraint of its layout. */
	void setLayoutConstraint(EditPart child, IFigure childFigure, Object constraint);
}

/*
 * Stand-in for GEF (org.eclipse.gef, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a policy of an edit part with a figure.
 */
package org.eclipse.gef.editpolicies;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;

public abstract class GraphicalEditPolicy extends AbstractEditPolicy {

	protected IFigure getHostFigure() {
		return ((GraphicalEditPart) getHost()).getFigure();
	}

	/** A layer of the root edit part (LayerConstants). */
	protected IFigure getLayer(Object key) {
		EditPart part = getHost();
		while (part.getParent() != null) part = part.getParent();
		return part instanceof ScalableFreeformRootEditPart ? ((ScalableFreeformRootEditPart) part).getLayer(key) : null;
	}
}

package com.ibm.rational.testrt.ui.views.callgraph.figures;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Places a connection's source at the middle of the owner's right edge, or at the end point when
 * the owner is a Polyline.
 */
public class SourceConnectionAnchor extends AbstractConnectionAnchor {

	public SourceConnectionAnchor(IFigure owner) {
		super(owner);
	}

	/**
	 * Returns the bounds of the owner figure, used for locating this anchor.
	 * 
	 * @return the bounds of the owner, in the owner's coordinates
	 */
	protected Rectangle getBox() {
		return getOwner().getBounds();
	}

	public Point getLocation(Point reference) {
		if (getOwner() instanceof Polyline) {
			Point pt = new Point( ((Polyline)getOwner()).getEnd() );
			getOwner().translateToAbsolute(pt);
			return pt;
		}
		// SINGLETON is a shared scratch rectangle; setBounds copies into it, so the owner's own
		// bounds are not changed.
		Rectangle r = Rectangle.SINGLETON;
		r.setBounds(getBox());
		getOwner().translateToAbsolute(r);
	    // Bounds (10,20,100,40) give the point (110,40).
	    float px = r.x + r.width;
		float py = r.y + r.height / 2;
		return new Point(Math.round(px), Math.round(py));
	}
}

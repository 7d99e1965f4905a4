package com.ibm.rational.testrt.ui.views.callgraph.figures;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Places a connection's target at the middle of the owner's left edge, or at the start point when
 * the owner is a Polyline.
 */
public class TargetConnectionAnchor extends AbstractConnectionAnchor {

	public TargetConnectionAnchor(IFigure owner) {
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
			Point pt = new Point( ((Polyline)getOwner()).getStart() );
			getOwner().translateToAbsolute(pt);
			return pt;
		}
		Rectangle r = Rectangle.SINGLETON;
		r.setBounds(getBox());
		getOwner().translateToAbsolute(r);
		float px = r.x;
		// Integer division: bounds (10,20,100,41) give the point (10,40).
		float py = r.y + r.height / 2;
		return new Point(Math.round(px), Math.round(py));
	}
}

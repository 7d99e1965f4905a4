package com.ibm.rational.testrt.ui.editors.ad.figures;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * An anchor that is always displayed inside a figure
 *
 */
public class StickedOnFigureAnchor extends AbstractConnectionAnchor {

	protected float		fx, fy;
	protected String	id;
	
	/**
	 * Creates an anchor stuck to the given figure
	 * @param _fx X position relative to the width of the figure
	 * @param _fy Y position relative to the height of the figure
	 * @param figure figure to stick the anchor to
	 * @param _id anchor id
	 */
	public StickedOnFigureAnchor(float _fx, float _fy, IFigure figure, String _id) {
		this.fx = _fx;
		this.fy = _fy;
		id = _id;
		// Fractions outside [0..1] would put the anchor outside the owner's box, so they are
		// rejected before the owner is set.
		if (fx < 0 || fx > 1)
			throw new IllegalArgumentException("fx not in [0..1]");
		if (fy < 0 || fy > 1)
			throw new IllegalArgumentException("fy not in [0..1]");
		setOwner(figure);
	}
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	protected Rectangle getBox() {
		return getOwner().getBounds();
	}

	/**
	 * @see org.eclipse.draw2d.ConnectionAnchor#getLocation(org.eclipse.draw2d.geometry.Point)
	 */
	public Point getLocation(Point reference) {
		// This is a shared scratch rectangle that every call overwrites. Its origin is moved up
		// and left by one pixel and it is grown by one. With width 40 and fx 0.5, px = x-1 +
		// 0.5*41 = x+19.5, which rounds to x+20.
		Rectangle r = Rectangle.SINGLETON;
		r.setBounds(getBox());
		r.translate(-1, -1);
		r.resize(1, 1);
		getOwner().translateToAbsolute(r);
		float px = r.x + fx * r.width;
		float py = r.y + fy * r.height;
		return new Point(Math.round(px), Math.round(py));
	}

	@Override
	public String toString() {
		String s = super.toString();
		s += "{fx:"+fx+", fy:"+fy+", id:'"+id+"'}";
		return s;
	}
	
	
}

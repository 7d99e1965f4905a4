/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: an anchor on a figure.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Point;

public abstract class AbstractConnectionAnchor implements ConnectionAnchor {

	private IFigure owner;

	public AbstractConnectionAnchor() {
	}

	public AbstractConnectionAnchor(IFigure owner) {
		this.owner = owner;
	}

	public IFigure getOwner() {
		return owner;
	}

	public void setOwner(IFigure owner) {
		this.owner = owner;
	}

	/** The centre of the owner. */
	public Point getReferencePoint() {
		return owner == null ? new Point() : owner.getBounds().getCenter();
	}
}
